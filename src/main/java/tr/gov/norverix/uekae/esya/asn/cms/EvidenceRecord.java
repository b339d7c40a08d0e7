/*
 * Maps the EvidenceRecord SEQUENCE in the ASN.1 definition above to a Java object and converts it
 * to and from BER using the runtime's decode and encode buffers. decode first clears all five
 * fields with init, then reads version, digestAlgorithms, the optional [0] and [1] elements and
 * archiveTimeStampSequence in that order. When a required element is absent, decode raises a
 * missing-required error. encode walks the same fields backwards, from archiveTimeStampSequence to
 * version, and then prepends the SEQUENCE header. A twelve-entry label table, built once at class
 * load, supplies element names for error messages and for print, and the shared
 * CMSVersion.abortFlag, when nonzero, makes decode and encode throw right after their first
 * required element.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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

import java.io.IOException;
import java.io.PrintStream;

/**
 *   <pre>
 * EvidenceRecord ::= SEQUENCE
 * {
 * version            INTEGER { v1(1) },
 * digestAlgorithms                  SEQUENCE OF
 *                                       AlgorithmIdentifier,
 * cryptoInfos             [0] CryptoInfos OPTIONAL,
 * encryptionInfo          [1] EncryptionInfo OPTIONAL,
 * archiveTimeStampSequence          ArchiveTimeStampSequence
 * }
 *
 *
 *   </pre>
 */
public class EvidenceRecord extends Asn1Type {
    private static final long serialVersionUID = 55L;
    /**
     * Required element: encode throws Asn1MissingRequiredException with labels[0] when it is null,
     * and decode throws with labels[3] when an INTEGER tag is not next.
     */
    public EvidenceRecord_version version;
    /**
     * Required; it has the same universal SEQUENCE tag as archiveTimeStampSequence, so decode
     * tells the two apart only by position. A missing value is reported with labels[1] on encode
     * and labels[4] on decode.
     */
    public _SeqOfAlgorithmIdentifier digestAlgorithms;
    /**
     * Optional, carried under context tag [0]; it stays null after decode when that tag is absent,
     * and encode skips it when null.
     */
    public CryptoInfos cryptoInfos;
    /**
     * Optional, carried under context tag [1], with the same null handling as cryptoInfos.
     */
    public EncryptionInfo encryptionInfo;
    /**
     * Required final element; encode writes it first and reports labels[2] when it is null, while
     * decode reports labels[5].
     */
    public ArchiveTimeStampSequence archiveTimeStampSequence;
    /**
     * Indices 0 to 2 name elements in encode errors, 3 to 5 in decode errors, and 6 to 11 serve as
     * print tags.
     */
    private static final String[] labels;
    // XOR-decodes the string table
    static {
        // Each label is rebuilt in place: every character is XORed with one of five fixed values
        // chosen by its index mod 5 (25, 24, 34, 73, 77), so the character at index 7 uses 34.
        char[] className = "o}P:$vv".toCharArray();
        int len = className.length;
        int pos = 0;
        int carry = 0;
        char prev;
        int idx;
        char curr;
        int v;
        if (len > 1 && len <= pos) {
            carry = 0;
        } else {
            do {
                idx = carry;
                // While the array is non-empty, the inner loop exits after a single character, so
                // the outer do-while moves carry forward by exactly one per pass until it reaches
                // len.
                while (true) {
                    curr = className[carry];
                    v = idx % 5;
                    switch (v) {
                    case 0:
                        prev = 25;
                        break;
                    case 1:
                        prev = 24;
                        break;
                    case 2:
                        prev = 34;
                        break;
                    case 3:
                        prev = 73;
                        break;
                    default:
                        prev = 77;
                    }
                    className[carry] = (char) (curr ^ prev);
                    ++idx;
                    if (len != 0) {
                        break;
                    }
                    carry = len;
                }
                carry = idx;
            } while(len > carry);
        }
        // The same rebuild repeats for each of the twelve slots, and carry is reset to 0 each
        // time, so the key cycle restarts at index 0 of every string.
        labels = new String[12];
        labels[0] = (new String(className)).intern();
        className = "}qE,>mYN.\"kqV! j".toCharArray();
        len = className.length;
        pos = 0;
        carry = 0;
        if (len > 1 && len <= pos) {
            carry = 0;
        } else {
            do {
                idx = carry;
                while (true) {
                    curr = className[carry];
                    v = idx % 5;
                    switch (v) {
                    case 0:
                        prev = 25;
                        break;
                    case 1:
                        prev = 24;
                        break;
                    case 2:
                        prev = 34;
                        break;
                    case 3:
                        prev = 73;
                        break;
                    default:
                        prev = 77;
                    }
                    className[carry] = (char) (curr ^ prev);
                    ++idx;
                    if (len != 0) {
                        break;
                    }
                    carry = len;
                }
                carry = idx;
            } while(len > carry);
        }
        labels[1] = (new String(className)).intern();
        // labels[2] comes from a longer input, but the key for each character still depends only
        // on that character's own index.
        className = "xjA!$o}v  |KV( iKG88|vA,".toCharArray();
        len = className.length;
        pos = 0;
        carry = 0;
        if (len > 1 && len <= pos) {
            carry = 0;
        } else {
            do {
                idx = carry;
                while (true) {
                    curr = className[carry];
                    v = idx % 5;
                    switch (v) {
                    case 0:
                        prev = 25;
                        break;
                    case 1:
                        prev = 24;
                        break;
                    case 2:
                        prev = 34;
                        break;
                    case 3:
                        prev = 73;
                        break;
                    default:
                        prev = 77;
                    }
                    className[carry] = (char) (curr ^ prev);
                    ++idx;
                    if (len != 0) {
                        break;
                    }
                    carry = len;
                }
                carry = idx;
            } while(len > carry);
        }
        labels[2] = (new String(className)).intern();
        // This is the same input as labels[0], so labels[3] holds the same text; decode uses it,
        // while encode uses labels[0].
        className = "o}P:$vv".toCharArray();
        len = className.length;
        pos = 0;
        carry = 0;
        if (len > 1 && len <= pos) {
            carry = 0;
        } else {
            do {
                idx = carry;
                while (true) {
                    curr = className[carry];
                    v = idx % 5;
                    switch (v) {
                    case 0:
                        prev = 25;
                        break;
                    case 1:
                        prev = 24;
                        break;
                    case 2:
                        prev = 34;
                        break;
                    case 3:
                        prev = 73;
                        break;
                    default:
                        prev = 77;
                    }
                    className[carry] = (char) (curr ^ prev);
                    ++idx;
                    if (len != 0) {
                        break;
                    }
                    carry = len;
                }
                carry = idx;
            } while(len > carry);
        }
        labels[3] = (new String(className)).intern();
        // This is the same input as labels[1], which gives labels[4] equal text for the
        // digestAlgorithms decode error.
        className = "}qE,>mYN.\"kqV! j".toCharArray();
        len = className.length;
        pos = 0;
        carry = 0;
        if (len > 1 && len <= pos) {
            carry = 0;
        } else {
            do {
                idx = carry;
                while (true) {
                    curr = className[carry];
                    v = idx % 5;
                    switch (v) {
                    case 0:
                        prev = 25;
                        break;
                    case 1:
                        prev = 24;
                        break;
                    case 2:
                        prev = 34;
                        break;
                    case 3:
                        prev = 73;
                        break;
                    default:
                        prev = 77;
                    }
                    className[carry] = (char) (curr ^ prev);
                    ++idx;
                    if (len != 0) {
                        break;
                    }
                    carry = len;
                }
                carry = idx;
            } while(len > carry);
        }
        labels[4] = (new String(className)).intern();
        // This is the same input as labels[2]; labels[5] is the decode-side entry used when
        // archiveTimeStampSequence is missing.
        className = "xjA!$o}v  |KV( iKG88|vA,".toCharArray();
        len = className.length;
        pos = 0;
        carry = 0;
        if (len > 1 && len <= pos) {
            carry = 0;
        } else {
            do {
                idx = carry;
                while (true) {
                    curr = className[carry];
                    v = idx % 5;
                    switch (v) {
                    case 0:
                        prev = 25;
                        break;
                    case 1:
                        prev = 24;
                        break;
                    case 2:
                        prev = 34;
                        break;
                    case 3:
                        prev = 73;
                        break;
                    default:
                        prev = 77;
                    }
                    className[carry] = (char) (curr ^ prev);
                    ++idx;
                    if (len != 0) {
                        break;
                    }
                    carry = len;
                }
                carry = idx;
            } while(len > carry);
        }
        labels[5] = (new String(className)).intern();
        className = "zj[99vQL/\"j".toCharArray();
        len = className.length;
        pos = 0;
        carry = 0;
        if (len > 1 && len <= pos) {
            carry = 0;
        } else {
            do {
                idx = carry;
                while (true) {
                    curr = className[carry];
                    v = idx % 5;
                    switch (v) {
                    case 0:
                        prev = 25;
                        break;
                    case 1:
                        prev = 24;
                        break;
                    case 2:
                        prev = 34;
                        break;
                    case 3:
                        prev = 73;
                        break;
                    default:
                        prev = 77;
                    }
                    className[carry] = (char) (curr ^ prev);
                    ++idx;
                    if (len != 0) {
                        break;
                    }
                    carry = len;
                }
                carry = idx;
            } while(len > carry);
        }
        labels[6] = (new String(className)).intern();
        // labels[7], the print tag for archiveTimeStampSequence, also repeats the input of
        // labels[2].
        className = "xjA!$o}v  |KV( iKG88|vA,".toCharArray();
        len = className.length;
        pos = 0;
        carry = 0;
        if (len > 1 && len <= pos) {
            carry = 0;
        } else {
            do {
                idx = carry;
                while (true) {
                    curr = className[carry];
                    v = idx % 5;
                    switch (v) {
                    case 0:
                        prev = 25;
                        break;
                    case 1:
                        prev = 24;
                        break;
                    case 2:
                        prev = 34;
                        break;
                    case 3:
                        prev = 73;
                        break;
                    default:
                        prev = 77;
                    }
                    className[carry] = (char) (curr ^ prev);
                    ++idx;
                    if (len != 0) {
                        break;
                    }
                    carry = len;
                }
                carry = idx;
            } while(len > carry);
        }
        labels[7] = (new String(className)).intern();
        className = "|vA;4ilK&#PvD&".toCharArray();
        len = className.length;
        pos = 0;
        carry = 0;
        if (len > 1 && len <= pos) {
            carry = 0;
        } else {
            do {
                idx = carry;
                while (true) {
                    curr = className[carry];
                    v = idx % 5;
                    switch (v) {
                    case 0:
                        prev = 25;
                        break;
                    case 1:
                        prev = 24;
                        break;
                    case 2:
                        prev = 34;
                        break;
                    case 3:
                        prev = 73;
                        break;
                    default:
                        prev = 77;
                    }
                    className[carry] = (char) (curr ^ prev);
                    ++idx;
                    if (len != 0) {
                        break;
                    }
                    carry = len;
                }
                carry = idx;
            } while(len > carry);
        }
        labels[8] = (new String(className)).intern();
        // A two-character input; print appends labels[9] to aTag to form its header line.
        className = "9c".toCharArray();
        len = className.length;
        pos = 0;
        carry = 0;
        if (len > 1 && len <= pos) {
            carry = 0;
        } else {
            do {
                idx = carry;
                while (true) {
                    curr = className[carry];
                    v = idx % 5;
                    switch (v) {
                    case 0:
                        prev = 25;
                        break;
                    case 1:
                        prev = 24;
                        break;
                    case 2:
                        prev = 34;
                        break;
                    case 3:
                        prev = 73;
                        break;
                    default:
                        prev = 77;
                    }
                    className[carry] = (char) (curr ^ prev);
                    ++idx;
                    if (len != 0) {
                        break;
                    }
                    carry = len;
                }
                carry = idx;
            } while(len > carry);
        }
        labels[9] = (new String(className)).intern();
        // labels[10] and labels[11] repeat the inputs of labels[0] and labels[1] and serve as the
        // print tags for version and digestAlgorithms.
        className = "o}P:$vv".toCharArray();
        len = className.length;
        pos = 0;
        carry = 0;
        if (len > 1 && len <= pos) {
            carry = 0;
        } else {
            do {
                idx = carry;
                while (true) {
                    curr = className[carry];
                    v = idx % 5;
                    switch (v) {
                    case 0:
                        prev = 25;
                        break;
                    case 1:
                        prev = 24;
                        break;
                    case 2:
                        prev = 34;
                        break;
                    case 3:
                        prev = 73;
                        break;
                    default:
                        prev = 77;
                    }
                    className[carry] = (char) (curr ^ prev);
                    ++idx;
                    if (len != 0) {
                        break;
                    }
                    carry = len;
                }
                carry = idx;
            } while(len > carry);
        }
        labels[10] = (new String(className)).intern();
        className = "}qE,>mYN.\"kqV! j".toCharArray();
        len = className.length;
        pos = 0;
        carry = 0;
        if (len > 1 && len <= pos) {
            carry = 0;
        } else {
            do {
                idx = carry;
                while (true) {
                    curr = className[carry];
                    v = idx % 5;
                    switch (v) {
                    case 0:
                        prev = 25;
                        break;
                    case 1:
                        prev = 24;
                        break;
                    case 2:
                        prev = 34;
                        break;
                    case 3:
                        prev = 73;
                        break;
                    default:
                        prev = 77;
                    }
                    className[carry] = (char) (curr ^ prev);
                    ++idx;
                    if (len != 0) {
                        break;
                    }
                    carry = len;
                }
                carry = idx;
            } while(len > carry);
        }
        labels[11] = (new String(className)).intern();
        setKey(RuntimeKey.KEY);
    }
    /**
     * Leaves every field null through init, which is the state decode expects to fill.
     */
    public EvidenceRecord() {
        this.init();
    }
    /**
     * Builds a record with both optional elements null, so encode omits [0] and [1]. The version
     * number is wrapped in a new EvidenceRecord_version, while the other arguments are stored as
     * the given references.
     */
    public EvidenceRecord(long aVersion,
                                 _SeqOfAlgorithmIdentifier aDigestAlgorithms,
                                 ArchiveTimeStampSequence aArchiveTimeStampSequence) {
      this.version = new EvidenceRecord_version(aVersion);
      this.digestAlgorithms = aDigestAlgorithms;
      this.archiveTimeStampSequence = aArchiveTimeStampSequence;
    }
    /**
     * Full form that takes the version as a number; passing null for aCryptoInfos and
     * aEncryptionInfo gives the same result as the three-argument form.
     */
    public EvidenceRecord(long aVersion,
                                 _SeqOfAlgorithmIdentifier aDigestAlgorithms,
                                 CryptoInfos aCryptoInfos,
                                 EncryptionInfo aEncryptionInfo,
                                 ArchiveTimeStampSequence aArchiveTimeStampSequence) {
      this.version = new EvidenceRecord_version(aVersion);
      this.digestAlgorithms = aDigestAlgorithms;
      this.cryptoInfos = aCryptoInfos;
      this.encryptionInfo = aEncryptionInfo;
      this.archiveTimeStampSequence = aArchiveTimeStampSequence;
    }
    /**
     * Stores aVersion itself, so later changes to that object show up in this record; a null
     * aVersion makes encode fail with labels[0].
     */
    public EvidenceRecord(EvidenceRecord_version aVersion,
                                 _SeqOfAlgorithmIdentifier aDigestAlgorithms,
                                 ArchiveTimeStampSequence aArchiveTimeStampSequence) {
      this.version = aVersion;
      this.digestAlgorithms = aDigestAlgorithms;
      this.archiveTimeStampSequence = aArchiveTimeStampSequence;
    }
    public EvidenceRecord(EvidenceRecord_version aVersion,
                                 _SeqOfAlgorithmIdentifier aDigestAlgorithms,
                                 CryptoInfos aCryptoInfos,
                                 EncryptionInfo aEncryptionInfo,
                                 ArchiveTimeStampSequence aArchiveTimeStampSequence) {
      this.version = aVersion;
      this.digestAlgorithms = aDigestAlgorithms;
      this.cryptoInfos = aCryptoInfos;
      this.encryptionInfo = aEncryptionInfo;
      this.archiveTimeStampSequence = aArchiveTimeStampSequence;
    }
    @Override
    public void decode(Asn1BerDecodeBuffer aBuffer,boolean aTagged, int aLength) throws Asn1Exception, IOException{
        // Read once into a local, so a change to CMSVersion.abortFlag while decoding is under way
        // does not affect this call.
        int sflag = CMSVersion.abortFlag;
        // When aTagged is true, matchTag consumes the SEQUENCE header and its result replaces
        // aLength with the content length; when false, aLength must already be that content
        // length.
        if (aTagged) {
            try {
                aLength = matchTag(aBuffer, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception e) {
               throw e;
            }
          }
          // The reset comes before any reading, so an optional field from an earlier decode of
          // this object does not survive when [0] or [1] is absent this time.
          this.init();
          // The context bounds reading to the aLength-byte window, so matchElemTag and expired()
          // stop at the end of this SEQUENCE.
          Asn1BerDecodeContext context = new Asn1BerDecodeContext(aBuffer, aLength);
          IntHolder lenHolder = new IntHolder();
          try {
              // Tag class 0, form 0, id 2 is a universal primitive INTEGER; its content length is
              // placed in lenHolder for version.decode.
              if (context.matchElemTag((short) 0, (short) 0, 2, lenHolder, false)) {
                  version = new EvidenceRecord_version();
                  version.decode(aBuffer,true,lenHolder.value);
                  // A nonzero abort flag turns even a successful read into a missing-required
                  // error.
                  if (sflag != 0) {
                      throw new Asn1MissingRequiredException(aBuffer, labels[3]);
                  }
              }
              else {
                  throw new Asn1MissingRequiredException(aBuffer, labels[3]);
              }
          } catch (Asn1Exception e) {
             throw e;
          }
          try {
              // Universal constructed SEQUENCE (form 32, id 16). The same tag is tested later for
              // archiveTimeStampSequence, so the first SEQUENCE found here is taken as
              // digestAlgorithms.
              if (context.matchElemTag((short) 0, (short) 32, 16, lenHolder, false)) {
                  digestAlgorithms = new _SeqOfAlgorithmIdentifier();
                  digestAlgorithms.decode(aBuffer,true,lenHolder.value);
                  if (sflag != 0) {
                      throw new Asn1MissingRequiredException(aBuffer, labels[4]);
                  }
              }
              else {
                  throw new Asn1MissingRequiredException(aBuffer, labels[4]);
              }
          } catch (Asn1Exception e) {
             throw e;
          }
          try {
              // Context-specific (class 128) constructed tag [0]; when it is not next, nothing is
              // read and cryptoInfos stays null from init.
              if (context.matchElemTag((short) 128, (short) 32, 0, lenHolder, true))
                {
                  // Byte count before the inner decode, so the bytes the [0] content actually used
                  // can be measured afterwards.
                  int bc = aBuffer.getByteCount();
                  cryptoInfos = new CryptoInfos();
                  cryptoInfos.decode(aBuffer,true,lenHolder.value);
                  int decodedLength = aBuffer.getByteCount() - bc;
                  boolean isMatch = false;
                  // -9999 marks an indefinite length
                  if (decodedLength == lenHolder.value || lenHolder.value == -9999)
                    isMatch = true;
                  if(isMatch){}
                  else {
                      throw new  Asn1InvalidLengthException();
                  }
                }
          } catch (Asn1Exception e) {
             throw e;
          }
          try {
              // Same pattern for [1], including the consumed-length check; it is tried only after
              // the [0] check.
              if (context.matchElemTag((short) 128, (short) 32, 1, lenHolder, true))
                {
                  int bc = aBuffer.getByteCount();
                  encryptionInfo = new EncryptionInfo();
                  encryptionInfo.decode(aBuffer,true,lenHolder.value);
                  int decodedLength = aBuffer.getByteCount() - bc;
                  boolean isMatch = false;
                  if (decodedLength == lenHolder.value || lenHolder.value == -9999)
                    isMatch = true;
                  if(isMatch){}
                  else {
                      throw new  Asn1InvalidLengthException();
                  }
                }
          } catch (Asn1Exception e) {
             throw e;
          }
          try {
              // The final required SEQUENCE. If the input holds only one SEQUENCE,
              // digestAlgorithms has already taken it, so this match fails and decode throws with
              // labels[5].
              if (context.matchElemTag((short) 0, (short) 32, 16, lenHolder, false)) {
                  archiveTimeStampSequence = new ArchiveTimeStampSequence();
                  archiveTimeStampSequence.decode(aBuffer,true,lenHolder.value);
                  if (sflag != 0) {
                      throw new Asn1MissingRequiredException(aBuffer, labels[5]);
                  }
              }
              else {
                  throw new Asn1MissingRequiredException(aBuffer, labels[5]);
              }
          } catch (Asn1Exception e) {
             throw e;
          }
          // Bytes that remain in the window after the last element are inspected here but not
          // read.
          if (!context.expired()) {
              // peekTag looks at the next tag without consuming it.
              Asn1Tag elemId = aBuffer.peekTag();
              boolean orderOk = false;
              try {
                  // Another occurrence of any tag that this SEQUENCE defines (INTEGER, SEQUENCE,
                  // [0] or [1]) means elements are repeated or out of order.
                  if (elemId.equals((short) 0, (short) 0, 2)) {
                      orderOk = true;
                  }
                  if (elemId.equals((short) 0, (short) 32, 16)) {
                      orderOk = true;
                  }
                  if (elemId.equals((short) 128, (short) 32, 0)) {
                      orderOk = true;
                  }
                  if (elemId.equals((short) 128, (short) 32, 1)) {
                      orderOk = true;
                  }
              } catch (Asn1Exception e) {
                  throw e;
              }
              // Any other tag is left in place, and decode returns without error at this level.
              if (orderOk) {
                  throw new Asn1SeqOrderException();
              }
              return;
          }
        
    }
    @Override
    public int encode(Asn1BerEncodeBuffer aBuffer, boolean aTagged) throws Asn1Exception {
        // Read once, as in decode; when nonzero, encode throws right after writing
        // archiveTimeStampSequence.
        int sflag = CMSVersion.abortFlag;
        int aSize=0;
        int size = 0;
        // archiveTimeStampSequence goes first because it ends the SEQUENCE; a null value throws
        // before anything is written.
        if(archiveTimeStampSequence!= null) {
        aSize += archiveTimeStampSequence.encode(aBuffer,true);
        if (sflag != 0) {
            throw new Asn1MissingRequiredException(labels[2]);
        }
        } else {
        try {
            throw new Asn1MissingRequiredException(labels[2]);
        } catch(Asn1Exception e) {
            throw e;
        }
        }
        // Optional [1]: the inner encoding is written first and then wrapped. Example: if
        // encryptionInfo takes 20 bytes, encodeTagAndLength adds the tag byte 0xA1 and a one-byte
        // length of 20, so aSize grows by 22.
        if ( encryptionInfo != null) {
          size = encryptionInfo.encode(aBuffer,true);
          aSize += size;
          size = aBuffer.encodeTagAndLength((short) 128, (short) 32, 1, size);
          aSize += size;
        }
        // [0] is written after [1] so that it comes before [1] in the output, which matches the
        // order decode reads.
        if ( cryptoInfos != null) {
          size = cryptoInfos.encode(aBuffer,true);
          aSize += size;
          size = aBuffer.encodeTagAndLength((short) 128, (short) 32, 0, size);
          aSize += size;
        }
        // digestAlgorithms comes before the optional elements in the output; a null value throws
        // with labels[1] after the later elements are already in the buffer.
        if(digestAlgorithms!= null) {
        aSize += digestAlgorithms.encode(aBuffer,true);
        if (sflag != 0) {
            throw new Asn1MissingRequiredException(labels[1]);
        }
        } else {
        try {
            throw new Asn1MissingRequiredException(labels[1]);
        } catch(Asn1Exception e) {
            throw e;
        }
        }
        // version is written last so that it ends up first in the content.
        if(version!= null) {
        aSize += version.encode(aBuffer,true);
        if (sflag != 0) {
            throw new Asn1MissingRequiredException(labels[0]);
        }
        } else {
        try {
            throw new Asn1MissingRequiredException(labels[0]);
        } catch(Asn1Exception e) {
            throw e;
        }
        }
        // Example: 150 bytes of content get tag 0x30 and the long-form length 0x81 0x96, three
        // header bytes in all, so encode returns 153.
        if(aTagged) { 
            aSize += aBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, aSize);
        }
        return aSize;
    }
    /**
     * Clears all five fields; the three required ones must be set again before encode, or encode
     * throws.
     */
    public void init() {
        this.version = null;
        this.digestAlgorithms = null;
        this.cryptoInfos = null;
        this.encryptionInfo = null;
        this.archiveTimeStampSequence = null;
    }
    @Override
    public void print(PrintStream aStream, String aTag, int indentLevel){
      indent(aStream, indentLevel);
      aStream.println(aTag+labels[9]);
      // The field tags are labels[10], [11], [6], [8] and [7], in field order.
      try {
      if(version!= null) {
      version.print(aStream,labels[10],indentLevel+1);
      }
      } catch(Asn1MissingRequiredException e) {
      throw e;
      }
      try {
      if(digestAlgorithms!= null) {
      digestAlgorithms.print(aStream,labels[11],indentLevel+1);
      }
      } catch(Asn1MissingRequiredException e) {
      throw e;
      }
      try {
      if(cryptoInfos!= null) {
      cryptoInfos.print(aStream,labels[6],indentLevel+1);
      }
      } catch(Asn1MissingRequiredException e) {
      throw e;
      }
      try {
      if(encryptionInfo!= null) {
      encryptionInfo.print(aStream,labels[8],indentLevel+1);
      }
      } catch(Asn1MissingRequiredException e) {
      throw e;
      }
      try {
      if(archiveTimeStampSequence!= null) {
      archiveTimeStampSequence.print(aStream,labels[7],indentLevel+1);
      }
      } catch(Asn1MissingRequiredException e) {
      throw e;
      }
      indent(aStream, indentLevel);
      aStream.println("}");
    }
}
