/*
 * Models an ASN.1 ENUMERATED value with three legal numbers, 0, 1 and 2, each backed by one shared
 * instance. The factory methods and valueOf hand out those shared objects, and valueOf is also how
 * the nested DECODER turns a decoded integer into a value. Any number other than 0, 1 or 2 raises
 * Asn1InvalidEnumException. valueOf does this while decoding, and encode does it before any bytes
 * are written.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecoder;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Enumerated;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidEnumException;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;

public
class ObjectDigestInfo_digestedObjectType
  extends Asn1Enumerated {


  /**
   * These are the ASN.1 enumeration numbers. valueOf, encode and toString all switch on exactly
   * these three.
   */
  public static final int _PUBLICKEY = 0;
  public static final int _PUBLICKEYCERT = 1;
  public static final int _OTHEROBJECTTYPES = 2;
  private static final long serialVersionUID = 55;
  private static final String [] enumLabels =
    {"",
    "",
    "",
    "",
    ""};
  static {
    setKey (AsnKeys.KEY);
  }

  /**
   * One shared instance per number, so an object obtained through a factory method or valueOf for
   * a given number is always the same object.
   */
  protected static final ObjectDigestInfo_digestedObjectType _publicKey =
    new ObjectDigestInfo_digestedObjectType (_PUBLICKEY);
  protected static final ObjectDigestInfo_digestedObjectType _publicKeyCert =
    new ObjectDigestInfo_digestedObjectType (_PUBLICKEYCERT);
  protected static final ObjectDigestInfo_digestedObjectType _otherObjectTypes =
    new ObjectDigestInfo_digestedObjectType (_OTHEROBJECTTYPES);


  /**
   * Protected, and it does no range check of its own; an out-of-range value would only be rejected
   * later by encode.
   */
  protected ObjectDigestInfo_digestedObjectType (int val) {
    super (val);
  }


  /**
   *  Return an ObjectDigestInfo_digestedObjectType containing the
   *  OTHEROBJECTTYPES value.
   */
  public static ObjectDigestInfo_digestedObjectType otherObjectTypes() {
    return _otherObjectTypes;
  }

  /**
   *  Return an ObjectDigestInfo_digestedObjectType containing the
   *  PUBLICKEY value.
   */
  public static ObjectDigestInfo_digestedObjectType publicKey() {
    return _publicKey;
  }

  /**
   *  Return an ObjectDigestInfo_digestedObjectType containing the
   *  PUBLICKEYCERT value.
   */
  public static ObjectDigestInfo_digestedObjectType publicKeyCert() {
    return _publicKeyCert;
  }

  /**
   *  Return an ObjectDigestInfo_digestedObjectType instance
   *  corresponding to the ASN.1 int value given as an argument.<br>
   *
   */
  public static ObjectDigestInfo_digestedObjectType valueOf (int val)
    throws Asn1InvalidEnumException {

    // For example, valueOf(1) returns the publicKeyCert() instance, while valueOf(3) falls to
    // default and throws.
    switch (val){
      case _PUBLICKEY:
	return publicKey();
      case _PUBLICKEYCERT:
	return publicKeyCert();
      case _OTHEROBJECTTYPES:
	return otherObjectTypes();
      default:
	break;
    }
    throw new Asn1InvalidEnumException
      (val);
  }


  public int encode
    (Asn1BerEncodeBuffer enCoder,
     boolean explicitTagging)
    throws Asn1Exception {

    try {
      // The nested tests let only 0, 1 and 2 through. A value such as 5 throws before super.encode
      // can touch the buffer.
      if (value != _PUBLICKEY) {
	if (value != _PUBLICKEYCERT) {
	  if (value != _OTHEROBJECTTYPES)
	    throw new Asn1InvalidEnumException (value);
	}
      }
    } catch (Asn1Exception ee) {
      throw ee;
    }

    return super.encode (enCoder, explicitTagging);
  }  // end of ObjectDigestInfo_digestedObjectType.encode()


  public static final Decoder DECODER = new Decoder();
  public static class Decoder implements Asn1BerDecoder {
    public Asn1Type decode (Asn1BerDecodeBuffer binStrm, boolean explicitTagging,
			    int len)
      throws Asn1Exception, IOException
    {
      // decodeEnumValue reads the integer content, and valueOf maps it to a shared instance or
      // rejects it.
      return ObjectDigestInfo_digestedObjectType.valueOf (binStrm.decodeEnumValue (explicitTagging, len));
    }
  }  // end of nested ObjectDigestInfo_digestedObjectType.Decoder class

  public void print (java.io.PrintStream ps, String name, int indentLevel) {
    indent (ps, indentLevel);
    ps.println (name + enumLabels[4] + toString());
  }

  public String toString() {
    // Each of the three values maps to its own label index, and anything else uses index 3; print
    // uses index 4 between the name and this text.
    switch (value){
      case _PUBLICKEY:
	return enumLabels[0];
      case _PUBLICKEYCERT:
	return enumLabels[1];
      case _OTHEROBJECTTYPES:
	return enumLabels[2];
      default:
	break;
    }
    return enumLabels[3];
  }

}  // end of ObjectDigestInfo_digestedObjectType
