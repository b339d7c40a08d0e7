package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1OpenType;

// SignatureValidationPolicy (RFC 3125): no caller reads its insides, so it keeps its encoded bytes.
public class SignatureValidationPolicy extends Asn1OpenType {
    private static final long serialVersionUID = 55L;

    static {
        setKey(KeyConstants.KEY);
    }

    public SignatureValidationPolicy() {
    }
}
