/*
 * Holds a SEQUENCE OF octet strings as a plain array and converts it to and from BER. decode reads
 * octet strings until the bounded contents run out and replaces elements with a new array. encode
 * writes them last to first so they come out in array order, and print lists each element under an
 * indexed name.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

public class PartialHashtree extends Asn1Type
{
  private static final long serialVersionUID = 55L;
  public Asn1OctetString[] elements;
  
  static {
    setKey(LicenseKey.VALUE);
  }
  
  /**
   * elements stays null until it is set or decoded; encode and getLength read its length, so they
   * need it non-null.
   */
  public PartialHashtree() { this.elements = null; }
  
  public PartialHashtree(int size) {
    this.elements = new Asn1OctetString[size];
  }
  
  public PartialHashtree(Asn1OctetString[] elements) {
    this.elements = elements;
  }
  
  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int length)
    throws Asn1Exception, IOException
  {
    int i = CMSVersion.abortFlag;
    if (explicit) {
      try {
        length = matchTag(buffer, Asn1Tag.SEQUENCE);
      }
      catch (Asn1Exception e) {
        throw e;
      }
    }
    
    // Items are gathered in a list because the count is only known once the contents are used up.
    LinkedList list = new LinkedList();
    Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
    
    while (!context.expired()) {
      // Each element is decoded with its own tag (explicit true), and the length passed is 0, so
      // each element's length comes from its own header.
      Object item = new Asn1OctetString();
      ((Asn1OctetString)item).decode(buffer, true, 0);
      list.add(item);
      if (i != 0) {
        break;
      }
    }
    // A length of -9999 marks the indefinite form, whose contents end with an end-of-contents
    // marker that must be consumed here. With no elements, the result is an empty array, not null.
    if (explicit && length == -9999) {
      matchTag(buffer, Asn1Tag.EOC);
    }
    this.elements = new Asn1OctetString[list.size()];
    list.toArray(this.elements);
  }
  
  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
    throws Asn1Exception
  {
    int i = CMSVersion.abortFlag;int j = 0;
    int k = this.elements.length - 1;
    
    // Counting k down from the last index writes element 0 last, which puts it first because the
    // buffer fills back to front.
    while (k >= 0) {
      j += this.elements[k].encode(buffer, true);
      k--; if (i != 0) break;
    }
    // The header covers j, the summed element sizes; two elements that encode to 10 bytes each
    // give j = 20 before the header bytes are added.
    if (explicit) {
      k = buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, j);
      j += k;
    }
    return j;
  }
  
  public int getLength()
  {
    return this.elements.length;
  }
  
  public void print(PrintStream out, String name, int indentLevel)
  {
    int i = CMSVersion.abortFlag;
    if (this.elements == null) {
      return;
    }
    int j = 0;
    
    // Each element prints at the caller's indent under name[0], name[1] and so on; a null array
    // prints nothing.
    while (j < this.elements.length) {
      String str = name + "[" + j + "]";
      this.elements[j].print(out, str, indentLevel);
      j++; if (i != 0) break;
    }
  }
}
