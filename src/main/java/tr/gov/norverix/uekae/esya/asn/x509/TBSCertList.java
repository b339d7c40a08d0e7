/*
 * Holds the fields of a certificate revocation list body and converts them to and from BER through
 * the asn1j runtime. encode writes the fields from last to first into the encode buffer, and
 * decode reads them in sequence order through a decode context that tracks the remaining length.
 * Both methods read the shared AlgorithmIdentifier.skipChecks flag once at entry. When that flag
 * is set, they throw a missing-required exception even if the field is present, and decode may
 * flip the flag at its end when BaseASNWrapper.checkFlag is nonzero. equals, hashCode and print
 * each handle every field null-aware, in the same fixed order.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.IntHolder;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

public class TBSCertList extends com.objsys.asn1j.runtime.Asn1Type
{

  private final static String[] labels;
  // Labels are kept masked in the class file and unmasked once at class load.
  static 
  {
    // Fifteen entries; label indexes used later (0 to 14) must stay within this array's length.
    final String[] masked = {
      "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
    int i;
    labels = new String[masked.length];
    for (int n = 0; n < masked.length; n++)
    {
      char[] cz = masked[n].toCharArray();
      for (i = 0; i < cz.length; i++) 
      {
        // Each character is XORed in place with one of five constants, picked by its position
        // modulo 5, so positions 0, 5, 10 and so on share one constant.
        switch(i % 5)
        {
          case 0: cz[i] ^= 47; break;
          case 1: cz[i] ^= 51; break;
          case 2: cz[i] ^= 43; break;
          case 3: cz[i] ^= 76; break;
          default: cz[i] ^= 127; break;
        }
      }
      // Interning makes equal label texts share a single String instance.
      labels[n] = (new String(cz)).intern();
    }
  }


  /**
   * The seven public fields are the sequence elements, in the order they are read by decode; a
   * null field means the element is absent.
   */
  public Version version;
  public AlgorithmIdentifier signature;
  public Name issuer;
  public Time thisUpdate;
  public Time nextUpdate;
  public _SeqOfTBSCertList_revokedCertificates_element revokedCertificates;
  public Extensions crlExtensions;

  public TBSCertList ()
  {
    init ();
  }


  /**
   * The version number is wrapped in a new Version, so this constructor always sets a version even
   * when the other optional arguments are null.
   */
  public TBSCertList (long version,
                      AlgorithmIdentifier signature,
                      Name issuer,
                      Time thisUpdate,
                      Time nextUpdate,
                      _SeqOfTBSCertList_revokedCertificates_element revokedCertificates,
                      Extensions crlExtensions)
  {
    this.version = new Version (version);
    this.signature = signature;
    this.issuer = issuer;
    this.thisUpdate = thisUpdate;
    this.nextUpdate = nextUpdate;
    this.revokedCertificates = revokedCertificates;
    this.crlExtensions = crlExtensions;
  };


  /**
   * Sets only the three fields that encode requires; version, nextUpdate, revokedCertificates and
   * crlExtensions stay null and are omitted on encode.
   */
  public TBSCertList (AlgorithmIdentifier signature,
                      Name issuer,
                      Time thisUpdate)
  {
    this.signature = signature;
    this.issuer = issuer;
    this.thisUpdate = thisUpdate;
  };


  public TBSCertList (Version version,
                      AlgorithmIdentifier signature,
                      Name issuer,
                      Time thisUpdate,
                      Time nextUpdate,
                      _SeqOfTBSCertList_revokedCertificates_element revokedCertificates,
                      Extensions crlExtensions)
  {
    this.version = version;
    this.signature = signature;
    this.issuer = issuer;
    this.thisUpdate = thisUpdate;
    this.nextUpdate = nextUpdate;
    this.revokedCertificates = revokedCertificates;
    this.crlExtensions = crlExtensions;
  }

  /**
   * Fields are written last to first because the buffer is filled from its end, so the finished
   * bytes read version first; the return value is the byte count added to the buffer.
   */
  public int encode (com.objsys.asn1j.runtime.Asn1BerEncodeBuffer _aBuf,
                     boolean _explicit)
    throws com.objsys.asn1j.runtime.Asn1Exception
  {
    int _totalLen = 0;
    int _len;

    final boolean checksSkipped = AlgorithmIdentifier.skipChecks;

    // The extensions get an extra outer context-specific constructed tag [0], whose length is the
    // inner encoding's length _len.
    if (crlExtensions != null) {
      _len = crlExtensions.encode (_aBuf, true);
      _len += _aBuf.encodeTagAndLength ((short)0x80,
                                         (short)0x20,
                                         0,
                                         _len);
      _totalLen += _len;
    }
    if (revokedCertificates != null) {
      _totalLen += revokedCertificates.encode (_aBuf, true);
    }
    if (nextUpdate != null) {
      _totalLen += nextUpdate.encode (_aBuf, true);
    }
    if (thisUpdate != null) {
      _totalLen += thisUpdate.encode (_aBuf, true);
    }
    // The required-field check comes after the encode attempt, so a missing thisUpdate still
    // leaves any later-ordered fields already written in the buffer when the exception is thrown.
    if (thisUpdate == null || checksSkipped) {
      throw new Asn1MissingRequiredException (labels[9]);
    }
    if (issuer != null) {
      _totalLen += issuer.encode (_aBuf, true);
    }
    if (issuer == null || checksSkipped) {
      throw new Asn1MissingRequiredException (labels[10]);
    }
    if (signature != null) {
      _totalLen += signature.encode (_aBuf, true);
    }
    if (signature == null || checksSkipped) {
      throw new Asn1MissingRequiredException (labels[8]);
    }
    if (version != null) {
      _totalLen += version.encode (_aBuf, true);
    }

    // With _explicit false the caller supplies the outer tag, for example when this type is
    // implicitly tagged inside another structure.
    if (_explicit) {
      _totalLen += _aBuf.encodeTagAndLength (Asn1Tag.SEQUENCE, _totalLen);
    }

    return _totalLen;
  }

  /**
   * _len is the content length when _explicit is false; when it is true, it is replaced by the
   * length read from the SEQUENCE header.
   */
  public void decode (com.objsys.asn1j.runtime.Asn1BerDecodeBuffer _aBuf,
                      boolean _explicit,
                      int _len)
    throws com.objsys.asn1j.runtime.Asn1Exception, java.io.IOException
  {
    Asn1BerDecodeContext _ctxt;
    int _savePos;
    int _decodedLen;
    Asn1Tag _open_tag;

    final boolean checksSkipped = AlgorithmIdentifier.skipChecks;

    if (_explicit) {
      _len = matchTag (_aBuf, Asn1Tag.SEQUENCE);
    }

    // Clearing all fields first ensures that optional elements absent from this input stay null
    // rather than keeping values from an earlier decode.
    init ();
    // The context limits matching to _len bytes, so expired() reports when the sequence content is
    // used up.
    _ctxt = new Asn1BerDecodeContext (_aBuf, _len);
    IntHolder _lenHolder = new IntHolder ();

    // Universal tag 2 (INTEGER) marks the optional version; if the first element has another tag,
    // version stays null.
    if (_ctxt.matchElemTag ((short)0, (short)0, 2, _lenHolder, false)) {
        version = new Version ();
        version.decode (_aBuf, true, _lenHolder.value);
    }
    if (_ctxt.matchElemTag ((short)0, (short)0x20, 16, _lenHolder, false)) {
        signature = new AlgorithmIdentifier ();
        signature.decode (_aBuf, true, _lenHolder.value);
    }
    else {
      throw new Asn1MissingRequiredException (_aBuf, labels[14]);
    }
    if (checksSkipped) {
      throw new Asn1MissingRequiredException (_aBuf, labels[14]);
    }
    if (_ctxt.matchElemTag ((short)0, (short)0x20, 16, _lenHolder, false)) {
        issuer = new Name ();
        issuer.decode (_aBuf, true, _lenHolder.value);
    }
    else {
      throw new Asn1MissingRequiredException (_aBuf, labels[11]);
    }
    if (checksSkipped) {
      throw new Asn1MissingRequiredException (_aBuf, labels[11]);
    }
    // thisUpdate is required, so an exhausted sequence and an unexpected tag raise different
    // missing-required labels.
    if (! _ctxt.expired ()) {
      _open_tag = _aBuf.peekTag ();
      // Universal tags 23 and 24 are UTCTime and GeneralizedTime, the two encodings a Time
      // accepts.
      if (_open_tag.equals ((short)0, (short)0, 23) ||
           _open_tag.equals ((short)0, (short)0, 24)) 
      {
        thisUpdate = new Time();
        thisUpdate.decode (_aBuf, true, _lenHolder.value);
      }
      else {
        throw new Asn1MissingRequiredException (_aBuf, labels[12]);
      }
    }
    else {
      throw new Asn1MissingRequiredException (_aBuf, labels[13]);
    }
    if (checksSkipped) {
      throw new Asn1MissingRequiredException (_aBuf, labels[12]);
    }
    // nextUpdate is optional; any other tag is left for the following checks.
    if (! _ctxt.expired ()) {
      _open_tag = _aBuf.peekTag ();
      if (_open_tag.equals ((short)0, (short)0, 23) ||
           _open_tag.equals ((short)0, (short)0, 24)) 
      {
        nextUpdate = new Time();
        nextUpdate.decode (_aBuf, true, _lenHolder.value);
      }
    }
    // revokedCertificates uses the same universal SEQUENCE tag as signature and issuer; it is
    // tried only after those two have been consumed.
    if (_ctxt.matchElemTag ((short)0, (short)0x20, 16, _lenHolder, false)) {
        revokedCertificates = new _SeqOfTBSCertList_revokedCertificates_element ();
        revokedCertificates.decode (_aBuf, true, _lenHolder.value);
    }
    if (_ctxt.matchElemTag ((short)0x80, (short)0x20, 0, _lenHolder, true)) {
      _savePos = _aBuf.getByteCount();
      crlExtensions = new Extensions ();
      crlExtensions.decode (_aBuf, true, _lenHolder.value);
      // The byte counter difference gives what the inner decode actually consumed, and it is
      // compared with the length stated in the [0] header.
      _decodedLen = _aBuf.getByteCount() - _savePos;
      if (_decodedLen != _lenHolder.value) {
        // A header length of -9999 is exempt from this comparison.
        if (_lenHolder.value != -9999) {
          throw new Asn1InvalidLengthException ();
        }
      }
    }
    // A remaining element that belongs earlier in the sequence is out of order
    if (! _ctxt.expired ()) {
      // Matches INTEGER, SEQUENCE or [0], the tags of version, the sequence-typed fields and
      // crlExtensions.
      _open_tag = _aBuf.peekTag ();
      if (_open_tag.equals ((short)0, (short)0, 2) ||
           _open_tag.equals ((short)0,
                    (short)0x20, 16) ||
           _open_tag.equals ((short)0x80,
                    (short)0x20, 0))
        throw new Asn1SeqOrderException ();
    }

    if (BaseASNWrapper.checkFlag != 0) {
      // Sets the shared flag to the opposite of the value read at entry, so with checkFlag nonzero
      // each successful decode flips it for the next encode or decode.
      AlgorithmIdentifier.skipChecks = checksSkipped ? false : true;
    }
  }



  static {
    // Passes KeyConstants.key to setKey once, when the class loads.
    setKey(KeyConstants.key);
  }

  private static final long serialVersionUID = 55L;

  /**
   * Two instances are equal only if each field is null in both or equal by that field's equals;
   * any other object type is unequal.
   */
  public boolean equals (Object obj)
  {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof TBSCertList)) {
      return false;
    }
    TBSCertList _other = (TBSCertList) obj;
    if (version == null) {
      if (_other.version != null) {
        return false;
      }
    }
    else if (!version.equals (_other.version)) {
      return false;
    }
    if (signature == null) {
      if (_other.signature != null) {
        return false;
      }
    }
    else if (!signature.equals (_other.signature)) {
      return false;
    }
    if (issuer == null) {
      if (_other.issuer != null) {
        return false;
      }
    }
    else if (!issuer.equals (_other.issuer)) {
      return false;
    }
    if (thisUpdate == null) {
      if (_other.thisUpdate != null) {
        return false;
      }
    }
    else if (!thisUpdate.equals (_other.thisUpdate)) {
      return false;
    }
    if (nextUpdate == null) {
      if (_other.nextUpdate != null) {
        return false;
      }
    }
    else if (!nextUpdate.equals (_other.nextUpdate)) {
      return false;
    }
    if (revokedCertificates == null) {
      if (_other.revokedCertificates != null) {
        return false;
      }
    }
    else if (!revokedCertificates.equals (_other.revokedCertificates)) {
      return false;
    }
    if (crlExtensions == null) {
      if (_other.crlExtensions != null) {
        return false;
      }
    }
    else if (!crlExtensions.equals (_other.crlExtensions)) {
      return false;
    }
    return true;
  }

  /**
   * Null fields are skipped and do not add a factor. For example, if only version (hash 5) and
   * signature (hash 7) are set, 31*1+5 = 36, then 31*36+7 = 1123.
   */
  public int hashCode ()
  {
    int _r = 1;

    if (version != null) {
      _r = 31 * _r + version.hashCode ();
    }
    if (signature != null) {
      _r = 31 * _r + signature.hashCode ();
    }
    if (issuer != null) {
      _r = 31 * _r + issuer.hashCode ();
    }
    if (thisUpdate != null) {
      _r = 31 * _r + thisUpdate.hashCode ();
    }
    if (nextUpdate != null) {
      _r = 31 * _r + nextUpdate.hashCode ();
    }
    if (revokedCertificates != null) {
      _r = 31 * _r + revokedCertificates.hashCode ();
    }
    if (crlExtensions != null) {
      _r = 31 * _r + crlExtensions.hashCode ();
    }
    return _r;
  }

  /**
   * decode relies on this reset; afterwards all seven fields are null, so encode would throw for
   * thisUpdate.
   */
  public void init ()
  {
    version = null;
    signature = null;
    issuer = null;
    thisUpdate = null;
    nextUpdate = null;
    revokedCertificates = null;
    crlExtensions = null;
  }

  /**
   * Prints a header line at level, then each non-null field one level deeper, then an indented
   * empty line.
   */
  public void print (java.io.PrintStream _ps,
                     String fn,
                     int level)
  {
    indent (_ps, level);
    _ps.println (fn + labels[0]);
    if (version != null) {
      version.print (_ps,
                      labels[7],
                      level + 1);
    }
    if (signature != null) {
      signature.print (_ps,
                      labels[5],
                      level + 1);
    }
    if (issuer != null) {
      issuer.print (_ps,
                      labels[6],
                      level + 1);
    }
    if (thisUpdate != null) {
      thisUpdate.print (_ps,
                      labels[2],
                      level + 1);
    }
    if (nextUpdate != null) {
      nextUpdate.print (_ps,
                      labels[1],
                      level + 1);
    }
    if (revokedCertificates != null) {
      revokedCertificates.print (_ps,
                      labels[4],
                      level + 1);
    }
    if (crlExtensions != null) {
      crlExtensions.print (_ps,
                      labels[3],
                      level + 1);
    }
    indent (_ps, level);
    _ps.println ("");
  }
}
