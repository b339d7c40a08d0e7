/*
 * Holds the attribute object identifiers as shared constants, built once when the class loads;
 * most come from the aa helper under a common prefix.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

/**
 * Object identifiers of the CMS / CAdES attributes (RFC 5652, RFC 5035, RFC 5126, ETSI TS 101 733).
 */
public class AttributeOIDs {

    /**
     * Appends aLast to the arc 1.2.840.113549.1.9.16.2; for example aa(14) gives
     * 1.2.840.113549.1.9.16.2.14, the signature time-stamp identifier.
     */
    private static Asn1ObjectIdentifier aa(int aLast) {
        return new Asn1ObjectIdentifier(new int[] {1, 2, 840, 113549, 1, 9, 16, 2, aLast});
    }

    /**
     * The first three identifiers sit directly under 1.2.840.113549.1.9, not under the aa arc.
     */
    public static final Asn1ObjectIdentifier id_contentType = new Asn1ObjectIdentifier(new int[] {1, 2, 840, 113549, 1, 9, 3});
    public static final Asn1ObjectIdentifier id_messageDigest = new Asn1ObjectIdentifier(new int[] {1, 2, 840, 113549, 1, 9, 4});
    public static final Asn1ObjectIdentifier id_signingTime = new Asn1ObjectIdentifier(new int[] {1, 2, 840, 113549, 1, 9, 5});
    /**
     * Attribute classes expose these as their OID; for example ArchiveTimeStampAttr.OID is
     * id_aa_ets_archiveTimestamp, built by aa(27).
     */
    public static final Asn1ObjectIdentifier id_aa_signingCertificate = aa(12);
    public static final Asn1ObjectIdentifier id_aa_signatureTimeStampToken = aa(14);
    public static final Asn1ObjectIdentifier id_aa_ets_sigPolicyId = aa(15);
    public static final Asn1ObjectIdentifier id_aa_ets_contentTimestamp = aa(20);
    public static final Asn1ObjectIdentifier id_aa_ets_certificateRefs = aa(21);
    public static final Asn1ObjectIdentifier id_aa_ets_revocationRefs = aa(22);
    public static final Asn1ObjectIdentifier id_aa_ets_certValues = aa(23);
    public static final Asn1ObjectIdentifier id_aa_ets_revocationValues = aa(24);
    public static final Asn1ObjectIdentifier id_aa_ets_escTimeStamp = aa(25);
    public static final Asn1ObjectIdentifier id_aa_ets_certCRLTimestamp = aa(26);
    public static final Asn1ObjectIdentifier id_aa_ets_archiveTimestamp = aa(27);
    public static final Asn1ObjectIdentifier id_aa_signingCertificateV2 = aa(47);
    public static final Asn1ObjectIdentifier id_aa_ets_archiveTimestampV2 = aa(48);
    /**
     * The v3 archive time-stamp uses a separate arc, 0.4.0.1733.2.4, so it is spelled out instead
     * of going through aa.
     */
    public static final Asn1ObjectIdentifier id_aa_ets_archiveTimestampV3 = new Asn1ObjectIdentifier(new int[] {0, 4, 0, 1733, 2, 4});
}
