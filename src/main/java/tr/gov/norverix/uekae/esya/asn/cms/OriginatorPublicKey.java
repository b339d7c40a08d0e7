/*
 * Converts a two-field ASN.1 SEQUENCE to and from BER through the asn1j runtime: an
 * AlgorithmIdentifier followed by a BIT STRING public key. decode can consume the SEQUENCE header,
 * then clears both fields with init. It then requires the algorithm and the key in that order
 * within the content length, and rejects a repeat of either tag. encode writes the fields in
 * reverse into the back-filled buffer and can add the SEQUENCE header, while print writes an
 * indented dump. Error and print labels come from texts, built once in the static initializer, and
 * decode and encode throw a missing-required error while CMSVersion.abortFlag is nonzero.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class OriginatorPublicKey extends Asn1Type {

	private static final long serialVersionUID = 55L;
	/**
	 * Seven labels by position: 3 and 4 name decode errors, 5 and 6 name encode errors, and 0 to 2
	 * label print output.
	 */
	private static final String[] texts ;

	// each text is stored XORed with a five-value cycling key
	static {
		// All seven entries pass through the same loop; the key value depends only on i % 5, so
		// character 6 reuses the key of character 1, and putting the key first in the XOR gives
		// the same result.
		String[] strarr = new String[7];
		char[] chararr = "".toCharArray();
		char[] tmpchararr = chararr;
		int len = chararr.length;
		int i = 0;
		if (len > i) do {
			chararr[i] = (char)(tmpchararr[i] ^ (char)(i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 34: 0x4F: 0x77: 0x39 : 0x0D));
			++i;
		} while (len > i);
		strarr[0] = new String(chararr).intern();
		chararr = "".toCharArray();
		tmpchararr = chararr;
		len = chararr.length;
		i = 0;
		if (len > i) do {
			chararr[i] = (char)(tmpchararr[i] ^ (char)(i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 34: 0x4F: 0x77: 0x39 : 0x0D));
			++i;
		} while (len > i);
		strarr[1] = new String(chararr).intern();
		chararr = "".toCharArray();
		tmpchararr = chararr;
		len = chararr.length;
		i = 0;
		if (len > i) do {
			chararr[i] = (char)((char)(i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 34: 0x4F: 0x77: 0x39 : 0x0D) ^ tmpchararr[i]);
			++i;
		} while (len > i);
		strarr[2] = new String(chararr).intern();
		chararr = "".toCharArray();
		tmpchararr = chararr;
		len = chararr.length;
		i = 0;
		if (len > i) do {
			chararr[i] = (char)(tmpchararr[i] ^ (char)(i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 34: 0x4F: 0x77: 0x39 : 0x0D));
			++i;
		} while (len > i);
		strarr[3] = new String(chararr).intern();
		chararr = "".toCharArray();
		tmpchararr = chararr;
		len = chararr.length;
		i = 0;
		if (len > i) do {
			chararr[i] = (char)((char)(i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 34: 0x4F: 0x77: 0x39 : 0x0D) ^ tmpchararr[i]);
			++i;
		} while (len > i);
		strarr[4] = new String(chararr).intern();
		chararr = "".toCharArray();
		tmpchararr = chararr;
		len = chararr.length;
		i = 0;
		if (len > i) do {
			chararr[i] = (char)(tmpchararr[i] ^ (char)(i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 34: 0x4F: 0x77: 0x39 : 0x0D));
			++i;
		} while (len > i);
		strarr[5] = new String(chararr).intern();
		chararr = "".toCharArray();
		tmpchararr = chararr;
		len = chararr.length;
		i = 0;
		if (len > i) do {
			chararr[i] = (char)(tmpchararr[i] ^ (char)(i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 34: 0x4F: 0x77: 0x39 : 0x0D));
			++i;
		} while (len > i);
		strarr[6] = new String(chararr).intern();
		texts = strarr;
		setKey(CertificateKeys.key);
	}
	/**
	 * Required first element; encode throws while it is null.
	 */
	public AlgorithmIdentifier algorithm;
	public Asn1BitString publicKey;

	/**
	 * Leaves both fields null, so decode or assignment must fill them before encode.
	 */
	public OriginatorPublicKey() {
		init();
	}

	/**
	 * Stores both references unchecked; a null is only caught later by encode.
	 */
	public OriginatorPublicKey(AlgorithmIdentifier algorithm, Asn1BitString publicKey) {
		this.algorithm = algorithm;
		this.publicKey = publicKey;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer _data, boolean explicit, int implicitLen) throws Asn1Exception, IOException {
		// Read once, so every check in this call sees the same value.
		int v_abort_in_progress = CMSVersion.abortFlag;
		// With explicit false the caller has already consumed the SEQUENCE header and passes its
		// content length in implicitLen.
		if (explicit)
			try {
				implicitLen = this.matchTag(_data, Asn1Tag.SEQUENCE);
			}
			catch (Asn1Exception e_in_loop) {
				throw e_in_loop;
			}
		init();
		// Bounds the element lookups below to the implicitLen bytes of content.
		Asn1BerDecodeContext _container = new Asn1BerDecodeContext(_data, implicitLen);
		IntHolder lenHolder = new IntHolder();
		try {
			// Universal constructed tag 16 is SEQUENCE; on a match lenHolder receives its length
			// for the sub-decode, and absence is an error.
			if (_container.matchElemTag((short)0, (short)32, 16, lenHolder, false)) {
				algorithm = new AlgorithmIdentifier();
				algorithm.decode(_data, true, lenHolder.value);
				if (v_abort_in_progress != 0) {
					throw new Asn1MissingRequiredException(_data, texts[4]);
				}
			} else {
				throw new Asn1MissingRequiredException(_data, texts[4]);
			}

		}
		catch (Asn1Exception e_in_loop) {
			throw e_in_loop;
		}
		try {
			// Universal primitive tag 3 is BIT STRING, and it must directly follow the algorithm.
			if (_container.matchElemTag((short)0, (short)0, 3, lenHolder, false)) {
				publicKey = new Asn1BitString();
				publicKey.decode(_data, true, lenHolder.value);
				if (v_abort_in_progress != 0) {
					throw new Asn1MissingRequiredException(_data, texts[3]);
				}
			} else {
				throw new Asn1MissingRequiredException(_data, texts[3]);
			}

		}
		catch (Asn1Exception e_in_loop) {
			throw e_in_loop;
		}
		// Leftover content starting with either field's tag means a repeated or misplaced field
		// and is a sequence-order error; other trailing tags are left unread.
		if (!_container.expired()) {
			Asn1Tag t = _data.peekTag();
			try {
				if (t.equals((short)0, (short)32, 16) || t.equals((short)0, (short)0, 3)) {
					throw new Asn1SeqOrderException();
				}
			}
			catch (Asn1Exception e_in_loop) {
				throw e_in_loop;
			}
		}
		// For the -9999 length from matchTag the contents end with an end-of-contents marker,
		// which is consumed so the buffer sits past this element.
		if (explicit && implicitLen == -9999) {
			try {
				this.matchTag(_data, Asn1Tag.EOC);
			}
			catch (Asn1Exception e_in_loop) {
				throw e_in_loop;
			}
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer _data, boolean explicit) throws Asn1Exception {
		int v_abort_in_progress = CMSVersion.abortFlag;
		int _len = 0;
		// The buffer fills from its end backwards, so writing publicKey before algorithm yields
		// algorithm then publicKey in the output.
		if (publicKey != null) {
			_len += publicKey.encode(_data, true);
		} else {
			throw new Asn1MissingRequiredException(texts[5]);
		}
		if (v_abort_in_progress != 0) {
			throw new Asn1MissingRequiredException(texts[5]);
		}
		if (algorithm != null) {
			_len = _len + algorithm.encode(_data, true);
		} else {
			throw new Asn1MissingRequiredException(texts[6]);
		}
		if (v_abort_in_progress != 0) {
			throw new Asn1MissingRequiredException(texts[6]);
		}
		// Example: a 15-byte algorithm and a 70-byte key give 85; the header adds one tag byte and
		// one short-form length byte, returning 87.
		if (explicit) {
			_len += _data.encodeTagAndLength(Asn1Tag.SEQUENCE, _len);
		}
		return _len;
	}

	/**
	 * Called by the no-argument constructor and at the start of decode.
	 */
	public void init() {
		algorithm = null;
		publicKey = null;
	}

	@Override
	public void print(PrintStream _os, String _tag, int _indent) {
		indent(_os, _indent);
		_os.println(_tag + texts[1]);
		try {
			if (algorithm != null) {
				algorithm.print(_os, texts[2], _indent + 1);
			}
		}
		catch (Asn1MissingRequiredException e_in_loop) {
			throw e_in_loop;
		}
		try {
			if (publicKey != null) {
				publicKey.print(_os, texts[0], _indent + 1);
			}
		}
		catch (Asn1MissingRequiredException e_in_loop) {
			throw e_in_loop;
		}
		indent(_os, _indent);
		_os.println("");
	}
}
