/*
 * Holds a directory common-name value as a BER choice among five ASN.1 string types, each limited
 * to a length of 1 to 256. Decoding reads the leading tag and picks the alternative whose
 * universal tag matches. It then rewinds and lets that string type decode itself, checks the
 * length bound, and stores the result through setElement. Encoding works the other way, starting
 * from the stored choiceID. Both paths read the shared static flag AlgorithmIdentifier.skipChecks,
 * which decides whether they stop after the first matching alternative.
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
 * The alternative number held in choiceID runs from 1 to 5, matching the public byte constants
 * below; decode, the constructor and the setters all pass that number to setElement.
 */
public class X520CommonName extends Asn1Choice {
   /**
    * Indexed by the constraint-violation messages, print and getElemName, each at its own fixed
    * index, so any change here must keep those indices aligned.
    */
   private static final String[] elemNames = new String[]{
      "", 
      "", 
      "", 
      "", 
      "", "", 
      "", "", 
      "", "", 
      "", "", 
      "", "", 
      "", "", 
      ""
   };
   /**
    * These ids are the values that encode and getElemName switch on.
    */
   public static final byte _PRINTABLESTRING = 2;
   public static final byte _BMPSTRING = 5;
   public static final byte _UTF8STRING = 1;
   public static final byte _UNIVERSALSTRING = 4;
   public static final byte _TELETEXSTRING = 3;
   private static final long serialVersionUID = 55L;

   public X520CommonName() {
   }

   /**
    * The tagId must be paired with its matching class, because encode casts getElement() to the
    * type the id implies; id 2 with an Asn1UTF8String would raise ClassCastException there.
    */
   public X520CommonName(byte tagId, Asn1Type data) {
      this.setElement(tagId, data);
   }

   /**
    * The explicit argument is not consulted, since every alternative carries its own universal
    * tag; implicitLen is likewise replaced by the length read from the header.
    */
   public void decode(Asn1BerDecodeBuffer _bd, boolean explicit, int implicitLen) throws Asn1Exception, IOException {
      boolean bSwitchOff = AlgorithmIdentifier.skipChecks;
      Asn1Tag rootTag = new Asn1Tag();
      // Marks the start so each matching branch can reset and have the element re-read its own tag
      // and length; without the reset the element would begin decoding mid-header.
      _bd.mark(8);
      int implLen = _bd.decodeTagAndLength(rootTag);
      // This is the buffer position just after the header, subtracted at the end to find how many
      // content bytes were consumed.
      int bytesDecoded = _bd.getByteCount();
      // when the flag is set, decoding goes on with the remaining alternatives
      decoding: {
         // Universal tag 12 is UTF8String; an empty value or one of length 257 raises
         // Asn1ConsVioException instead of being stored.
         if (rootTag.equals((short)0, (short)0, 12)) {
            _bd.reset();
            Asn1UTF8String element = new Asn1UTF8String();
            element.decode(_bd, true, implLen);
            if (element.getLength() >= 1 && element.getLength() <= 256) {
               this.setElement((byte)1, element);
            } else {
               throw new Asn1ConsVioException(elemNames[10], element.getLength());
            }

            if (!bSwitchOff) {
               break decoding;
            }
         }

         // Universal tag 19 is PrintableString, held to the same 1..256 bound.
         if (rootTag.equals((short)0, (short)0, 19)) {
            _bd.reset();
            Asn1PrintableString element = new Asn1PrintableString();
            element.decode(_bd, true, implLen);
            if (element.getLength() >= 1 && element.getLength() <= 256) {
               this.setElement((byte)2, element);
            } else {
               throw new Asn1ConsVioException(elemNames[9], element.getLength());
            }

            if (!bSwitchOff) {
               break decoding;
            }
         }

         // Universal tag 20 is TeletexString, decoded through the T61 string type.
         if (rootTag.equals((short)0, (short)0, 20)) {
            _bd.reset();
            Asn1T61String element = new Asn1T61String();
            element.decode(_bd, true, implLen);
            if (element.getLength() >= 1 && element.getLength() <= 256) {
               this.setElement((byte)3, element);
            } else {
               throw new Asn1ConsVioException(elemNames[7], element.getLength());
            }

            if (!bSwitchOff) {
               break decoding;
            }
         }

         // Universal tag 28 is UniversalString.
         if (rootTag.equals((short)0, (short)0, 28)) {
            _bd.reset();
            Asn1UniversalString element = new Asn1UniversalString();
            element.decode(_bd, true, implLen);
            if (element.getLength() >= 1 && element.getLength() <= 256) {
               this.setElement((byte)4, element);
            } else {
               throw new Asn1ConsVioException(elemNames[11], element.getLength());
            }

            if (!bSwitchOff) {
               break decoding;
            }
         }

         // Universal tag 30 is BMPString; the same bound is tested here in negated form before the
         // element is stored.
         if (rootTag.equals((short)0, (short)0, 30)) {
            _bd.reset();
            Asn1BMPString element = new Asn1BMPString();
            element.decode(_bd, true, implLen);
            if (element.getLength() < 1 || element.getLength() > 256) {
               throw new Asn1ConsVioException(elemNames[8], element.getLength());
            }

            this.setElement((byte)5, element);
            if (!bSwitchOff) {
               break decoding;
            }
         }

         // Reached when no branch matched, for example an IA5String with tag 22, or when the flag
         // carried control past every branch.
         throw new Asn1InvalidChoiceOptionException(_bd, rootTag);
      }

      // When implLen is -9999 the check is skipped; otherwise a header claiming 10 content bytes
      // whose element consumed 8 raises Asn1InvalidLengthException.
      int decodedBytes = _bd.getByteCount() - bytesDecoded;
      if (implLen != -9999 && implLen != decodedBytes) {
         throw new Asn1InvalidLengthException();
      }
   }

   /**
    * The returned value is the byte count the element's own encode reports, with its universal tag
    * included because it is encoded with true.
    */
   public int encode(Asn1BerEncodeBuffer _be, boolean explicit) throws Asn1Exception {
      boolean bSwitchOff = AlgorithmIdentifier.skipChecks;
      int totalLen = 0;
      // when the flag is set, encoding falls through to the following alternatives
      switch (this.choiceID) {
         // For a UTF8 value "CA", a length of 2 passes the bound and the element writes its tag,
         // length and content.
         case 1:
            Asn1UTF8String element = (Asn1UTF8String)this.getElement();
            if (element.getLength() < 1 || element.getLength() > 256) {
               throw new Asn1ConsVioException(elemNames[15], element.getLength());
            }

            totalLen += element.encode(_be, true);
            if (!bSwitchOff) {
               return totalLen;
            }
         case 2:
            Asn1PrintableString element1 = (Asn1PrintableString)this.getElement();
            if (element1.getLength() < 1 || element1.getLength() > 256) {
               throw new Asn1ConsVioException(elemNames[13], element1.getLength());
            }

            totalLen += element1.encode(_be, true);
            if (!bSwitchOff) {
               return totalLen;
            }
         case 3:
            Asn1T61String element2 = (Asn1T61String)this.getElement();
            if (element2.getLength() < 1 || element2.getLength() > 256) {
               throw new Asn1ConsVioException(elemNames[16], element2.getLength());
            }

            totalLen += element2.encode(_be, true);
            if (!bSwitchOff) {
               return totalLen;
            }
         case 4:
            Asn1UniversalString element3 = (Asn1UniversalString)this.getElement();
            if (element3.getLength() < 1 || element3.getLength() > 256) {
               throw new Asn1ConsVioException(elemNames[14], element3.getLength());
            }

            totalLen += element3.encode(_be, true);
            if (!bSwitchOff) {
               return totalLen;
            }
         case 5:
            Asn1BMPString element4 = (Asn1BMPString)this.getElement();
            if (element4.getLength() < 1 || element4.getLength() > 256) {
               throw new Asn1ConsVioException(elemNames[12], element4.getLength());
            }

            totalLen += element4.encode(_be, true);
            if (!bSwitchOff) {
               return totalLen;
            }
         // Reached for choiceID 0 or any id outside 1..5, such as an object built with the
         // no-argument constructor and never set.
         default:
            throw new Asn1InvalidChoiceOptionException();
      }
   }

   /**
    * Maps each choice id to its display name for print; an unset choice gets the default entry.
    */
   public String getElemName() {
      switch (this.choiceID) {
         case 1:
            return elemNames[3];
         case 2:
            return elemNames[5];
         case 3:
            return elemNames[1];
         case 4:
            return elemNames[4];
         case 5:
            return elemNames[2];
         default:
            return elemNames[0];
      }
   }

   /**
    * Prints a header line, then the chosen element one level deeper under the name getElemName
    * returns, then closes at the original level; an unset choice prints only the two outer lines.
    */
   public void print(PrintStream _ps, String _element, int _level) {
      indent(_ps, _level);
      _ps.println(_element + elemNames[6]);
      if (this.element != null) {
         this.element.print(_ps, this.getElemName(), _level + 1);
      }

      indent(_ps, _level);
      _ps.println("");
   }

   /**
    * Each setter replaces whatever alternative was held before, because a choice keeps a single
    * element.
    */
   public void set_bmpString(Asn1BMPString p) {
      this.setElement((byte)5, p);
   }

   public void set_printableString(Asn1PrintableString p) {
      this.setElement((byte)2, p);
   }

   public void set_teletexString(Asn1T61String p) {
      this.setElement((byte)3, p);
   }

   public void set_universalString(Asn1UniversalString p) {
      this.setElement((byte)4, p);
   }

   public void set_utf8String(Asn1UTF8String p) {
      this.setElement((byte)1, p);
   }

   static {
      // Runs once when the class is loaded, before any instance is created.
      setKey(KeyConstants.KEY);
   }
}
