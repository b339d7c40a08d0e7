/*
 * Checks the ASN.1 CMS classes against a CMS SignedData built with BouncyCastle. It covers DER and
 * BER decoding, byte-identical re-encoding, reading nested signed and unsigned attributes,
 * printing, and refusing missing required fields. makeSignedData signs fixed content with a
 * self-signed RSA certificate and a signingCertificateV2 signed attribute. It then adds two
 * unsigned attributes: a timestamp token over the signature value and complete certificate
 * references. attrValue finds an attribute by the last arc of its OID. Three tests decode single
 * types from indefinite-length input to check that each one consumes exactly its own
 * end-of-contents octets.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import static org.junit.Assert.*;

import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Date;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.ess.OtherCertID;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.DefaultSignedAttributeTableGenerator;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.SignerInformationStore;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.tsp.TimeStampRequestGenerator;
import org.bouncycastle.tsp.TimeStampTokenGenerator;
import org.junit.Test;

import tr.gov.norverix.uekae.esya.asn.x509.Certificate;

public class SignedDataTest {

    /**
     * Decodes der into t and returns t, so a fresh object can be decoded and used in one
     * expression.
     */
    private static <T extends Asn1Type> T decode(T t, byte[] der) throws Exception {
        t.decode(new Asn1DerDecodeBuffer(der));
        return t;
    }

    private static byte[] encode(Asn1Type t) {
        Asn1DerEncodeBuffer buf = new Asn1DerEncodeBuffer();
        t.encode(buf);
        return buf.getMsgCopy();
    }

    /**
     * Builds a SignedData with one signer, one certificate and the encapsulated content. A new key
     * is generated on every call, so signatures and hashes differ between runs.
     */
    private static CMSSignedData makeSignedData() throws Exception {
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
        kpg.initialize(2048);
        KeyPair kp = kpg.generateKeyPair();
        Date now = new Date();
        X500Name dn = new X500Name("CN=Test Signer,O=Test,C=TR");
        ContentSigner cs = new JcaContentSignerBuilder("SHA256withRSA").build(kp.getPrivate());
        // Validity runs from a minute before now to a day later. The critical timeStamping
        // extended key usage is required before BouncyCastle lets the same certificate sign the
        // timestamp token below.
        X509CertificateHolder cert = new JcaX509v3CertificateBuilder(dn, BigInteger.valueOf(42), new Date(now.getTime() - 60000),
                new Date(now.getTime() + 86400000L), dn, kp.getPublic())
                .addExtension(Extension.basicConstraints, true, new BasicConstraints(false))
                .addExtension(Extension.extendedKeyUsage, true, new ExtendedKeyUsage(KeyPurposeId.id_kp_timeStamping))
                .build(cs);
        // The SHA-256 of the certificate's DER is put into both signingCertificateV2 and the
        // certificate references, so the test can compare the two after decoding.
        byte[] certHash = MessageDigest.getInstance("SHA-256").digest(cert.getEncoded());

        ASN1EncodableVector signed = new ASN1EncodableVector();
        signed.add(new org.bouncycastle.asn1.cms.Attribute(PKCSObjectIdentifiers.id_aa_signingCertificateV2,
                new DERSet(new org.bouncycastle.asn1.ess.SigningCertificateV2(new org.bouncycastle.asn1.ess.ESSCertIDv2(certHash)))));
        CMSSignedDataGenerator gen = new CMSSignedDataGenerator();
        gen.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build())
                .setSignedAttributeGenerator(new DefaultSignedAttributeTableGenerator(new AttributeTable(signed)))
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(kp.getPrivate()), cert));
        gen.addCertificates(new JcaCertStore(Arrays.asList(cert)));
        // Passing true encapsulates the content, so eContent is present after decoding.
        CMSSignedData sd = gen.generate(new CMSProcessableByteArray("e-recete".getBytes("UTF-8")), true);

        SignerInformation si = sd.getSignerInfos().getSigners().iterator().next();
        // The timestamp token signer uses the same key and certificate, a SHA-1 digest calculator
        // for its certificate id, and policy 1.2.3.4.
        TimeStampTokenGenerator tsg = new TimeStampTokenGenerator(new JcaSignerInfoGeneratorBuilder(
                new JcaDigestCalculatorProviderBuilder().build()).build(cs, cert),
                new JcaDigestCalculatorProviderBuilder().build().get(new org.bouncycastle.asn1.x509.AlgorithmIdentifier(
                        org.bouncycastle.asn1.oiw.OIWObjectIdentifiers.idSHA1)), new org.bouncycastle.asn1.ASN1ObjectIdentifier("1.2.3.4"));
        // The token's message imprint is SHA-256 of the signer's signature value, which is what a
        // signature timestamp covers.
        byte[] sigHash = MessageDigest.getInstance("SHA-256").digest(si.getSignature());
        byte[] tst = tsg.generate(new TimeStampRequestGenerator().generate(
                org.bouncycastle.tsp.TSPAlgorithms.SHA256, sigHash), BigInteger.ONE, now).toCMSSignedData().getEncoded("DER");

        ASN1EncodableVector unsigned = new ASN1EncodableVector();
        unsigned.add(new org.bouncycastle.asn1.cms.Attribute(PKCSObjectIdentifiers.id_aa_signatureTimeStampToken,
                new DERSet(org.bouncycastle.asn1.cms.ContentInfo.getInstance(tst))));
        unsigned.add(new org.bouncycastle.asn1.cms.Attribute(PKCSObjectIdentifiers.id_aa_ets_certificateRefs, new DERSet(new DERSequence(
                new OtherCertID(new org.bouncycastle.asn1.x509.AlgorithmIdentifier(NISTObjectIdentifiers.id_sha256), certHash)))));
        // Unsigned attributes lie outside the signature, so they can be swapped on the existing
        // signer without signing again. replaceSigners then puts the updated signer back into the
        // SignedData.
        si = SignerInformation.replaceUnsignedAttributes(si, new AttributeTable(unsigned));
        return CMSSignedData.replaceSigners(sd, new SignerInformationStore(si));
    }

    /**
     * Returns the first value's bytes of the first attribute whose type is 1.2.840.113549.1.9.16.2
     * followed by idAa, or null if none matches. For example, 47 selects signingCertificateV2, 14
     * the signature timestamp token and 21 the complete certificate references.
     */
    private static byte[] attrValue(tr.gov.norverix.uekae.esya.asn.x509.Attribute[] attrs, int idAa) {
        for (tr.gov.norverix.uekae.esya.asn.x509.Attribute a : attrs)
            if (Arrays.equals(a.type.value, new int[] {1, 2, 840, 113549, 1, 9, 16, 2, idAa})) return a.values.elements[0].value;
        return null;
    }

    // Decodes t from an indefinite-length SEQUENCE with the given content inside an indefinite [0] EXPLICIT
    // wrapper, then reads the INTEGER that follows the wrapper.
    private static long decodeWrappedThenReadNext(Asn1Type t, String contentHex) throws Exception {
        // The input closes the SEQUENCE and then the wrapper with two end-of-contents pairs. A
        // decoder that reads too few or too many octets leaves the buffer away from the INTEGER,
        // and the returned value is no longer 5.
        byte[] ber = org.bouncycastle.util.encoders.Hex.decode("a0803080" + contentHex + "00000000020105");
        Asn1DerDecodeBuffer buf = new Asn1DerDecodeBuffer(ber);
        // 0x80 is the context-specific class and 0x20 the constructed form, so this matches the
        // [0] wrapper and its indefinite length before t reads the inner SEQUENCE.
        assertEquals(-9999, t.matchTag(buf, (short) 0x80, (short) 0x20, 0));
        // Passing true makes t read its own SEQUENCE tag and length here.
        t.decode(buf, true, 0);
        // Reads the wrapper's own end-of-contents octets, which t must not have consumed.
        t.matchTag(buf, Asn1Tag.EOC);
        Asn1Integer next = new Asn1Integer();
        next.decode(buf);
        return next.value;
    }

    @Test
    public void indefiniteLengthPartialHashtreeReadsItsEndOfContents() throws Exception {
        PartialHashtree tree = new PartialHashtree();
        // The tree must hold two elements, and the INTEGER after the wrapper must still read 5.
        assertEquals(5, decodeWrappedThenReadNext(tree, "040101040102"));
        assertEquals(2, tree.elements.length);
    }

    @Test
    public void indefiniteLengthSignaturePolicyIdReadsItsEndOfContents() throws Exception {
        SignaturePolicyId policy = new SignaturePolicyId();
        assertEquals(5, decodeWrappedThenReadNext(policy, "06032a0304300b300706052b0e03021a0400"));
        assertArrayEquals(new int[] {1, 2, 3, 4}, policy.sigPolicyId.value);
    }

    @Test
    public void indefiniteLengthOcspResponsesIdReadsItsEndOfContents() throws Exception {
        OcspResponsesID id = new OcspResponsesID();
        // producedAt must be filled in after decoding, and the following INTEGER must read 5.
        assertEquals(5, decodeWrappedThenReadNext(id, "3016a203040101180f32303230303130313030303030305a"));
        assertNotNull(id.ocspIdentifier.producedAt);
    }

    @Test
    public void decodesReencodesAndReadsSignedData() throws Exception {
        CMSSignedData bc = makeSignedData();
        byte[] der = bc.getEncoded("DER");
        // ContentInfo keeps its content as raw bytes, which are then decoded separately as
        // SignedData.
        ContentInfo ci = decode(new ContentInfo(), der);
        assertArrayEquals(_cmsValues.id_signedData, ci.contentType.value);
        SignedData sd = decode(new SignedData(), ci.content.value);
        // Both the outer ContentInfo and the inner SignedData must re-encode to exactly the bytes
        // they were decoded from.
        assertArrayEquals(der, encode(ci));
        assertArrayEquals(ci.content.value, encode(sd));
        // BER with indefinite lengths decodes to the same value
        byte[] ber = decode(new ContentInfo(), bc.getEncoded()).content.value;
        assertFalse(Arrays.equals(ci.content.value, ber));
        assertArrayEquals(ci.content.value, encode(decode(new SignedData(), ber)));

        assertEquals(1, sd.signerInfos.elements.length);
        assertEquals(1, sd.certificates.elements.length);
        // The single certificate choice must be a plain Certificate, whose re-encoding is hashed
        // below.
        Certificate cert = (Certificate) sd.certificates.elements[0].getElement();
        assertEquals("e-recete", new String(sd.encapContentInfo.eContent.value, "UTF-8"));
        SignerInfo si = sd.signerInfos.elements[0];
        // Version 1 matches a signer identified by issuer and serial number.
        assertEquals(1, si.version.value);

        SigningCertificateV2 scv2 = decode(new SigningCertificateV2(), attrValue(si.signedAttrs.elements, 47));
        // The hash in signingCertificateV2 must equal the SHA-256 of the decoded certificate
        // re-encoded, which ties the attribute to the certificate.
        assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(encode(cert)), scv2.certs.elements[0].certHash.value);

        SignatureTimeStampToken tst = decode(new SignatureTimeStampToken(), attrValue(si.unsignedAttrs.elements, 14));
        assertArrayEquals(_cmsValues.id_signedData, tst.contentType.value);
        SignedData tsd = decode(new SignedData(), tst.content.value);
        // The token's SignedData has version 3, as CMS requires when the encapsulated content type
        // is not id-data.
        assertEquals(3, tsd.version.value);

        CompleteCertificateRefs refs = decode(new CompleteCertificateRefs(), attrValue(si.unsignedAttrs.elements, 21));
        assertEquals(OtherHash._OTHERHASH, refs.elements[0].otherCertHash.getChoiceID());
        // Because the hash is SHA-256 rather than SHA-1, the certificate reference uses the
        // otherHash choice and must carry the same hash value.
        assertArrayEquals(scv2.certs.elements[0].certHash.value,
                ((OtherHashAlgAndValue) refs.elements[0].otherCertHash.getElement()).hashValue.value);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        sd.print(new PrintStream(out, true, "UTF-8"), "signedData", 0);
        System.out.print(out.toString("UTF-8"));
        // The dump is written as UTF-8 and must contain the signerInfos field name.
        assertTrue(out.toString("UTF-8").contains("signerInfos"));

        // With the required signerInfos removed, encode must throw rather than write an incomplete
        // SignedData.
        sd.signerInfos = null;
        try {
            encode(sd);
            fail("encoded without signerInfos");
        } catch (Asn1MissingRequiredException expected) {
        }
        try {
            // Input that lacks the required fields must fail with Asn1MissingRequiredException;
            // the failure message names digestAlgorithms as the field missing.
            decode(new SignedData(), new byte[] {0x30, 0x03, 0x02, 0x01, 0x01});
            fail("decoded without digestAlgorithms");
        } catch (Asn1MissingRequiredException expected) {
        }
    }
}
