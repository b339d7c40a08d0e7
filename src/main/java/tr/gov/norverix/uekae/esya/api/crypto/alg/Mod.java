package tr.gov.norverix.uekae.esya.api.crypto.alg;

/**
 * Block cipher modes of operation.
 */
public enum Mod
{
    ECB, CBC, CFB, OFB
}
