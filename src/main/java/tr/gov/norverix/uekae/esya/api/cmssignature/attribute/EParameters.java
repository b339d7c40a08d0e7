package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

/**
 * Keys of the parameter map given to addSigner, the attributes and the checkers.
 */
public class EParameters {

    /** Boolean: validate the signer's certificate before signing (default true). */
    public static final String P_VALIDATE_CERTIFICATE_BEFORE_SIGNING = "P_VALIDATE_CERTIFICATE_BEFORE_SIGNING";
    /** ECertificate of the signer. */
    public static final String P_SIGNING_CERTIFICATE = "P_SIGNING_CERTIFICATE";
    /** DigestAlg of the signer. */
    public static final String P_DIGEST_ALGORITHM = "P_DIGEST_ALGORITHM";
    /** ISignable: the content signed (also the detached content for checks). */
    public static final String P_CONTENT = "P_CONTENT";
    /** Asn1ObjectIdentifier: type of the signed content. */
    public static final String P_CONTENT_TYPE = "P_CONTENT_TYPE";
    /** ESignerInfo whose signature a time-stamp covers. */
    public static final String P_SIGNER_INFO = "P_SIGNER_INFO";
    /** ESignedData the attribute or checker works on. */
    public static final String P_SIGNED_DATA = "P_SIGNED_DATA";
    /** String: address of the time-stamp server. */
    public static final String P_TSS_ADDRESS = "P_TSS_ADDRESS";
    /** DigestAlg of the time-stamp request (default SHA-256). */
    public static final String P_TS_DIGEST_ALG = "P_TS_DIGEST_ALG";
    /** List&lt;ECertificate&gt;: trusted roots for certificate validation. */
    public static final String P_TRUSTED_CERTIFICATES = "P_TRUSTED_CERTIFICATES";
    /** List&lt;ECertificate&gt;: further certificates for building the path. */
    public static final String P_INITIAL_CERTIFICATES = "P_INITIAL_CERTIFICATES";
    /** List&lt;ECRL&gt;: CRLs for revocation checking. */
    public static final String P_INITIAL_CRLS = "P_INITIAL_CRLS";
    /** List&lt;CertRevocationInfoFinder.CertRevocationInfo&gt;: validated path with its revocation data. */
    public static final String P_CERT_REVOCATION_INFOS = "P_CERT_REVOCATION_INFOS";
    /** Calendar: time a certificate is validated at. */
    public static final String P_VALIDATION_TIME = "P_VALIDATION_TIME";
}
