package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.objsys.asn1j.runtime.Asn1BitString;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public class EKeyUsage extends BaseASNWrapper<Asn1BitString> {

    public EKeyUsage(byte[] keyUsage) throws ESYAException {
        super(keyUsage, new Asn1BitString());
    }

    private boolean isSet(int bit) {
        return bit < mObject.numbits && (mObject.value[bit / 8] & (0x80 >> (bit % 8))) != 0;
    }

    public boolean isDigitalSignature() {
        return isSet(0);
    }

    public boolean isKeyEncipherment() {
        return isSet(2);
    }

    public boolean isDataEncipherment() {
        return isSet(3);
    }
}
