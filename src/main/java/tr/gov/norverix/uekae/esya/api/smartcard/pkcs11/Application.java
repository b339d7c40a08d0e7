/*
 * Card applications; ESIGNATURE is the only one defined.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11;

public enum Application
{
    ESIGNATURE
}
