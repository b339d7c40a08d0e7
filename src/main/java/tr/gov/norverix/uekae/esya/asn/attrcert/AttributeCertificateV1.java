/*
 * Represents a signed version-1 attribute certificate as a BER SEQUENCE of three required parts:
 * the certificate info, the signature algorithm and the signature bit string. decode reads them in
 * that order through a decode context bounded by the sequence length. encode writes them in
 * reverse because the encode buffer fills from the end. Both methods throw
 * Asn1MissingRequiredException when a part is absent or when IssuerSerial.checkFlag is set right
 * after that part is handled. print writes an indented tree, and a static block builds the message
 * table used for labels and error texts.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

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

public class AttributeCertificateV1
extends Asn1Type
{
	private static final long serialVersionUID = 55L;

	/**
	 * Required; decoded first and encoded last, under a universal constructed SEQUENCE tag.
	 */
	public AttributeCertificateInfoV1 acInfo;

	public AlgorithmIdentifier signatureAlgorithm;

	/**
	 * Required; matched under universal primitive tag 3 (BIT STRING), the last element of the
	 * sequence.
	 */
	public Asn1BitString signature;

	/**
	 * init leaves all three parts null, so encode throws until each one has been set.
	 */
	public AttributeCertificateV1() {
		init();
	}

	public AttributeCertificateV1
	(AttributeCertificateInfoV1 acInfo,
	 AlgorithmIdentifier signatureAlgorithm, Asn1BitString signature) {
		this.acInfo = acInfo;
		this.signatureAlgorithm = signatureAlgorithm;
		this.signature = signature;
	}

	/**
	 * When implicit is true the SEQUENCE tag and length are read here; otherwise the caller has
	 * already consumed them and passes the content length as explicitLength. init clears old
	 * values before any field is filled, so a decode that throws midway leaves the object partly
	 * filled.
	 */
	public void decode(Asn1BerDecodeBuffer buffer, boolean implicit,
			int explicitLength) throws Asn1Exception, IOException {
		int decodedLength = 0;
		if (implicit) {
			try {
				decodedLength =
					matchTag(buffer, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception _ex) {
				throw _ex;
			}
		} else {
			decodedLength = explicitLength;
		}

		init ();
		// The context limits element matching to decodedLength bytes, and fieldLen receives the
		// content length of each matched element for the nested decode call.
		Asn1BerDecodeContext context = new Asn1BerDecodeContext (buffer, decodedLength);
		IntHolder fieldLen = new IntHolder ();

		try {
			// Arguments are class 0 (universal), form 32 (constructed) and number 16 (SEQUENCE);
			// signatureAlgorithm uses the same tag, so only position tells the first two elements
			// apart.
			if (context.matchElemTag ((short)0, (short)32, (int)16, fieldLen, false)) {
				this.acInfo = new AttributeCertificateInfoV1 ();
				acInfo.decode (buffer, true, fieldLen.value);
				// a set check flag makes the element count as missing
				if (IssuerSerial.checkFlag != 0) {
					throw new Asn1MissingRequiredException
					(buffer, messages[7]);
				}
			} else {
				throw new Asn1MissingRequiredException
				(buffer, messages[7]);
			}
		} catch (Asn1Exception _ex) {
			throw _ex;
		}

		try {
			if (context.matchElemTag ((short)0, (short)32, (int)16, fieldLen, false)) {
				this.signatureAlgorithm = new AlgorithmIdentifier();
				signatureAlgorithm.decode (buffer, true, fieldLen.value);
				if (IssuerSerial.checkFlag != 0) {
					throw new Asn1MissingRequiredException
					(buffer, messages[8]);
				}
			} else {
				throw new Asn1MissingRequiredException
				(buffer, messages[8]);
			}
		} catch (Asn1Exception _ex) {
			throw _ex;
		}

		try {
			// Class 0, form 0 (primitive), number 3 is BIT STRING.
			if (context.matchElemTag ((short)0, (short)0, (int)3, fieldLen, false)) {
				this.signature = new Asn1BitString();
				signature.decode (buffer, true, fieldLen.value);
				if (IssuerSerial.checkFlag != 0) {
					throw new Asn1MissingRequiredException
					(buffer, messages[9]);
				}
			} else {
				throw new Asn1MissingRequiredException
				(buffer, messages[9]);
			}
		} catch (Asn1Exception _ex) {
			throw _ex;
		}

		// If content remains after the three elements, a SEQUENCE or BIT STRING tag there means an
		// element is repeated or misplaced and raises Asn1SeqOrderException; any other tag raises
		// nothing here.
		if (!context.expired ()) {
			Asn1Tag nextTag = buffer.peekTag ();
			try {
				if (nextTag.equals ((short)0, (short)32, (int)16)) {
					throw new Asn1SeqOrderException();
				} else if (nextTag.equals ((short)0, (short)0, (int)3)) {
					throw new Asn1SeqOrderException();
				}
			} catch (Asn1Exception _ex) {
				throw _ex;
			}

		}
	}

	/**
	 * Elements are written last-first, so the finished bytes read acInfo, signatureAlgorithm,
	 * signature. The return value is the byte count. For example, parts of 40, 15 and 65 bytes
	 * give explicitLength 120; with explicit true the SEQUENCE tag and one-byte length add 2, so
	 * 122 is returned.
	 */
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
	throws Asn1Exception {
		int explicitEncodeLen = 0;
		int encodeLen = 0;
		int explicitLength = 0;
		if (signature != null) {
			explicitLength += signature.encode(buffer, true);
			// a set check flag makes the element count as missing
			if (IssuerSerial.checkFlag != 0) { throw new Asn1MissingRequiredException(messages[1]); }
		} else {
			throw new Asn1MissingRequiredException(messages[1]);
		}

		if (signatureAlgorithm != null) {
			explicitLength += signatureAlgorithm.encode(buffer, true);
			if (IssuerSerial.checkFlag != 0) { throw new Asn1MissingRequiredException(messages[0]); }
		} else {
			throw new Asn1MissingRequiredException(messages[0]);
		}

		if (acInfo != null) {
			explicitLength += acInfo.encode(buffer, true);
			if (IssuerSerial.checkFlag != 0) { throw new Asn1MissingRequiredException(messages[2]); }
		} else {
			throw new Asn1MissingRequiredException(messages[2]);
		}

		if (explicit) {
			explicitEncodeLen += explicitLength;
			explicitEncodeLen += buffer.encodeTagAndLength
			(Asn1Tag.SEQUENCE, explicitLength);
			encodeLen = explicitEncodeLen;
		} else {
			encodeLen = explicitLength;
		}
		return encodeLen;
	}

	public void init ()
	{
		acInfo = null;
		signatureAlgorithm = null;
		signature = null;
	}

	/**
	 * Prints the header line, then each non-null part one level deeper, then an indented blank
	 * line; null parts are skipped rather than reported.
	 */
	public void print (PrintStream out, String ident, int level)
	{
		try
		{
			indent (out, level);
			out.println (ident + messages[4]);
			if (acInfo != null) {
				acInfo.print (out, messages[3], level + 1);
			}
		}
		catch (Asn1MissingRequiredException _ex) {
			throw _ex;
		}
		try
		{
			if (signatureAlgorithm != null) {
				signatureAlgorithm.print (out, messages[5], level + 1);
			}
		}
		catch (Asn1MissingRequiredException _ex) {
			throw _ex;
		}
		try
		{
			if (signature != null) {
				signature.print (out, messages[6], level + 1);
			}
		}
		catch (Asn1MissingRequiredException _ex) {
			throw _ex;
		}
		indent (out, level);
		out.println ("");
	}

	/**
	 * Indexed by the methods above: entries 0 to 2 are encode errors, 3 to 6 are print labels, and
	 * 7 to 9 are decode errors.
	 */
	private static final String[] messages;

	static {
		// Each entry is built by XOR-ing every character with a five-character key chosen by index
		// modulo 5, then interned; messages is assigned before setKey is called with
		// KeyHolder.key.
		String as[] = new String[10];
		char ac0[] = "".toCharArray();
		for (int i0 = 0, n0 = ac0.length; i0 < n0; i0++) {
			ac0[i0] ^= (new char[] { 'X', '\005', 'F', '\f' , 'm' })[i0 % 5];
		}

		as[0] = (new String(ac0)).intern();
		char ac1[] = "".toCharArray();
		for (int i1 = 0, n1 = ac1.length; i1 < n1; i1++) {
			ac1[i1] ^= (new char[] { 'X', '\005', 'F', '\f' , 'm' })[i1 % 5];
		}

		as[1] = (new String(ac1)).intern();
		char ac2[] = "".toCharArray();
		for (int i2 = 0, n2 = ac2.length; i2 < n2; i2++) {
			ac2[i2] ^= (new char[] { 'X', '\005', 'F', '\f' , 'm' })[i2 % 5];
		}

		as[2] = (new String(ac2)).intern();
		char ac3[] = "".toCharArray();
		for (int i3 = 0, n3 = ac3.length; i3 < n3; i3++) {
			ac3[i3] ^= (new char[] { 'X', '\005', 'F', '\f' , 'm' })[i3 % 5];
		}

		as[3] = (new String(ac3)).intern();
		char ac4[] = "".toCharArray();
		for (int i4 = 0, n4 = ac4.length; i4 < n4; i4++) {
			ac4[i4] ^= (new char[] { 'X', '\005', 'F', '\f' , 'm' })[i4 % 5];
		}

		as[4] = (new String(ac4)).intern();
		char ac5[] = "".toCharArray();
		for (int i5 = 0, n5 = ac5.length; i5 < n5; i5++) {
			ac5[i5] ^= (new char[] { 'X', '\005', 'F', '\f' , 'm' })[i5 % 5];
		}

		as[5] = (new String(ac5)).intern();
		char ac6[] = "".toCharArray();
		for (int i6 = 0, n6 = ac6.length; i6 < n6; i6++) {
			ac6[i6] ^= (new char[] { 'X', '\005', 'F', '\f' , 'm' })[i6 % 5];
		}

		as[6] = (new String(ac6)).intern();
		char ac7[] = "".toCharArray();
		for (int i7 = 0, n7 = ac7.length; i7 < n7; i7++) {
			ac7[i7] ^= (new char[] { 'X', '\005', 'F', '\f' , 'm' })[i7 % 5];
		}

		as[7] = (new String(ac7)).intern();
		char ac8[] = "".toCharArray();
		for (int i8 = 0, n8 = ac8.length; i8 < n8; i8++) {
			ac8[i8] ^= (new char[] { 'X', '\005', 'F', '\f' , 'm' })[i8 % 5];
		}

		as[8] = (new String(ac8)).intern();
		char ac9[] = "".toCharArray();
		for (int i9 = 0, n9 = ac9.length; i9 < n9; i9++) {
			ac9[i9] ^= (new char[] { 'X', '\005', 'F', '\f' , 'm' })[i9 % 5];
		}

		as[9] = (new String(ac9)).intern();
		messages = as;
		setKey(KeyHolder.key);
	}
}
