/*
 * Takes every IPKCS11Ops default unchanged, overriding nothing.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops;

public class SafenetOps implements IPKCS11Ops
{
    public SafenetOps()
    {
    }
}
