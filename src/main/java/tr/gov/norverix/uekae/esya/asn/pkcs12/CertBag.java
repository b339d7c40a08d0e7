/*
 * Maps a certificate bag, a SEQUENCE of an object identifier followed by a [0] EXPLICIT open-type
 * value, to and from BER through the ASN.1 runtime. decode reads the identifier, then the tagged
 * value, and rejects a second identifier after them. encode writes the same parts last-to-first
 * into the buffer and adds the SEQUENCE header when asked. Both read the static
 * SafeBag.stopAfterFirst flag, and when it is true each ends in a missing-required exception.
 * Labels for exceptions and printing come from fieldLabels, filled once when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs12;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * ::= SEQUENCE { certId OBJECT IDENTIFIER, certValue [0] EXPLICIT open type }
 */
public class CertBag extends Asn1Type {
   private static final long serialVersionUID = 55;
   // Data members
   public Asn1ObjectIdentifier certId;
   public Asn1OpenType certValue;
   /**
    * Six labels indexed by position: 0 for a missing certId on decode, 1 and 2 for missing fields
    * on encode, 3 for the print header, and 4 and 5 for printing certValue and certId.
    */
   private static final String[] fieldLabels;

   static  {
      // Each label is built by XORing every character of a literal with a key that cycles through
      // five values, starting at 75 for the first character, then interning the result.
      char[] tmp = "(^!\\9/".toCharArray();
      int rcode = 75, limit = tmp.length; 
      int valpos = 0;
      while (true)
      {
         tmp[valpos] ^= rcode;
         valpos ++;
         // Picks the key for the next position from valpos modulo 5, so positions 0, 5, 10 and so
         // on use 75 again.
         rcode = valpos % 5 == 0 ? 75 : valpos % 5 == 1 ? 59 : valpos % 5 == 2 ? 83 : valpos % 5 == 3 ? 40 : 112;
         if (limit <= valpos) 
            break;
      }
      fieldLabels = new String[6];
      fieldLabels[0] = new String(tmp).intern();
      char[] temp = "(^!\\9/".toCharArray();
      rcode = 75; limit = temp.length;
      valpos = 0;
      while (true)
      {
         temp[valpos] ^= rcode;
         valpos ++;
         rcode = valpos % 5 == 0 ? 75 : valpos % 5 == 1 ? 59 : valpos % 5 == 2 ? 83 : valpos % 5 == 3 ? 40 : 112;
         if (limit <= valpos) 
            break;
      }
      fieldLabels[1] = new String(temp).intern();
      temp = "(^!\\&*W&M".toCharArray();
      rcode = 75; limit = temp.length;
      valpos = 0;
      while (true)
      {
         temp[valpos] ^= rcode;
         valpos ++;
         rcode = valpos % 5 == 0 ? 75 : valpos % 5 == 1 ? 59 : valpos % 5 == 2 ? 83 : valpos % 5 == 3 ? 40 : 112;
         if (limit <= valpos) 
            break;
      }
      fieldLabels[2] = new String(temp).intern();
      temp = "k@".toCharArray();
      rcode = 75; limit = temp.length;
      valpos = 0;
      while (true)
      {
         temp[valpos] ^= rcode;
         valpos ++;
         rcode = valpos % 5 == 0 ? 75 : valpos % 5 == 1 ? 59 : valpos % 5 == 2 ? 83 : valpos % 5 == 3 ? 40 : 112;
         if (limit <= valpos) 
            break;
      }
      fieldLabels[3] = new String(temp).intern();
      temp = "(^!\\&*W&M".toCharArray();
      rcode = 75; limit = temp.length;
      valpos = 0;
      while (true)
      {
         temp[valpos] ^= rcode;
         valpos ++;
         rcode = valpos % 5 == 0 ? 75 : valpos % 5 == 1 ? 59 : valpos % 5 == 2 ? 83 : valpos % 5 == 3 ? 40 : 112;
         if (limit <= valpos) 
            break;
      }
      fieldLabels[4] = new String(temp).intern();
      temp = "(^!\\9/".toCharArray();
      rcode = 75; limit = temp.length;
      valpos = 0;
      while (true)
      {
         temp[valpos] ^= rcode;
         valpos ++;
         rcode = valpos % 5 == 0 ? 75 : valpos % 5 == 1 ? 59 : valpos % 5 == 2 ? 83 : valpos % 5 == 3 ? 40 : 112;
         if (limit <= valpos) 
            break;
      }
      fieldLabels[5] = new String(temp).intern();
      // Passes AsnKeys.key to the runtime's setKey once, when the class is loaded.
      setKey(AsnKeys.key);
   }

   /** Constructor
    * @param certId Assigns allocated value.
    * @param certValue Assigns allocated value.
    */
   public CertBag (Asn1ObjectIdentifier certId, Asn1OpenType certValue) {
      this.certId = certId;
      this.certValue = certValue;
   }

   /** Constructor
    * Accepts int[] and converts to ObjectId
    * @param o Object Identifier
    * @param anyObject Assigns allocated value.
    */
   public CertBag (int[] o, Asn1OpenType anyObject) {
      // Builds the identifier from its arc numbers, one int per arc.
      certId = new Asn1ObjectIdentifier (o);
      certValue = anyObject;
   }

   /**
    * Leaves both fields null until decode or direct assignment fills them.
    */
   public CertBag() { init(); }

   /**
    * BER Decodes the CertBag type.
    * @param decBuf the buffer containing the BER encoded value.
    * @param explicit if true, tag and length are decoded, otherwise
    * only value is decoded.
    * @param tlvByteCount the length of value to decode.
    */
   @Override
   public void decode (Asn1BerDecodeBuffer decBuf, boolean explicit, int tlvByteCount)
      throws com.objsys.asn1j.runtime.Asn1Exception,
   IOException {
      // When this flag is set, decode throws right after reading certId, so certValue is never
      // read.
      boolean        empty = SafeBag.stopAfterFirst;
      Asn1BerDecodeContext context;
      /* Tag and length of SEQUENCE type */
      if (explicit) {
         try { tlvByteCount = matchTag(decBuf, Asn1Tag.SEQUENCE); }
         catch (Asn1Exception ex) { throw (ex); }
      }
      // Clears both fields first, so a decode that throws partway leaves any field it had not
      // reached as null.
      init();
      context = new Asn1BerDecodeContext (decBuf, tlvByteCount);
      IntHolder seqTlvByteCount = new IntHolder();
      try {
         // universal, primitive, tag 6 (OBJECT IDENTIFIER)
         if (context.matchElemTag((short) 0, (short) 0,
               6, seqTlvByteCount, false)){

            certId = new Asn1ObjectIdentifier();
            certId.decode (decBuf, true, seqTlvByteCount.value);
            if (empty) { throw new Asn1MissingRequiredException(decBuf, fieldLabels[0]); }
         } else {
            throw new Asn1MissingRequiredException(decBuf, fieldLabels[0]);
         }
         // Matches context class (0x80), constructed (0x20), tag 0, the [0] EXPLICIT wrapper;
         // seqTlvByteCount gets its length, or -9999 if indefinite.
         if (context.matchElemTag((short)0x80,(short)0x20, 0,seqTlvByteCount, true)){
            certValue = new Asn1OpenType();
            // The open type takes the whole inner TLV as it stands, so any tag inside [0] is
            // accepted without checking.
            certValue.decode (decBuf, true, 0);
            // -9999 marks an indefinite length
            if (seqTlvByteCount.value == -9999) {
               // An indefinite [0] wrapper needs its own end-of-contents octets consumed before
               // the outer context is tested.
               matchTag(decBuf, Asn1Tag.EOC);
               if (empty) { throw new Asn1MissingRequiredException(decBuf); }
            }
         } else {
            throw new Asn1MissingRequiredException(decBuf);
         }
         // Bytes left over are allowed unless they start with another OBJECT IDENTIFIER, which is
         // reported as an out-of-order sequence.
         if (!(context.expired())) {
            Asn1Tag nextTag = decBuf.peekTag();
            if (nextTag.equals((short) 0, (short) 0, 6)) {
               throw new Asn1SeqOrderException();
            }
         }
         // An indefinite outer SEQUENCE ends with its own end-of-contents pair, read only when
         // this call consumed the SEQUENCE tag.
         if (explicit && (tlvByteCount == -9999)){
            matchTag(decBuf, Asn1Tag.EOC);
         }     } catch (Asn1Exception ex) { throw (ex); }
   }

   /** BER Encode CertBag data type onto the ASN buffer.
    * @param enc_buf the buffer onto which BER component is encoded.
    * @param explicit if true, the type is encoded with identifier and length
    *  octets, otherwise only the value is encoded.
    * @return int the number of encoded octets.
    */
   @Override
   public int encode (Asn1BerEncodeBuffer enc_buf, boolean explicit)
      throws com.objsys.asn1j.runtime.Asn1Exception {
      boolean        bail = SafeBag.stopAfterFirst;
      int               size = 0, totSize = 0;
      if (certValue != null) {
         size = certValue.encode(enc_buf, true);
         // The [0] header wraps certValue's full encoding; for example, a 300-byte value gets a
         // one-byte tag and three length bytes (0x82 0x01 0x2C), adding 304 to totSize.
         totSize += size + enc_buf.encodeTagAndLength((short)0x80, (short)0x20, 0, size);
         if (!bail) {
            if (certId != null) {
               // certId is written after certValue because the buffer fills backwards, so it ends
               // up first in the output.
               size = certId.encode(enc_buf, true);
               totSize += size;
               if (!bail) {
                  if (explicit) {
                     // The SEQUENCE length covers both fields together with the [0] header.
                     totSize += enc_buf.encodeTagAndLength (Asn1Tag.SEQUENCE, totSize);
                  }
                  return (totSize);
               }
            }
            throw new Asn1MissingRequiredException(fieldLabels[1]);
         }
      }
      // Reached when certValue is null, and also when the flag is set, even if both fields are
      // present.
      throw new Asn1MissingRequiredException(fieldLabels[2]);
   }

   /** Initialize all members to null.
    */
   public void init () {
      certId = null;
      certValue = null;
   } /* end init() */

   /** Print function for CertBag.
    */
   @Override
   public void print (PrintStream str, String indent, int level) {
      // Prints the header line at the current level and each non-null field one level deeper; a
      // null field is skipped silently.
      try { indent (str, level);
         str.println (indent + fieldLabels[3]);
         if (certId != null) { certId.print (str, fieldLabels[5], level + 1);}
      } catch (Asn1MissingRequiredException ex) { throw ex; }
      try {
         if (certValue != null) { certValue.print (str, fieldLabels[4], level + 1);}
      } catch (Asn1MissingRequiredException ex) { throw ex; }
      // The closing brace lines up with the header line printed above.
      indent(str, level);
      str.println ("}");
   } /* end print() */

}
