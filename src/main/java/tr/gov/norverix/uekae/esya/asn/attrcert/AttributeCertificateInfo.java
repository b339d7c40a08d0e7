/*
 * Models an ASN.1 SEQUENCE of nine fields and converts it to and from BER through the asn1j
 * runtime. decode reads the outer SEQUENCE tag, then seven required fields in a fixed order and
 * two optional trailing ones, building a fresh object for each. encode writes the same fields into
 * a buffer that fills from the end, so it visits them last to first and stops at the first
 * required field that is null. print dumps the set fields as an indented tree. Error messages and
 * print captions come from the shared labels array built once in the static block, and both decode
 * and encode read IssuerSerial.checkFlag.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;

public class AttributeCertificateInfo extends Asn1Type
{

	private static final long serialVersionUID = 55L;
	/**
	 * Strings passed to Asn1MissingRequiredException and to print; each of the 25 slots is read at
	 * exactly one place: slots 0 to 6 by encode, 7 to 16 by print, 17 to 24 by decode.
	 */
	private static final String[] labels;
	
	static {
		// Several slots are filled from the same literal, for example slots 0, 13 and 22, so they
		// hold equal strings, and intern() makes them one shared instance.
		final String[] strings = new String[25];
		char[] chars;

		// each label is stored XOR-masked with a repeating five-value key
		chars = "[(H^\u0013_.Hz1V5XE$C\fY^9U8".toCharArray();
		for (int index = 0; index < chars.length; index++) {
			// k cycles through 0 to 4 with the position, so index 5 reuses the value 58 of index 0
			// and index 6 reuses the 92 of index 1, whatever the string's length.
			final int k = index % 5;
			chars[index] = (char) (chars[index] ^ (k == 0 ? 58 : k == 1 ? 92 : k == 2 ? 60 : k == 3 ? 44 : 80));
		}
		strings[0] = new String(chars).intern();

		chars = "L9N_9U2".toCharArray();
		for (int index = 0; index < chars.length; index++) {
			final int k = index % 5;
			chars[index] = (char) (chars[index] ^ (k == 0 ? 58 : k == 1 ? 92 : k == 2 ? 60 : k == 3 ? 44 : 80));
		}
		strings[1] = new String(chars).intern();

		chars = "I9NE1V\u0012IA2_.".toCharArray();
		for (int index = 0; index < chars.length; index++) {
			final int k = index % 5;
			chars[index] = (char) (chars[index] ^ (k == 0 ? 58 : k == 1 ? 92 : k == 2 ? 60 : k == 3 ? 44 : 80));
		}
		strings[2] = new String(chars).intern();

		chars = "I5[B1N)NI".toCharArray();
		for (int index = 0; index < chars.length; index++) {
			final int k = index % 5;
			chars[index] = (char) (chars[index] ^ (k == 0 ? 58 : k == 1 ? 92 : k == 2 ? 60 : k == 3 ? 44 : 80));
		}
		strings[3] = new String(chars).intern();

		chars = "R3PH5H".toCharArray();
		for (int index = 0; index < chars.length; index++) {
			final int k = index % 5;
			chars[index] = (char) (chars[index] ^ (k == 0 ? 58 : k == 1 ? 92 : k == 2 ? 60 : k == 3 ? 44 : 80));
		}
		strings[4] = new String(chars).intern();

		chars = "[(H^9X)HI#".toCharArray();
		for (int index = 0; index < chars.length; index++) {
			final int k = index % 5;
			chars[index] = (char) (chars[index] ^ (k == 0 ? 58 : k == 1 ? 92 : k == 2 ? 60 : k == 3 ? 44 : 80));
		}
		strings[5] = new String(chars).intern();

		chars = "S/OY5H".toCharArray();
		for (int index = 0; index < chars.length; index++) {
			final int k = index % 5;
			chars[index] = (char) (chars[index] ^ (k == 0 ? 58 : k == 1 ? 92 : k == 2 ? 60 : k == 3 ? 44 : 80));
		}
		strings[6] = new String(chars).intern();

		chars = "[(H^9X)HI#".toCharArray();
		for (int index = 0; index < chars.length; index++) {
			final int k = index % 5;
			chars[index] = (char) (chars[index] ^ (k == 0 ? 58 : k == 1 ? 92 : k == 2 ? 60 : k == 3 ? 44 : 80));
		}
		strings[7] = new String(chars).intern();

		chars = "R3PH5H".toCharArray();
		for (int index = 0; index < chars.length; index++) {
			final int k = index % 5;
			chars[index] = (char) (chars[index] ^ (k == 0 ? 58 : k == 1 ? 92 : k == 2 ? 60 : k == 3 ? 44 : 80));
		}
		strings[8] = new String(chars).intern();

		chars = "L9N_9U2".toCharArray();
		for (int index = 0; index < chars.length; index++) {
			final int k = index % 5;
			chars[index] = (char) (chars[index] ^ (k == 0 ? 58 : k == 1 ? 92 : k == 2 ? 60 : k == 3 ? 44 : 80));
		}
		strings[9] = new String(chars).intern();

		chars = "I9NE1V\u0012IA2_.".toCharArray();
		for (int index = 0; index < chars.length; index++) {
			final int k = index % 5;
			chars[index] = (char) (chars[index] ^ (k == 0 ? 58 : k == 1 ? 92 : k == 2 ? 60 : k == 3 ? 44 : 80));
		}
		strings[10] = new String(chars).intern();

		chars = "S/OY5H\tRE!O9uh".toCharArray();
		for (int index = 0; index < chars.length; index++) {
			final int k = index % 5;
			chars[index] = (char) (chars[index] ^ (k == 0 ? 58 : k == 1 ? 92 : k == 2 ? 60 : k == 3 ? 44 : 80));
		}
		strings[11] = new String(chars).intern();

		chars = "S/OY5H".toCharArray();
		for (int index = 0; index < chars.length; index++) {
			final int k = index % 5;
			chars[index] = (char) (chars[index] ^ (k == 0 ? 58 : k == 1 ? 92 : k == 2 ? 60 : k == 3 ? 44 : 80));
		}
		strings[12] = new String(chars).intern();

		chars = "[(H^\u0013_.Hz1V5XE$C\fY^9U8".toCharArray();
		for (int index = 0; index < chars.length; index++) {
			final int k = index % 5;
			chars[index] = (char) (chars[index] ^ (k == 0 ? 58 : k == 1 ? 92 : k == 2 ? 60 : k == 3 ? 44 : 80));
		}
		strings[13] = new String(chars).intern();

		chars = "_$HI>I5SB#".toCharArray();
		for (int index = 0; index < chars.length; index++) {
			final int k = index % 5;
			chars[index] = (char) (chars[index] ^ (k == 0 ? 58 : k == 1 ? 92 : k == 2 ? 60 : k == 3 ? 44 : 80));
		}
		strings[14] = new String(chars).intern();

		chars = "\u001a'".toCharArray();
		for (int index = 0; index < chars.length; index++) {
			final int k = index % 5;
			chars[index] = (char) (chars[index] ^ (k == 0 ? 58 : k == 1 ? 92 : k == 2 ? 60 : k == 3 ? 44 : 80));
		}
		strings[15] = new String(chars).intern();

		chars = "I5[B1N)NI".toCharArray();
		for (int index = 0; index < chars.length; index++) {
			final int k = index % 5;
			chars[index] = (char) (chars[index] ^ (k == 0 ? 58 : k == 1 ? 92 : k == 2 ? 60 : k == 3 ? 44 : 80));
		}
		strings[16] = new String(chars).intern();

		chars = "S/OY5H".toCharArray();
		for (int index = 0; index < chars.length; index++) {
			final int k = index % 5;
			chars[index] = (char) (chars[index] ^ (k == 0 ? 58 : k == 1 ? 92 : k == 2 ? 60 : k == 3 ? 44 : 80));
		}
		strings[17] = new String(chars).intern();

		chars = "I5[B1N)NI".toCharArray();
		for (int index = 0; index < chars.length; index++) {
			final int k = index % 5;
			chars[index] = (char) (chars[index] ^ (k == 0 ? 58 : k == 1 ? 92 : k == 2 ? 60 : k == 3 ? 44 : 80));
		}
		strings[18] = new String(chars).intern();

		chars = "R3PH5H".toCharArray();
		for (int index = 0; index < chars.length; index++) {
			final int k = index % 5;
			chars[index] = (char) (chars[index] ^ (k == 0 ? 58 : k == 1 ? 92 : k == 2 ? 60 : k == 3 ? 44 : 80));
		}
		strings[19] = new String(chars).intern();

		chars = "L9N_9U2".toCharArray();
		for (int index = 0; index < chars.length; index++) {
			final int k = index % 5;
			chars[index] = (char) (chars[index] ^ (k == 0 ? 58 : k == 1 ? 92 : k == 2 ? 60 : k == 3 ? 44 : 80));
		}
		strings[20] = new String(chars).intern();

		chars = "[(H^9X)HI#".toCharArray();
		for (int index = 0; index < chars.length; index++) {
			final int k = index % 5;
			chars[index] = (char) (chars[index] ^ (k == 0 ? 58 : k == 1 ? 92 : k == 2 ? 60 : k == 3 ? 44 : 80));
		}
		strings[21] = new String(chars).intern();

		chars = "[(H^\u0013_.Hz1V5XE$C\fY^9U8".toCharArray();
		for (int index = 0; index < chars.length; index++) {
			final int k = index % 5;
			chars[index] = (char) (chars[index] ^ (k == 0 ? 58 : k == 1 ? 92 : k == 2 ? 60 : k == 3 ? 44 : 80));
		}
		strings[22] = new String(chars).intern();

		chars = "S/OY5H".toCharArray();
		for (int index = 0; index < chars.length; index++) {
			final int k = index % 5;
			chars[index] = (char) (chars[index] ^ (k == 0 ? 58 : k == 1 ? 92 : k == 2 ? 60 : k == 3 ? 44 : 80));
		}
		strings[23] = new String(chars).intern();

		chars = "I9NE1V\u0012IA2_.".toCharArray();
		for (int index = 0; index < chars.length; index++) {
			final int k = index % 5;
			chars[index] = (char) (chars[index] ^ (k == 0 ? 58 : k == 1 ? 92 : k == 2 ? 60 : k == 3 ? 44 : 80));
		}
		strings[24] = new String(chars).intern();

		// The static field is assigned only once every one of the 25 slots is filled.
		labels = strings;
		setKey(AsnRuntimeKey.key);
	}
	
	/**
	 * Leaves every field null through init(); the seven required fields must then be set, by
	 * decode or by direct assignment, before encode can succeed.
	 */
	public AttributeCertificateInfo() {
		this.init();
	}

	/**
	 * Wraps the numeric version in a new AttCertVersion; issuerUniqueID and extensions stay null
	 * here, so encode leaves them out.
	 */
	public AttributeCertificateInfo(long version, Holder holder, AttCertIssuer issuer, AlgorithmIdentifier signature,
			Asn1BigInteger serialNumber, AttCertValidityPeriod attrCertValidityPeriod, _SeqOfAttribute attributes) {
		this.version = new AttCertVersion(version);
		this.holder = holder;
		this.issuer = issuer;
		this.signature = signature;
		this.serialNumber = serialNumber;
		this.attrCertValidityPeriod = attrCertValidityPeriod;
		this.attributes = attributes;
	}

	/**
	 * Same as the seven-argument form but also sets the two optional trailing fields; passing null
	 * for either still leaves it out of the encoding.
	 */
	public AttributeCertificateInfo(long version, Holder holder, AttCertIssuer issuer, AlgorithmIdentifier signature,
			Asn1BigInteger serialNumber, AttCertValidityPeriod attrCertValidityPeriod, _SeqOfAttribute attributes,
			Asn1BitString issuerUniqueID, Extensions extensions) {
		this.version = new AttCertVersion(version);
		this.holder = holder;
		this.issuer = issuer;
		this.signature = signature;
		this.serialNumber = serialNumber;
		this.attrCertValidityPeriod = attrCertValidityPeriod;
		this.attributes = attributes;
		this.issuerUniqueID = issuerUniqueID;
		this.extensions = extensions;
	}

	/**
	 * Stores the given AttCertVersion object instead of building one from a number; the two
	 * optional fields stay null.
	 */
	public AttributeCertificateInfo(AttCertVersion version, Holder holder, AttCertIssuer issuer,
			AlgorithmIdentifier signature, Asn1BigInteger serialNumber, AttCertValidityPeriod attrCertValidityPeriod,
			_SeqOfAttribute attributes) {
		this.version = version;
		this.holder = holder;
		this.issuer = issuer;
		this.signature = signature;
		this.serialNumber = serialNumber;
		this.attrCertValidityPeriod = attrCertValidityPeriod;
		this.attributes = attributes;
	}

	/**
	 * Full form taking an existing AttCertVersion plus both optional fields.
	 */
	public AttributeCertificateInfo(AttCertVersion version, Holder holder, AttCertIssuer issuer,
			AlgorithmIdentifier signature, Asn1BigInteger serialNumber, AttCertValidityPeriod attrCertValidityPeriod,
			_SeqOfAttribute attributes, Asn1BitString issuerUniqueID, Extensions extensions) {
		this.version = version;
		this.holder = holder;
		this.issuer = issuer;
		this.signature = signature;
		this.serialNumber = serialNumber;
		this.attrCertValidityPeriod = attrCertValidityPeriod;
		this.attributes = attributes;
		this.issuerUniqueID = issuerUniqueID;
		this.extensions = extensions;
	}
        
	/**
	 * Public and settable directly; encode needs version through attributes to be non-null, while
	 * issuerUniqueID and extensions may be null.
	 */
	public AttCertVersion version;
	public Holder holder;
	public AttCertIssuer issuer;
	public AlgorithmIdentifier signature;
	public Asn1BigInteger serialNumber;
	public AttCertValidityPeriod attrCertValidityPeriod;
	public _SeqOfAttribute attributes;
	public Asn1BitString issuerUniqueID;
	public Extensions extensions;
	
	/**
	 * Reads the fields in SEQUENCE order and fails with Asn1MissingRequiredException, carrying a
	 * field-specific label, at the first required element whose tag is absent or different.
	 */
	@Override
	public void decode(Asn1BerDecodeBuffer asn1BerDecodeBuffer, boolean implicit, int explicitLength) throws Asn1Exception, IOException{
		// The flag is read once per call; when it is nonzero, decoding stops right after the
		// version with a missing-required error and BaseASNWrapper.checkCount goes up by one.
		final int checkFlag = IssuerSerial.checkFlag;
		// When true, the outer universal SEQUENCE tag is read here, and its content length
		// replaces explicitLength, which then bounds the decode context.
		if (implicit == true) {
			try {
				explicitLength = this.matchTag(asn1BerDecodeBuffer, Asn1Tag.SEQUENCE);
			}
			catch (Asn1Exception ex) {
				throw ex;
			}
		}
		// Clearing first means an optional field absent from this input does not keep a value from
		// an earlier decode into the same object.
		this.init();
		// The context limits matching to explicitLength bytes, so expired() turns true once the
		// SEQUENCE contents are used up.
		Asn1BerDecodeContext asn1BerDecodeContext = new Asn1BerDecodeContext(asn1BerDecodeBuffer, explicitLength);
		final IntHolder intHolder = new IntHolder();

		// (0, 0, 2) is the universal primitive INTEGER tag; on a match intHolder carries the
		// element length into the field's own decode call.
		if (!asn1BerDecodeContext.matchElemTag((short) 0, (short) 0, 2, intHolder, false)) {
			throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, AttributeCertificateInfo.labels[20]);
		}
		this.version = new AttCertVersion();
		this.version.decode(asn1BerDecodeBuffer, true, intHolder.value);
		if (checkFlag != 0) {
			++BaseASNWrapper.checkCount;
			throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, AttributeCertificateInfo.labels[20]);
		}

		// (0, 32, 16) is a universal constructed SEQUENCE, the tag expected for holder and again
		// for signature, validity period and attributes.
		if (!asn1BerDecodeContext.matchElemTag((short) 0, (short) 32, 16, intHolder, false)) {
			throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, AttributeCertificateInfo.labels[19]);
		}
		this.holder = new Holder();
		this.holder.decode(asn1BerDecodeBuffer, true, intHolder.value);

		// the issuer is a CHOICE, so its tag is only peeked, not consumed
		if (asn1BerDecodeContext.expired()) {
			throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, AttributeCertificateInfo.labels[17]);
		}
		// The issuer may start with a SEQUENCE tag or with the context-specific constructed tag
		// [0], which is (128, 32, 0); any other tag fails before AttCertIssuer is built.
		final Asn1Tag peekTag = asn1BerDecodeBuffer.peekTag();
		if (!peekTag.equals((short) 0, (short) 32, 16) && !peekTag.equals((short) 128, (short) 32, 0)) {
			throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, AttributeCertificateInfo.labels[23]);
		}
		this.issuer = new AttCertIssuer();
		this.issuer.decode(asn1BerDecodeBuffer, true, intHolder.value);

		if (!asn1BerDecodeContext.matchElemTag((short) 0, (short) 32, 16, intHolder, false)) {
			throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, AttributeCertificateInfo.labels[18]);
		}
		this.signature = new AlgorithmIdentifier();
		this.signature.decode(asn1BerDecodeBuffer, true, intHolder.value);

		// The second INTEGER in the sequence; Asn1BigInteger holds values beyond the range of
		// long.
		if (!asn1BerDecodeContext.matchElemTag((short) 0, (short) 0, 2, intHolder, false)) {
			throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, AttributeCertificateInfo.labels[24]);
		}
		this.serialNumber = new Asn1BigInteger();
		this.serialNumber.decode(asn1BerDecodeBuffer, true, intHolder.value);

		if (!asn1BerDecodeContext.matchElemTag((short) 0, (short) 32, 16, intHolder, false)) {
			throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, AttributeCertificateInfo.labels[22]);
		}
		this.attrCertValidityPeriod = new AttCertValidityPeriod();
		this.attrCertValidityPeriod.decode(asn1BerDecodeBuffer, true, intHolder.value);

		if (!asn1BerDecodeContext.matchElemTag((short) 0, (short) 32, 16, intHolder, false)) {
			throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, AttributeCertificateInfo.labels[21]);
		}
		this.attributes = new _SeqOfAttribute();
		this.attributes.decode(asn1BerDecodeBuffer, true, intHolder.value);

		// Optional fields are decoded only if the next tag matches, first BIT STRING (0, 0, 3) and
		// then SEQUENCE; otherwise they stay null from init().
		if (asn1BerDecodeContext.matchElemTag((short) 0, (short) 0, 3, intHolder, false)) {
			this.issuerUniqueID = new Asn1BitString();
			this.issuerUniqueID.decode(asn1BerDecodeBuffer, true, intHolder.value);
		}

		if (asn1BerDecodeContext.matchElemTag((short) 0, (short) 32, 16, intHolder, false)) {
			this.extensions = new Extensions();
			this.extensions.decode(asn1BerDecodeBuffer, true, intHolder.value);
		}

		// Leftover content whose tag is INTEGER, SEQUENCE or BIT STRING, the tags of fields
		// already passed, is reported as an ordering error; leftover content with any other tag is
		// left unread and the method returns.
		if (!asn1BerDecodeContext.expired()) {
			final Asn1Tag peekTag2 = asn1BerDecodeBuffer.peekTag();
			if (peekTag2.equals((short) 0, (short) 0, 2)
					|| peekTag2.equals((short) 0, (short) 32, 16)
					|| peekTag2.equals((short) 0, (short) 0, 3)) {
				throw new Asn1SeqOrderException();
			}
		}
	}

	/**
	 * Returns the number of bytes added to the buffer, including the outer tag and length only
	 * when explicit is true.
	 */
	@Override
	public int encode(Asn1BerEncodeBuffer asn1BerEncodeBuffer, boolean explicit) throws Asn1Exception{
		// Same flag as in decode; encode returns only when it is zero and otherwise ends in a
		// missing-required exception.
		final int checkFlag = IssuerSerial.checkFlag;
		int implicitLength = 0;
		
		// Fields go in last to first because the asn1j encode buffer grows backward, so the
		// finished bytes read version first and extensions last; each field's encode returns its
		// byte count, summed into implicitLength.
		if (this.extensions != null) {
			implicitLength += this.extensions.encode(asn1BerEncodeBuffer, true);
		}
		
		if (this.issuerUniqueID != null) {
			implicitLength += this.issuerUniqueID.encode(asn1BerEncodeBuffer, true);
		}
		
		// Each later required field is encoded inside the previous one's success; walking back
		// from attributes to version, the first null field throws with its own slot: attributes 5,
		// validity period 0, serialNumber 2, signature 3, issuer 6, holder 4, version 1.
		if (this.attributes != null) {
			implicitLength += this.attributes.encode(asn1BerEncodeBuffer, true);
			
			if (checkFlag == 0) {
				if (this.attrCertValidityPeriod != null) {
					implicitLength += this.attrCertValidityPeriod.encode(asn1BerEncodeBuffer, true);
					
					if (checkFlag == 0) {
						if (this.serialNumber != null) {
							implicitLength += this.serialNumber.encode(asn1BerEncodeBuffer, true);
							
							if (checkFlag == 0) {
								if (this.signature != null) {
									implicitLength += this.signature.encode(asn1BerEncodeBuffer, true);
									
									if (checkFlag == 0) {
										if (this.issuer != null) {
											implicitLength += this.issuer.encode(asn1BerEncodeBuffer, true);
											
											if (checkFlag == 0) {
												if (this.holder != null) {
													implicitLength += this.holder.encode(asn1BerEncodeBuffer, true);
													
													if (checkFlag == 0) {
														if (this.version != null) {
															implicitLength += this.version.encode(asn1BerEncodeBuffer, true);
															
															if (checkFlag == 0) {
																// The outer tag and length are written only after
																// the content, since the length must be known; for
																// example 200 content bytes need the long-form
																// length 0x81 0xC8, so tag plus length add 3 and the
																// method returns 203.
																if (explicit) {
																	implicitLength += asn1BerEncodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, implicitLength);
																}
																
																return implicitLength;
															}
														}
														
														throw new Asn1MissingRequiredException(AttributeCertificateInfo.labels[1]);
													}
												}
												
												throw new Asn1MissingRequiredException(AttributeCertificateInfo.labels[4]);
											}
										}
										throw new Asn1MissingRequiredException(AttributeCertificateInfo.labels[6]);
									}
								}
								throw new Asn1MissingRequiredException(AttributeCertificateInfo.labels[3]);
							}
						}
						throw new Asn1MissingRequiredException(AttributeCertificateInfo.labels[2]);
					}
				}
				throw new Asn1MissingRequiredException(AttributeCertificateInfo.labels[0]);
			}
		}
		throw new Asn1MissingRequiredException(AttributeCertificateInfo.labels[5]);
	}

	/**
	 * Resets all nine fields to null; decode calls it before reading, and the no-argument
	 * constructor relies on it.
	 */
	public void init(){
		this.version = null;
		this.holder = null;
		this.issuer = null;
		this.signature = null;
		this.serialNumber = null;
		this.attrCertValidityPeriod = null;
		this.attributes = null;
		this.issuerUniqueID = null;
		this.extensions = null;
	}

	/**
	 * Writes s followed by labels[15] as the opening line at indent n, then each non-null field at
	 * indent n+1 with its own label in SEQUENCE order, and a closing brace at indent n; null
	 * fields print nothing.
	 */
	@Override
	public void print(final PrintStream printStream, final String s, final int n){
		this.indent(printStream, n);
		printStream.println(String.valueOf(s) + AttributeCertificateInfo.labels[15]);
		if (this.version != null) {
			this.version.print(printStream, AttributeCertificateInfo.labels[9], n + 1);
		}
		if (this.holder != null) {
			this.holder.print(printStream, AttributeCertificateInfo.labels[8], n + 1);
		}
		if (this.issuer != null) {
			this.issuer.print(printStream, AttributeCertificateInfo.labels[12], n + 1);
		}
		if (this.signature != null) {
			this.signature.print(printStream, AttributeCertificateInfo.labels[16], n + 1);
		}
		if (this.serialNumber != null) {
			this.serialNumber.print(printStream, AttributeCertificateInfo.labels[10], n + 1);
		}
		if (this.attrCertValidityPeriod != null) {
			this.attrCertValidityPeriod.print(printStream, AttributeCertificateInfo.labels[13], n + 1);
		}
		if (this.attributes != null) {
			this.attributes.print(printStream, AttributeCertificateInfo.labels[7], n + 1);
		}
		if (this.issuerUniqueID != null) {
			this.issuerUniqueID.print(printStream, AttributeCertificateInfo.labels[11], n + 1);
		}
		if (this.extensions != null) {
			this.extensions.print(printStream, AttributeCertificateInfo.labels[14], n + 1);
		}
		this.indent(printStream, n);
		printStream.println("}");
	}
}
