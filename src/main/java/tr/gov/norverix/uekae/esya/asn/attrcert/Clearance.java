/*
 * Holds a clearance as a BER SEQUENCE of a required policy object identifier, an optional class
 * list and an optional SET of security categories. decode matches the elements in that order
 * inside a length-bounded context, leaving an optional field null when its tag does not match.
 * encode writes the elements in reverse into the backward-filling buffer. Only policyId is
 * enforced as required, on both paths, together with a check of IssuerSerial.checkFlag. print
 * writes an indented tree using labels from the static message table.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class Clearance
extends Asn1Type
{
	private static final long serialVersionUID = 55L;

	/**
	 * Required; universal primitive tag 6 (OBJECT IDENTIFIER).
	 */
	public Asn1ObjectIdentifier policyId;

	/**
	 * Optional; matched under universal primitive tag 3 (BIT STRING) and left null when absent.
	 */
	public ClassList classList;

	/**
	 * Optional; matched under universal constructed tag 17 (SET).
	 */
	public _SetOfSecurityCategory securityCategories;

	public Clearance()
	{
		init ();
	}

	public Clearance
	(Asn1ObjectIdentifier policyId)
	{
		this.policyId = policyId;
	}

	public Clearance
	(Asn1ObjectIdentifier policyId, ClassList classList,
	 _SetOfSecurityCategory securityCategories)
	{
		this.policyId = policyId;
		this.classList = classList;
		this.securityCategories = securityCategories;
	}

	/**
	 * Wraps the integer arcs in a new Asn1ObjectIdentifier; the other two fields stay null, so
	 * encode writes only the policyId.
	 */
	public Clearance (int[] policyId)
	{
		this.policyId = new Asn1ObjectIdentifier (policyId);
	}

	public Clearance
	(int[] policyId, ClassList classList,
	 _SetOfSecurityCategory securityCategories)
	{
		this.policyId = new Asn1ObjectIdentifier (policyId);
		this.classList = classList;
		this.securityCategories = securityCategories;
	}

	/**
	 * When implicit is true the SEQUENCE header is read here; when false the caller passes the
	 * content length. init clears every field first, so optional fields absent from the input end
	 * up null.
	 */
	public void decode (Asn1BerDecodeBuffer buffer, boolean implicit,
	                    int explicitLength)
	throws Asn1Exception, IOException
	{
		int decodedLength = 0;
		if (implicit) {
			try {
				decodedLength =
					matchTag (buffer, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception _ex) {
				throw _ex;
			}
		} else {
			decodedLength = explicitLength;
		}

		init();

		Asn1BerDecodeContext context =
			new Asn1BerDecodeContext (buffer, decodedLength);
		IntHolder fieldLen = new IntHolder();

		//
		// Decode the policyId element
		//
		try {
			if
			(context.matchElemTag ((short)0, (short)0, (int)6, fieldLen, false))
			{
				policyId = new Asn1ObjectIdentifier();
				policyId.decode (buffer, true, fieldLen.value);
				// a set check flag makes the element count as missing
				if (IssuerSerial.checkFlag != 0) {
					throw new Asn1MissingRequiredException
					(buffer, messages[0]);
				}
			} else {
				throw new Asn1MissingRequiredException
				(buffer, messages[0]);
			}
		}
		catch (Asn1Exception _ex) {
			throw _ex;
		}

		//
		// Decode the classList element
		//
		try {
			// If the next tag is not BIT STRING, classList stays null and decoding moves on to the
			// SET test.
			if
			(context.matchElemTag ((short)0, (short)0, (int)3, fieldLen, false))
			{
				classList = new ClassList();
				classList.decode (buffer, true, fieldLen.value);
			}
		}
		catch (Asn1Exception _ex) {
			throw _ex;
		}

		//
		// Decode the securityCategories element
		//
		try {
			// Form 32 with number 17 is a constructed SET.
			if (context.matchElemTag ((short)0, (short)32, (int)17, fieldLen, false)) {
				securityCategories = new _SetOfSecurityCategory();
				securityCategories.decode (buffer, true, fieldLen.value);
			}
		}
		catch (Asn1Exception _ex) {
			throw _ex;
		}

		// A leftover tag of any element means the order was wrong. For example, input OID, SET,
		// BIT STRING leaves classList null, matches the SET, and then finds tag 3 remaining, which
		// raises Asn1SeqOrderException.
		if (!context.expired ()) {
			//
			// A known element tag here means the elements are out of order
			//
			Asn1Tag nextTag = buffer.peekTag();
			try {
				if     (nextTag.equals ((short)0, (short)0, (int)6))
				{
					throw new Asn1SeqOrderException();
				} else if (nextTag.equals ((short)0, (short)0, (int)3))
				{
					throw new Asn1SeqOrderException();
				} else if (nextTag.equals ((short)0, (short)32, (int)17)) {
					throw new Asn1SeqOrderException();
				}
			}
			catch (Asn1Exception _ex) {
				throw _ex;
			}
		}
	}

	/**
	 * Written last-first (securityCategories, classList, then policyId), so the output starts with
	 * policyId. A null optional field adds 0 bytes. For example, an 8-byte OID alone gives 8, and
	 * with explicit true the 2 header bytes make the return value 10.
	 */
	public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
	throws Asn1Exception
	{
		int explicitEncodeLen = 0;
		int encodeLen = 0;
		int explicitLength = 0;

		//
		// Encode the securityCategories element
		//
		if (securityCategories != null) {
			explicitLength += securityCategories.encode (buffer, true);
		}

		//
		// Encode the classList element
		//
		if (classList != null) {
			explicitLength += classList.encode (buffer, true);
		}

		//
		// Encode the policyId element
		//
		if (policyId != null) {
			explicitLength += policyId.encode (buffer, true);
			// a set check flag makes the element count as missing
			if (IssuerSerial.checkFlag != 0) throw new Asn1MissingRequiredException (messages[1]);
		} else {
			throw new Asn1MissingRequiredException (messages[1]);
		}

		if (explicit)
		{
			explicitEncodeLen += explicitLength;
			explicitEncodeLen += buffer.encodeTagAndLength
			(Asn1Tag.SEQUENCE, explicitLength);
			encodeLen = explicitEncodeLen;
		} else {
			encodeLen = explicitLength;
		}
		return encodeLen;
	}

	public void init()
	{
		policyId = null;
		classList = null;
		securityCategories = null;
	}

	/**
	 * Prints the header, then each non-null field one level deeper, then an indented blank line;
	 * absent optional fields are simply skipped.
	 */
	public void print (PrintStream out, String ident, int level)
	{
		try
		{
			indent (out, level);
			out.println (ident + messages[2]);
			if (policyId != null) {
				policyId.print (out, messages[3], level+1);
			}
		}
		catch(Asn1MissingRequiredException _ex) {
			throw _ex;
		}

		try
		{
			if (classList != null) {
				classList.print (out, messages[5], level+1);
			}
		}
		catch(Asn1MissingRequiredException _ex) {
			throw _ex;
		}

		try
		{
			if (securityCategories != null) {
				securityCategories.print (out, messages[4], level+1);
			}
		}
		catch(Asn1MissingRequiredException _ex) {
			throw _ex;
		}

		indent (out, level);
		out.println ("");
	}

	private static final String[] messages;

	static
	{
		// Six entries: 0 is the decode error, 1 the encode error, and 2 to 5 the print labels.
		// Each is built by XOR with a five-character key chosen by index modulo 5, and setKey is
		// called with KeyHolder.key after messages is assigned.
		String as[] = new String[6];
		char ac0[] = "".toCharArray();
		for (int i0 = 0, n0 = ac0.length; i0 < n0; i0++) {
			ac0[i0] ^= (new char[] { '\037', '\013', '\003', 'D' , '\016' })[i0 % 5];
		}

		as[0] = (new String(ac0)).intern();
		char ac1[] = "".toCharArray();
		for (int i1 = 0, n1 = ac1.length; i1 < n1; i1++) {
			ac1[i1] ^= (new char[] { '\037', '\013', '\003', 'D' , '\016' })[i1 % 5];
		}

		as[1] = (new String(ac1)).intern();
		char ac2[] = "".toCharArray();
		for (int i2 = 0, n2 = ac2.length; i2 < n2; i2++) {
			ac2[i2] ^= (new char[] { '\037', '\013', '\003', 'D' , '\016' })[i2 % 5];
		}

		as[2] = (new String(ac2)).intern();
		char ac3[] = "".toCharArray();
		for (int i3 = 0, n3 = ac3.length; i3 < n3; i3++) {
			ac3[i3] ^= (new char[] { '\037', '\013', '\003', 'D' , '\016' })[i3 % 5];
		}

		as[3] = (new String(ac3)).intern();
		char ac4[] = "".toCharArray();
		for (int i4 = 0, n4 = ac4.length; i4 < n4; i4++) {
			ac4[i4] ^= (new char[] { '\037', '\013', '\003', 'D' , '\016' })[i4 % 5];
		}

		as[4] = (new String(ac4)).intern();
		char ac5[] = "".toCharArray();
		for (int i5 = 0, n5 = ac5.length; i5 < n5; i5++) {
			ac5[i5] ^= (new char[] { '\037', '\013', '\003', 'D' , '\016' })[i5 % 5];
		}

		as[5] = (new String(ac5)).intern();
		messages = as;
		setKey(KeyHolder.key);
	}
}
