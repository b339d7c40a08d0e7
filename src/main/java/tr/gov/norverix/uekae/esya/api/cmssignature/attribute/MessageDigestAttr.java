/*
 * Builds the message-digest attribute by hashing the content under P_CONTENT with the algorithm
 * under P_DIGEST_ALGORITHM. BES._sign sets both keys, taking the algorithm from the signer's
 * signature algorithm, so the digest matches the one the signature is made with.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import java.io.IOException;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OctetString;

import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.ISignable;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;

/**
 * message-digest signed attribute (RFC 5652 11.2): digest of the content.
 */
public class MessageDigestAttr extends BaseAttribute {

    public static final Asn1ObjectIdentifier OID = AttributeOIDs.id_messageDigest;

    public void setValue() throws CMSSignatureException {
        ISignable content = _getParameter(EParameters.P_CONTENT, ISignable.class, true);
        DigestAlg digestAlg = _getParameter(EParameters.P_DIGEST_ALGORITHM, DigestAlg.class, true);
        try {
            // The digest bytes are wrapped as an OCTET STRING. An IOException from reading or
            // hashing the content becomes a CMSSignatureException.
            _setValue(new Asn1OctetString(content.getMessageDigest(digestAlg)));
        } catch (IOException e) {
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
