package tr.gov.norverix.uekae.esya.api.infra.crl.crlincache;

import com.objsys.asn1j.runtime.Asn1Type;

/**
 * Verifies a signature over data given in parts.
 */
public interface SignatureVerifier {

    void update(byte[] aData);

    void update(Asn1Type aData);

    boolean verify();
}
