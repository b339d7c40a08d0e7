/*
 * Maps an ASN.1 SEQUENCE to Java fields: an optional AlgorithmIdentifier, a required OCTET STRING
 * certificate hash and an optional IssuerSerial. It provides BER decode, BER encode and an
 * indented text dump. Decoding clears all three fields with init, then matches the elements in
 * that order inside a context bounded by the SEQUENCE length. Encoding writes them in reverse into
 * the buffer and then adds the SEQUENCE header. Because hashAlgorithm and issuerSerial carry the
 * same SEQUENCE tag, only their position before or after the hash tells them apart.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class ESSCertIDv2
  extends Asn1Type
{
  
  

  /**
   * Optional element. When present, it precedes certHash in the encoding.
   */
  public AlgorithmIdentifier hashAlgorithm;

  
  /**
   * Required element. Decode fails when the element after the optional algorithm is not an OCTET
   * STRING, and encode throws when this field is null.
   */
  public Asn1OctetString certHash;

  
  /**
   * Optional element. Only a SEQUENCE found after certHash is decoded into this field.
   */
  public IssuerSerial issuerSerial;

  
  public ESSCertIDv2 () { init(); }

  
  /**
   * Sets only the hash, and the other two fields keep Java's default null. Encoding then emits
   * just the OCTET STRING inside the SEQUENCE.
   */
  public ESSCertIDv2 (Asn1OctetString certHash)
  {
    this.certHash = certHash;
  }

  

  
  public ESSCertIDv2 (AlgorithmIdentifier hashAlgorithm,
                      Asn1OctetString certHash,
                      IssuerSerial issuerSerial)
  {
    this.hashAlgorithm = hashAlgorithm;
    this.certHash = certHash;
    this.issuerSerial = issuerSerial;
  }

  /*
   * byte[] constructor
   *  */
  public ESSCertIDv2 (byte[] certHash) {
    this.certHash = new Asn1OctetString(certHash);
  }
  /**
   * Matches the three-field constructor above, except that the raw hash bytes are wrapped in a new
   * OCTET STRING.
   */
  public ESSCertIDv2 (AlgorithmIdentifier hashAlgorithm,
                      byte[] certHash,
                      IssuerSerial issuerSerial)
  {
    this.hashAlgorithm = hashAlgorithm;
    this.certHash = new Asn1OctetString(certHash);
    this.issuerSerial = issuerSerial;
  }

  
  /**
   * With explicit true, the SEQUENCE tag and length are read here and replace content_len. With
   * explicit false, the caller passes the content length of a tag it has already read.
   */
  public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int content_len)
    throws Asn1Exception, IOException
  {
    if (explicit)
      try {
        content_len = matchTag (buffer, Asn1Tag.SEQUENCE);
      } catch (com.objsys.asn1j.runtime.Asn1Exception e) {
        throw e;
      }
      

    // Resets all fields so that no optional element survives from an earlier decode on a reused
    // instance.
    init();
    Asn1BerDecodeContext context = new Asn1BerDecodeContext (buffer, content_len);
    IntHolder lenHolder = new IntHolder ();

    try {
      // The first element becomes hashAlgorithm only if it carries the SEQUENCE tag (universal
      // constructed 16). Otherwise the field is left null and matching moves on to the hash.
      if (context.matchElemTag ((short)0, (short)32, 16, lenHolder, false)) {
        hashAlgorithm = new AlgorithmIdentifier ();
        try {
          ((AlgorithmIdentifier)hashAlgorithm).decode (buffer, true,
                                                       lenHolder.value);
        } catch (com.objsys.asn1j.runtime.Asn1Exception e) {
          throw e;
        }
        

        
      }
    } catch (com.objsys.asn1j.runtime.Asn1Exception e) {
      throw e;
    }
    

    try {
      // Universal primitive tag 4 is OCTET STRING. Example: input without an algorithm starts with
      // tag 4, so the check above fails and this one matches the hash.
      if (context.matchElemTag ((short)0, (short)0, 4, lenHolder, false)) {
        certHash = new Asn1OctetString ();
        try {
          ((Asn1OctetString)certHash).decode (buffer, true,
                                              lenHolder.value);
        } catch (com.objsys.asn1j.runtime.Asn1Exception e) {
          throw e;
        }
        

        
        // Decoding also stops here with the missing-element exception whenever
        // CMSVersion.abortFlag is nonzero.
        if (CMSVersion.abortFlag != 0)
          throw new Asn1MissingRequiredException (buffer, labels[1]);
      }
      else {
        throw new Asn1MissingRequiredException (buffer, labels[1]);
      }

      try {
        // A SEQUENCE after the hash can only be issuerSerial, because the slot for hashAlgorithm
        // has already passed.
        if (context.matchElemTag ((short)0, (short)32, 16, lenHolder, false)) {
          issuerSerial = new IssuerSerial ();
          try {
            ((IssuerSerial)issuerSerial).decode (buffer, true,
                                                 lenHolder.value);
          } catch (com.objsys.asn1j.runtime.Asn1Exception e) {
            throw e;
          }
          

          
        }
      } catch (com.objsys.asn1j.runtime.Asn1Exception e) {
        throw e;
      }
      

      // Leftover bytes that start with either tag used here mean a repeated or misplaced element,
      // so a sequence-order error is raised. Other tags are left unread.
      if (!context.expired ()) {
        Asn1Tag peekTag = buffer.peekTag ();
        try {
          if ((peekTag.equals ((short)0, (short)32, 16)) ||
              (peekTag.equals ((short)0, (short)0, 4))) {
            throw new Asn1SeqOrderException ();
          }
        } catch (com.objsys.asn1j.runtime.Asn1Exception e) {
          throw e;
        }

      }
    } catch (com.objsys.asn1j.runtime.Asn1Exception e) {
      throw e;
    }
    
    
    // -9999 marks an indefinite length, so the end-of-contents tag that closes the SEQUENCE must
    // be consumed too.
    if ((explicit) && (content_len == -9999)) {
      try {
        matchTag (buffer, Asn1Tag.EOC);
      } catch (com.objsys.asn1j.runtime.Asn1Exception e) {
        throw e;
      }
      
    }
  }

  
  /**
   * Writes from the last element back to the first: issuerSerial, then certHash, then
   * hashAlgorithm, and finally the header over the summed length. Example: a 32-byte hash encodes
   * as 34 bytes. With a 15-byte encoded algorithm, totalCnt is 49 before the header, and the
   * two-byte SEQUENCE header makes the return value 51.
   */
  public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
    throws Asn1Exception
  {
    int totalCnt = 0;

    if (issuerSerial != null) {
      totalCnt += issuerSerial.encode (buffer, true);
    }

    // The hash is checked after issuerSerial has already been written, so a null hash throws with
    // the buffer partly filled.
    if (certHash != null) {
      totalCnt += certHash.encode (buffer, true);

      
      if (CMSVersion.abortFlag != 0)
        throw new Asn1MissingRequiredException (labels[0]);
    }
    else {
      throw new Asn1MissingRequiredException (labels[0]);
    }

    if (hashAlgorithm != null) {
      totalCnt += hashAlgorithm.encode (buffer, true);
    }


    if (explicit) {
      // The header length counts only the element bytes summed above, never the header itself.
      totalCnt += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, totalCnt);
    }
    return totalCnt;
  }

  
  public void init()
  {
    hashAlgorithm = null;
    certHash = null;
    issuerSerial = null;
  }

	private static final long serialVersionUID = 55L;

  
  /**
   * Prints the label line, then each non-null element one level deeper in field order, then an
   * indented blank line.
   */
  public void print (PrintStream ps, String label, int level)
  {
    try {
      indent (ps, level);
      ps.println (label + labels[4]);
      if (hashAlgorithm != null)
        ((AlgorithmIdentifier)hashAlgorithm).print (ps, labels[2],
                                                    level + 1);
    }
    catch (Asn1MissingRequiredException e) {
      throw e;
    }

    try {
      if (certHash != null)
        ((Asn1OctetString)certHash).print (ps, labels[5],
                                           level + 1);
    }
    catch (Asn1MissingRequiredException e) {
      throw e;
    }

    try {
      if (issuerSerial != null)
        ((IssuerSerial)issuerSerial).print (ps, labels[3],
                                            level + 1);
    }
    catch (Asn1MissingRequiredException e) {
      throw e;
    }

    indent(ps, level); ps.println("");
  }

  /**
   * Six element names indexed by the methods above, set once when the class loads.
   */
  private static final String[] labels = new String[6];
  	static {
		char[] temp;
		int alen;

		// each label is unmasked with a rotating five-value XOR mask
		temp = "".toCharArray();
		alen = temp.length;
		for (int i = 0; i < alen || i < alen; ++i) {
			int tmpInt = temp[i];
			int pos = i % 5;
			temp[i] = (char) (tmpInt ^ (pos == 0 ? 4 : pos == 1 ? 44 : pos == 2 ? 23 : pos == 3 ? 53 : 16));
		}
		labels[0] = new String(temp).intern();

		temp = "".toCharArray();
		alen = temp.length;
		for (int i = 0; i < alen || i < alen; ++i) {
			int tmpInt = temp[i];
			int pos = i % 5;
			temp[i] = (char) (tmpInt ^ (pos == 0 ? 4 : pos == 1 ? 44 : pos == 2 ? 23 : pos == 3 ? 53 : 16));
		}
		labels[1] = new String(temp).intern();

		temp = "".toCharArray();
		alen = temp.length;
		for (int i = 0; i < alen || i < alen; ++i) {
			int tmpInt = temp[i];
			int pos = i % 5;
			temp[i] = (char) (tmpInt ^ (pos == 0 ? 4 : pos == 1 ? 44 : pos == 2 ? 23 : pos == 3 ? 53 : 16));
		}
		labels[2] = new String(temp).intern();

		temp = "".toCharArray();
		alen = temp.length;
		for (int i = 0; i < alen || i < alen; ++i) {
			int tmpInt = temp[i];
			int pos = i % 5;
			temp[i] = (char) (tmpInt ^ (pos == 0 ? 4 : pos == 1 ? 44 : pos == 2 ? 23 : pos == 3 ? 53 : 16));
		}
		labels[3] = new String(temp).intern();

		temp = "".toCharArray();
		alen = temp.length;
		for (int i = 0; i < alen || i < alen; ++i) {
			int tmpInt = temp[i];
			int pos = i % 5;
			temp[i] = (char) (tmpInt ^ (pos == 0 ? 4 : pos == 1 ? 44 : pos == 2 ? 23 : pos == 3 ? 53 : 16));
		}
		labels[4] = new String(temp).intern();

		temp = "".toCharArray();
		alen = temp.length;
		for (int i = 0; i < alen || i < alen; ++i) {
			int tmpInt = temp[i];
			int pos = i % 5;
			temp[i] = (char) (tmpInt ^ (pos == 0 ? 4 : pos == 1 ? 44 : pos == 2 ? 23 : pos == 3 ? 53 : 16));
		}
		labels[5] = new String(temp).intern();

		// Runs only after every label has been assigned.
		setKey(CertificateKeys.key);
	}

	
}

/* ESSCertIDv2 */
