package tr.gov.norverix.uekae.esya.api.asn.cms;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.Attribute;
import tr.gov.norverix.uekae.esya.asn.x509._SetOfAttributeValue;

public class EAttribute extends BaseASNWrapper<Attribute> {

    public EAttribute(Attribute attribute) {
        super(attribute);
    }

    // values: the DER encodings of the attribute's values.
    public EAttribute(Asn1ObjectIdentifier type, byte[]... values) {
        super(new Attribute());
        Asn1OpenType[] v = new Asn1OpenType[values.length];
        for (int i = 0; i < values.length; i++)
            v[i] = new Asn1OpenType(values[i]);
        mObject.type = type;
        mObject.values = new _SetOfAttributeValue(v);
    }

    public Asn1ObjectIdentifier getType() {
        return mObject.type;
    }

    // The DER encoding of value n.
    public byte[] getValue(int n) {
        return mObject.values.elements[n].value;
    }
}
