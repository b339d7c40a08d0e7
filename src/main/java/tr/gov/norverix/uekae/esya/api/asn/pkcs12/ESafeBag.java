/*
 * Builds or decodes a PKCS#12 SafeBag that pairs a bag type OID with its content as an open type
 * and carries bag attributes. The certificate-bag and shrouded-key-bag constructors turn their bag
 * into an open type and delegate to the int-based constructor, which attaches one localKeyId
 * attribute. Another constructor takes ready-made attribute wrappers, and the byte-array one
 * decodes.
 */
package tr.gov.norverix.uekae.esya.api.asn.pkcs12;

import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1OpenType;

import java.io.IOException;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.pkcs12.PKCS12Attribute;
import tr.gov.norverix.uekae.esya.asn.pkcs12.PKCS12Attribute_attrValues;
import tr.gov.norverix.uekae.esya.asn.pkcs12.SafeBag;
import tr.gov.norverix.uekae.esya.asn.pkcs12._SetOfPKCS12Attribute;
import tr.gov.norverix.uekae.esya.asn.pkcs9._pkcs9Values;
import tr.gov.norverix.uekae.esya.asn.util.UtilOpenType;

public class ESafeBag extends BaseASNWrapper<SafeBag> {

    public ESafeBag(Asn1ObjectIdentifier bagId, ECertBag bagObj, int friendlyName) throws IOException, Asn1Exception {
        this(bagId, UtilOpenType.toOpenType(bagObj), friendlyName);
    }

    public ESafeBag(Asn1ObjectIdentifier bagId, EPKCS8ShroudedKeyBag bagObj, int friendlyName) throws IOException, Asn1Exception {
        this(bagId, UtilOpenType.toOpenType(bagObj), friendlyName);
    }

    /**
     * The int is stored in a 4-byte octet string whose first byte is the value plus one and whose
     * other bytes are zero. For example, 0 gives {1,0,0,0} and 2 gives {3,0,0,0}. The byte cast
     * keeps only the low 8 bits, so 255 gives {0,0,0,0}. That octet string is the single value of
     * the only bag attribute.
     */
    public ESafeBag(Asn1ObjectIdentifier bagId, Asn1OpenType bagObj, int friendlyName) throws IOException, Asn1Exception {
        super(new SafeBag(bagId, bagObj));
        PKCS12Attribute_attrValues pkcs12Attribute_attrValues = new PKCS12Attribute_attrValues(new Asn1OpenType[]{UtilOpenType.toOpenType(new Asn1OctetString(new byte[]{(byte)(friendlyName + 1), 0, 0, 0}))});
        PKCS12Attribute pkcs12_attribute = new PKCS12Attribute(_pkcs9Values.pkcs_9_at_localKeyId, pkcs12Attribute_attrValues);
        mObject.bagAttributes = new _SetOfPKCS12Attribute(new PKCS12Attribute[]{pkcs12_attribute});
    }

    /**
     * Unwraps each attribute in order. Any exception from building the attribute set is rethrown
     * as an unchecked RuntimeException, so this constructor declares no checked exceptions.
     */
    public ESafeBag(Asn1ObjectIdentifier bagId, Asn1OpenType bagObject, EPKCS12Attribute[] attributes) {
        super(new SafeBag(bagId, bagObject));
        PKCS12Attribute[] os = new PKCS12Attribute[attributes.length];
        for (int i = 0; i < attributes.length; i++) {
            os[i] = attributes[i].getObject();
        }
        try {
            mObject.bagAttributes = new _SetOfPKCS12Attribute(os);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public ESafeBag(byte[] safeBag) throws ESYAException {
        super(safeBag, new SafeBag());
    }
}
