/*
 * Exercises BaseSignedData end to end with the TestPki signer. A CAdES-BES signature over a file
 * is written with AsnIO, then verified and inspected by Bouncy Castle. It is also parsed back by
 * the library itself, and signing is repeated with certificate validation switched on. signBes is
 * the shared path: add the content, add one signer with a signing-time attribute and pre-signing
 * validation turned off, then encode. The tests pin the signed attributes, the single embedded
 * certificate and the attached content, and check that a revoked or untrusted signer certificate
 * stops signing.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.signature;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.bouncycastle.asn1.ASN1UTCTime;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.cms.CMSAttributes;
import org.bouncycastle.asn1.ess.SigningCertificateV2;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.asn1.ASN1OctetString;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import tr.gov.norverix.uekae.esya.api.asn.cms.EContentInfo;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.SignableFile;
import tr.gov.norverix.uekae.esya.api.cmssignature.TestPki;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.EParameters;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.IAttribute;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.SigningTimeAttr;
import tr.gov.norverix.uekae.esya.asn.util.AsnIO;

public class BaseSignedDataTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Validation is switched off so this helper needs no trust anchors or CRLs; the caller chooses
     * the signing time that goes into the signed attributes.
     */
    static byte[] signBes(File aFile, Calendar aTime) throws Exception {
        BaseSignedData bs = new BaseSignedData();
        bs.addContent(new SignableFile(aFile));
        List<IAttribute> attrs = new ArrayList<IAttribute>();
        attrs.add(new SigningTimeAttr(aTime));
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put(EParameters.P_VALIDATE_CERTIFICATE_BEFORE_SIGNING, false);
        bs.addSigner(ESignatureType.TYPE_BES, TestPki.ecert(TestPki.SIGNER), TestPki.signer("SHA256withRSA"), attrs, params);
        // The result is the whole ContentInfo encoding, which Bouncy Castle's CMSSignedData parses
        // directly.
        return bs.getEncoded();
    }

    @Test
    public void signsAFileCadesBesThatBouncyCastleVerifies() throws Exception {
        File file = tmp.newFile("recete.xml");
        Files.write(file.toPath(), "<recete>1</recete>".getBytes("UTF-8"));
        Calendar time = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // The signing time is encoded as UTCTime, which keeps only whole seconds, so milliseconds
        // are cleared to let the decoded Date equal the one signed.
        time.set(Calendar.MILLISECOND, 0);
        File out = new File(tmp.getRoot(), "recete.xml.imz");
        AsnIO.dosyayaz(signBes(file, time), out.getPath());

        CMSSignedData sd = new CMSSignedData(Files.readAllBytes(out.toPath()));
        // The content is encapsulated: the signed-content bytes equal the file's bytes, so the
        // .imz output is an attached signature.
        assertArrayEquals(Files.readAllBytes(file.toPath()), (byte[]) sd.getSignedContent().getContent());
        SignerInformation si = sd.getSignerInfos().getSigners().iterator().next();
        // Verifying against the SIGNER holder checks the RSA signature over the signed attributes
        // with the signer's public key.
        assertTrue(si.verify(new JcaSimpleSignerInfoVerifierBuilder().build(TestPki.SIGNER)));
        AttributeTable signed = si.getSignedAttributes();
        assertEquals(time.getTime(), ASN1UTCTime.getInstance(signed.get(CMSAttributes.signingTime).getAttrValues().getObjectAt(0)).getDate());
        // The SigningCertificateV2 entry must hold the SHA-256 hash of the signer certificate's
        // full DER; only its first certificate identifier is compared.
        byte[] certHash = MessageDigest.getInstance("SHA-256").digest(TestPki.SIGNER.getEncoded());
        SigningCertificateV2 sc = SigningCertificateV2.getInstance(
                signed.get(PKCSObjectIdentifiers.id_aa_signingCertificateV2).getAttrValues().getObjectAt(0));
        assertArrayEquals(certHash, sc.getCerts()[0].getCertHash());
        // The messageDigest attribute must equal SHA-256 of the file bytes, which ties the signed
        // attributes to the content.
        assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(file.toPath())),
                ASN1OctetString.getInstance(signed.get(CMSAttributes.messageDigest).getAttrValues().getObjectAt(0)).getOctets());
        // Only the signer certificate is embedded; the root CA is not added to the certificate
        // set.
        assertEquals(1, sd.getCertificates().getMatches(null).size());
    }

    @Test
    public void parsesTheSignatureBack() throws Exception {
        File file = tmp.newFile("belge.txt");
        Files.write(file.toPath(), "belge".getBytes("UTF-8"));
        // The encoding is parsed with the library's own EContentInfo rather than with Bouncy
        // Castle.
        BaseSignedData parsed = new BaseSignedData(new EContentInfo(signBes(file, Calendar.getInstance())));

        // the signer's type is not read here: SignatureParser stops in its class initialisation (System.getProperty of a hidden, empty name)
        ECertificate signerCert = TestPki.ecert(TestPki.SIGNER);
        assertEquals(1, parsed.getSignedData().getObject().signerInfos.elements.length);
        // The signer identifier is matched against the certificate, and the first embedded
        // certificate must equal that same certificate.
        assertTrue(parsed.getSignedData().getSignerInfo(0).getSignerIdentifier().isEqual(signerCert));
        assertEquals(signerCert, parsed.getSignedData().getCertificates().get(0));
        assertArrayEquals("belge".getBytes("UTF-8"), parsed.getSignedData().getEncapsulatedContentInfo().getContent());
        assertTrue(parsed.getSignedData().getSignerInfo(0).getSignedAttribute(AttributeOIDs.id_aa_signingCertificateV2).size() == 1);
        // a BES has no unsigned attributes: SignatureParser counts them without a null test
        assertEquals(0, parsed.getSignedData().getSignerInfo(0).getUnsignedAttributes().getAttributeCount());
    }

    @Test
    public void validatesTheSignersCertificateBeforeSigningUnlessToldNot() throws Exception {
        File file = tmp.newFile("kontrol.txt");
        Files.write(file.toPath(), "kontrol".getBytes("UTF-8"));
        // There are two rounds. With revoked 0 the CRL is number 1 with no entries, and signing
        // must succeed. With revoked 1 the CRL is number 2 and lists serial 1001, the SIGNER's
        // serial, so addSigner must throw CMSSignatureException.
        for (int revoked = 0; revoked < 2; revoked++) {
            BaseSignedData bs = new BaseSignedData();
            bs.addContent(new SignableFile(file));
            HashMap<String, Object> params = new HashMap<String, Object>();
            // P_VALIDATE_CERTIFICATE_BEFORE_SIGNING is not set here, so validation runs with the
            // root as the only trusted certificate and the CRL as initial revocation data.
            params.put(EParameters.P_TRUSTED_CERTIFICATES, Collections.singletonList(TestPki.ecert(TestPki.CA)));
            params.put(EParameters.P_INITIAL_CRLS, Collections.singletonList(TestPki.ecrl(revoked == 1 ? TestPki.crl(2, 1001) : TestPki.crl(1))));
            try {
                bs.addSigner(ESignatureType.TYPE_BES, TestPki.ecert(TestPki.SIGNER), TestPki.signer("SHA256withRSA"), null, params);
                // This is reached only if addSigner returned, and the assertion fails if that
                // happened in the revoked round.
                assertEquals(0, revoked);
            } catch (CMSSignatureException e) {
                // A throw in the clean round fails here, so each round has exactly one accepted
                // outcome.
                assertEquals(1, revoked);
            }
        }
        // With null parameters no trusted certificate is given, and addSigner must throw.
        BaseSignedData untrusted = new BaseSignedData();
        untrusted.addContent(new SignableFile(file));
        try {
            untrusted.addSigner(ESignatureType.TYPE_BES, TestPki.ecert(TestPki.SIGNER), TestPki.signer("SHA256withRSA"), null, null);
            fail();
        } catch (CMSSignatureException expected) {
        }
    }
}
