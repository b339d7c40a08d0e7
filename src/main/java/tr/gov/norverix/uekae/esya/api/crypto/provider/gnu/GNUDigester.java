/*
 * Computes a message digest with the GNU Crypto hash named by GnuNameMapper. It falls back to the
 * JDK MessageDigest, under the algorithm's own name, when the mapper has no GNU name or the
 * factory returns none. After construction exactly one engine is set, and update and digest choose
 * by testing whether the GNU one is null.
 */
package tr.gov.norverix.uekae.esya.api.crypto.provider.gnu;

import gnu.crypto.hash.HashFactory;
import gnu.crypto.hash.IMessageDigest;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import tr.gov.norverix.uekae.esya.api.crypto.Digester;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.UnknownElement;

/**
 * Digests with GNU Crypto's hashes; with the JDK's for those GNU Crypto lacks (SHA-224).
 */
public class GNUDigester implements Digester {

	private final IMessageDigest gnuDigest;
	private final MessageDigest jdkDigest;

	public GNUDigester(DigestAlg alg) throws UnknownElement {
		String gnuName = GnuNameMapper.toGnuDigestName(alg);
		// A null name skips the factory. A null from the factory also leads to the JDK path below.
		gnuDigest = gnuName == null ? null : HashFactory.getInstance(gnuName);
		if (gnuDigest != null) {
			jdkDigest = null;
			return;
		}
		try {
			jdkDigest = MessageDigest.getInstance(alg.getName());
		} catch (NoSuchAlgorithmException e) {
			// An algorithm that neither library knows fails here at construction, not at the first
			// update.
			throw new UnknownElement("Bilinmeyen özet algoritması: " + alg);
		}
	}

	public void update(byte[] data, int offset, int length) {
		if (gnuDigest != null)
			gnuDigest.update(data, offset, length);
		else
			jdkDigest.update(data, offset, length);
	}

	public byte[] digest() {
		return gnuDigest != null ? gnuDigest.digest() : jdkDigest.digest();
	}
}
