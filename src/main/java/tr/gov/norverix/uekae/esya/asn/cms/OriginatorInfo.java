/*
 * Holds an ASN.1 SEQUENCE with two optional components, a CertificateSet under context tag [0] and
 * a RevocationInfoChoices under [1], and converts it to and from BER through the asn1j runtime.
 * decode clears both fields, then reads each component only if its tag appears, in that order;
 * encode writes [1] before [0] and then the SEQUENCE header. Labels for print come from the string
 * table built in the static initializer.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class OriginatorInfo extends Asn1Type
{
  private static final long serialVersionUID = 55L;
  private static final String[] decodedStrings;

  public CertificateSet certs;
  public RevocationInfoChoices crls;

  public OriginatorInfo()
  {
    init();
  }

  public OriginatorInfo(CertificateSet certs, RevocationInfoChoices crls)
  {
    this.certs = certs;
    this.crls = crls;
  }

  @Override
  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
    throws Asn1Exception, IOException
  {
    int length;
    if (explicit)
      try
      {
        length = matchTag(buffer, Asn1Tag.SEQUENCE);
      } catch (Asn1Exception e) {
        throw e;
      }
    else {
      length = implicitLength;
    }
    // Both fields start as null so that a component missing from the input stays null after
    // decoding.
    init();

    Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);

    IntHolder holder = new IntHolder();
    // Passing true consumes the [0] tag and length here, so the CertificateSet is decoded with
    // explicit false and the length taken from holder.value.
    if (context.matchElemTag((short)128, (short)32, 0, holder, true)) {
      int startCount = buffer.getByteCount();
      this.certs = new CertificateSet();
      this.certs.decode(buffer, false, holder.value);
      // Bytes actually consumed must equal the declared length unless that length is -9999
      // (indefinite form); a [0] declaring 50 bytes whose content reads only 48 raises
      // Asn1InvalidLengthException.
      int decodedLength = buffer.getByteCount() - startCount;
      try {
        if ((decodedLength != holder.value) && (holder.value != -9999))
          throw new Asn1InvalidLengthException();
      } catch (Asn1Exception e) {
        throw e;
      }
      try {
        // Indefinite-length content is closed by an end-of-contents tag, which must be matched
        // before the next element can be read.
        if (holder.value == -9999) {
          matchTag(buffer, Asn1Tag.EOC);
        } } catch (Asn1Exception e) {
        throw e;
      }
    }
    if (context.matchElemTag((short)128, (short)32, 1, holder, true)) {
      int startCount = buffer.getByteCount();
      this.crls = new RevocationInfoChoices();
      this.crls.decode(buffer, false, holder.value);
      int decodedLength = buffer.getByteCount() - startCount;
      try {
        if ((decodedLength != holder.value) && (holder.value != -9999))
          throw new Asn1InvalidLengthException();
      } catch (Asn1Exception e) {
        throw e;
      }
      try {
        if (holder.value == -9999) {
          matchTag(buffer, Asn1Tag.EOC);
        } } catch (Asn1Exception e) {
        throw e;
      }
    }
    // A [0] or [1] tag still present after both optional slots means a duplicate or swapped
    // component, reported as Asn1SeqOrderException.
    if (!context.expired()) {
      Asn1Tag tag = buffer.peekTag();
      try {
        if ((tag.equals((short)128, (short)32, 0)) || (tag.equals((short)128, (short)32, 1)))
          throw new Asn1SeqOrderException();
      } catch (Asn1Exception e) {
        throw e;
      }
    }
    if ((explicit) && (length == -9999))
      try {
        matchTag(buffer, Asn1Tag.EOC);
      } catch (Asn1Exception e) {
        throw e;
      }
  }

  @Override
  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
    throws Asn1Exception {
    // Components go in reverse because the encode buffer is built from the end; each gets its
    // implicit context tag wrapped around its content length, and with both fields null and
    // explicit set the result is just the 2-byte header 30 00.
    int i = 0;
    int k;
    try {
      if (this.crls != null) {
        k = this.crls.encode(buffer, false);
        k += buffer.encodeTagAndLength((short)128, (short)32, 1, k);
        i += k;
      }
      if (this.certs != null) {
        k = this.certs.encode(buffer, false);
        k += buffer.encodeTagAndLength((short)128, (short)32, 0, k);
        i += k;
      }
      if (explicit)
        i += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, i);
    }
    catch (Asn1Exception e) {
      throw e;
    }

    return i;
  }

  public void init() {
    this.certs = null;
    this.crls = null;
  }

  @Override
  public void print(PrintStream stream, String name, int level) {
    // Prints the name with a label, each present component one level deeper, then a closing line
    // at the starting indent.
    indent(stream, level);
    stream.println(name + decodedStrings[1]);
    if (this.certs != null)
      this.certs.print(stream, decodedStrings[0], level + 1);
    if (this.crls != null)
      this.crls.print(stream, decodedStrings[2], level + 1);
    indent(stream, level);
    stream.println("");
  }

  static
  {
    // Decode the obfuscated string table
    String[] strings = new String[3];
    char[] chars;
    int index;
    int keyIndex;

    chars = "".toCharArray();
    index = 0;
    // The loop body runs only for a non-empty array, XORing each character with one of five values
    // chosen by index modulo 5.
    if (chars.length > index) do {
      keyIndex = index % 5;
      chars[index] = (char)(chars[index] ^ ((keyIndex == 0) ? 19 : (keyIndex == 1) ? 126 : (keyIndex == 2) ? 81 : (keyIndex == 3) ? 18 : 6));
      index++;
    }
    while (chars.length > index);
    strings[0] = new String(chars).intern();

    chars = "".toCharArray();
    index = 0;
    if (chars.length > index) do {
      keyIndex = index % 5;
      chars[index] = (char)(chars[index] ^ ((keyIndex == 0) ? 19 : (keyIndex == 1) ? 126 : (keyIndex == 2) ? 81 : (keyIndex == 3) ? 18 : 6));
      index++;
    }
    while (chars.length > index);
    strings[1] = new String(chars).intern();

    chars = "".toCharArray();
    index = 0;
    if (chars.length > index) do {
      keyIndex = index % 5;
      chars[index] = (char)(chars[index] ^ ((keyIndex == 0) ? 19 : (keyIndex == 1) ? 126 : (keyIndex == 2) ? 81 : (keyIndex == 3) ? 18 : 6));
      index++;
    }
    while (chars.length > index);
    strings[2] = new String(chars).intern();

    decodedStrings = strings;
    setKey(CertificateKeys.CERT_KEY);
  }
}
