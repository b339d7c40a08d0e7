/*
 * Names the key kinds: private RSA, public RSA, symmetric, PIN and unknown.
 */
package tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures;

/**
 * Key Types.
 *
 */
public enum KeyType {
    PRIVATE_RSA,
    PUBLIC_RSA,
    SYMMETRIC,
    PIN,
    UNKNOWN;
}
