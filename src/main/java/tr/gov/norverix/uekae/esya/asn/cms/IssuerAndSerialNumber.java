/*
 * Holds an issuer Name and an INTEGER serial number, and converts the pair to and from a BER
 * SEQUENCE. encode writes serialNumber first and issuer second, then adds the SEQUENCE header when
 * explicit, and adds up the byte counts it returns. decode clears the fields and then either
 * matches the SEQUENCE header or uses the length the caller gives. It reads issuer and then
 * serialNumber in that fixed order and rejects a second INTEGER after them. Both directions check
 * the static CMSVersion.abortFlag after each component and turn a nonzero value into a
 * missing-component error, and the strings array gives the labels for errors and printing.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.Name;

public class IssuerAndSerialNumber extends Asn1Type {

    /**
     * Both components are mandatory, and a null in either is only caught when encode runs.
     */
    public Name issuer;
    public Asn1BigInteger serialNumber;


    /**
     * Leaves both components null, so they must be assigned or filled by decode before encode can
     * succeed.
     */
    public IssuerAndSerialNumber()
    {
        init();
    }
    /**
     * Constructor for sequence with mandatory components.
     */
    public IssuerAndSerialNumber (Name p_issuer,
                                  Asn1BigInteger p_serialNumber
    )
    {
        // The arguments are stored without a null check, so a null here only shows up later as
        // Asn1MissingRequiredException from encode.
        issuer = p_issuer;
        serialNumber = p_serialNumber;

    }

    public void init()
    {
        issuer = null;
        serialNumber = null;

    }

    @Override
    public int encode(Asn1BerEncodeBuffer _bb, boolean _explicit)
                throws Asn1Exception  {

        // The components are encoded last-to-first, so the buffer, which fills from its end, gets
        // issuer ahead of serialNumber. The result counts only bytes written by this call: a
        // 3-byte INTEGER plus a 40-byte Name gives 43, or 45 once a 2-byte SEQUENCE header is
        // added.
        if (serialNumber == null)
            throw new Asn1MissingRequiredException(strings[5]);

        int _totalLen = serialNumber.encode(_bb, true);

        // A nonzero abortFlag after the component call is reported as that component missing, with
        // the same label as the null check just before it.
        if (CMSVersion.abortFlag != 0)
            throw new Asn1MissingRequiredException(strings[5]);

        if (issuer == null)
            throw new Asn1MissingRequiredException(strings[6]);

        _totalLen += issuer.encode(_bb, true);

        if (CMSVersion.abortFlag != 0)
            throw new Asn1MissingRequiredException(strings[6]);

        // When not explicit, the caller puts its own tag around the length returned here.
        if (_explicit )
            _totalLen += _bb.encodeTagAndLength(Asn1Tag.SEQUENCE,
                                                _totalLen);

        return _totalLen;
    }

  @Override
  public void decode(Asn1BerDecodeBuffer _bb, boolean _explicit, int _len)
      throws Asn1Exception, IOException {
    Asn1Tag _tag;
    Asn1BerDecodeContext _dc;
    int seqLen;

    if (_explicit) {
      // matchTag reads the SEQUENCE tag and length and returns the content length, which is the
      // -9999 indefinite marker checked at the end of decode.
      seqLen = matchTag(_bb, Asn1Tag.SEQUENCE);
    }
    else {
      seqLen = _len;
    }

    // Clearing first means a decode that fails partway leaves unread components null instead of
    // values from an earlier decode.
    init();

    // The context limits element matching to seqLen bytes, so matchElemTag and expired apply only
    // within this SEQUENCE.
    _dc = new Asn1BerDecodeContext (_bb, seqLen);

/* Look for elements that have the expected tag.   */
/* Assume they are in the correct order.           */

/* Find the field "issuer". */
    IntHolder lh = new IntHolder();
    // Class 0, form 32, id 16 is a universal constructed SEQUENCE, the outer tag of Name, and lh
    // receives the element length that is passed on to Name.decode.
    if (_dc.matchElemTag ((short)0, (short)32, 16, lh, false))
    {
      issuer = new Name();
      issuer.decode (_bb, true, lh.value);
      if (CMSVersion.abortFlag != 0) {
        throw new Asn1MissingRequiredException (_bb, strings[4]);
      }
    }
    else {
      throw new Asn1MissingRequiredException (_bb, strings[4]);
    }

/* Find the field "serialNumber". */

    if (_dc.matchElemTag ((short)0, (short)0, 2, lh, false))
    {
      // Universal primitive tag 2 is INTEGER, and a serial number that is absent or out of place
      // raises the error labelled by strings[3].
      serialNumber = new Asn1BigInteger();
      serialNumber.decode (_bb, true, lh.value);
      if (CMSVersion.abortFlag != 0) {
        throw new Asn1MissingRequiredException (_bb, strings[3]);
      }
    }
    else {
      throw new Asn1MissingRequiredException (_bb, strings[3]);
    }
    if (!_dc.expired())
    {
/* Another INTEGER after the last element is out of order. */
      _tag = _bb.peekTag();
      if (_tag.equals ((short)0, (short)0, 2)
      ) {
        throw new Asn1SeqOrderException();
      }
    }

    /* -9999 marks an indefinite length */
    if (_explicit && (seqLen == -9999)) {
      // Consumes the end-of-contents octets of an indefinite-length SEQUENCE, so the buffer sits
      // just past this value for whatever decodes next.
      matchTag(_bb, Asn1Tag.EOC);
    }

  }


    /**
     * Method for string representation of a IssuerAndSerialNumber
     * @param str stream to print to.
     * @param elemName name printed before the element.
     * @param level indent level.
     */
    @Override
    public void print(PrintStream str, String elemName, int level)
    {
        try {
             // Prints a header line, then each non-null component one level deeper, then an
             // indented blank line, and it skips null components without an error.
             indent(str, level);
            str.println(elemName + strings[2]);
            if (issuer != null)
                issuer.print(str, strings[1], level + 1);
        } catch (Asn1MissingRequiredException _mre) {
            throw _mre;
        }

        try {
            if (serialNumber != null)
                serialNumber.print(str, strings[0], level + 1);
        } catch (Asn1MissingRequiredException _mre) {
            throw _mre;
        }

         indent(str, level);
        str.println("");

    }

    private static final long serialVersionUID = 55L;
     /**
      * Labels by index: 0 and 1 name serialNumber and issuer when printing, 2 follows elemName in
      * the header, 3 and 4 label decode errors for serialNumber and issuer, and 5 and 6 label
      * encode errors for serialNumber and issuer.
      */
     private static final String[] strings;
     // XOR-decodes each string
     static {
              String encodingKey = CertificateKeys.KEY;
             char[] chars = null;
           String[] strs = new String[7];
        chars = "".toCharArray();
       for (int i = 0, len = chars.length; len > i; i++) {
                          chars[i] = (char) (chars[i] ^ ((i % 5 == 0) ? (char) 5 : (i % 5 == 1) ? (char) 24 : (i % 5 == 2) ? (char) 20 : (i % 5 == 3) ? (char) 10 : (char) 77));
                          }
                  strs[0] = ( new String( chars ) ).intern();
        chars = "".toCharArray();
       for (int i = 0, len = chars.length; len > i; i++) {
                          chars[i] = (char) (chars[i] ^ ((i % 5 == 0) ? (char) 5 : (i % 5 == 1) ? (char) 24 : (i % 5 == 2) ? (char) 20 : (i % 5 == 3) ? (char) 10 : (char) 77));
                          }
                  strs[1] = ( new String( chars ) ).intern();
        chars = "".toCharArray();
       for (int i = 0, len = chars.length; len > i; i++) {
                          chars[i] = (char) (chars[i] ^ ((i % 5 == 0) ? (char) 5 : (i % 5 == 1) ? (char) 24 : (i % 5 == 2) ? (char) 20 : (i % 5 == 3) ? (char) 10 : (char) 77));
                          }
                  strs[2] = ( new String( chars ) ).intern();
        chars = "".toCharArray();
       for (int i = 0, len = chars.length; len > i; i++) {
                          chars[i] = (char) (chars[i] ^ ((i % 5 == 0) ? (char) 5 : (i % 5 == 1) ? (char) 24 : (i % 5 == 2) ? (char) 20 : (i % 5 == 3) ? (char) 10 : (char) 77));
                          }
                  strs[3] = ( new String( chars ) ).intern();
        chars = "".toCharArray();
       for (int i = 0, len = chars.length; len > i; i++) {
                          chars[i] = (char) (chars[i] ^ ((i % 5 == 0) ? (char) 5 : (i % 5 == 1) ? (char) 24 : (i % 5 == 2) ? (char) 20 : (i % 5 == 3) ? (char) 10 : (char) 77));
                          }
                  strs[4] = ( new String( chars ) ).intern();
        chars = "".toCharArray();
       for (int i = 0, len = chars.length; len > i; i++) {
                          chars[i] = (char) (chars[i] ^ ((i % 5 == 0) ? (char) 5 : (i % 5 == 1) ? (char) 24 : (i % 5 == 2) ? (char) 20 : (i % 5 == 3) ? (char) 10 : (char) 77));
                          }
                  strs[5] = ( new String( chars ) ).intern();
        chars = "".toCharArray();
       for (int i = 0, len = chars.length; len > i; i++) {
                          chars[i] = (char) (chars[i] ^ ((i % 5 == 0) ? (char) 5 : (i % 5 == 1) ? (char) 24 : (i % 5 == 2) ? (char) 20 : (i % 5 == 3) ? (char) 10 : (char) 77));
                          }
                  strs[6] = ( new String( chars ) ).intern();
                  strings = strs;
                  setKey(encodingKey);
      }
}
