package tr.gov.norverix.uekae.esya.asn.pkcs12;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

public class SafeBag
		extends Asn1Type {

	public static boolean stopAfterFirst;
	private static final long serialVersionUID = 55L;
	private static final String[] strings;
	public Asn1ObjectIdentifier bagId;
	public Asn1OpenType bagValue;
	public _SetOfPKCS12Attribute bagAttributes;

	// XOR-decodes the string table with a five-character repeating key
	static {
		char[] chars0 = "zg".toCharArray();
		int length0 = chars0.length;
		int index0 = 0;
		decode0 : do {
			int position = index0;
			do {
				char c = chars0[index0];
				int keyIndex = position % 5;
				chars0[index0] = (char) (c ^ (keyIndex != '\u0000' ? (keyIndex != '\u0001' ? (keyIndex != '\u0002' ? (keyIndex != '\u0003' ? (char) '$' : (char) 'z') : (char) '*') : (char) '\u001c') : (char) 'Z'));
				++position;
				if (length0 != 0) continue;
				index0 = length0;
				continue decode0;
			} while (length0 > (index0 = position));
			break;
		} while (true);
		char[] chars1 = "8}M;P.nC\u0018Q.yY".toCharArray();
		int length1 = chars1.length;
		int index1 = 0;
		decode1 : do {
			int position = index1;
			do {
				char c = chars1[index1];
				int keyIndex = position % 5;
				chars1[index1] = (char) (c ^ (keyIndex != '\u0000' ? (keyIndex != '\u0001' ? (keyIndex != '\u0002' ? (keyIndex != '\u0003' ? (char) '$' : (char) 'z') : (char) '*') : (char) '\u001c') : (char) 'Z'));
				++position;
				if (length1 != 0) continue;
				index1 = length1;
				continue decode1;
			} while (length1 > (index1 = position));
			break;
		} while (true);
		char[] chars2 = "8}M,E6iO".toCharArray();
		int length2 = chars2.length;
		int index2 = 0;
		decode2 : do {
			int position = index2;
			do {
				char c = chars2[index2];
				int keyIndex = position % 5;
				chars2[index2] = (char) (c ^ (keyIndex != '\u0000' ? (keyIndex != '\u0001' ? (keyIndex != '\u0002' ? (keyIndex != '\u0003' ? (char) '$' : (char) 'z') : (char) '*') : (char) '\u001c') : (char) 'Z'));
				++position;
				if (length2 != 0) continue;
				index2 = length2;
				continue decode2;
			} while (length2 > (index2 = position));
			break;
		} while (true);
		char[] chars3 = "8}M3@".toCharArray();
		int length3 = chars3.length;
		int index3 = 0;
		decode3 : do {
			int position = index3;
			do {
				char c = chars3[index3];
				int keyIndex = position % 5;
				chars3[index3] = (char) (c ^ (keyIndex != '\u0000' ? (keyIndex != '\u0001' ? (keyIndex != '\u0002' ? (keyIndex != '\u0003' ? (char) '$' : (char) 'z') : (char) '*') : (char) '\u001c') : (char) 'Z'));
				++position;
				if (length3 != 0) continue;
				index3 = length3;
				continue decode3;
			} while (length3 > (index3 = position));
			break;
		} while (true);
		char[] chars4 = "8}M3@".toCharArray();
		int length4 = chars4.length;
		int index4 = 0;
		decode4 : do {
			int position = index4;
			do {
				char c = chars4[index4];
				int keyIndex = position % 5;
				chars4[index4] = (char) (c ^ (keyIndex != '\u0000' ? (keyIndex != '\u0001' ? (keyIndex != '\u0002' ? (keyIndex != '\u0003' ? (char) '$' : (char) 'z') : (char) '*') : (char) '\u001c') : (char) 'Z'));
				++position;
				if (length4 != 0) continue;
				index4 = length4;
				continue decode4;
			} while (length4 > (index4 = position));
			break;
		} while (true);
		char[] chars5 = "8}M,E6iO".toCharArray();
		int length5 = chars5.length;
		int index5 = 0;
		decode5 : do {
			int position = index5;
			do {
				char c = chars5[index5];
				int keyIndex = position % 5;
				chars5[index5] = (char) (c ^ (keyIndex != '\u0000' ? (keyIndex != '\u0001' ? (keyIndex != '\u0002' ? (keyIndex != '\u0003' ? (char) '$' : (char) 'z') : (char) '*') : (char) '\u001c') : (char) 'Z'));
				++position;
				if (length5 != 0) continue;
				index5 = length5;
				continue decode5;
			} while (length5 > (index5 = position));
			break;
		} while (true);
		char[] chars6 = "8}M3@".toCharArray();
		int length6 = chars6.length;
		int index6 = 0;
		decode6 : do {
			int position = index6;
			do {
				char c = chars6[index6];
				int keyIndex = position % 5;
				chars6[index6] = (char) (c ^ (keyIndex != '\u0000' ? (keyIndex != '\u0001' ? (keyIndex != '\u0002' ? (keyIndex != '\u0003' ? (char) '$' : (char) 'z') : (char) '*') : (char) '\u001c') : (char) 'Z'));
				++position;
				if (length6 != 0) continue;
				index6 = length6;
				continue decode6;
			} while (length6 > (index6 = position));
			break;
		} while (true);
		String[] table = new String[7];
		table[0] = new String(chars0).intern();
		table[1] = new String(chars1).intern();
		table[2] = new String(chars2).intern();
		table[3] = new String(chars3).intern();
		table[4] = new String(chars4).intern();
		table[5] = new String(chars5).intern();
		table[6] = new String(chars6).intern();
		strings = table;
		SafeBag.setKey(AsnKeys.key);
	}

	public SafeBag() {
		this.init();
	}

	public SafeBag(Asn1ObjectIdentifier bagId, Asn1OpenType bagValue) {
		this.bagId = bagId;
		this.bagValue = bagValue;
	}

	public SafeBag(Asn1ObjectIdentifier bagId, Asn1OpenType bagValue, _SetOfPKCS12Attribute bagAttributes) {
		this.bagId = bagId;
		this.bagValue = bagValue;
		this.bagAttributes = bagAttributes;
	}

	public SafeBag(int[] bagIdComponents, Asn1OpenType bagValue) {
		this.bagId = new Asn1ObjectIdentifier(bagIdComponents);
		this.bagValue = bagValue;
	}

	public SafeBag(int[] bagIdComponents, Asn1OpenType bagValue, _SetOfPKCS12Attribute bagAttributes) {
		this.bagId = new Asn1ObjectIdentifier(bagIdComponents);
		this.bagValue = bagValue;
		this.bagAttributes = bagAttributes;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
			throws Asn1Exception, IOException {
		boolean stop = stopAfterFirst;
		int length = implicitLength;
		try {
			if (explicit) {
				length = this.matchTag(buffer, Asn1Tag.SEQUENCE);
			}
		} catch (Asn1Exception ex) {
			throw ex;
		}
		this.init();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
		IntHolder intHolder = new IntHolder();
		try {
			if (!context.matchElemTag((short)0, (short)0, 6, intHolder, false)) {
				throw new Asn1MissingRequiredException(buffer, strings[4]);
			}
			this.bagId = new Asn1ObjectIdentifier();
			this.bagId.decode(buffer, true, intHolder.value);
			if (stop) {
				BaseASNWrapper.counter++;
				throw new Asn1MissingRequiredException(buffer, strings[4]);
			}
			if (!context.matchElemTag((short)128, (short)32, 0, intHolder, true)) {
				throw new Asn1MissingRequiredException(buffer);
			}
			this.bagValue = new Asn1OpenType();
			this.bagValue.decode(buffer, true, 0);
			if (intHolder.value == -9999) {
				this.matchTag(buffer, Asn1Tag.EOC);
			}
			if (context.matchElemTag((short)0, (short)32, 17, intHolder, false)) {
				this.bagAttributes = new _SetOfPKCS12Attribute();
				this.bagAttributes.decode(buffer, true, intHolder.value);
			}
			if (!context.expired()) {
				Asn1Tag asn1Tag = buffer.peekTag();
				try {
					if (asn1Tag.equals((short)0, (short)0, 6) || asn1Tag.equals((short)0, (short)32, 17)) {
						throw new Asn1SeqOrderException();
					}
				} catch (Asn1Exception ex) {
					throw ex;
				}
			}
			if (explicit && length == -9999) {
				this.matchTag(buffer, Asn1Tag.EOC);
			}
		} catch (Asn1Exception ex) {
			throw ex;
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
			throws Asn1Exception {
		boolean stop = stopAfterFirst;
		int n = 0;
		if (this.bagAttributes != null) {
			n += this.bagAttributes.encode(buffer, true);
		}
		if (this.bagValue != null) {
			int valueLength = this.bagValue.encode(buffer, true);
			n += valueLength + buffer.encodeTagAndLength((short)128, (short)32, 0, valueLength);
			if (!stop) {
				if (this.bagId != null) {
					n += this.bagId.encode(buffer, true);
				} else {
					try {
						throw new Asn1MissingRequiredException(strings[6]);
					} catch (Asn1Exception ex) {
						throw ex;
					}
				}
				if (!stop) {
					if (!explicit) return n;
					return n + buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, n);
				}
			}
		}
		try {
			throw new Asn1MissingRequiredException(strings[5]);
		} catch (Asn1Exception ex) {
			throw ex;
		}
	}

	public void init() {
		this.bagId = null;
		this.bagValue = null;
		this.bagAttributes = null;
	}

	@Override
	public void print(PrintStream out, String name, int indentLevel) {
		SafeBag.indent(out, indentLevel);
		out.println(String.valueOf(String.valueOf(new StringBuffer().append(name).append(strings[0]))));
		try {
			if (this.bagId != null) {
				this.bagId.print(out, strings[3], indentLevel + 1);
			}
		} catch (Asn1MissingRequiredException ex) {
			throw ex;
		}
		try {
			if (this.bagValue != null) {
				this.bagValue.print(out, strings[2], indentLevel + 1);
			}
		} catch (Asn1MissingRequiredException ex) {
			throw ex;
		}
		try {
			if (this.bagAttributes != null) {
				this.bagAttributes.print(out, strings[1], indentLevel + 1);
			}
		} catch (Asn1MissingRequiredException ex) {
			throw ex;
		}
		SafeBag.indent(out, indentLevel);
		out.println("}");
	}
}
