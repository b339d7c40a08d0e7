/*
 * Changes the user PIN or PUK of an AKIS 2.0 card over PC/SC. init builds a PCSC command
 * transmitter for the parameter's terminal and an AKIS command set on top of it, and every card
 * call in the class goes through that command set. Each change first runs _init, which selects the
 * MF, then the DF named in strings[1], then verifies SPIN. Only after that does it send the
 * command that writes the new value.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pin;

import java.io.UnsupportedEncodingException;

import javax.smartcardio.CardException;
import javax.smartcardio.CardTerminal;

import tr.gov.norverix.bilgem.uekae.akis.akisCIF.commands.AbstractAkisCommands;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.commands.CIFFactory;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.functions.CommandTransmitterPCSC;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.functions.ICommandTransmitter;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public class AKIS20UserParolaDegistirici extends AKISParolaDegistirici {
	/**
	 * Text table indexed by position. Entries 0, 2, 3 and 5–7 feed exception messages, entry 1 is
	 * the DF name selected before every change, and entry 4 is the charset used to encode that
	 * name. The static initializer fills it once.
	 */
	private static final String[] strings;
	/**
	 * Created by init and used by every card command here, so init must run before pinDegistir or
	 * pukDegistir.
	 */
	AbstractAkisCommands akisCommands;
	ICommandTransmitter commandTransmitter;

	/**
	 * AKIS2.0 kart üzerinde seçili DF'nin parolasını yeni değere ayarlar.
	 * Öncesinde dizin seçilmiş ve KeyReferance(SPIN) verify edilmiş olmalıdır.
	 * @throws ESYAException
	 */
	private void unlockDfPin(byte[] yeniSifre) throws ESYAException {
		try {
			// Key reference 0x02 is the same one _verifySPIN checks, and the inherited mSPIN
			// authorizes it; the extra 0x01 argument is passed through unchanged.
			akisCommands.unlockDFPIN((byte)0x02, mSPIN, (byte)0x01, yeniSifre);
		}
		catch (Exception e) {
			throw new ESYAException(strings[6], e);
		}
	}

	/**
	 * AKIS2.0 kart üzerinde seçili DF'nin parolasını değiştirir.
	 * Öncesinde dizin seçilmiş ve KeyReferance(SPIN) verify edilmiş olmalıdır.
	 * @throws ESYAException
	 */
	private void changeDfPin(byte[] yeniSifre) throws ESYAException {
		try {
			akisCommands.changeDFPIN((byte)0x02, mSPIN, yeniSifre);
		}
		catch (Exception e) {
			throw new ESYAException(strings[5], e);
		}
	}

	/**
	 * DF işlemleri yapabilmek için öncelikle,
	 * MasterFile(MF) seçimi yapılmalıdır.
	 *
	 * @param dizinName seçilecek DF'nin adı
	 * @throws ESYAException
	 */
	protected void _selectDizin(String dizinName) throws ESYAException {
		try {
			akisCommands.selectMF();
			// The DF name is encoded with the charset named in strings[4]; if that charset is
			// unknown, the UnsupportedEncodingException branch below runs.
			byte[] dizinAdi = dizinName.getBytes(strings[4]);
			akisCommands.selectDFByName(dizinAdi);
		} catch (CardException e) {
			// Both failure branches prefix the DF name, but card errors use the suffix in
			// strings[2] and encoding errors the one in strings[3].
			throw new ESYAException(dizinName + strings[2], e);
		} catch (UnsupportedEncodingException ex) {
			throw new ESYAException(dizinName + strings[3], ex);
		}
	}

	/**
	 * DF altındaki tüm kaynakların kullanılabilmesi için
	 * KeyReferance(SPIN) verify edilmelidir.
	 * @throws ESYAException
	 */
	protected void _verifySPIN() throws ESYAException {
		try {
			akisCommands.verify((byte)0x02, mSPIN, false);
		} catch (Exception e) {
			throw new ESYAException(strings[0], e);
		}
	}

	/**
	 * Shared first step of both change operations, in fixed order: verification runs against the
	 * DF selected just before it.
	 */
	protected void _init() throws ESYAException {
		_selectDizin(strings[1]);
		_verifySPIN();
	}

	@Override
	public void init(IParolaParametre parametre) {
		super.init(parametre);
		// The terminal is read through the inherited mParametre after super.init has run.
		CardTerminal lTerminal = mParametre.getTerminal();
		try {
			commandTransmitter = new CommandTransmitterPCSC(lTerminal, false);
			akisCommands = CIFFactory.getAkisCIFInstance(commandTransmitter);
		} catch (Exception ex) {
			// This override declares no checked exceptions, so transmitter or factory failures are
			// rethrown unchecked.
			throw new RuntimeException(strings[7], ex);
		}
	}

	@Override
	public void pinDegistir(byte[] yeniPin) throws ESYAException {
		// The PIN path writes the new value with unlockDFPIN, while the PUK path below uses
		// changeDFPIN.
		_init();
		unlockDfPin(yeniPin);
	}

	@Override
	public void pukDegistir(byte[] yeniPuk) throws ESYAException {
		_init();
		changeDfPin(yeniPuk);
	}

	static {
		// Runs once at class load and fills all eight slots of the table in order before assigning
		// it to strings.
		String[] decoded = new String[8];
		String encoded = "";
		int state = -1;
		int slot = 0;
		outer: while (true) {
			char[] chars = encoded.toCharArray();
			int length;
			int charCount = length = chars.length;
			int position = 0;
			int decode;
			if (charCount == 1) {
				decode = 1;
			} else {
				decode = 0;
			}
			while (true) {
				if (decode != 0) {
					int next = position;
					while (true) {
						char ch = chars[position];
						int keyIndex = next % 5;
						// Each character is replaced in place by an XOR with one of five
						// constants, chosen by its index modulo 5.
						chars[position] = (char) (ch ^ (keyIndex == 0 ? 60 : keyIndex == 1 ? 89 : keyIndex == 2 ? 74 : keyIndex == 3 ? 13 : 91));
						next++;
						if (length != 0) {
							break;
						}
						position = length;
					}
					position = next;
					decode = 0;
					continue;
				}
				if (length <= position) {
					String value = new String(chars).intern();
					store: {
						// state tracks progress. At -1 the code writes slot 0, each later case
						// writes the slot chosen by the previous one and advances to the next, and
						// state 6 writes slot 7, publishes the array and leaves the outer loop.
						switch (state) {
							case 0:
								decoded[slot] = value;
								state = 1;
								slot = 2;
								break store;
							case 1:
								decoded[slot] = value;
								state = 2;
								slot = 3;
								break store;
							case 2:
								decoded[slot] = value;
								encoded = "";
								state = 3;
								slot = 4;
								break;
							case 3:
								decoded[slot] = value;
								encoded = "";
								state = 4;
								slot = 5;
								break;
							case 4:
								decoded[slot] = value;
								encoded = "";
								state = 5;
								slot = 6;
								break;
							case 5:
								decoded[slot] = value;
								slot = 7;
								encoded = "";
								state = 6;
								break;
							case 6:
								decoded[slot] = value;
								strings = decoded;
								break outer;
							default:
								decoded[slot] = value;
								encoded = "";
								state = 0;
								slot = 1;
								break;
						}
						break;
					}
					encoded = "";
					break;
				}
				decode = 1;
			}
		}
	}
}
