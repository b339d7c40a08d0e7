/*
 * Represents an ASN.1 SEQUENCE of an optional [0] roleAuthority (GeneralNames) and a required [1]
 * roleName (GeneralName), both context-specific constructed tags. decode clears both fields and
 * reads [0] if it is present. It then requires [1], checks each element's consumed length against
 * its declared length, and throws if a further [0] or [1] tag follows. encode writes roleName
 * before roleAuthority and adds the header last, so that in the finished bytes [0] precedes [1].
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

public
class RoleSyntax
  extends Asn1Type {


  private static final long serialVersionUID = 55;
  private static final String [] roleLabels =
    {"",
    "",
    "",
    "",
    ""};
  static {
    setKey (AsnKeys.KEY);
  }

  /**
   * Null means absent; encode then omits the [0] element.
   */
  public GeneralNames roleAuthority;
  /**
   * Required: encode throws Asn1MissingRequiredException when this is null, and decode throws when
   * the [1] tag is not found.
   */
  public GeneralName roleName;


  public RoleSyntax() {
    init();
  }


  public RoleSyntax (GeneralName val2) {
    // roleAuthority stays at its default null, so an encode of this object carries only [1].
    roleName = val2;
  }

  public RoleSyntax (GeneralNames val1, GeneralName val2) {
    roleAuthority = val1;
    roleName = val2;
  }

  public void decode
    (Asn1BerDecodeBuffer binStrm,
     boolean explicitTagging, int implicitLen)
    throws Asn1Exception, java.io.IOException {

    int dataLength = implicitLen;

    if (explicitTagging) {
      try {
        dataLength = matchTag (binStrm, Asn1Tag.SEQUENCE);
      }
      catch (Asn1Exception ex) {throw ex; }
    }

    // Clears earlier values so a roleAuthority from a previous decode does not survive when [0] is
    // absent.
    init();
    Asn1BerDecodeContext context = new Asn1BerDecodeContext (binStrm, dataLength);
    IntHolder elmLen = new IntHolder();

    // [0] context-specific, constructed
    if (context.matchElemTag ((short) 128, (short) 32, 0, elmLen, true)) {

      int startingPos = binStrm.getByteCount();

      roleAuthority = new GeneralNames();
      // false because the [0] tag replaces the GeneralNames' own tag, so only elmLen.value content
      // bytes are read.
      roleAuthority.decode (binStrm, false, elmLen.value);

      int encodedLength = binStrm.getByteCount() - startingPos;

      // For example, a declared length of 20 with 18 bytes consumed throws
      // Asn1InvalidLengthException; an elmLen of -9999 is exempt from this check.
      try {if (encodedLength != elmLen.value && elmLen.value != -9999)
          throw new Asn1InvalidLengthException();
      }
      catch (Asn1Exception ee) {throw ee;
      }

    }

    // [1] context-specific, constructed
    if (context.matchElemTag ((short) 128, (short) 32, 1, elmLen, true)) {

      int startingPos = binStrm.getByteCount();

      roleName = new GeneralName();
      roleName.decode (binStrm, false, elmLen.value);

      int encodedLength = binStrm.getByteCount() - startingPos;

      try {if (encodedLength != elmLen.value && elmLen.value != -9999)
          throw new Asn1InvalidLengthException();
      }
      catch (Asn1Exception ee) {throw ee;
      }

      if (IssuerSerial.checkFlag != 0)
        throw new Asn1MissingRequiredException (binStrm, roleLabels[4]);
      // Leftover content starting with [0] or [1], such as a second roleName, is out of order and
      // throws. Any other tag makes decode return and leaves those bytes unread.
      if (!context.expired()) {
        Asn1Tag tag = binStrm.peekTag();

        if (!tag.equals ((short) 128, (short) 32, 0) && !tag.equals ((short) 128, (short) 32, 1))return;

        throw new Asn1SeqOrderException();
      }
      return;
    }

    try {
      // Reached whenever [1] was not matched, including when [0] was present but roleName was
      // missing.
      throw new Asn1MissingRequiredException (binStrm, roleLabels[4]);
    }
    catch (Asn1Exception ee) {throw ee;
    }
  } // RoleSyntax.decode


  public int encode
    (Asn1BerEncodeBuffer binStrm,
     boolean explicitTagging)
    throws Asn1Exception {

    int totalEncodedLength = 0;

    if (roleName != null) {
      int out__len;

      // The content is encoded without its own tag, and the [1] tag and length are then written
      // around out__len bytes.
      out__len = roleName.encode (binStrm, false);
      totalEncodedLength += out__len;
      totalEncodedLength += binStrm.encodeTagAndLength ((short) 128, (short) 32, 1,
          out__len);
    }
    else
      throw new Asn1MissingRequiredException (roleLabels[3]);

    if (IssuerSerial.checkFlag != 0)
      throw new Asn1MissingRequiredException (roleLabels[3]);

    if (roleAuthority != null) {
      int out__len;

      out__len = roleAuthority.encode (binStrm, false);
      totalEncodedLength += out__len;
      totalEncodedLength += binStrm.encodeTagAndLength ((short) 128, (short) 32, 0,
          out__len);
    }


    // With a 15-byte roleName and no roleAuthority, the [1] header makes 17 bytes and the SEQUENCE
    // header makes 19.
    if (explicitTagging) {
      totalEncodedLength += binStrm.encodeTagAndLength (Asn1Tag.SEQUENCE,
          totalEncodedLength);
    }

    return totalEncodedLength;

  } // RoleSyntax.encode

  /**
   * The no-argument constructor also calls this, so a new object starts with both fields absent.
   */
  public void init() {
    roleAuthority = null;
    roleName = null;
  }

  public void print
    (java.io.PrintStream _ps, String _name, int _indentLevel) {

    indent (_ps, _indentLevel);
    _ps.println (_name + roleLabels[0]);

    // Only fields that are present are printed, each one indent level deeper than the heading.
    if (roleAuthority != null)roleAuthority.print (_ps, roleLabels[2],
      _indentLevel + 1);

    if (roleName != null)roleName.print (_ps, roleLabels[1],
      _indentLevel + 1);
    indent (_ps, _indentLevel);
    _ps.println ("");

    return;
  }





} // RoleSyntax
