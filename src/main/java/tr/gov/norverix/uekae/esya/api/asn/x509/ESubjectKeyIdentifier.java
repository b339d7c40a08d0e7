package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.objsys.asn1j.runtime.Asn1OctetString;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public class ESubjectKeyIdentifier extends BaseASNWrapper<Asn1OctetString> {

    public ESubjectKeyIdentifier(byte[] subjectKeyIdentifier) throws ESYAException {
        super(subjectKeyIdentifier, new Asn1OctetString());
    }

    public byte[] getValue() {
        return mObject.value;
    }
}
