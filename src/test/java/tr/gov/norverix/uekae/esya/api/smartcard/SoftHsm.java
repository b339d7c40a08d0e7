/*
 * Prepares one shared software PKCS#11 token for the smart-card tests and provides helpers to find
 * its slot, create RSA key pairs and build self-signed signing certificates. init() has to run
 * before the card library is used. It rewrites the config file named by SOFTHSM2_CONF, wipes and
 * recreates the token folder beside that file, initialises a token with the fixed label and PINs,
 * and registers the library path for the card type. After it succeeds once, a static flag makes
 * later calls in the same JVM return immediately.
 */
package tr.gov.norverix.uekae.esya.api.smartcard;

import java.io.File;
import java.io.FileWriter;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.util.Date;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.CardType;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.ISmartCard;

/** A SoftHSM token for the tests: SOFTHSM2_CONF (set by the pom) names the config this writes before first use. */
public final class SoftHsm {
    /**
     * The library path that init() registers for TYPE.
     */
    public static final String LIBRARY = "/usr/lib/softhsm/libsofthsm2.so";
    public static final String LABEL = "test-token", SO_PIN = "87654321", PIN = "1234";
    public static final CardType TYPE = CardType.SAFENET;
    /**
     * Read and set only inside synchronized init(), so it is guarded by the class lock.
     */
    private static boolean ready;

    public static synchronized void init() throws Exception {
        if (ready)
            return;
        // new File(null) throws NullPointerException, so init fails at once if SOFTHSM2_CONF is
        // not set.
        File conf = new File(System.getenv("SOFTHSM2_CONF"));
        File tokens = new File(conf.getParentFile(), "softhsm-tokens");
        // Old tokens are deleted so that slot() finds only the token created in this run.
        if (tokens.exists())
            new ProcessBuilder("rm", "-rf", tokens.getPath()).start().waitFor();
        tokens.mkdirs();
        try (FileWriter w = new FileWriter(conf)) {
            // The config sends tokens to the fresh folder and stores them with the file backend.
            w.write("directories.tokendir = " + tokens.getAbsolutePath() + "\nobjectstore.backend = file\nlog.level = ERROR\n");
        }
        // --free places the token in the first free slot, and inheritIO shows the tool's output in
        // the test log.
        Process p = new ProcessBuilder("softhsm2-util", "--init-token", "--free", "--label", LABEL, "--so-pin", SO_PIN, "--pin", PIN)
                .inheritIO().start();
        // A nonzero exit aborts init and leaves ready false, so the next call tries again.
        if (p.waitFor() != 0)
            throw new IllegalStateException("softhsm2-util failed");
        // The property key is CardType.LIBRARY_SETTING followed by TYPE's string form.
        System.setProperty(CardType.LIBRARY_SETTING + TYPE, LIBRARY);
        ready = true;
    }

    /**
     * Returns the first slot whose token label, trimmed, equals LABEL, and throws if there is
     * none.
     */
    public static long slot(ISmartCard card) throws Exception {
        for (long slot : card.getTokenPresentSlotList())
            if (new String(card.getTokenInfo(slot).label).trim().equals(LABEL))
                return slot;
        throw new IllegalStateException("no token " + LABEL);
    }

    public static KeyPair rsa() throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        // Returns a fresh 2048-bit RSA pair on each call.
        g.initialize(2048);
        return g.generateKeyPair();
    }

    public static X509Certificate certificate(String cn, KeyPair kp) throws Exception {
        X500Name name = new X500Name("CN=" + cn);
        // The serial comes from System.nanoTime(); validity starts one minute back so the
        // certificate is already valid despite small clock differences, and ends one day ahead.
        JcaX509v3CertificateBuilder b = new JcaX509v3CertificateBuilder(name, BigInteger.valueOf(System.nanoTime()),
                new Date(System.currentTimeMillis() - 60000), new Date(System.currentTimeMillis() + 86400000L), name, kp.getPublic());
        // The key usage extension is marked critical and allows only digitalSignature and
        // nonRepudiation.
        b.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.digitalSignature | KeyUsage.nonRepudiation));
        return new JcaX509CertificateConverter().getCertificate(b.build(new JcaContentSignerBuilder("SHA256withRSA").build(kp.getPrivate())));
    }
}
