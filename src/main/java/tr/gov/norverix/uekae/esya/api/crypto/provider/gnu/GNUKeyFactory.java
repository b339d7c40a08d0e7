/*
 * Builds key objects backed by the GNU crypto classes, as one implementation of the library's
 * KeyFactory. Secret keys are either random bytes sized from a bit count or are derived by
 * PBEKeyGen from a password spec. Asymmetric keys are built by copying the fields of standard
 * java.security spec objects into the matching GNU RSA or ECDSA key types, or by passing encoded
 * bytes to a per-algorithm X.509 key pair codec. Error message texts and the secret key algorithm
 * name come from a string table that the static initializer fills once, during class
 * initialization and before any method can run.
 */
package tr.gov.norverix.uekae.esya.api.crypto.provider.gnu;

import gnu.crypto.key.dss.DSSKeyPairX509Codec;
import gnu.crypto.key.ecdsa.ECDSAKeyPairX509Codec;
import gnu.crypto.key.ecdsa.ECDSAPrivateKey;
import gnu.crypto.key.ecdsa.ECDSAPublicKey;
import gnu.crypto.key.rsa.GnuRSAPrivateKey;
import gnu.crypto.key.rsa.GnuRSAPublicKey;
import gnu.crypto.key.rsa.RSAKeyPairX509Codec;
import gnu.crypto.sig.ecdsa.ecmath.curve.CurveF2m;
import gnu.crypto.sig.ecdsa.ecmath.curve.CurveFp;
import gnu.crypto.sig.ecdsa.ecmath.curve.ECDomainParameter;
import gnu.crypto.sig.ecdsa.ecmath.curve.ECGNUPoint;
import gnu.crypto.sig.ecdsa.ecmath.curve.ECPointF2mPolynomial;
import gnu.crypto.sig.ecdsa.ecmath.curve.ECPointFp;
import gnu.crypto.sig.ecdsa.ecmath.field.FieldF2mPolynomial;
import gnu.crypto.sig.ecdsa.ecmath.field.FieldFp;

import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.ECField;
import java.security.spec.ECFieldF2m;
import java.security.spec.ECFieldFp;
import java.security.spec.ECPoint;
import java.security.spec.ECPrivateKeySpec;
import java.security.spec.ECPublicKeySpec;
import java.security.spec.EllipticCurve;
import java.security.spec.KeySpec;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import tr.gov.norverix.uekae.esya.api.common.bundle.GenelDil;
import tr.gov.norverix.uekae.esya.api.crypto.KeyFactory;
import tr.gov.norverix.uekae.esya.api.crypto.alg.AsymmetricAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.CipherAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.UnknownElement;
import tr.gov.norverix.uekae.esya.api.crypto.params.PBEKeySpec;
import tr.gov.norverix.uekae.esya.api.crypto.util.RandomUtil;

public class GNUKeyFactory implements KeyFactory {
    public static boolean enabled = false;
    /**
     * Seven entries filled by the static initializer: index 2 is the required cipher name prefix,
     * index 1 is the algorithm name given to new secret keys, and the others are message prefixes
     * for thrown exceptions.
     */
    private static final String[] decodedStrings;

    @Override
    public byte[] generateKey(CipherAlg cipherAlg, int keySize) {
        // The bit count becomes whole bytes by integer division, so 256 yields 32 random bytes and
        // 100 yields 12; cipherAlg is not consulted.
        return RandomUtil.generateRandom(keySize / 8);
    }

    @Override
    public SecretKey generateSecretKey(CipherAlg cipherAlg, int keySize) throws CryptoException {
        // A null algorithm is caught by the first test before getName is called, and the message
        // then ends with the text null; a name without the required prefix is rejected the same
        // way.
        if ((cipherAlg == null) || (!cipherAlg.getName().startsWith(decodedStrings[2])))
            throw new CryptoException(decodedStrings[0] + cipherAlg);
        // Uses the same bit-to-byte sizing as generateKey, and tags the key with the fixed
        // algorithm name from the table rather than with cipherAlg's own name.
        return new SecretKeySpec(RandomUtil.generateRandom(keySize / 8), decodedStrings[1]);
    }

    @Override
    public SecretKey generateSecretKey(tr.gov.norverix.uekae.esya.api.crypto.params.KeySpec keySpec) throws CryptoException {
        // Only password-based specs are handled, with derivation delegated to PBEKeyGen; any other
        // spec, including null since instanceof is false for null, ends in UnknownElement.
        if (keySpec instanceof PBEKeySpec)
            return new PBEKeyGen((PBEKeySpec) keySpec).generateKey();
        throw new UnknownElement(decodedStrings[3] + keySpec);
    }

    @Override
    public PrivateKey generatePrivateKey(KeySpec keySpec) throws CryptoException {
        if (keySpec instanceof RSAPrivateCrtKeySpec) {
            RSAPrivateCrtKeySpec privateKeySpec = (RSAPrivateCrtKeySpec) keySpec;
            // Only the two primes and the two exponents are passed on; the modulus and CRT values
            // held in the spec are not read here.
            return new GnuRSAPrivateKey(privateKeySpec.getPrimeP(), privateKeySpec.getPrimeQ(),
                    privateKeySpec.getPublicExponent(), privateKeySpec.getPrivateExponent());
        }

        if (keySpec instanceof ECPrivateKeySpec) {
            ECPrivateKeySpec privateKeySpec = (ECPrivateKeySpec) keySpec;
            // The curve parameters are converted to the GNU domain form and paired with the
            // private scalar S.
            ECDomainParameter dp = ECDomainParameter.getInstance(privateKeySpec.getParams());
            return new ECDSAPrivateKey(dp, privateKeySpec.getS());
        }

        throw new UnknownElement(decodedStrings[6] + keySpec);
    }

    @Override
    public PublicKey generatePublicKey(KeySpec keySpec) throws CryptoException {
        if (keySpec instanceof RSAPublicKeySpec) {
            // convert to security's rsa public key spec to gnu rsa public key
            RSAPublicKeySpec rsaPublicKeySpec = (RSAPublicKeySpec) keySpec;
            return new GnuRSAPublicKey(rsaPublicKeySpec.getModulus(), rsaPublicKeySpec.getPublicExponent());
        }

        if (keySpec instanceof ECPublicKeySpec) {
            ECPublicKeySpec ecPublicKeySpec = (ECPublicKeySpec) keySpec;
            EllipticCurve ec = ecPublicKeySpec.getParams().getCurve();
            ECField field = ec.getField();
            ECPoint w = ecPublicKeySpec.getW();

            // Domain parameters are built outside the try block, so an exception here is not
            // wrapped in CryptoException.
            ECDomainParameter dp = ECDomainParameter.getInstance(ecPublicKeySpec.getParams());
            ECGNUPoint point;
            try {
                // A binary field is rebuilt from its degree m and reduction polynomial, and any
                // other field is treated as prime; a field of a third type fails the cast, and the
                // catch below turns that into CryptoException.
                if (field instanceof ECFieldF2m) {
                    ECFieldF2m fieldF2m = (ECFieldF2m) field;
                    FieldF2mPolynomial f = FieldF2mPolynomial.getInstance(fieldF2m.getM(), fieldF2m.getReductionPolynomial());
                    CurveF2m curve = new CurveF2m(f, ec.getA(), ec.getB());
                    // The public point W is rebuilt from its affine coordinates on a GNU curve
                    // with the same a and b coefficients.
                    point = new ECPointF2mPolynomial(curve, w.getAffineX(), w.getAffineY());
                } else {
                    ECFieldFp fieldFp = (ECFieldFp) field;
                    FieldFp f = FieldFp.getInstance(fieldFp.getP());
                    CurveFp curve = new CurveFp(f, ec.getA(), ec.getB());
                    point = new ECPointFp(curve, w.getAffineX(), w.getAffineY());
                }
            } catch (Exception e) {
                // Any exception from field, curve or point construction is rethrown as
                // CryptoException, with the original kept as the cause.
                throw new CryptoException(decodedStrings[5], e);
            }
            return new ECDSAPublicKey(dp, point);

        }
        throw new UnknownElement(decodedStrings[4] + keySpec);
    }

    @Override
    public PrivateKey decodePrivateKey(AsymmetricAlg alg, byte[] encodedKey) throws CryptoException {
        // Switching on a null enum throws NullPointerException before any case is tried; a new
        // codec is created on every call.
        switch (alg){
            case RSA:
                return new RSAKeyPairX509Codec().decodePrivateKey(encodedKey);
            case DSA:
                return new DSSKeyPairX509Codec().decodePrivateKey(encodedKey);
            case ECDSA:
                return new ECDSAKeyPairX509Codec().decodePrivateKey(encodedKey);
        }
        // Reached for any AsymmetricAlg constant other than RSA, DSA and ECDSA; the localized
        // message names that constant.
        throw new UnknownElement(GenelDil.mesaj(GenelDil.IMZALG_0_BILINMIYOR, new String[]{alg.name()}));
    }

    @Override
    public PublicKey decodePublicKey(AsymmetricAlg alg, byte[] encodedKey) throws CryptoException {
        switch (alg){
            case RSA:
                return new RSAKeyPairX509Codec().decodePublicKey(encodedKey);
            case DSA:
                return new DSSKeyPairX509Codec().decodePublicKey(encodedKey);
            case ECDSA:
                return new ECDSAKeyPairX509Codec().decodePublicKey(encodedKey);
        }
        // Same fallback as decodePrivateKey: an algorithm without a codec case ends here, with the
        // constant's name in the message.
        throw new UnknownElement(GenelDil.mesaj(GenelDil.IMZALG_0_BILINMIYOR, new String[]{alg.name()}));
    }

    // Each string is XOR-decoded with a repeating five-value key; an empty string stays empty.
    static {
        String[] strings = new String[7];

        char[] chars0 = "".toCharArray();
        int length0 = chars0.length;
        int i0 = 0;
        // The do-while body would otherwise run once at index 0, so the length check keeps an
        // empty input from indexing past its end.
        if (length0 > 0) do {
            // The key value is chosen by position modulo 5, so position 7 uses the same key value
            // as position 2.
            final int chunk = i0 % 5;
            chars0[i0] = (char) (chars0[i0] ^ (chunk == 0 ? 5 : (chunk == 1 ? 33 : (chunk == 2 ? 37 : (chunk == 3 ? 3 : 17)))));
            i0++;
        } while (length0 > i0);
        // Interning makes equal decoded texts share one String instance.
        strings[0] = new String(chars0).intern();

        // Entries 1 through 6 repeat the same loop, each on its own input.
        char[] chars1 = "".toCharArray();
        int length1 = chars1.length;
        int i1 = 0;
        if (length1 > 0) do {
            final int chunk = i1 % 5;
            chars1[i1] = (char) (chars1[i1] ^ (chunk == 0 ? 5 : (chunk == 1 ? 33 : (chunk == 2 ? 37 : (chunk == 3 ? 3 : 17)))));
            i1++;
        } while (length1 > i1);
        strings[1] = new String(chars1).intern();

        char[] chars2 = "".toCharArray();
        int length2 = chars2.length;
        int i2 = 0;
        if (length2 > 0) do {
            final int chunk = i2 % 5;
            chars2[i2] = (char) (chars2[i2] ^ (chunk == 0 ? 5 : (chunk == 1 ? 33 : (chunk == 2 ? 37 : (chunk == 3 ? 3 : 17)))));
            i2++;
        } while (length2 > i2);
        strings[2] = new String(chars2).intern();

        char[] chars3 = "".toCharArray();
        int length3 = chars3.length;
        int i3 = 0;
        if (length3 > 0) do {
            final int chunk = i3 % 5;
            chars3[i3] = (char) (chars3[i3] ^ (chunk == 0 ? 5 : (chunk == 1 ? 33 : (chunk == 2 ? 37 : (chunk == 3 ? 3 : 17)))));
            i3++;
        } while (length3 > i3);
        strings[3] = new String(chars3).intern();

        char[] chars4 = "".toCharArray();
        int length4 = chars4.length;
        int i4 = 0;
        if (length4 > 0) do {
            final int chunk = i4 % 5;
            chars4[i4] = (char) (chars4[i4] ^ (chunk == 0 ? 5 : (chunk == 1 ? 33 : (chunk == 2 ? 37 : (chunk == 3 ? 3 : 17)))));
            i4++;
        } while (length4 > i4);
        strings[4] = new String(chars4).intern();

        char[] chars5 = "".toCharArray();
        int length5 = chars5.length;
        int i5 = 0;
        if (length5 > 0) do {
            final int chunk = i5 % 5;
            chars5[i5] = (char) (chars5[i5] ^ (chunk == 0 ? 5 : (chunk == 1 ? 33 : (chunk == 2 ? 37 : (chunk == 3 ? 3 : 17)))));
            i5++;
        } while (length5 > i5);
        strings[5] = new String(chars5).intern();

        char[] chars6 = "".toCharArray();
        int length6 = chars6.length;
        int i6 = 0;
        if (length6 > 0) do {
            final int chunk = i6 % 5;
            chars6[i6] = (char) (chars6[i6] ^ (chunk == 0 ? 5 : (chunk == 1 ? 33 : (chunk == 2 ? 37 : (chunk == 3 ? 3 : 17)))));
            i6++;
        } while (length6 > i6);
        strings[6] = new String(chars6).intern();

        // The table is assigned only after all seven entries are filled, as the last step of class
        // initialization.
        decodedStrings = strings;
    }
}
