/*
 * Checks archive-time-stamp v3 attributes by giving the shared time-stamp checker an attribute
 * object built inline rather than a dedicated attribute class.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.ISignable;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.BaseTimeStampAttr;

/**
 * Checks the archive-time-stamp v3 attributes (read only; over the same archive data as the earlier versions).
 */
public class ArchiveTimeStampV3AttrChecker extends BaseTimeStampAttrChecker {

    @Override
    protected BaseTimeStampAttr newAttribute() {
        // The anonymous attribute supplies only the stamped bytes and the OID. The bytes come from
        // archiveData over the signed data, signer info and content.
        return new BaseTimeStampAttr() {
            public byte[] getStampedData(ESignedData aSignedData, ESignerInfo aSignerInfo, ISignable aContent) throws CMSSignatureException {
                return archiveData(aSignedData, aSignerInfo, aContent);
            }

            public Asn1ObjectIdentifier getAttributeOID() {
                // Selects the v3 attributes, keeping them apart from the v1 and v2 checkers, which
                // use their own attribute classes.
                return AttributeOIDs.id_aa_ets_archiveTimestampV3;
            }
        };
    }
}
