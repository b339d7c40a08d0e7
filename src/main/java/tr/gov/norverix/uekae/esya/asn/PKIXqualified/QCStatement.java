/*
 * Holds one QCStatement, a BER SEQUENCE made of a required OBJECT IDENTIFIER and an optional
 * element that follows it. The following element is kept as a raw open type. decode reads the
 * SEQUENCE header, or takes the length the caller passes in, then reads the identifier and then
 * any element that follows. encode writes the two fields in reverse order and then adds the
 * header, so the output has the identifier first. decode calls init first, so a reused instance
 * keeps nothing from an earlier value.
 */
package tr.gov.norverix.uekae.esya.asn.PKIXqualified;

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

public class QCStatement extends Asn1Type {

	public static int __parallel;


	/**
	 * Starts with both fields null through init; decode fills them, and encode needs statementId
	 * set before it is called.
	 */
	public QCStatement() {
		init();
	}

	
	public QCStatement(Asn1ObjectIdentifier p_statementId) {
		statementId = p_statementId;
	}

	
	public QCStatement(Asn1ObjectIdentifier p_statementId, Asn1OpenType p_statementInfo) {
		statementId = p_statementId;
		statementInfo = p_statementInfo;
	}

	
	public QCStatement(int[] p_statementId) {
		statementId = new Asn1ObjectIdentifier(p_statementId);
  }

	
	public QCStatement(int[] p_statementId, Asn1OpenType p_statementInfo) {
		statementId = new Asn1ObjectIdentifier(p_statementId);
		statementInfo = p_statementInfo;
  }

  
	public void 
  decode(Asn1BerDecodeBuffer buffer, boolean explicit, int expectedLen) 
    throws Asn1Exception, IOException 
  {
		int len = 0;
		// With explicit true the SEQUENCE tag and length are read here and len becomes the content
		// length; otherwise the caller has already read the header and passes that length in.
		if (explicit) {
			try {
				len = matchTag(buffer, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception e) {
				throw e;
			}
		}
		else len = expectedLen;
		init();
    
    int seq_ = __parallel;
		
    // The context marks where the len content bytes end, so expired() tells whether any component
    // is still left to read.
    Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
		int elemLen = 0;
		Asn1Tag elemTag = null;
		IntHolder intHolder0 = new IntHolder();
		// universal class, primitive form, tag 6 (OBJECT IDENTIFIER)
		if (context.matchElemTag((short) 0, (short) 0, 6, 
					 intHolder0,
					 false)) { //MANDATORY ELEMENT -- Check
			// matchElemTag has read the OID tag and length; elemLen holds the content length, and
			// -1 means the identifier is absent.
			elemLen = intHolder0.value;
		} else
			elemLen = -1;
		try {
			if (elemLen >= 0) {
				statementId = new Asn1ObjectIdentifier();
				statementId.decode(buffer, true, elemLen);
			} else {
				// statementId is mandatory, so a SEQUENCE that does not start with an OID is
				// rejected here.
				throw new Asn1MissingRequiredException(buffer, qcStatementLabels[0]);
			}
		}
		catch (Asn1Exception e) {
			throw e;
		}
    if (0 != seq_) throw new Asn1MissingRequiredException(buffer, qcStatementLabels[0]);
		
		
		try {
			// Any bytes left after the identifier become statementInfo; the open type reads one
			// whole tag-length-value by itself, hence the length 0. If nothing is left,
			// statementInfo stays null.
			if (!context.expired()) {
				   statementInfo = new Asn1OpenType();
				   statementInfo.decode(buffer, true, 0);
			}
		}
		catch (Asn1Exception e) {
			throw e;
		}
		
		
		// If content remains after both fields, another OID there means the fields are out of
		// order, and it raises Asn1SeqOrderException.
		if (!context.expired()) {
			elemTag = buffer.peekTag();
			try {
				if (elemTag.equals((short) 0, (short) 0, 6)) 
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
    int seq_ = __parallel;
		
		
		// The buffer is filled from the end, so the last field is encoded first; totalLen adds up
		// the byte counts each encode call returns.
		if (statementInfo != null)
			totalLen += statementInfo.encode(buffer, true);
		
		if (statementId != null) { 
			totalLen += statementId.encode(buffer, true);
		} else {
			// A null statementId makes the whole encode fail, since the identifier is required.
			throw new Asn1MissingRequiredException(qcStatementLabels[4]);
		}
    if (0 != seq_) throw new Asn1MissingRequiredException(qcStatementLabels[4]);
		
		
		if (explicit) {
			// The header is written last so its length can use totalLen; for example, 10 content
			// bytes add a 2-byte tag and length, and the method returns 12.
			totalLen += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLen);
		}
		return totalLen;
	}

  
	public void init() {
		statementId = null;		
		statementInfo = null;		
	}

  /**
   * Prints the name line, then each non-null field one indent level deeper, and ends with an
   * indented blank line.
   */
  public void print(PrintStream out_, String fieldName, int indent) {
		try {
			indent(out_, indent);
			out_.println(fieldName + qcStatementLabels[1]);
		
			
			if (statementId != null)
				statementId.print(out_, qcStatementLabels[3], indent + 1);
		}
		catch(Asn1MissingRequiredException e) { throw e; }
		try {
			if (statementInfo != null)
				statementInfo.print(out_, qcStatementLabels[2], indent + 1);
		}
		catch(Asn1MissingRequiredException e) { throw e; }
		indent(out_, indent);
		out_.println("");
  }

  public Asn1ObjectIdentifier statementId;
  public Asn1OpenType statementInfo;

  private static final long serialVersionUID = 0x37l;

  private static final String qcStatementLabels[] = new String[] {
		"".intern(),
		"".intern(),
		"".intern(),
		"".intern(),
		"".intern()
		};

	static {
		setKey(tr.gov.norverix.uekae.esya.asn.PKIXqualified.KeyConstants.KEY);
	}

}
