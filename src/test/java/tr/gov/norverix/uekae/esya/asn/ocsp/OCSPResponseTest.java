/*
 * Checks that the generated OCSP request and response types decode DER built by Bouncy Castle,
 * re-encode it byte for byte, expose the expected field values and print readably. A self-signed
 * EC certificate signs everything, a request carries one certificate ID and a nonce, and a basic
 * response carries one good and one revoked status. Each message goes through roundTrip, which
 * decodes into a fresh object and demands identical re-encoded bytes. The basic response sits
 * inside an octet string of the outer response, so it is round-tripped in a second step. roundTrip
 * and print are public static so other test classes reuse them.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import static org.junit.Assert.*;

import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1Type;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Date;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.ocsp.OCSPObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.CRLReason;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.Extensions;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cert.ocsp.*;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.DigestCalculatorProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.junit.Test;

public class OCSPResponseTest {

    /** Decodes the DER into t, checks that t encodes back to the same bytes, and returns t. */
    public static <T extends Asn1Type> T roundTrip(byte[] der, T t) throws Exception {
        t.decode(new Asn1DerDecodeBuffer(der));
        Asn1DerEncodeBuffer enc = new Asn1DerEncodeBuffer();
        t.encode(enc);
        // Comparing the full re-encoding catches any field the decoder dropped, reordered or
        // normalised, not only the fields the tests read.
        assertArrayEquals(der, enc.getMsgCopy());
        return t;
    }

    /**
     * Writes the value tree to stdout for manual inspection and also returns the text, so tests
     * can search it for field names.
     */
    public static String print(Asn1Type t) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        t.print(new PrintStream(out, true), "value", 0);
        System.out.print(out);
        return out.toString();
    }

    @Test
    public void requestAndResponseDecodeReadAndReencode() throws Exception {
        KeyPair kp = KeyPairGenerator.getInstance("EC").generateKeyPair();
        X500Name ca = new X500Name("CN=Test CA,O=Test,C=TR");
        ContentSigner signer = new JcaContentSignerBuilder("SHA256withECDSA").build(kp.getPrivate());
        // Issuer and subject are the same name and the same key signs, making this a self-signed
        // CA certificate whose hashes feed the certificate IDs.
        X509CertificateHolder caCert = new JcaX509v3CertificateBuilder(ca, BigInteger.ONE, new Date(0),
                new Date(4102444800000L), ca, kp.getPublic()).build(signer);
        DigestCalculatorProvider dcp = new JcaDigestCalculatorProviderBuilder().build();
        // Both IDs hash the same issuer name and key with SHA-1 and differ only in serial, 7
        // versus 8, which lets the response assertions tell them apart by position.
        CertificateID good = new CertificateID(dcp.get(CertificateID.HASH_SHA1), caCert, BigInteger.valueOf(7));
        CertificateID revoked = new CertificateID(dcp.get(CertificateID.HASH_SHA1), caCert, BigInteger.valueOf(8));
        Extensions nonce = new Extensions(new Extension(OCSPObjectIdentifiers.id_pkix_ocsp_nonce, false,
                new DEROctetString(new byte[] { 1, 2, 3, 4 })));

        OCSPReq bcReq = new OCSPReqBuilder().addRequest(good).setRequestExtensions(nonce).build();
        OCSPRequest req = roundTrip(bcReq.getEncoded(), new OCSPRequest());
        assertEquals(BigInteger.valueOf(7), req.tbsRequest.requestList.elements[0].reqCert.serialNumber.value);
        assertNotNull(req.tbsRequest.requestExtensions);

        BasicOCSPRespBuilder rb = new BasicOCSPRespBuilder(new RespID(ca));
        rb.addResponse(good, CertificateStatus.GOOD);
        rb.addResponse(revoked, new RevokedStatus(new Date(1700000000000L), CRLReason.keyCompromise));
        BasicOCSPResp basic = rb.build(signer, new X509CertificateHolder[] { caCert }, new Date(1710000000000L));
        // The basic response is wrapped with SUCCESSFUL status; its DER becomes the octet string
        // in responseBytes.response.
        byte[] der = new OCSPRespBuilder().build(OCSPRespBuilder.SUCCESSFUL, basic).getEncoded();

        OCSPResponse resp = roundTrip(der, new OCSPResponse());
        assertEquals(OCSPResponseStatus._SUCCESSFUL, resp.responseStatus.value);
        // responseType must be the basic-response OID, otherwise the octet string below would not
        // hold a BasicOCSPResponse.
        assertArrayEquals(_ocspValues.id_pkix_ocsp_basic, resp.responseBytes.responseType.value);
        BasicOCSPResponse br = roundTrip(resp.responseBytes.response.value, new BasicOCSPResponse());
        ResponseData rd = br.tbsResponseData;
        assertEquals(ResponderID._BYNAME, rd.responderID.getChoiceID());
        // producedAt is the date given to build, rendered as a UTC GeneralizedTime string without
        // fractional seconds.
        assertEquals("20240309160000Z", rd.producedAt.value);
        SingleResponse[] rs = rd.responses.elements;
        // Responses keep the order of addResponse: index 0 is the good ID, index 1 the revoked
        // one.
        assertEquals(CertStatus._GOOD, rs[0].certStatus.getChoiceID());
        assertEquals(CertStatus._REVOKED, rs[1].certStatus.getChoiceID());
        // The revocation reason decodes to the same integer as the Bouncy Castle CRLReason
        // constant passed in.
        assertEquals(CRLReason.keyCompromise, ((RevokedInfo) rs[1].certStatus.getElement()).revocationReason.value);
        assertEquals(1, br.certs.elements.length);
        assertTrue(print(resp).length() > 0);
        assertTrue(print(br).contains("revoked"));

        try {
            // An empty SEQUENCE lacks the mandatory responseStatus, so the decoder must throw
            // Asn1MissingRequiredException rather than return a half-filled object.
            new OCSPResponse().decode(new Asn1DerDecodeBuffer(new byte[] { 0x30, 0 }));
            fail("missing responseStatus accepted");
        } catch (Asn1MissingRequiredException expected) {
        }
    }
}
