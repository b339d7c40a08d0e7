/*
 * Builds CMP messages with BouncyCastle and checks the fields that the ASN.1 PKIMessage and
 * CertReqMsg classes expose after decoding. The first test signs an initialization request and an
 * initialization response under the same header settings, then reads header, body and extra
 * certificates from each. The second test checks a request whose proof of possession is the
 * raVerified choice. roundTrip and print are shared helpers from OCSPResponseTest; roundTrip is
 * given the DER and an empty object.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import static org.junit.Assert.*;
import static tr.gov.norverix.uekae.esya.asn.ocsp.OCSPResponseTest.print;
import static tr.gov.norverix.uekae.esya.asn.ocsp.OCSPResponseTest.roundTrip;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Date;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.cmp.ProtectedPKIMessageBuilder;
import org.bouncycastle.cert.crmf.CertificateRequestMessageBuilder;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.Test;
import tr.gov.norverix.uekae.esya.asn.crmf.CertReqMsg;
import tr.gov.norverix.uekae.esya.asn.crmf.ProofOfPossession;

public class PKIMessageTest {

    @Test
    public void certRequestAndReplyDecodeReadAndReencode() throws Exception {
        KeyPair kp = KeyPairGenerator.getInstance("EC").generateKeyPair();
        X500Name ca = new X500Name("CN=Test CA,C=TR"), user = new X500Name("CN=User,C=TR");
        ContentSigner signer = new JcaContentSignerBuilder("SHA256withECDSA").build(kp.getPrivate());
        // A self-signed CA certificate from a fresh EC key. It goes into the reply as a CA
        // certificate and is attached to both messages as an extra certificate.
        X509CertificateHolder caCert = new JcaX509v3CertificateBuilder(ca, BigInteger.ONE, new Date(0),
                new Date(4102444800000L), ca, kp.getPublic()).build(signer);
        org.bouncycastle.asn1.cmp.CMPCertificate bcCert = new org.bouncycastle.asn1.cmp.CMPCertificate(caCert.toASN1Structure());

        // Request id 5 must come back as certReqId. Because the request key signs the proof of
        // possession, the decoded pop must be the signature choice.
        CertificateRequestMessageBuilder crb = new CertificateRequestMessageBuilder(BigInteger.valueOf(5)).setSubject(user)
                .setPublicKey(caCert.getSubjectPublicKeyInfo()).setProofOfPossessionSigningKeySigner(signer);
        org.bouncycastle.asn1.cmp.PKIBody ir = new org.bouncycastle.asn1.cmp.PKIBody(org.bouncycastle.asn1.cmp.PKIBody.TYPE_INIT_REQ,
                new org.bouncycastle.asn1.crmf.CertReqMessages(crb.build().toASN1Structure()));
        // The response answers request 5 with status granted and carries the certificate itself
        // rather than an encrypted one. granted decodes as status value 0.
        org.bouncycastle.asn1.cmp.CertResponse cr = new org.bouncycastle.asn1.cmp.CertResponse(new ASN1Integer(5),
                new org.bouncycastle.asn1.cmp.PKIStatusInfo(org.bouncycastle.asn1.cmp.PKIStatus.granted),
                new org.bouncycastle.asn1.cmp.CertifiedKeyPair(new org.bouncycastle.asn1.cmp.CertOrEncCert(bcCert)), null);
        org.bouncycastle.asn1.cmp.PKIBody ip = new org.bouncycastle.asn1.cmp.PKIBody(org.bouncycastle.asn1.cmp.PKIBody.TYPE_INIT_REP,
                new org.bouncycastle.asn1.cmp.CertRepMessage(new org.bouncycastle.asn1.cmp.CMPCertificate[] { bcCert },
                        new org.bouncycastle.asn1.cmp.CertResponse[] { cr }));

        byte[][] msgs = new byte[2][];
        org.bouncycastle.asn1.cmp.PKIBody[] bodies = { ir, ip };
        // Both bodies get identical headers, each signed by the CA key. Each has sender user,
        // recipient CA, a fixed message time, transaction id {9, 9}, free text "test" and one
        // extra certificate.
        for (int i = 0; i < 2; i++) {
            msgs[i] = new ProtectedPKIMessageBuilder(new GeneralName(user), new GeneralName(ca)).setBody(bodies[i])
                    .setMessageTime(new Date(1710000000000L)).setTransactionID(new byte[] { 9, 9 }).setFreeText(
                            new org.bouncycastle.asn1.cmp.PKIFreeText("test")).addCMPCertificate(caCert).build(signer)
                    .toASN1Structure().getEncoded();
        }

        PKIMessage req = roundTrip(msgs[0], new PKIMessage());
        assertTrue(print(req).length() > 0);
        assertEquals(PKIBody._IR, req.body.getChoiceID());
        // The message time, given in epoch milliseconds, must come back as a GeneralizedTime
        // string.
        assertEquals("20240309160000Z", req.header.messageTime.value);
        assertArrayEquals(new byte[] { 9, 9 }, req.header.transactionID.value);
        assertEquals("test", req.header.freeText.elements[0].value);
        // The decoded body element is the ASN.1 crmf CertReqMessages class, not BouncyCastle's, so
        // it is cast by its full name.
        CertReqMsg crm = ((tr.gov.norverix.uekae.esya.asn.crmf.CertReqMessages) req.body.getElement()).elements[0];
        assertEquals(5, crm.certReq.certReqId.value);
        assertNotNull(crm.certReq.certTemplate.subject);
        assertNotNull(crm.certReq.certTemplate.publicKey);
        assertEquals(ProofOfPossession._SIGNATURE, crm.pop.getChoiceID());
        // One certificate was added with addCMPCertificate, so extraCerts must hold exactly one
        // element.
        assertEquals(1, req.extraCerts.elements.length);

        PKIMessage rep = roundTrip(msgs[1], new PKIMessage());
        assertTrue(print(rep).length() > 0);
        assertEquals(PKIBody._IP, rep.body.getChoiceID());
        // Body choice _IP carries a CertRepMessage whose caPubs and response list each hold the
        // one element built above.
        CertRepMessage crep = (CertRepMessage) rep.body.getElement();
        assertEquals(1, crep.caPubs.elements.length);
        CertResponse resp = crep.response.elements[0];
        assertEquals(0, resp.status.status.value);
        assertEquals(CertOrEncCert._CERTIFICATE, resp.certifiedKeyPair.certOrEncCert.getChoiceID());
    }

    @Test
    public void certReqMsgWithRaVerifiedProofDecodesAndReencodes() throws Exception {
        // The request has id 5, a template holding only a subject, and no controls.
        org.bouncycastle.asn1.crmf.CertRequest req = new org.bouncycastle.asn1.crmf.CertRequest(5,
                new org.bouncycastle.asn1.crmf.CertTemplateBuilder().setSubject(new X500Name("CN=User,C=TR")).build(), null);
        // ProofOfPossession built with no arguments is the raVerified choice, which has no content
        // of its own.
        byte[] der = new org.bouncycastle.asn1.crmf.CertReqMsg(req, new org.bouncycastle.asn1.crmf.ProofOfPossession(), null)
                .getEncoded("DER");

        CertReqMsg msg = roundTrip(der, new CertReqMsg());
        assertEquals(ProofOfPossession._RAVERIFIED, msg.pop.getChoiceID());
    }
}
