/*
 * Builds the signature scheme object for a requested algorithm name by testing the name against a
 * token table filled in the static block. The tests run in a fixed order and the first match wins:
 * Iso9796_2_SC1, then RSAPSS_SS, then Rsa_SS, then ECDSA_SS; anything else throws. The key finder
 * is consulted only for the first two, which take the key length. Only the RSAPSS_SS branch uses
 * the caller's parameter spec and signing flag.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme;

import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.PSSParameterSpec;

import sun.security.pkcs11.wrapper.PKCS11Exception;

import tr.gov.norverix.uekae.esya.api.smartcard.keyfinder.KeyFinder;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;

public class SignatureSchemeFactory {

    /**
     * Six entries: indexes 0, 1, 2 and 4 are matched against the algorithm name, while 3 and 5
     * serve as exception messages.
     */
    private static final java.lang.String[] algorithmTokens;

    static {
        // Decodes the obfuscated string table
        java.lang.String[] decStrings = new java.lang.String[6];

        char[] cArray, pArray;

        cArray = "".toCharArray();
        pArray = cArray;

        for (int i = 0, j = pArray.length, k = 0; k < j; ++i, ++k) {
            pArray[k] ^= (char) (i % 5 != 0 ? i % 5 == 1 ? 121 : i % 5 == 2 ? 10 : i % 5 == 3 ? 98 : 52 : 79);
        }

        decStrings[0] = new String(pArray).intern();

        cArray = "".toCharArray();
        pArray = cArray;

        for (int i = 0, j = pArray.length, k = 0; k < j; ++i, ++k) {
            pArray[k] ^= (char) (i % 5 != 0 ? i % 5 == 1 ? 121 : i % 5 == 2 ? 10 : i % 5 == 3 ? 98 : 52 : 79);
        }
        decStrings[1] = new String(pArray).intern();

        cArray = "".toCharArray();
        pArray = cArray;

        for (int i = 0, j = pArray.length, k = 0; k < j; ++i, ++k) {
            pArray[k] ^= (char) (i % 5 != 0 ? i % 5 == 1 ? 121 : i % 5 == 2 ? 10 : i % 5 == 3 ? 98 : 52 : 79);
        }
        decStrings[2] = new String(pArray).intern();

        cArray = "".toCharArray();
        pArray = cArray;

        for (int i = 0, j = pArray.length, k = 0; k < j; ++i, ++k) {
            pArray[k] ^= (char) (i % 5 != 0 ? i % 5 == 1 ? 121 : i % 5 == 2 ? 10 : i % 5 == 3 ? 98 : 52 : 79);
        }
        decStrings[3] = new String(pArray).intern();

        cArray = "".toCharArray();
        pArray = cArray;

        for (int i = 0, j = pArray.length, k = 0; k < j; ++i, ++k) {
            pArray[k] ^= (char) (i % 5 != 0 ? i % 5 == 1 ? 121 : i % 5 == 2 ? 10 : i % 5 == 3 ? 98 : 52 : 79);
        }
        decStrings[4] = new String(pArray).intern();

        cArray = ""
                .toCharArray();
        pArray = cArray;

        for (int i = 0, j = pArray.length, k = 0; k < j; ++i, ++k) {
            pArray[k] ^= (char) (i % 5 != 0 ? i % 5 == 1 ? 121 : i % 5 == 2 ? 10 : i % 5 == 3 ? 98 : 52 : 79);
        }
        decStrings[5] = new String(pArray).intern();
        algorithmTokens = decStrings;
    }


    public static ISignatureScheme getSignatureScheme(boolean signing,
                                                      java.lang.String algorithm,
                                                      AlgorithmParameterSpec parameterSpec,
                                                      long[] supportedMechanisms,
                                                      KeyFinder keyFinder) throws SmartCardException, PKCS11Exception {

        // Tested first, so a name matching this token never reaches the later branches; the key
        // length is shifted right by 3, i.e. divided by 8, so 2048 becomes 256.
        if (algorithm.contains(algorithmTokens[4])) {
            int len = keyFinder.getKeyLenght() >> 3;
            return new Iso9796_2_SC1(algorithm, len);
        } else
        if (algorithm.startsWith(algorithmTokens[0])) {
            int len = keyFinder.getKeyLenght();
            PSSParameterSpec spec;
            // A null spec falls back to the JDK's PSSParameterSpec.DEFAULT; any other spec type is
            // rejected with message 5.
            if (parameterSpec == null) {
                spec = PSSParameterSpec.DEFAULT;
            } else if (parameterSpec instanceof PSSParameterSpec) {
                spec = (PSSParameterSpec) parameterSpec;
            } else {
                throw new SmartCardException(algorithmTokens[5]);
            }
            ISignatureScheme scheme = new RSAPSS_SS(spec, len, supportedMechanisms);
            // Only this scheme gets init here; the other three branches return their scheme
            // without calling it.
            scheme.init(signing);
            return scheme;
        } else if (algorithm.contains(algorithmTokens[1])) {
            // parameterSpec and keyFinder are ignored in this branch and the ECDSA branch.
            return new Rsa_SS(algorithm, supportedMechanisms);

        } else if (algorithm.contains(algorithmTokens[2]))
            return new ECDSA_SS(algorithm, supportedMechanisms);

        // Reached when no token matched; a null algorithm never gets here because the first
        // contains call throws a NullPointerException.
        throw new SmartCardException(algorithmTokens[3]);
    }

}
