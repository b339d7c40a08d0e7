/*
 * Holds the three parts of a certificate structure (the to-be-signed body, the signature algorithm
 * and the signature bits) and converts them to and from BER/DER through the asn1j runtime. decode
 * clears the fields with init and then fills them strictly in sequence order. encode writes them
 * in reverse and can wrap them in a SEQUENCE header. equals, hashCode and print walk the same
 * three fields, and each treats a null field as absent.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class Certificate extends Asn1Type
{
	// ASN.1 sequence children
	public TBSCertificate		tbsCertificate;
	public AlgorithmIdentifier	signatureAlgorithm;
	public Asn1BitString		signature;

	// Class constructors
	public Certificate ()
	{
		init ();
	}

	/**
	 * Stores the given parts without checking them, so a null part is only reported when encode
	 * runs.
	 */
	public Certificate (
		TBSCertificate tbsCertificate,
		AlgorithmIdentifier signatureAlgorithm,
		Asn1BitString signature)
	{
		this.tbsCertificate = tbsCertificate;
		this.signatureAlgorithm = signatureAlgorithm;
		this.signature = signature;
	}

	// BER Decoder
	// Decode stream into the ASN1 type
	public void decode (Asn1BerDecodeBuffer _b, boolean expTag, int tagLen)
		throws Asn1Exception, IOException
	{
		if (expTag) {
			try {
				// With expTag set, the outer SEQUENCE tag is read here and its content length
				// replaces the passed tagLen. Otherwise the caller has already consumed the tag
				// and tagLen must already be the content length.
				tagLen = matchTag(_b, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception _e) {
				throw _e;
			}
		}

		// Clears values left from earlier use, so a reused object never mixes fields from a
		// previous decode, even when this one fails partway.
		init ();

		// The context limits matching to tagLen bytes, so the element checks below stop at the end
		// of this sequence.
		Asn1BerDecodeContext _context =
			new Asn1BerDecodeContext (_b, tagLen);
		IntHolder all = new IntHolder();

		// Decode each sequence element
		if (_context.matchElemTag((short)0, (short)32, 16, all, false)) {
			tbsCertificate = new TBSCertificate();
			tbsCertificate.decode (_b, true, all.value);
		} else {
			throw new Asn1MissingRequiredException(
				_b, messages[0]
			);
		}
		if (_context.matchElemTag((short)0, (short)32, 16, all, false)) {
			signatureAlgorithm = new AlgorithmIdentifier();
			signatureAlgorithm.decode (_b, true, all.value);
		} else {
			throw new Asn1MissingRequiredException(
				_b, messages[2]
			);
		}
		// Class 0, form 0, tag 3 is a universal primitive BIT STRING, read as the signature.
		if (_context.matchElemTag((short)0, (short)0, 3, all, false)) {
			signature = new Asn1BitString();
			signature.decode (_b, true, all.value);
		} else {
			throw new Asn1MissingRequiredException(
				_b, messages[1]
			);
		}

		// Remaining elements must not carry a tag of a known element
		if (!_context.expired()) {
			// After the three required elements, a further SEQUENCE or BIT STRING tag is rejected
			// as an out-of-order or repeated element. Other trailing tags are not rejected here.
			Asn1Tag _nextTag = _b.peekTag();
			if (_nextTag.equals((short)0, (short)32, 16) ||
				_nextTag.equals((short)0, (short)0, 3))
			{
				throw new Asn1SeqOrderException();
			}
		}
	}

	// DER Encoder
	// Encode ASN1 type into the stream
	public int encode (Asn1BerEncodeBuffer _b, boolean explicit)
			throws Asn1Exception
	{
		// total encoded length
		int _metaLen = 0;

		int _dataLen;

		// Encode sequence elements in reverse order
		if (signature != null) {
			// Each child writes its own tag and length because true is passed, and returns the
			// byte count added to the running total.
			_dataLen = signature.encode (_b, true);
		} else {
			throw new Asn1MissingRequiredException (messages[8]);
		}

		// BER encoding
		_metaLen += _dataLen;
		if (signatureAlgorithm != null) {
			_dataLen = signatureAlgorithm.encode (_b, true);
		} else {
			throw new Asn1MissingRequiredException (messages[9]);
		}

		// BER encoding
		_metaLen += _dataLen;
		if (tbsCertificate != null) {
			_dataLen = tbsCertificate.encode (_b, true);
		} else {
			throw new Asn1MissingRequiredException (messages[7]);
		}

		// BER encoding
		_metaLen += _dataLen;

		// Worked example: with children of 200, 15 and 10 bytes, _metaLen is 225. A 225-byte
		// length needs the two-byte DER form, so the tag and length add 3 bytes and 228 is
		// returned. Without explicit, only the 225 content bytes are counted.
		if (explicit) {
			_metaLen += _b.encodeTagAndLength (Asn1Tag.SEQUENCE, _metaLen);
		}
		return _metaLen;
	}

	/**
	 * Fields are compared pairwise, and two null fields count as equal.
	 */
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof Certificate)) return false;
		final Certificate other = (Certificate) o;
		if (tbsCertificate == null) {
  		if (other.tbsCertificate != null) return false;
		} else {
			if (!tbsCertificate.equals(other.tbsCertificate)) return false;
		}
		if (signatureAlgorithm == null) {
  		if (other.signatureAlgorithm != null) return false;
		} else {
			if (!signatureAlgorithm.equals(other.signatureAlgorithm)) return false;
		}
		if (signature == null) {
  		if (other.signature != null) return false;
		} else {
			if (!signature.equals(other.signature)) return false;
		}
		return true;
	}

	/**
	 * Null fields are skipped instead of adding 0, so an all-null object hashes to 1 and one with
	 * only tbsCertificate set hashes to 31 plus that child's hash.
	 */
	public int hashCode() {
		final int PRIME = 31;
		int result = 1;
		if (tbsCertificate != null) result = (PRIME * result) + tbsCertificate.hashCode();
		if (signatureAlgorithm != null) result = (PRIME * result) + signatureAlgorithm.hashCode();
		if (signature != null) result = (PRIME * result) + signature.hashCode();
		return result;
	}

	// Reset all sequence children
	public void init ()
	{
		// Called by the no-argument constructor and at the start of decode.
		tbsCertificate = null;
		signatureAlgorithm = null;
		signature = null;
	}

	////////////////////////////////////////
	// Print to the given output stream
	////////////////////////////////////////
	public void print (PrintStream _ps, String _varName, int _level)
	{
		// Prints the name line at _level, each non-null child one level deeper, and then an
		// indented blank line.
		indent (_ps, _level);
		_ps.println (_varName + messages[3]);
		if (tbsCertificate != null) {
			tbsCertificate.print (_ps, messages[4], _level + 1);
		}
		if (signatureAlgorithm != null) {
			signatureAlgorithm.print (_ps, messages[6], _level + 1);
		}
		if (signature != null) {
			signature.print (_ps, messages[5], _level + 1);
		}
		indent (_ps, _level);
		_ps.println ("");
	}

	// Strings are stored XOR-masked with a repeating five-value pattern
	private static String deobfuscate (String s)
	{
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0: mask = 91; break;
				case 1: mask = 103; break;
				case 2: mask = 88; break;
				case 3: mask = 9; break;
				default: mask = 90; break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	private static final String messages[] = {
		deobfuscate(""),
		deobfuscate(""),
		deobfuscate(""),
		deobfuscate(""),
		deobfuscate(""),
		deobfuscate(""),
		deobfuscate(""),
		deobfuscate(""),
		deobfuscate(""),
		deobfuscate("")
	};

	static {
		// Runs once when the class loads, passing KeyConstants.key to the inherited setKey.
		setKey(tr.gov.norverix.uekae.esya.asn.x509.KeyConstants.key);
	}

	private static final long serialVersionUID = 55L ;
}
