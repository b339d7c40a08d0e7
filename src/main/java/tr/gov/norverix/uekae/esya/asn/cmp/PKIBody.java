/*
 * Represents the body of a PKI management message as a BER choice with 28 alternatives. The
 * inherited choice state holds one choice ID and one element object. Choice ID n is carried on the
 * wire as a constructed, context-specific tag numbered n-1, so tag [0] maps to ID 1 and tag [27]
 * maps to ID 28. The setters and constructors fill that state, encode writes the selected element
 * followed by its outer tag, and decode reads a tag and rebuilds the matching element. getElemName
 * and print turn the current choice into readable output, and several IDs share an element class,
 * so the choice ID alone decides the tag.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1Null;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.crmf.CertReqMessages;
import tr.gov.norverix.uekae.esya.asn.pkcs10.CertificationRequest;

public class PKIBody extends Asn1Choice
{
  private static final long	serialVersionUID	= 55;
  /**
   * Choice IDs run from 1 to 28 with no gaps. encode and decode turn each ID into a tag number by
   * subtracting one, so _CP (4) travels as tag [3] and _CVCREQ (28) as tag [27].
   */
  public static final byte _IR=	(byte)1;
  public static final byte _IP=	(byte)2;
  public static final byte _CR=	(byte)3;
  public static final byte _CP=	(byte)4;
  public static final byte _P10CR=	(byte)5;
  public static final byte _POPDECC=	(byte)6;
  public static final byte _POPDECR=	(byte)7;
  public static final byte _KUR=	(byte)8;
  public static final byte _KUP=	(byte)9;
  public static final byte _KRR=	(byte)10;
  public static final byte _KRP=	(byte)11;
  public static final byte _RR=	(byte)12;
  public static final byte _RP=	(byte)13;
  public static final byte _CCR=	(byte)14;
  public static final byte _CCP=	(byte)15;
  public static final byte _CKUANN=	(byte)16;
  public static final byte _CANN=	(byte)17;
  public static final byte _RANN=	(byte)18;
  public static final byte _CRLANN=	(byte)19;
  public static final byte _PKICONF=	(byte)20;
  public static final byte _NESTED=	(byte)21;
  public static final byte _GENM=	(byte)22;
  public static final byte _GENP=	(byte)23;
  public static final byte _ERROR=	(byte)24;
  public static final byte _CERTCONF=	(byte)25;
  public static final byte _POLLREQ=	(byte)26;
  public static final byte _POLLREP=	(byte)27;
  public static final byte _CVCREQ=	(byte)28;

  /**
   * Selects no alternative. A choice has to be set through a setter, the two-argument constructor
   * or decode before encoding, because encode throws Asn1InvalidChoiceOptionException for any
   * choice ID outside 1 to 28.
   */
  public PKIBody ()
  {
  }

  public PKIBody(byte type, Asn1Type value)
  {
    // type must be one of the constants above, and value must be an instance of the class that
    // encode casts to for that ID. For example, _KRP needs a KeyRecRepContent; anything else makes
    // encode fail with a ClassCastException.
    setElement(type, value);
  }

  @Override
  public int encode (Asn1BerEncodeBuffer _bb, boolean _explicit)
    throws Asn1Exception
  {
    // The result is the number of bytes written: the element's encoded size plus the size of the
    // outer tag-and-length header.
    int _total_size = 0;
    int _size;

    try {
	    switch (choiceID) {
        case _IR :
          // The element is encoded with its own universal tag (explicit true). Its size becomes
          // the length field of the outer tag, so it has to be encoded before encodeTagAndLength
          // is called. In each encodeTagAndLength call, 128 selects the context-specific class, 32
          // selects the constructed form, and the tag number is one below the choice ID.
          _size = ((CertReqMessages)getElement()).encode(_bb, true);
          _total_size += _size;
          // Worked example: a 300-byte CertReqMessages under tag [0] with a definite long-form
          // length needs one tag byte and three length bytes (0x82 0x01 0x2C), so encode returns
          // 304.
          _total_size += _bb.encodeTagAndLength((short)128, (short)32 , 0 ,
            _size);
          break;
        case _IP :
          _size = ((CertRepMessage)getElement()).encode(_bb, true);
          _total_size += _size;
          _total_size += _bb.encodeTagAndLength((short)128, (short)32 , 1 ,
            _size);
          break;
        case _CR :
          _size = ((CertReqMessages)getElement()).encode(_bb, true);
          _total_size += _size;
          _total_size += _bb.encodeTagAndLength((short)128, (short)32 , 2 ,
            _size);
          break;
        case _CP :
          _size = ((CertRepMessage)getElement()).encode(_bb, true);
          _total_size += _size;
          _total_size += _bb.encodeTagAndLength((short)128, (short)32 , 3 ,
            _size);
          break;
        case _P10CR :
          _size = ((CertificationRequest)getElement()).encode(_bb, true);
          _total_size += _size;
          _total_size += _bb.encodeTagAndLength((short)128, (short)32 , 4 ,
            _size);
          break;
        case _POPDECC :
          _size = ((POPODecKeyChallContent)getElement()).encode(_bb, true);
          _total_size += _size;
          _total_size += _bb.encodeTagAndLength((short)128, (short)32 , 5 ,
            _size);
          break;
        case _POPDECR :
          _size = ((POPODecKeyRespContent)getElement()).encode(_bb, true);
          _total_size += _size;
          _total_size += _bb.encodeTagAndLength((short)128, (short)32 , 6 ,
            _size);
          break;
        case _KUR :
          _size = ((CertReqMessages)getElement()).encode(_bb, true);
          _total_size += _size;
          _total_size += _bb.encodeTagAndLength((short)128, (short)32 , 7 ,
            _size);
          break;
        case _KUP :
          _size = ((CertRepMessage)getElement()).encode(_bb, true);
          _total_size += _size;
          _total_size += _bb.encodeTagAndLength((short)128, (short)32 , 8 ,
            _size);
          break;
        case _KRR :
          _size = ((CertReqMessages)getElement()).encode(_bb, true);
          _total_size += _size;
          _total_size += _bb.encodeTagAndLength((short)128, (short)32 , 9 ,
            _size);
          break;
        case _KRP :
          _size = ((KeyRecRepContent)getElement()).encode(_bb, true);
          _total_size += _size;
          _total_size += _bb.encodeTagAndLength((short)128, (short)32 , 10 ,
            _size);
          break;
        case _RR :
          _size = ((RevReqContent)getElement()).encode(_bb, true);
          _total_size += _size;
          _total_size += _bb.encodeTagAndLength((short)128, (short)32 , 11 ,
            _size);
          break;
        case _RP :
          _size = ((RevRepContent)getElement()).encode(_bb, true);
          _total_size += _size;
          _total_size += _bb.encodeTagAndLength((short)128, (short)32 , 12 ,
            _size);
          break;
        case _CCR :
          _size = ((CertReqMessages)getElement()).encode(_bb, true);
          _total_size += _size;
          _total_size += _bb.encodeTagAndLength((short)128, (short)32 , 13 ,
            _size);
          break;
        case _CCP :
          _size = ((CertRepMessage)getElement()).encode(_bb, true);
          _total_size += _size;
          _total_size += _bb.encodeTagAndLength((short)128, (short)32 , 14 ,
            _size);
          break;
        case _CKUANN :
          _size = ((CAKeyUpdAnnContent)getElement()).encode(_bb, true);
          _total_size += _size;
          _total_size += _bb.encodeTagAndLength((short)128, (short)32 , 15 ,
            _size);
          break;
        case _CANN :
          _size = ((CMPCertificate)getElement()).encode(_bb, true);
          _total_size += _size;
          _total_size += _bb.encodeTagAndLength((short)128, (short)32 , 16 ,
            _size);
          break;
        case _RANN :
          _size = ((RevAnnContent)getElement()).encode(_bb, true);
          _total_size += _size;
          _total_size += _bb.encodeTagAndLength((short)128, (short)32 , 17 ,
            _size);
          break;
        case _CRLANN :
          _size = ((CRLAnnContent)getElement()).encode(_bb, true);
          _total_size += _size;
          _total_size += _bb.encodeTagAndLength((short)128, (short)32 , 18 ,
            _size);
          break;
        case _PKICONF :
          // pkiconf has no content of its own, but the NULL is still written with its universal
          // tag inside the [19] wrapper, so the body is never empty.
          _size = ((Asn1Null)getElement()).encode(_bb, true);
          _total_size += _size;
          _total_size += _bb.encodeTagAndLength((short)128, (short)32 , 19 ,
            _size);
          break;
        case _NESTED :
          // nested holds a complete PKIMessages value, so encoding recurses into further message
          // bodies.
          _size = ((PKIMessages)getElement()).encode(_bb, true);
          _total_size += _size;
          _total_size += _bb.encodeTagAndLength((short)128, (short)32 , 20 ,
            _size);
          break;
        case _GENM :
          _size = ((GenMsgContent)getElement()).encode(_bb, true);
          _total_size += _size;
          _total_size += _bb.encodeTagAndLength((short)128, (short)32 , 21 ,
            _size);
          break;
        case _GENP :
          _size = ((GenRepContent)getElement()).encode(_bb, true);
          _total_size += _size;
          _total_size += _bb.encodeTagAndLength((short)128, (short)32 , 22 ,
            _size);
          break;
        case _ERROR :
          _size = ((ErrorMsgContent)getElement()).encode(_bb, true);
          _total_size += _size;
          _total_size += _bb.encodeTagAndLength((short)128, (short)32 , 23 ,
            _size);
          break;
        case _CERTCONF :
          _size = ((CertConfirmContent)getElement()).encode(_bb, true);
          _total_size += _size;
          _total_size += _bb.encodeTagAndLength((short)128, (short)32 , 24 ,
            _size);
          break;
        case _POLLREQ :
          _size = ((PollReqContent)getElement()).encode(_bb, true);
          _total_size += _size;
          _total_size += _bb.encodeTagAndLength((short)128, (short)32 , 25 ,
            _size);
          break;
        case _POLLREP :
          _size = ((PollRepContent)getElement()).encode(_bb, true);
          _total_size += _size;
          _total_size += _bb.encodeTagAndLength((short)128, (short)32 , 26 ,
            _size);
          break;
        case _CVCREQ :
          // cvcReq reuses CertReqMessages, as ir, cr, kur, krr and ccr do. Only the tag number 27
          // tells it apart on the wire.
          _size = ((CertReqMessages)getElement()).encode(_bb, true);
          _total_size += _size;
          _total_size += _bb.encodeTagAndLength((short)128, (short)32 , 27 ,
            _size);
          break;
        default:
          // Reached for any choice ID outside 1 to 28, which includes a choice that was never set.
          throw new Asn1InvalidChoiceOptionException();
      }
    }
    catch (Asn1Exception e) {
      throw e;
    }

    return _total_size;
  }

  @Override
  public void decode (Asn1BerDecodeBuffer _bb, boolean _explicit, int length)
    throws Asn1Exception, IOException
  {
    // Filled in by decodeTagAndLength with the class, form and number of the outer tag. The
    // if-chain below compares against it.
    Asn1Tag _tag = new Asn1Tag();
    int _total_len_size = 0;
    int vlen1 = 0;

    
    // Marks the current read position, with a limit of eight bytes, before the tag and length are
    // consumed.
    _bb.mark(8);
    // The choice reads its own outer tag from the buffer, so the _explicit and length arguments
    // are not used. The value returned is the content length, and -9999 stands for an indefinite
    // length.
    _total_len_size = _bb.decodeTagAndLength(_tag);
    // Byte count taken after the header. The final length check measures content bytes from this
    // point.
    vlen1 = _bb.getByteCount();

    try {
      // Tags are tested in order from [0] to [27]. Each branch builds a fresh element and decodes
      // it as explicitly tagged, so the element's own universal tag is read inside the context
      // tag. setElement is called only after decoding succeeds, so a decode that throws leaves the
      // previously set choice unchanged.
      if (_tag.equals((short)128, (short)32, 0)) {
        CertReqMessages _element0 = new CertReqMessages();
        // The outer length is passed on as the element's length, so the element must occupy the
        // whole content of the context tag.
        _element0.decode (_bb, true, _total_len_size);
        setElement(_IR, _element0);
      }
      else if (_tag.equals((short)128, (short)32, 1)) {
        CertRepMessage _element1 = new CertRepMessage();
        _element1.decode (_bb, true, _total_len_size);
        setElement(_IP, _element1);
      }
      else if (_tag.equals((short)128, (short)32, 2)) {
        CertReqMessages _element2 = new CertReqMessages();
        _element2.decode (_bb, true, _total_len_size);
        setElement(_CR, _element2);
      }
      else if (_tag.equals((short)128, (short)32, 3)) {
        CertRepMessage _element3 = new CertRepMessage();
        _element3.decode (_bb, true, _total_len_size);
        setElement(_CP, _element3);
      }
      else if (_tag.equals((short)128, (short)32, 4)) {
        CertificationRequest _element4 = new CertificationRequest();
        _element4.decode (_bb, true, _total_len_size);
        setElement(_P10CR, _element4);
      }
      else if (_tag.equals((short)128, (short)32, 5)) {
        POPODecKeyChallContent _element5 = new POPODecKeyChallContent();
        _element5.decode (_bb, true, _total_len_size);
        setElement(_POPDECC, _element5);
      }
      else if (_tag.equals((short)128, (short)32, 6)) {
        POPODecKeyRespContent _element6 = new POPODecKeyRespContent();
        _element6.decode (_bb, true, _total_len_size);
        setElement(_POPDECR, _element6);
      }
      else if (_tag.equals((short)128, (short)32, 7)) {
        CertReqMessages _element7 = new CertReqMessages();
        _element7.decode (_bb, true, _total_len_size);
        setElement(_KUR, _element7);
      }
      else if (_tag.equals((short)128, (short)32, 8)) {
        CertRepMessage _element8 = new CertRepMessage();
        _element8.decode (_bb, true, _total_len_size);
        setElement(_KUP, _element8);
      }
      else if (_tag.equals((short)128, (short)32, 9)) {
        CertReqMessages _element9 = new CertReqMessages();
        _element9.decode (_bb, true, _total_len_size);
        setElement(_KRR, _element9);
      }
      else if (_tag.equals((short)128, (short)32, 10)) {
        KeyRecRepContent _element10 = new KeyRecRepContent();
        _element10.decode (_bb, true, _total_len_size);
        setElement(_KRP, _element10);
      }
      else if (_tag.equals((short)128, (short)32, 11)) {
        RevReqContent _element11 = new RevReqContent();
        _element11.decode (_bb, true, _total_len_size);
        setElement(_RR, _element11);
      }
      else if (_tag.equals((short)128, (short)32, 12)) {
        RevRepContent _element12 = new RevRepContent();
        _element12.decode (_bb, true, _total_len_size);
        setElement(_RP, _element12);
      }
      else if (_tag.equals((short)128, (short)32, 13)) {
        CertReqMessages _element13 = new CertReqMessages();
        _element13.decode (_bb, true, _total_len_size);
        setElement(_CCR, _element13);
      }
      else if (_tag.equals((short)128, (short)32, 14)) {
        CertRepMessage _element14 = new CertRepMessage();
        _element14.decode (_bb, true, _total_len_size);
        setElement(_CCP, _element14);
      }
      else if (_tag.equals((short)128, (short)32, 15)) {
        CAKeyUpdAnnContent _element15 = new CAKeyUpdAnnContent();
        _element15.decode (_bb, true, _total_len_size);
        setElement(_CKUANN, _element15);
      }
      else if (_tag.equals((short)128, (short)32, 16)) {
        CMPCertificate _element16 = new CMPCertificate();
        _element16.decode (_bb, true, _total_len_size);
        // Announcement of a single certificate, decoded as a CMPCertificate rather than a content
        // wrapper.
        setElement(_CANN, _element16);
      }
      else if (_tag.equals((short)128, (short)32, 17)) {
        RevAnnContent _element17 = new RevAnnContent();
        _element17.decode (_bb, true, _total_len_size);
        setElement(_RANN, _element17);
      }
      else if (_tag.equals((short)128, (short)32, 18)) {
        CRLAnnContent _element18 = new CRLAnnContent();
        _element18.decode (_bb, true, _total_len_size);
        setElement(_CRLANN, _element18);
      }
      else if (_tag.equals((short)128, (short)32, 19)) {
        Asn1Null _element19 = new Asn1Null();
        _element19.decode (_bb, true, _total_len_size);
        // An empty confirmation still requires a decodable NULL inside tag [19].
        setElement(_PKICONF, _element19);
      }
      else if (_tag.equals((short)128, (short)32, 20)) {
        PKIMessages _element20 = new PKIMessages();
        _element20.decode (_bb, true, _total_len_size);
        // Decoding recurses here: a nested body contains whole messages that have bodies of their
        // own.
        setElement(_NESTED, _element20);
      }
      else if (_tag.equals((short)128, (short)32, 21)) {
        GenMsgContent _element21 = new GenMsgContent();
        _element21.decode (_bb, true, _total_len_size);
        setElement(_GENM, _element21);
      }
      else if (_tag.equals((short)128, (short)32, 22)) {
        GenRepContent _element22 = new GenRepContent();
        _element22.decode (_bb, true, _total_len_size);
        setElement(_GENP, _element22);
      }
      else if (_tag.equals((short)128, (short)32, 23)) {
        ErrorMsgContent _element23 = new ErrorMsgContent();
        _element23.decode (_bb, true, _total_len_size);
        setElement(_ERROR, _element23);
      }
      else if (_tag.equals((short)128, (short)32, 24)) {
        CertConfirmContent _element24 = new CertConfirmContent();
        _element24.decode (_bb, true, _total_len_size);
        setElement(_CERTCONF, _element24);
      }
      else if (_tag.equals((short)128, (short)32, 25)) {
        PollReqContent _element25 = new PollReqContent();
        _element25.decode (_bb, true, _total_len_size);
        setElement(_POLLREQ, _element25);
      }
      else if (_tag.equals((short)128, (short)32, 26)) {
        PollRepContent _element26 = new PollRepContent();
        _element26.decode (_bb, true, _total_len_size);
        setElement(_POLLREP, _element26);
      }
      else if (_tag.equals((short)128, (short)32, 27)) {
        CertReqMessages _element27 = new CertReqMessages();
        _element27.decode (_bb, true, _total_len_size);
        setElement(_CVCREQ, _element27);
      }
      else {
        // Any tag outside [0] to [27], or one with the wrong class or form, such as a universal
        // SEQUENCE or a primitive [3], ends up here.
        throw new Asn1InvalidChoiceOptionException(_bb, _tag);
      }
    }
    catch (Asn1Exception e) {
      throw e;
    }

    // Converts the baseline into the number of content bytes consumed. Example: if the header
    // declares 40 bytes and the element consumes 40, the check passes; if the element consumes 38,
    // Asn1InvalidLengthException is thrown.
    vlen1 = _bb.getByteCount() - vlen1;
    // -9999 marks an indefinite length
    if (_total_len_size != -9999)
      if (_total_len_size != vlen1)
        throw new Asn1InvalidLengthException();
  }

  /**
   * Each setter stores its value under the matching choice ID and replaces any previous selection.
   * Each parameter type is the class that encode casts to for that ID, so values set this way can
   * always be cast during encoding.
   */
  public void set_ir(CertReqMessages val)
  {
    setElement(_IR, val);
  }

  public void set_ip(CertRepMessage val)
  {
    setElement(_IP, val);
  }

  public void set_cr(CertReqMessages val)
  {
    setElement(_CR, val);
  }

  public void set_cp(CertRepMessage val)
  {
    setElement(_CP, val);
  }

  public void set_p10cr(CertificationRequest val)
  {
    setElement(_P10CR, val);
  }

  public void set_popdecc(POPODecKeyChallContent val)
  {
    setElement(_POPDECC, val);
  }

  public void set_popdecr(POPODecKeyRespContent val)
  {
    setElement(_POPDECR, val);
  }

  public void set_kur(CertReqMessages val)
  {
    setElement(_KUR, val);
  }

  public void set_kup(CertRepMessage val)
  {
    setElement(_KUP, val);
  }

  public void set_krr(CertReqMessages val)
  {
    setElement(_KRR, val);
  }

  public void set_krp(KeyRecRepContent val)
  {
    setElement(_KRP, val);
  }

  public void set_rr(RevReqContent val)
  {
    setElement(_RR, val);
  }

  public void set_rp(RevRepContent val)
  {
    setElement(_RP, val);
  }

  public void set_ccr(CertReqMessages val)
  {
    setElement(_CCR, val);
  }

  public void set_ccp(CertRepMessage val)
  {
    setElement(_CCP, val);
  }

  public void set_ckuann(CAKeyUpdAnnContent val)
  {
    setElement(_CKUANN, val);
  }

  public void set_cann(CMPCertificate val)
  {
    setElement(_CANN, val);
  }

  public void set_rann(RevAnnContent val)
  {
    setElement(_RANN, val);
  }

  public void set_crlann(CRLAnnContent val)
  {
    setElement(_CRLANN, val);
  }

  public void set_pkiconf()
  {
    // Uses the shared Asn1Null.NULL_VALUE instance, because this alternative carries no data and
    // its setter takes no argument.
    setElement(_PKICONF, Asn1Null.NULL_VALUE);
  }

  public void set_nested(PKIMessages val)
  {
    setElement(_NESTED, val);
  }

  public void set_genm(GenMsgContent val)
  {
    setElement(_GENM, val);
  }

  public void set_genp(GenRepContent val)
  {
    setElement(_GENP, val);
  }

  public void set_error(ErrorMsgContent val)
  {
    setElement(_ERROR, val);
  }

  public void set_certConf(CertConfirmContent val)
  {
    setElement(_CERTCONF, val);
  }

  public void set_pollReq(PollReqContent val)
  {
    setElement(_POLLREQ, val);
  }

  public void set_pollRep(PollRepContent val)
  {
    setElement(_POLLREP, val);
  }

  /**
   * Uses the same element class as set_ir; the ID, and therefore tag [27] rather than [0], is the
   * only difference.
   */
  public void set_cvcReq(CertReqMessages val)
  {
    setElement(_CVCREQ, val);
  }

  @Override
  public String getElemName()
  {
    try {

      // Maps the choice ID to a slot in elemNames. The slots do not follow choice order: _CP (4)
      // reads slot 7, _POPDECC (6) reads slot 0 and _CCR (14) reads slot 28.
      switch(choiceID) {

        case _IR:
          return elemNames[6];

        case _IP:
          return elemNames[26];

        case _CR:
          return elemNames[20];

        case _CP:
          return elemNames[7];

        case _P10CR:
          return elemNames[25];

        case _POPDECC:
          return elemNames[0];

        case _POPDECR:
          return elemNames[2];

        case _KUR:
          return elemNames[13];

        case _KUP:
          return elemNames[24];

        case _KRR:
          return elemNames[16];

        case _KRP:
          return elemNames[12];

        case _RR:
          return elemNames[22];

        case _RP:
          return elemNames[8];

        case _CCR:
          return elemNames[28];

        case _CCP:
          return elemNames[1];

        case _CKUANN:
          return elemNames[27];

        case _CANN:
          return elemNames[3];

        case _RANN:
          return elemNames[21];

        case _CRLANN:
          return elemNames[14];

        case _PKICONF:
          return elemNames[18];

        case _NESTED:
          return elemNames[5];

        case _GENM:
          return elemNames[10];

        case _GENP:
          return elemNames[19];

        case _ERROR:
          return elemNames[11];

        case _CERTCONF:
          return elemNames[9];

        case _POLLREQ:
          return elemNames[4];

        case _POLLREP:
          return elemNames[17];

        case _CVCREQ:
          return elemNames[23];

      }
    }
    catch(Asn1InvalidChoiceOptionException e) {
      throw e;
    }

    // Every other choice ID, including an unset one, falls through to slot 15. No case uses slot
    // 15, and slot 29 is used only by print.
    return elemNames[15];
  }

  /**
   * Thirty strings are built once at class load through decrypt. Twenty-eight slots serve the
   * choice alternatives in getElemName, slot 15 is its fallback, and slot 29 is the suffix that
   * print adds after the field name.
   */
  private static final String elemNames[] = {
    decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""),
    decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""),
    decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""),
    decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""),
    decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""),
    decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt("")
  };

  static {
    // Static initializers run in textual order, so elemNames is already filled when
    // LicenseKey.value is handed to setKey.
    setKey(LicenseKey.value);
  }

  @Override
  public void print (PrintStream _out, String fieldName, int _level)
  {
    try {
      // Writes a header line at the caller's level made of fieldName followed by slot 29.
      indent(_out, _level);
      _out.println(fieldName + elemNames[29]);
      // The element is printed one level deeper under the name from getElemName. When no element
      // is set, only the header and the closing blank line appear.
      if((getElement() != null))
        getElement().print(_out, getElemName(), _level + 1);

    }
    catch(Asn1InvalidChoiceOptionException e) {
      throw e;
    }

    // Closes the block with a blank line at the caller's original indent.
    indent(_out, _level);
    _out.println("");
  }

	// XOR-decodes an obfuscated element name with a repeating five-value key.
	private static String decrypt(String s) {
		// toCharArray returns a new array, so each character is rewritten in place without
		// touching the argument.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key depends only on the position modulo 5. For example, index 7 gives 7 % 5 = 2
			// and key 83, and index 10 cycles back to 125. An empty input skips the loop and
			// yields an empty result.
			switch (i % 5) {
				case 0:
					key = 125;
					break;
				case 1:
					key = 74;
					break;
				case 2:
					key = 83;
					break;
				case 3:
					key = 45;
					break;
				default:
					key = 40;
					break;
			}
			// XOR is its own inverse, so applying the same key sequence twice restores the input.
			// All five keys are below 128, so only the low seven bits of a character change.
			chars[i] = (char) (chars[i] ^ key);
		}
		// intern returns the pooled instance, so equal results share one String object.
		return new String(chars).intern();
	}
	
  
}
