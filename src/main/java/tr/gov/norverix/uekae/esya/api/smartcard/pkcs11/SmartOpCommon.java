/*
 * Runs PKCS#11 smart-card operations for SmartOpBackend callers: signing, verification,
 * encryption, decryption, key wrap and unwrap, key pair generation, certificate and data storage,
 * and PIN changes. Static helpers work on a card and session the caller already opened. They
 * locate the key object, build a signature or encryption scheme from the factories using the
 * slot's mechanism list and a key finder, and hand the prepared input and mechanism to the card.
 * Instance methods use the slot, card type and password stored by initialize, so initialize must
 * run first. Each call opens a fresh SmartCard and session, logs in where needed, delegates, and
 * closes the session in a finally block.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11;

import java.awt.Component;
import java.io.IOException;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.KeySpec;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sun.security.pkcs11.wrapper.CK_MECHANISM;
import sun.security.pkcs11.wrapper.PKCS11Exception;

import tr.gov.norverix.uekae.esya.api.common.ESYARuntimeException;
import tr.gov.norverix.uekae.esya.api.common.lcns.LE;
import tr.gov.norverix.uekae.esya.api.common.lcns.LV;
import tr.gov.norverix.uekae.esya.api.smartcard.keyfinder.ModulusFinderFromObjectID;
import tr.gov.norverix.uekae.esya.api.smartcard.keyfinder.PublicKeyFinderWithLabel;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.keytemplate.KeyTemplate;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme.EncryptionSchemeFactory;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme.IEncryptionScheme;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme.ISignatureScheme;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme.SignatureSchemeFactory;

public abstract class SmartOpCommon implements SmartOpBackend {

	private Logger logger = LoggerFactory.getLogger(SmartOpCommon.class);
	
	/**
	 * Slot ID set by initialize. When it is -1, sign, verify, encrypt, decrypt, generateKeyPair
	 * and getPublicKeySpec replace it with the result of findSlotNumber, so later calls reuse that
	 * choice. All other instance methods pass it to openSession as it is.
	 */
	private long slot;
	/**
	 * Passed to every SmartCard built by the instance methods. Methods that check it throw
	 * SmartCardException when it is null, before any card or session is created.
	 */
	private CardType cardType;
	/**
	 * User PIN given to every login call here. It is kept exactly as passed to initialize and
	 * returned unchanged by getPassword.
	 */
	private String password;
	
	/**
	 * Message texts for dialogs and exceptions, each produced once at class initialisation by
	 * decode.
	 */
	private static final String SLOT_SELECTION_TITLE = decode("");
	private static final String WRITE_PUBLIC_LOGIN_MESSAGE = decode("");
	private static final String DECRYPT_BY_SERIAL_NO_CARD_TYPE = decode("");
	private static final String GENERATE_KEY_PAIR_NO_CARD_TYPE = decode("");
	private static final String OBJECT_ALREADY_EXISTS = decode("");
	private static final String LICENSE_ERROR = decode("");
	private static final String PUBLIC_KEY_SPEC_NO_CARD_TYPE = decode("");
	private static final String IMPORT_CERTIFICATE_LOGIN_MESSAGE = decode("");
	private static final String ENCRYPT_NO_CARD_TYPE = decode("");
	private static final String SIGN_BY_SERIAL_NO_CARD_TYPE = decode("");
	private static final String DELETE_PUBLIC_LOGIN_MESSAGE = decode("");
	private static final String VERIFY_NO_CARD_TYPE = decode("");
	private static final String DECRYPT_NO_CARD_TYPE = decode("");
	private static final String OPTION_CANCEL = decode("");
	private static final String UNEXPECTED_OPTION = decode("");
	private static final String NO_TOKEN_PRESENT = decode("");
	private static final String SLOT_SELECTION_CANCELLED = decode("");
	private static final String OPTION_REFRESH = decode("");
	private static final String OPTION_OK = decode("");
	private static final String SIGN_NO_CARD_TYPE = decode("");

	// Messages are stored XOR-masked with a repeating five-value key.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			// k cycles through 0 to 4 with the character index, so the mask applied to a character
			// depends only on its position modulo 5. Because XOR is its own inverse, running
			// decode on its own output gives back the input.
			int k = i % 5;
			chars[i] = (char) (chars[i] ^ (k == 0 ? 123 : k == 1 ? 27 : k == 2 ? 95 : k == 3 ? 61 : 21));
		}
		// intern returns the pooled canonical instance, so equal decoded texts share one String
		// object.
		return new String(chars).intern();
	}
	
	public SmartOpCommon() {
		// Construction fails unless LV.getInstance().checkLD accepts AKILLIKART. An LE is rethrown
		// as an unchecked RuntimeException whose message is LICENSE_ERROR followed by the LE
		// message, so no subclass instance exists after a failed check.
		try {
			LV.getInstance().checkLD(LV.Urunler.AKILLIKART);
		} catch (LE e) {
			throw new RuntimeException(LICENSE_ERROR + e.getMessage());
		}
	}

	/**
	 * Linear membership test for a long in an array. A null array and an empty array both yield
	 * false. Example: _in(3, {1, 3}) returns true on the second comparison.
	 */
	public static boolean _in(long value, long[] values) {
		if (values == null)
			return false;
		for (long v : values) {
			if (v == value)
				return true;
		}
		return false;
	}

	/**
	 * Builds a verification-mode scheme (first factory argument false, no algorithm parameters)
	 * from the slot's mechanism list and a PublicKeyFinderWithLabel for certificateName. It
	 * transforms signedData with getSignatureInput and asks the card to verify it against
	 * signature. A PKCS11Exception from verifyData is printed and turned into false. Exceptions
	 * raised while building the scheme still propagate.
	 */
	private boolean verifySignature(ISmartCard card, long sessionHandle, long slotNumber, String certificateName, byte[] signedData, byte[] signature, String hasSigAlg) throws PKCS11Exception, SmartCardException {

		PublicKeyFinderWithLabel modulusFinder = new PublicKeyFinderWithLabel(card, sessionHandle, certificateName);

		long[] mechanismList = card.getMechanismList(slotNumber);

		final ISignatureScheme scheme = SignatureSchemeFactory.getSignatureScheme(false, hasSigAlg, null, mechanismList, modulusFinder);
		CK_MECHANISM mechanism = scheme.getMechanism();
		byte[] preToBeSigned = scheme.getSignatureInput(signedData);

		boolean result = false;
		try {
			card.verifyData(sessionHandle, certificateName, preToBeSigned, signature, mechanism.mechanism);
			result = true;
		} catch (PKCS11Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Finds the private key object by its label and builds a decryption-mode scheme with a modulus
	 * finder on that object. The card decrypts the raw data using the scheme's mechanism, and the
	 * scheme then post-processes the card output with getResult. The instance decrypt logs in
	 * before calling this.
	 */
	public static byte[] decrypt(ISmartCard card, long sessionHandle, long slotNumber, String certificateName, byte[] signedData, String hasSigAlg,
			AlgorithmParameterSpec algorithmParameterSpec) throws SmartCardException, PKCS11Exception {

		long objectID = card.getPrivateKeyObjIDFromPrivateKeyLabel(sessionHandle, certificateName);

		ModulusFinderFromObjectID modFinder = new ModulusFinderFromObjectID(card, sessionHandle, objectID);
		final IEncryptionScheme theDecryption =
				EncryptionSchemeFactory.getEncryptionScheme(false, hasSigAlg, algorithmParameterSpec, card, slotNumber, modFinder);

		byte[] decryptedData = theDecryption.getResult(card.decryptData(sessionHandle, certificateName, signedData, theDecryption.getMechanism()));

		return decryptedData;
	}

	/**
	 * Same flow as the label variant, except the private key object is found through the
	 * certificate serial. Note that decryptDataWithCertSerialNo takes the mechanism before the
	 * data.
	 */
	public static byte[] decrypt(ISmartCard card, long sessionHandle, long slotNo, byte[] certSerial, byte[] data, String certAlg,
			AlgorithmParameterSpec algoSpec) throws SmartCardException, PKCS11Exception {
		long objectId = card.getPrivateKeyObjIDFromCertificateSerial(sessionHandle, certSerial);
		ModulusFinderFromObjectID modulusFinder = new ModulusFinderFromObjectID(card, sessionHandle, objectId);
		IEncryptionScheme encryptionScheme = EncryptionSchemeFactory.getEncryptionScheme(false, certAlg, algoSpec, card, slotNo, modulusFinder);
		byte[] decrypted = encryptionScheme.getResult(card.decryptDataWithCertSerialNo(sessionHandle, certSerial, encryptionScheme.getMechanism(), data));
		return decrypted;
	}

	/**
	 * Unlike decrypt, the scheme is built in encryption mode (true), and getResult runs before the
	 * card call, so the plaintext is transformed first and the card encrypts the transformed
	 * bytes. The slot ID is read from the session info rather than passed in.
	 */
	public static byte[] encrypt(ISmartCard card, long sessionHandle, String certificateName, byte[] data, String hasEncAlg,
			AlgorithmParameterSpec algorithmParameterSpec) throws IOException, PKCS11Exception, SmartCardException {
		long objectID = card.getPrivateKeyObjIDFromPrivateKeyLabel(sessionHandle, certificateName);

		ModulusFinderFromObjectID modFinder = new ModulusFinderFromObjectID(card, sessionHandle, objectID);
		final IEncryptionScheme theEncryption =
				EncryptionSchemeFactory.getEncryptionScheme(true, hasEncAlg, algorithmParameterSpec, card, card.getSessionInfo(sessionHandle).slotID, modFinder);
		byte[] encryptedData = theEncryption.getResult(data);

		return card.encryptData(sessionHandle, certificateName, encryptedData, theEncryption.getMechanism());


	}

	/**
	 * Akilli kart slot numarasini bulur.
	 * @param cardType
	 * @return
	 * @throws PKCS11Exception
	 * @throws IOException
	 * @throws SmartCardException 
	 */
    public static long findSlotNumber(CardType cardType) throws PKCS11Exception, IOException, SmartCardException {
	    // Delegates with SLOT_SELECTION_TITLE as the dialog title.
	    return findSlotNumber(cardType, SLOT_SELECTION_TITLE);
    }

	/**
	 * Akilli kart slot numarasini bulur.
	 * @param cardType
	 * @return
	 * @throws PKCS11Exception 
	 * @throws IOException 
	 * @throws SmartCardException 
	 */
    public static long findSlotNumber(CardType cardType, String title) throws PKCS11Exception, IOException, SmartCardException {

		ISmartCard sc = null;
		String[] slotnames;
		// Each pass builds a new SmartCard and re-reads the slots that have a token, so Refresh in
		// the dialog sees tokens inserted or removed since the last pass. With no token it throws
		// SmartCardException. With exactly one token it returns that slot without showing a
		// dialog.
		while (true) {
			sc = new SmartCard(cardType);
			final long[] slots = sc.getTokenPresentSlotList();
			if (slots.length == 0)
				throw new SmartCardException(NO_TOKEN_PRESENT);
			else if (slots.length == 1)
				return slots[0];

			slotnames = new String[slots.length];
			int i = 0;
			for (long slot : slots) {
				// Each entry joins the slot description and token label, each trimmed. A failure
				// reading either one is ignored and that part is left out, so slotnames still gets
				// one entry per slot, in the order of slots.
				String info = "";
				try {
					info = " " + new String(sc.getSlotInfo(slot).slotDescription).trim();
				} catch (Exception e) {
				}
				try {
					info = info + " " + new String(sc.getTokenInfo(slot).label).trim().split("")[0];
				} catch (Exception e) {
				}
				slotnames[i++] = info;
			}

			// Button indices are 0 for OK, 1 for Refresh and 2 for Cancel, matching the branches
			// below.
			String[] secenekler = new String[] {OPTION_OK, OPTION_REFRESH, OPTION_CANCEL};

			JComboBox comboSlots = new JComboBox(slotnames);

			// The combo box lists entries in slot order, so the selected index maps straight back
			// into slots. Closing the dialog returns JOptionPane.CLOSED_OPTION (-1). That matches
			// none of 0, 1 or 2, so it reaches the last branch and throws ESYARuntimeException.
			int seciliSecenek = JOptionPane.showOptionDialog(null, comboSlots, title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null, secenekler,
					secenekler[0]);
			if (seciliSecenek == 0)
				return slots[comboSlots.getSelectedIndex()];
			else if (seciliSecenek == 2)
				throw new SmartCardException(SLOT_SELECTION_CANCELLED);
			else if (seciliSecenek == 1)
				continue;
			else
				throw new ESYARuntimeException(UNEXPECTED_OPTION + seciliSecenek);

		}
	}

	/**
	 * Shows selectionValues in a combo box inside an option dialog with the caller's button
	 * labels; secenekler needs at least one entry because its first label is the default. The
	 * method returns -1 only when the button at index 1 is chosen. Any other result, including a
	 * closed dialog, returns the combo box's selected index.
	 */
	public static int secenekSor(Component parent, Icon icon, String[] selectionValues, String title,
			String[] secenekler) {

		JComboBox comboSlots = new JComboBox(selectionValues);

		int seciliSecenek = JOptionPane.showOptionDialog(parent, comboSlots, title, JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE, null, secenekler, secenekler[0]);
		if (seciliSecenek == 1) {
			return -1;
		} else {
			return comboSlots.getSelectedIndex();
		}

	}

	/**
	 * Builds a signing-mode scheme (true) from the caller's algorithm name and parameters, the
	 * slot's mechanism list, and a modulus finder on the private key found by label. The card
	 * signs the scheme's getSignatureInput output, not signedData itself.
	 */
	public static byte[] sign(ISmartCard card, long sessionHandle, long slotNumber, String certificateName, byte[] signedData, String hasSigAlg,
			AlgorithmParameterSpec algorithmParameterSpec) throws PKCS11Exception, SmartCardException {
		long objectID = card.getPrivateKeyObjIDFromPrivateKeyLabel(sessionHandle, certificateName);

		ModulusFinderFromObjectID modFinder = new ModulusFinderFromObjectID(card, sessionHandle, objectID);
		final ISignatureScheme theScheme =
				SignatureSchemeFactory.getSignatureScheme(true, hasSigAlg, algorithmParameterSpec, card.getMechanismList(slotNumber), modFinder);

		return card.signData(sessionHandle, certificateName, theScheme.getSignatureInput(signedData), theScheme.getMechanism());

	}

	/**
	 * Serial variant: the private key is found through the certificate serial and signed by object
	 * ID with signDataWithKeyID. data is reassigned to the prepared signature input before the
	 * card call.
	 */
	public static byte[] sign(ISmartCard card, long sessionHandle, long slotNo, byte[] certSerial, byte[] data, String certAlg,
			AlgorithmParameterSpec algoSpec) throws PKCS11Exception, SmartCardException {
		long objectId = card.getPrivateKeyObjIDFromCertificateSerial(sessionHandle, certSerial);
		long keyID = objectId;
		ModulusFinderFromObjectID modulusFinder = new ModulusFinderFromObjectID(card, sessionHandle, objectId);
		ISignatureScheme signatureScheme = SignatureSchemeFactory.getSignatureScheme(true, certAlg, algoSpec, card.getMechanismList(slotNo), modulusFinder);
		data = signatureScheme.getSignatureInput(data);
		return card.signDataWithKeyID(sessionHandle, keyID, signatureScheme.getMechanism(), data);
	}

	/**
	 * A decryption-mode scheme is built over the private key labelled keyLabel, and only its
	 * mechanism is used. The card unwraps wrappedKey into an object described by keyTemplate under
	 * keyLabel. Nothing is returned, and getResult is not applied.
	 */
	public static void unwrap(ISmartCard card, long sessionHandle, long slotNo, String certAlg,
			String keyLabel, byte[] wrappedKey, KeyTemplate keyTemplate, AlgorithmParameterSpec algoSpec) throws PKCS11Exception,
																										 SmartCardException {
		long objectID = card.getPrivateKeyObjIDFromPrivateKeyLabel(sessionHandle, keyLabel);

		ModulusFinderFromObjectID modFinder = new ModulusFinderFromObjectID(card, sessionHandle, objectID);
		final IEncryptionScheme theDecryption =
				EncryptionSchemeFactory.getEncryptionScheme(false, certAlg, algoSpec, card, slotNo, modFinder);

		card.unwrapKey(sessionHandle, theDecryption.getMechanism(), keyLabel, wrappedKey, keyTemplate);

	}

	/**
	 * Static form of verifySignature with the same steps. Any PKCS11Exception during verifyData is
	 * printed and reported as false rather than thrown.
	 */
	public static boolean verify(ISmartCard card, long sessionHandle, long slotNumber, String certificateName, byte[] signedData, byte[] signature, String hasSigAlg)
			throws PKCS11Exception, SmartCardException {
		PublicKeyFinderWithLabel modulusFinder = new PublicKeyFinderWithLabel(card, sessionHandle, certificateName);

		long[] mechanismList = card.getMechanismList(slotNumber);

		final ISignatureScheme scheme = SignatureSchemeFactory.getSignatureScheme(false, hasSigAlg, null, mechanismList, modulusFinder);
		CK_MECHANISM mechanism = scheme.getMechanism();
		byte[] preToBeSigned = scheme.getSignatureInput(signedData);

		boolean result = false;
		try {
			card.verifyData(sessionHandle, certificateName, preToBeSigned, signature, mechanism.mechanism);
			result = true;
		} catch (PKCS11Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Resolves an object ID with getPublicKeyObjIDFromPublicKeyLabel, builds a scheme with a
	 * modulus finder on it, has the card wrap the key named privKeyLabel using the key named
	 * pubKeyLabel, and returns the card output after getResult.
	 */
	public static byte[] wrap(ISmartCard card, long sessionHandle, long slotNo, String certAlg,
			String privKeyLabel, String pubKeyLabel, AlgorithmParameterSpec algoSpec) throws PKCS11Exception, SmartCardException {
		long objectID = card.getPublicKeyObjIDFromPublicKeyLabel(sessionHandle, privKeyLabel);

		ModulusFinderFromObjectID modFinder = new ModulusFinderFromObjectID(card, sessionHandle, objectID);
		final IEncryptionScheme theEncryption =
				EncryptionSchemeFactory.getEncryptionScheme(false, certAlg, algoSpec, card, slotNo, modFinder);

		byte[] wrappedKey = card.wrapKey(sessionHandle, theEncryption.getMechanism(), privKeyLabel, pubKeyLabel);

		return theEncryption.getResult(wrappedKey);

	}

	/**
	 * Opens a session on the stored slot without logging in and passes both PINs to
	 * card.changePassword. sessionHandle stays -1 if openSession fails, so finally closes a
	 * session only when one was opened.
	 */
	@Override
	public void changePassword(String oldPw, String newPw) throws PKCS11Exception, IOException {
		ISmartCard card = null;
		long sessionHandle = -1;
		try {
			card = new SmartCard(cardType);
			sessionHandle = card.openSession(slot);
			card.changePassword(oldPw, newPw, sessionHandle);
		} finally {
			if (card != null && sessionHandle != -1)
				card.closeSession(sessionHandle);
		}
	}

	/**
	 * Same session pattern as changePassword, delegating to setSOPin with the current and new
	 * values.
	 */
	@Override
	public void changePuk(byte[] puk, byte[] newPuk) throws PKCS11Exception, IOException {
		ISmartCard card = null;
		long sessionHandle = -1;
		try {
			card = new SmartCard(cardType);
			sessionHandle = card.openSession(slot);
			card.setSOPin(puk, newPuk, sessionHandle);
		} finally {
			if (card != null && sessionHandle != -1)
				card.closeSession(sessionHandle);
		}
	}

	/**
	 * Checks cardType, resolves a -1 slot, opens a session, logs in with the stored password, and
	 * calls the static label-based decrypt. Logout runs only on success. On an exception, finally
	 * closes the session without logging out.
	 */
	@Override
	public byte[] decrypt(String certificateName, byte[] data, String hasEncAlg, AlgorithmParameterSpec algoSpec)
			throws PKCS11Exception, IOException, SmartCardException {
		if (cardType == null)
			throw new SmartCardException(DECRYPT_NO_CARD_TYPE);
		if (slot == -1)
			slot = findSlotNumber(cardType);
		ISmartCard card = null;
		long sessionHandle = -1;

		try {
			card = new SmartCard(cardType);
			sessionHandle = card.openSession(slot);
			card.login(sessionHandle, password);

			byte[] decrypted = decrypt(card, sessionHandle, slot, certificateName, data, hasEncAlg, algoSpec);

			card.logout(sessionHandle);

			return decrypted;
		} finally {
			if (card != null && sessionHandle != -1)
				card.closeSession(sessionHandle);
		}
	}

	/**
	 * Serial-number form of the flow above. It shares the cardType check, slot resolution, login
	 * and close-on-exit steps, and delegates to the static serial decrypt.
	 */
	@Override
	public byte[] decrypt(byte[] certSerial, byte[] data, String hasEncAlg, AlgorithmParameterSpec algoSpec)
			throws PKCS11Exception, IOException, SmartCardException {
		if (cardType == null)
			throw new SmartCardException(DECRYPT_BY_SERIAL_NO_CARD_TYPE);
		if (slot == -1)
			slot = findSlotNumber(cardType);
		ISmartCard card = null;
		long sessionHandle = -1;

		try {
			card = new SmartCard(cardType);
			sessionHandle = card.openSession(slot);
			card.login(sessionHandle, password);

			byte[] decrypted = decrypt(card, sessionHandle, slot, certSerial, data, hasEncAlg, algoSpec);

			card.logout(sessionHandle);

			return decrypted;
		} finally {
			if (card != null && sessionHandle != -1)
				card.closeSession(sessionHandle);
		}
	}

	/**
	 * Logs in before deleting the named object and logs out afterwards. The stored slot is used as
	 * is.
	 */
	@Override
	public void deletePrivateData(String objectName) throws IOException, PKCS11Exception, SmartCardException {
		SmartCard card = null;
		long sessionHandle = -1;

		try {
			card = new SmartCard(cardType);
			sessionHandle = card.openSession(slot);

			card.login(sessionHandle, password);

			card.deletePrivateData(sessionHandle, objectName);

			card.logout(sessionHandle);

		} finally {
			if (card != null && sessionHandle != -1)
				card.closeSession(sessionHandle);
		}

	}

	/**
	 * First tries the deletion without logging in.
	 */
	@Override
	public void deletePublicData(String objectName) throws IOException, PKCS11Exception, SmartCardException {
		SmartCard card = null;
		long sessionHandle = -1;

		try {
			card = new SmartCard(cardType);
			sessionHandle = card.openSession(slot);

			card.deletePublicData(sessionHandle, objectName);
		} catch (PKCS11Exception e1) {
			boolean b = e1.getMessage().equals(DELETE_PUBLIC_LOGIN_MESSAGE);
			if (b) {
				try {
					card.login(sessionHandle, password);

					card.deletePublicData(sessionHandle, objectName);

					card.logout(sessionHandle);
				} catch (PKCS11Exception e2) {
					throw e2;
				}
			} else {
				throw e1;
			}
		} finally {
			if (card != null && sessionHandle != -1)
				card.closeSession(sessionHandle);
		}
	}

	/**
	 * Same checks and session flow as the label-based decrypt, delegating to the static encrypt.
	 */
	@Override
	public byte[] encrypt(String certificateName, byte[] data, String hasEncAlg, AlgorithmParameterSpec algorithmParameterSpec)
			throws IOException, PKCS11Exception, SmartCardException {
		if (cardType == null)
			throw new SmartCardException(ENCRYPT_NO_CARD_TYPE);
		if (slot == -1)
			slot = findSlotNumber(cardType);
		ISmartCard card = null;
		long sessionHandle = -1;

		try {
			card = new SmartCard(cardType);
			sessionHandle = card.openSession(slot);
			card.login(sessionHandle, password);

			byte[] encrypted = encrypt(card, sessionHandle, certificateName, data, hasEncAlg, algorithmParameterSpec);

			card.logout(sessionHandle);

			return encrypted;
		} finally {
			if (card != null && sessionHandle != -1) {
				card.closeSession(sessionHandle);
			}
		}
	}

	/**
	 * Opens a session on the stored slot, then passes the label, both PINs and the slot, narrowed
	 * to int, to formatToken.
	 */
	@Override
	public void formatToken(String label, String soPin, String pin) throws PKCS11Exception, IOException {
		ISmartCard card = null;
		long sessionHandle = -1;
		try {
			card = new SmartCard(cardType);
			sessionHandle = card.openSession(slot);
			card.formatToken(label, soPin, pin, (int) slot);
		} finally {
			if (card != null && sessionHandle != -1)
				card.closeSession(sessionHandle);
		}
	}

	/**
	 * Before creating the key pair, it rejects a name that already exists, building the message as
	 * keyPairName followed by OBJECT_ALREADY_EXISTS. The check runs after login, when PKCS#11 also
	 * shows private objects. Both flags are passed through to createKeyPair.
	 */
	@Override
	public void generateKeyPair(String keyPairName, AlgorithmParameterSpec type, boolean privateKeySensitive,
			boolean privateKeyExtractable) throws PKCS11Exception, IOException, SmartCardException {
		if (cardType == null)
			throw new SmartCardException(GENERATE_KEY_PAIR_NO_CARD_TYPE);
		if (slot == -1)
			slot = findSlotNumber(cardType);
		SmartCard card = null;
		long sessionHandle = -1;

		try {
			card = new SmartCard(cardType);
			sessionHandle = card.openSession(slot);
			card.login(sessionHandle, password);

			if (card.isObjectExist(sessionHandle, keyPairName))
				throw new SmartCardException(keyPairName + OBJECT_ALREADY_EXISTS);

			card.createKeyPair(sessionHandle, keyPairName, type, privateKeySensitive, privateKeyExtractable);

			card.logout(sessionHandle);
		} finally {
			if (card != null && sessionHandle != -1)
				card.closeSession(sessionHandle);
		}
	}

	/**
	 * Reads the token info for the stored slot without opening a session. It trims the serial
	 * number, which PKCS#11 pads with blanks.
	 */
	@Override
	public String getCardSerialNumber() throws PKCS11Exception, IOException {
		SmartCard card = new SmartCard(cardType);
		return new String(card.getTokenInfo(slot).serialNumber).trim();
	}

	@Override
	public CardType getCardType() {
		return cardType;
	}

	/**
	 * Lists encryption certificates through a session without login.
	 */
	@Override
	public List<byte[]> getEncryptCertificates() throws IOException, PKCS11Exception, SmartCardException {
		SmartCard card = null;
		long sessionHandle = -1;

		try {
			card = new SmartCard(cardType);
			sessionHandle = card.openSession(slot);
			return card.getEncryptionCertificates(sessionHandle);
		} finally {
			if (card != null && sessionHandle != -1)
				card.closeSession(sessionHandle);
		}
	}

	@Override
	public String getPassword() {
		return this.password;
	}

	/**
	 * Applies the same cardType and slot checks as the crypto operations, then reads the public
	 * key without logging in.
	 */
	@Override
	public KeySpec getPublicKeySpec(String keyName) throws PKCS11Exception, IOException, SmartCardException {
		if (cardType == null)
			throw new SmartCardException(PUBLIC_KEY_SPEC_NO_CARD_TYPE);
		if (slot == -1)
			slot = findSlotNumber(cardType);
		SmartCard card = null;
		long sessionHandle = -1;

		try {
			card = new SmartCard(cardType);
			sessionHandle = card.openSession(slot);
			return card.readPublicKeySpec(sessionHandle, keyName);
		} finally {
			if (card != null && sessionHandle != -1)
				card.closeSession(sessionHandle);
		}
	}

	/**
	 * Lists signature certificates through a session without login.
	 */
	@Override
	public List<byte[]> getSignCertificates() throws PKCS11Exception, IOException, SmartCardException {
		SmartCard card = null;
		long sessionHandle = -1;

		try {
			card = new SmartCard(cardType);
			sessionHandle = card.openSession(slot);
			return card.getSignatureCertificates(sessionHandle);
		} finally {
			if (card != null && sessionHandle != -1)
				card.closeSession(sessionHandle);
		}
	}

	@Override
	public long getSlot() {
		return slot;
	}

	/**
	 * Tries the import without logging in first.
	 */
	@Override
	public void importCertificate(String certificateName, X509Certificate certificate) throws PKCS11Exception, IOException {
		SmartCard card = null;
		long sessionHandle = -1;
		try {
			card = new SmartCard(cardType);
			sessionHandle = card.openSession(slot);

			card.importCertificate(sessionHandle, certificateName, certificate);
		} catch (PKCS11Exception e1) {
			boolean b = e1.getMessage().equals(IMPORT_CERTIFICATE_LOGIN_MESSAGE);
			if (b) {
				try {
					card.login(sessionHandle, password);


					card.importCertificate(sessionHandle, certificateName, certificate);

					card.logout(sessionHandle);
				} catch (PKCS11Exception e2) {
					throw e2;
				}
			} else {
				throw e1;
			}
		} finally {
			if (card != null && sessionHandle != -1)
				card.closeSession(sessionHandle);
		}
	}

	/**
	 * Logs in first, then stores the certificate and private key in a single card call under their
	 * two names.
	 */
	@Override
	public void importCertificateAndKey(String certificateName, String keyName,
			PrivateKey key, X509Certificate certificate) throws PKCS11Exception, IOException, SmartCardException {
		SmartCard card = null;
		long sessionHandle = -1;

		try {
			card = new SmartCard(cardType);
			sessionHandle = card.openSession(slot);
			card.login(sessionHandle, password);
			card.importCertificateAndKey(sessionHandle, certificateName, keyName, key, certificate);
			card.logout(sessionHandle);
		} finally {
			if (card != null && sessionHandle != -1)
				card.closeSession(sessionHandle);
		}
	}

	/**
	 * CAPI smart card service providers icin
	 */
	@Override
	public boolean importCertificateAndKeyWithCSP(byte[] certificateData, int certificateFormat,
			String keyContainerName, String providerName, byte[] protectedKey,
			int keySpec) throws PKCS11Exception, IOException {
		// A session is opened and closed around the call, but its handle is not passed to
		// importCertificateAndKeyWithCSP and no login is performed.
		SmartCard card = null;
		long sessionHandle = -1;

		try {
			card = new SmartCard(cardType);
			sessionHandle = card.openSession(slot);

			return card.importCertificateAndKeyWithCSP(certificateData, certificateFormat, keyContainerName, providerName, protectedKey, keySpec);
		} finally {
			if (card != null && sessionHandle != -1)
				card.closeSession(sessionHandle);
		}
	}

	/**
	 * Logs in and imports the key pair with its certificate bytes, passing the sensitivity and
	 * extractability flags through unchanged.
	 */
	@Override
	public void importKeyPair(String keyName, KeyPair keyPair, byte[] certificateData,
			boolean privateKeySensitive, boolean privateKeyExtractable) throws PKCS11Exception, IOException, SmartCardException {
		SmartCard card = null;
		long sessionHandle = -1;

		try {
			card = new SmartCard(cardType);
			sessionHandle = card.openSession(slot);
			card.login(sessionHandle, password);

			card.importKeyPair(sessionHandle, keyName, keyPair, certificateData, privateKeySensitive, privateKeyExtractable);

			card.logout(sessionHandle);
		} finally {
			if (card != null && sessionHandle != -1)
				card.closeSession(sessionHandle);
		}

	}

	/**
	 * Only stores the values; no card is contacted, so a wrong slot or PIN shows up on the first
	 * operation. A slot of -1 defers selection to findSlotNumber in the methods that check for it.
	 */
	@Override
	public void initialize(long slot, CardType cardType, String privatePass) {
		this.slot = slot;
		this.cardType = cardType;
		this.password = privatePass;
	}

	/**
	 * Runs without login, so under PKCS#11 only public objects can make the card count as
	 * non-empty.
	 */
	@Override
	public boolean isCardEmpty() throws PKCS11Exception, IOException {
		SmartCard card = null;
		long sessionHandle = -1;
		try {
			card = new SmartCard(cardType);
			sessionHandle = card.openSession(slot);

			return !card.isAnyObjectExist(sessionHandle);
		} finally {
			if (card != null && sessionHandle != -1)
				card.closeSession(sessionHandle);
		}
	}

	/**
	 * isPrivate decides whether the search runs after login. Under PKCS#11, private objects are
	 * found only in a logged-in session.
	 */
	@Override
	public boolean isObjectExist(String objectName, boolean isPrivate) throws IOException, PKCS11Exception {
		SmartCard card = null;
		long sessionHandle = -1;
		try {
			card = new SmartCard(cardType);
			sessionHandle = card.openSession(slot);

			boolean result = false;
			if (isPrivate) {
				card.login(sessionHandle, password);
				result = card.isObjectExist(sessionHandle, objectName);
				card.logout(sessionHandle);
			} else
				result = card.isObjectExist(sessionHandle, objectName);

			return result;
		} finally {
			if (card != null && sessionHandle != -1)
				card.closeSession(sessionHandle);
		}
	}

	/**
	 * Reads the named certificate without logging in.
	 */
	@Override
	public List<byte[]> readCertificate(String objectName) throws IOException, PKCS11Exception, SmartCardException {
		SmartCard card = null;
		long sessionHandle = -1;

		try {
			card = new SmartCard(cardType);
			sessionHandle = card.openSession(slot);

			return card.readCertificate(sessionHandle, objectName);
		} finally {
			if (card != null && sessionHandle != -1)
				card.closeSession(sessionHandle);
		}
	}

	/**
	 * Logs in before reading, and logs out only after the read succeeds.
	 */
	@Override
	public List<byte[]> readPrivateData(String dataName) throws PKCS11Exception, IOException, SmartCardException {
		SmartCard card = null;
		long sessionHandle = -1;

		try {
			card = new SmartCard(cardType);
			sessionHandle = card.openSession(slot);
			card.login(sessionHandle, password);

			List<byte[]> ret = card.readPrivateData(sessionHandle, dataName);

			card.logout(sessionHandle);

			return ret;
		} finally {
			if (card != null && sessionHandle != -1)
				card.closeSession(sessionHandle);
		}
	}

	/**
	 * Reads public data without logging in.
	 */
	@Override
	public List<byte[]> readPublicData(String dataName) throws PKCS11Exception, IOException, SmartCardException {
		SmartCard card = null;
		long sessionHandle = -1;

		try {
			card = new SmartCard(cardType);
			sessionHandle = card.openSession(slot);

			return card.readPublicData(sessionHandle, dataName);
		} finally {
			if (card != null && sessionHandle != -1)
				card.closeSession(sessionHandle);
		}
	}

	/**
	 * Same checks and session flow as decrypt. The local named encrypted holds the signature
	 * returned by the static label-based sign.
	 */
	@Override
	public byte[] sign(String certificateName, byte[] signedData, String hasSigAlg,
			AlgorithmParameterSpec algorithmParameterSpec) throws IOException, PKCS11Exception, SmartCardException {
		if (cardType == null)
			throw new SmartCardException(SIGN_NO_CARD_TYPE);
		if (slot == -1)
			slot = findSlotNumber(cardType);
		ISmartCard card = null;
		long sessionHandle = -1;

		try {
			card = new SmartCard(cardType);
			sessionHandle = card.openSession(slot);
			card.login(sessionHandle, password);

			byte[] encrypted = sign(card, sessionHandle, slot, certificateName, signedData, hasSigAlg, algorithmParameterSpec);

			card.logout(sessionHandle);

			return encrypted;
		} finally {
			if (card != null && sessionHandle != -1)
				card.closeSession(sessionHandle);
		}
	}

	/**
	 * Serial-number form: it resolves a -1 slot, logs in, and delegates to the static serial sign.
	 */
	@Override
	public byte[] sign(byte[] certSerial, byte[] data, String certAlg, AlgorithmParameterSpec algoSpec) throws PKCS11Exception, IOException, SmartCardException {
		if (cardType == null)
			throw new SmartCardException(SIGN_BY_SERIAL_NO_CARD_TYPE);
		if (slot == -1)
			slot = SmartOpCommon.findSlotNumber(cardType);
		SmartCard card = null;
		long sessionHandle = -1;
		try {
			card = new SmartCard(cardType);
			sessionHandle = card.openSession(slot);
			card.login(sessionHandle, password);
			byte[] signed = sign(card, sessionHandle, slot, certSerial, data, certAlg, algoSpec);
			card.logout(sessionHandle);
			return signed;
		}
		finally {
			if (card != null && sessionHandle != -1)
				card.closeSession(sessionHandle);
		}
	}

	/**
	 * Logs in and delegates to verifySignature, so false can mean a rejected signature or any
	 * other card error raised by verifyData.
	 */
	@Override
	public boolean verify(String certificateName, byte[] signedData, byte[] signature, String hasSigAlg)
			throws IOException, PKCS11Exception, SmartCardException {
		if (cardType == null)
			throw new SmartCardException(VERIFY_NO_CARD_TYPE);
		if (slot == -1)
			slot = findSlotNumber(cardType);
		ISmartCard card = null;
		long sessionHandle = -1;

		try {
			card = new SmartCard(cardType);
			sessionHandle = card.openSession(slot);
			card.login(sessionHandle, password);

			final boolean isVerified =
					verifySignature(card, sessionHandle, slot, certificateName, signedData, signature, hasSigAlg);

			card.logout(sessionHandle);

			return isVerified;
		} finally {
			if (card != null && sessionHandle != -1)
				card.closeSession(sessionHandle);
		}
	}

	/**
	 * Logs in, writes the named private data, and logs out. On failure, finally closes the session
	 * without logging out.
	 */
	@Override
	public void writePrivateData(String dataName, byte[] data) throws PKCS11Exception, IOException {
		SmartCard card = null;
		long sessionHandle = -1;

		try {
			card = new SmartCard(cardType);
			sessionHandle = card.openSession(slot);
			card.login(sessionHandle, password);

			card.writePrivateData(sessionHandle, dataName, data);

			card.logout(sessionHandle);
		} finally {
			if (card != null && sessionHandle != -1)
				card.closeSession(sessionHandle);
		}

	}

	/**
	 * Logs in before the first write.
	 */
	@Override
	public void writePublicData(String dataName, byte[] data) throws PKCS11Exception, IOException {
		SmartCard card = null;
		long sessionHandle = -1;

		try {
			card = new SmartCard(cardType);
			sessionHandle = card.openSession(slot);

			card.login(sessionHandle, password);
			card.writePublicData(sessionHandle, dataName, data);
			card.logout(sessionHandle);
		} catch (PKCS11Exception e1) {
			boolean b = e1.getMessage().equals(WRITE_PUBLIC_LOGIN_MESSAGE);
			if (b) {

				card.login(sessionHandle, password);
				card.writePublicData(sessionHandle, dataName, data);
				card.logout(sessionHandle);
			} else {
				throw e1;
			}
		} finally {
			if (card != null && sessionHandle != -1)
				card.closeSession(sessionHandle);
		}
	}
}
