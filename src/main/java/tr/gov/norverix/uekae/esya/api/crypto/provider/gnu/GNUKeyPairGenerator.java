/*
 * Generates asymmetric key pairs for the algorithm chosen at construction, using gnu-crypto key
 * pair generators. The public generateKeyPair inspects the parameter object. It either routes a
 * bit length to generateKeyPairBySize, which picks the generator and its setup attributes by
 * algorithm, or turns curve data into an ECDomainParameter for generateKeyPairFromDomain. Every
 * generator name and attribute key comes from stringTable, which the static initializer fills when
 * the class loads, so the table is ready before any instance method runs.
 */
package tr.gov.norverix.uekae.esya.api.crypto.provider.gnu;

import gnu.crypto.key.IKeyPairGenerator;
import gnu.crypto.key.KeyPairGeneratorFactory;
import gnu.crypto.key.ecdsa.ECDSAKeyPairX509Codec;
import gnu.crypto.sig.ecdsa.ecmath.curve.ECDomainParameter;

import java.security.KeyPair;
import java.util.HashMap;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.asn.x509.EAlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.api.common.bundle.GenelDil;
import tr.gov.norverix.uekae.esya.api.crypto.KeyPairGenerator;
import tr.gov.norverix.uekae.esya.api.crypto.alg.AsymmetricAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.UnknownElement;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;
import tr.gov.norverix.uekae.esya.api.crypto.params.ParamsWithAlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.api.crypto.params.ParamsWithECParameterSpec;
import tr.gov.norverix.uekae.esya.api.crypto.params.ParamsWithLength;
import tr.gov.norverix.uekae.esya.asn.algorithms._algorithmsValues;

public class GNUKeyPairGenerator implements KeyPairGenerator  {

	/**
	 * Read only by generateKeyPairBySize; the domain-parameter paths never consult it, so they
	 * produce a pair from the curve alone, whatever algorithm was set.
	 */
	private AsymmetricAlg algorithm; 
	
	public GNUKeyPairGenerator(AsymmetricAlg algorithm) {
		this.algorithm = algorithm;
	}
		
	/**
	 * Builds a fresh attribute map on each call and fills it according to the algorithm. It then
	 * calls setup before generate on the chosen generator, so the generator has its parameters
	 * before it produces a pair. Any exception from those two calls is wrapped in a
	 * CryptoException with a generic message.
	 */
	private KeyPair generateKeyPairBySize(int keySize) throws CryptoException
	{
		IKeyPairGenerator generator = null;
		
		Map attributes = new HashMap();
				
		switch(algorithm)
		{
		case RSA:
			generator = KeyPairGeneratorFactory.getInstance(stringTable[2]);
			// For RSA and DSA the requested size is stored as given, and a second attribute key is
			// stored with a null value.
			attributes.put(stringTable[3], keySize);
			attributes.put(stringTable[1],null);
			break;
			
		case ECDSA:
			generator = KeyPairGeneratorFactory.getInstance(stringTable[5]);
	        int[] curve;

	        // For ECDSA the size is not passed to the generator; it selects a fixed named curve,
	        // for example 256 selects prime256v1 and 384 selects secp384r1. A size with no case
	        // here, such as 255, throws UnknownElement whose message carries "255".
	        switch(keySize)
	        {
	        case 163:   curve = _algorithmsValues.c2pnb163v3;    break;
	        case 176:   curve = _algorithmsValues.c2pnb176w1;    break;
	        case 191:   curve = _algorithmsValues.c2tnb191v3;    break;
	        case 192:   curve = _algorithmsValues.prime192v3;    break;
	        case 208:   curve = _algorithmsValues.c2pnb208w1;    break;
	        case 239:   curve = _algorithmsValues.prime239v3;    break;
	        case 256:   curve = _algorithmsValues.prime256v1;    break;
	        case 272:   curve = _algorithmsValues.c2pnb272w1;    break;
	        case 304:   curve = _algorithmsValues.c2pnb304w1;    break;
	        case 359:   curve = _algorithmsValues.c2tnb359v1;    break;
	        case 368:   curve = _algorithmsValues.c2pnb368w1;    break;
	        case 384:   curve = _algorithmsValues.secp384r1;     break;
	        case 431:   curve = _algorithmsValues.c2tnb431r1;    break;
	        case 521:   curve = _algorithmsValues.secp521r1;     break;
	        case 571:   curve = _algorithmsValues.sect571r1;     break;

	        default:
	        	throw new UnknownElement(GenelDil.mesaj(GenelDil.ECDSAANAHTARBOYU_0_BILINMIYOR,new String[] {String.valueOf(keySize)}));
	        }
	        
	        // The selected curve's identifier array is turned into domain parameters, which are
	        // the only attribute the ECDSA generator receives.
	        attributes.put(stringTable[0], ECDomainParameter.getInstance(curve));
			break;
			
		case DSA:
			generator = KeyPairGeneratorFactory.getInstance(stringTable[7]);
			attributes.put(stringTable[6],keySize);
			attributes.put(stringTable[4],null);
			break;
			
		default:
			throw new UnknownElement(GenelDil.mesaj(GenelDil.IMZALG_0_BILINMIYOR, new String[] {algorithm.name()}));
		}
		
		// If the factory returned no generator for the name, the algorithm is reported as unknown
		// rather than failing inside setup.
		if (generator != null) {
			try {
				generator.setup(attributes);
				return generator.generate();
			} catch (Exception e) {
				throw new CryptoException(GenelDil.mesaj(GenelDil.ANAH_URETILEMEDI), e);
			}
		}
		else 
			throw new UnknownElement(GenelDil.mesaj(GenelDil.IMZALG_0_BILINMIYOR, new String[] {algorithm.name()}));
	}

    /**
     * Sets up the generator named by stringTable[9] with only the given domain parameters and
     * returns its pair. Unlike the size path, exceptions from setup or generate are not wrapped
     * here.
     */
    private KeyPair generateKeyPairFromDomain(ECDomainParameter domparam)
    {
        Map attributes = new HashMap();

        IKeyPairGenerator generator = KeyPairGeneratorFactory.getInstance(stringTable[9]);
        attributes.put(stringTable[8], domparam);
        generator.setup(attributes);

        KeyPair pair = generator.generate();

        return pair;
    }

	/**
	 * Dispatch follows the first matching type in this order, so an object that is both
	 * ParamsWithLength and another kind is handled by its length. A null argument and an
	 * unrecognised type each throw CryptoException with a fixed message from stringTable.
	 */
	@Override
	public KeyPair generateKeyPair(AlgorithmParams params) throws CryptoException {
		if(params == null)
			throw new CryptoException(stringTable[12]);
		else if (params instanceof ParamsWithLength) {
			int keySize = ((ParamsWithLength) params).getLength();
			return generateKeyPairBySize(keySize);
		} else if (params instanceof ParamsWithECParameterSpec) {
            ECDomainParameter domparam = ECDomainParameter.getInstance(((ParamsWithECParameterSpec) params).getECDomainParams());
            return generateKeyPairFromDomain(domparam);
		}
        else if (params instanceof ParamsWithAlgorithmIdentifier) {
            ParamsWithAlgorithmIdentifier algParams = (ParamsWithAlgorithmIdentifier) params;
            EAlgorithmIdentifier algIdentifier = algParams.getAlgorithmIdentifier();
            // The codec decodes the algorithm identifier's parameter object into domain
            // parameters. A decoding failure becomes a CryptoException with the original exception
            // attached as its cause.
            ECDSAKeyPairX509Codec params1 = new ECDSAKeyPairX509Codec();
            ECDomainParameter constructedparams;
            try {
                constructedparams = params1.toDomainParameters(
                        algIdentifier.getObject());
            } catch (Exception e) {
                throw new CryptoException(stringTable[10], e);
            }
            return generateKeyPairFromDomain(constructedparams);
        }
        else
			throw new CryptoException(stringTable[11]);
	}

	static {
		// Each entry is produced by XOR-ing its character array with the five-character KEY,
		// cycling through KEY by index modulo its length, and then interning the result. Several
		// entries are built from identical arrays and so hold equal strings.
		final String[] S = new String[13];
		final char[] KEY = "\u0017W1\u0014\u001f".toCharArray();
		final char[] DATA = "p9D:|e.A`p92RplvyU{rv>_d~e6\\qkr%B".toCharArray();
		for (int j = 0; j < DATA.length; j++) {
			DATA[j] ^= KEY[j % KEY.length];
		}
		S[0] = new String(DATA).intern();
		final char[] DATA2 = "p9D:|e.A`p9%Bu1g%_s".toCharArray();
		for (int j = 0; j < DATA2.length; j++) {
			DATA2[j] ^= KEY[j % KEY.length];
		}
		S[1] = new String(DATA2).intern();
		final char[] DATA3 = "e$P".toCharArray();
		for (int j = 0; j < DATA3.length; j++) {
			DATA3[j] ^= KEY[j % KEY.length];
		}
		S[2] = new String(DATA3).intern();
		final char[] DATA4 = "p9D:|e.A`p9%Bu1[".toCharArray();
		for (int j = 0; j < DATA4.length; j++) {
			DATA4[j] ^= KEY[j % KEY.length];
		}
		S[3] = new String(DATA4).intern();
		final char[] DATA5 = "p9D:|e.A`p9%Bu1g%_s".toCharArray();
		for (int j = 0; j < DATA5.length; j++) {
			DATA5[j] ^= KEY[j % KEY.length];
		}
		S[4] = new String(DATA5).intern();
		final char[] DATA6 = "r4Ug~".toCharArray();
		for (int j = 0; j < DATA6.length; j++) {
			DATA6[j] ^= KEY[j % KEY.length];
		}
		S[5] = new String(DATA6).intern();
		final char[] DATA7 = "p9D:|e.A`p9%Bu1[".toCharArray();
		for (int j = 0; j < DATA7.length; j++) {
			DATA7[j] ^= KEY[j % KEY.length];
		}
		S[6] = new String(DATA7).intern();
		final char[] DATA8 = "s$P".toCharArray();
		for (int j = 0; j < DATA8.length; j++) {
			DATA8[j] ^= KEY[j % KEY.length];
		}
		S[7] = new String(DATA8).intern();
		final char[] DATA9 = "p9D:|e.A`p92RplvyU{rv>_d~e6\\qkr%B".toCharArray();
		for (int j = 0; j < DATA9.length; j++) {
			DATA9[j] ^= KEY[j % KEY.length];
		}
		S[8] = new String(DATA9).intern();
		final char[] DATA10 = "r4Ug~".toCharArray();
		for (int j = 0; j < DATA10.length; j++) {
			DATA10[j] ^= KEY[j % KEY.length];
		}
		S[9] = new String(DATA10).intern();
		final char[] DATA11 = "V;V{m~#Yy?^3Tzk~1Xqm7'C{}{2\\".toCharArray();
		for (int j = 0; j < DATA11.length; j++) {
			DATA11[j] ^= KEY[j % KEY.length];
		}
		S[10] = new String(DATA11).intern();
		final char[] DATA12 = "C?Xg?c.Aq?V;V{m~#YD~e6\\g?s8Tg?y8E4lb'A{mc".toCharArray();
		for (int j = 0; j < DATA12.length; j++) {
			DATA12[j] ^= KEY[j % KEY.length];
		}
		S[11] = new String(DATA12).intern();
		final char[] DATA13 = "V;V{m~#YD~e6\\g?t6_4qx#\u0011vz79Dxs".toCharArray();
		for (int j = 0; j < DATA13.length; j++) {
			DATA13[j] ^= KEY[j % KEY.length];
		}
		S[12] = new String(DATA13).intern();
		// The array is assigned only after all thirteen slots have been filled.
		stringTable = S;
	}
	/**
	 * The methods above index entries 0 through 12 directly; the initializer fixes the length at
	 * 13.
	 */
	private static final String[] stringTable;
}
