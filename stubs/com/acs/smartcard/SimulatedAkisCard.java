// Stand-in for the AKIS smart card in the reader: an RSA key and a self-made certificate (Bouncy Castle) made at its
// start, the PKCS-15 DF holding the certificate file, a PIN with a try counter (PIN: system property acs.simcard.pin),
// and answers to the APDUs the AKIS command classes send: SELECT, READ BINARY, VERIFY, MSE, PSO sign, logout.
package com.acs.smartcard;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.interfaces.RSAPrivateKey;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.smartcardio.CommandAPDU;

final class SimulatedAkisCard {

    private static final int MAX_TRIES = 3;
    private static final byte[] MF = {0x3F, 0x00};
    private static final byte[] DF_FID = {0x50, 0x15};
    private static final byte[] DF_NAME = "PKCS-15".getBytes(StandardCharsets.US_ASCII);
    private static final byte[] SIGN_CERT_FID = {0x2F, 0x10};
    private static final byte SIGN_KEY_ID = 1;
    // historical bytes 80 01 'UEKAE' 13 12: the version code 0x1312
    private static final byte[] ATR = withTck(new byte[] {0x3B, (byte) 0x89, (byte) 0x80, 0x01,
            (byte) 0x80, 0x01, 0x55, 0x45, 0x4B, 0x41, 0x45, 0x13, 0x12});

    /**
     * A single card serves every Reader instance, so two readers opened on different devices share
     * one card, with its PIN try counter, selected file and login state, unlike physical cards,
     * which each sit in their own reader.
     */
    private static SimulatedAkisCard sCard;

    private final byte[] mPin;
    private final Map<String, byte[]> mEFs = new HashMap<>();
    private final Map<Byte, PrivateKey> mKeys = new HashMap<>();
    private int mTriesLeft = MAX_TRIES;

    private boolean mInDF;
    private byte[] mCurrentEF;
    private boolean mVerified;
    private PrivateKey mSelectedKey;

    static synchronized SimulatedAkisCard get() {
        if (sCard == null) {
            sCard = new SimulatedAkisCard();
        }
        return sCard;
    }

    private SimulatedAkisCard() {
        mPin = System.getProperty("acs.simcard.pin", "123456").getBytes(StandardCharsets.US_ASCII);
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            // The key pair, and with it the certificate, is new in each process, unlike a card's
            // stored key, so a signature made in one run does not verify against the certificate
            // read in another run.
            KeyPair keyPair = generator.generateKeyPair();
            X500Name subject = new X500Name(System.getProperty("acs.simcard.subject",
                    "C=TR, SERIALNUMBER=10000000146, CN=Deneme Kullanici"));
            long now = System.currentTimeMillis();
            JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(subject,
                    BigInteger.valueOf(now), new Date(now - 86400000L), new Date(now + 365L * 86400000L), subject,
                    keyPair.getPublic());
            builder.addExtension(Extension.keyUsage, true,
                    new KeyUsage(KeyUsage.digitalSignature | KeyUsage.nonRepudiation));
            byte[] certificate = builder.build(new JcaContentSignerBuilder("SHA256withRSA")
                    .build(keyPair.getPrivate())).getEncoded();
            // The DF holds only the signing certificate file, without the ODF and TokenInfo files
            // that a PKCS-15 application keeps, so selecting any other file id inside the DF
            // answers 6A82.
            mEFs.put(key(SIGN_CERT_FID), certificate);
            mKeys.put(SIGN_KEY_ID, keyPair.getPrivate());
        } catch (Exception e) {
            throw new IllegalStateException("The simulated card could not be made", e);
        }
    }

    synchronized byte[] reset() {
        mInDF = false;
        mCurrentEF = null;
        mVerified = false;
        mSelectedKey = null;
        return ATR.clone();
    }

    synchronized byte[] process(byte[] apdu) {
        CommandAPDU command;
        try {
            command = new CommandAPDU(apdu);
        } catch (IllegalArgumentException e) {
            return sw(0x6700);
        }
        byte[] data = command.getData();
        int p1 = command.getP1();
        int p2 = command.getP2();
        switch (command.getINS()) {
            case 0xA4:
                return select(p1, data);
            case 0xB0:
                return readBinary(((p1 & 0x7F) << 8) | p2, command.getNe());
            case 0x20:
                return verify(p2, data);
            case 0x22:
                return manageSecurityEnvironment(p2, data);
            case 0x2A:
                return performSecurityOperation(p1, p2, data);
            case 0x1A:
                mVerified = false;
                return sw(0x9000);
            default:
                return sw(0x6D00);
        }
    }

    private byte[] select(int p1, byte[] data) {
        if (p1 == 0x00 && (data.length == 0 || Arrays.equals(data, MF))) {
            mInDF = false;
            mCurrentEF = null;
            return ok(fcp(MF, null, -1));
        }
        if ((p1 == 0x00 || p1 == 0x01) && Arrays.equals(data, DF_FID) || p1 == 0x04 && Arrays.equals(data, DF_NAME)) {
            mInDF = true;
            mCurrentEF = null;
            return ok(fcp(DF_FID, DF_NAME, -1));
        }
        if (p1 == 0x02 && data.length == 2 && mInDF) {
            byte[] content = mEFs.get(key(data));
            if (content != null) {
                mCurrentEF = content;
                return ok(fcp(data, null, content.length));
            }
        }
        return sw(0x6A82);
    }

    private byte[] readBinary(int offset, int ne) {
        if (mCurrentEF == null) {
            return sw(0x6986);
        }
        if (offset >= mCurrentEF.length) {
            return sw(0x6B00);
        }
        return ok(Arrays.copyOfRange(mCurrentEF, offset, Math.min(mCurrentEF.length, offset + ne)));
    }

    private byte[] verify(int p2, byte[] pin) {
        if (p2 != 0x81) {
            return sw(0x6A88);
        }
        if (mTriesLeft == 0) {
            return sw(0x63C0);
        }
        if (pin.length == 0) {
            return sw(mVerified ? 0x9000 : 0x63C0 | mTriesLeft);
        }
        if (Arrays.equals(pin, mPin)) {
            mTriesLeft = MAX_TRIES;
            mVerified = true;
            return sw(0x9000);
        }
        mTriesLeft--;
        mVerified = false;
        return sw(0x63C0 | mTriesLeft);
    }

    private byte[] manageSecurityEnvironment(int p2, byte[] data) {
        byte keyId = (byte) p2;
        for (int i = 0; i + 1 < data.length; i += 2 + (data[i + 1] & 0xFF)) {
            if (data[i] == (byte) 0x84 && data[i + 1] == 1 && i + 2 < data.length) {
                keyId = data[i + 2];
            }
        }
        mSelectedKey = mKeys.get(keyId);
        return sw(mSelectedKey == null ? 0x6A88 : 0x9000);
    }

    private byte[] performSecurityOperation(int p1, int p2, byte[] data) {
        if (p1 != 0x9E || p2 != 0x9A) {
            return sw(0x6A86);
        }
        if (!mVerified) {
            return sw(0x6982);
        }
        if (mSelectedKey == null) {
            return sw(0x6985);
        }
        if (data.length > ((RSAPrivateKey) mSelectedKey).getModulus().bitLength() / 8 - 11) {
            return sw(0x6700);
        }
        try {
            Signature signature = Signature.getInstance("NONEwithRSA");
            signature.initSign(mSelectedKey);
            signature.update(data);
            return ok(signature.sign());
        } catch (Exception e) {
            return sw(0x6F00);
        }
    }

    private static byte[] fcp(byte[] fid, byte[] name, int size) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (size >= 0) {
            body.writeBytes(new byte[] {(byte) 0x80, 2, (byte) (size >> 8), (byte) size, (byte) 0x82, 1, 1});
        } else {
            body.writeBytes(new byte[] {(byte) 0x82, 1, 0x38});
        }
        body.writeBytes(new byte[] {(byte) 0x83, 2, fid[0], fid[1]});
        if (name != null) {
            body.write(0x84);
            body.write(name.length);
            body.writeBytes(name);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x62);
        out.write(body.size());
        out.writeBytes(body.toByteArray());
        return out.toByteArray();
    }

    private static byte[] ok(byte[] data) {
        byte[] response = Arrays.copyOf(data, data.length + 2);
        response[data.length] = (byte) 0x90;
        return response;
    }

    private static byte[] sw(int sw) {
        return new byte[] {(byte) (sw >> 8), (byte) sw};
    }

    private static String key(byte[] fid) {
        return String.format("%02X%02X", fid[0], fid[1]);
    }

    private static byte[] withTck(byte[] atr) {
        byte tck = 0;
        for (int i = 1; i < atr.length; i++) {
            tck ^= atr[i];
        }
        byte[] full = Arrays.copyOf(atr, atr.length + 1);
        full[atr.length] = tck;
        return full;
    }
}
