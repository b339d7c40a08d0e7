/*
 * Converts an ASN.1 SEQUENCE to and from BER through the asn1j runtime; it holds a required hash
 * value and an optional IssuerSerial. decode can consume the SEQUENCE header, then clears both
 * fields. It next decodes the hash when the next tag is an OCTET STRING or a SEQUENCE, takes an
 * IssuerSerial if a SEQUENCE follows, and rejects a further SEQUENCE. encode writes the
 * IssuerSerial first into the back-filled buffer, so the hash comes out first. Error and print
 * labels come from texts, built once in the static initializer, and decode and encode throw a
 * missing-required error while CMSVersion.abortFlag is nonzero.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class OtherCertID extends Asn1Type {

	private static final long serialVersionUID = 55L;
	/**
	 * Six labels by position: 0 and 1 for decode errors, 2 for the encode error, and 3 to 5 for
	 * print output.
	 */
	private static final String[] texts ;

	// each text is stored XORed with a five-value cycling key
	static {
		// All six entries pass through the same loop; the key depends only on i % 5, so character
		// 5 reuses the key of character 0.
		String[] strarr = new String[6];
		char[] chararr = "".toCharArray();
		char[] tmpchararr = chararr;
		int len = chararr.length;
		int i = 0;
		if (len > i) do {
			chararr[i] = (char)(tmpchararr[i] ^ (char)(i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 82: 0x0A: 0x60: 0x54 : 0x58));
			++i;
		} while (len > i);
		strarr[0] = new String(chararr).intern();
		chararr = "".toCharArray();
		tmpchararr = chararr;
		len = chararr.length;
		i = 0;
		if (len > i) do {
			chararr[i] = (char)(tmpchararr[i] ^ (char)(i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 82: 0x0A: 0x60: 0x54 : 0x58));
			++i;
		} while (len > i);
		strarr[1] = new String(chararr).intern();
		chararr = "".toCharArray();
		tmpchararr = chararr;
		len = chararr.length;
		i = 0;
		if (len > i) do {
			chararr[i] = (char)((char)(i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 82: 0x0A: 0x60: 0x54 : 0x58) ^ tmpchararr[i]);
			++i;
		} while (len > i);
		strarr[2] = new String(chararr).intern();
		chararr = "".toCharArray();
		tmpchararr = chararr;
		len = chararr.length;
		i = 0;
		if (len > i) do {
			chararr[i] = (char)(tmpchararr[i] ^ (char)(i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 82: 0x0A: 0x60: 0x54 : 0x58));
			++i;
		} while (len > i);
		strarr[3] = new String(chararr).intern();
		chararr = "".toCharArray();
		tmpchararr = chararr;
		len = chararr.length;
		i = 0;
		if (len > i) do {
			chararr[i] = (char)((char)(i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 82: 0x0A: 0x60: 0x54 : 0x58) ^ tmpchararr[i]);
			++i;
		} while (len > i);
		strarr[4] = new String(chararr).intern();
		chararr = "".toCharArray();
		tmpchararr = chararr;
		len = chararr.length;
		i = 0;
		if (len > i) do {
			chararr[i] = (char)(tmpchararr[i] ^ (char)(i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 82: 0x0A: 0x60: 0x54 : 0x58));
			++i;
		} while (len > i);
		strarr[5] = new String(chararr).intern();
		texts = strarr;
		setKey(KeyConstants.key);
	}
	/**
	 * Required; encode throws while it is null.
	 */
	public OtherHash otherCertHash;
	/**
	 * Optional; stays null when no SEQUENCE follows the hash, and encode and print then skip it.
	 */
	public IssuerSerial issuerSerial;

	public OtherCertID() {
		init();
	}

	/**
	 * Sets only the hash, so issuerSerial stays null and is encoded as absent.
	 */
	public OtherCertID(OtherHash otherCertHash) {
		this.otherCertHash = otherCertHash;
	}

	/**
	 * Stores both references unchecked; a null hash is only caught by encode.
	 */
	public OtherCertID(OtherHash otherCertHash, IssuerSerial issuerSerial) {
		this.otherCertHash = otherCertHash;
		this.issuerSerial = issuerSerial;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer _data, boolean explicit, int implicitLen) throws Asn1Exception, IOException {
		int v_abort_in_progress = CMSVersion.abortFlag;
		if (explicit)
			try {
				implicitLen = this.matchTag(_data, Asn1Tag.SEQUENCE);
			}
			catch (Asn1Exception e_in_loop) {
				throw e_in_loop;
			}
		init();
		Asn1BerDecodeContext _container = new Asn1BerDecodeContext(_data, implicitLen);
		IntHolder lenHolder = new IntHolder();
		// The hash is chosen by peeking at the tag: universal tag 4 (OCTET STRING) or constructed
		// tag 16 (SEQUENCE), and the OtherHash decode reads that tag itself.
		if (!_container.expired()) {
			Asn1Tag t = _data.peekTag();
			try {
				if (t.equals((short)0, (short)0, 4) || t.equals((short)0, (short)32, 16)) {
					otherCertHash = new OtherHash();
					otherCertHash.decode(_data, true, lenHolder.value);
					if (v_abort_in_progress != 0) {
						throw new Asn1MissingRequiredException(_data, texts[0]);
					}
				} else {
					throw new Asn1MissingRequiredException(_data, texts[0]);
				}
			}
			catch (Asn1Exception e_in_loop) {
				throw e_in_loop;
			}
		} else {
			// Empty content means the required hash is absent.
			throw new Asn1MissingRequiredException(_data, texts[1]);
		}
		if (v_abort_in_progress != 0) {
			throw new Asn1MissingRequiredException(_data, texts[1]);
		}
		try {
			// Only a SEQUENCE is taken as IssuerSerial; any other tag leaves it null without
			// error.
			if (_container.matchElemTag((short)0, (short)32, 16, lenHolder, false)) {
				issuerSerial = new IssuerSerial();
				issuerSerial.decode(_data, true, lenHolder.value);
			}
		}
		catch (Asn1Exception e_in_loop) {
			throw e_in_loop;
		}
		// A further SEQUENCE after the optional field cannot belong here and is a sequence-order
		// error.
		if (!_container.expired()) {
			Asn1Tag t = _data.peekTag();
			try {
				if (t.equals((short)0, (short)32, 16)) {
					throw new Asn1SeqOrderException();
				}
			}
			catch (Asn1Exception e_in_loop) {
				throw e_in_loop;
			}
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer _data, boolean explicit) throws Asn1Exception {
		int _len = 0;
		// The buffer fills backwards, so the optional IssuerSerial goes in first and lands after
		// the hash; when it is null it adds 0 bytes.
		if (issuerSerial != null) {
			_len = _len + issuerSerial.encode(_data, true);
		}
		if (otherCertHash != null) {
			_len = _len + otherCertHash.encode(_data, true);
		} else {
			throw new Asn1MissingRequiredException(texts[2]);
		}
		if (CMSVersion.abortFlag != 0) {
			throw new Asn1MissingRequiredException(texts[2]);
		}
		// Example: a 22-byte hash and a 40-byte IssuerSerial give 62; the header adds a tag byte
		// and a short-form length byte, returning 64.
		if (explicit) {
			_len = _len + _data.encodeTagAndLength(Asn1Tag.SEQUENCE, _len);
		}
		return _len;
	}

	/**
	 * Called by the no-argument constructor and at the start of decode.
	 */
	public void init() {
		otherCertHash = null;
		issuerSerial = null;
	}

	@Override
	public void print(PrintStream _os, String _tag, int _indent) {
		indent(_os, _indent);
		_os.println(_tag + texts[4]);
		try {
			if (otherCertHash != null) {
				otherCertHash.print(_os, texts[3], _indent + 1);
			}
		}
		catch (Asn1MissingRequiredException e_in_loop) {
			throw e_in_loop;
		}
		try {
			if (issuerSerial != null) {
				issuerSerial.print(_os, texts[5], _indent + 1);
			}
		}
		catch (Asn1MissingRequiredException e_in_loop) {
			throw e_in_loop;
		}
		indent(_os, _indent);
		_os.println("");
	}
}
