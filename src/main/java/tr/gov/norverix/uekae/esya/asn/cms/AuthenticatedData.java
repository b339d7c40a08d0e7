/*
 * Holds a CMS authenticated-data structure as nine public fields and converts it to and from BER.
 * decode reads the elements in schema order, creates each child object and hands it the buffer,
 * then checks that the five required elements were found. encode writes the same fields in reverse
 * order and returns the number of bytes added. Optional elements carry context-specific tags [0]
 * to [3]. init clears every field and runs before each decode, and a static block fills the label
 * table used by print and by the missing-field errors.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
 * AuthenticatedData ::= SEQUENCE {
 * version CMSVersion,
 * originatorInfo [0] IMPLICIT OriginatorInfo OPTIONAL,
 * recipientInfos RecipientInfos,
 * macAlgorithm MessageAuthenticationCodeAlgorithm,
 * digestAlgorithm [1] DigestAlgorithmIdentifier OPTIONAL,
 * encapContentInfo EncapsulatedContentInfo,
 * authAttrs [2] IMPLICIT AuthAttributes OPTIONAL,
 * mac MessageAuthenticationCode,
 * unauthAttrs [3] IMPLICIT UnauthAttributes OPTIONAL }
 */
public class AuthenticatedData extends Asn1Type {

	private static final long serialVersionUID = 55L;

	/**
	 * *************************************************
	 * Construct an empty AuthenticatedData
	 * <p/>
	 * *************************************************
	 */
	public AuthenticatedData() {
		// Every field is null afterwards, so the object stays empty until decode runs or the
		// public fields are assigned.
		init();
	}


	/**
	 * Takes the version as a plain number and the mac as raw bytes, wrapping them in CMSVersion
	 * and Asn1OctetString; the other arguments are stored as given.
	 */
	public AuthenticatedData(long version, OriginatorInfo originatorInfo, RecipientInfos recipientInfos, AlgorithmIdentifier macAlgorithm, AlgorithmIdentifier digestAlgorithm,
			EncapsulatedContentInfo encapContentInfo, AuthAttributes authAttrs, byte[] mac, UnauthAttributes unauthAttrs) {

		this.version = new CMSVersion(version);
		this.originatorInfo = originatorInfo;
		this.recipientInfos = recipientInfos;
		this.macAlgorithm = macAlgorithm;
		this.digestAlgorithm = digestAlgorithm;
		this.encapContentInfo = encapContentInfo;
		this.authAttrs = authAttrs;
		this.mac = new Asn1OctetString(mac);
		this.unauthAttrs = unauthAttrs;
	}

	/**
	 * Only the five required elements are set, and the four optional ones keep their default null,
	 * so encode leaves them out.
	 */
	public AuthenticatedData(long version, RecipientInfos recipientInfos, AlgorithmIdentifier macAlgorithm,
			EncapsulatedContentInfo encapContentInfo, byte[] mac) {

		this.version = new CMSVersion(version);
		this.recipientInfos = recipientInfos;
		this.macAlgorithm = macAlgorithm;
		this.encapContentInfo = encapContentInfo;
		this.mac = new Asn1OctetString(mac);
	}

	/**
	 * *************************************************
	 * Construct a AuthenticatedData and initialize it
	 * with the given parameters.
	 * <p/>
	 * version
	 * originatorInfo
	 * recipientInfos
	 * macAlgorithm
	 * digestAlgorithm
	 * encapContentInfo
	 * authAttrs
	 * mac
	 * unauthAttrs
	 * <p/>
	 * *************************************************
	 */
	public AuthenticatedData(
			CMSVersion version,
			OriginatorInfo originatorInfo,
			RecipientInfos recipientInfos,
			AlgorithmIdentifier macAlgorithm,
			AlgorithmIdentifier digestAlgorithm,
			EncapsulatedContentInfo encapContentInfo,
			AuthAttributes authAttrs,
			Asn1OctetString mac,
			UnauthAttributes unauthAttrs) {

		// The fields are assigned the caller's objects directly, so later changes to those objects
		// show up in this structure.
		this.version = version;
		this.originatorInfo = originatorInfo;
		this.recipientInfos = recipientInfos;
		this.macAlgorithm = macAlgorithm;
		this.digestAlgorithm = digestAlgorithm;
		this.encapContentInfo = encapContentInfo;
		this.authAttrs = authAttrs;
		this.mac = mac;
		this.unauthAttrs = unauthAttrs;
	}

	/**
	 * Same required-only form as the numeric constructor, but the version and mac are supplied
	 * already wrapped.
	 */
	public AuthenticatedData(
			CMSVersion version,
			RecipientInfos recipientInfos,
			AlgorithmIdentifier macAlgorithm,
			EncapsulatedContentInfo encapContentInfo,
			Asn1OctetString mac) {

		this.version = version;
		this.recipientInfos = recipientInfos;
		this.macAlgorithm = macAlgorithm;
		this.encapContentInfo = encapContentInfo;
		this.mac = mac;
	}

	/**
	 * ************************************************
	 * Decode the Data from the given decode buffer.
	 * <p/>
	 * @throws com.objsys.asn1j.runtime.Asn1Exception
	 * @throws IOException
	 * ************************************************
	 */
	@Override
	public void decode(Asn1BerDecodeBuffer __b, boolean explicit, int len) throws Asn1Exception, IOException {
		int flag = CMSVersion.controlFlag;
		boolean doneList;
		Asn1Tag __tag;
		Asn1BerDecodeContext __c;
		IntHolder __l = new IntHolder();


		// When explicit, the outer universal SEQUENCE tag is read here and its length replaces
		// len; otherwise len is the content length the caller already read.
		if (explicit) {
			try {
				len = matchTag(__b, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception _ex) {
				throw _ex;
			}
		}
		// Resetting first stops optional fields from an earlier decode on this object from
		// surviving when the new input lacks them.
		init();
		// The context limits tag matching to len bytes, so expired() can later tell whether
		// content is left.
		__c = new Asn1BerDecodeContext(__b, len);
		// The body runs once; each break leaves early when a required element's tag is not next,
		// and the null checks after the loop then name the missing field. Example: INTEGER, then a
		// SEQUENCE where the SET belongs, breaks at the recipientInfos step and the check for
		// recipientInfos throws.
		do {
			try {
				// version must be a universal primitive tag 2, an INTEGER; without it the loop
				// ends at once.
				if (__c.matchElemTag((short) 0, (short) 0, 2,
						__l, false) == false) {
					break;
				}
				version = new CMSVersion();
				version.decode(__b, true, __l.value);
			} catch (Asn1Exception _ex) {
				throw _ex;
			}
			if (flag != 0) {
				BaseASNWrapper.failureCount++;
				throw new Asn1MissingRequiredException(__b, labels[9]);
			}
			try {
				// A constructed context tag [0] marks originatorInfo; if it is absent the field
				// stays null and decoding moves on.
				if (__c.matchElemTag((short) 128, (short) 32, 0,
						__l, true) == true) {
					// The byte count taken before and after the child decode measures how many
					// bytes it consumed, which is compared with the declared length below.
					int size = __b.getByteCount();
					originatorInfo = new OriginatorInfo();
					originatorInfo.decode(__b, false, __l.value);
					size = __b.getByteCount() - size;
					try {
						// A definite length that differs from the bytes consumed is rejected;
						// -9999 is the indefinite-length case, which is closed by an
						// end-of-contents tag instead.
						if (size != __l.value) {
							if (__l.value != -9999) {
								throw new Asn1InvalidLengthException();
							}
						}
						if (__l.value == -9999) {
							matchTag(__b, Asn1Tag.EOC);
						}
					} catch (Asn1Exception _ex) {
						throw _ex;
					}
				}
			} catch (Asn1Exception _ex) {
				throw _ex;
			}
			try {
				// recipientInfos must be a universal constructed tag 17, a SET.
				if (__c.matchElemTag((short) 0, (short) 32, 17,
						__l, false) == false) {
					break;
				}
				recipientInfos = new RecipientInfos();
				recipientInfos.decode(__b, true, __l.value);
			} catch (Asn1Exception _ex) {
				throw _ex;
			}
			try {
				// macAlgorithm is a universal SEQUENCE, tag 16.
				if (__c.matchElemTag((short) 0, (short) 32, 16,
						__l, false) == false) {
					break;
				}
				macAlgorithm = new AlgorithmIdentifier();
				macAlgorithm.decode(__b, true, __l.value);
			} catch (Asn1Exception _ex) {
				throw _ex;
			}
			try {
				// digestAlgorithm under [1] gets no consumed-length comparison, only the
				// end-of-contents read for indefinite length.
				if (__c.matchElemTag((short) 128, (short) 32, 1,
						__l, true) == true) {
					digestAlgorithm = new AlgorithmIdentifier();
					digestAlgorithm.decode(__b, false, __l.value);
					if (__l.value == -9999) {
						matchTag(__b, Asn1Tag.EOC);
					}
				}
			} catch (Asn1Exception _ex) {
				throw _ex;
			}
			try {
				// encapContentInfo also has the SEQUENCE tag; only its place after macAlgorithm
				// and the optional [1] tells them apart.
				if (__c.matchElemTag((short) 0, (short) 32, 16,
						__l, false) == false) {
					break;
				}
				encapContentInfo = new EncapsulatedContentInfo();
				encapContentInfo.decode(__b, true, __l.value);
			} catch (Asn1Exception _ex) {
				throw _ex;
			}
			try {
				if (__c.matchElemTag((short) 128, (short) 32, 2,
						__l, true) == true) {
					int size = __b.getByteCount();
					authAttrs = new AuthAttributes();
					authAttrs.decode(__b, false, __l.value);
					size = __b.getByteCount() - size;
					try {
						if (size != __l.value) {
							if (__l.value != -9999) {
								throw new Asn1InvalidLengthException();
							}
						}
						if (__l.value == -9999) {
							matchTag(__b, Asn1Tag.EOC);
						}
					} catch (Asn1Exception _ex) {
						throw _ex;
					}
				}
			} catch (Asn1Exception _ex) {
				throw _ex;
			}
			try {
				// mac must be a universal primitive tag 4, an OCTET STRING.
				if (__c.matchElemTag((short) 0, (short) 0, 4,
						__l, false) == false) {
					break;
				}
				mac = new Asn1OctetString();
				mac.decode(__b, true, __l.value);
			} catch (Asn1Exception _ex) {
				throw _ex;
			}
			try {
				if (__c.matchElemTag((short) 128, (short) 32, 3,
						__l, true) == true) {
					int size = __b.getByteCount();
					unauthAttrs = new UnauthAttributes();
					unauthAttrs.decode(__b, false, __l.value);
					size = __b.getByteCount() - size;
					try {
						if (size != __l.value) {
							if (__l.value != -9999) {
								throw new Asn1InvalidLengthException();
							}
						}
						if (__l.value == -9999) {
							matchTag(__b, Asn1Tag.EOC);
						}
					} catch (Asn1Exception _ex) {
						throw _ex;
					}
				}
			} catch (Asn1Exception _ex) {
				throw _ex;
			}
			// a remaining element that belongs to this sequence is out of order
			if (__c.expired() == false) {
				__tag = __b.peekTag();
				// Any leftover element bearing one of the eight tags checked above arrived after a
				// later element; tags outside this set are left unread.
				if (__tag.equals((short) 0, (short) 0, 2)
						|| __tag.equals((short) 128, (short) 32, 0)
						|| __tag.equals((short) 0, (short) 32, 17)
						|| __tag.equals((short) 0, (short) 32, 16)
						|| __tag.equals((short) 128, (short) 32, 1)
						|| __tag.equals((short) 128, (short) 32, 2)
						|| __tag.equals((short) 0, (short) 0, 4)
						|| __tag.equals((short) 128, (short) 32, 3)) {
					throw new Asn1SeqOrderException();
				}
			}
			// Ends the single pass so the loop never repeats.
			doneList = true;
		} while (doneList == false);
		// A required field the loop never reached is still null from init, so truncated input is
		// reported here with that field's label.
		if (version == null) {
			throw new Asn1MissingRequiredException(__b, labels[9]);
		}
		if (recipientInfos == null) {
			throw new Asn1MissingRequiredException(__b, labels[8]);
		}
		if (macAlgorithm == null) {
			throw new Asn1MissingRequiredException(__b, labels[6]);
		}
		if (encapContentInfo == null) {
			throw new Asn1MissingRequiredException(__b, labels[7]);
		}
		if (mac == null) {
			throw new Asn1MissingRequiredException(__b, labels[5]);
		}
		if (explicit) {
			// An explicit outer SEQUENCE in indefinite form needs its own end-of-contents tag
			// after the last element.
			if (len == -9999) {
				try {
					matchTag(__b, Asn1Tag.EOC);
				} catch (Asn1Exception _ex) {
					throw _ex;
				}
			}
		}
		return;
	}

	/**
	 * ********************************************
	 * Encode the Data to the given encode buffer.
	 * <p/>
	 * @throws com.objsys.asn1j.runtime.Asn1Exception
	 * ********************************************
	 */
	@Override
	public int encode(Asn1BerEncodeBuffer __b, boolean explicit) throws Asn1Exception {
		int flag = CMSVersion.controlFlag;
		int __totalSize = 0;
		int __size = 0;

		// Elements are written from last to first, unauthAttrs first and version last, and each
		// returned size is added to the total.
		if (unauthAttrs != null) {
			// The attribute set is encoded without its own tag, then the [3] constructed tag and
			// length are placed before it. Example: 20 bytes of content plus a 2-byte tag and
			// length adds 22.
			__size = unauthAttrs.encode(__b, false);
			__size += __b.encodeTagAndLength((short) 128, (short) 32,
					3, __size);
			{
				__totalSize += __size;
			}
		}
		// A null required field throws Asn1MissingRequiredException, after any later elements have
		// already gone into the buffer.
		if (mac != null) {
			__size = mac.encode(__b, true);
			{
				__totalSize += __size;
			}
		} else {
			try {
				throw new Asn1MissingRequiredException(labels[0]);
			} catch (Asn1Exception _ex) {
				throw _ex;
			}
		}
		if (flag != 0) {
			throw new Asn1MissingRequiredException(labels[0]);
		}
		if (authAttrs != null) {
			__size = authAttrs.encode(__b, false);
			__size += __b.encodeTagAndLength((short) 128, (short) 32,
					2, __size);
			{
				__totalSize += __size;
			}
		}
		if (encapContentInfo != null) {
			__size = encapContentInfo.encode(__b, true);
			{
				__totalSize += __size;
			}
		} else {
			try {
				throw new Asn1MissingRequiredException(labels[1]);
			} catch (Asn1Exception _ex) {
				throw _ex;
			}
		}
		if (digestAlgorithm != null) {
			__size = digestAlgorithm.encode(__b, false);
			// digestAlgorithm is encoded without its own tag and wrapped in the [1] constructed
			// context tag, the same way as the [0], [2] and [3] elements.
			__size += __b.encodeTagAndLength((short) 128, (short) 32,
					1, __size);
			{
				__totalSize += __size;
			}
		}
		if (macAlgorithm != null) {
			__size = macAlgorithm.encode(__b, true);
			{
				__totalSize += __size;
			}
		} else {
			try {
				throw new Asn1MissingRequiredException(labels[3]);
			} catch (Asn1Exception _ex) {
				throw _ex;
			}
		}
		if (recipientInfos != null) {
			__size = recipientInfos.encode(__b, true);
			{
				__totalSize += __size;
			}
		} else {
			try {
				throw new Asn1MissingRequiredException(labels[2]);
			} catch (Asn1Exception _ex) {
				throw _ex;
			}
		}
		if (originatorInfo != null) {
			__size = originatorInfo.encode(__b, false);
			__size += __b.encodeTagAndLength((short) 128, (short) 32,
					0, __size);
			{
				__totalSize += __size;
			}
		}
		if (version != null) {
			__size = version.encode(__b, true);
			{
				__totalSize += __size;
			}
		} else {
			try {
				throw new Asn1MissingRequiredException(labels[4]);
			} catch (Asn1Exception _ex) {
				throw _ex;
			}
		}
		// With explicit, the outer SEQUENCE tag and length wrap the total, and the returned count
		// includes them.
		if (explicit) {
			__size = __totalSize;
			__totalSize += __b.encodeTagAndLength(Asn1Tag.SEQUENCE, __size);
		}
		return __totalSize;
	}

	/**
	 * *********************************************
	 * Initialize the AuthenticatedData by setting all
	 * its fields to null
	 * <p/>
	 * *********************************************
	 */
	public void init() {
		// Called by the no-argument constructor and at the start of decode; the other constructors
		// do not call it.
		version = null;
		originatorInfo = null;
		recipientInfos = null;
		macAlgorithm = null;
		digestAlgorithm = null;
		encapContentInfo = null;
		authAttrs = null;
		mac = null;
		unauthAttrs = null;
	}

	/**
	 * *********************************************
	 * Print the AuthenticatedData
	 * <p/>
	 * *********************************************
	 */
	@Override
	public void print(PrintStream ps, String varName, int level) {

		// Writes the header line at level, then each non-null field one level deeper in schema
		// order, then an indented blank line.
		indent(ps, level);
		ps.println(varName + labels[17]);
		try {
			if (version != null) {
				version.print(ps, labels[19], level + 1);
			}
		} catch (Asn1MissingRequiredException _ex) {
			throw _ex;
		}
		try {
			if (originatorInfo != null) {
				originatorInfo.print(ps, labels[15], level + 1);
			}
		} catch (Asn1MissingRequiredException _ex) {
			throw _ex;
		}
		try {
			if (recipientInfos != null) {
				recipientInfos.print(ps, labels[11], level + 1);
			}
		} catch (Asn1MissingRequiredException _ex) {
			throw _ex;
		}
		try {
			if (macAlgorithm != null) {
				macAlgorithm.print(ps, labels[16], level + 1);
			}
		} catch (Asn1MissingRequiredException _ex) {
			throw _ex;
		}
		try {
			if (digestAlgorithm != null) {
				digestAlgorithm.print(ps, labels[12], level + 1);
			}
		} catch (Asn1MissingRequiredException _ex) {
			throw _ex;
		}
		try {
			if (encapContentInfo != null) {
				encapContentInfo.print(ps, labels[10], level + 1);
			}
		} catch (Asn1MissingRequiredException _ex) {
			throw _ex;
		}
		try {
			if (authAttrs != null) {
				authAttrs.print(ps, labels[14], level + 1);
			}
		} catch (Asn1MissingRequiredException _ex) {
			throw _ex;
		}
		try {
			if (mac != null) {
				mac.print(ps, labels[18], level + 1);
			}
		} catch (Asn1MissingRequiredException _ex) {
			throw _ex;
		}
		try {
			if (unauthAttrs != null) {
				unauthAttrs.print(ps, labels[13], level + 1);
			}
		} catch (Asn1MissingRequiredException _ex) {
			throw _ex;
		}
		indent(ps, level);
		ps.println("");

	}

	/**
	 * The objects - encoded/decoded by this class
	 */

	/** Can be Changed */
	public CMSVersion version;

	/** Can be Changed */
	public OriginatorInfo originatorInfo;

	/** Can be Changed */
	public RecipientInfos recipientInfos;

	/** Can be Changed */
	public AlgorithmIdentifier macAlgorithm;

	/** Can be Changed */
	public AlgorithmIdentifier digestAlgorithm;

	/** Can be Changed */
	public EncapsulatedContentInfo encapContentInfo;

	/** Can be Changed */
	public AuthAttributes authAttrs;

	/** Can be Changed */
	public Asn1OctetString mac;

	/** Can be Changed */
	public UnauthAttributes unauthAttrs;

	/**
	 * Indexed by position throughout the class and built once when the class loads.
	 */
	private final static String labels[];

	static {
		String[] encoded = new String /* 20 */[] {
				"", "", "", "", "",
				"", "", "", "", "",
				"", "", "", "", "",
				"", "", "", "", ""
		};
		labels = new String[encoded.length];
		// Each entry passes through decodeLabel, so labels has exactly one entry per string in the
		// array.
		for (int i = 0; i < encoded.length; i++) {
			labels[i] = decodeLabel(encoded[i]);
		}
		// Runs once at class load, after the label table is filled.
		setKey(RuntimeKey.KEY);
	}

	/** XORs each character with a key that cycles over five values. */
	private static String decodeLabel(String encoded) {
		// Each character is XORed with one of five fixed values picked by its index mod 5; for
		// example, index 7 gives 7 % 5 = 2 and uses 32. Since XOR undoes itself, applying the same
		// keys twice returns the input.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 121;
				break;
			case 1:
				key = 37;
				break;
			case 2:
				key = 32;
				break;
			case 3:
				key = 20;
				break;
			default:
				key = 45;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// intern returns the pooled instance, so equal labels share a single String object.
		return new String(chars).intern();
	}
}
