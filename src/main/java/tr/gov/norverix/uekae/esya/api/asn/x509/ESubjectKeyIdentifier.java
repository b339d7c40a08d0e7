/*
 * Wraps the decoded subjectKeyIdentifier octet string and returns its bytes, the array held by the
 * decoded object itself.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.objsys.asn1j.runtime.Asn1OctetString;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

public class ESubjectKeyIdentifier extends BaseASNWrapper<Asn1OctetString> {

    public ESubjectKeyIdentifier(Asn1OctetString subjectKeyIdentifier) {
        super(subjectKeyIdentifier);
    }

    public byte[] getValue() {
        return mObject.value;
    }
}
