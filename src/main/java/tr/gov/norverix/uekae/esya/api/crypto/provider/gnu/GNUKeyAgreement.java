/*
 * Provides elliptic-curve key agreement from the GNU library behind the KeyAgreement interface.
 * The constructor accepts only ECCDH or ECDH, maps the agreement and derivation function through
 * GnuNameMapper, and builds an ECKeyAgreement delegate. init and generateKey pass straight to that
 * delegate, so any call-order rules are the delegate's.
 */
package tr.gov.norverix.uekae.esya.api.crypto.provider.gnu;

import gnu.crypto.agreement.BaseAgreement;
import gnu.crypto.derivationFunctions.DerivationFunction;
import gnu.crypto.sig.ecdsa.ECKeyAgreement;

import java.security.Key;

import javax.crypto.SecretKey;

import tr.gov.norverix.uekae.esya.api.common.bundle.GenelDil;
import tr.gov.norverix.uekae.esya.api.crypto.KeyAgreement;
import tr.gov.norverix.uekae.esya.api.crypto.alg.AgreementAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.Algorithm;
import tr.gov.norverix.uekae.esya.api.crypto.alg.KeyAgreementAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.ArgErrorException;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.UnknownElement;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;

public class GNUKeyAgreement implements KeyAgreement {

	private static final int[] XOR_KEY = {64, 11, 1, 3, 30};
	private static final String errorMessage = decode("");
	/**
	 * This is assigned in the constructor and receives every later call.
	 */
	private KeyAgreement delegate;

	// Each character is XORed with the key byte at its position modulo the key length
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
			chars[i] ^= XOR_KEY[i % XOR_KEY.length];
		return new String(chars).intern();
	}

	public GNUKeyAgreement(KeyAgreementAlg alg) throws CryptoException {
		// A null algorithm is rejected before any name mapping is tried.
		if (alg == null)
			throw new ArgErrorException(errorMessage);
		
		BaseAgreement gnuAg;
		DerivationFunction gnuDF;
		
		// Any agreement other than ECCDH or ECDH raises UnknownElement, so a constructor that
		// returns normally has always set the delegate below.
		if (alg.getAgreementAlg() == AgreementAlg.ECCDH ||
				alg.getAgreementAlg() == AgreementAlg.ECDH) {
			gnuAg = GnuNameMapper.map(alg.getAgreementAlg());
			gnuDF = GnuNameMapper.map(alg.getDerivationFunctionAlg());
		} else
			throw new UnknownElement(GenelDil.AGREEMENTALG_BILINMIYOR);

		// Both accepted agreements share one ECKeyAgreement class, which is given the mapped
		// agreement and derivation function.
		if (alg.getAgreementAlg() == AgreementAlg.ECCDH || 
				alg.getAgreementAlg() == AgreementAlg.ECDH)
			delegate = new ECKeyAgreement(gnuAg, gnuDF);	
	}


	@Override
	public SecretKey generateKey(Key key, Algorithm alg) throws CryptoException {
		return delegate.generateKey(key, alg);
	}

	@Override
	public void init(Key key, AlgorithmParams params) throws CryptoException {
		delegate.init(key, params);
	}

}
