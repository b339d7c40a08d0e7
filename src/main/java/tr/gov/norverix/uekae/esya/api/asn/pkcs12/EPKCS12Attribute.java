package tr.gov.norverix.uekae.esya.api.asn.pkcs12;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.pkcs12.PKCS12Attribute;

public class EPKCS12Attribute extends BaseASNWrapper<PKCS12Attribute> {

    public EPKCS12Attribute(PKCS12Attribute attribute) {
        super(attribute);
    }

    public Asn1ObjectIdentifier getAttrId() {
        return mObject.attrId;
    }

    // The DER encoding of value n.
    public byte[] getValue(int n) {
        return mObject.attrValues.elements[n].value;
    }
}
