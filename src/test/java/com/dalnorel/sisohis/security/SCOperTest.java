/*
 * Tests SCOper against the module in SoftHsm.LIBRARY instead of a card, by rewriting the private
 * Linux module list linx_provider through reflection before initProvider. The tests import a key
 * and certificate and sign with the token's key, check the return codes when no listed module
 * exists, validate certificates against a CA built in the test, and read the holder's CN. In each
 * use, initProvider comes first, then login, then key store calls and finally logout; 0 marks
 * success.
 */
package com.dalnorel.sisohis.security;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Vector;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.Test;

import tr.gov.norverix.uekae.esya.api.smartcard.SoftHsm;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCard;

public class SCOperTest {

    @Test
    public void readsKeyStoreOfSoftHsmAndSigns() throws Exception {
        SoftHsm.init();
        SmartCard card = new SmartCard(SoftHsm.TYPE);
        // The key and certificate are imported through a separate SmartCard session on the token's
        // slot.
        long session = card.openSession(SoftHsm.slot(card));
        KeyPair kp = SoftHsm.rsa();
        X509Certificate cert = SoftHsm.certificate("SCOper", kp);
        try {
            card.login(session, SoftHsm.PIN);
            card.importCertificateAndKey(session, "scoper", "scoper", kp.getPrivate(), cert);
            card.logout(session);
        } finally {
            card.closeSession(session);
        }

        SCOper op = new SCOper();
        // Only the first Linux entry is changed, to the SoftHsm library.
        linux(op).set(0, SoftHsm.LIBRARY);
        assertEquals(0, op.initProvider());
        assertEquals(0, op.login(SoftHsm.PIN));
        assertTrue(op.getAliases().contains("scoper"));
        assertEquals(cert, op.getCert("scoper"));
        // Signs with the token's provider and verifies with the default provider, using the
        // certificate's public key.
        Signature s = Signature.getInstance("SHA256withRSA", op.getKs().getProvider());
        s.initSign(op.getPK("scoper"));
        s.update(new byte[] {1, 2, 3});
        byte[] sig = s.sign();
        Signature v = Signature.getInstance("SHA256withRSA");
        v.initVerify(cert);
        v.update(new byte[] {1, 2, 3});
        assertTrue(v.verify(sig));
        op.logout();
    }

    @Test
    public void initProviderReturnsOneWhenNoListedModuleIsThere() throws Exception {
        SCOper op = new SCOper();
        Vector<String> paths = linux(op);
        for (int i = 0; i < paths.size(); i++)
            paths.set(i, "target/yok/" + i + ".so");
        assertEquals(1, op.initProvider());
        // With no provider loaded, login returns 1 as well.
        assertEquals(1, op.login("12345"));
    }

    @Test
    public void checksTheHoldersCertificateAgainstTheCa() throws Exception {
        KeyPair ca = SoftHsm.rsa(), kp = SoftHsm.rsa();
        long now = System.currentTimeMillis(), day = 86400000L;
        // kok is self-signed with the ca pair; ocsp and kart are signed by it.
        X509Certificate kok = issued("Kok CA", ca, ca, now - day, now + day);
        X509Certificate ocsp = issued("Kok OCSP", ca, SoftHsm.rsa(), now - day, now + day);
        X509Certificate kart = issued("Kart Sahibi", ca, kp, now - day, now + day);
        // The CA's OCSP certificate is there, but the holder's certificate names no responder: no revocation check.
        assertEquals(2, new SCOper().isCertValidWithRevoc(new X509Certificate[] {kok}, new X509Certificate[] {ocsp}, kart, new X509Certificate[] {kart}));
        // One that the CA did not sign is not trusted, whatever the revocation check.
        X509Certificate sahte = issued("Kart Sahibi", SoftHsm.rsa(), kp, now - day, now + day);
        // The certificate carries the CA's issuer name but was signed with another key, so the
        // result is 3.
        assertEquals(3, new SCOper().isCertValidWithRevoc(new X509Certificate[] {kok}, new X509Certificate[] {ocsp}, sahte, new X509Certificate[] {sahte}));
        // A certificate since run out is checked at the date asked for, when it was valid.
        X509Certificate eski = issued("Kart Sahibi", ca, kp, now - 3 * day, now - day);
        // eski was valid from three days ago until one day ago, so the date two days back falls
        // inside that window and the result is 0.
        assertEquals(0, new SCOper().isCertValid(kok, eski, new X509Certificate[] {eski}, new Date(now - 2 * day)));
    }

    /**
     * The issuer name is always CN=Kok CA, whichever key signs; the serial comes from nanoTime so
     * that each certificate differs.
     */
    private static X509Certificate issued(String cn, KeyPair ca, KeyPair kp, long from, long to) throws Exception {
        return new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(new X500Name("CN=Kok CA"),
                BigInteger.valueOf(System.nanoTime()), new Date(from), new Date(to), new X500Name("CN=" + cn), kp.getPublic())
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(ca.getPrivate())));
    }

    @Test
    public void subjectCnIsTheHoldersNotTheIssuers() throws Exception {
        SoftHsm.init();
        KeyPair ca = SoftHsm.rsa(), kp = SoftHsm.rsa();
        // The issuer is Kok CA and the subject is Kart Sahibi, valid from a minute ago for one
        // day.
        X509Certificate cert = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(new X500Name("CN=Kok CA"),
                BigInteger.ONE, new Date(System.currentTimeMillis() - 60000), new Date(System.currentTimeMillis() + 86400000L),
                new X500Name("CN=Kart Sahibi"), kp.getPublic()).build(new JcaContentSignerBuilder("SHA256withRSA").build(ca.getPrivate())));
        SCOper op = new SCOper();
        linux(op).set(0, SoftHsm.LIBRARY);
        assertEquals(0, op.initProvider());
        assertEquals(0, op.login(SoftHsm.PIN));
        // As on a card, the token holds the one holder's key and certificate.
        for (Object alias : op.getAliases())
            op.getKs().deleteEntry((String) alias);
        // The holder's entry is written with a null password and a one-certificate chain.
        op.getKs().setKeyEntry("sahip", kp.getPrivate(), null, new Certificate[] {cert});
        // SCOper is logged out and started again before getSubjectCN, so the read goes through a
        // fresh initProvider and login.
        op.logout();
        assertEquals(0, op.initProvider());
        assertEquals(0, op.login(SoftHsm.PIN));
        // The subject's CN is expected, not the issuer's Kok CA.
        assertEquals("Kart Sahibi", op.getSubjectCN());
        op.logout();
    }

    /** The module paths are written in SCOper; the tests point its Linux entries elsewhere. */
    @SuppressWarnings("unchecked")
    private static Vector<String> linux(SCOper op) throws Exception {
        // linx_provider is private, so it is opened through reflection; the Vector returned is the
        // one inside op, and changes to it take effect.
        Field f = SCOper.class.getDeclaredField("linx_provider");
        f.setAccessible(true);
        return (Vector<String>) f.get(op);
    }
}
