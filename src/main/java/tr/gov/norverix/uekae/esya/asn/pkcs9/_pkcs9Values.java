/*
 * Holds the object identifier arcs of the PKCS #9 localKeyId attribute.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs9;

public class _pkcs9Values {
    public static final int[] pkcs_9_at_localKeyId = { 1, 2, 840, 113549, 1, 9, 21 };
}
