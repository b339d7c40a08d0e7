/*
 * Changes a card's PIN or PUK through one of two card APIs, chosen by the runtime type of the
 * parameter object that init stores. A KartIslemPP delegates straight to its card-operation
 * object. An AkilliKartPP works on an existing session: for a PIN change it logs in with the
 * default password, changes it and logs out. Any other parameter type is rejected with an
 * ESYAException.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pin;

import sun.security.pkcs11.wrapper.PKCS11Constants;
import sun.security.pkcs11.wrapper.PKCS11Exception;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public class PKCS11ParolaDegistirici implements KartParolaDegistirici {

	/**
	 * Set by init and read by both change methods; init must be called first.
	 */
	private IParolaParametre parameters;

    /**
     * strings[0] and strings[1] are the message prefixes for an unsupported parameter type in
     * pinDegistir and pukDegistir; the parameter class name is appended to each.
     */
    private static final String[] strings;

	/**
	 * Bu metod gerçekleştirilecek PIN değişim işleminde kullanılacak parametreleri saklar
	 * 
	 * @param parameters değişimin yapılacağı karta erişmek için bilgi taşıyan nesne.
	 */
	@Override
	public void init(IParolaParametre parameters) {
		this.parameters = parameters;
	}

    @Override
	public void pinDegistir(byte[] yeniPIN) throws ESYAException {
		if(parameters instanceof KartIslemPP)
		{
			KartIslemPP kartIslemPP = (KartIslemPP)parameters;
			try {
				// The PIN changes from the stored default password, and the new PIN bytes become a
				// String using the platform default charset.
				kartIslemPP.getMKartIslem().changePassword(kartIslemPP.getMVarsayilanSifre(), new String(yeniPIN));
			} catch (Exception ge) {
				throw new ESYAException(ge);
			}
		}
		else if(parameters instanceof AkilliKartPP)
		{
			AkilliKartPP akilliKartPP = (AkilliKartPP)parameters;
			try{
				try{
					// Login must succeed before changePassword. CKR_USER_ALREADY_LOGGED_IN means
					// the session is already authenticated and is ignored; any other PKCS#11 error
					// aborts.
					akilliKartPP.getMAkilliKart().login(akilliKartPP.getMSessionID(), akilliKartPP.getMVarsayilanSifre());
				}catch(PKCS11Exception e){
					//Oturum zaten açık
					if(e.getErrorCode() != PKCS11Exception.CKR_USER_ALREADY_LOGGED_IN){
						throw new ESYAException(e);
					}
				}

				akilliKartPP.getMAkilliKart().changePassword(akilliKartPP.getMVarsayilanSifre(), new String(yeniPIN),akilliKartPP.getMSessionID());
				// Logs the session out after a successful change, so the next call starts with a
				// fresh login.
				akilliKartPP.getMAkilliKart().logout(akilliKartPP.getMSessionID());
			}catch(PKCS11Exception e){
				throw new ESYAException(e);
			}
		}
		else {
			throw new ESYAException(strings[0] + parameters.getClass().getName());
		}
	}

    @Override
	public void pukDegistir(byte[] yeniPUK) throws ESYAException {

        if(parameters instanceof KartIslemPP){
            KartIslemPP kartIslemPP = (KartIslemPP)parameters;
            try {
                // The old PUK becomes bytes through the platform default charset, while the new
                // PUK bytes are passed as given.
                kartIslemPP.getMKartIslem().changePuk(kartIslemPP.getMVarsayilanPuk().getBytes(), yeniPUK);
            } catch (Exception ge) {
                throw new ESYAException(ge);
            }
        }
        else if(parameters instanceof AkilliKartPP){
            AkilliKartPP akilliKartPP = (AkilliKartPP)parameters;
            try{
                // No login is done on this path; the old and new PUK bytes go to setSOPin with the
                // stored session ID.
                akilliKartPP.getMAkilliKart().setSOPin(akilliKartPP.getMVarsayilanPuk().getBytes(), yeniPUK,akilliKartPP.getMSessionID());
            }catch(PKCS11Exception e){
                throw new ESYAException(e);
            }
        } else {
            throw new ESYAException(strings[1] + parameters.getClass().getName());
        }
    }

	/**
	 * Nothing to release, since this class holds only the parameter reference.
	 */
	@Override
	public void terminate(boolean saat00da) {

	}

    static {
        // Builds the two-entry table at class load. The first pass stores slot 0 and sets state to
        // 0; the second stores slot 1, publishes the array and ends the loop.
        String[] decoded = new String[2];
        int state = -1;
        int slot = 0;
        outer:
        while (true) {
            char[] chars = "".toCharArray();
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
                        chars[position] = (char) (ch ^ (keyIndex == 0 ? 41 : keyIndex == 1 ? 28 : keyIndex == 2 ? 101 : keyIndex == 3 ? 116 : 4));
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
                    if (state != 0) {
                        decoded[slot] = value;
                        state = 0;
                        slot = 1;
                        break;
                    }
                    decoded[slot] = value;
                    strings = decoded;
                    break outer;
                }
                decode = 1;
            }
        }
    }
}
