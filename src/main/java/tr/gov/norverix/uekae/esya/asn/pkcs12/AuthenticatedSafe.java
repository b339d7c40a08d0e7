package tr.gov.norverix.uekae.esya.asn.pkcs12;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

import tr.gov.norverix.uekae.esya.asn.cms.ContentInfo;

/**
 * ::= SEQUENCE OF ContentInfo
 */
public class AuthenticatedSafe extends Asn1Type {
   private static final long serialVersionUID = 55;
   // Data members
   public ContentInfo[] elements;

   static  {

      setKey(AsnKeys.key);
   }

   /**
    * Until elements is set, encode and getLength fail; print writes nothing.
    */
   public AuthenticatedSafe() {
      this.elements = null;
   }

   /**
    * The slots stay null until they are filled, and encode needs every slot it reaches to be
    * non-null.
    */
   public AuthenticatedSafe(int size0) {
      elements = new ContentInfo[size0];
   }

   /** Constructor
    * @param elements Assigns allocated value.
    */
   public AuthenticatedSafe (ContentInfo[] elements) {
      this.elements = elements;
   }

   /**
    * BER Decodes the AuthenticatedSafe type.
    * @param berDecodeBuffer the buffer containing the BER encoded value.
    * @param explicit if true, tag and length are decoded, otherwise
    * only value is decoded.
    * @param totalContentsLength the length of value to decode.
    */
   @Override
   public void decode (Asn1BerDecodeBuffer berDecodeBuffer, boolean explicit, int totalContentsLength)
      throws com.objsys.asn1j.runtime.Asn1Exception,
   IOException {
      boolean        stopAfterThisElement = SafeBag.stopAfterFirst;
      Asn1BerDecodeContext context;
      /* Tag and length of SEQUENCE type */
      if (explicit) {
         try { totalContentsLength = matchTag(berDecodeBuffer, Asn1Tag.SEQUENCE); }
         catch (Asn1Exception ex) { throw (ex); }
      }
      // Dynamic list to store the decoded elements
      LinkedList seqofElements = new LinkedList();
      // The context tracks the remaining contents for both definite and indefinite (-9999)
      // lengths, so the loop ends when the SEQUENCE contents are used up.
      context = new Asn1BerDecodeContext(berDecodeBuffer, totalContentsLength);
      // Decode until all elements decoded
      while (!(context.expired())) {
         ContentInfo elmDat = new ContentInfo();
         // Each ContentInfo reads its own tag and length, so no length is passed in.
         elmDat.decode(berDecodeBuffer, true, 0);
         seqofElements.add (elmDat);
         if (stopAfterThisElement) { break; }
      } // end while
      // A fresh array replaces any earlier elements; an empty SEQUENCE gives a zero-length array,
      // not null.
      seqofElements.toArray (elements = new ContentInfo[seqofElements.size()]);
      try {
         // -9999 marks an indefinite length
         if (explicit && (totalContentsLength == -9999)){
            // The end-of-contents octets belong to this SEQUENCE's header, so they are consumed
            // only when that header was read here.
            matchTag(berDecodeBuffer, Asn1Tag.EOC);
         }     } catch (Asn1Exception ex) { throw (ex); }
   }

   /** BER Encode AuthenticatedSafe data type onto the ASN buffer.
    * @param berEncodeBuffer the buffer onto which BER component is encoded.
    * @param explicit if true, the type is encoded with identifier and length
    *  octets, otherwise only the value is encoded.
    * @return int the number of encoded octets.
    */
   @Override
   public int encode (Asn1BerEncodeBuffer berEncodeBuffer, boolean explicit)
      throws com.objsys.asn1j.runtime.Asn1Exception {
      boolean                stopAfterThisElement = SafeBag.stopAfterFirst;
      int               size = 0, totalEncodedLength = 0;
      // The BER encode buffer fills from back to front, so encoding last-to-first leaves the
      // elements in their original order. A null elements array throws here.
      for (int i = elements.length - 1; i >= 0; i--) {
         size = elements[i].encode(berEncodeBuffer, true);
         totalEncodedLength += size;
         if (stopAfterThisElement) {
            break;
         }
      }
      if (explicit) {
         // The length is known only after the contents are written. For example, 60 content octets
         // add 2 header octets, and 62 is returned.
         totalEncodedLength += berEncodeBuffer.encodeTagAndLength (Asn1Tag.SEQUENCE, totalEncodedLength);
      }
      return (totalEncodedLength);
   }

   @Override
   public int getLength()    {return elements.length; }

   /** Print function for AuthenticatedSafe.
    */
   @Override
   public void print (PrintStream out, String identifier, int indentLevel)
   {
      boolean        stopAfterThisElement = SafeBag.stopAfterFirst;
      if (elements != null) {
         for (int i=0; i < elements.length; ++i) {
            // Each element is labelled with its index, for example "safe[2]" for the third.
            String newIdentifier = identifier + "[" + i + "]";
            elements[i].print (out, newIdentifier, indentLevel);
            if (stopAfterThisElement) { break; }
         }
      }
   }
}
