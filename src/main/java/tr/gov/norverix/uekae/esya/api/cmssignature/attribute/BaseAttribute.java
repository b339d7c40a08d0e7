/*
 * Keeps an attribute's input parameters and the attribute built from them. Subclasses read inputs
 * with _getParameter, build an ASN.1 value and store it through _setValue or _setEncodedValue,
 * after which getAttribute returns it.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import java.util.HashMap;
import java.util.Map;

import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1Type;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.asn.x509.Attribute;
import tr.gov.norverix.uekae.esya.asn.x509._SetOfAttributeValue;

/**
 * Common part of the attributes: parameter map, built attribute, DER of the value.
 */
public abstract class BaseAttribute implements IAttribute {

    /**
     * Starts empty; setParameters replaces the whole map, null included, which _getParameter
     * treats as having no parameters.
     */
    protected Map<String, Object> mParameters = new HashMap<String, Object>();
    /**
     * Null until a subclass stores a value; each later store replaces it.
     */
    protected EAttribute mAttribute;

    public void setParameters(Map<String, Object> aParameters) {
        mParameters = aParameters;
    }

    public EAttribute getAttribute() {
        return mAttribute;
    }

    protected void _setValue(Asn1Type aValue) throws CMSSignatureException {
        _setEncodedValue(encode(aValue));
    }

    protected void _setEncodedValue(byte[] aValue) {
        // Wraps the bytes as the single open-type member of the value set, under the subclass's
        // getAttributeOID.
        mAttribute = new EAttribute(new Attribute(getAttributeOID(), new _SetOfAttributeValue(new Asn1OpenType[] {new Asn1OpenType(aValue)})));
    }

    protected static byte[] encode(Asn1Type aValue) throws CMSSignatureException {
        try {
            Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
            aValue.encode(buffer);
            return buffer.getMsgCopy();
        } catch (Exception e) {
            throw new CMSSignatureException(e);
        }
    }

    @SuppressWarnings("unchecked")
    protected <T> T _getParameter(String aKey, Class<T> aType, boolean aRequired) throws CMSSignatureException {
        Object value = mParameters == null ? null : mParameters.get(aKey);
        if (value == null) {
            if (aRequired)
                throw new CMSSignatureException(getClass().getSimpleName() + ": " + aKey);
            return null;
        }
        if (!aType.isInstance(value))
            throw new CMSSignatureException(getClass().getSimpleName() + ": " + aKey + " " + value.getClass().getName());
        return (T) value;
    }
}
