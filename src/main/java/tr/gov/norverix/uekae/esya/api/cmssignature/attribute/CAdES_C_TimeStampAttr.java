/*
 * Supplies the OID and the stamped bytes; the inherited setValue digests them and fetches the
 * token.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.ISignable;

/**
 * CAdES-C-time-stamp unsigned attribute (ES-X Type 1): time-stamp over the signature, its time-stamp and the complete references.
 */
public class CAdES_C_TimeStampAttr extends BaseTimeStampAttr {

    public static final Asn1ObjectIdentifier OID = AttributeOIDs.id_aa_ets_escTimeStamp;

    public CAdES_C_TimeStampAttr() {
    }

    public byte[] getStampedData(ESignedData aSignedData, ESignerInfo aSignerInfo, ISignable aContent) throws CMSSignatureException {
        byte[] signature = aSignerInfo.getSignature();
        // Attributes are appended in this OID order, each as its full DER; missing ones add
        // nothing.
        byte[] attrs = encodeAll(aSignerInfo, AttributeOIDs.id_aa_signatureTimeStampToken, AttributeOIDs.id_aa_ets_certificateRefs,
                AttributeOIDs.id_aa_ets_revocationRefs);
        // copyOf grows the signature to the combined length and arraycopy fills the tail; for a
        // 256-byte signature and 900 bytes of attributes the result is 1156 bytes.
        byte[] all = java.util.Arrays.copyOf(signature, signature.length + attrs.length);
        System.arraycopy(attrs, 0, all, signature.length, attrs.length);
        return all;
    }

    public Asn1ObjectIdentifier getAttributeOID() {
        return OID;
    }
}
