package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/** 
 * ASN.1 KEKIdentifier type.
 */
public class KEKIdentifier extends Asn1Type {
	private static final long serialVersionUID = 55L;

  public Asn1OctetString keyIdentifier;

  public Asn1GeneralizedTime date;

  public OtherKeyAttribute other;

  /**
   * Constructor. Sets all fields to null.
   */

  public KEKIdentifier () {
    init ();
  }

  /**
   * Constructor. Sets the required field.
   *
   * @param keyIdentifier   field of type Asn1OctetString
   */
  public KEKIdentifier (Asn1OctetString keyIdentifier)
  {
    this.keyIdentifier = keyIdentifier;
  }

  /**
   * Constructor. Sets all this type's fields.
   *
   * @param keyIdentifier   field of type Asn1OctetString
   * @param date            field of type Asn1GeneralizedTime
   * @param other           field of type OtherKeyAttribute
   */
  public KEKIdentifier (Asn1OctetString keyIdentifier,
			Asn1GeneralizedTime date,
			OtherKeyAttribute other)
  {
    this.keyIdentifier = keyIdentifier;
    this.date = date;
    this.other = other;
  }

  /**
   * Constructor. Sets the key identifier from a byte array.
   *
   * @param keyIdentifier   byte[]
   *                        array.
   */
  public KEKIdentifier (byte[] keyIdentifier)
  {
    this.keyIdentifier = new Asn1OctetString(keyIdentifier);
  }

  /**
   * Constructor. Sets all fields from plain values.
   *
   * @param keyIdentifier   byte[]
   *                        array.
   * @param date            generalized time string
   * @param other           field of type OtherKeyAttribute
   */
  public KEKIdentifier (byte[] keyIdentifier,
			String date, 
			OtherKeyAttribute other)
  {
    this.keyIdentifier = new Asn1OctetString(keyIdentifier);
    this.date = new Asn1GeneralizedTime(date);

    this.other = other;
  }

  public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int len)
    throws Asn1Exception, IOException
  {
    if (explicit) {
      try {
        // matchTag consumes the SEQUENCE header and returns its content length, which replaces the
        // len passed in.
        len = matchTag (buffer, Asn1Tag.SEQUENCE);
      }catch ( com.objsys.asn1j.runtime.Asn1Exception e ) {
        throw e;
      }
    }

    // Clears every field so optional elements missing from this input stay null instead of keeping
    // values from an earlier decode.
    init();

    Asn1BerDecodeContext context =
      new Asn1BerDecodeContext (buffer, len);
    IntHolder l = new IntHolder ();

    // Universal primitive tag 4 (OCTET STRING); keyIdentifier is required, so a different first
    // tag throws.
    if (context.matchElemTag ( (short)0x00,
			       (short)0x00,
          (short)0x04,
          l,
          false))
      {
        keyIdentifier = new Asn1OctetString();
        keyIdentifier.decode(buffer,true, l.value);
		
			if ( CMSVersion.abortFlag != 0 )
			  { throw new Asn1MissingRequiredException(buffer, labels[1]);
			  }
      }
    else {
      throw new Asn1MissingRequiredException(buffer, labels[1]);
    }

    try {
      // Universal primitive tag 24 (GeneralizedTime); date is optional and stays null when the
      // next tag differs.
      if (context.matchElemTag ( (short)0x00,
				 (short)0x00,
				 (short)0x18,
				 l,
				 false)) {
	date = new Asn1GeneralizedTime (false);
	 date.decode(buffer,true, l.value);
      }
    }catch ( com.objsys.asn1j.runtime.Asn1Exception e ) {
      throw e;
    }
    
    try {
      // Universal constructed tag 16 (SEQUENCE); other is optional and can only follow
      // keyIdentifier and date.
      if (context.matchElemTag ( (short)0x00,
				 (short)0x20,
				 (short)0x10,
				 l,
				 false)) {
	other = new OtherKeyAttribute ();
	other.decode(buffer,true, l.value);
      }
    }catch ( com.objsys.asn1j.runtime.Asn1Exception e ) {
      throw e;
    }
    
    // A known element left over at this point is out of order
    
    if (!context.expired()) {
      // Only the three known tags are rejected here; any other leftover tag passes without error.
      Asn1Tag msgTag = buffer.peekTag ();
      try {
        if (msgTag.equals ((short)0x00, (short)0x00, (short)0x04))
	  throw new Asn1SeqOrderException ();
        else if (msgTag.equals ((short)0x00, (short)0x00, (short)0x18))
	  throw new Asn1SeqOrderException ();
        else if (msgTag.equals ((short)0x00, (short)0x20, (short)0x10))
	  throw new Asn1SeqOrderException ();
      }catch ( com.objsys.asn1j.runtime.Asn1Exception e ) {
        throw e;
      }
    }
    // -9999 marks indefinite length
    if ( explicit && len == -9999 )
      matchTag ( buffer, Asn1Tag.EOC );
  }

  /**
   * Elements are encoded last to first because the BER encode buffer fills from the end, so the
   * output order is keyIdentifier, date, other, then the SEQUENCE header.
   */
  public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
    throws Asn1Exception
  {
    int len = 0;

    if (other != null) {
      len += other.encode (buffer, true);
    }

    if (date != null) {
      len += date.encode (buffer, true);
    }

    if (keyIdentifier != null) {
      len += keyIdentifier.encode (buffer, true);
		if ( CMSVersion.abortFlag != 0 )
		  throw new Asn1MissingRequiredException(labels[0]);
    }
    else {
      throw new Asn1MissingRequiredException(labels[0]);
    }
    // When explicit is false, the caller writes the outer tag and length, as with implicit
    // tagging.
    if ( explicit )
      len += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, len);

    return len;
  }

  public void init() 
  {

    keyIdentifier = null;
    date = null;
    other = null;
  }

  public void print(PrintStream out, String varName, int level)
  {
    indent(out, level);
     out.println(varName + labels[5]);

    // Only print element if it isn't null
    if (keyIdentifier != null) {
      keyIdentifier.print(out, labels[2], level + 1);
    }

    // Only print element if it isn't null
    if (date != null) {
      date.print(out, labels[4], level + 1);
    }

    // Only print element if it isn't null
    if (other != null) {
      other.print(out, labels[3], level + 1);
    }

    indent(out, level);
    out.println("}");
  }
  
  private static final String[] labels;

  static {
    labels = new String[] { unmask("..jE. %ge,,.a"),
				    unmask("..jE. %ge,,.a"),
				    unmask("..jE. %ge,,.a"),
				    unmask("*?{i8"),
				    unmask("!*gi"),
				    unmask("e0") };
    setKey(RuntimeLicense.KEY);
  }

  // Reverses the XOR masking of a stored label (key cycles over five values)
  private static String unmask(String masked)
  {
    char[] chars = masked.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      // The key index repeats every five characters, so index 7 uses key 19 because 7 % 5 = 2.
      switch (i % 5) {
        case 0: key = 69; break;
        case 1: key = 75; break;
        case 2: key = 19; break;
        case 3: key = 12; break;
        default: key = 74; break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    // Interning returns one shared String instance for equal labels.
    return new String(chars).intern();
  }
}
