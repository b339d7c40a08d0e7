/*
 * Lists the CAdES signature levels, each paired with the unsigned attributes a signature of that
 * level must carry, and derives the required signed attributes per level. createSigner maps a
 * level to its signer class. It is used both for parsing existing signer infos and, with a null
 * signer info, for creating new signatures. BES and EPES share the BES class and differ only in
 * the stored type.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;

/**
 * CAdES signature levels (ETSI TS 101 733) with the attributes each one requires.
 */
public enum ESignatureType {
    /**
     * BES and EPES need no unsigned attributes; they differ only in their required signed
     * attributes.
     */
    TYPE_BES(new Asn1ObjectIdentifier[] {}),
    TYPE_EPES(new Asn1ObjectIdentifier[] {}),
    /**
     * Each higher level repeats the attributes of the levels it builds on, so a single list gives
     * everything a level requires.
     */
    TYPE_EST(new Asn1ObjectIdentifier[] {AttributeOIDs.id_aa_signatureTimeStampToken}),
    TYPE_ESC(new Asn1ObjectIdentifier[] {AttributeOIDs.id_aa_signatureTimeStampToken, AttributeOIDs.id_aa_ets_certificateRefs,
            AttributeOIDs.id_aa_ets_revocationRefs}),
    TYPE_ESX_Type1(new Asn1ObjectIdentifier[] {AttributeOIDs.id_aa_signatureTimeStampToken, AttributeOIDs.id_aa_ets_certificateRefs,
            AttributeOIDs.id_aa_ets_revocationRefs, AttributeOIDs.id_aa_ets_escTimeStamp}),
    TYPE_ESX_Type2(new Asn1ObjectIdentifier[] {AttributeOIDs.id_aa_signatureTimeStampToken, AttributeOIDs.id_aa_ets_certificateRefs,
            AttributeOIDs.id_aa_ets_revocationRefs, AttributeOIDs.id_aa_ets_certCRLTimestamp}),
    TYPE_ESXLong(new Asn1ObjectIdentifier[] {AttributeOIDs.id_aa_signatureTimeStampToken, AttributeOIDs.id_aa_ets_certificateRefs,
            AttributeOIDs.id_aa_ets_revocationRefs, AttributeOIDs.id_aa_ets_certValues, AttributeOIDs.id_aa_ets_revocationValues}),
    TYPE_ESXLong_Type1(new Asn1ObjectIdentifier[] {AttributeOIDs.id_aa_signatureTimeStampToken, AttributeOIDs.id_aa_ets_certificateRefs,
            AttributeOIDs.id_aa_ets_revocationRefs, AttributeOIDs.id_aa_ets_escTimeStamp, AttributeOIDs.id_aa_ets_certValues,
            AttributeOIDs.id_aa_ets_revocationValues}),
    TYPE_ESXLong_Type2(new Asn1ObjectIdentifier[] {AttributeOIDs.id_aa_signatureTimeStampToken, AttributeOIDs.id_aa_ets_certificateRefs,
            AttributeOIDs.id_aa_ets_revocationRefs, AttributeOIDs.id_aa_ets_certCRLTimestamp, AttributeOIDs.id_aa_ets_certValues,
            AttributeOIDs.id_aa_ets_revocationValues}),
    /**
     * ESA requires only the archive time-stamp, while ESAv2 lists the whole chain from the
     * signature time-stamp up to archive-time-stamp v2.
     */
    TYPE_ESA(new Asn1ObjectIdentifier[] {AttributeOIDs.id_aa_ets_archiveTimestamp}),
    TYPE_ESAv2(new Asn1ObjectIdentifier[] {AttributeOIDs.id_aa_signatureTimeStampToken, AttributeOIDs.id_aa_ets_certificateRefs,
            AttributeOIDs.id_aa_ets_revocationRefs, AttributeOIDs.id_aa_ets_certValues, AttributeOIDs.id_aa_ets_revocationValues,
            AttributeOIDs.id_aa_ets_archiveTimestampV2});

    /**
     * Shared by the constant and handed out only as a copy.
     */
    private final Asn1ObjectIdentifier[] mUnsigned;

    ESignatureType(Asn1ObjectIdentifier[] aUnsigned) {
        mUnsigned = aUnsigned;
    }

    /**
     * @param aSearch with true the content-type attribute is required too (a time-stamp token's signer is parsed with false)
     */
    public Asn1ObjectIdentifier[] getMandatorySignedAttributes(boolean aSearch) {
        // Worked case: aSearch true on TYPE_EPES gives contentType, messageDigest and sigPolicyId;
        // aSearch false on TYPE_EPES gives messageDigest and sigPolicyId.
        Asn1ObjectIdentifier[] base = aSearch
                ? new Asn1ObjectIdentifier[] {AttributeOIDs.id_contentType, AttributeOIDs.id_messageDigest}
                : new Asn1ObjectIdentifier[] {AttributeOIDs.id_messageDigest};
        if (this == TYPE_BES)
            return base;
        Asn1ObjectIdentifier[] withPolicy = new Asn1ObjectIdentifier[base.length + 1];
        System.arraycopy(base, 0, withPolicy, 0, base.length);
        withPolicy[base.length] = AttributeOIDs.id_aa_ets_sigPolicyId;
        // Only EPES adds the policy identifier; every other level, EST and higher included,
        // returns the base array.
        return this == TYPE_EPES ? withPolicy : base;
    }

    public Asn1ObjectIdentifier[] getMandatoryUnSignedAttributes() {
        // Returns a copy so callers cannot change the array shared by the constant.
        return mUnsigned.clone();
    }

    public static Signer createSigner(ESignatureType aType, BaseSignedData aSignedData, ESignerInfo aSignerInfo) {
        // aSignerInfo is null when a new signature is being created and set when an existing one
        // is parsed.
        switch (aType) {
            case TYPE_EST:
                return new EST(aSignedData, aSignerInfo);
            case TYPE_ESC:
                return new ESC(aSignedData, aSignerInfo);
            case TYPE_ESX_Type1:
                return new ESX1(aSignedData, aSignerInfo);
            case TYPE_ESX_Type2:
                return new ESX2(aSignedData, aSignerInfo);
            case TYPE_ESXLong:
                return new ESXLong(aSignedData, aSignerInfo);
            case TYPE_ESXLong_Type1:
                return new ESXLong1(aSignedData, aSignerInfo);
            case TYPE_ESXLong_Type2:
                return new ESXLong2(aSignedData, aSignerInfo);
            case TYPE_ESA:
                return new ESA(aSignedData, aSignerInfo);
            case TYPE_ESAv2:
                return new ESAv2(aSignedData, aSignerInfo);
            default:
                // BES and EPES fall here; the type is overwritten so that an EPES signer reports
                // TYPE_EPES although it is a BES object.
                BES bes = new BES(aSignedData, aSignerInfo);
                bes.mSignatureType = aType;
                return bes;
        }
    }

    static BES createSigner(ESignatureType aType, BaseSignedData aSignedData) {
        // The cast throws ClassCastException if the class created for aType is not a BES.
        BES signer = (BES) createSigner(aType, aSignedData, null);
        return signer;
    }
}
