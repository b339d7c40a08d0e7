/*
 * Wraps one X.509 extension. It is built either from a decoded Extension, or from an OID, a
 * criticality flag and a wrapped value whose encoding becomes the extension value.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1Type;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYARuntimeException;
import tr.gov.norverix.uekae.esya.asn.x509.Extension;

public class EExtension extends BaseASNWrapper<Extension> {

    public EExtension(Extension extension) {
        super(extension);
    }

    public EExtension(Asn1ObjectIdentifier oid, boolean critical, BaseASNWrapper<?> value) {
        super(new Extension(oid.value, critical, value.getEncoded()));
    }

    // The DER encoding of the extension's value.
    public byte[] getValue() {
        return mObject.extnValue.value;
    }

    /**
     * Decodes the value bytes into the object the caller supplies and returns that same object, so
     * the caller chooses the ASN.1 type. Any decoding failure is rethrown unchecked, with the
     * type's simple name in the message.
     */
    public <T extends Asn1Type> T decodeValue(T object) {
        try {
            object.decode(new Asn1DerDecodeBuffer(getValue()));
            return object;
        } catch (Exception e) {
            throw new ESYARuntimeException("Cannot decode " + object.getClass().getSimpleName(), e);
        }
    }
}
