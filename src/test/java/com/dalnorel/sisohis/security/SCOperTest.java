package com.dalnorel.sisohis.security;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.security.KeyPair;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.util.Vector;

import org.junit.Test;

import tr.gov.norverix.uekae.esya.api.smartcard.SoftHsm;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCard;

public class SCOperTest {

    @Test
    public void readsKeyStoreOfSoftHsmAndSigns() throws Exception {
        SoftHsm.init();
        SmartCard card = new SmartCard(SoftHsm.TYPE);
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
        // The module paths are written in SCOper; the test points its first Linux entry at SoftHSM.
        Field f = SCOper.class.getDeclaredField("linx_provider");
        f.setAccessible(true);
        ((Vector<String>) f.get(op)).set(0, SoftHsm.LIBRARY);
        assertEquals(0, op.initProvider());
        assertEquals(0, op.login(SoftHsm.PIN));
        assertTrue(op.getAliases().contains("scoper"));
        assertEquals(cert, op.getCert("scoper"));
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
}
