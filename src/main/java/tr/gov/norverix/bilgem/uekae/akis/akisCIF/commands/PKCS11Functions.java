/*
 * Offers a small session API over PC/SC readers: list readers as 1-based slot numbers, open a
 * session on one, log in with a PIN, and read signing certificates. openSession must run first,
 * because it stores the transmitter and command object that login, getSignatureCertificates and
 * closeSession use. It picks the command set from the card's ATR via CIFFactory, then selects the
 * master file and the DF named "PKCS-15", so later relative reads resolve under that DF. Serial
 * numbers of signing certificates are recorded in serialCertID while the certificates are read.
 */
package tr.gov.norverix.bilgem.uekae.akis.akisCIF.commands;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.security.Signature;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.smartcardio.CardException;
import javax.smartcardio.CardTerminal;
import javax.smartcardio.CardTerminals;
import javax.smartcardio.TerminalFactory;

import tr.gov.norverix.bilgem.uekae.akis.akisCIF.akisExceptions.AkisException;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.akisExceptions.CardErrorCodes;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.akisExceptions.UnsupportedVersionException;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.functions.CommandTransmitterPCSC;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.functions.Conversions;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.functions.ICommandTransmitter;

public class PKCS11Functions {

    protected TerminalFactory terminalFact;
    protected ICommandTransmitter card;
    protected AbstractAkisCommands commands;
    /**
     * Maps the hex string of a certificate's serial number to its 1-based position among the files
     * read by getSignatureCertificates.
     */
    protected Hashtable<String, Integer> serialCertID = new Hashtable<>();
    protected Hashtable<String, Integer> serialKeyID = new Hashtable<>();

    public PKCS11Functions() throws CertificateException {
        terminalFact = TerminalFactory.getDefault();
    }

    /**
     * Slot numbers run from 1 to n in reader-list order; e.g. three readers give {1, 2, 3}, and no
     * readers give an empty array.
     */
    public long[] getSlotList() throws CardException {
        CardTerminals terminals = terminalFact.terminals();
        List<CardTerminal> terminalList = terminals.list();
        long[] slots = new long[terminalList.size()];
        for (int i = 0; i < terminalList.size(); i++) {
            slots[i] = i + 1;
        }
        return slots;
    }

    public CardTerminal[] getTerminalList() throws CardException {
        CardTerminals terminals = terminalFact.terminals();
        List<CardTerminal> terminalList = terminals.list();
        return terminalList.toArray(new CardTerminal[0]);
    }

    public void openSession(long slot) throws CardException, AkisException, Exception {
        CardTerminals terminals = terminalFact.terminals();
        List<CardTerminal> terminalList = terminals.list();
        // Converts the 1-based slot back to a list index; slot 0, or a slot above the reader
        // count, makes List.get throw IndexOutOfBoundsException. The reader list is fetched again
        // here, so it can differ from the one getSlotList saw.
        openSession(new CommandTransmitterPCSC(terminalList.get((int) slot - 1), false));
    }

    public void openSession(ICommandTransmitter card) throws CardException, AkisException, Exception {
        this.card = card;
        // The order matters: the factory needs the card's ATR, then the MF is selected before the
        // DF by name.
        commands = CIFFactory.getAkisCIFInstance(card);
        commands.selectMF();
        try {
            commands.selectDFByName("PKCS-15".getBytes("ASCII"));
        } catch (UnsupportedEncodingException ex) {
            throw new RuntimeException(ex);
        }
    }

    public void closeSession() throws CardException {
        // Needs a prior openSession; otherwise card is null and this throws NullPointerException.
        card.closeCardTerminal();
    }

    public void login(String pin) throws CardException, UnsupportedVersionException {
        // getBytes() with no charset forms the PIN bytes in the platform default encoding.
        commands.verify(pin.getBytes(), false);
    }

    public List<byte[]> getSignatureCertificates() throws CardException, CertificateException {
        // Incremented before each read, so the first file tried is 2F10, then 2F11 and so on.
        byte[] path2 = {0x2F, 0x0F};
        List<byte[]> certs = new ArrayList<byte[]>();
        // Counts every file read successfully, signing or not. If 2F10 is read, 2F11 is absent and
        // 2F12 is read, the serial from 2F12 is stored as 2.
        int certCount = 1;
        int retryCount = 0;
        // stops after three consecutive missing files
        while (true) {
            try {
                path2[1] ++;
                byte[] cert = commands.readFileBySelectingUnderActiveDF(path2);
                // A successful read resets the miss count, so only consecutive misses end the
                // loop; e.g. 2F10 read, then 2F11, 2F12 and 2F13 absent, stops after 2F13.
                retryCount = 0;
                X509Certificate x509 = (X509Certificate) CertificateFactory.getInstance("X.509").
                        generateCertificate(new ByteArrayInputStream(cert));
                boolean[] keyUsage = x509.getKeyUsage();
                // keyUsage[0] is the digitalSignature bit, and a certificate without a key usage
                // extension returns null and is skipped.
                if (keyUsage != null && keyUsage[0])
                {
                    certs.add(cert);
                    serialCertID.put(Conversions.hexBytetoHexString(x509.getSerialNumber().toByteArray()), certCount);
                }
                certCount++;
            } catch (AkisException ex) {
                // Only an absent file counts as a miss. Any other card error, and a
                // CertificateException from parsing a file that is not a certificate, ends the
                // scan by propagating.
                if (ex.getErrorCode() == CardErrorCodes.DOSYA_YOK_HATASI) {
                    retryCount++;
                    if (retryCount > 2) {
                        break;
                    }
                } else {
                    throw ex;
                }
            }
        }
        return certs;
    }
    
    private boolean checkSignature(byte[] signedData, byte[] data, X509Certificate cert, String algorithm) throws Exception {
        // Hyphens are removed, so for example "SHA-256" becomes "SHA256withRSA".
        String newAlgorithm = algorithm.replaceAll("-", "");
        Signature signature = Signature.getInstance(newAlgorithm + "with" +"RSA");
        signature.initVerify(cert);
        signature.update(data);
        return signature.verify(signedData);
    }
}
