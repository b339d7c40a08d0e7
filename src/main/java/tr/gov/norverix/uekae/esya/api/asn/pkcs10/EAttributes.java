/*
 * Wraps a PKCS#10 Attributes set, which is built from EAttribute wrappers, taken from an existing
 * Attributes object, or decoded from bytes. Callers can append attributes, count them, fetch them
 * by position, and test whether an attribute type is present by object identifier.
 */
package tr.gov.norverix.uekae.esya.api.asn.pkcs10;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.pkcs10.Attributes;
import tr.gov.norverix.uekae.esya.asn.util.UtilEsitlikler;
import tr.gov.norverix.uekae.esya.asn.x509.Attribute;

public class EAttributes extends BaseASNWrapper<Attributes> {
	public EAttributes(EAttribute[] atList) {
		super(new Attributes());
		mObject.elements = unwrapArray(atList);
	}

	public EAttributes(Attributes atts) {
		super(atts);
	}

	public EAttributes(byte[] atts) throws ESYAException {
		super(atts, new Attributes());
	}

    /**
     * Creates the Attributes object and its element array on demand, so this works on a wrapper
     * with no elements yet. The field is reassigned with a new array on each call.
     */
    public void addAttribute(EAttribute a) {
        if(mObject==null)
            mObject = new Attributes();

        if(mObject.elements==null)
            mObject.elements = new Attribute[]{a.getObject()};
        else
            mObject.elements = extendArray(mObject.elements, a.getObject());
    }

    /**
     * A missing element array counts as zero attributes.
     */
    public int getAttributeCount() {
        return mObject.elements == null ? 0 : mObject.elements.length;
    }

    /**
     * Each call wraps the element in a new EAttribute. The index must lie between 0 and the count
     * minus one.
     */
    public EAttribute getAttribute(int index) {
        return new EAttribute(mObject.elements[index]);
    }

    /**
     * Compares the OID with each attribute's type through UtilEsitlikler.esitMi and returns at the
     * first match. If there is no object or element array, the answer is false.
     */
    public boolean isAttributeExists(Asn1ObjectIdentifier oid){
        if(mObject!=null && mObject.elements!=null){
            for(Attribute a: mObject.elements){
                if(UtilEsitlikler.esitMi(oid, a.type))
                    return true;
            }
        }
        return false;
    }
}
