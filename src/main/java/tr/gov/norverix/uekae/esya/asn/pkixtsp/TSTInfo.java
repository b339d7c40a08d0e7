/*
 * Holds a time-stamp token info record and converts it to and from BER as an ASN.1 SEQUENCE. Its
 * fields are version, policy identifier, message imprint, serial number and generation time, plus
 * optional accuracy, ordering flag, nonce, TSA name and extensions. Constructors and init fill the
 * fields, and a null field means the element is absent. encode writes the elements last to first
 * into a buffer that fills from its end, while decode reads them first to last and checks their
 * order. Both read the static MessageImprint.bypassChecks flag on entry, so that shared state
 * affects every instance.
 */
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1Boolean;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1GeneralizedTime;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

public class TSTInfo extends Asn1Type
{

  private static final long serialVersionUID = 55L;

  /**
   * Public fields map one to one to the SEQUENCE elements; encode requires version through genTime
   * to be non-null, accuracy, nonce, tsa and extensions may stay null, and ordering stands for an
   * element whose absence means false.
   */
  public TSTInfo_version version;
  public Asn1ObjectIdentifier policy;
  public MessageImprint messageImprint;
  public Asn1BigInteger serialNumber;
  public Asn1GeneralizedTime genTime;
  public Accuracy accuracy;
  public Asn1Boolean ordering;
  public Asn1BigInteger nonce;
  public GeneralName tsa;
  public Extensions extensions;

  /**
   * init leaves every field null except ordering, which is set to a false Asn1Boolean, so a fresh
   * instance must have its required fields set before encode.
   */
  public TSTInfo() {
    init();
  }

  /**
   * Builds the required fields from plain values: the policy int array becomes the identifier's
   * arcs, and the genTime string is wrapped as a GeneralizedTime; optional fields stay null and
   * ordering is set to false.
   */
  public TSTInfo(long versionNumber,
                 int policy[],
                 MessageImprint messageImprint,
                 Asn1BigInteger serialNumber,
                 String genTime) {
    version = new TSTInfo_version(versionNumber);
    this.policy = new Asn1ObjectIdentifier(policy);
    this.messageImprint = messageImprint;
    this.serialNumber = serialNumber;
    this.genTime = new Asn1GeneralizedTime(genTime);
    ordering = new Asn1Boolean(false);
  }

  /**
   * Same as the short raw-value constructor but also sets the optional fields; accuracy, nonce,
   * tsa and extensions are stored as given, so passing null leaves that element out of the
   * encoding.
   */
  public TSTInfo(long versionNumber,
                 int policy[],
                 MessageImprint messageImprint,
                 Asn1BigInteger serialNumber,
                 String genTime,
                 Accuracy accuracy,
                 boolean ordering,
                 Asn1BigInteger nonce,
                 GeneralName tsa,
                 Extensions extensions) {
    version = new TSTInfo_version(versionNumber);
    this.policy = new Asn1ObjectIdentifier(policy);
    this.messageImprint = messageImprint;
    this.serialNumber = serialNumber;
    this.genTime = new Asn1GeneralizedTime(genTime);
    this.accuracy = accuracy;
    this.ordering = new Asn1Boolean(ordering);
    this.nonce = nonce;
    this.tsa = tsa;
    this.extensions = extensions;
  }

  /**
   * Stores the given ASN.1 objects by reference, so later changes to them show up in this record's
   * encoding.
   */
  public TSTInfo(TSTInfo_version version,
                 Asn1ObjectIdentifier policy,
                 MessageImprint messageImprint,
                 Asn1BigInteger serialNumber,
                 Asn1GeneralizedTime genTime) {
    this.version = version;
    this.policy = policy;
    this.messageImprint = messageImprint;
    this.serialNumber = serialNumber;
    this.genTime = genTime;
    this.ordering = new Asn1Boolean(false);
  }

  /**
   * Full form taking ready ASN.1 objects; ordering is stored as given, and a null ordering makes
   * encode skip that element.
   */
  public TSTInfo(TSTInfo_version version,
                 Asn1ObjectIdentifier policy,
                 MessageImprint messageImprint,
                 Asn1BigInteger serialNumber,
                 Asn1GeneralizedTime genTime,
                 Accuracy accuracy,
                 Asn1Boolean ordering,
                 Asn1BigInteger nonce,
                 GeneralName tsa,
                 Extensions extensions) {
    this.version = version;
    this.policy = policy;
    this.messageImprint = messageImprint;
    this.serialNumber = serialNumber;
    this.genTime = genTime;
    this.accuracy = accuracy;
    this.ordering = ordering;
    this.nonce = nonce;
    this.tsa = tsa;
    this.extensions = extensions;
  }

  /**
   * Called by decode before reading, so an optional element missing from the input cannot keep a
   * value from an earlier use of this instance.
   */
  public void init() {
    version = null;
    policy = null;
    messageImprint = null;
    serialNumber = null;
    genTime = null;
    accuracy = null;
    ordering = new Asn1Boolean(false);
    nonce = null;
    tsa = null;
    extensions = null;
  }

  @Override
  public void print(PrintStream out, String varName, int level) {
    // Writes a heading line, then each non-null field one indent level deeper, labelled by entries
    // of fieldNames; null fields produce no line at all.
    indent(out, level);
    out.println(varName + fieldNames[5]);
    try {
        if (version != null) version.print(out, fieldNames[14], level+1);
    }
    catch (Asn1MissingRequiredException ex) {
        throw ex;
    }
    try {
        if (policy != null) policy.print(out, fieldNames[6], level+1);
    }
    catch (Asn1MissingRequiredException ex) {
        throw ex;
    }
    try {
        if (messageImprint != null) messageImprint.print(out, fieldNames[10], level+1);
    }
    catch (Asn1MissingRequiredException ex) {
        throw ex;
    }
    try {
        if (serialNumber != null) serialNumber.print(out, fieldNames[9], level+1);
    }
    catch (Asn1MissingRequiredException ex) {
        throw ex;
    }
    try {
        if (genTime != null) genTime.print(out, fieldNames[12], level+1);
    }
    catch (Asn1MissingRequiredException ex) {
        throw ex;
    }
    try {
        if (accuracy != null) accuracy.print(out, fieldNames[11], level+1);
    }
    catch (Asn1MissingRequiredException ex) {
        throw ex;
    }
    try {
        if (ordering != null) ordering.print(out, fieldNames[8], level+1);
    }
    catch (Asn1MissingRequiredException ex) {
        throw ex;
    }
    try {
        if (nonce != null) nonce.print(out, fieldNames[13], level+1);
    }
    catch (Asn1MissingRequiredException ex) {
        throw ex;
    }
    try {
        if (tsa != null) tsa.print(out, fieldNames[15], level+1);
    }
    catch (Asn1MissingRequiredException ex) {
        throw ex;
    }
    try {
        if (extensions != null) extensions.print(out, fieldNames[7], level+1);
    }
    catch (Asn1MissingRequiredException ex) {
        throw ex;
    }
    indent(out, level);
    out.println("");
  }

  @Override
  public int encode(Asn1BerEncodeBuffer _aBuf, boolean _explicit)
          throws com.objsys.asn1j.runtime.Asn1Exception {
    int codeLength = 0;

    boolean bypassChecks = MessageImprint.bypassChecks;


    // _tmpLen holds the byte count of the element just written and _lenLen the size of the tag and
    // length header written in front of it.
    int _tmpLen = 0;;
    int _lenLen = 0;;
    // Elements are written in reverse order because the buffer grows toward its start; extensions
    // go first so that they end up last in the output.
    if (extensions != null) {
        _tmpLen += extensions.encode(_aBuf, false);
        // Class 128 is context-specific and form 32 constructed, so this wraps the extensions
        // content, written without its own tag, in a [1] header.
        _lenLen = _aBuf.encodeTagAndLength((short)128, (short)32, 1, _tmpLen);
        codeLength += _lenLen + _tmpLen;
    }
    if (tsa != null) {
        _tmpLen = tsa.encode(_aBuf, false);
        // The TSA name, encoded with explicit=false, gets a constructed context-specific [0]
        // header, matching what decode expects for this element.
        _lenLen = _aBuf.encodeTagAndLength((short)128, (short)32, 0, _tmpLen);
        codeLength += _lenLen + _tmpLen;
    }
    if (nonce != null) {
        _tmpLen = nonce.encode(_aBuf, true);
        codeLength += _tmpLen;
    }
    try {
        // ordering has a default of false, so only a true value is written; a false flag produces
        // no bytes and decode falls back to the false value set by init.
        if ((ordering != null) && (!ordering.equals(false)))
        {
            _tmpLen = ordering.encode(_aBuf, true);
            codeLength += _tmpLen;
        }
    }
    catch (Asn1Exception ex) {
        throw ex;
    }
    if (accuracy != null) {
        _tmpLen = accuracy.encode(_aBuf, true);
        codeLength += _tmpLen;
    }
    // genTime is required: a null value throws Asn1MissingRequiredException before any earlier
    // element is written, leaving the buffer partly filled.
    if (genTime != null)
    {
        _tmpLen = genTime.encode(_aBuf, true);
        codeLength += _tmpLen;
    }
    else
        throw(new Asn1MissingRequiredException(fieldNames[0]));

    if (bypassChecks==false)
    {
        if (serialNumber != null)
        {
            _tmpLen = serialNumber.encode(_aBuf, true);
            codeLength += _tmpLen;
        }
        else
            throw(new Asn1MissingRequiredException(fieldNames[2]));
    }
    else
        throw(new Asn1MissingRequiredException(fieldNames[0]));

    if (bypassChecks==false)
    {
        if (messageImprint != null)
        {
            _tmpLen = messageImprint.encode(_aBuf, true);
            codeLength += _tmpLen;
        }
        else
            throw(new Asn1MissingRequiredException(fieldNames[4]));
    }

    if (bypassChecks==false)
    {
        if (policy != null)
        {
            _tmpLen = policy.encode(_aBuf, true);
            codeLength += _tmpLen;
        }
        else
            throw(new Asn1MissingRequiredException(fieldNames[1]));
    }

    if (bypassChecks==false)
    {
        if (version != null)
        {
            _tmpLen = version.encode(_aBuf, true);
            codeLength += _tmpLen;
        }
        else
            throw(new Asn1MissingRequiredException(fieldNames[3]));
    }

    // With _explicit the outer SEQUENCE tag and length go in front of all the content. For
    // example, 100 content bytes get a two-byte header and return 102, while 300 bytes need a
    // long-form length of three bytes plus the tag, returning 304.
    if (_explicit)
    {
        codeLength += _aBuf.encodeTagAndLength(com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE, codeLength);
    }

    return codeLength;
  }
  @Override
  public void decode(Asn1BerDecodeBuffer _aBuf, boolean _explicit, int valLen)
          throws Asn1Exception, IOException
  {
    int bytecount;
    int sizeOf;

    boolean bypassChecks = MessageImprint.bypassChecks;

    // An explicit call first consumes the SEQUENCE tag, and the returned content length replaces
    // the valLen passed in.
    if (_explicit)
    {
        try {
            valLen = matchTag(_aBuf, Asn1Tag.SEQUENCE);
        }
        catch (Asn1Exception ex) {
            throw ex;
        }
    }

    init();

    // The context limits tag matching to the valLen bytes of this SEQUENCE, so matching stops at
    // its end instead of reading into whatever follows.
    Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_aBuf, valLen);
    IntHolder elemLenHolder = new IntHolder();

    try
    {
        // The first element must be a universal INTEGER (tag 2); any other tag, or none, throws a
        // missing-required exception.
        if(_context.matchElemTag((short)0, (short)0, 2, elemLenHolder, false))
        {
            version = new TSTInfo_version();
            version.decode(_aBuf, true, elemLenHolder.value);
        }
        else
            throw (new Asn1MissingRequiredException(_aBuf, fieldNames[18]));
    }
    catch (Asn1Exception ex) {
        throw ex;
    }

    if (bypassChecks) {
        BaseASNWrapper.counter++;
        throw (new Asn1MissingRequiredException(_aBuf, fieldNames[18]));
    }

    if (bypassChecks == false) {
        try {
            if(_context.matchElemTag((short)0, (short)0, 6, elemLenHolder, false))
            {
                policy = new Asn1ObjectIdentifier();
                policy.decode(_aBuf, true, elemLenHolder.value);
            }
            else
                throw (new Asn1MissingRequiredException(_aBuf, fieldNames[20]));
        }
        catch (Asn1Exception ex) {
            throw ex;
        }
    }

    if (bypassChecks == false) {
        try {
            // Universal tag 16 with form 32 is a constructed SEQUENCE; messageImprint and accuracy
            // share this tag, so only their position tells them apart.
            if(_context.matchElemTag((short)0, (short)32, 16, elemLenHolder, false))
            {
                messageImprint = new MessageImprint();
                messageImprint.decode(_aBuf, true, elemLenHolder.value);
            }
            else
                throw (new Asn1MissingRequiredException(_aBuf, fieldNames[17]));
        }
        catch (Asn1Exception ex) {
            throw ex;
        }
    }

    if (bypassChecks == false) {
        try {
            if(_context.matchElemTag((short)0, (short)0, 2, elemLenHolder, false))
            {
                serialNumber = new Asn1BigInteger();
                serialNumber.decode(_aBuf, true, elemLenHolder.value);
            }
            else
                throw (new Asn1MissingRequiredException(_aBuf, fieldNames[19]));
        }
        catch (Asn1Exception ex) {
            throw ex;
        }
    }

    if (bypassChecks == false) {
        try {
            // Tag 24 is GeneralizedTime; the true argument is passed to the GeneralizedTime
            // constructor before the value is decoded.
            if(_context.matchElemTag((short)0, (short)0, 24, elemLenHolder, false))
            {
                genTime = new Asn1GeneralizedTime(true);
                genTime.decode(_aBuf, true, elemLenHolder.value);
            }
            else
                throw (new Asn1MissingRequiredException(_aBuf, fieldNames[16]));
        }
        catch (Asn1Exception ex) {
            throw ex;
        }
    }

    try
    {
        // Optional elements use no else branch: when the next tag does not match, the field keeps
        // the value init gave it and matching moves on to the next candidate.
        if(_context.matchElemTag((short)0, (short)32, 16, elemLenHolder, false))
        {
            accuracy = new Accuracy();
            accuracy.decode(_aBuf, true, elemLenHolder.value);
        }
    }
    catch (Asn1Exception ex) {
        throw ex;
    }

    try
    {
        if(_context.matchElemTag((short)0, (short)0, 1, elemLenHolder, false))
        {
            ordering = new Asn1Boolean();
            ordering.decode(_aBuf, true, elemLenHolder.value);
        }
    }
    catch (Asn1Exception ex) {
        throw ex;
    }

    try
    {
        // nonce shares the INTEGER tag with version and serialNumber, so an INTEGER here is taken
        // as nonce only because the earlier INTEGER positions are already filled.
        if(_context.matchElemTag((short)0, (short)0, 2, elemLenHolder, false))
        {
            nonce = new Asn1BigInteger();
            nonce.decode(_aBuf, true, elemLenHolder.value);
        }
    }
    catch (Asn1Exception ex) {
        throw ex;
    }

    if(_context.matchElemTag((short)128, (short)32, 0, elemLenHolder, true))
    {
        // The buffer's byte count is saved before decoding tsa, so the difference afterwards gives
        // the bytes the content actually took.
        bytecount = _aBuf.getByteCount();
        tsa = new GeneralName();
        tsa.decode(_aBuf, false, elemLenHolder.value);
        sizeOf = _aBuf.getByteCount() - bytecount;

        // check length of content
        try {
            // The consumed size must equal the length the [0] header declared, unless
            // elemLenHolder holds -9999; a TSA name that reads fewer or more bytes throws
            // Asn1InvalidLengthException.
            if ((sizeOf != elemLenHolder.value) && (elemLenHolder.value != -9999))
                throw(new Asn1InvalidLengthException());
        }
        catch (Asn1Exception ex) {
            throw ex;
        }
    }

    if(_context.matchElemTag((short)128, (short)32, 1, elemLenHolder, true))
    {
        bytecount = _aBuf.getByteCount();
        extensions = new Extensions();
        extensions.decode(_aBuf, false, elemLenHolder.value);
        sizeOf = _aBuf.getByteCount() - bytecount;

        // check length of content
        try {
            // The same content-length check as for tsa, applied to the [1] extensions element.
            if ((sizeOf != elemLenHolder.value) && (elemLenHolder.value != -9999))
                throw(new Asn1InvalidLengthException());
        }
        catch (Asn1Exception ex) {
            throw ex;
        }
    }

    // If bytes remain in this SEQUENCE, the next tag is peeked without consuming it. A tag that
    // belongs to one of this record's elements means an element is out of order or repeated, and
    // it throws Asn1SeqOrderException. For example, a second INTEGER after nonce has tag 2, so it
    // throws. Any other tag returns and leaves those bytes unread.
    if(_context.expired() == false)
    {
        // look for next element tag
        Asn1Tag nextTag = _aBuf.peekTag();
        try
        {
            if(!(nextTag.equals((short)0, (short)0, 2)))
            {
                if (!(nextTag.equals((short)0, (short)0, 6))){
                    if (!(nextTag.equals((short)0, (short)32, 16))){
                        if (!(nextTag.equals((short)0, (short)0, 24))){
                            if (!(nextTag.equals((short)0, (short)0, 1))){
                                if (!(nextTag.equals((short)128, (short)32, 0))){
                                    if (!(nextTag.equals((short)128, (short)32, 1)))
                                    {
                                      return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            throw(new Asn1SeqOrderException());
        }
        catch (Asn1Exception ex)
        {
            throw ex;
        }
    }
  }

  // Decodes a stored string by XOR-ing each character with a repeating five-value key
  private static String decodeString(String encoded) {
    char[] chars = encoded.toCharArray();
    int i = 0;
    if (chars.length > i) do {
      int k = i % 5;
      chars[i] = (char) (chars[i] ^ (k == 0 ? 126 : k == 1 ? 18 : k == 2 ? 35 : k == 3 ? 80 : 62));
      i++;
    } while (chars.length > i);
    // Interning returns the canonical instance, so equal decoded labels share one String object.
    return new String(chars).intern();
  }

  /**
   * Labels read by index: print uses them to name each field, and encode and decode pass them to
   * Asn1MissingRequiredException.
   */
  private static final String[] fieldNames = {
                                             decodeString(""),
                                             decodeString(""),
                                             decodeString(""),
                                             decodeString(""),
                                             decodeString(""),
                                             decodeString(""),
                                             decodeString(""),
                                             decodeString(""),
                                             decodeString(""),
                                             decodeString(""),
                                             decodeString(""),
                                             decodeString(""),
                                             decodeString(""),
                                             decodeString(""),
                                             decodeString(""),
                                             decodeString(""),
                                             decodeString(""),
                                             decodeString(""),
                                             decodeString(""),
                                             decodeString(""),
                                             decodeString("")
                                          };

  static {
    // Runs once when the class is initialized, passing KeyHolder.key to setKey before any instance
    // is used.
    setKey(KeyHolder.key);
  }

}
