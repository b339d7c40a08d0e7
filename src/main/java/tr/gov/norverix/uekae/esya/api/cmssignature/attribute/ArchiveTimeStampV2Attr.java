/*
 * Differs from ArchiveTimeStampAttr only in the OID: the stamped data comes from the same
 * archiveData call, and the inherited setValue turns its digest into a time-stamp token.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.ISignable;

/**
 * archive-time-stamp v2 unsigned attribute (ES-A): time-stamp over the content, certificates, revocation data and the signer.
 */
public class ArchiveTimeStampV2Attr extends BaseTimeStampAttr {

    public static final Asn1ObjectIdentifier OID = AttributeOIDs.id_aa_ets_archiveTimestampV2;

    public ArchiveTimeStampV2Attr() {
    }

    /**
     * aSignedData is required; aContent is read only when the signed data carries no encapsulated
     * content.
     */
    public byte[] getStampedData(ESignedData aSignedData, ESignerInfo aSignerInfo, ISignable aContent) throws CMSSignatureException {
        return archiveData(aSignedData, aSignerInfo, aContent);
    }

    public Asn1ObjectIdentifier getAttributeOID() {
        return OID;
    }
}
