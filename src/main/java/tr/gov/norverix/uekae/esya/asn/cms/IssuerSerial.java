/*
 * Holds an issuer given as GeneralNames plus an INTEGER serial number, and converts the pair to
 * and from a BER SEQUENCE. encode writes serialNumber and then issuer, so with a back-filled
 * buffer issuer comes first in the output, and it adds the SEQUENCE header only when explicit.
 * decode resets the fields, takes the SEQUENCE length or the caller's length, and matches issuer
 * and then serialNumber in that order. After them it rejects a further SEQUENCE or INTEGER as out
 * of order. As in the other types here, a nonzero CMSVersion.abortFlag after any component becomes
 * a missing-component error, and the static strings array supplies every label.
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

import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

public class IssuerSerial extends Asn1Type {

    /**
     * Mandatory, and checked only in encode; decode always sets it or throws.
     */
    public GeneralNames issuer;
    public Asn1BigInteger serialNumber;


    /**
     * Starts with both components null, which encode rejects until they are set.
     */
    public IssuerSerial()
    {
        init();
    }
    /**
     * Constructor for sequence with mandatory components.
     */
    public IssuerSerial (GeneralNames p_issuer,
                         Asn1BigInteger p_serialNumber
    )
    {
        // Stored as given, with no null check; a null later makes encode throw
        // Asn1MissingRequiredException.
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
      throws Asn1Exception {

    // serialNumber is checked and written before issuer because the encode buffer grows toward its
    // start. The returned total is this call's bytes only: a 5-byte INTEGER and a 30-byte
    // GeneralNames give 35, or 37 with a 2-byte explicit SEQUENCE header.
    if (serialNumber == null) {
      throw new Asn1MissingRequiredException(strings[6]);
    }

    int _totalLen = serialNumber.encode(_bb, true);

    // abortFlag is shared static state, so a nonzero value set during the component call fails
    // this encode under that component's label.
    if (CMSVersion.abortFlag != 0) {
      throw new Asn1MissingRequiredException(strings[6]);
    }

    if (issuer == null) {
      throw new Asn1MissingRequiredException(strings[5]);
    }

    _totalLen += issuer.encode(_bb, true);

    if (CMSVersion.abortFlag != 0) {
      throw new Asn1MissingRequiredException(strings[5]);
    }

    // With explicit false the caller supplies the surrounding tag and uses the length returned
    // here.
    if (_explicit) {
      _totalLen += _bb.encodeTagAndLength(Asn1Tag.SEQUENCE,
                                          _totalLen);
    }

    return _totalLen;
  }

  @Override
  public void decode(Asn1BerDecodeBuffer _bb, boolean _explicit, int _len)
      throws Asn1Exception, IOException {
    Asn1Tag _tag;
    Asn1BerDecodeContext _dc;
    int seqLen;

    if (_explicit) {
      // Returns the SEQUENCE content length, or -9999 for indefinite form, which the EOC step at
      // the end depends on.
      seqLen = matchTag(_bb, Asn1Tag.SEQUENCE);
    }
    else {
      seqLen = _len;
    }

    // Resetting before reading keeps a failed decode from leaving values from an earlier decode in
    // the fields.
    init();

    // Bounds the element search to seqLen bytes so expired can tell when the SEQUENCE contents are
    // used up.
    _dc = new Asn1BerDecodeContext (_bb, seqLen);

/* Look for elements that have the expected tag.   */
/* Assume they are in the correct order.           */

/* Find the field "issuer". */
    IntHolder lh = new IntHolder();
    // GeneralNames begins with a universal constructed SEQUENCE tag (class 0, form 32, id 16), and
    // its length from lh is handed to GeneralNames.decode.
    if (_dc.matchElemTag ((short)0, (short)32, 16, lh, false))
    {
      issuer = new GeneralNames();
      issuer.decode (_bb, true, lh.value);
      if (CMSVersion.abortFlag != 0) {
        throw new Asn1MissingRequiredException (_bb, strings[1]);
      }
    }
    else {
      throw new Asn1MissingRequiredException (_bb, strings[1]);
    }

/* Find the field "serialNumber". */

    if (_dc.matchElemTag ((short)0, (short)0, 2, lh, false))
    {
      // Matched on universal INTEGER (id 2); if the tag is absent, the missing-element error
      // labelled by strings[0] is raised.
      serialNumber = new Asn1BigInteger();
      serialNumber.decode (_bb, true, lh.value);
      if (CMSVersion.abortFlag != 0) {
        throw new Asn1MissingRequiredException (_bb, strings[0]);
      }
    }
    else {
      throw new Asn1MissingRequiredException (_bb, strings[0]);
    }
        if (!_dc.expired())
        {
/* Another SEQUENCE or INTEGER after the last element is out of order. */
            _tag = _bb.peekTag();

            // Only these two tags raise the order error; a trailing element with any other tag
            // passes this check.
            if (_tag.equals ((short)0, (short)32, 16) ||
              _tag.equals ((short)0, (short)0, 2)
              )
          throw new Asn1SeqOrderException();
        }

        /* -9999 marks an indefinite length */
        if (_explicit && (seqLen == -9999)) {
            // Reads the end-of-contents marker closing an indefinite-length SEQUENCE, so the next
            // value starts at the right place in the buffer.
            matchTag(_bb, Asn1Tag.EOC);
        }
    }


    /**
     * Method for string representation of a IssuerSerial
     * @param str stream to print to.
     * @param elemName name printed before the element.
     * @param level indent level.
     */
    @Override
    public void print(PrintStream str, String elemName, int level)
    {
        try {
             // Writes a header line, then each non-null component indented one level deeper, then
             // an indented blank line; a null component is left out without an error.
             indent(str, level);
            str.println(elemName + strings[4]);
            if (issuer != null)
                issuer.print(str, strings[3], level + 1);
        } catch (Asn1MissingRequiredException _mre) {
            throw _mre;
        }

        try {
            if (serialNumber != null)
                serialNumber.print(str, strings[2], level + 1);
        } catch (Asn1MissingRequiredException _mre) {
            throw _mre;
        }

         indent(str, level);
        str.println("");

    }

    private static final long serialVersionUID = 55L;
     /**
      * Labels by index: 0 and 1 are decode errors for serialNumber and issuer, 2 and 3 are their
      * print labels, 4 follows elemName in the header, and 5 and 6 are encode errors for issuer
      * and serialNumber.
      */
     private static final String[] strings;
     // XOR-decodes each string
     static {
              String encodingKey = CertificateKeys.KEY;
             char[] chars = null;
           String[] strs = new String[7];
        chars = "".toCharArray();
       for (int i = 0, len = chars.length; len > i; i++) {
                          chars[i] = (char) (chars[i] ^ ((i % 5 == 0) ? (char) 2 : (i % 5 == 1) ? (char) 97 : (i % 5 == 2) ? (char) 86 : (i % 5 == 3) ? (char) 56 : (char) 116));
                          }
                  strs[0] = ( new String( chars ) ).intern();
        chars = "".toCharArray();
       for (int i = 0, len = chars.length; len > i; i++) {
                          chars[i] = (char) (chars[i] ^ ((i % 5 == 0) ? (char) 2 : (i % 5 == 1) ? (char) 97 : (i % 5 == 2) ? (char) 86 : (i % 5 == 3) ? (char) 56 : (char) 116));
                          }
                  strs[1] = ( new String( chars ) ).intern();
        chars = "".toCharArray();
       for (int i = 0, len = chars.length; len > i; i++) {
                          chars[i] = (char) (chars[i] ^ ((i % 5 == 0) ? (char) 2 : (i % 5 == 1) ? (char) 97 : (i % 5 == 2) ? (char) 86 : (i % 5 == 3) ? (char) 56 : (char) 116));
                          }
                  strs[2] = ( new String( chars ) ).intern();
        chars = "".toCharArray();
       for (int i = 0, len = chars.length; len > i; i++) {
                          chars[i] = (char) (chars[i] ^ ((i % 5 == 0) ? (char) 2 : (i % 5 == 1) ? (char) 97 : (i % 5 == 2) ? (char) 86 : (i % 5 == 3) ? (char) 56 : (char) 116));
                          }
                  strs[3] = ( new String( chars ) ).intern();
        chars = "".toCharArray();
       for (int i = 0, len = chars.length; len > i; i++) {
                          // XOR is commutative, so putting the key value first here gives the same
                          // characters as the operand order in the other loops.
                          chars[i] = (char) (((i % 5 == 0) ? (char) 2 : (i % 5 == 1) ? (char) 97 : (i % 5 == 2) ? (char) 86 : (i % 5 == 3) ? (char) 56 : (char) 116) ^ chars[i]);
                          }
                  strs[4] = ( new String( chars ) ).intern();
        chars = "".toCharArray();
       for (int i = 0, len = chars.length; len > i; i++) {
                          chars[i] = (char) (((i % 5 == 0) ? (char) 2 : (i % 5 == 1) ? (char) 97 : (i % 5 == 2) ? (char) 86 : (i % 5 == 3) ? (char) 56 : (char) 116) ^ chars[i]);
                          }
                  strs[5] = ( new String( chars ) ).intern();
        chars = "".toCharArray();
       for (int i = 0, len = chars.length; len > i; i++) {
                          chars[i] = (char) (chars[i] ^ ((i % 5 == 0) ? (char) 2 : (i % 5 == 1) ? (char) 97 : (i % 5 == 2) ? (char) 86 : (i % 5 == 3) ? (char) 56 : (char) 116));
                          }
                  strs[6] = ( new String( chars ) ).intern();
                  strings = strs;
                  setKey(encodingKey);
      }
}
