package tr.gov.norverix.uekae.esya.api.crypto.alg;

/**
 * Elliptic curve Diffie-Hellman, plain and with the cofactor.
 */
public enum AgreementAlg
{
    ECDH, ECCDH
}
