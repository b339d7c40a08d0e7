/*
 * Represents a SEQUENCE made of a version INTEGER, an AlgorithmIdentifier, a private key OCTET
 * STRING and an optional context-tagged [0] Attributes element, all held in public fields. decode
 * reads the components strictly in that order. It matches each tag through a decode context
 * bounded by the sequence length, and it rejects leftover bytes that repeat a known component tag.
 * encode writes the same components last to first and then puts the SEQUENCE header in front, so
 * the byte counts add up from the end of the buffer. The static bailOut flag is checked after
 * every required component in both directions. Message texts come from a static table.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs1pkcs8;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.pkcs10.Attributes;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.x509.Version;

public class PrivateKeyInfo
	extends Asn1Type
{

	private static final long serialVersionUID = 55L;
	/**
	 * Static, so it is shared by every instance. When it is true, decode and encode throw
	 * Asn1MissingRequiredException right after each required component, even one that was
	 * processed without error.
	 */
	public static boolean bailOut = false;
	public static boolean controlFlag = false;

    /**
     * version, privateKeyAlgorithm and privateKey are required by encode; attributes may be null,
     * and null means the [0] element is left out.
     */
    public Version version;
    public AlgorithmIdentifier privateKeyAlgorithm;
    public Asn1OctetString privateKey;
    public Attributes attributes;

    /**
     * All fields start as null, so they must be assigned before encode, or encode throws
     * Asn1MissingRequiredException.
     */
    public PrivateKeyInfo() {
	init();
    }

    /**
     * Wraps the version number and the raw key bytes in their ASN.1 types; attributes stays null,
     * so encode omits the [0] element.
     */
    public PrivateKeyInfo(long version,
		   AlgorithmIdentifier privateKeyAlgorithm,
		   byte[] privateKey) {

	this.version = new Version(version);
	this.privateKeyAlgorithm = privateKeyAlgorithm;
	this.privateKey = new Asn1OctetString(privateKey);

    }

    /**
     * Same as the three-argument form, but also sets attributes, so encode writes the [0] element.
     */
    public PrivateKeyInfo(long version,
		   AlgorithmIdentifier privateKeyAlgorithm,
		   byte[] privateKey,
		   Attributes attributes) {

	this.version = new Version(version);
	this.privateKeyAlgorithm = privateKeyAlgorithm;
	this.privateKey = new Asn1OctetString(privateKey);
	this.attributes = attributes;

    }

    /**
     * Stores the given objects as they are, so this instance and the caller share them.
     */
    public PrivateKeyInfo(Version version,
		   AlgorithmIdentifier privateKeyAlgorithm,
		   Asn1OctetString privateKey) {

	this.version = version;
	this.privateKeyAlgorithm = privateKeyAlgorithm;
	this.privateKey = privateKey;

    }

    public PrivateKeyInfo(Version version,
		   AlgorithmIdentifier privateKeyAlgorithm,
		   Asn1OctetString privateKey,
		   Attributes attributes) {

	this.version = version;
	this.privateKeyAlgorithm = privateKeyAlgorithm;
	this.privateKey = privateKey;
	this.attributes = attributes;

    }

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit,
			int len) throws Asn1Exception, IOException {

	Asn1BerDecodeContext _bc = null;
	int decodeLen = 0;
	IntHolder l = new IntHolder();
	boolean _matchElemRes_ = false;
        
        /*
         *  if explicitly tagged, match the SEQUENCE header
         */

	if (explicit) {
		// On a match, the returned content length replaces len, so len now bounds only the
		// sequence contents.
		len = matchTag(buffer, Asn1Tag.SEQUENCE);
	}
	// Clears earlier values so that a reused object does not keep, for example, attributes from a
	// previous decode when the new input has no [0] element.
	init();

	// The context tracks how many of the len bytes have been consumed; expired() later tells
	// whether any remain.
	_bc = new Asn1BerDecodeContext (buffer, len);
	try {
	  // Expects universal class (0), primitive form (0), tag 2 (INTEGER); on a match the element
	  // length is stored in l. Here the last argument is false and the component is then decoded
	  // with explicit true; for attributes it is true and explicit is false.
	  _matchElemRes_ = _bc.matchElemTag (
	    (short)0, (short)0, 2, l, false);
	} catch (Asn1Exception asn_exp) {
	  throw asn_exp;
	}
	if (!(_matchElemRes_)) {
	  // A missing version fails with message 5, the same message used when bailOut trips right
	  // after the version.
	  throw new Asn1MissingRequiredException (
	    buffer,
	    errorMessages[5]);
	}
	version = new Version();
	version.decode(buffer,  true, l.value);
	if (bailOut) {
	  throw new Asn1MissingRequiredException (
	    buffer,
	    errorMessages[5]);
	}
	try {
	  // Expects universal class, constructed form (32), tag 16 (SEQUENCE) for the algorithm
	  // identifier.
	  _matchElemRes_ = _bc.matchElemTag (
	    (short)0, (short)32, 16, l, false);
	} catch (Asn1Exception asn_exp) {
	  throw asn_exp;
	}
	if (!(_matchElemRes_)) {
	  throw new Asn1MissingRequiredException (
	    buffer,
	    errorMessages[3]);
	}
	privateKeyAlgorithm = new AlgorithmIdentifier();
	privateKeyAlgorithm.decode(buffer,  true, l.value);
	if (bailOut) {
	  throw new Asn1MissingRequiredException (
	    buffer,
	    errorMessages[3]);
	}
	try {
	  // Expects universal, primitive, tag 4 (OCTET STRING) for the key bytes.
	  _matchElemRes_ = _bc.matchElemTag (
	    (short)0, (short)0, 4, l, false);
	} catch (Asn1Exception asn_exp) {
	  throw asn_exp;
	}
	if (!(_matchElemRes_)) {
	  throw new Asn1MissingRequiredException (
	    buffer,
	    errorMessages[4]);
	}
	privateKey = new Asn1OctetString();
	privateKey.decode(buffer,  true, l.value);
	if (bailOut) {
	  throw new Asn1MissingRequiredException (
	    buffer,
	    errorMessages[4]);
	}
	try {
	  // Expects context-specific class (128), constructed, tag 0. A miss is not an error because
	  // this element is optional.
	  _matchElemRes_ = _bc.matchElemTag (
	    (short)128, (short)32, 0, l, true);
	} catch (Asn1Exception asn_exp) {
	  throw asn_exp;
	}
	if (_matchElemRes_) {
	  // The byte count before and after decoding gives the length actually consumed, which is then
	  // compared with the length declared in l.
	  int startPos = buffer.getByteCount();
	  attributes = new Attributes();
	  attributes.decode(buffer,  false, l.value);
	  decodeLen = buffer.getByteCount() - startPos;
	  try {
	    // -9999 marks an indefinite length
	    if ((decodeLen != l.value)  &&
		(l.value != -9999)) {
	      // For example, a declared length of 20 with 18 bytes consumed throws, while a declared
	      // length of -9999 skips the comparison.
	      throw new Asn1InvalidLengthException();
	    }
	  } catch (Asn1Exception asn_exp) {
	    throw asn_exp;
	  }
	}
	// If bytes remain in the sequence, a next tag equal to any of the four component tags means
	// that a component is repeated or out of order, and it raises Asn1SeqOrderException. Other
	// trailing tags raise nothing here.
	if (!(_bc.expired())) {
	  Asn1Tag tag = buffer.peekTag();
	  try {
	    if (tag.equals((short)0, (short)0, 2)) {
	      throw new Asn1SeqOrderException();
	    }
	    if (tag.equals((short)0, (short)32, 16)) {
	      throw new Asn1SeqOrderException();
	    }
	    if (tag.equals((short)0, (short)0, 4)) {
	      throw new Asn1SeqOrderException();
	    }
	    if (tag.equals((short)128, (short)32, 0)) {
	      throw new Asn1SeqOrderException();
	    }
	  } catch (Asn1Exception asn_exp) {
	    throw asn_exp;
	  }
	}
	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer,
			   boolean explicit) throws Asn1Exception {

        int _bytes_, _totalBytes_;

	// The components are written in reverse order (attributes, key, algorithm, version) and the
	// SEQUENCE header last, which matches a buffer that grows toward its front.
	_totalBytes_ = 0;
            _bytes_ = 0;
            if (attributes != null) {
	    _bytes_ = attributes.encode(buffer, false);
	        // The [0] constructed tag and length go in front of the attributes content, which was
	        // written with explicit false; for example, 30 content bytes plus a 2-byte header add
	        // 32.
	        _bytes_ += buffer.encodeTagAndLength((short)128, (short)32, 0, _bytes_);
	        _totalBytes_ += _bytes_;
	    }

            // Check assignment
            if (!(privateKey != null))
                throw new Asn1MissingRequiredException(errorMessages[0]);
	    // Before this line, a null privateKey throws with message 0; the algorithm uses message 1
	    // and the version message 2. All of these checks come after attributes may already have
	    // been written.
	    _totalBytes_ += privateKey.encode(buffer,  true);
            if (bailOut)
                throw new Asn1MissingRequiredException(errorMessages[0]);

            // Check assignment
            if (!(privateKeyAlgorithm != null))
                throw new Asn1MissingRequiredException(errorMessages[1]);
	    _totalBytes_ += privateKeyAlgorithm.encode(buffer,  true);
            if (bailOut)
                throw new Asn1MissingRequiredException(errorMessages[1]);

            // Check assignment
            if (!(version != null))
                throw new Asn1MissingRequiredException(errorMessages[2]);
	    _totalBytes_ += version.encode(buffer,  true);
            if (bailOut)
                throw new Asn1MissingRequiredException(errorMessages[2]);

	// Only when explicit is true is the SEQUENCE header counted; for example, a 100-byte body gets
	// a tag byte and one length byte (100 < 128), giving 102.
	if (explicit) {
                _totalBytes_ += buffer.encodeTagAndLength(
                    Asn1Tag.SEQUENCE,
                    _totalBytes_);
		}
	return (_totalBytes_);	}

	/**
	 * Public, and called by the default constructor and at the start of decode. It drops every
	 * component reference.
	 */
	public void init() {

		version = null;
		privateKeyAlgorithm = null;
		privateKey = null;
		attributes = null;
	}

	@Override
	public void print(PrintStream out,
			   String msg,
			   int level) {

		try {
		  indent(out, level);
		  // Prints a header line, then each non-null component one level deeper, each under its
		  // own label from the table. Null components are skipped, so printing a partly filled
		  // object does not throw. Each catch passes the exception on unchanged.
		  out.println(msg + errorMessages[8]);
		  if (version != null) {
		    version.print(
		      out,
		      errorMessages[7],
		      level + 1);
		  }
		} catch (Asn1MissingRequiredException asn_exp) {
		  throw asn_exp;
		}
		try {
		  if (privateKeyAlgorithm != null) {
		    privateKeyAlgorithm.print(
		      out,
		      errorMessages[6],
		      level + 1);
		  }
		} catch (Asn1MissingRequiredException asn_exp) {
		  throw asn_exp;
		}
		try {
		  if (privateKey != null) {
		    privateKey.print(
		      out,
		      errorMessages[9],
		      level + 1);
		  }
		} catch (Asn1MissingRequiredException asn_exp) {
		  throw asn_exp;
		}
		try {
		  if (attributes != null) {
		    attributes.print(
		      out,
		      errorMessages[10],
		      level + 1);
		  }
		} catch (Asn1MissingRequiredException asn_exp) {
		  throw asn_exp;
		}
		// Ends the block with an empty line at the starting indentation.
		indent(out, level);
		out.println("");
	}

    /**
     * Indexes 0–2 label encode failures for privateKey, privateKeyAlgorithm and version; 3–5 label
     * decode failures for the algorithm, the key and the version; 6–10 label the printed
     * components and header.
     */
    private static final String[] errorMessages;
    
    static{
        // Built with the same per-character XOR scheme as in the other class, but with a different
        // set of five values; for example, position 3 gives 3 % 5 = 3 and so value 84.
        String[] msgTable = new String[11];
        
        char[] chars0 = "".toCharArray();
        int length0 = chars0.length;
        int index0 = 0;
        if(length0>index0){
            do{
                int keyIndex = index0;
                while(true){
                    char ch = chars0[index0];
                    int mod = keyIndex % 5;
                    chars0[index0] = (char)(ch ^ ((mod==0) ? 17 : ((mod==1) ? 105 : ((mod==2) ? 25 : ((mod==3) ? 84 : 57)))));
                    keyIndex++;
                    if(length0!=0){
                        break;
                    }
                    index0 = length0;
                }
                index0 = keyIndex;
            }while(length0>index0);
        }
        msgTable[0] = new String(chars0).intern();
        
        char[] chars1 = "".toCharArray();
        int length1 = chars1.length;
        int index1 = 0;
        if(length1>index1){
            do{
                int keyIndex = index1;
                while(true){
                    char ch = chars1[index1];
                    int mod = keyIndex % 5;
                    chars1[index1] = (char)(ch ^ ((mod==0) ? 17 : ((mod==1) ? 105 : ((mod==2) ? 25 : ((mod==3) ? 84 : 57)))));
                    keyIndex++;
                    if(length1!=0){
                        break;
                    }
                    index1 = length1;
                }
                index1 = keyIndex;
            }while(length1>index1);
        }
        msgTable[1] = new String(chars1).intern();
        
        char[] chars2 = "".toCharArray();
        int length2 = chars2.length;
        int index2 = 0;
        if(length2>index2){
            do{
                int keyIndex = index2;
                while(true){
                    char ch = chars2[index2];
                    int mod = keyIndex % 5;
                    chars2[index2] = (char)(((mod==0) ? 17 : ((mod==1) ? 105 : ((mod==2) ? 25 : ((mod==3) ? 84 : 57)))) ^ ch);
                    keyIndex++;
                    if(length2!=0){
                        break;
                    }
                    index2 = length2;
                }
                index2 = keyIndex;
            }while(length2>index2);
        }
        msgTable[2] = new String(chars2).intern();
        
        char[] chars3 = "".toCharArray();
        int length3 = chars3.length;
        int index3 = 0;
        if(length3>index3){
            do{
                int keyIndex = index3;
                while(true){
                    char ch = chars3[index3];
                    int mod = keyIndex % 5;
                    chars3[index3] = (char)(((mod==0) ? 17 : ((mod==1) ? 105 : ((mod==2) ? 25 : ((mod==3) ? 84 : 57)))) ^ ch);
                    keyIndex++;
                    if(length3!=0){
                        break;
                    }
                    index3 = length3;
                }
                index3 = keyIndex;
            }while(length3>index3);
        }
        msgTable[3] = new String(chars3).intern();
        
        char[] chars4 = "".toCharArray();
        int length4 = chars4.length;
        int index4 = 0;
        if(length4>index4){
            do{
                int keyIndex = index4;
                while(true){
                    char ch = chars4[index4];
                    int mod = keyIndex % 5;
                    chars4[index4] = (char)(((mod==0) ? 17 : ((mod==1) ? 105 : ((mod==2) ? 25 : ((mod==3) ? 84 : 57)))) ^ ch);
                    keyIndex++;
                    if(length4!=0){
                        break;
                    }
                    index4 = length4;
                }
                index4 = keyIndex;
            }while(length4>index4);
        }
        msgTable[4] = new String(chars4).intern();
        
        char[] chars5 = "".toCharArray();
        int length5 = chars5.length;
        int index5 = 0;
        if(length5>index5){
            do{
                int keyIndex = index5;
                while(true){
                    char ch = chars5[index5];
                    int mod = keyIndex % 5;
                    chars5[index5] = (char)(((mod==0) ? 17 : ((mod==1) ? 105 : ((mod==2) ? 25 : ((mod==3) ? 84 : 57)))) ^ ch);
                    keyIndex++;
                    if(length5!=0){
                        break;
                    }
                    index5 = length5;
                }
                index5 = keyIndex;
            }while(length5>index5);
        }
        msgTable[5] = new String(chars5).intern();
        
        char[] chars6 = "".toCharArray();
        int length6 = chars6.length;
        int index6 = 0;
        if(length6>index6){
            do{
                int keyIndex = index6;
                while(true){
                    char ch = chars6[index6];
                    int mod = keyIndex % 5;
                    chars6[index6] = (char)(((mod==0) ? 17 : ((mod==1) ? 105 : ((mod==2) ? 25 : ((mod==3) ? 84 : 57)))) ^ ch);
                    keyIndex++;
                    if(length6!=0){
                        break;
                    }
                    index6 = length6;
                }
                index6 = keyIndex;
            }while(length6>index6);
        }
        msgTable[6] = new String(chars6).intern();
        
        char[] chars7 = "".toCharArray();
        int length7 = chars7.length;
        int index7 = 0;
        if(length7>index7){
            do{
                int keyIndex = index7;
                while(true){
                    char ch = chars7[index7];
                    int mod = keyIndex % 5;
                    chars7[index7] = (char)(((mod==0) ? 17 : ((mod==1) ? 105 : ((mod==2) ? 25 : ((mod==3) ? 84 : 57)))) ^ ch);
                    keyIndex++;
                    if(length7!=0){
                        break;
                    }
                    index7 = length7;
                }
                index7 = keyIndex;
            }while(length7>index7);
        }
        msgTable[7] = new String(chars7).intern();
        
        char[] chars8 = "".toCharArray();
        int length8 = chars8.length;
        int index8 = 0;
        if(length8>index8){
            do{
                int keyIndex = index8;
                while(true){
                    char ch = chars8[index8];
                    int mod = keyIndex % 5;
                    chars8[index8] = (char)(((mod==0) ? 17 : ((mod==1) ? 105 : ((mod==2) ? 25 : ((mod==3) ? 84 : 57)))) ^ ch);
                    keyIndex++;
                    if(length8!=0){
                        break;
                    }
                    index8 = length8;
                }
                index8 = keyIndex;
            }while(length8>index8);
        }
        msgTable[8] = new String(chars8).intern();
        
        char[] chars9 = "".toCharArray();
        int length9 = chars9.length;
        int index9 = 0;
        if(length9>index9){
            do{
                int keyIndex = index9;
                while(true){
                    char ch = chars9[index9];
                    int mod = keyIndex % 5;
                    chars9[index9] = (char)(((mod==0) ? 17 : ((mod==1) ? 105 : ((mod==2) ? 25 : ((mod==3) ? 84 : 57)))) ^ ch);
                    keyIndex++;
                    if(length9!=0){
                        break;
                    }
                    index9 = length9;
                }
                index9 = keyIndex;
            }while(length9>index9);
        }
        msgTable[9] = new String(chars9).intern();
        
        char[] chars10 = "".toCharArray();
        int length10 = chars10.length;
        int index10 = 0;
        if(length10>index10){
            do{
                int keyIndex = index10;
                while(true){
                    char ch = chars10[index10];
                    int mod = keyIndex % 5;
                    chars10[index10] = (char)(((mod==0) ? 17 : ((mod==1) ? 105 : ((mod==2) ? 25 : ((mod==3) ? 84 : 57)))) ^ ch);
                    keyIndex++;
                    if(length10!=0){
                        break;
                    }
                    index10 = length10;
                }
                index10 = keyIndex;
            }while(length10>index10);
        }
        msgTable[10] = new String(chars10).intern();
        
        errorMessages = msgTable;
        // Called once errorMessages has been assigned, at the end of class loading.
        setKey(KeyConstants.KEY);
         
    } 
    
}
