/*
 * Holds one revocation announcement as an ASN.1 SEQUENCE of a status, a certificate identifier,
 * two generalized times and optional CRL details, and converts it to and from BER. decode reads
 * the elements strictly in that order through nested tag matches and raises a missing-required
 * error naming the first absent one. encode writes them in reverse into a buffer that grows
 * backward, then prepends the SEQUENCE header. print dumps the same fields as an indented tree,
 * and the error names and print labels come from a string table unmasked once when the class
 * loads.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.crmf.CertId;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;

public class RevAnnContent extends Asn1Type {
  // Constants
  private static final long serialVersionUID = 55L;
  /**
   * Filled during class loading, ahead of the static block, because static initializers run in
   * textual order. Some slots hold identical text: 0, 7 and 12 come from the same masked source,
   * as do 2, 9 and 11; 3, 8 and 10; and 4, 6 and 13.
   */
  private static final String[] decodedStrings = decodeStrings();

  static {
    setKey(KeyHolder.key);
  }


  // Variables
  public PKIStatus status;
  /**
   * Required, like status and both times: encode throws a missing-required error when any of these
   * is null, and decode throws one when its tag is not where expected.
   */
  public CertId certId;
  public Asn1GeneralizedTime willBeRevokedAt;
  public Asn1GeneralizedTime badSinceDate;
  /**
   * The only optional element: encode skips it when null, and decode leaves it null when a
   * SEQUENCE tag does not follow badSinceDate.
   */
  public Extensions crlDetails;


  // Constructors
  public RevAnnContent() {
    // Starts with every field null, so encode fails until all four required fields are set.
    init();
  }

  /**
   * Builds status and both times from raw values and leaves crlDetails null, which encodes as
   * absent; the time strings are handed to Asn1GeneralizedTime unchanged.
   */
  public RevAnnContent(
    long pStatus_status_value,
    CertId p_certId,
    String pWillBe__RevokedAt_value,
    String p_badSinceDate_value) {
    status = new PKIStatus(pStatus_status_value);
    certId = p_certId;
    willBeRevokedAt = new Asn1GeneralizedTime(pWillBe__RevokedAt_value);
    badSinceDate = new Asn1GeneralizedTime(p_badSinceDate_value);
  }

  public RevAnnContent(
    long pStatus_status_value,
    CertId p_certId,
    String pWillBe__RevokedAt_value,
    String p_badSinceDate_value,
    Extensions pCrlDetails) {
    status = new PKIStatus(pStatus_status_value);
    certId = p_certId;
    willBeRevokedAt = new Asn1GeneralizedTime(pWillBe__RevokedAt_value);
    badSinceDate = new Asn1GeneralizedTime(p_badSinceDate_value);
    crlDetails = pCrlDetails;
  }

  /**
   * Stores the given references without copying, so later changes to those objects change this
   * content too; crlDetails stays null.
   */
  public RevAnnContent(
    PKIStatus pStatus,
    CertId p_certId,
    Asn1GeneralizedTime pWillBe__RevokedAt,
    Asn1GeneralizedTime p_badSinceDate) {
    status = pStatus;
    certId = p_certId;
    willBeRevokedAt = pWillBe__RevokedAt;
    badSinceDate = p_badSinceDate;
  }

  public RevAnnContent(
    PKIStatus pStatus,
    CertId p_certId,
    Asn1GeneralizedTime pWillBe__RevokedAt,
    Asn1GeneralizedTime p_badSinceDate,
    Extensions pCrlDetails) {
    status = pStatus;
    certId = p_certId;
    willBeRevokedAt = pWillBe__RevokedAt;
    badSinceDate = p_badSinceDate;
    crlDetails = pCrlDetails;
  }


  // Methods
  public void decode(Asn1BerDecodeBuffer pBEBuf, boolean pExplicit, int pBerLength) throws Asn1Exception,
    IOException
  {
    int vLen;
    boolean vBreakFlag = CMPCertificate.breakFlag;
    if (pExplicit) {
      try {
      // With explicit tagging the SEQUENCE tag must come first and its length bounds the elements;
      // otherwise the caller has already consumed the tag and passes the length in.
      vLen = matchTag(pBEBuf, Asn1Tag.SEQUENCE);
      } catch (Asn1Exception e) {throw e;} 
    } else
      vLen = pBerLength;
    // Clears every field first so an omitted crlDetails cannot keep a value left by an earlier
    // decode on the same object.
    init();
    // The context limits tag matching to the vLen content bytes, so elements past the end of this
    // SEQUENCE are never taken as its own.
    Asn1BerDecodeContext vTempContext = new Asn1BerDecodeContext(pBEBuf, vLen);
    IntHolder vElmLength = new IntHolder();
    try {
    boolean vMatch;
    try{
    // Universal class, primitive form, tag 2 is INTEGER; a successful match stores the element's
    // content length in vElmLength, which the child decode then uses.
    vMatch = vTempContext.matchElemTag((short)0, (short)0, 2, vElmLength, false);
    } catch (Asn1Exception e){throw e;}if (vMatch) {
      status = new PKIStatus();
      try {
      status.decode(pBEBuf, true, vElmLength.value);
      } catch (Asn1Exception e) {throw e;}
      if (vBreakFlag) {
        try {
        throw new Asn1MissingRequiredException(pBEBuf, decodedStrings[8]);
        } catch (Asn1Exception e) {throw e;} 
      }
      try{
      // Form 32 marks a constructed encoding and tag 16 is SEQUENCE, which is how a CertId
      // arrives.
      vMatch = vTempContext.matchElemTag((short)0, (short)32, 16, vElmLength, false);
      } catch (Asn1Exception e){throw e;}if (vMatch && !vBreakFlag) {
        certId = new CertId();
        try {
        certId.decode(pBEBuf, true, vElmLength.value);
        } catch (Asn1Exception e) {throw e;} 
        try{
        // Tag 24 is GeneralizedTime; both times share this tag, so only their order tells
        // willBeRevokedAt from badSinceDate.
        vMatch = vTempContext.matchElemTag((short)0, (short)0, 24, vElmLength, false);
        } catch (Asn1Exception e){throw e;}if (vMatch && !vBreakFlag) {
          willBeRevokedAt = new Asn1GeneralizedTime(true);
          try {
          willBeRevokedAt.decode(pBEBuf, true, vElmLength.value);
          } catch (Asn1Exception e) {throw e;} 
          try{
          vMatch = vTempContext.matchElemTag((short)0, (short)0, 24, vElmLength, false);
          } catch (Asn1Exception e){throw e;}if (vMatch && !vBreakFlag) {
            badSinceDate = new Asn1GeneralizedTime(true);
            try {
            badSinceDate.decode(pBEBuf, true, vElmLength.value);
            } catch (Asn1Exception e) {throw e;} 
            try{
            // A mismatch here is not an error, because crlDetails is optional and the SEQUENCE may
            // end after badSinceDate.
            vMatch = vTempContext.matchElemTag((short)0, (short)32, 16, vElmLength, false);
            } catch (Asn1Exception e){throw e;}if (vMatch) {
              crlDetails = new Extensions();
              try {
              crlDetails.decode(pBEBuf, true, vElmLength.value);
              } catch (Asn1Exception e) {throw e;} 
            }
            // Bytes still remain in the SEQUENCE after every known element. If the next tag is one
            // this type already used, an element repeats or arrived out of order and a
            // sequence-order error is thrown; any other tag is left unread.
            if (!vTempContext.expired()) {
              Asn1Tag vNextTag = pBEBuf.peekTag();
              try{
              if (vNextTag.equals((short)0, (short)0, 2) ||
                  vNextTag.equals((short)0, (short)32, 16) ||
                  vNextTag.equals((short)0, (short)0, 24))
                throw new Asn1SeqOrderException();
              } catch (Asn1Exception e) {throw e;} 
            }
            if(BaseASNWrapper.breakCount != 0)
            CMPCertificate.breakFlag = !vBreakFlag;
} else {
            // Reached when the fourth element is not a GeneralizedTime, for example when the input
            // ends right after willBeRevokedAt.
            try {
            throw new Asn1MissingRequiredException(pBEBuf, decodedStrings[6]);
            } catch (Asn1Exception e) {throw e;} 
          }
        } else {
          try {
          throw new Asn1MissingRequiredException(pBEBuf, decodedStrings[9]);
          } catch (Asn1Exception e) {throw e;} 
        }
      } else {
        try {
        throw new Asn1MissingRequiredException(pBEBuf, decodedStrings[7]);
        } catch (Asn1Exception e) {throw e;} 
      }
    } else {
      try {
      throw new Asn1MissingRequiredException(pBEBuf, decodedStrings[8]);
      } catch (Asn1Exception e) {throw e;} 
    }
  } catch (Asn1Exception ex) {
    try {
    throw ex;
    } catch (Asn1Exception e) {throw e;} 
  }

  }


  /**
   * Components go in last to first because the buffer is filled from its end, and each child's
   * returned byte count adds into vLen, the SEQUENCE content length. Example: with crlDetails
   * null, both times 17 bytes each, certId 20 and status 3, vLen is 57. Explicit tagging then adds
   * a one-byte tag and a one-byte short-form length, returning 59.
   */
  public int encode(Asn1BerEncodeBuffer pBEBuf, boolean pExplicit) throws Asn1Exception {
    boolean vBreakFlag = CMPCertificate.breakFlag;
    int vLen = 0;
    // Optional, so a null crlDetails adds nothing and raises no error.
    if (crlDetails != null)
      vLen += crlDetails.encode(pBEBuf, true);
    if (badSinceDate != null) {
      vLen += badSinceDate.encode(pBEBuf, true);} else {
      try {
      throw new Asn1MissingRequiredException(decodedStrings[13]);
      } catch (Asn1Exception e){throw e;}}
    if(!vBreakFlag) {
    if (willBeRevokedAt != null) {
      vLen += willBeRevokedAt.encode(pBEBuf, true);} else {
      try {
      throw new Asn1MissingRequiredException(decodedStrings[11]);
      } catch (Asn1Exception e){throw e;}}
    if(!vBreakFlag) {
    if (certId != null) {
      vLen += certId.encode(pBEBuf, true);} else {
      try {
      throw new Asn1MissingRequiredException(decodedStrings[12]);
      } catch (Asn1Exception e){throw e;}}
    if(!vBreakFlag) {
    if (status != null) {
      vLen += status.encode(pBEBuf, true);} else {
      try {
      throw new Asn1MissingRequiredException(decodedStrings[10]);
      } catch (Asn1Exception e){throw e;}}
    if(!vBreakFlag) {
    if (pExplicit)
      vLen += pBEBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, vLen);
    return vLen;
    }
    }
    }
    }
    
    try {
    throw new Asn1MissingRequiredException(decodedStrings[13]);
    } catch (Asn1Exception e){throw e;}
  }


  /**
   * Resets all five fields to absent; decode relies on this before reading.
   */
  public void init() {
    status = null;
    certId = null;
    willBeRevokedAt = null;
    badSinceDate = null;
    crlDetails = null;
  }


  /**
   * Writes the field name with a suffix from the table, then each non-null field one level deeper
   * in declaration order, and closes with a brace at the caller's level. Absent fields are skipped
   * entirely rather than printed as empty.
   */
  public void print(PrintStream pOut, String pFieldName, int pLevel) {
    try {
    indent(pOut, pLevel);
    pOut.println(pFieldName + decodedStrings[5]);
    if (status != null)
      status.print(pOut, decodedStrings[3], pLevel + 1);
    }catch(Asn1MissingRequiredException e){
      throw e;
    }
    try{
    if (certId != null)
      certId.print(pOut, decodedStrings[0], pLevel + 1);
    }catch(Asn1MissingRequiredException e){
      throw e;
    }
        try{
    if (willBeRevokedAt != null)
      willBeRevokedAt.print(pOut, decodedStrings[2], pLevel + 1);
    }catch(Asn1MissingRequiredException e){
      throw e;
    }
        try{
    if (badSinceDate != null)
      badSinceDate.print(pOut, decodedStrings[4], pLevel + 1);
    }catch(Asn1MissingRequiredException e){
      throw e;
    }
        try{
    if (crlDetails != null)
      crlDetails.print(pOut, decodedStrings[1], pLevel + 1);
    }catch(Asn1MissingRequiredException e){
      throw e;
    }
    indent(pOut, pLevel);
    pOut.println("}");
  }

  // Unmasks the string table with a repeating five-value XOR key.
  private static String[] decodeStrings(){
    // step is the key length: character i is XORed with the key value picked by i % 5, so
    // positions 0, 5 and 10 share one key, as do 1, 6 and 11.
    int step = 5;
    char[] data_ = null;
  String tmp_;
  // Fourteen slots cover every index the other methods read, 0 through 13.
  String[] data = new String[14];
  data_ = "(b^+C/".toCharArray();
  int len = data_.length;
  
  for (int i = 0; i < len; i++) 
  {
  int idx = i%step;
  int key = (idx==0) ? 75 : (idx==1) ? 7 : (idx==2) ? 44 : (idx==3) ? 95 : 10;
  data_[i] ^= key;
  }
  
  // intern makes entries built from the same masked text, such as data[0] and data[7], the same
  // String instance.
  tmp_ = new String(data_).intern();
  
  data[0] = tmp_;
  
  data_ = "(u@\u001bo?fE3y".toCharArray();
  len = data_.length;
  
  for (int i = 0; i < len; i++) 
  {
  int idx = i%step;
  int key = (idx==0) ? 75 : (idx==1) ? 7 : (idx==2) ? 44 : (idx==3) ? 95 : 10;
  data_[i] ^= key;
  }
  
  tmp_ = new String(data_).intern();
  
  data[1] = tmp_;
  
  data_ = "<n@3H.UI)e bH\u001e~".toCharArray();
  len = data_.length;
  
  for (int i = 0; i < len; i++) 
  {
  int idx = i%step;
  int key = (idx==0) ? 75 : (idx==1) ? 7 : (idx==2) ? 44 : (idx==3) ? 95 : 10;
  data_[i] ^= key;
  }
  
  tmp_ = new String(data_).intern();
  
  data[2] = tmp_;
  
  data_ = "8sM+\u007f8".toCharArray();
  len = data_.length;
  
  for (int i = 0; i < len; i++) 
  {
  int idx = i%step;
  int key = (idx==0) ? 75 : (idx==1) ? 7 : (idx==2) ? 44 : (idx==3) ? 95 : 10;
  data_[i] ^= key;
  }
  
  tmp_ = new String(data_).intern();
  
  data[3] = tmp_;
  
  data_ = ")fH\fc%dI\u001bk?b".toCharArray();
  len = data_.length;
  
  for (int i = 0; i < len; i++) 
  {
  int idx = i%step;
  int key = (idx==0) ? 75 : (idx==1) ? 7 : (idx==2) ? 44 : (idx==3) ? 95 : 10;
  data_[i] ^= key;
  }
  
  tmp_ = new String(data_).intern();
  
  data[4] = tmp_;
  
  data_ = "k|".toCharArray();
  len = data_.length;
  
  for (int i = 0; i < len; i++) 
  {
  int idx = i%step;
  int key = (idx==0) ? 75 : (idx==1) ? 7 : (idx==2) ? 44 : (idx==3) ? 95 : 10;
  data_[i] ^= key;
  }
  
  tmp_ = new String(data_).intern();
  
  data[5] = tmp_;
  
  data_ = ")fH\fc%dI\u001bk?b".toCharArray();
  len = data_.length;
  
  for (int i = 0; i < len; i++) 
  {
  int idx = i%step;
  int key = (idx==0) ? 75 : (idx==1) ? 7 : (idx==2) ? 44 : (idx==3) ? 95 : 10;
  data_[i] ^= key;
  }
  
  tmp_ = new String(data_).intern();
  
  data[6] = tmp_;
  
  data_ = "(b^+C/".toCharArray();
  len = data_.length;
  
  for (int i = 0; i < len; i++) 
  {
  int idx = i%step;
  int key = (idx==0) ? 75 : (idx==1) ? 7 : (idx==2) ? 44 : (idx==3) ? 95 : 10;
  data_[i] ^= key;
  }
  
  tmp_ = new String(data_).intern();
  
  data[7] = tmp_;
  
  data_ = "8sM+\u007f8".toCharArray();
  len = data_.length;
  
  for (int i = 0; i < len; i++) 
  {
  int idx = i%step;
  int key = (idx==0) ? 75 : (idx==1) ? 7 : (idx==2) ? 44 : (idx==3) ? 95 : 10;
  data_[i] ^= key;
  }
  
  tmp_ = new String(data_).intern();
  
  data[8] = tmp_;
  
  data_ = "<n@3H.UI)e bH\u001e~".toCharArray();
  len = data_.length;
  
  for (int i = 0; i < len; i++) 
  {
  int idx = i%step;
  int key = (idx==0) ? 75 : (idx==1) ? 7 : (idx==2) ? 44 : (idx==3) ? 95 : 10;
  data_[i] ^= key;
  }
  
  tmp_ = new String(data_).intern();
  
  data[9] = tmp_;
  
  data_ = "8sM+\u007f8".toCharArray();
  len = data_.length;
  
  for (int i = 0; i < len; i++) 
  {
  int idx = i%step;
  int key = (idx==0) ? 75 : (idx==1) ? 7 : (idx==2) ? 44 : (idx==3) ? 95 : 10;
  data_[i] ^= key;
  }
  
  tmp_ = new String(data_).intern();
  
  data[10] = tmp_;
  
  data_ = "<n@3H.UI)e bH\u001e~".toCharArray();
  len = data_.length;
  
  for (int i = 0; i < len; i++) 
  {
  int idx = i%step;
  int key = (idx==0) ? 75 : (idx==1) ? 7 : (idx==2) ? 44 : (idx==3) ? 95 : 10;
  data_[i] ^= key;
  }
  
  tmp_ = new String(data_).intern();
  
  data[11] = tmp_;
  
  data_ = "(b^+C/".toCharArray();
  len = data_.length;
  
  for (int i = 0; i < len; i++) 
  {
  int idx = i%step;
  int key = (idx==0) ? 75 : (idx==1) ? 7 : (idx==2) ? 44 : (idx==3) ? 95 : 10;
  data_[i] ^= key;
  }
  
  tmp_ = new String(data_).intern();
  
  data[12] = tmp_;
  
  data_ = ")fH\fc%dI\u001bk?b".toCharArray();
  len = data_.length;
  
  for (int i = 0; i < len; i++) 
  {
  int idx = i%step;
  int key = (idx==0) ? 75 : (idx==1) ? 7 : (idx==2) ? 44 : (idx==3) ? 95 : 10;
  data_[i] ^= key;
  }
  
  tmp_ = new String(data_).intern();
  
  data[13] = tmp_;
  
  // The array is built once and held by the static field; its entries are never changed
  // afterwards.
  return data;
  }
}
