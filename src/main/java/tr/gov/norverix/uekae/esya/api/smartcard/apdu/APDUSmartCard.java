/*
 * Adds APDU-level card access on top of PKCS11Functions. Terminals come from a TerminalHandler,
 * and a session is opened over a command transmitter, with secure messaging switched on unless it
 * was disabled first. getSigner maps a certificate's serial to a key number and returns a signer
 * bound to it. The session lives in the inherited card and commands fields; closeSession clears
 * both, and each signer checks them before every signing.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu;

import java.security.MessageDigest;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.spec.AlgorithmParameterSpec;

import javax.smartcardio.CardException;
import javax.smartcardio.CardTerminal;

import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1OpenType;

import tr.gov.norverix.bilgem.uekae.akis.akisCIF.akisExceptions.UnsupportedVersionException;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.commands.PKCS11Functions;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.functions.CommandTransmitterPCSC;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.functions.Conversions;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.functions.ICommandTransmitter;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.crypto.Algorithms;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.asn.pkcs12.DigestInfo;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
 * An AKIS card reached by APDUs (no PKCS#11 module): terminals from a TerminalHandler, the command
 * set chosen by CIFFactory, certificates read from the PKCS-15 DF and signing with the card's key.
 * The key of a certificate is the one with the same number as its file (2F10 is key 1).
 */
public class APDUSmartCard extends PKCS11Functions
{
    /**
     * The source of getTerminalList, set at construction.
     */
    protected TerminalHandler mTerminalHandler;
    /**
     * Read only when a session opens, so changing it affects the next openSession, not the current
     * one.
     */
    protected boolean mDisableSecureMessaging = false;

    public APDUSmartCard(TerminalHandler terminalHandler) throws CertificateException
    {
        super();
        mTerminalHandler = terminalHandler;
    }

    public void setDisableSecureMessaging(boolean disable)
    {
        mDisableSecureMessaging = disable;
    }

    @Override
    public CardTerminal[] getTerminalList()
    {
        return mTerminalHandler.getCardTerminals();
    }

    public void openSession(CardTerminal terminal) throws Exception
    {
        // Wraps the javax.smartcardio terminal in the PCSC transmitter and goes through the
        // overriding openSession below.
        openSession(new CommandTransmitterPCSC(terminal, false));
    }

    @Override
    public void openSession(ICommandTransmitter transmitter) throws Exception
    {
        super.openSession(transmitter);
        // Secure messaging starts right after the superclass sets up the session, before any other
        // command is sent.
        if (!mDisableSecureMessaging)
            commands.activateSecureMsging();
    }

    public boolean isSessionActive()
    {
        // True only between a successful openSession and closeSession.
        return card != null && commands != null;
    }

    public void logout() throws CardException, UnsupportedVersionException
    {
        // Call only while a session is open, since commands is null otherwise.
        commands.logout();
    }

    @Override
    public void closeSession() throws CardException
    {
        // Once this returns normally, both fields are null and isSessionActive is false; a second
        // call does nothing.
        if (card != null)
            card.closeCardTerminal();
        card = null;
        commands = null;
    }

    public BaseSigner getSigner(X509Certificate certificate, String signatureAlgorithm) throws ESYAException
    {
        // The lookup key is the hex form of the serial's two's-complement bytes. For example,
        // serial 200 gives the bytes 00 C8, because toByteArray adds a sign byte, so keys in
        // serialCertID must be built the same way.
        String serial = Conversions.hexBytetoHexString(certificate.getSerialNumber().toByteArray());
        try
        {
            // The card's signature certificates are read only when the serial is not yet known,
            // which needs an open session. Any failure from that read becomes an ESYAException.
            if (!serialCertID.containsKey(serial))
                getSignatureCertificates();
        }
        catch (Exception e)
        {
            throw new ESYAException(e);
        }
        // A serial still missing after the read means there is no key for this certificate.
        Integer keyId = serialCertID.get(serial);
        if (keyId == null)
            throw new ESYAException("No signing key on the card for certificate " + serial);
        // byteValue keeps only the low 8 bits of the key number.
        return new CardSigner(keyId.byteValue(), signatureAlgorithm);
    }

    /**
     * Hashes the data and has the card sign its DigestInfo (PKCS#1 v1.5 padding is done on the card).
     */
    protected class CardSigner implements BaseSigner
    {
        private final byte mKeyId;
        private final String mAlgorithm;

        CardSigner(byte keyId, String algorithm)
        {
            mKeyId = keyId;
            mAlgorithm = algorithm;
        }

        @Override
        public byte[] sign(byte[] data) throws ESYAException
        {
            // Checked on every call, because the session can be closed after the signer was made.
            if (!isSessionActive())
                throw new ESYAException("No open session on the card");
            try
            {
                byte[] toSign = data;
                // For plain RSA the input is signed as given, so the caller must supply bytes that
                // are already prepared. For any other algorithm, the data is first hashed with
                // that algorithm's digest and wrapped in a DigestInfo.
                if (!Algorithms.SIGNATURE_RSA.equals(mAlgorithm))
                    toSign = digestInfo(Algorithms.getDigestAlgOfSignatureAlg(mAlgorithm), data);
                return commands.sign(toSign, mKeyId);
            }
            catch (ESYAException e)
            {
                // Rethrown as it is so it is not wrapped twice; any other failure becomes an
                // ESYAException.
                throw e;
            }
            catch (Exception e)
            {
                throw new ESYAException(e);
            }
        }

        @Override
        public AlgorithmParameterSpec getAlgorithmParameterSpec()
        {
            // This signer gives no extra algorithm parameters.
            return null;
        }

        @Override
        public String getSignatureAlgorithmName()
        {
            return mAlgorithm;
        }
    }

    /**
     * Hashes the data and DER-encodes a DigestInfo holding the algorithm OID with NULL parameters
     * and the digest. The name is matched against the DigestAlg names ignoring case, and a name
     * that matches none throws ESYAException.
     */
    protected static byte[] digestInfo(String digestName, byte[] data) throws Exception
    {
        for (DigestAlg alg : DigestAlg.values())
        {
            if (alg.getName().equalsIgnoreCase(digestName))
            {
                byte[] digest = MessageDigest.getInstance(alg.getName()).digest(data);
                // The bytes 05 00 are the DER encoding of NULL, used here as the algorithm
                // parameters.
                DigestInfo info = new DigestInfo(new AlgorithmIdentifier(alg.getOID(), new Asn1OpenType(new byte[]{0x05, 0x00})), digest);
                Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
                info.encode(buffer, true);
                return buffer.getMsgCopy();
            }
        }
        throw new ESYAException("Unknown digest algorithm: " + digestName);
    }
}
