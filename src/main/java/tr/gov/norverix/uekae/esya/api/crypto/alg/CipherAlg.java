/*
 * Describes symmetric and RSA ciphers as fixed constants, each holding a display name, mode,
 * padding, block size and object identifier. fromAlgorithmIdentifier maps an X.509
 * AlgorithmIdentifier back to one of them by walking KNOWN and matching the OID. For CBC ciphers
 * it also decodes the DER parameters into an IV in a ParamsWithIV, returning both as a Pair.
 * WrapAlg.fromCipherAlg compares these constants by identity, so the constants themselves are the
 * values to pass around.
 */
package tr.gov.norverix.uekae.esya.api.crypto.alg;

import java.util.Arrays;

import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1OctetString;

import tr.gov.norverix.uekae.esya.api.asn.x509.EAlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.api.common.util.bag.Pair;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.ArgErrorException;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.UnknownElement;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;
import tr.gov.norverix.uekae.esya.api.crypto.params.ParamsWithIV;

/**
 * A cipher with its mode and padding; block size in bytes, 0 for RSA.
 */
public class CipherAlg implements Algorithm
{
    public static final CipherAlg DES_EDE3_CBC = new CipherAlg("DES-EDE3-CBC", Mod.CBC, Padding.PKCS7, 8, new int[] {1, 2, 840, 113549, 3, 7});
    public static final CipherAlg AES128_ECB = new CipherAlg("AES128-ECB", Mod.ECB, Padding.PKCS7, 16, new int[] {2, 16, 840, 1, 101, 3, 4, 1, 1});
    public static final CipherAlg AES128_CBC = new CipherAlg("AES128-CBC", Mod.CBC, Padding.PKCS7, 16, new int[] {2, 16, 840, 1, 101, 3, 4, 1, 2});
    public static final CipherAlg AES192_CBC = new CipherAlg("AES192-CBC", Mod.CBC, Padding.PKCS7, 16, new int[] {2, 16, 840, 1, 101, 3, 4, 1, 22});
    public static final CipherAlg AES256_CBC = new CipherAlg("AES256-CBC", Mod.CBC, Padding.PKCS7, 16, new int[] {2, 16, 840, 1, 101, 3, 4, 1, 42});
    /**
     * Block size 0 marks RSA. This OID equals the one in AsymmetricAlg.RSA, so
     * fromAlgorithmIdentifier maps that identifier to PKCS#1 v1.5 encryption.
     */
    public static final CipherAlg RSA_PKCS1 = new CipherAlg("RSA-PKCS1", Mod.ECB, Padding.PKCS1, 0, new int[] {1, 2, 840, 113549, 1, 1, 1});
    public static final CipherAlg RSA_OAEP = new CipherAlg("RSA-OAEP", Mod.ECB, OAEPPadding.OAEP_SHA1_MGF1, 0, new int[] {1, 2, 840, 113549, 1, 1, 7});

    /**
     * This is the lookup table for fromAlgorithmIdentifier; a constant left out of it can never be
     * returned. PBEAlg constants, built with a null OID, are not in it.
     */
    private static final CipherAlg[] KNOWN = {DES_EDE3_CBC, AES128_ECB, AES128_CBC, AES192_CBC, AES256_CBC, RSA_PKCS1, RSA_OAEP};

    private final String mName;
    private final Mod mMod;
    private final Padding mPadding;
    private final int mBlockSize;
    private final int[] mOID;

    /**
     * Protected so that PBEAlg can build variants; oid may be null, which then matches no
     * identifier.
     */
    protected CipherAlg(String name, Mod mod, Padding padding, int blockSize, int[] oid)
    {
        mName = name;
        mMod = mod;
        mPadding = padding;
        mBlockSize = blockSize;
        mOID = oid;
    }

    public String getName()
    {
        return mName;
    }

    public Mod getMod()
    {
        return mMod;
    }

    public Padding getPadding()
    {
        return mPadding;
    }

    public int getBlockSize()
    {
        return mBlockSize;
    }

    @Override
    public String toString()
    {
        return mName;
    }

    /**
     * The cipher of an AlgorithmIdentifier and its parameters: the IV (an OCTET STRING) for CBC
     * ciphers, none otherwise; OAEP is taken with its default parameters.
     */
    public static Pair<CipherAlg, AlgorithmParams> fromAlgorithmIdentifier(EAlgorithmIdentifier algId) throws CryptoException
    {
        int[] oid = algId.getAlgorithm().value;
        for (CipherAlg alg : KNOWN) {
            if (!Arrays.equals(alg.mOID, oid))
                continue;
            // ECB and RSA constants carry no IV, so their parameters are null whatever the
            // identifier holds.
            if (alg.mMod != Mod.CBC)
                return new Pair<CipherAlg, AlgorithmParams>(alg, null);
            byte[] params = algId.getParameters();
            // A CBC identifier without parameters has no IV, so it is rejected rather than given a
            // default.
            if (params == null)
                throw new ArgErrorException("IV yok: " + alg);
            try {
                Asn1OctetString iv = new Asn1OctetString();
                // params holds the DER encoding of the parameters field. It must be an OCTET
                // STRING, whose contents become the IV: 16 bytes for AES-CBC and 8 for
                // DES-EDE3-CBC. The length is passed on as decoded.
                iv.decode(new Asn1DerDecodeBuffer(params));
                return new Pair<CipherAlg, AlgorithmParams>(alg, new ParamsWithIV(iv.value));
            } catch (Exception e) {
                // Any decode error is rethrown as ArgErrorException, so callers only see
                // CryptoException types.
                throw new ArgErrorException("IV çözülemedi: " + alg, e);
            }
        }
        // Reached when no OID matches; the message lists the arcs, for example [1, 2, 3].
        throw new UnknownElement("Bilinmeyen şifreleme algoritması: " + Arrays.toString(oid));
    }
}
