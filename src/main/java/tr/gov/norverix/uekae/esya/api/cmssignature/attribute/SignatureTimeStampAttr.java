/*
 * Supplies the data a signature time-stamp covers, which is the signer's signature value. Because
 * of that, it can only be computed once the SignerInfo already holds a signature, which is why BES
 * adds unsigned attributes after signing.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.ISignable;

/**
 * signature-time-stamp unsigned attribute (ES-T): time-stamp over the signature value.
 */
public class SignatureTimeStampAttr extends BaseTimeStampAttr {

    public static final Asn1ObjectIdentifier OID = AttributeOIDs.id_aa_signatureTimeStampToken;

    public SignatureTimeStampAttr() {
    }

    public byte[] getStampedData(ESignedData aSignedData, ESignerInfo aSignerInfo, ISignable aContent) throws CMSSignatureException {
        // Only aSignerInfo is used; the signed data and the content are ignored.
        return aSignerInfo.getSignature();
    }

    public Asn1ObjectIdentifier getAttributeOID() {
        return OID;
    }
}
