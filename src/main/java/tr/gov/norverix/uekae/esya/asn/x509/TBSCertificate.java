/*
 * Holds the to-be-signed body of an X.509 certificate in ten public fields and converts it to and
 * from BER through the ASN1J runtime. decode first resets the object with init, then reads each
 * element of the SEQUENCE in a fixed order, and fails when a required element is absent or a known
 * element appears after its slot. Each child object decodes its own content. encode walks the same
 * elements in reverse, because each child is written before the tag and length that precede it,
 * and it sums the bytes written. equals, hashCode and print visit the same ten fields and treat
 * null as absent, while both codecs read the shared static flag AlgorithmIdentifier.skipChecks.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

public class TBSCertificate extends Asn1Type {

	private static final long serialVersionUID = 55L;

	/**
	 * The no-argument form leaves the object in the init state, with version set to 0 and every
	 * other field null, ready to be filled in or decoded.
	 */
	public TBSCertificate() {
		init();
	}

	/**
	 * Wraps the raw version number in a new Version and stores every other argument as given,
	 * without a null check, so a missing required field only surfaces when encode is called.
	 */
	public TBSCertificate(long version, Asn1BigInteger serialNumber, AlgorithmIdentifier signature, Name issuer, Validity validity, Name subject, SubjectPublicKeyInfo subjectPublicKeyInfo, Asn1BitString issuerUniqueID, Asn1BitString subjectUniqueID, Extensions extensions) {
		this.version = new Version(version);
		this.serialNumber = serialNumber;
		this.signature = signature;
		this.issuer = issuer;
		this.validity = validity;
		this.subject = subject;
		this.subjectPublicKeyInfo = subjectPublicKeyInfo;
		this.issuerUniqueID = issuerUniqueID;
		this.subjectUniqueID = subjectUniqueID;
		this.extensions = extensions;
	}

	/**
	 * Builds a body with version 0 and no unique IDs or extensions; those three fields keep their
	 * Java default of null, so encode omits them and the version wrapper.
	 */
	public TBSCertificate(Asn1BigInteger serialNumber,
			AlgorithmIdentifier signature, Name issuer,
			Validity validity, Name subject,
			SubjectPublicKeyInfo subjectPublicKeyInfo)
	{
		this.version = new Version(0L);
		this.serialNumber = serialNumber;
		this.signature = signature;
		this.issuer = issuer;
		this.validity = validity;
		this.subject = subject;
		this.subjectPublicKeyInfo = subjectPublicKeyInfo;
	}

	/**
	 * Stores the caller's Version object itself, which may be null; encode treats a null version
	 * like version 0 and writes no [0] element, while equals still tells null and 0 apart.
	 */
	public TBSCertificate(Version version, Asn1BigInteger serialNumber, AlgorithmIdentifier signature, Name issuer, Validity validity, Name subject, SubjectPublicKeyInfo subjectPublicKeyInfo, Asn1BitString issuerUniqueID, Asn1BitString subjectUniqueID, Extensions extensions) {
		this.version = version;
		this.serialNumber = serialNumber;
		this.signature = signature;
		this.issuer = issuer;
		this.validity = validity;
		this.subject = subject;
		this.subjectPublicKeyInfo = subjectPublicKeyInfo;
		this.issuerUniqueID = issuerUniqueID;
		this.subjectUniqueID = subjectUniqueID;
		this.extensions = extensions;
	}

	/**
	 * Reads the SEQUENCE content through a decode context bound to its length, so each
	 * matchElemTag call only looks inside this structure. Optional elements are read only when the
	 * next tag matches, and after each required one its field is checked for null. An exception
	 * leaves the object partly filled: the fields read so far are set and the rest stay null.
	 */
	@Override
	public void decode(Asn1BerDecodeBuffer __b, boolean explicitTagging, int implicitLength) throws Asn1Exception, IOException {
		// When this flag is set, every required element is reported as missing once it has been read.
		boolean skipChecks = AlgorithmIdentifier.skipChecks;
		// With explicit tagging the outer SEQUENCE tag is consumed here and its length replaces
		// implicitLength; without it the caller must already have read the tag and must pass the
		// content length.
		if (explicitTagging) {
			implicitLength = matchTag(__b, Asn1Tag.SEQUENCE);
		}
		// The reset matters because the required-element checks test for null: on a reused object,
		// a serial number left from an earlier decode would pass the check even when the input
		// lacks one. It also restores version 0, so input without a [0] element decodes as the
		// default version.
		init();
		Asn1BerDecodeContext __c = new Asn1BerDecodeContext(__b, implicitLength);
		IntHolder elemLen = new IntHolder();
		if (__c.matchElemTag((short) 128, (short) 32, 0, elemLen, true)) {
			int __total_read = __b.getByteCount();
			// The Version set by init is replaced only when a [0] tag is present; version.decode
			// reads the full inner INTEGER, including its own tag.
			version = new Version();
			version.decode(__b, true, elemLen.value);
			// The wrapper length must equal exactly what the inner decode consumed. For example, a
			// [0] of length 3 holding a one-byte INTEGER (tag, length, value) reads 3 bytes and
			// passes, while a length of 4 would throw. The check is skipped when elemLen holds
			// -9999.
			int read = __b.getByteCount() - __total_read;
			if (read != elemLen.value && elemLen.value != -9999) {
				throw new Asn1InvalidLengthException();
			}
		}
		// The serial number is a universal primitive INTEGER (tag 2) and is read into an
		// Asn1BigInteger with its own tag.
		if (__c.matchElemTag((short) 0, (short) 0, 2, elemLen, false)) {
			serialNumber = new Asn1BigInteger();
			serialNumber.decode(__b, true, elemLen.value);
		}
		// Each required element follows this pattern: the code tries to match its tag, and if
		// nothing was read, the field is still null from init and the decode fails with that
		// element's name.
		if (serialNumber == null) {
			throw new Asn1MissingRequiredException(__b, fieldNames[21]);
		}
		// The shared BaseASNWrapper.counter is incremented here, at the serial number only, before
		// the exception.
		if (skipChecks) {
			BaseASNWrapper.counter++;
			throw new Asn1MissingRequiredException(__b, fieldNames[21]);
		}
		// The next five required elements all use the universal constructed SEQUENCE tag (16), so
		// only their position tells them apart: the first matching SEQUENCE becomes signature, the
		// next issuer, and so on. A missing element therefore shifts the rest; without validity,
		// for example, the subject SEQUENCE would be handed to Validity.decode.
		if (__c.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
			signature = new AlgorithmIdentifier();
			signature.decode(__b, true, elemLen.value);
		}
		if (signature == null || skipChecks) {
			throw new Asn1MissingRequiredException(__b, fieldNames[20]);
		}
		if (__c.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
			issuer = new Name();
			issuer.decode(__b, true, elemLen.value);
		}
		if (issuer == null || skipChecks) {
			throw new Asn1MissingRequiredException(__b, fieldNames[18]);
		}
		if (__c.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
			validity = new Validity();
			validity.decode(__b, true, elemLen.value);
		}
		if (validity == null || skipChecks) {
			throw new Asn1MissingRequiredException(__b, fieldNames[19]);
		}
		if (__c.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
			subject = new Name();
			subject.decode(__b, true, elemLen.value);
		}
		if (subject == null || skipChecks) {
			throw new Asn1MissingRequiredException(__b, fieldNames[17]);
		}
		if (__c.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
			subjectPublicKeyInfo = new SubjectPublicKeyInfo();
			subjectPublicKeyInfo.decode(__b, true, elemLen.value);
		}
		if (subjectPublicKeyInfo == null || skipChecks) {
			throw new Asn1MissingRequiredException(__b, fieldNames[22]);
		}
		// The unique IDs use implicit context tags [1] and [2] on a primitive BIT STRING. The tag
		// matched here stands in for the BIT STRING tag, so decode runs with explicit tagging off
		// and reads the content bytes directly with this length.
		if (__c.matchElemTag((short) 128, (short) 0, 1, elemLen, true)) {
			issuerUniqueID = new Asn1BitString();
			issuerUniqueID.decode(__b, false, elemLen.value);
		}
		// This is tried only after [1]. If [2] comes before [1], the [2] is decoded here, [1] is
		// left unread and the order check below throws.
		if (__c.matchElemTag((short) 128, (short) 0, 2, elemLen, true)) {
			subjectUniqueID = new Asn1BitString();
			subjectUniqueID.decode(__b, false, elemLen.value);
		}
		// Extensions use an explicit [3] wrapper like version, with the same byte-count check
		// between the wrapper length and what Extensions.decode consumed.
		if (__c.matchElemTag((short) 128, (short) 32, 3, elemLen, true)) {
			int __total_read = __b.getByteCount();
			extensions = new Extensions();
			extensions.decode(__b, true, elemLen.value);
			int read = __b.getByteCount() - __total_read;
			if (read != elemLen.value && elemLen.value != -9999) {
				throw new Asn1InvalidLengthException();
			}
		}
		// After all slots are tried, leftover content is inspected. A tag this sequence defines
		// means an element came out of order or was repeated, for example a second [3] after
		// extensions, and Asn1SeqOrderException is thrown. A tag outside this set is left unread
		// and does not fail here.
		if (!__c.expired()) {
			Asn1Tag __tag = __b.peekTag();
			if (__tag.equals((short) 128, (short) 32, 0) || __tag.equals((short) 0, (short) 0, 2) || __tag.equals((short) 0, (short) 32, 16) || __tag.equals((short) 128, (short) 0, 1) || __tag.equals((short) 128, (short) 0, 2) || __tag.equals((short) 128, (short) 32, 3)) {
				throw new Asn1SeqOrderException();
			}
		}
	}

	/**
	 * Writes into a buffer filled from the back, which is why elements go from extensions back to
	 * version and each tag and length are written after their content. It returns the number of
	 * bytes written, which includes the SEQUENCE header only when explicitTagging is true.
	 */
	@Override
	public int encode(Asn1BerEncodeBuffer __b, boolean explicitTagging) throws Asn1Exception {
		boolean skipChecks = AlgorithmIdentifier.skipChecks;
		// Accumulates the content length of the SEQUENCE; it must cover every element before the
		// outer header is written, because that header's length field is this sum.
		int __val_len = 0;
		if (extensions != null) {
			int explicit_length = extensions.encode(__b, true);
			// For an explicit wrapper the inner encode already includes its own tag, and
			// encodeTagAndLength adds the wrapper header. With 100 bytes of extensions, a one-byte
			// [3] tag and a one-byte short-form length add 2 more, so 102 is added.
			__val_len += explicit_length + __b.encodeTagAndLength((short) 128, (short) 32, 3, explicit_length);
		}
		if (subjectUniqueID != null) {
			// Implicit tagging: the BIT STRING is encoded without its own tag, and the [2] context
			// tag written after it takes its place.
			int explicit_length = subjectUniqueID.encode(__b, false);
			__val_len += explicit_length + __b.encodeTagAndLength((short) 128, (short) 0, 2, explicit_length);
		}
		if (issuerUniqueID != null) {
			int explicit_length = issuerUniqueID.encode(__b, false);
			__val_len += explicit_length + __b.encodeTagAndLength((short) 128, (short) 0, 1, explicit_length);
		}
		// Required fields are checked for null before encoding, so a missing one fails with
		// Asn1MissingRequiredException rather than a NullPointerException. This method does not
		// remove elements already written to the buffer.
		if (subjectPublicKeyInfo == null) {
			throw new Asn1MissingRequiredException(fieldNames[13]);
		}
		// Required children are encoded with their own tags (explicitTagging true) and added
		// straight to the total, with no wrapper.
		__val_len += subjectPublicKeyInfo.encode(__b, true);
		// As in decode, when skipChecks is set each required field is reported missing right after
		// its bytes are written.
		if (skipChecks) {
			throw new Asn1MissingRequiredException(fieldNames[13]);
		}
		if (subject == null) {
			throw new Asn1MissingRequiredException(fieldNames[16]);
		}
		__val_len += subject.encode(__b, true);
		if (skipChecks) {
			throw new Asn1MissingRequiredException(fieldNames[16]);
		}
		if (validity == null) {
			throw new Asn1MissingRequiredException(fieldNames[11]);
		}
		__val_len += validity.encode(__b, true);
		if (skipChecks) {
			throw new Asn1MissingRequiredException(fieldNames[11]);
		}
		if (issuer == null) {
			throw new Asn1MissingRequiredException(fieldNames[14]);
		}
		__val_len += issuer.encode(__b, true);
		if (skipChecks) {
			throw new Asn1MissingRequiredException(fieldNames[14]);
		}
		if (signature == null) {
			throw new Asn1MissingRequiredException(fieldNames[12]);
		}
		__val_len += signature.encode(__b, true);
		if (skipChecks) {
			throw new Asn1MissingRequiredException(fieldNames[12]);
		}
		if (serialNumber == null) {
			throw new Asn1MissingRequiredException(fieldNames[15]);
		}
		__val_len += serialNumber.encode(__b, true);
		if (skipChecks) {
			throw new Asn1MissingRequiredException(fieldNames[15]);
		}
		// The default version (v1) is not written out.
		if (version != null && !version.equals(0L)) {
			int explicit_length = version.encode(__b, true);
			__val_len += explicit_length + __b.encodeTagAndLength((short) 128, (short) 32, 0, explicit_length);
		}
		// The outer header is added last so that it ends up in front of all elements; with
		// explicitTagging false, the caller writes its own tag around the returned length.
		if (explicitTagging) {
			__val_len += __b.encodeTagAndLength(Asn1Tag.SEQUENCE, __val_len);
		}
		return __val_len;
	}

	/**
	 * Returns true only when the other object is a TBSCertificate and each of the ten fields is
	 * null in both or equal by the child's equals; the first mismatch returns false without
	 * checking the rest.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o instanceof TBSCertificate == false) {
			return false;
		}
		TBSCertificate that = (TBSCertificate) o;
		if (version == null) {
			if (that.version != null) {
				return false;
			}
		} else if (!version.equals(that.version)) {
			return false;
		}
		if (serialNumber == null) {
			if (that.serialNumber != null) {
				return false;
			}
		} else if (!serialNumber.equals(that.serialNumber)) {
			return false;
		}
		if (signature == null) {
			if (that.signature != null) {
				return false;
			}
		} else if (!signature.equals(that.signature)) {
			return false;
		}
		if (issuer == null) {
			if (that.issuer != null) {
				return false;
			}
		} else if (!issuer.equals(that.issuer)) {
			return false;
		}
		if (validity == null) {
			if (that.validity != null) {
				return false;
			}
		} else if (!validity.equals(that.validity)) {
			return false;
		}
		if (subject == null) {
			if (that.subject != null) {
				return false;
			}
		} else if (!subject.equals(that.subject)) {
			return false;
		}
		if (subjectPublicKeyInfo == null) {
			if (that.subjectPublicKeyInfo != null) {
				return false;
			}
		} else if (!subjectPublicKeyInfo.equals(that.subjectPublicKeyInfo)) {
			return false;
		}
		if (issuerUniqueID == null) {
			if (that.issuerUniqueID != null) {
				return false;
			}
		} else if (!issuerUniqueID.equals(that.issuerUniqueID)) {
			return false;
		}
		if (subjectUniqueID == null) {
			if (that.subjectUniqueID != null) {
				return false;
			}
		} else if (!subjectUniqueID.equals(that.subjectUniqueID)) {
			return false;
		}
		if (extensions == null) {
			if (that.extensions != null) {
				return false;
			}
		} else if (!extensions.equals(that.extensions)) {
			return false;
		}
		return true;
	}

	/**
	 * Folds in each non-null field with a multiply-by-31 step and skips null fields, so the hash
	 * agrees with equals, which also requires matching nulls. For example, with only version set,
	 * the result is 31 + version.hashCode().
	 */
	@Override
	public int hashCode() {
		int result = 1;
		if (version != null) {
			result = 31 * result + version.hashCode();
		}
		if (serialNumber != null) {
			result = 31 * result + serialNumber.hashCode();
		}
		if (signature != null) {
			result = 31 * result + signature.hashCode();
		}
		if (issuer != null) {
			result = 31 * result + issuer.hashCode();
		}
		if (validity != null) {
			result = 31 * result + validity.hashCode();
		}
		if (subject != null) {
			result = 31 * result + subject.hashCode();
		}
		if (subjectPublicKeyInfo != null) {
			result = 31 * result + subjectPublicKeyInfo.hashCode();
		}
		if (issuerUniqueID != null) {
			result = 31 * result + issuerUniqueID.hashCode();
		}
		if (subjectUniqueID != null) {
			result = 31 * result + subjectUniqueID.hashCode();
		}
		if (extensions != null) {
			result = 31 * result + extensions.hashCode();
		}
		return result;
	}

	/**
	 * Called by the no-argument constructor and at the start of decode. It sets version to 0
	 * rather than null, so an object built or decoded without a version still has the default.
	 */
	public void init() {
		version = new Version(0L);
		serialNumber = null;
		signature = null;
		issuer = null;
		validity = null;
		subject = null;
		subjectPublicKeyInfo = null;
		issuerUniqueID = null;
		subjectUniqueID = null;
		extensions = null;
	}

	/**
	 * Prints a header line with fieldNames[0] appended to the given name, then each non-null field
	 * one level deeper in sequence order, then an indented empty line that closes the block; null
	 * fields are left out.
	 */
	@Override
	public void print(PrintStream __out, String __name, int __indent) {
		indent(__out, __indent);
		__out.println(__name + fieldNames[0]);
		if (version != null) {
			version.print(__out, fieldNames[2], __indent + 1);
		}
		if (serialNumber != null) {
			serialNumber.print(__out, fieldNames[4], __indent + 1);
		}
		if (signature != null) {
			signature.print(__out, fieldNames[9], __indent + 1);
		}
		if (issuer != null) {
			issuer.print(__out, fieldNames[1], __indent + 1);
		}
		if (validity != null) {
			validity.print(__out, fieldNames[3], __indent + 1);
		}
		if (subject != null) {
			subject.print(__out, fieldNames[6], __indent + 1);
		}
		if (subjectPublicKeyInfo != null) {
			subjectPublicKeyInfo.print(__out, fieldNames[8], __indent + 1);
		}
		if (issuerUniqueID != null) {
			issuerUniqueID.print(__out, fieldNames[7], __indent + 1);
		}
		if (subjectUniqueID != null) {
			subjectUniqueID.print(__out, fieldNames[5], __indent + 1);
		}
		if (extensions != null) {
			extensions.print(__out, fieldNames[10], __indent + 1);
		}
		indent(__out, __indent);
		__out.println("");
	}

	/**
	 * The fields are public and assigned directly. Constructors store the references they are
	 * given, so a child object passed in stays shared with the caller.
	 */
	public Version version;
	public Asn1BigInteger serialNumber;
	public AlgorithmIdentifier signature;
	public Name issuer;
	public Validity validity;
	public Name subject;
	public SubjectPublicKeyInfo subjectPublicKeyInfo;
	/**
	 * The two unique-ID fields and extensions are optional: null means absent, and encode writes
	 * nothing for them.
	 */
	public Asn1BitString issuerUniqueID;
	public Asn1BitString subjectUniqueID;
	public Extensions extensions;

	/**
	 * Label table read by index in print and in the exception messages of decode and encode; it is
	 * filled once in the static block.
	 */
	private static final String[] fieldNames;

	// Each entry is stored masked with a repeating five-value XOR key and unmasked here.
	static {
		// All twenty-three entries are built by the same unmasking loop followed by intern, so
		// equal labels share one String instance.
		String[] names = new String[23];
		char[] chars;
		int pos;

		chars = "".toCharArray();
		pos = 0;
		if (chars.length > pos) do {
			int k = pos % 5;
			// The key value depends on pos % 5 through the nested conditional: k of 0 gives 98, 1
			// gives 56, 2 gives 123, 3 gives 87 and 4 gives 89. At pos 7, for example, k is 2 and
			// the char is XORed with 123. The do-while runs only when the guard above finds at
			// least one char.
			chars[pos] = (char) (chars[pos] ^ (k != 0 ? k != 1 ? k != 2 ? k != 3 ? 89 : 87 : 123 : 56 : 98));
			pos++;
		} while (chars.length > pos);
		names[0] = new String(chars).intern();

		chars = "".toCharArray();
		pos = 0;
		if (chars.length > pos) do {
			int k = pos % 5;
			chars[pos] = (char) (chars[pos] ^ (k != 0 ? k != 1 ? k != 2 ? k != 3 ? 89 : 87 : 123 : 56 : 98));
			pos++;
		} while (chars.length > pos);
		names[1] = new String(chars).intern();

		chars = "".toCharArray();
		pos = 0;
		if (chars.length > pos) do {
			int k = pos % 5;
			chars[pos] = (char) (chars[pos] ^ (k != 0 ? k != 1 ? k != 2 ? k != 3 ? 89 : 87 : 123 : 56 : 98));
			pos++;
		} while (chars.length > pos);
		names[2] = new String(chars).intern();

		chars = "".toCharArray();
		pos = 0;
		if (chars.length > pos) do {
			int k = pos % 5;
			chars[pos] = (char) (chars[pos] ^ (k != 0 ? k != 1 ? k != 2 ? k != 3 ? 89 : 87 : 123 : 56 : 98));
			pos++;
		} while (chars.length > pos);
		names[3] = new String(chars).intern();

		chars = "".toCharArray();
		pos = 0;
		if (chars.length > pos) do {
			int k = pos % 5;
			chars[pos] = (char) (chars[pos] ^ (k != 0 ? k != 1 ? k != 2 ? k != 3 ? 89 : 87 : 123 : 56 : 98));
			pos++;
		} while (chars.length > pos);
		names[4] = new String(chars).intern();

		chars = "".toCharArray();
		pos = 0;
		if (chars.length > pos) do {
			int k = pos % 5;
			chars[pos] = (char) (chars[pos] ^ (k != 0 ? k != 1 ? k != 2 ? k != 3 ? 89 : 87 : 123 : 56 : 98));
			pos++;
		} while (chars.length > pos);
		names[5] = new String(chars).intern();

		chars = "".toCharArray();
		pos = 0;
		if (chars.length > pos) do {
			int k = pos % 5;
			chars[pos] = (char) (chars[pos] ^ (k != 0 ? k != 1 ? k != 2 ? k != 3 ? 89 : 87 : 123 : 56 : 98));
			pos++;
		} while (chars.length > pos);
		names[6] = new String(chars).intern();

		chars = "".toCharArray();
		pos = 0;
		if (chars.length > pos) do {
			int k = pos % 5;
			chars[pos] = (char) (chars[pos] ^ (k != 0 ? k != 1 ? k != 2 ? k != 3 ? 89 : 87 : 123 : 56 : 98));
			pos++;
		} while (chars.length > pos);
		names[7] = new String(chars).intern();

		chars = "".toCharArray();
		pos = 0;
		if (chars.length > pos) do {
			int k = pos % 5;
			chars[pos] = (char) (chars[pos] ^ (k != 0 ? k != 1 ? k != 2 ? k != 3 ? 89 : 87 : 123 : 56 : 98));
			pos++;
		} while (chars.length > pos);
		names[8] = new String(chars).intern();

		chars = "".toCharArray();
		pos = 0;
		if (chars.length > pos) do {
			int k = pos % 5;
			chars[pos] = (char) (chars[pos] ^ (k != 0 ? k != 1 ? k != 2 ? k != 3 ? 89 : 87 : 123 : 56 : 98));
			pos++;
		} while (chars.length > pos);
		names[9] = new String(chars).intern();

		chars = "".toCharArray();
		pos = 0;
		if (chars.length > pos) do {
			int k = pos % 5;
			chars[pos] = (char) (chars[pos] ^ (k != 0 ? k != 1 ? k != 2 ? k != 3 ? 89 : 87 : 123 : 56 : 98));
			pos++;
		} while (chars.length > pos);
		names[10] = new String(chars).intern();

		chars = "".toCharArray();
		pos = 0;
		if (chars.length > pos) do {
			int k = pos % 5;
			chars[pos] = (char) (chars[pos] ^ (k != 0 ? k != 1 ? k != 2 ? k != 3 ? 89 : 87 : 123 : 56 : 98));
			pos++;
		} while (chars.length > pos);
		names[11] = new String(chars).intern();

		chars = "".toCharArray();
		pos = 0;
		if (chars.length > pos) do {
			int k = pos % 5;
			chars[pos] = (char) (chars[pos] ^ (k != 0 ? k != 1 ? k != 2 ? k != 3 ? 89 : 87 : 123 : 56 : 98));
			pos++;
		} while (chars.length > pos);
		names[12] = new String(chars).intern();

		chars = "".toCharArray();
		pos = 0;
		if (chars.length > pos) do {
			int k = pos % 5;
			chars[pos] = (char) (chars[pos] ^ (k != 0 ? k != 1 ? k != 2 ? k != 3 ? 89 : 87 : 123 : 56 : 98));
			pos++;
		} while (chars.length > pos);
		names[13] = new String(chars).intern();

		chars = "".toCharArray();
		pos = 0;
		if (chars.length > pos) do {
			int k = pos % 5;
			chars[pos] = (char) (chars[pos] ^ (k != 0 ? k != 1 ? k != 2 ? k != 3 ? 89 : 87 : 123 : 56 : 98));
			pos++;
		} while (chars.length > pos);
		names[14] = new String(chars).intern();

		chars = "".toCharArray();
		pos = 0;
		if (chars.length > pos) do {
			int k = pos % 5;
			chars[pos] = (char) (chars[pos] ^ (k != 0 ? k != 1 ? k != 2 ? k != 3 ? 89 : 87 : 123 : 56 : 98));
			pos++;
		} while (chars.length > pos);
		names[15] = new String(chars).intern();

		chars = "".toCharArray();
		pos = 0;
		if (chars.length > pos) do {
			int k = pos % 5;
			chars[pos] = (char) (chars[pos] ^ (k != 0 ? k != 1 ? k != 2 ? k != 3 ? 89 : 87 : 123 : 56 : 98));
			pos++;
		} while (chars.length > pos);
		names[16] = new String(chars).intern();

		chars = "".toCharArray();
		pos = 0;
		if (chars.length > pos) do {
			int k = pos % 5;
			chars[pos] = (char) (chars[pos] ^ (k != 0 ? k != 1 ? k != 2 ? k != 3 ? 89 : 87 : 123 : 56 : 98));
			pos++;
		} while (chars.length > pos);
		names[17] = new String(chars).intern();

		chars = "".toCharArray();
		pos = 0;
		if (chars.length > pos) do {
			int k = pos % 5;
			// The operands are in the other order here, which gives the same result because XOR is
			// commutative.
			chars[pos] = (char) ((k != 0 ? k != 1 ? k != 2 ? k != 3 ? 89 : 87 : 123 : 56 : 98) ^ chars[pos]);
			pos++;
		} while (chars.length > pos);
		names[18] = new String(chars).intern();

		chars = "".toCharArray();
		pos = 0;
		if (chars.length > pos) do {
			int k = pos % 5;
			chars[pos] = (char) (chars[pos] ^ (k != 0 ? k != 1 ? k != 2 ? k != 3 ? 89 : 87 : 123 : 56 : 98));
			pos++;
		} while (chars.length > pos);
		names[19] = new String(chars).intern();

		chars = "".toCharArray();
		pos = 0;
		if (chars.length > pos) do {
			int k = pos % 5;
			chars[pos] = (char) (chars[pos] ^ (k != 0 ? k != 1 ? k != 2 ? k != 3 ? 89 : 87 : 123 : 56 : 98));
			pos++;
		} while (chars.length > pos);
		names[20] = new String(chars).intern();

		chars = "".toCharArray();
		pos = 0;
		if (chars.length > pos) do {
			int k = pos % 5;
			chars[pos] = (char) ((k != 0 ? k != 1 ? k != 2 ? k != 3 ? 89 : 87 : 123 : 56 : 98) ^ chars[pos]);
			pos++;
		} while (chars.length > pos);
		names[21] = new String(chars).intern();

		chars = "".toCharArray();
		pos = 0;
		if (chars.length > pos) do {
			int k = pos % 5;
			chars[pos] = (char) (chars[pos] ^ (k != 0 ? k != 1 ? k != 2 ? k != 3 ? 89 : 87 : 123 : 56 : 98));
			pos++;
		} while (chars.length > pos);
		names[22] = new String(chars).intern();

		// fieldNames is final, so this single assignment, made only after every entry is ready, is
		// its only one.
		fieldNames = names;
		// The class-load work ends by passing RuntimeKey.KEY to setKey, after the name table is in
		// place.
		setKey(RuntimeKey.KEY);
	}

}
