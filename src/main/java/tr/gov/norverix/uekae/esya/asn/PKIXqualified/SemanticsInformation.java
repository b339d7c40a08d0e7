/*
 * Holds a SemanticsInformation SEQUENCE whose two components, an OBJECT IDENTIFIER and a nested
 * NameRegistrationAuthorities SEQUENCE, are both optional here. decode tries each tag in order and
 * decodes only what matches, then rejects a leftover element that carries either tag. encode
 * writes the present components from back to front and adds the SEQUENCE header last. Unlike
 * QCStatement, no component is required. An empty SEQUENCE therefore decodes with both fields null
 * and encodes as a header with length 0.
 */
package tr.gov.norverix.uekae.esya.asn.PKIXqualified;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class SemanticsInformation extends Asn1Type {


	public SemanticsInformation() {
		init();
	}

	
	/**
	 * Either argument may be null; encode then skips that component.
	 */
	public SemanticsInformation(
			Asn1ObjectIdentifier p_semanticsIndentifier , 
			NameRegistrationAuthorities p_nameRegistrationAuthorities
	) {
		semanticsIndentifier = p_semanticsIndentifier;
		nameRegistrationAuthorities = p_nameRegistrationAuthorities;
	}

	

	public SemanticsInformation(
			int[] p_semanticsIndentifier , 
			NameRegistrationAuthorities p_nameRegistrationAuthorities
	  ) {
		semanticsIndentifier = new Asn1ObjectIdentifier(p_semanticsIndentifier);
		nameRegistrationAuthorities = p_nameRegistrationAuthorities;
	}

  
	public void 
  decode(Asn1BerDecodeBuffer buffer, boolean explicit, int expectedLen) 
    throws Asn1Exception, IOException 
  {
		int len = 0;
		if (explicit) {
			try {
				len = matchTag(buffer, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception e) {
				throw e;
			}
		}
		else len = expectedLen;
		// Clearing first means a component missing from the input reads back as null rather than
		// as a value from an earlier decode.
		init();
		
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
		int elemLen = 0;
		Asn1Tag elemTag = null;
		IntHolder intHolder0 = new IntHolder();
		// universal class, primitive form, tag 6 (OBJECT IDENTIFIER)
		if (context.matchElemTag((short) 0, (short) 0, 6, 
					 intHolder0,
					 false)) {
			elemLen = intHolder0.value;
		} else
			elemLen = -1;
		// A missing identifier is not an error here; elemLen of -1 only skips it, and decoding
		// moves on to the next tag.
		try {
			if (elemLen >= 0) {
				semanticsIndentifier = new Asn1ObjectIdentifier();
				semanticsIndentifier.decode(buffer, true, elemLen);
			}
		}
		catch (Asn1Exception e) {
			throw e;
		}
		
		
		// The form value 32 marks a constructed encoding, so this matches only a nested SEQUENCE;
		// the same IntHolder is reused to hold its length.
		try {
			// universal class, constructed form, tag 16 (SEQUENCE)
			if (context.matchElemTag((short) 0, (short) 32, 16, 
					intHolder0,
					false)) {
				elemLen = intHolder0.value;
			} else
				elemLen = -1;
			if (elemLen >= 0) {
				nameRegistrationAuthorities = new NameRegistrationAuthorities();
				nameRegistrationAuthorities.decode(buffer, true, elemLen);
			}
		}
		catch (Asn1Exception e) {
			throw e;
		}
		// Leftover content with an OID or SEQUENCE tag means a component was repeated or came out
		// of order. For example, with a SEQUENCE followed by an OID, the first match fails, the
		// SEQUENCE is decoded, and the remaining OID raises Asn1SeqOrderException here.
		if (!context.expired()) {
			elemTag = buffer.peekTag();
			try {
				if (elemTag.equals((short) 0, (short) 0, 6) || elemTag.equals((short) 0, (short) 32, 16))
					throw new Asn1SeqOrderException();
			}
			catch (Asn1Exception e) {
				throw e;
			}
		}
	}

	public int 
  encode(Asn1BerEncodeBuffer buffer, boolean explicit) 
    throws Asn1Exception 
  {
    int totalLen=0;
		
		
		// nameRegistrationAuthorities is encoded before semanticsIndentifier because the buffer
		// fills from the back, which leaves the identifier first in the output.
		if (nameRegistrationAuthorities != null)
			totalLen += nameRegistrationAuthorities.encode(buffer, true);
		
		if (semanticsIndentifier != null)
			totalLen += semanticsIndentifier.encode(buffer, true);
		
		if (explicit) {
			totalLen += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLen);
		}
		return totalLen;
	}

  
	public void init() {
		semanticsIndentifier = null;		
		nameRegistrationAuthorities = null;		
	}

  /**
   * Follows the same layout as QCStatement.print: a name line, each present field one level
   * deeper, then an indented blank line.
   */
  public void print(PrintStream out_, String fieldName, int indent) {
		try {
			indent(out_, indent);
			out_.println(fieldName + semanticsInformationLabels[0]);
		
			
			if (semanticsIndentifier != null)
				semanticsIndentifier.print(out_, semanticsInformationLabels[1], indent + 1);
		}
		catch(Asn1SeqOrderException e) { throw e; }
		try {
			if (nameRegistrationAuthorities != null)
				nameRegistrationAuthorities.print(out_, semanticsInformationLabels[2], indent + 1);
		}
		catch(Asn1SeqOrderException e) { throw e; }
		indent(out_, indent);
		out_.println("");
  }

  public Asn1ObjectIdentifier semanticsIndentifier;
  public NameRegistrationAuthorities nameRegistrationAuthorities;

  private static final long serialVersionUID = 0x37l;

  private static final String semanticsInformationLabels[] = new String[] {
		"".intern(),
		"".intern(),
		"".intern()
		};

	static {
		setKey(tr.gov.norverix.uekae.esya.asn.PKIXqualified.KeyConstants.KEY);
	}

}
