/*
 * Supplies the data covered by the ES-X type 2 time-stamp. It hands encodeAll the signer info
 * together with the OIDs of the complete certificate references and the complete revocation
 * references, certificate references first.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.ISignable;

/**
 * time-stamped-certs-crls-references unsigned attribute (ES-X Type 2): time-stamp over the complete references.
 */
public class TimeStampedCertsCrlsAttr extends BaseTimeStampAttr {

    public static final Asn1ObjectIdentifier OID = AttributeOIDs.id_aa_ets_certCRLTimestamp;

    public TimeStampedCertsCrlsAttr() {
    }

    public byte[] getStampedData(ESignedData aSignedData, ESignerInfo aSignerInfo, ISignable aContent) throws CMSSignatureException {
        return encodeAll(aSignerInfo, AttributeOIDs.id_aa_ets_certificateRefs, AttributeOIDs.id_aa_ets_revocationRefs);
    }

    public Asn1ObjectIdentifier getAttributeOID() {
        return OID;
    }
}
