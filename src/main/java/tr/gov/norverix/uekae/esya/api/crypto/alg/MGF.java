package tr.gov.norverix.uekae.esya.api.crypto.alg;

/**
 * Mask generation functions of PKCS#1.
 */
public enum MGF
{
    MGF1
}
