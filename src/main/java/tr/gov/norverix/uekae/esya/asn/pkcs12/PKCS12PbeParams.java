package tr.gov.norverix.uekae.esya.asn.pkcs12;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * PKCS12PbeParams
 * <pre>
 *
 *        ::=  SEQUENCE
 {
 salt OCTET STRING,
 iterations INTEGER
 }
 *
 * </pre>
 */
public class PKCS12PbeParams extends Asn1Type {

	private static final long serialVersionUID = 55L;

	/**
	 * Element names, stored XOR-masked.
	 */
	private static final String[] elementNames = {
			unmask(""),
			unmask(""),
			unmask(""),
			unmask(""),
			unmask(""),
			unmask(""),
			unmask("")
	};

	static {
		setKey(RuntimeKey.KEY);
	}

	//- Members
	/**
	 * The salt.
	 */
	public Asn1OctetString salt;

	/**
	 * The iteration count.
	 */
	public Asn1Integer iterations;


	/**
	 * Creates a new PKCS12PbeParams.
	 */
	public PKCS12PbeParams() {
		super();
		init();
	}

	/**
	 * Creates a new PKCS12PbeParams from the specified values.
	 *
	 * @param v1 Value to assign to salt.
	 * @param v2 Value to assign to iterations.
	 */
	public PKCS12PbeParams(Asn1OctetString v1, Asn1Integer v2) {
		super();
		salt = v1;
		iterations = v2;
	}

	/**
	 * Creates a new PKCS12PbeParams from the specified values.
	 *
	 * @param v1 Value to assign to salt.
	 * @param v2 Value to assign to iterations.
	 */
	public PKCS12PbeParams(byte[] v1, long v2) {
		super();
		salt = new Asn1OctetString(v1);
		iterations = new Asn1Integer(v2);
	}

	/**
	 * Removes the XOR mask from an element name.
	 */
	private static String unmask(String s) {
		char[] cs = s.toCharArray();
		for (int i = 0; i < cs.length; i++) {
			int k;
			switch (i % 5) {
				case 0:
					k = 123;
					break;
				case 1:
					k = 90;
					break;
				case 3:
					k = 64;
					break;
				default:
					k = 11;
					break;
			}
			cs[i] = (char) (cs[i] ^ k);
		}
		return new String(cs).intern();
	}

	//- Methods
	/**
	 * Decodes the PKCS12PbeParams.
	 *
	 * @param b        The BER decode buffer to use for decoding.
	 * @param elemTag  Whether to match the SEQUENCE tag first.
	 * @param numBytes The length of the element.
	 */
	@Override
	public void decode(Asn1BerDecodeBuffer b, boolean elemTag, int numBytes)
			throws Asn1Exception, IOException {
		boolean pduPrinting = SafeBag.stopAfterFirst;
		int dataLen = numBytes;

		Asn1Exception ex = null;
		try {

			if (elemTag)
				dataLen = matchTag(b, Asn1Tag.SEQUENCE);
		} catch (Asn1Exception e) {
			ex = e;
		}
		if (ex != null) throw ex;
		init();

		Asn1BerDecodeContext context = new Asn1BerDecodeContext(b, dataLen);
		IntHolder lenHolder = new IntHolder();

		// PKCS12PbeParams.salt
		try {
			if (context.matchElemTag((short) 0, (short) 0, 4, lenHolder,
					false)) {
				salt = new Asn1OctetString();
				salt.decode(b, true, lenHolder.value);
				if (pduPrinting) {
					throw new Asn1MissingRequiredException(b,
							PKCS12PbeParams.elementNames[3]);
				}
			} else {
				throw new Asn1MissingRequiredException(b,
						PKCS12PbeParams.elementNames[3]);
			}
		} catch (Asn1Exception e) {
			ex = e;
		}
		if (ex != null) throw ex;

		// PKCS12PbeParams.iterations
		try {
			if (context.matchElemTag((short) 0, (short) 0, 2, lenHolder,
					false)) {
				iterations = new Asn1Integer();
				iterations.decode(b, true, lenHolder.value);
				if (pduPrinting) {
					throw new Asn1MissingRequiredException(b,
							PKCS12PbeParams.elementNames[4]);
				}
			} else {
				throw new Asn1MissingRequiredException(b,
						PKCS12PbeParams.elementNames[4]);
			}
		} catch (Asn1Exception e) {
			ex = e;
		}
		if (ex != null) throw ex;

		if (!context.expired()) {
			Asn1Tag tag = b.peekTag();
			if (tag.equals((short) 0, (short) 0, 4) ||
					tag.equals((short) 0, (short) 0, 2)) {
				throw new Asn1SeqOrderException();
			}
		}

		// Match EOC if parsed indefinite length value
		if (elemTag && dataLen == -9999)
			matchTag(b, Asn1Tag.EOC);

		return;

	}

	/**
	 * Encodes the PKCS12PbeParams .
	 *
	 * @param b       The BER encode buffer to use for encoding.
	 * @param elemTag Flag indicates whether or not to encode a header and
	 *                trailer.
	 * @return int    The length of the encoded data.
	 */
	@Override
	public int encode(Asn1BerEncodeBuffer b, boolean elemTag)
			throws Asn1Exception {
		boolean pduPrinting = SafeBag.stopAfterFirst;
		int dataLen = 0;
		Asn1Exception ex = null;

		if (iterations != null) {
			dataLen += iterations.encode(b, true);
			if (pduPrinting) ex = new Asn1MissingRequiredException(elementNames[6]);
		} else {
			ex = new Asn1MissingRequiredException(elementNames[6]);
		}
		if (ex != null) throw ex;

		if (salt != null) {
			dataLen += salt.encode(b, true);
			if (pduPrinting) ex = new Asn1MissingRequiredException(elementNames[5]);
		} else {
			ex = new Asn1MissingRequiredException(elementNames[5]);
		}
		if (ex != null) throw ex;

		if (elemTag) {
			dataLen += b.encodeTagAndLength(Asn1Tag.SEQUENCE, dataLen);
		}

		return dataLen;

	}


	/**
	 * Initializes the PKCS12PbeParams.
	 */
	public void init() {
		salt = null;
		iterations = null;
	}

	/**
	 * Prints the PKCS12PbeParams.
	 *
	 * @param pstream The stream to print to.
	 * @param tag     The name of the tag of this element.
	 * @param indent  The level of indenting to use.
	 */
	@Override
	public void print(PrintStream pstream, String tag, int indent) {
		try {
			indent(pstream, indent);
			pstream.println(tag + PKCS12PbeParams.elementNames[1]);
			if (salt != null) {
				salt.print(pstream, PKCS12PbeParams.elementNames[0],
						indent + 1);
			}
		} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (iterations != null) {
				iterations.print(pstream, PKCS12PbeParams.elementNames[2],
						indent + 1);
			}

		} catch (Asn1MissingRequiredException e) {
			throw e;
		}

		indent(pstream, indent);
		pstream.println("");
	}
}
