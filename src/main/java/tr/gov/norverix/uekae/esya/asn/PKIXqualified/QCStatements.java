/*
 * Holds a SEQUENCE OF QCStatement as a plain array. decode reads member statements one after
 * another until the enclosing length is used up, then copies them into a new array. encode writes
 * them from last to first into the buffer, which fills from the back, and adds the SEQUENCE header
 * at the end. The no-argument constructor leaves elements null, so encode and getLength need an
 * array set first.
 */
package tr.gov.norverix.uekae.esya.asn.PKIXqualified;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

public class QCStatements extends Asn1Type {


	public QCStatements() {
		elements = null;
	}

	
	/**
	 * Makes an array of sz null slots; each slot must be filled before encode, because encode
	 * calls every element.
	 */
	public QCStatements(int sz) {
		elements = new QCStatement[sz];
	}

	public QCStatements(QCStatement[] init) {
		elements = init;
	}

  
	public void 
  decode(Asn1BerDecodeBuffer buffer, boolean explicit, int expectedLen) 
    throws Asn1Exception, IOException 
  {
		int len = 0;
        int seq_ = QCStatement.__parallel;
		if (explicit) {
			try {
				len = matchTag(buffer, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception e) {
				throw e;
			}
		}
		else len = expectedLen;
		LinkedList listOfElements = new LinkedList();
		Asn1Type component;
		
		Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
		while (!context.expired()) {
		    // Each member carries its own SEQUENCE header, so length 0 is passed and the member
		    // reads its length itself.
		    component = new QCStatement();
		    component.decode(buffer, true, 0);
		    listOfElements.add(component);
			if (0 != seq_) break;
		}
		// Empty content gives a zero-length array, not null.
		elements = new QCStatement[listOfElements.size()];
		listOfElements.toArray(elements);
	}

	public int 
  encode(Asn1BerEncodeBuffer buffer, boolean explicit) 
    throws Asn1Exception 
  {
    int totalLen=0;
    int seq_ = QCStatement.__parallel;
		
		// The reverse loop keeps array order in the output, because the buffer is written from the
		// back.
		for (int size_ = elements.length, i_ = size_ -1; i_ >= 0; i_--) {
		    totalLen += elements[i_].encode(buffer, true);
			if (0 != seq_) break;
		}
		
		
		if (explicit) {
			totalLen += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalLen);
		}
		return totalLen;
	}

  
	public int getLength() { return elements.length; }

  public void print(PrintStream out_, String fieldName, int indent) {
        int seq_ = QCStatement.__parallel;
		if (elements != null) {
			for (int i=0; i<elements.length; i++) {
				String label = fieldName+"["+i+"]";
				elements[i].print(out_, label, indent);
				if (0 != seq_) break;
			}
		}
  }


  public QCStatement elements[];

  private static final long serialVersionUID = 0x37l;


	static {
		setKey(tr.gov.norverix.uekae.esya.asn.PKIXqualified.KeyConstants.KEY);
	}

}
