/*
 * Derives a password-based key with a GNU Crypto PRNG. The constructor copies the password,
 * iteration count and salt from the spec into a parameter map, picks the digest name for the PRNG,
 * and sizes the output buffer to the spec's key length. generateKey must come after it: it looks
 * up the PRNG by name, seeds it from that map, fills the buffer and wraps the result with the
 * spec's values.
 */
package tr.gov.norverix.uekae.esya.api.crypto.provider.gnu;

import gnu.crypto.prng.PRNGFactory;

import java.util.HashMap;

import javax.crypto.interfaces.PBEKey;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import gnu.crypto.prng.IRandom;
import gnu.crypto.prng.LimitReachedException;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.params.PBEKeySpec;
import tr.gov.norverix.uekae.esya.api.crypto.provider.core.EPBEKey;

public class PBEKeyGen {

    private HashMap params;
    private PBEKeySpec keySpec;
    private String algorithmName;
    private byte[] keyBytes;

    public static final String DEFAULT_HASH_ALGORITHM;
    
    
	private static final String[] labels;


    private static Logger logger;

    public PBEKeyGen(PBEKeySpec _keySpec){
        params = new HashMap();
        keySpec = _keySpec;
        params.put(labels[2], _keySpec.getPassword());
        params.put(labels[1], new Integer(_keySpec.getIterationCount()));
        params.put(labels[0], _keySpec.getSalt());
        DigestAlg alg = keySpec.getDigestAlg();
        // With no digest algorithm in the spec, labels[3] is used as the PRNG's digest name.
        algorithmName = alg != null ? GnuNameMapper.toGnuName(alg) : labels[3];
        keyBytes = new byte[keySpec.getKeyLength()];
    }


    public PBEKey generateKey() throws CryptoException {
        // The PRNG name is the labels[5] prefix joined to the digest name chosen in the
        // constructor.
        IRandom r = PRNGFactory.getInstance(labels[5] + algorithmName);
        r.init(params);
        try {
            r.nextBytes(keyBytes,0,keyBytes.length);
        } catch (LimitReachedException e) {
            // The PRNG throws LimitReachedException when it cannot give the requested bytes. The
            // cause is logged, and callers get a CryptoException that does not carry it.
            logger.error(labels[6], e);
            throw new CryptoException(labels[4]);
        }
        return new EPBEKey(keyBytes, keySpec.getPassword(), keySpec.getSalt(), keySpec.getIterationCount());
    }

	static {
		DEFAULT_HASH_ALGORITHM = "".intern();
	}

	static {
		labels = new String[] { "".intern(), "".intern(), "".intern(),
				"".intern(), "".intern(), "".intern(), "".intern() };
    }

	static {
		logger = LoggerFactory.getLogger(PBEKeyGen.class);
    }

}
