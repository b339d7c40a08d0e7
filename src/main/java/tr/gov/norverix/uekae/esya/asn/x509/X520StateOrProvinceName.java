/*
 * Represents an ASN.1 CHOICE whose value is one of five character-string types: UTF8String,
 * PrintableString, TeletexString (Asn1T61String), UniversalString or BMPString. Every alternative
 * must have a length from 1 to 128. decode reads the tag and length header and picks the
 * alternative by its universal tag number. It then rewinds and lets that string type decode
 * itself, checks the size, and stores the result with setElement. encode goes the other way by
 * switching on choiceID, and both paths read the static AlgorithmIdentifier.skipChecks flag on
 * each call. The error texts, element names and print suffix come from nameTable, which the static
 * initializer fills once when the class loads.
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
 * The chosen alternative is held in the inherited choiceID and element fields. decode, the
 * two-argument constructor and the set_ methods fill them, and encode, getElemName and print read
 * them.
 */
public class X520StateOrProvinceName extends Asn1Choice {
  /**
   * Choice ids passed to setElement and matched by the switches in encode and getElemName; the
   * values run from 1 to 5 with no gaps.
   */
  public static final byte _UTF8STRING = 1;
  public static final byte _PRINTABLESTRING = 2;
  public static final byte _TELETEXSTRING = 3;
  public static final byte _UNIVERSALSTRING = 4;
  public static final byte _BMPSTRING = 5;
  private static final long serialVersionUID = 55L;
  /**
   * Holds 17 entries, and each index is used. Index 0 is the fallback element name and 1–5 are the
   * element names. 6–10 are the encode size-error texts, 11 is the print suffix and 12–16 are the
   * decode size-error texts.
   */
  private static final String nameTable[];

  // XOR-decodes the string table
  static {
    // Every slot is filled here first and published to nameTable only at the end, so the field is
    // never seen half-built.
    String local[] = new String[17];
        // Each block copies one literal into a char array and XORs each char with a key picked by
        // its index mod 5. Index mod 5 equal to 0 uses 60, 1 uses 63, 2 uses 61 and 3 uses 75; any
        // other index uses 125.
        char[] charX = "".toCharArray();
        int lenX = charX.length;
        int mX=0;
        // The guard skips the loop entirely for a zero-length array, so no index is touched.
        if (lenX > mX) {
            for (; ; ) {
                int wX = mX;
                do {
                    charX[mX] = (char) (charX[mX] ^ ((wX % 5 != 0) ? ((wX % 5 != 1) ? ((wX % 5 != 2) ? ((wX % 5 != 3) ? 125 : 75) : 61) : 63) : 60));
                    wX = wX + 1;
                    // Inside the guard lenX is nonzero, so the do-loop always leaves after one
                    // char. The outer loop then moves mX to wX. For a length of 3 this visits
                    // indices 0, 1 and 2 with keys 60, 63 and 61, and stops once mX reaches 3.
                    if (lenX != 0) {
                        break;
                    }
                    mX = lenX;
                } while (wX <= lenX);
                mX = wX;
                if (lenX <= mX) {
                    break;
                }
            }
        }
        // The intern call makes equal entries share one String instance.
        local[0] = new String(charX).intern();
        charX = "".toCharArray();
        lenX = charX.length;
        mX=0;
        if (lenX > mX) {
            for (; ; ) {
                int wX = mX;
                do {
                    charX[mX] = (char) (charX[mX] ^ ((wX % 5 != 0) ? ((wX % 5 != 1) ? ((wX % 5 != 2) ? ((wX % 5 != 3) ? 125 : 75) : 61) : 63) : 60));
                    wX = wX + 1;
                    if (lenX != 0) {
                        break;
                    }
                    mX = lenX;
                } while (wX <= lenX);
                mX = wX;
                if (lenX <= mX) {
                    break;
                }
            }
        }
        // Same scheme as the block above; only the slot written differs.
        local[1] = new String(charX).intern();
        charX = "".toCharArray();
        lenX = charX.length;
        mX=0;
        if (lenX > mX) {
            for (; ; ) {
                int wX = mX;
                do {
                    charX[mX] = (char) (charX[mX] ^ ((wX % 5 != 0) ? ((wX % 5 != 1) ? ((wX % 5 != 2) ? ((wX % 5 != 3) ? 125 : 75) : 61) : 63) : 60));
                    wX = wX + 1;
                    if (lenX != 0) {
                        break;
                    }
                    mX = lenX;
                } while (wX <= lenX);
                mX = wX;
                if (lenX <= mX) {
                    break;
                }
            }
        }
        local[2] = new String(charX).intern();
        charX = "".toCharArray();
        lenX = charX.length;
        mX=0;
        if (lenX > mX) {
            for (; ; ) {
                int wX = mX;
                do {
                    charX[mX] = (char) (charX[mX] ^ ((wX % 5 != 0) ? ((wX % 5 != 1) ? ((wX % 5 != 2) ? ((wX % 5 != 3) ? 125 : 75) : 61) : 63) : 60));
                    wX = wX + 1;
                    if (lenX != 0) {
                        break;
                    }
                    mX = lenX;
                } while (wX <= lenX);
                mX = wX;
                if (lenX <= mX) {
                    break;
                }
            }
        }
        local[3] = new String(charX).intern();
        charX = "".toCharArray();
        lenX = charX.length;
        mX=0;
        if (lenX > mX) {
            for (; ; ) {
                int wX = mX;
                do {
                    charX[mX] = (char) (charX[mX] ^ ((wX % 5 != 0) ? ((wX % 5 != 1) ? ((wX % 5 != 2) ? ((wX % 5 != 3) ? 125 : 75) : 61) : 63) : 60));
                    wX = wX + 1;
                    if (lenX != 0) {
                        break;
                    }
                    mX = lenX;
                } while (wX <= lenX);
                mX = wX;
                if (lenX <= mX) {
                    break;
                }
            }
        }
        local[4] = new String(charX).intern();
        charX = "".toCharArray();
        lenX = charX.length;
        mX=0;
        if (lenX > mX) {
            for (; ; ) {
                int wX = mX;
                do {
                    charX[mX] = (char) (charX[mX] ^ ((wX % 5 != 0) ? ((wX % 5 != 1) ? ((wX % 5 != 2) ? ((wX % 5 != 3) ? 125 : 75) : 61) : 63) : 60));
                    wX = wX + 1;
                    if (lenX != 0) {
                        break;
                    }
                    mX = lenX;
                } while (wX <= lenX);
                mX = wX;
                if (lenX <= mX) {
                    break;
                }
            }
        }
        local[5] = new String(charX).intern();
        charX = "".toCharArray();
        lenX = charX.length;
        mX=0;
        if (lenX > mX) {
            for (; ; ) {
                int wX = mX;
                do {
                    charX[mX] = (char) (charX[mX] ^ ((wX % 5 != 0) ? ((wX % 5 != 1) ? ((wX % 5 != 2) ? ((wX % 5 != 3) ? 125 : 75) : 61) : 63) : 60));
                    wX = wX + 1;
                    if (lenX != 0) {
                        break;
                    }
                    mX = lenX;
                } while (wX <= lenX);
                mX = wX;
                if (lenX <= mX) {
                    break;
                }
            }
        }
        local[6] = new String(charX).intern();
        charX = "".toCharArray();
        lenX = charX.length;
        mX=0;
        if (lenX > mX) {
            for (; ; ) {
                int wX = mX;
                do {
                    charX[mX] = (char) (charX[mX] ^ ((wX % 5 != 0) ? ((wX % 5 != 1) ? ((wX % 5 != 2) ? ((wX % 5 != 3) ? 125 : 75) : 61) : 63) : 60));
                    wX = wX + 1;
                    if (lenX != 0) {
                        break;
                    }
                    mX = lenX;
                } while (wX <= lenX);
                mX = wX;
                if (lenX <= mX) {
                    break;
                }
            }
        }
        local[7] = new String(charX).intern();
        charX = "".toCharArray();
        lenX = charX.length;
        mX=0;
        if (lenX > mX) {
            for (; ; ) {
                int wX = mX;
                do {
                    charX[mX] = (char) (charX[mX] ^ ((wX % 5 != 0) ? ((wX % 5 != 1) ? ((wX % 5 != 2) ? ((wX % 5 != 3) ? 125 : 75) : 61) : 63) : 60));
                    wX = wX + 1;
                    if (lenX != 0) {
                        break;
                    }
                    mX = lenX;
                } while (wX <= lenX);
                mX = wX;
                if (lenX <= mX) {
                    break;
                }
            }
        }
        local[8] = new String(charX).intern();
        charX = "".toCharArray();
        lenX = charX.length;
        mX=0;
        if (lenX > mX) {
            for (; ; ) {
                int wX = mX;
                do {
                    charX[mX] = (char) (charX[mX] ^ ((wX % 5 != 0) ? ((wX % 5 != 1) ? ((wX % 5 != 2) ? ((wX % 5 != 3) ? 125 : 75) : 61) : 63) : 60));
                    wX = wX + 1;
                    if (lenX != 0) {
                        break;
                    }
                    mX = lenX;
                } while (wX <= lenX);
                mX = wX;
                if (lenX <= mX) {
                    break;
                }
            }
        }
        local[9] = new String(charX).intern();
        charX = "".toCharArray();
        lenX = charX.length;
        mX=0;
        if (lenX > mX) {
            for (; ; ) {
                int wX = mX;
                do {
                    charX[mX] = (char) (charX[mX] ^ ((wX % 5 != 0) ? ((wX % 5 != 1) ? ((wX % 5 != 2) ? ((wX % 5 != 3) ? 125 : 75) : 61) : 63) : 60));
                    wX = wX + 1;
                    if (lenX != 0) {
                        break;
                    }
                    mX = lenX;
                } while (wX <= lenX);
                mX = wX;
                if (lenX <= mX) {
                    break;
                }
            }
        }
        local[10] = new String(charX).intern();
        charX = "".toCharArray();
        lenX = charX.length;
        mX=0;
        if (lenX > mX) {
            for (; ; ) {
                int wX = mX;
                do {
                    charX[mX] = (char) (charX[mX] ^ ((wX % 5 != 0) ? ((wX % 5 != 1) ? ((wX % 5 != 2) ? ((wX % 5 != 3) ? 125 : 75) : 61) : 63) : 60));
                    wX = wX + 1;
                    if (lenX != 0) {
                        break;
                    }
                    mX = lenX;
                } while (wX <= lenX);
                mX = wX;
                if (lenX <= mX) {
                    break;
                }
            }
        }
        local[11] = new String(charX).intern();
        charX = "".toCharArray();
        lenX = charX.length;
        mX=0;
        if (lenX > mX) {
            for (; ; ) {
                int wX = mX;
                do {
                    charX[mX] = (char) (charX[mX] ^ ((wX % 5 != 0) ? ((wX % 5 != 1) ? ((wX % 5 != 2) ? ((wX % 5 != 3) ? 125 : 75) : 61) : 63) : 60));
                    wX = wX + 1;
                    if (lenX != 0) {
                        break;
                    }
                    mX = lenX;
                } while (wX <= lenX);
                mX = wX;
                if (lenX <= mX) {
                    break;
                }
            }
        }
        local[12] = new String(charX).intern();
        charX = "".toCharArray();
        lenX = charX.length;
        mX=0;
        if (lenX > mX) {
            for (; ; ) {
                int wX = mX;
                do {
                    charX[mX] = (char) (charX[mX] ^ ((wX % 5 != 0) ? ((wX % 5 != 1) ? ((wX % 5 != 2) ? ((wX % 5 != 3) ? 125 : 75) : 61) : 63) : 60));
                    wX = wX + 1;
                    if (lenX != 0) {
                        break;
                    }
                    mX = lenX;
                } while (wX <= lenX);
                mX = wX;
                if (lenX <= mX) {
                    break;
                }
            }
        }
        local[13] = new String(charX).intern();
        charX = "".toCharArray();
        lenX = charX.length;
        mX=0;
        if (lenX > mX) {
            for (; ; ) {
                int wX = mX;
                do {
                    // The extra parentheses do not change the result; the XOR and the cast are the
                    // same as in the earlier blocks.
                    charX[mX] = (char) ((charX[mX] ^ ((wX % 5 != 0) ? ((wX % 5 != 1) ? ((wX % 5 != 2) ? ((wX % 5 != 3) ? 125 : 75) : 61) : 63) : 60)));
                    wX = wX + 1;
                    if (lenX != 0) {
                        break;
                    }
                    mX = lenX;
                } while (wX <= lenX);
                mX = wX;
                if (lenX <= mX) {
                    break;
                }
            }
        }
        local[14] = new String(charX).intern();
        charX = "".toCharArray();
        lenX = charX.length;
        mX=0;
        if (lenX > mX) {
            for (; ; ) {
                int wX = mX;
                do {
                    charX[mX] = (char) ((charX[mX] ^ ((wX % 5 != 0) ? ((wX % 5 != 1) ? ((wX % 5 != 2) ? ((wX % 5 != 3) ? 125 : 75) : 61) : 63) : 60)));
                    wX = wX + 1;
                    if (lenX != 0) {
                        break;
                    }
                    mX = lenX;
                } while (wX <= lenX);
                mX = wX;
                if (lenX <= mX) {
                    break;
                }
            }
        }
        local[15] = new String(charX).intern();
        charX = "".toCharArray();
        lenX = charX.length;
        mX=0;
        if (lenX > mX) {
            for (; ; ) {
                int wX = mX;
                do {
                    charX[mX] = (char) ((charX[mX] ^ ((wX % 5 != 0) ? ((wX % 5 != 1) ? ((wX % 5 != 2) ? ((wX % 5 != 3) ? 125 : 75) : 61) : 63) : 60)));
                    wX = wX + 1;
                    if (lenX != 0) {
                        break;
                    }
                    mX = lenX;
                } while (wX <= lenX);
                mX = wX;
                if (lenX <= mX) {
                    break;
                }
            }
        }
        local[16] = new String(charX).intern();
    // Assigned only after all 17 slots are set.
    nameTable = local;

    // Runs once at class load, after the table is built.
    setKey(KeyConstants.key);
  }

  /**
   * No alternative is chosen yet; decode or a set_ method must run before encode.
   */
  public X520StateOrProvinceName() {
  }

  /**
   * The id must match the runtime type of value, for example 1 with an Asn1UTF8String. Otherwise
   * the cast in encode throws ClassCastException.
   */
  public X520StateOrProvinceName(byte id, Asn1Type value) {
    setElement(id, value);
  }

  @Override
  public void decode(Asn1BerDecodeBuffer decodeBuffer, boolean explicit, int tlen)
      throws Asn1Exception, IOException {
    // Read once, so one call sees a single flag value even if the field changes meanwhile.
    boolean skipChecks = AlgorithmIdentifier.skipChecks;
    Asn1Tag tag = new Asn1Tag();

    // Marks the start of the header so that each alternative can reset to it and decode its own
    // tag, because it is called with explicit set to true.
    decodeBuffer.mark(8);

    // len is the content length from the header. The value -9999 is exempted from the length check
    // at the end.
    int len = decodeBuffer.decodeTagAndLength(tag);
    // This count is taken after the header and compared with the count after decoding to measure
    // the bytes consumed.
    int startCount = decodeBuffer.getByteCount();

    Asn1UTF8String v1;
    Asn1PrintableString v2;
    Asn1T61String v3;
    Asn1UniversalString v4;
    Asn1BMPString v5;

    decoded:
    {
      // Universal class, primitive form, tag 12, which is the UTF8String tag. The later tests use
      // 19, 20, 28 and 30 for PrintableString, T61String, UniversalString and BMPString.
      if (tag.equals((short) 0, (short) 0, 12)) {
        decodeBuffer.reset();
        v1 = new Asn1UTF8String();
        v1.decode(decodeBuffer, true, len);
        // The limits are inclusive, so a length of 1 or 128 passes and a length of 0 or 129 throws
        // with that length.
        if ((v1.getLength() < 1) || (v1.getLength() > 128)) {

          throw new Asn1ConsVioException(nameTable[13], v1.getLength());
        }

        // Records choice id 1 and the decoded value together.
        setElement(1, v1);
        // With checks on, this leaves the block and skips the remaining tag tests.
        if (!skipChecks)
          break decoded;
      }

      if (tag.equals((short) 0, (short) 0, 19)) {
        decodeBuffer.reset();
        v2 = new Asn1PrintableString();
        v2.decode(decodeBuffer, true, len);
        if ((v2.getLength() < 1) || (v2.getLength() > 128)) {

          throw new Asn1ConsVioException(nameTable[16], v2.getLength());
        }

        setElement(2, v2);
        if (!skipChecks)
          break decoded;
      }

      if (tag.equals((short) 0, (short) 0, 20)) {
        decodeBuffer.reset();
        v3 = new Asn1T61String();
        v3.decode(decodeBuffer, true, len);
        if ((v3.getLength() < 1) || (v3.getLength() > 128)) {

          throw new Asn1ConsVioException(nameTable[12], v3.getLength());
        }

        setElement(3, v3);
        if (!skipChecks)
          break decoded;
      }

      if (tag.equals((short) 0, (short) 0, 28)) {
        decodeBuffer.reset();
        v4 = new Asn1UniversalString();
        v4.decode(decodeBuffer, true, len);
        if ((v4.getLength() < 1) || (v4.getLength() > 128)) {

          throw new Asn1ConsVioException(nameTable[14], v4.getLength());
        }

        setElement(4, v4);
        if (!skipChecks)
          break decoded;
      }

      if (tag.equals((short) 0, (short) 0, 30)) {
        decodeBuffer.reset();
        v5 = new Asn1BMPString();
        v5.decode(decodeBuffer, true, len);
        if ((v5.getLength() < 1) || (v5.getLength() > 128)) {

          throw new Asn1ConsVioException(nameTable[15], v5.getLength());
        }

        setElement(5, v5);
        if (!skipChecks) {
          break decoded;
        }
      }

      // Reached when the tag is none of the five universal string tags.
      throw new Asn1InvalidChoiceOptionException(decodeBuffer, tag);
    }

    // Counts the bytes consumed since the header was read.
    int bytesDecoded = decodeBuffer.getByteCount() - startCount;

    // A difference means the header's length disagrees with what the alternative actually read.
    if ((len != -9999) && (len != bytesDecoded))
      throw new Asn1InvalidLengthException();
  }

  @Override
  public int encode(Asn1BerEncodeBuffer encodeBuffer, boolean explicit)
      throws Asn1Exception {
    // Read once per call, as in decode.
    boolean skipChecks = AlgorithmIdentifier.skipChecks;
    int size = 0;

    // each case falls through to the next one when skipChecks is set
    switch (this.choiceID) {
      // The cast holds when the element was set through set_utf8String, decode, or the constructor
      // with id 1.
      case 1:
        Asn1UTF8String v1 = (Asn1UTF8String)getElement();
        // The size is checked before anything is written, so an out-of-range value throws without
        // touching encodeBuffer.
        if ((v1.getLength() < 1) || (v1.getLength() > 128)) {

          throw new Asn1ConsVioException(nameTable[10], v1.getLength());
        }

        // With explicit true, the universal tag and length are written too, and size adds the byte
        // count returned.
        size += v1.encode(encodeBuffer, true);
        if (!skipChecks)
          return size;
      // Same steps as case 1, using PrintableString and its own error text.
      case 2:
        Asn1PrintableString v2 = (Asn1PrintableString)getElement();
        if ((v2.getLength() < 1) || (v2.getLength() > 128)) {

          throw new Asn1ConsVioException(nameTable[8], v2.getLength());
        }

        size += v2.encode(encodeBuffer, true);
        if (!skipChecks)
          return size;
      // Same steps for T61String.
      case 3:
        Asn1T61String v3 = (Asn1T61String)getElement();
        if ((v3.getLength() < 1) || (v3.getLength() > 128)) {

          throw new Asn1ConsVioException(nameTable[9], v3.getLength());
        }

        size += v3.encode(encodeBuffer, true);
        if (!skipChecks)
          return size;
      // Same steps for UniversalString.
      case 4:
        Asn1UniversalString v4 = (Asn1UniversalString)getElement();
        if ((v4.getLength() < 1) || (v4.getLength() > 128)) {

          throw new Asn1ConsVioException(nameTable[7], v4.getLength());
        }

        size += v4.encode(encodeBuffer, true);
        if (!skipChecks)
          return size;
      // Same steps for BMPString, the last alternative.
      case 5:
        Asn1BMPString v5 = (Asn1BMPString)getElement();
        if ((v5.getLength() < 1) || (v5.getLength() > 128)) {

          throw new Asn1ConsVioException(nameTable[6], v5.getLength());
        }

        size += v5.encode(encodeBuffer, true);
        if (!skipChecks) {
          return size;
        }
      default:
        // Thrown for any choiceID outside 1–5.
        throw new Asn1InvalidChoiceOptionException();
    }
  }

  @Override
  public String getElemName() {
    // The mapping to table slots is not in order: ids 1, 2, 3, 4 and 5 map to slots 2, 1, 5, 3 and
    // 4, and any other id maps to slot 0.
    switch (this.choiceID) {
      case 1:
        return nameTable[2];
      case 2:
        return nameTable[1];
      case 3:
        return nameTable[5];
      case 4:
        return nameTable[3];
      case 5:
        return nameTable[4];
    }
    return nameTable[0];
  }

  @Override
  public void print(PrintStream ps, String elemName, int nspace)
  {
    indent(ps, nspace);
    // Prints the caller's name followed by the shared suffix from slot 11.
    ps.println(elemName + nameTable[11]);

    // With no element set, only the header line and the closing line are printed. Otherwise the
    // child is printed one level deeper under the name from getElemName.
    if (this.element != null)
      this.element.print(ps, getElemName(), nspace + 1);
    indent(ps, nspace);
    // Follows the indent above, so the closing line carries the same indentation as the header.
    ps.println("");
  }

  /**
   * Each setter stores its value with the matching choice id and replaces any alternative set
   * before. This one uses id 5, BMPString.
   */
  public void set_bmpString(Asn1BMPString v)
  {
    setElement(5, v);
  }

  public void set_printableString(Asn1PrintableString v)
  {
    // Id 2, the PrintableString alternative.
    setElement(2, v);
  }

  public void set_teletexString(Asn1T61String v)
  {
    // Id 3; teletex values use Asn1T61String.
    setElement(3, v);
  }

  public void set_universalString(Asn1UniversalString v)
  {
    // Id 4, the UniversalString alternative.
    setElement(4, v);
  }

  public void set_utf8String(Asn1UTF8String v)
  {
    // Id 1, the UTF8String alternative.
    setElement(1, v);
  }
}
