/*
 * Represents a BER SEQUENCE made of an AlgorithmIdentifier followed by an OCTET STRING hash value.
 * It is filled either by the constructors or by decode, and turned back into bytes by encode.
 * Decoding reads the two elements in order and requires both, then rejects leftover content whose
 * next tag matches either field. Encoding writes the fields in reverse, because the runtime's
 * encode buffer is filled from the end, and then puts the SEQUENCE header in front using the
 * summed length. Print labels and field names for missing-field errors come from a static string
 * table built when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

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

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
 * 
 * SDO hesap degeri nesnesi
 * 
 */
public class ESYASDOHash extends Asn1Type {
	
	/**
	 * Required first element; decode sets it only when it finds a constructed universal SEQUENCE
	 * tag (class 0, form 0x20, id 0x10).
	 */
	public AlgorithmIdentifier hashAlgorithm;
	/**
	 * Required second element, matched by a primitive universal OCTET STRING tag (id 0x4).
	 */
	public Asn1OctetString hashValue;
	
	public ESYASDOHash() {
		init();
	}

	/**
	 * Stores both arguments as given without a null check, so a null field only shows up when
	 * encode reports it as missing.
	 */
	public ESYASDOHash(AlgorithmIdentifier hashAlgorithm,
			Asn1OctetString hashValue) {
		super();
		this.hashAlgorithm = hashAlgorithm;
		this.hashValue = hashValue;
	}

	/**
	 * Wraps the raw digest bytes in an Asn1OctetString so callers need not build one.
	 */
	public ESYASDOHash(AlgorithmIdentifier hashAlgorithm, byte[] hashBytes) {
		super();
		this.hashAlgorithm = hashAlgorithm;
		this.hashValue = new Asn1OctetString(hashBytes);
	}

	@Override
	public void decode(Asn1BerDecodeBuffer asn1BerDecodeBuffer, boolean explicit, int explicitTagLen)
			throws Asn1Exception, IOException {
		boolean octetAligned = ESYASertifikaIptalTalep_islemTipi.skipChecks;
		if (explicit) {
			try {
				// With an explicit tag, the SEQUENCE header is consumed here and its content
				// length replaces the passed length; that length bounds the decode context below.
				explicitTagLen = super.matchTag(asn1BerDecodeBuffer, Asn1Tag.SEQUENCE);
			}catch(Asn1Exception __e) {
				throw __e;
			}
		}

		// Clears both fields so that a reused instance keeps no values from an earlier decode if
		// matching fails partway.
		init();

		// The context tracks how many content bytes remain, which is how matchElemTag and expired
		// know where this sequence ends.
		Asn1BerDecodeContext __D = new Asn1BerDecodeContext(asn1BerDecodeBuffer, explicitTagLen);
		IntHolder __tlen = new IntHolder();

		try {
			// Each element is decoded with explicit true and the length that matchElemTag left in
			// __tlen; a tag mismatch means the required field is absent, and the exception names
			// it from strings.
			if(__D.matchElemTag((short)0, (short)0x20, 0x10, __tlen, false)) {
				hashAlgorithm = new AlgorithmIdentifier();
				hashAlgorithm.decode(asn1BerDecodeBuffer, true, __tlen.value);
				
				if(octetAligned)
					throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, strings[0]);
			} else
				throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, strings[0]);

			if(__D.matchElemTag((short)0, (short)0, 0x4, __tlen, false)) {
				hashValue = new Asn1OctetString();
				hashValue.decode(asn1BerDecodeBuffer, true, __tlen.value);
				
				if(octetAligned)
					throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, strings[1]);
			} else
				throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, strings[1]);

		}
		catch (Asn1Exception __ex) {
			throw __ex;
		}

		// If every content byte has been consumed, the sequence is complete.
		if(__D.expired()) return;

		try {
			// Leftover bytes are allowed only when the next tag belongs to neither field; a
			// repeated SEQUENCE or OCTET STRING tag counts as an out-of-order element, so a second
			// hash value after the first raises Asn1SeqOrderException.
			Asn1Tag tag = asn1BerDecodeBuffer.peekTag();
			
			if (!tag.equals((short)0, (short)0x20, 0x10) 
			&&  !tag.equals((short)0, (short)0, 0x4))
				return;
			
			throw new Asn1SeqOrderException();
					
		} catch (Asn1Exception __ex) {
			throw __ex;
		}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer asn1BerEncodeBuffer, boolean explicit)
			throws Asn1Exception {
		boolean __nested = ESYASertifikaIptalTalep_islemTipi.skipChecks;
		// Each encode call returns the number of bytes it added, and their sum becomes the
		// SEQUENCE length.
		int totalLen = 0;

		// hashValue is encoded first because the buffer is filled back to front, so its bytes end
		// up after the algorithm identifier in the output.
		if(hashValue != null) {
			totalLen += hashValue.encode(asn1BerEncodeBuffer, true);
			if(__nested) {
				try {
					throw new Asn1MissingRequiredException(strings[6]);
				}
				catch (Asn1Exception __ex) {
					throw __ex;
				}
			}
		} else 

			try {
				throw new Asn1MissingRequiredException(strings[6]);
			}
			catch (Asn1Exception __ex) {
				throw __ex;
			}


		if(hashAlgorithm != null) {
			totalLen += hashAlgorithm.encode(asn1BerEncodeBuffer, true);
			
			if(__nested) {
				try {
					throw new Asn1MissingRequiredException(strings[5]);
				}
				catch (Asn1Exception __ex) {
					throw __ex;
				}
			}
		} else 

			try {
				throw new Asn1MissingRequiredException(strings[5]);
			}
			catch (Asn1Exception __ex) {
				throw __ex;
			}


		// The outer header goes on last and covers the length of both elements; with explicit
		// false the caller writes its own tag.
		if (explicit) {
			totalLen += asn1BerEncodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLen);
		}

		// The returned length includes the header when one was written, so an enclosing type can
		// add it to its own total.
		return totalLen;
	}

	/**
	 * Resets both fields to null; the no-argument constructor calls it, and so does the start of
	 * decode.
	 */
	public void init() {
		hashAlgorithm = null;
		hashValue = null;
	}

	/**
	 * Prints a heading line, then each non-null field one level deeper, then an indented blank
	 * line that closes the block.
	 */
	@Override
	public void print(PrintStream ps, String ident, int level) {
		try {
			indent(ps, level);
			ps.println(ident + strings[3]);
			
			if(hashAlgorithm!=null)
				this.hashAlgorithm.print(ps, strings[2]	, level + 1);

			if(this.hashValue!=null)
				this.hashValue.print(ps, strings[4], level + 1);

			indent(ps, level);
			ps.println("");
		}
		catch (Asn1MissingRequiredException __ex) {
			throw __ex;
		}

	}

	static {
		// decodes the obfuscated string constants
		String values[] = new String[7];
		char temp[] = "".toCharArray();
		int offset = 0;
		int length = temp.length;
		int pos;
		if(length > offset) do
		{
			pos = offset % 5;
			temp[offset] = (char)(temp[offset] ^ (pos == 0 ? 67 : pos == 1 ? 122 : pos == 2 ? 85 : pos == 3 ? 66 : 25));
			offset++;
		}
		while(length > offset);
		
		values[0] = (new String(temp)).intern();
		char temp1[] = "".toCharArray();
		offset = 0;
		length = temp1.length;
		if(length > offset) do
		{
			pos = offset % 5;
			temp1[offset] = (char)(temp1[offset] ^ (pos == 0 ? 67 : pos == 1 ? 122 : pos == 2 ? 85 : pos == 3 ? 66 : 25));
			offset++;
		}
		while(length > offset);
		
		values[1] = (new String(temp1)).intern();
		char temp2[] = "".toCharArray();
		offset = 0;
		length = temp2.length;
		if(length > offset) do
		{
			pos = offset % 5;
			temp2[offset] = (char)(temp2[offset] ^ (pos == 0 ? 67 : pos == 1 ? 122 : pos == 2 ? 85 : pos == 3 ? 66 : 25));
			offset++;
		}
		while(length > offset);
		
		values[2] = (new String(temp2)).intern();
		char temp3[] = "".toCharArray();
		offset = 0;
		length = temp3.length;
		if(length > offset) do
		{
			pos = offset % 5;
			temp3[offset] = (char)(temp3[offset] ^ (pos == 0 ? 67 : pos == 1 ? 122 : pos == 2 ? 85 : pos == 3 ? 66 : 25));
			offset++;
		}
		while(length > offset);
		
		values[3] = (new String(temp3)).intern();
		char temp4[] = "".toCharArray();
		offset = 0;
		length = temp4.length;
		if(length > offset) do
		{
			pos = offset % 5;
			temp4[offset] = (char)(temp4[offset] ^ (pos == 0 ? 67 : pos == 1 ? 122 : pos == 2 ? 85 : pos == 3 ? 66 : 25));
			offset++;
		}
		while(length > offset);
		
		values[4] = (new String(temp4)).intern();
		char temp5[] = "".toCharArray();
		offset = 0;
		length = temp5.length;
		if(length > offset) do
		{
			pos = offset % 5;
			temp5[offset] = (char)(temp5[offset] ^ (pos == 0 ? 67 : pos == 1 ? 122 : pos == 2 ? 85 : pos == 3 ? 66 : 25));
			offset++;
		}
		while(length > offset);
		
		values[5] = (new String(temp5)).intern();
		char temp6[] = "".toCharArray();
		offset = 0;
		length = temp6.length;
		if(length > offset) do
		{
			pos = offset % 5;
			temp6[offset] = (char)(temp6[offset] ^ (pos == 0 ? 67 : pos == 1 ? 122 : pos == 2 ? 85 : pos == 3 ? 66 : 25));
			offset++;
		}
		while(length > offset);
		
		values[6] = (new String(temp6)).intern();
		// Assigned only here; print uses indexes 2 to 4, and the missing-field errors use 0, 1, 5
		// and 6.
		strings = values;
		setKey(LicenseKey.KEY);
	}
	static private final long serialVersionUID = 55L;
	static private final String strings[];

}
