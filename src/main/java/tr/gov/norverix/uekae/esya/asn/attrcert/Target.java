/*
 * Represents an ASN.1 CHOICE with three alternatives: a target name, a target group or a
 * TargetCert. The name and group are GeneralName values, and each alternative travels under its
 * own context-specific constructed tag [0], [1] or [2]. The constructor, the setters and decode
 * all record both the choice ID and the element, and encode, print and getElemName read that pair
 * back. encode writes the element's content and then the context tag in front of it. decode reads
 * the tag first, picks the alternative from the tag number and checks the consumed length against
 * the tag's length.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

public class Target extends Asn1Choice {

  /**
   * Choice IDs are held in choiceID, and each maps to the context tag number one below it: 1 to
   * [0], 2 to [1] and 3 to [2].
   */
  public static final byte _TARGETNAME = 1;
  public static final byte _TARGETGROUP = 2;
  public static final byte _TARGETCERT = 3;

  // Default constructor
  public Target () {
    super();
  }

  /**
   * The caller must pair the ID with a matching element type, because encode casts the element to
   * GeneralName for IDs 1 and 2 and to TargetCert for 3, so a mismatch raises ClassCastException.
   */
  public Target (byte id, Asn1Type element) {
    setElement(id, element);
  }

  /**
   ** Encodes the selected element with its context-specific tag.
   **
   ** @param encBuf Buffer to encode into
   ** @param explicit Whether an explicit tag is requested
   **/

  @Override
  public int encode
    (Asn1BerEncodeBuffer encBuf, boolean explicit)
    throws Asn1Exception {

    int checkFlag = IssuerSerial.CHECK_FLAG;
    int totalEncodedLen = 0;
    int encodedLen = 0;

    switch (choiceID) {

    case _TARGETNAME:

      // With explicit=false only the element's content is written, so its length is known before
      // the tag and length are added for it. The tag class 128 is context-specific, and 32 marks
      // constructed form.
      encodedLen = ((GeneralName)getElement()).encode (encBuf, false);
      totalEncodedLen += encodedLen;
      totalEncodedLen += encBuf.encodeTagAndLength
        ((short)128, (short)32, 0, encodedLen);

      if (checkFlag == 0) return totalEncodedLen;

    case _TARGETGROUP:

      encodedLen = ((GeneralName)getElement()).encode (encBuf, false);
      totalEncodedLen += encodedLen;
      totalEncodedLen += encBuf.encodeTagAndLength
        ((short)128, (short)32, 1, encodedLen);

      if (checkFlag == 0) return totalEncodedLen;

    case _TARGETCERT:

      encodedLen = ((TargetCert)getElement()).encode (encBuf, false);
      totalEncodedLen += encodedLen;
      totalEncodedLen += encBuf.encodeTagAndLength
        ((short)128, (short)32, 2, encodedLen);

      if (checkFlag == 0) return totalEncodedLen;

    // Reached when choiceID is none of the three IDs, for example on a Target made with the
    // default constructor and never set.
    default:

      throw new Asn1InvalidChoiceOptionException ();

    } // switch

  } // encode ()

  /**
   ** Decodes the choice element selected by the context-specific tag.
   **
   ** @param decBuf Buffer to decode from
   ** @param explicit Whether an explicit tag is expected
   ** @param elemLen Length of this element
   **/

  @Override
  public void decode
    (Asn1BerDecodeBuffer decBuf, boolean explicit, int elemLen)
    throws Asn1Exception, IOException {
    int checkFlag = IssuerSerial.CHECK_FLAG;
    int bytesDecoded = 0;
    
    Asn1Tag tag = new Asn1Tag();
    decBuf.mark (8);

    // The element's own tag and length are read here, replacing the elemLen argument. Each
    // alternative is then decoded with explicit=false, because its content follows this tag
    // directly.
    elemLen = decBuf.decodeTagAndLength (tag);

    bytesDecoded = decBuf.getByteCount();

    decodeChoice: {

      if (tag.equals ((short)128, (short)32, 0)) {

        GeneralName obj = new GeneralName ();
        obj.decode (decBuf, false, elemLen);

        setElement (_TARGETNAME, obj);
        if (checkFlag == 0) break decodeChoice;

      }

      if (tag.equals ((short)128, (short)32, 1)) {

        GeneralName obj = new GeneralName ();
        obj.decode (decBuf, false, elemLen);

        setElement (_TARGETGROUP, obj);
        if (checkFlag == 0) break decodeChoice;

      }

      if (tag.equals ((short)128, (short)32, 2)) {

        TargetCert obj = new TargetCert ();
        obj.decode (decBuf, false, elemLen);

        setElement (_TARGETCERT, obj);
        if (checkFlag == 0) break decodeChoice;

      }

      throw new Asn1InvalidChoiceOptionException (decBuf, tag);

    }

    bytesDecoded = decBuf.getByteCount() - bytesDecoded;

    // Unless elemLen holds -9999, the bytes the alternative consumed must equal the length from
    // the tag. For example, a 10-byte GeneralName under a length of 12 fails here.
    if (elemLen != -9999 && elemLen != bytesDecoded) {
      throw new Asn1InvalidLengthException ();
    }

  } // decode ()

  @Override
  public void print (PrintStream ps, String name, int indent) {

    indent (ps, indent);
    ps.println (name + elementNames[4]);

    if (element != null)
      element.print (ps, getElemName (), indent + 1);

    indent (ps, indent);
    ps.println ("");

  } // print ()

  @Override
  public String getElemName () {

    // Maps the current choice ID to an entry of elementNames, and any other ID, including an unset
    // choice, gets entry 1.
    switch (choiceID) {
    case _TARGETNAME: return elementNames[2];
    case _TARGETGROUP: return elementNames[3];
    case _TARGETCERT: return elementNames[0];
    default: return elementNames[1];
    }

  }

  public void set_targetName (GeneralName obj) {
    setElement (_TARGETNAME, obj);
  }

  public void set_targetGroup (GeneralName obj) {
    setElement (_TARGETGROUP, obj);
  }

  public void set_targetCert (TargetCert obj) {
    setElement (_TARGETCERT, obj);
  }


  private static final long serialVersionUID = 55L;
  private static final String[] elementNames;

  static {
    // Entries 0 to 3 are returned by getElemName for the alternatives or an unknown choice, and
    // entry 4 is the header suffix that print writes.
    String[] names = new String[5];
    names[0] = unscramble ("");
    names[1] = unscramble ("");
    names[2] = unscramble ("");
    names[3] = unscramble ("");
    names[4] = unscramble ("");
    elementNames = names;
  }

  // Undoes the XOR scrambling of a stored element name
  private static String unscramble (String s) {
    // XORs each character with a key chosen by its position modulo 5, so position 5 reuses the key
    // of position 0. An empty input is returned unchanged, and the result is interned so equal
    // names share one instance.
    char[] chars = s.toCharArray();
    int idx = 0;
    if (idx < chars.length) do {
      int key;
      switch (idx % 5) {
      case 0: key = 47; break;
      case 1: key = 119; break;
      case 2: key = 109; break;
      case 3: key = 91; break;
      default: key = 37;
      }
      chars[idx] ^= key;
      idx++;
    } while (idx < chars.length);
    return new String(chars).intern();
  }

  static {setKey (AsnKeys.key);}
  
}
