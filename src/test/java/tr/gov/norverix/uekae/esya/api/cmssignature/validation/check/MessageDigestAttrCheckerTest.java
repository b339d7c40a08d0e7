/*
 * Drives three signature checkers directly against signatures made in the test.
 * MessageDigestAttrChecker is run through check() on an intact signature and on one whose
 * encapsulated content is changed after parsing. TimeStampCertificateChecker gets Bouncy Castle
 * time-stamp tokens that never carry the TSA's own certificate, and it must fail.
 * ProfileRevocationValueMatcherChecker runs on a stub Signer with a fixed profile, once with the
 * match required and once without.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import static org.junit.Assert.*;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.tsp.TSPAlgorithms;
import org.bouncycastle.tsp.TimeStampRequestGenerator;
import org.bouncycastle.tsp.TimeStampTokenGenerator;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.asn.cms.EContentInfo;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignerInfo;
import tr.gov.norverix.uekae.esya.api.asn.profile.TurkishESigProfile;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.SignableFile;
import tr.gov.norverix.uekae.esya.api.cmssignature.TestPki;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.EParameters;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.BaseSignedData;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.ESignatureType;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.asn.cms.SignerInfo;

public class MessageDigestAttrCheckerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A fresh checker is built on each call, so nothing carries over between the good and altered
     * runs; the Signer wraps signer 0 of the same BaseSignedData.
     */
    private static boolean check(BaseSignedData aSignedData, CheckerResult aResult) {
        MessageDigestAttrChecker checker = new MessageDigestAttrChecker();
        Map<String, Object> params = new HashMap<String, Object>();
        // the checker's parameter keys are hidden strings, left empty: the signed data goes under the one key they share
        params.put("", aSignedData.getSignedData());
        checker.setParameters(params);
        return checker.check(ESignatureType.createSigner(ESignatureType.TYPE_BES, aSignedData,
                aSignedData.getSignedData().getSignerInfo(0)), aResult);
    }

    @Test
    public void acceptsTheSignedContentAndRejectsAnAlteredOne() throws Exception {
        File file = tmp.newFile("icerik.txt");
        Files.write(file.toPath(), "imzalanan icerik".getBytes("UTF-8"));
        BaseSignedData bs = new BaseSignedData();
        bs.addContent(new SignableFile(file));
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(EParameters.P_VALIDATE_CERTIFICATE_BEFORE_SIGNING, false);
        // The signature uses SHA1withRSA, and pre-signing validation is off, so no trust setup is
        // needed.
        bs.addSigner(ESignatureType.TYPE_BES, TestPki.ecert(TestPki.SIGNER), TestPki.signer("SHA1withRSA"), null, params);
        byte[] der = bs.getEncoded();

        CheckerResult good = new CheckerResult();
        // On a fresh parse of the encoding the messageDigest attribute matches the content, so the
        // check passes.
        assertTrue(check(new BaseSignedData(new EContentInfo(der)), good));

        BaseSignedData altered = new BaseSignedData(new EContentInfo(der));
        ESignedData sd = altered.getSignedData();
        // Only the encapsulated content bytes change after parsing, while the signed attributes
        // keep the old digest, so the check must fail.
        sd.getObject().encapContentInfo.eContent.value = "imzalanan ICERIK".getBytes("UTF-8");
        CheckerResult bad = new CheckerResult();
        assertFalse(check(altered, bad));
    }

    @Test
    public void reportsATimeStampWhoseSignerCertificateIsNowhere() throws Exception {
        File file = tmp.newFile("zaman.txt");
        Files.write(file.toPath(), "zaman".getBytes("UTF-8"));
        BaseSignedData bs = new BaseSignedData();
        bs.addContent(new SignableFile(file));
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(EParameters.P_VALIDATE_CERTIFICATE_BEFORE_SIGNING, false);
        bs.addSigner(ESignatureType.TYPE_BES, TestPki.ecert(TestPki.SIGNER), TestPki.signer("SHA256withRSA"), null, params);

        // The test builds its own self-signed TSA certificate, valid one day either side of now,
        // with the critical timeStamping extended key usage that time-stamp signers carry.
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
        kpg.initialize(2048);
        KeyPair keys = kpg.generateKeyPair();
        ContentSigner cs = new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate());
        X500Name name = new X500Name("CN=Test TSA,O=Test,C=TR");
        X509CertificateHolder tsaCert = new JcaX509v3CertificateBuilder(name, BigInteger.TEN, new Date(System.currentTimeMillis() - TestPki.DAY),
                new Date(System.currentTimeMillis() + TestPki.DAY), name, keys.getPublic())
                .addExtension(Extension.extendedKeyUsage, true, new ExtendedKeyUsage(KeyPurposeId.id_kp_timeStamping)).build(cs);
        // The generator signs with the TSA key and certificate; the SHA-1 digest calculator serves
        // the token's certificate identifier, and the last argument is the policy identifier.
        TimeStampTokenGenerator tsg = new TimeStampTokenGenerator(new JcaSignerInfoGeneratorBuilder(
                new JcaDigestCalculatorProviderBuilder().build()).build(cs, tsaCert),
                new JcaDigestCalculatorProviderBuilder().build().get(new org.bouncycastle.asn1.x509.AlgorithmIdentifier(
                        org.bouncycastle.asn1.oiw.OIWObjectIdentifiers.idSHA1)), new ASN1ObjectIdentifier("1.2.3.4"));
        // Only the root CA certificate goes into the token's store, never tsaCert, so even a token
        // that carries certificates lacks its signer's.
        tsg.addCertificates(new JcaCertStore(Collections.singletonList(TestPki.CA)));
        // a token without certificates, and one that carries a certificate but not its signer's
        for (boolean certificateRequested : new boolean[] {false, true}) {
            TimeStampRequestGenerator request = new TimeStampRequestGenerator();
            // certReq decides whether the token includes the store's certificates: false gives
            // none, and true gives only the root.
            request.setCertReq(certificateRequested);
            // The imprint is 32 zero bytes under SHA-256 with serial 1, so nothing in the token
            // refers to the BES signature it is checked against.
            byte[] token = tsg.generate(request.generate(TSPAlgorithms.SHA256, new byte[32]),
                    BigInteger.ONE, new Date()).toCMSSignedData().getEncoded("DER");
            // The token's DER is unwrapped from its ContentInfo and handed to the checker as
            // ESignedData.
            TimeStampCertificateChecker checker = new TimeStampCertificateChecker(
                    new ESignedData(new EContentInfo(token).getContent()));
            // In both rounds the TSA certificate is in neither the token nor the BES signature, so
            // check must return false.
            assertFalse(checker.check(ESignatureType.createSigner(ESignatureType.TYPE_BES, bs,
                    bs.getSignedData().getSignerInfo(0)), new CheckerResult()));
        }
    }

    @Test
    public void profileRevocationMatchFailsOnlyWhenRequiredOfASignatureWithoutRevocationValues() {
        // An anonymous subclass over an empty SignerInfo forces the profile to P3_1, so the
        // checker sees that profile without any real attributes.
        final ESignerInfo info = new ESignerInfo(new SignerInfo()) {
            @Override
            public TurkishESigProfile getProfile() { return TurkishESigProfile.P3_1; }
        };
        // A stub BES Signer with no certificate and null for every attribute lookup, so the
        // signature carries no revocation values.
        Signer bes = new Signer() {
            public ESignerInfo getSignerInfo() { return info; }
            public ECertificate getSignerCertificate() { return null; }
            public ESignatureType getType() { return ESignatureType.TYPE_BES; }
            public List<EAttribute> getSignedAttribute(Asn1ObjectIdentifier aOID) { return null; }
            public List<EAttribute> getUnsignedAttribute(Asn1ObjectIdentifier aOID) { return null; }
        };
        // With the second argument true, the missing values fail the check; with false, the same
        // signer passes.
        assertFalse(new ProfileRevocationValueMatcherChecker(null, true).check(bes, new CheckerResult()));
        assertTrue(new ProfileRevocationValueMatcherChecker(null, false).check(bes, new CheckerResult()));
    }
}
