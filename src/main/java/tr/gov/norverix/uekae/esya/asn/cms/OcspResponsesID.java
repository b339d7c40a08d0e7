/*
 * Holds an ASN.1 SEQUENCE of a required OcspIdentifier and an optional OtherHash, and converts it
 * to and from BER through the asn1j runtime. decode reads the SEQUENCE header, or takes a
 * caller-supplied length when tagging is implicit, clears both fields with init, then fills them
 * in order; encode writes them back to front and adds the header last. The string table built in
 * the static initializer supplies the labels used by print and the element name given in
 * missing-required errors.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class OcspResponsesID extends Asn1Type
{
  private static final long serialVersionUID = 55L;
  /**
   * Filled once by the static initializer; entries 0 and 1 name the missing element in decode and
   * encode errors, and entries 2 to 4 are print labels.
   */
  private static final String[] decodedStrings;

  public OcspIdentifier ocspIdentifier;
  public OtherHash ocspRepHash;

  public OcspResponsesID()
  {
    init();
  }

  public OcspResponsesID(OcspIdentifier ocspIdentifier)
  {
    this.ocspIdentifier = ocspIdentifier;
  }

  public OcspResponsesID(OcspIdentifier ocspIdentifier, OtherHash ocspRepHash)
  {
    this.ocspIdentifier = ocspIdentifier;
    this.ocspRepHash = ocspRepHash;
  }

  @Override
  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
    throws Asn1Exception, IOException
  {
    // When explicit, the SEQUENCE tag is matched here and its content length returned; a length of
    // -9999 marks indefinite-length form, which is closed by an end-of-contents tag at the end of
    // decode.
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
    // Fields are reset first so a value left from an earlier decode cannot survive when the
    // optional hash is absent.
    init();

    Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);

    IntHolder holder = new IntHolder();
    // The first element must carry a universal constructed tag 16 (SEQUENCE); passing false leaves
    // that tag unread, which is why OcspIdentifier.decode is then called with explicit set to true
    // so it consumes the tag itself.
    if (!context.matchElemTag((short)0, (short)32, 16, holder, false))
    {
      try {
        throw new Asn1MissingRequiredException(buffer, decodedStrings[0]);
      } catch (Asn1Exception e) {
        throw e;
      }
    }
    this.ocspIdentifier = new OcspIdentifier();
    this.ocspIdentifier.decode(buffer, true, holder.value);
    // A nonzero CMSVersion.abortFlag after the identifier is decoded turns the call into the same
    // missing-required failure.
    if (CMSVersion.abortFlag != 0) {
      throw new Asn1MissingRequiredException(buffer, decodedStrings[0]);
    }
    if (!context.expired()) {
      Asn1Tag tag = buffer.peekTag();
      try {
        // The optional hash is recognised by either an OCTET STRING tag (universal primitive 4) or
        // a SEQUENCE tag; any other tag leaves ocspRepHash null.
        if ((tag.equals((short)0, (short)0, 4)) || (tag.equals((short)0, (short)32, 16))) {
          this.ocspRepHash = new OtherHash();
          this.ocspRepHash.decode(buffer, true, holder.value);
        }
      } catch (Asn1Exception e) {
        throw e;
      }
    }
    // Another SEQUENCE still waiting inside the content means elements arrived out of order or
    // repeated, so decoding stops with Asn1SeqOrderException.
    if (!context.expired()) {
      Asn1Tag tag = buffer.peekTag();
      try {
        if (tag.equals((short)0, (short)32, 16)) {
          throw new Asn1SeqOrderException();
        }
      } catch (Asn1Exception e) {
        throw e;
      }
    }
    if (explicit && length == -9999) {
      matchTag(buffer, Asn1Tag.EOC);
    }
  }

  @Override
  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
    throws Asn1Exception {
    // The encode buffer is filled from the back, so the hash is written before the identifier and
    // the SEQUENCE header comes last; for a 40-byte hash and a 60-byte identifier, i is 100 and
    // the header adds 2 bytes, giving 102.
    int i = 0;
    int j;
    try {
      if (this.ocspRepHash != null) {
        j = this.ocspRepHash.encode(buffer, true);
        i += j;
      }
      // A null identifier is rejected because it is the required component.
      if (this.ocspIdentifier != null) {
        j = this.ocspIdentifier.encode(buffer, true);
        i += j;
        if (CMSVersion.abortFlag != 0) {
          throw new Asn1MissingRequiredException(decodedStrings[1]);
        }
      }
      else {
        throw new Asn1MissingRequiredException(decodedStrings[1]);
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
    this.ocspIdentifier = null;
    this.ocspRepHash = null;
  }

  @Override
  public void print(PrintStream stream, String name, int level) {
    indent(stream, level);
    stream.println(name + decodedStrings[3]);
    if (this.ocspIdentifier != null)
      this.ocspIdentifier.print(stream, decodedStrings[4], level + 1);
    if (this.ocspRepHash != null)
      this.ocspRepHash.print(stream, decodedStrings[2], level + 1);
    indent(stream, level);
    stream.println("");
  }

  /**
   * Each table entry is built by XORing every character with one of five values picked by its
   * index modulo 5 and then interned; setKey runs only once the whole table is assigned.
   */
  static
  {
    // Decode the obfuscated string table
    String[] strings = new String[5];
    char[] chars;
    int index;
    int keyIndex;

    chars = "".toCharArray();
    index = 0;
    if (chars.length > index) do {
      keyIndex = index % 5;
      chars[index] = (char)(chars[index] ^ ((keyIndex == 0) ? 114 : (keyIndex == 1) ? 93 : (keyIndex == 2) ? 15 : (keyIndex == 3) ? 120 : 104));
      index++;
    }
    while (chars.length > index);
    strings[0] = new String(chars).intern();

    chars = "".toCharArray();
    index = 0;
    if (chars.length > index) do {
      keyIndex = index % 5;
      chars[index] = (char)(chars[index] ^ ((keyIndex == 0) ? 114 : (keyIndex == 1) ? 93 : (keyIndex == 2) ? 15 : (keyIndex == 3) ? 120 : 104));
      index++;
    }
    while (chars.length > index);
    strings[1] = new String(chars).intern();

    chars = "".toCharArray();
    index = 0;
    if (chars.length > index) do {
      keyIndex = index % 5;
      chars[index] = (char)(chars[index] ^ ((keyIndex == 0) ? 114 : (keyIndex == 1) ? 93 : (keyIndex == 2) ? 15 : (keyIndex == 3) ? 120 : 104));
      index++;
    }
    while (chars.length > index);
    strings[2] = new String(chars).intern();

    chars = "".toCharArray();
    index = 0;
    if (chars.length > index) do {
      keyIndex = index % 5;
      chars[index] = (char)(chars[index] ^ ((keyIndex == 0) ? 114 : (keyIndex == 1) ? 93 : (keyIndex == 2) ? 15 : (keyIndex == 3) ? 120 : 104));
      index++;
    }
    while (chars.length > index);
    strings[3] = new String(chars).intern();

    chars = "".toCharArray();
    index = 0;
    if (chars.length > index) do {
      keyIndex = index % 5;
      chars[index] = (char)(chars[index] ^ ((keyIndex == 0) ? 114 : (keyIndex == 1) ? 93 : (keyIndex == 2) ? 15 : (keyIndex == 3) ? 120 : 104));
      index++;
    }
    while (chars.length > index);
    strings[4] = new String(chars).intern();

    decodedStrings = strings;
    setKey(KeyConstants.KEY);
  }
}
