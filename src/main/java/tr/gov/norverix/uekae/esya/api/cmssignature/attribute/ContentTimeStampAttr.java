/*
 * Supplies the data a content time-stamp covers, which is the raw content read from the ISignable.
 * Since isSigned returns true, BES._sign puts this attribute among the signed attributes, which
 * are computed before any signature value exists.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.ISignable;

/**
 * content-time-stamp signed attribute: time-stamp over the content, taken before signing.
 */
public class ContentTimeStampAttr extends BaseTimeStampAttr {

    public static final Asn1ObjectIdentifier OID = AttributeOIDs.id_aa_ets_contentTimestamp;

    /**
     * The signed data and signer info are ignored. Any failure while reading the content is
     * wrapped in CMSSignatureException, so callers deal with one exception type.
     */
    public byte[] getStampedData(ESignedData aSignedData, ESignerInfo aSignerInfo, ISignable aContent) throws CMSSignatureException {
        try {
            return aContent.getContentData();
        } catch (Exception e) {
            throw new CMSSignatureException(e);
        }
    }

    public Asn1ObjectIdentifier getAttributeOID() {
        return OID;
    }

    public boolean isSigned() {
        return true;
    }
}
