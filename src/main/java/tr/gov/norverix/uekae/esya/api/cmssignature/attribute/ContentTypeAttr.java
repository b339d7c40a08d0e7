/*
 * Builds the content-type attribute from the OID stored under P_CONTENT_TYPE. BES._sign sets that
 * key from the encapsulated content info before it asks this attribute for its value.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;

/**
 * content-type signed attribute (RFC 5652 11.1).
 */
public class ContentTypeAttr extends BaseAttribute {

    public static final Asn1ObjectIdentifier OID = AttributeOIDs.id_contentType;

    public void setValue() throws CMSSignatureException {
        _setValue(_getParameter(EParameters.P_CONTENT_TYPE, Asn1ObjectIdentifier.class, true));
    }

    public Asn1ObjectIdentifier getAttributeOID() {
        return OID;
    }

    public boolean isSigned() {
        return true;
    }
}
