/*
 * Holds an ASN.1 SEQUENCE of a required IssuerSerial, an optional GeneralName and an optional
 * ObjectDigestInfo, kept in public fields. encode writes the components last to first and, when
 * explicit, wraps them in a SEQUENCE tag; a null targetCertificate raises
 * Asn1MissingRequiredException. decode clears every field with init and then reads the components
 * in schema order through a context bounded by the element length. Optional components missing
 * from the input stay null.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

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

import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

public class TargetCert extends Asn1Type {

  // Default constructor
  public TargetCert() {
    init();
  }

  /**
   * Leaves targetName and certDigestInfo null, so encode omits them and print skips them.
   */
  public TargetCert
    (IssuerSerial targetCertificate) {
    super ();

    this.targetCertificate = targetCertificate;

  }

  public TargetCert
    (IssuerSerial targetCertificate, GeneralName targetName, ObjectDigestInfo certDigestInfo) {
    super ();

    this.targetCertificate = targetCertificate;
    this.targetName = targetName;
    this.certDigestInfo = certDigestInfo;

  }

  /**
   ** Encodes this sequence using BER; components are written in reverse order.
   **
   ** @param encBuf Buffer to encode into
   ** @param explicit Whether to add the SEQUENCE tag and length
   **/

  @Override
  public int encode
    (Asn1BerEncodeBuffer encBuf, boolean explicit)
    throws Asn1Exception {

    int totalEncodedLen = 0;
    int encodedLen = 0;


    // Components go in last to first, matching the reverse order of the encode buffer, and each
    // null optional one adds 0 bytes. explicit=true makes each component include its own tag.
    encodedLen = certDigestInfo != null ? certDigestInfo.encode (encBuf, true) : 0;
    totalEncodedLen += encodedLen;

                
    encodedLen = targetName != null ? targetName.encode (encBuf, true) : 0;
    totalEncodedLen += encodedLen;

                
    if (targetCertificate != null) {

      encodedLen = targetCertificate.encode (encBuf, true);
      totalEncodedLen += encodedLen;

      if (IssuerSerial.CHECK_FLAG != 0)
        throw new Asn1MissingRequiredException (fieldNames[4]);

    } else
      throw new Asn1MissingRequiredException (fieldNames[4]);

    // With explicit=false the caller supplies the outer tag, as Target does with context tag [2].
    // For example, 40 content bytes return 40 here, or 42 once the two-byte SEQUENCE header (tag
    // plus one length byte) is added.
    if (!explicit) return totalEncodedLen;

    totalEncodedLen += encBuf.encodeTagAndLength (Asn1Tag.SEQUENCE, totalEncodedLen);

    return totalEncodedLen;

  } // encode ()

  /**
   ** Decodes this sequence using BER.
   **
   ** @param decBuf Buffer to decode from
   ** @param explicit Whether the SEQUENCE tag is present
   ** @param elemLen Length of this element
   **/

  @Override
  public void decode
    (Asn1BerDecodeBuffer decBuf, boolean explicit, int elemLen)
    throws Asn1Exception, IOException {

    // When explicit is true, the SEQUENCE tag is consumed here and its length replaces elemLen,
    // whereas Target calls with explicit=false after reading its own tag.
    if (explicit)
      elemLen = matchTag (decBuf, Asn1Tag.SEQUENCE);

    // Clearing first means any optional field absent from this input ends up null instead of
    // keeping a value from an earlier decode on the same object.
    init();

    // The context tracks how much of elemLen remains, which is how matchElemTag and expired() tell
    // that the sequence has ended.
    Asn1BerDecodeContext seqContext = new Asn1BerDecodeContext (decBuf, elemLen);
    IntHolder lenHolder = new IntHolder ();

    // The first component must carry universal constructed tag 16 (SEQUENCE) and is decoded as an
    // IssuerSerial. matchElemTag stores its length in lenHolder.
    if (seqContext.matchElemTag ((short)0, (short)32, 16, lenHolder, false)) {
      targetCertificate = new IssuerSerial ();
      targetCertificate.decode (decBuf, true, lenHolder.value);
      if (IssuerSerial.CHECK_FLAG != 0)
        throw new Asn1MissingRequiredException (decBuf, fieldNames[5]);
    }
    else throw new Asn1MissingRequiredException (decBuf, fieldNames[5]);

    if (!seqContext.expired()) {

      Asn1Tag tag = decBuf.peekTag ();

      // The optional GeneralName is recognised by peeking at context tags [0] through [8], each in
      // the single form listed (0 primitive, 32 constructed). peekTag leaves the tag in place for
      // GeneralName.decode.
      if (

      tag.equals ((short)128, (short)32, 0) ||
      tag.equals ((short)128, (short)0, 1) ||
      tag.equals ((short)128, (short)0, 2) ||
      tag.equals ((short)128, (short)32, 3) ||
      tag.equals ((short)128, (short)32, 4) ||
      tag.equals ((short)128, (short)32, 5) ||

      tag.equals ((short)128, (short)0, 6) ||
      tag.equals ((short)128, (short)0, 7) ||
      tag.equals ((short)128, (short)0, 8)

      ) {

        targetName = new GeneralName ();
        targetName.decode (decBuf, true, lenHolder.value);

      }

    }

    // A further SEQUENCE at this point is taken as certDigestInfo, and if none matches the field
    // stays null.
    if (seqContext.matchElemTag ((short)0, (short)32, 16, lenHolder, false)) {
      certDigestInfo = new ObjectDigestInfo ();
      certDigestInfo.decode (decBuf, true, lenHolder.value);
    }

    // A SEQUENCE still present after both optional slots is out of place and raises
    // Asn1SeqOrderException, while leftover elements with other tags pass this check.
    if (!seqContext.expired()) {

      Asn1Tag tag = decBuf.peekTag ();

      if (

      tag.equals ((short)0, (short)32, 16)

      ) {
        throw new Asn1SeqOrderException ();
      }

    }

  } // decode ()

  @Override
  public void print (PrintStream ps, String name, int indent) {

    indent (ps, indent);
    // Each set component is printed one level deeper under its label from fieldNames, and null
    // components are skipped.
    ps.println (name + fieldNames[1]);


    if (targetCertificate != null)
      targetCertificate.print (ps, fieldNames[2], indent + 1);

    if (targetName != null)
      targetName.print (ps, fieldNames[0], indent + 1);

    if (certDigestInfo != null)
      certDigestInfo.print (ps, fieldNames[3], indent + 1);

    indent (ps, indent);
    ps.println ("");

  } // print ()

  /**
   * Called by the default constructor and at the start of decode, but not by the other two
   * constructors.
   */
  public void init () {
    targetCertificate = null;
    targetName = null;
    certDigestInfo = null;
  }

  // Element definitions
  public IssuerSerial targetCertificate;
  public GeneralName targetName;
  public ObjectDigestInfo certDigestInfo;

  private static final long serialVersionUID = 55L;
  private static final String[] fieldNames;

  static {
    // Entries 0 to 3 are print labels, while entries 4 and 5 are the component names given to the
    // missing-required exceptions in encode and decode.
    String[] names = new String[6];
    names[0] = unscramble ("");
    names[1] = unscramble ("");
    names[2] = unscramble ("");
    names[3] = unscramble ("");
    names[4] = unscramble ("");
    names[5] = unscramble ("");
    fieldNames = names;
  }

  // Undoes the XOR scrambling of a stored field name
  private static String unscramble (String s) {
    // Uses the same position-keyed XOR as Target's helper but with its own constants, and
    // positions 3 and 4 of each cycle of five share one key. An empty input comes back unchanged.
    char[] chars = s.toCharArray();
    int idx = 0;
    if (idx < chars.length) do {
      int key;
      switch (idx % 5) {
      case 0: key = 33; break;
      case 1: key = 18; break;
      case 2: key = 76; break;
      default: key = 66;
      }
      chars[idx] ^= key;
      idx++;
    } while (idx < chars.length);
    return new String(chars).intern();
  }

  static {setKey (AsnKeys.key);}
  
}
