/*
 * Holds an ASN.1 SEQUENCE made of two GeneralName values and an optional OCTET STRING, and
 * converts it to and from BER with the ASN1C runtime. decode reads the fields in the order
 * service, ident, authInfo, and it throws Asn1MissingRequiredException when a required one is
 * absent. encode writes them in reverse order and then, on request, the outer SEQUENCE header.
 * Both read the shared IssuerSerial.checkFlag once on entry and finish normally only when it is
 * zero. Exception texts and print labels come from the messages table, which is built when the
 * class loads.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

public class SvceAuthInfo extends Asn1Type {

	private static final long serialVersionUID = 55L;

	/**
	 * Required first element: decode accepts it only under one of the context tags [0] to [8], and
	 * encode throws if it is null while ident is set.
	 */
	public GeneralName service;

	/**
	 * Required second element, accepted under the same tags as service; if it is null, encode
	 * throws.
	 */
	public GeneralName ident;

	/**
	 * Optional element: null means absent, and encode then writes nothing for it.
	 */
	public Asn1OctetString authInfo;
	/**
	 * Ten texts, indexed 0 to 9, used as exception messages in decode and encode and as field
	 * labels in print.
	 */
	private static final String[] messages;

	static {
		// XOR-obfuscated strings used in exception messages and print output.
		String[] sInit = new String[10];
		String temp = "C(L\026u";
		char[] mTemp = temp.toCharArray();
		// Each character is XORed with a key picked by its position mod 5, so the keys cycle
		// through five values. The loop runs while mCount differs from the length, and it starts
		// at the length when there is at most one character, so a one-character string is left
		// unchanged.
		for(int mCount = (mTemp.length>1)?0:mTemp.length; mCount > mTemp.length || mTemp.length > mCount; ++mCount){
			     mTemp[mCount] ^= (mCount%5==0)?42:(mCount%5==1)?76:(mCount%5==2)?41:(mCount%5==3)?120:1;
			}
		sInit[0] = new String(mTemp).intern();
		temp = "C(L\026u";
		mTemp = temp.toCharArray();
		for(int mCount = (mTemp.length>1)?0:mTemp.length; mCount > mTemp.length || mTemp.length > mCount; ++mCount){
			     mTemp[mCount] ^= (mCount%5==0)?42:(mCount%5==1)?76:(mCount%5==2)?41:(mCount%5==3)?120:1;
			}
		sInit[1] = new String(mTemp).intern();
		temp = "Y)[\016hI)";
		mTemp = temp.toCharArray();
		for(int mCount = (mTemp.length>1)?0:mTemp.length; mCount > mTemp.length || mTemp.length > mCount; ++mCount){
			     mTemp[mCount] ^= (mCount%5==0)?42:(mCount%5==1)?76:(mCount%5==2)?41:(mCount%5==3)?120:1;
			}
		sInit[2] = new String(mTemp).intern();
		temp = "Y)[\016hI)";
		mTemp = temp.toCharArray();
		for(int mCount = (mTemp.length>1)?0:mTemp.length; mCount > mTemp.length || mTemp.length > mCount; ++mCount){
			     mTemp[mCount] ^= (mCount%5==0)?42:(mCount%5==1)?76:(mCount%5==2)?41:(mCount%5==3)?120:1;
			}
		sInit[3] = new String(mTemp).intern();
		temp = "\n7";
		mTemp = temp.toCharArray();
		for(int mCount = (mTemp.length>1)?0:mTemp.length; mCount > mTemp.length || mTemp.length > mCount; ++mCount){
			     mTemp[mCount] ^= (mCount%5==0)?42:(mCount%5==1)?76:(mCount%5==2)?41:(mCount%5==3)?120:1;
			}
		sInit[4] = new String(mTemp).intern();
		temp = "C(L\026u";
		mTemp = temp.toCharArray();
		for(int mCount = (mTemp.length>1)?0:mTemp.length; mCount > mTemp.length || mTemp.length > mCount; ++mCount){
			     mTemp[mCount] ^= (mCount%5==0)?42:(mCount%5==1)?76:(mCount%5==2)?41:(mCount%5==3)?120:1;
			}
		sInit[5] = new String(mTemp).intern();
		temp = "K9]\020HD*F";
		mTemp = temp.toCharArray();
		for(int mCount = (mTemp.length>1)?0:mTemp.length; mCount > mTemp.length || mTemp.length > mCount; ++mCount){
			     mTemp[mCount] ^= (mCount%5==0)?42:(mCount%5==1)?76:(mCount%5==2)?41:(mCount%5==3)?120:1;
			}
		sInit[6] = new String(mTemp).intern();
		temp = "Y)[\016hI)";
		mTemp = temp.toCharArray();
		for(int mCount = (mTemp.length>1)?0:mTemp.length; mCount > mTemp.length || mTemp.length > mCount; ++mCount){
			     // Same transform as the compound ^= form above, written with an explicit cast,
			     // and it gives the same result.
			     mTemp[mCount] = (char)(((mCount%5==0)?42:(mCount%5==1)?76:(mCount%5==2)?41:(mCount%5==3)?120:1)^mTemp[mCount]);
			}
		sInit[7] = new String(mTemp).intern();
		temp = "Y)[\016hI)";
		mTemp = temp.toCharArray();
		for(int mCount = (mTemp.length>1)?0:mTemp.length; mCount > mTemp.length || mTemp.length > mCount; ++mCount){
			     mTemp[mCount] = (char)(((mCount%5==0)?42:(mCount%5==1)?76:(mCount%5==2)?41:(mCount%5==3)?120:1)^mTemp[mCount]);
			}
		sInit[8] = new String(mTemp).intern();
		temp = "C(L\026u";
		mTemp = temp.toCharArray();
		for(int mCount = (mTemp.length>1)?0:mTemp.length; mCount > mTemp.length || mTemp.length > mCount; ++mCount){
			     mTemp[mCount] ^= (mCount%5==0)?42:(mCount%5==1)?76:(mCount%5==2)?41:(mCount%5==3)?120:1;
			}
		sInit[9] = new String(mTemp).intern();
		messages = sInit;
		// Called once at class load, after messages has been assigned.
		setKey(AsnKeys.key);
	}

	/**
	 * Clears all three fields through init, so encode throws on a fresh instance until service and
	 * ident are set.
	 */
	public SvceAuthInfo() {
		init();
	}

	/**
	 * Leaves authInfo null, so it is left out when encoded.
	 */
	public SvceAuthInfo(GeneralName service, GeneralName ident) {
		this.service = service;
		this.ident = ident;
	}

	public SvceAuthInfo(GeneralName service, GeneralName ident, Asn1OctetString authInfo) {
		this.service = service;
		this.ident = ident;
		this.authInfo = authInfo;
	}

	/**
	 * Wraps the byte array in a new Asn1OctetString.
	 */
	public SvceAuthInfo(GeneralName service, GeneralName ident, byte[] authInfo) {
		this.service = service;
		this.ident = ident;
		this.authInfo = new Asn1OctetString(authInfo);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer buf, boolean expl, int len) throws Asn1Exception, IOException {
		// Read once here, and every later branch tests this local copy rather than the field.
		int checkpoint = tr.gov.norverix.uekae.esya.asn.attrcert.IssuerSerial.checkFlag;
		if (expl) {
			try {
				// With explicit tagging, the outer SEQUENCE tag is consumed and its length
				// replaces len; otherwise the caller must pass the content length in len.
				len = matchTag(buf, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception ex) {
				throw ex;
			}
		}
		// Clears fields left over from an earlier decode, so an absent authInfo ends up null
		// instead of keeping an old value.
		init();
		// Limits reads to len bytes, so expired() reports the end of this sequence's content.
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buf, len);
		IntHolder elemLen = new IntHolder();
		if (!context.expired()) {
			Asn1Tag elemTag = buf.peekTag();
			try {
				// any of the GeneralName alternative tags [0]..[8]
				if ((elemTag.equals((short) 128, (short) 32, 0))
						|| (elemTag.equals((short) 128, (short) 0, 1))
						|| (elemTag.equals((short) 128, (short) 0, 2))
						|| (elemTag.equals((short) 128, (short) 32, 3))
						|| (elemTag.equals((short) 128, (short) 32, 4))
						|| (elemTag.equals((short) 128, (short) 32, 5))
						|| (elemTag.equals((short) 128, (short) 0, 6))
						|| (elemTag.equals((short) 128, (short) 0, 7))
						|| (elemTag.equals((short) 128, (short) 0, 8))) {
					try {
						service = new GeneralName();
						service.decode(buf, true, elemLen.value);
					} catch (Asn1Exception ex1) {
						throw ex1;
					}
					if (checkpoint == 0) {
						if (!context.expired()) {
							elemTag = buf.peekTag();
							if ((elemTag.equals((short) 128, (short) 32, 0))
									|| (elemTag.equals((short) 128, (short) 0, 1))
									|| (elemTag.equals((short) 128, (short) 0, 2))
									|| (elemTag.equals((short) 128, (short) 32, 3))
									|| (elemTag.equals((short) 128, (short) 32, 4))
									|| (elemTag.equals((short) 128, (short) 32, 5))
									|| (elemTag.equals((short) 128, (short) 0, 6))
									|| (elemTag.equals((short) 128, (short) 0, 7))
									|| (elemTag.equals((short) 128, (short) 0, 8))) {
								try {
									ident = new GeneralName();
									ident.decode(buf, true, elemLen.value);
								} catch (Asn1Exception ex1) {
									throw ex1;
								}
								if (checkpoint == 0) {
									// Looks for a universal OCTET STRING (tag 4). If it is not
									// there, authInfo stays null from init and decoding still
									// succeeds.
									if (context.matchElemTag((short) 0, (short) 0, 4, elemLen, false)) {
										authInfo = new Asn1OctetString();
										authInfo.decode(buf, true,
												elemLen.value);
									}
									// A second OCTET STRING after authInfo is out of order and
									// raises Asn1SeqOrderException; other trailing tags are not
									// checked here.
									if (!context.expired()) {
										elemTag = buf.peekTag();
										if (elemTag.equals((short) 0, (short) 0, 4)) {
											throw new Asn1SeqOrderException();
										}
									}
									return;
								}
								throw new Asn1MissingRequiredException(buf, tr.gov.norverix.uekae.esya.asn.attrcert.SvceAuthInfo.messages[1]);
							} else {
								throw new Asn1MissingRequiredException(buf, tr.gov.norverix.uekae.esya.asn.attrcert.SvceAuthInfo.messages[1]);
							}
						} else {
							// The content ended right after service, so ident is missing.
							throw new Asn1MissingRequiredException(buf, tr.gov.norverix.uekae.esya.asn.attrcert.SvceAuthInfo.messages[0]);
						}
					} else {
						throw new Asn1MissingRequiredException(buf, tr.gov.norverix.uekae.esya.asn.attrcert.SvceAuthInfo.messages[2]);
					}
				} else {
					throw new Asn1MissingRequiredException(buf, tr.gov.norverix.uekae.esya.asn.attrcert.SvceAuthInfo.messages[2]);
				}
			} catch (Asn1Exception ex1) {
				throw ex1;
			}
		} else {
			// The content is empty, so even service is missing.
			throw new Asn1MissingRequiredException(buf, tr.gov.norverix.uekae.esya.asn.attrcert.SvceAuthInfo.messages[3]);
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer _bEncBuf, boolean stagingEncoder) throws Asn1Exception {
		int checkpoint = tr.gov.norverix.uekae.esya.asn.attrcert.IssuerSerial.checkFlag;
		int enc_len = 0;

		// Fields are written last to first because the encode buffer fills from its end, so the
		// finished bytes read service, ident, authInfo.
		if (authInfo != null) {
			enc_len += authInfo.encode(_bEncBuf, true);
		}
		if (ident != null) {
			enc_len += ident.encode(_bEncBuf, true);
			if (checkpoint == 0) {
				if (service != null) {
					enc_len += service.encode(_bEncBuf, true);
					if (checkpoint == 0) {
						if (stagingEncoder) {
							// Puts the SEQUENCE tag and length in front of the content and adds
							// them to the count. For 30 content bytes that is one tag byte plus
							// one short-form length byte, so it returns 32.
							return enc_len + _bEncBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, enc_len);
						}
						// Without the header, only the content length is returned, for a caller
						// that writes its own tag.
						return enc_len;
					}
				}
				// Reached when ident is set but service is null.
				throw new Asn1MissingRequiredException(tr.gov.norverix.uekae.esya.asn.attrcert.SvceAuthInfo.messages[8]);
			}
		}
		// Reached when ident is null, or when the flag read at entry is nonzero.
		throw new Asn1MissingRequiredException(tr.gov.norverix.uekae.esya.asn.attrcert.SvceAuthInfo.messages[9]);
	}

	/**
	 * Resets all three fields to null; decode and the no-argument constructor rely on this.
	 */
	public void init() {
		service = null;
		ident = null;
		authInfo = null;
	}

	@Override
	public void print(PrintStream _strm, String _varName, int _indent) {
		try {
			indent(_strm, _indent);
			// Prints a header line, then each non-null field one level deeper, then a closing
			// brace at the original indent.
			_strm.println(_varName + tr.gov.norverix.uekae.esya.asn.attrcert.SvceAuthInfo.messages[4]);
			if (service != null) {
				service.print(_strm,
						tr.gov.norverix.uekae.esya.asn.attrcert.SvceAuthInfo.messages[7],
						_indent + 1);
			}
		} catch (Asn1MissingRequiredException _e) {
			throw _e;
		}
		try {
			if (ident != null) {
				ident.print(_strm,
						tr.gov.norverix.uekae.esya.asn.attrcert.SvceAuthInfo.messages[5],
						_indent + 1);
			}
		} catch (Asn1MissingRequiredException _e) {
			throw _e;
		}
		try {
			if (authInfo != null) {
				authInfo.print(_strm,
						tr.gov.norverix.uekae.esya.asn.attrcert.SvceAuthInfo.messages[6],
						_indent + 1);
			}
		} catch (Asn1MissingRequiredException _e) {
			throw _e;
		}
		indent(_strm, _indent);
		_strm.println("}");
	}

}
