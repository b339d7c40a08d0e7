/*
 * Represents an ASN.1 SEQUENCE OF Targets held in a public array. decode reads Targets one after
 * another until the content bounded by the outer length is used up, then replaces the array.
 * encode writes the elements from last to first, then the SEQUENCE header, which matches a buffer
 * filled from back to front, so the output keeps array order.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

public class ProxyInfo
    extends Asn1Type {


  private static final long serialVersionUID = 55;
  static { setKey (AsnKeys.KEY); }

  /**
   * encode and getLength read elements.length and need a non-null array, while print skips a null
   * one.
   */
  public Targets elements[];


  public
      ProxyInfo () {
    elements = null;
  }
  public
      ProxyInfo (int size) {
    // Every slot starts null and must be filled before encode, which calls encode on each entry.
    elements = new Targets[size];
  }
  public
      ProxyInfo (Targets val[]) {
    elements = val;
  }


  public void
      decode (Asn1BerDecodeBuffer binStrm,
              boolean explicitTagging, int implicitLen) throws Asn1Exception,
      java.io.IOException {

    int decodedLength = IssuerSerial.checkFlag;
    int dataLength = implicitLen;

    if (explicitTagging) {
      try {
        // matchTag consumes the SEQUENCE tag and its length, and that content length replaces
        // implicitLen.
        dataLength = matchTag (binStrm, Asn1Tag.SEQUENCE);
      }
      catch (Asn1Exception ex) {throw ex; }
    }

    java.util.LinkedList collectionValues = new java.util.LinkedList();
    Asn1BerDecodeContext context = new Asn1BerDecodeContext (binStrm,
        dataLength);

    // Each element carries its own tag, hence explicit tagging with length 0. Empty content yields
    // a zero-length array.
    while (!context.expired()) {
      Targets val = new Targets();

      val.decode (binStrm, true, 0);
      collectionValues.add (val);
      if (decodedLength != 0)break;
    }
    elements = new Targets[collectionValues.size()];
    collectionValues.toArray (elements);

  } // ProxyInfo.decode


  public int
      encode (Asn1BerEncodeBuffer binStrm,
              boolean explicitTagging) throws Asn1Exception {

    int encodedLength = IssuerSerial.checkFlag;
    int totalEncodedLength = 0;

    // Two elements of 10 and 12 bytes give 22. The one-byte tag and one-byte short-form length
    // then bring the result to 24.
    for (int i = elements.length - 1; i >= 0; i--) {
      totalEncodedLength += elements[i].
          encode (binStrm, true);
      if (encodedLength != 0)break;
    }
    if (explicitTagging) {
      totalEncodedLength += binStrm.encodeTagAndLength (Asn1Tag.SEQUENCE,
          totalEncodedLength);
    }

    return totalEncodedLength;

  } // ProxyInfo.encode


  public int
      getLength () {
    return elements.length;
  }


  public void
      print (java.io.PrintStream _ps, String _name, int _indentLevel) {

    int printFlag = IssuerSerial.checkFlag;


    if (elements != null) {
      for (int i = 0; i < elements.length; ++i) {
        // The printed names are the given name plus an index, such as "x[0]" and "x[1]".
        String name = _name + "[" + i + "]";

        elements[i].print (_ps, name, _indentLevel);
        if (printFlag != 0)break;
      }
    }
  }


} // ProxyInfo
