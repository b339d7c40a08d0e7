/*
 * Round-trips an RSA public key through ERsaPuK's encoding, and a SignatureAndPukRemainder through
 * DER encode and decode, with and without its optional remainder.
 */
package tr.gov.norverix.uekae.esya.api.asn.cvc;

import static org.junit.Assert.*;

import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1OctetString;
import java.math.BigInteger;
import java.security.interfaces.RSAPublicKey;
import org.junit.Test;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificateTest;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public class ERsaPuKTest {

    @Test
    public void rsaPublicKeyAndSignatureRemainderRoundTrip() throws Exception {
        RSAPublicKey pub = (RSAPublicKey) ECertificateTest.rsa().getPublic();
        // The key is encoded and parsed again, so every check below runs on the decoded copy.
        ERsaPuK puk = new ERsaPuK(new ERsaPuK(pub).getEncoded());
        // rsa() makes 1024-bit keys, so the modulus is 128 bytes; the default exponent 65537,
        // 0x010001, comes back as four bytes with a leading zero.
        assertEquals(128, puk.getModulus().length);
        assertArrayEquals(new byte[] {0, 1, 0, 1}, puk.getExponent());
        RSAPublicKey back = puk.getAsPublicKey();
        assertEquals(pub.getModulus(), back.getModulus());
        assertEquals(pub.getPublicExponent(), back.getPublicExponent());
        try {
            // A modulus of one shifted left 799 places, an 800-bit number, with exponent 3 must be
            // refused with ESYAException.
            new ERsaPuK(BigInteger.ONE.shiftLeft(799), BigInteger.valueOf(3));
            fail();
        } catch (ESYAException expected) {
        }

        SignatureAndPukRemainder s = new SignatureAndPukRemainder(new byte[] {1, 2, 3}, new byte[] {4, 5});
        Asn1DerEncodeBuffer eb = new Asn1DerEncodeBuffer();
        s.encode(eb, true);
        SignatureAndPukRemainder d = new SignatureAndPukRemainder();
        d.decode(new Asn1DerDecodeBuffer(eb.getMsgCopy()), true, 0);
        assertArrayEquals(new byte[] {1, 2, 3}, d.signature.value);
        assertArrayEquals(new byte[] {4, 5}, d.puKRemainder.value);
    }

    @Test
    public void signatureWithoutPukRemainderRoundTrips() throws Exception {
        Asn1DerEncodeBuffer eb = new Asn1DerEncodeBuffer();
        // The remainder is passed as null, and decoding must leave puKRemainder null rather than
        // empty.
        new SignatureAndPukRemainder(new Asn1OctetString(new byte[] {1, 2, 3}), null).encode(eb, true);
        SignatureAndPukRemainder d = new SignatureAndPukRemainder();
        d.decode(new Asn1DerDecodeBuffer(eb.getMsgCopy()), true, 0);
        assertArrayEquals(new byte[] {1, 2, 3}, d.signature.value);
        assertNull(d.puKRemainder);
    }
}
