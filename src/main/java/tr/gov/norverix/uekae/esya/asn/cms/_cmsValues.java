package tr.gov.norverix.uekae.esya.asn.cms;

/** Object identifier values of the CMS module (RFC 5652) and the CMS attributes. */
public class _cmsValues {
    public static final int[] id_signedData = { 1, 2, 840, 113549, 1, 7, 2 };
}
