/*
 * Holds one of five ASN.1 character string alternatives for an X.520 organizational unit name and
 * converts it to and from BER. decode reads the tag of the next element, picks the alternative
 * whose universal tag matches, lets that alternative decode itself, then checks its character
 * count and the bytes consumed. encode dispatches on choiceID and enforces the same 1..256 length
 * before writing. The option id stored with the element (1..5, as in the _ constants) ties it to
 * its class, and encode, getElemName and print all depend on that pairing. Messages and element
 * names come from the static strings table, which is filled once in the static initializer.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BMPString;
import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1T61String;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1UTF8String;
import com.objsys.asn1j.runtime.Asn1UniversalString;

import java.io.IOException;
import java.io.PrintStream;

/**
 * CHOICE of UTF8String, PrintableString, TeletexString, UniversalString
 * and BMPString, each limited to a size of 1..256.
 */

public class X520OrganizationalUnitName extends Asn1Choice {
  /** The identifier for the utf8String option. */
  public static final byte _UTF8STRING = 1;

  /** The identifier for the printableString option. */
  public static final byte _PRINTABLESTRING = 2;

  /** The identifier for the teletexString option. */
  public static final byte _TELETEXSTRING = 3;

  /** The identifier for the universalString option. */
  public static final byte _UNIVERSALSTRING = 4;

  /** The identifier for the bmpString option. */
  public static final byte _BMPSTRING = 5;

  /** Creates a new X520OrganizationalUnitName. */
  public X520OrganizationalUnitName() {
  }
  /** Creates a new X520OrganizationalUnitName. */
  public X520OrganizationalUnitName(byte type, Asn1Type value) {
    // type should be one of the _ constants and value an instance of the matching string class,
    // because encode casts the element by choiceID and a mismatch throws ClassCastException there.
    setElement(type, value);
  }

  /** Decodes the ASN element from the <code>Asn1BerDecodeBuffer</code>. */
  @Override
  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implTag)
    throws Asn1Exception, IOException {
    // The explicit and implTag parameters are not used; a CHOICE has no tag of its own, so each
    // alternative is decoded with its own universal tag.
    boolean implicit = true;
    boolean passed;
    Asn1Tag consTag = new Asn1Tag();
    // The mark lets the header be read once to choose the alternative, then rewound so that
    // alternative can read it again itself.
    buffer.mark(8);
    // consTag receives the tag and the returned value is the content length, kept in matchTag for
    // the final length check.
    int matchTag = buffer.decodeTagAndLength(consTag);
    // Taken after the header, so later byte counts measure only content bytes.
    int mark = buffer.getByteCount();

    // Universal tag 12 is UTF8String; the following branches test 19 PrintableString, 20
    // TeletexString, 28 UniversalString and 30 BMPString, and any other tag ends in
    // Asn1InvalidChoiceOptionException.
    if (consTag.equals((short)0, (short)0, 12)) {
      // Without this reset the alternative would start reading at the content and misread its
      // first bytes as a tag.
      buffer.reset();
      Asn1UTF8String val = new Asn1UTF8String();
      // Passing true makes the alternative decode its own tag and length from the rewound
      // position.
      val.decode(buffer, implicit, matchTag);
      // Accepts only 1..256 characters, so an empty string or one of 257 characters throws
      // Asn1ConsVioException with the count; the same test guards every branch.
      if (!(val.getLength() < 1 || val.getLength() > 256))
        setElement(1, val);
      else
        throw new Asn1ConsVioException(strings[8], val.getLength());
    }

    else if (consTag.equals((short)0, (short)0, 19)) {
      buffer.reset();
      Asn1PrintableString val = new Asn1PrintableString();
      val.decode(buffer, implicit, matchTag);
      if (!(val.getLength() < 1 || val.getLength() > 256))
        setElement(2, val);
      else
        throw new Asn1ConsVioException(strings[5], val.getLength());
    }

    else if (consTag.equals((short)0, (short)0, 20)) {
      buffer.reset();
      Asn1T61String val = new Asn1T61String();
      val.decode(buffer, implicit, matchTag);
      if (!(val.getLength() < 1 || val.getLength() > 256))
        setElement(3, val);
      else
        throw new Asn1ConsVioException(strings[9], val.getLength());
    }

    else if (consTag.equals((short)0, (short)0, 28)) {
      buffer.reset();
      Asn1UniversalString val = new Asn1UniversalString();
      val.decode(buffer, implicit, matchTag);
      if (!(val.getLength() < 1 || val.getLength() > 256))
        setElement(4, val);
      else
        throw new Asn1ConsVioException(strings[7], val.getLength());
    }

    else if (consTag.equals((short)0, (short)0, 30)) {
      buffer.reset();
      Asn1BMPString val = new Asn1BMPString();
      val.decode(buffer, implicit, matchTag);
      if (!(val.getLength() < 1 || val.getLength() > 256))
        setElement(5, val);
      else
        throw new Asn1ConsVioException(strings[6], val.getLength());
    }

    else throw new Asn1InvalidChoiceOptionException(buffer, consTag);

    // Because the header was read a second time, the difference from mark is the content size; for
    // a five character PrintableString the count goes from 2 after the header to 7 after decoding,
    // and 7 - 2 = 5 equals matchTag.
    passed = (buffer.getByteCount() - mark) == matchTag;
    // The check is skipped when matchTag is -9999; otherwise a mismatch between declared and
    // consumed bytes throws Asn1InvalidLengthException.
    if (matchTag != -9999 && !passed)
      throw new Asn1InvalidLengthException();
  }

  /** Encodes the ASN element and stores it in an <code>Asn1BerEncodeBuffer</code>. */
  @Override
  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception{
    // Passed to each alternative's encode so it writes its own universal tag and length; the
    // explicit parameter is not used.
    boolean implicit = true;
    int dataLen = 0;

    // Dispatches on the stored option id, not on the element's runtime class.
    switch (choiceID) {
    case 5: {
      Asn1BMPString temp = (Asn1BMPString)getElement();
      // Rejects lengths outside 1..256 before anything is written, so a failed check leaves the
      // buffer untouched; setters do no check, which makes this the point where the size rule is
      // enforced when encoding.
      if (temp.getLength() < 1 || temp.getLength() > 256)
        throw new Asn1ConsVioException(strings[2], temp.getLength());
      // The returned byte count includes the alternative's tag and length, since no outer tag is
      // added.
      dataLen += temp.encode(buffer, implicit);
      break;
    }

    case 2: {
      Asn1PrintableString temp = (Asn1PrintableString)getElement();
      if (temp.getLength() < 1 || temp.getLength() > 256)
        throw new Asn1ConsVioException(strings[4], temp.getLength());
      dataLen += temp.encode(buffer, implicit);
      break;
    }

    case 3: {
      Asn1T61String temp = (Asn1T61String)getElement();
      if (temp.getLength() < 1 || temp.getLength() > 256)
        throw new Asn1ConsVioException(strings[0], temp.getLength());
      dataLen += temp.encode(buffer, implicit);
      break;
    }

    case 4: {
      Asn1UniversalString temp = (Asn1UniversalString)getElement();
      if (temp.getLength() < 1 || temp.getLength() > 256)
        throw new Asn1ConsVioException(strings[1], temp.getLength());
      dataLen += temp.encode(buffer, implicit);
      break;
    }

    case 1: {
      Asn1UTF8String temp = (Asn1UTF8String)getElement();
      if (temp.getLength() < 1 || temp.getLength() > 256)
        throw new Asn1ConsVioException(strings[3], temp.getLength());
      dataLen += temp.encode(buffer, implicit);
      break;
    }

    // Reached for any choiceID outside 1..5.
    default: 
      throw new Asn1InvalidChoiceOptionException();
      
    }
    // Bytes written for the whole choice, equal to those of the single encoded alternative.
    return dataLen;
  }

  @Override
  public String getElemName() {
    // Maps each option id to its entry in strings; print uses the result as the child element's
    // label.
    switch (choiceID) {
    case 5: return strings[13];
    case 2: return strings[11];
    case 3: return strings[16];
    case 4: return strings[12];
    case 1: return strings[15];
    }
    // Entry 14 serves any choiceID outside 1..5.
    return strings[14];
  }
  /** Prints the ASN element contents. */
  @Override
  public void print(PrintStream p, String n, int indentLevel) {
    indent(p, indentLevel);
    // Writes the caller's name followed by entry 10 of strings, then the element one indent level
    // deeper.
    p.println(n + strings[10]);

    // The null check lets a choice with no element print only its header and trailing line.
    if (element != null)
      element.print(p, getElemName(), indentLevel + 1);

    // Closes the block with an indented empty line at the caller's level.
    indent(p, indentLevel); p.println("");
  }

  /** Sets the bmpString option. */
  public void set_bmpString(Asn1BMPString value) {
    // Each setter stores the value under its fixed option id without a length check; the 1..256
    // limit is checked only in encode.
    setElement(5, value);
  }

  /** Sets the printableString option. */
  public void set_printableString(Asn1PrintableString value) {
    setElement(2, value);
  }

  /** Sets the teletexString option. */
  public void set_teletexString(Asn1T61String value) {
    setElement(3, value);
  }

  /** Sets the universalString option. */
  public void set_universalString(Asn1UniversalString value) {
    setElement(4, value);
  }

  /** Sets the utf8String option. */
  public void set_utf8String(Asn1UTF8String value) {
    setElement(1, value);
  }

  private static final long serialVersionUID = 55L;
  /**
   * Indexed by every method for exception messages and names; it must be filled before any of them
   * runs, which the static initializer guarantees.
   */
  private static final String[] strings;

  static {
    String[] temp;
    char[] elems;
    int length;

    // Seventeen entries, matching the highest index used, which is 16 in getElemName.
    temp = new String[17];
elems = new String("").toCharArray();
    length = elems.length;
    for (int i = 0; i<length; ++i) {
      // Each char is XORed with a value picked by its index modulo 5, so the pattern repeats every
      // five characters; the same loop builds every entry.
      elems[i] ^= i % 5 == 0 ? 17 : i % 5 == 1 ? 85 : i % 5 == 2 ? 124 : i % 5 == 3 ? 107 : 119;    }
    // The interned result goes into the slot the methods above index.
    temp[0] = new String(elems).intern();
elems = new String("").toCharArray();
    length = elems.length;
    for (int i = 0; i<length; ++i) {
      elems[i] ^= i % 5 == 0 ? 17 : i % 5 == 1 ? 85 : i % 5 == 2 ? 124 : i % 5 == 3 ? 107 : 119;    }
    temp[1] = new String(elems).intern();
elems = new String("").toCharArray();
    length = elems.length;
    for (int i = 0; i<length; ++i) {
      elems[i] ^= i % 5 == 0 ? 17 : i % 5 == 1 ? 85 : i % 5 == 2 ? 124 : i % 5 == 3 ? 107 : 119;    }
    temp[2] = new String(elems).intern();
elems = new String("").toCharArray();
    length = elems.length;
    for (int i = 0; i<length; ++i) {
      elems[i] ^= i % 5 == 0 ? 17 : i % 5 == 1 ? 85 : i % 5 == 2 ? 124 : i % 5 == 3 ? 107 : 119;    }
    temp[3] = new String(elems).intern();
elems = new String("").toCharArray();
    length = elems.length;
    for (int i = 0; i<length; ++i) {
      elems[i] ^= i % 5 == 0 ? 17 : i % 5 == 1 ? 85 : i % 5 == 2 ? 124 : i % 5 == 3 ? 107 : 119;    }
    temp[4] = new String(elems).intern();
elems = new String("").toCharArray();
    length = elems.length;
    for (int i = 0; i<length; ++i) {
      elems[i] ^= i % 5 == 0 ? 17 : i % 5 == 1 ? 85 : i % 5 == 2 ? 124 : i % 5 == 3 ? 107 : 119;    }
    temp[5] = new String(elems).intern();
elems = new String("").toCharArray();
    length = elems.length;
    for (int i = 0; i<length; ++i) {
      elems[i] ^= i % 5 == 0 ? 17 : i % 5 == 1 ? 85 : i % 5 == 2 ? 124 : i % 5 == 3 ? 107 : 119;    }
    temp[6] = new String(elems).intern();
elems = new String("").toCharArray();
    length = elems.length;
    for (int i = 0; i<length; ++i) {
      elems[i] ^= i % 5 == 0 ? 17 : i % 5 == 1 ? 85 : i % 5 == 2 ? 124 : i % 5 == 3 ? 107 : 119;    }
    temp[7] = new String(elems).intern();
elems = new String("").toCharArray();
    length = elems.length;
    for (int i = 0; i<length; ++i) {
      elems[i] ^= i % 5 == 0 ? 17 : i % 5 == 1 ? 85 : i % 5 == 2 ? 124 : i % 5 == 3 ? 107 : 119;    }
    temp[8] = new String(elems).intern();
elems = new String("").toCharArray();
    length = elems.length;
    for (int i = 0; i<length; ++i) {
      elems[i] ^= i % 5 == 0 ? 17 : i % 5 == 1 ? 85 : i % 5 == 2 ? 124 : i % 5 == 3 ? 107 : 119;    }
    temp[9] = new String(elems).intern();
elems = new String("").toCharArray();
    length = elems.length;
    for (int i = 0; i<length; ++i) {
      elems[i] ^= i % 5 == 0 ? 17 : i % 5 == 1 ? 85 : i % 5 == 2 ? 124 : i % 5 == 3 ? 107 : 119;    }
    temp[10] = new String(elems).intern();
elems = new String("").toCharArray();
    length = elems.length;
    for (int i = 0; i<length; ++i) {
      elems[i] ^= i % 5 == 0 ? 17 : i % 5 == 1 ? 85 : i % 5 == 2 ? 124 : i % 5 == 3 ? 107 : 119;    }
    temp[11] = new String(elems).intern();
elems = new String("").toCharArray();
    length = elems.length;
    for (int i = 0; i<length; ++i) {
      elems[i] ^= i % 5 == 0 ? 17 : i % 5 == 1 ? 85 : i % 5 == 2 ? 124 : i % 5 == 3 ? 107 : 119;    }
    temp[12] = new String(elems).intern();
elems = new String("").toCharArray();
    length = elems.length;
    for (int i = 0; i<length; ++i) {
      elems[i] ^= i % 5 == 0 ? 17 : i % 5 == 1 ? 85 : i % 5 == 2 ? 124 : i % 5 == 3 ? 107 : 119;    }
    temp[13] = new String(elems).intern();
elems = new String("").toCharArray();
    length = elems.length;
    for (int i = 0; i<length; ++i) {
      elems[i] ^= i % 5 == 0 ? 17 : i % 5 == 1 ? 85 : i % 5 == 2 ? 124 : i % 5 == 3 ? 107 : 119;    }
    temp[14] = new String(elems).intern();
elems = new String("").toCharArray();
    length = elems.length;
    for (int i = 0; i<length; ++i) {
      elems[i] ^= i % 5 == 0 ? 17 : i % 5 == 1 ? 85 : i % 5 == 2 ? 124 : i % 5 == 3 ? 107 : 119;    }
    temp[15] = new String(elems).intern();
elems = new String("").toCharArray();
    length = elems.length;
    for (int i = 0; i<length; ++i) {
      elems[i] ^= i % 5 == 0 ? 17 : i % 5 == 1 ? 85 : i % 5 == 2 ? 124 : i % 5 == 3 ? 107 : 119;    }
    temp[16] = new String(elems).intern();
    // The table is published only after all seventeen entries are built.
    strings = temp;
    // Called last in the initializer, after strings has been assigned.
    setKey(KeyConstants.key);
  }
}
