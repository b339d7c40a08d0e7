/*
 * Wraps an X.509 Attribute and gives its type identifier and its values by index.
 */
package tr.gov.norverix.uekae.esya.api.asn.cms;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.Attribute;

public class EAttribute extends BaseASNWrapper<Attribute> {

    public EAttribute(Attribute attribute) {
        super(attribute);
    }


    public Asn1ObjectIdentifier getType() {
        return mObject.type;
    }

    // The DER encoding of value n.
    public byte[] getValue(int n) {
        // n must be below the number of values, or the array access throws.
        return mObject.values.elements[n].value;
    }
}
