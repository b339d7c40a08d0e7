/*
 * Generates a time-stamp token with Bouncy Castle, signed by a self-signed EC certificate marked
 * for time stamping, and decodes its TSTInfo with the generated type. Every optional field the
 * generator supports is switched on, accuracy, ordering, nonce and TSA name, so that reading them,
 * the byte-exact re-encoding and the printout all cover optional components. The test ends by
 * expecting the decoder to reject a truncated copy and a copy with the wrong outer tag.
 */
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

import static org.junit.Assert.*;

import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Arrays;
import java.util.Date;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.oiw.OIWObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.tsp.TSPAlgorithms;
import org.bouncycastle.tsp.TimeStampRequestGenerator;
import org.bouncycastle.tsp.TimeStampTokenGenerator;
import org.junit.Test;

public class TSTInfoTest {

    @Test
    public void timeStampTokenInfoDecodesReadsAndReencodes() throws Exception {
        KeyPair kp = KeyPairGenerator.getInstance("EC").generateKeyPair();
        X500Name tsa = new X500Name("CN=Test TSA,O=Test,C=TR");
        // The critical extended key usage for time stamping is required by the token generator
        // before it will sign.
        X509CertificateHolder cert = new JcaX509v3CertificateBuilder(tsa, BigInteger.ONE, new Date(0),
                new Date(4102444800000L), tsa, kp.getPublic())
                .addExtension(Extension.extendedKeyUsage, true, new ExtendedKeyUsage(KeyPurposeId.id_kp_timeStamping))
                .build(new JcaContentSignerBuilder("SHA256withECDSA").build(kp.getPrivate()));
        TimeStampTokenGenerator gen = new TimeStampTokenGenerator(
                new JcaSimpleSignerInfoGeneratorBuilder().build("SHA256withECDSA", kp.getPrivate(), cert),
                new JcaDigestCalculatorProviderBuilder().build().get(new AlgorithmIdentifier(OIWObjectIdentifiers.idSHA1)),
                new ASN1ObjectIdentifier("1.2.3.4"));
        // Setting seconds and millis but not micros yields an Accuracy with micros absent, checked
        // as null below.
        gen.setAccuracySeconds(1);
        gen.setAccuracyMillis(500);
        gen.setOrdering(true);
        gen.setResolution(TimeStampTokenGenerator.R_MILLISECONDS);
        gen.setTSA(new GeneralName(tsa));
        // 32 bytes matches the SHA-256 length declared in the request, which the generator checks.
        byte[] hash = new byte[32];
        Arrays.fill(hash, (byte) 7);
        // The request carries nonce 42 and the token gets serial 9; only the TSTInfo DER is kept
        // for decoding.
        byte[] der = gen.generate(new TimeStampRequestGenerator().generate(TSPAlgorithms.SHA256, hash, BigInteger.valueOf(42)),
                BigInteger.valueOf(9), new Date(1700000000123L)).getTimeStampInfo().getEncoded();

        TSTInfo t = new TSTInfo();
        t.decode(new Asn1DerDecodeBuffer(der));
        Asn1DerEncodeBuffer enc = new Asn1DerEncodeBuffer();
        t.encode(enc);
        assertArrayEquals(der, enc.getMsgCopy());

        assertEquals(TSTInfo_version.v1, t.version.value);
        assertArrayEquals(new int[] { 1, 2, 3, 4 }, t.policy.value);
        assertArrayEquals(hash, t.messageImprint.hashedMessage.value);
        assertEquals(BigInteger.valueOf(9), t.serialNumber.value);
        // With millisecond resolution the generator keeps the fraction, so the trailing 123 ms of
        // the date appear as .123 before Z.
        assertEquals("20231114221320.123Z", t.genTime.value);
        assertEquals(1, t.accuracy.seconds.value);
        assertEquals(500, t.accuracy.millis.value);
        assertNull(t.accuracy.micros);
        assertTrue(t.ordering.value);
        assertEquals(BigInteger.valueOf(42), t.nonce.value);
        // A GeneralName built from an X500Name is the directoryName choice.
        assertEquals(tr.gov.norverix.uekae.esya.asn.x509.GeneralName._DIRECTORYNAME, t.tsa.getChoiceID());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        t.print(new PrintStream(out, true), "tstInfo", 0);
        System.out.print(out);
        assertTrue(out.toString().contains("millis"));

        // a cut-off or wrongly tagged TSTInfo is refused by the runtime
        for (byte[] bad : new byte[][] { Arrays.copyOf(der, der.length - 4), wrongTag(der) }) {
            try {
                new TSTInfo().decode(new Asn1DerDecodeBuffer(bad));
                fail("decoded a broken TSTInfo");
            } catch (Asn1Exception expected) {
            }
        }
    }

    /**
     * Replaces the outer SEQUENCE tag 0x30 with the SET tag 0x31, leaving length and contents
     * intact, so only tag checking can reject it.
     */
    private static byte[] wrongTag(byte[] der) {
        byte[] b = der.clone();
        b[0] = 0x31;
        return b;
    }
}
