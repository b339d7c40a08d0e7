/*
 * Wraps the decoded keyUsage bit string and answers whether named usage bits are set.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.objsys.asn1j.runtime.Asn1BitString;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

public class EKeyUsage extends BaseASNWrapper<Asn1BitString> {

    public EKeyUsage(Asn1BitString keyUsage) {
        super(keyUsage);
    }

    private boolean isSet(int bit) {
        // Bit 0 is the most significant bit of the first byte. For example, bit 2 tests byte 0
        // with mask 0x20. Bits at or past numbits count as clear.
        return bit < mObject.numbits && (mObject.value[bit / 8] & (0x80 >> (bit % 8))) != 0;
    }

    public boolean isKeyEncipherment() {
        return isSet(2);
    }

    public boolean isDataEncipherment() {
        return isSet(3);
    }
}
