/*
 * Builds the encryption scheme for an algorithm name. The PKCS#1 cipher gets a bare RSAPKCS_ES.
 * Names containing messages[0] get an RSAOAEP_ES, built from the OAEP parameters, the key finder's
 * key length and the slot's mechanism list, then initialised with the signing flag.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme;

import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.spec.OAEPParameterSpec;

import sun.security.pkcs11.wrapper.PKCS11Exception;

import tr.gov.norverix.uekae.esya.api.common.crypto.Algorithms;
import tr.gov.norverix.uekae.esya.api.smartcard.keyfinder.KeyFinder;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.ISmartCard;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;

public class EncryptionSchemeFactory {

    public static IEncryptionScheme getEncryptionScheme(boolean signing, String algorithm, AlgorithmParameterSpec algParam, ISmartCard card, long slotID, KeyFinder keyFinder) throws SmartCardException, PKCS11Exception {

        // Returned without a call to init, so the signing flag does not reach this scheme.
        if (algorithm.equals(Algorithms.CIPHER_RSA_PKCS1))
            return new RSAPKCS_ES();

        if (algorithm.contains(messages[0])) {

            int keyLength = keyFinder.getKeyLenght();

            OAEPParameterSpec spec;
            // A null parameter means OAEPParameterSpec.DEFAULT; any non-OAEP spec is rejected
            // before the card's mechanism list is read.
            if (algParam == null)
                spec = OAEPParameterSpec.DEFAULT;
            else if (algParam instanceof OAEPParameterSpec)
                spec = (OAEPParameterSpec) algParam;
            else
                throw new SmartCardException(messages[1]);

            long[] mechanisms = card.getMechanismList(slotID);
            RSAOAEP_ES ies = new RSAOAEP_ES(spec, keyLength, mechanisms);
            ies.init(signing);
            return ies;
        }
        throw new SmartCardException(messages[2] + algorithm);
    }

    private static final String messages[];

    static {
        messages = new String[]{
                "".intern(),
                "".intern(),
                "".intern()};
    }

}
