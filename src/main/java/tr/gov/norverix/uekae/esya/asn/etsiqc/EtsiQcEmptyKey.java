package tr.gov.norverix.uekae.esya.asn.etsiqc;

/**
 * Holds the key passed to setKey by the classes of this package.
 */
class EtsiQcEmptyKey
{
    public static final byte[] emptyKey = new byte[0];

}
