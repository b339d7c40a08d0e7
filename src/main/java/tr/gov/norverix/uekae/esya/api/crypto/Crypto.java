/*
 * A static entry point that hands out engines from one GNU Crypto provider, created once when the
 * class loads. Encryptors and decryptors come wrapped in BufferedCipher, so callers can feed input
 * in pieces while the underlying cipher receives all of it in a single doFinal.
 */
package tr.gov.norverix.uekae.esya.api.crypto;

import tr.gov.norverix.uekae.esya.api.crypto.alg.CipherAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.SignatureAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.WrapAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.provider.gnu.GNUCryptoProvider;

/**
 * Entry point of the crypto API: engines of the active provider (GNU Crypto).
 */
public class Crypto
{
    /**
     * Shared by every call and never replaced; it is the only source of engines here.
     */
    private static final GNUCryptoProvider sProvider = new GNUCryptoProvider();

    /**
     * Each call wraps the engine in a new BufferedCipher, so buffered input is never shared
     * between callers.
     */
    public static BufferedCipher getEncryptor(CipherAlg alg) throws CryptoException
    {
        return new BufferedCipher(sProvider.getEncryptor(alg));
    }

    public static BufferedCipher getDecryptor(CipherAlg alg) throws CryptoException
    {
        return new BufferedCipher(sProvider.getDecryptor(alg));
    }

    /**
     * The digester, verifier and wrapper are returned as the provider gives them, without
     * buffering.
     */
    public static Digester getDigester(DigestAlg alg) throws CryptoException
    {
        return sProvider.getDigester(alg);
    }

    public static Verifier getVerifier(SignatureAlg alg) throws CryptoException
    {
        return sProvider.getVerifier(alg);
    }

    public static Wrapper getWrapper(WrapAlg alg) throws CryptoException
    {
        return sProvider.getWrapper(alg);
    }

    public static KeyFactory getKeyFactory()
    {
        return sProvider.getKeyFactory();
    }
}
