/*
 * Contract every attribute follows in BES: setParameters first, then setValue, then getAttribute
 * to read the built value. isSigned decides whether BES places the attribute among the signed or
 * the unsigned attributes.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import java.util.Map;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;

/**
 * One CAdES attribute: given the signature parameters, setValue builds the attribute.
 */
public interface IAttribute {

    void setParameters(Map<String, Object> aParameters);

    void setValue() throws CMSSignatureException;

    EAttribute getAttribute();

    Asn1ObjectIdentifier getAttributeOID();

    boolean isSigned();
}
