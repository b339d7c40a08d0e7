package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * ASN.1 SEQUENCE holding a certificate request id, a check-after value
 * and an optional reason text.
 */
public class PollRepContent_element extends Asn1Type {
    private final static String[] fieldLabels;

    static {
        String[] labels = new String[8];
        labels[0] = unmask("FLlpk@XW`");
        labels[1] = unmask("\u0005R");
        labels[2] = unmask("WL\u007fwVK");
        labels[3] = unmask("FA{gRdOjaK");
        labels[4] = unmask("FA{gRdOjaK");
        labels[5] = unmask("FLlpk@XW`");
        labels[6] = unmask("FA{gRdOjaK");
        labels[7] = unmask("FLlpk@XW`");
        fieldLabels = labels;
        setKey(CmpKeys.KEY);
    }

    /**
     * Asn1Integer
     *
     * @asn1 INTEGER
     */
    public Asn1Integer certReqId ;
    /**
     * Asn1Integer
     *
     * @asn1 INTEGER
     */
    public Asn1Integer checkAfter ;
    /**
     * PKIFreeText<code> [OPTIONAL]</code>
     */
    public PKIFreeText reason ;

    private static final long serialVersionUID = 55L;

    /**
     * Reverses the XOR masking applied to the stored label strings.
     */
    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 37; break;
                case 1: key = 41; break;
                case 2: key = 30; break;
                case 3: key = 4; break;
                default: key = 57; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Creates an empty <code>PollRepContent_element</code> object.
     * Values of the object should be initialyzed seperately.
     *
     * @see #PollRepContent_element(Asn1Integer certReqId, Asn1Integer checkAfter, PKIFreeText reason)
     * @see #PollRepContent_element(long certReqId, long checkAfter, PKIFreeText reason)
     */
    public PollRepContent_element() {
        init();
    }

    /**
     * Creates a <code>PollRepContent_element</code> object.
     *
     * @param certReqId <code>Asn1Integer</code> value of the <code>PollRepContent_element</code>.
     * @param checkAfter <code>Asn1Integer</code> value of the <code>PollRepContent_element</code>.
     * @param reason <code>PKIFreeText</code> value of the <code>PollRepContent_element</code>.
     *
     * @see #PollRepContent_element()
     * @see #PollRepContent_element(long certReqId, long checkAfter)
     */
    public PollRepContent_element(Asn1Integer certReqId,
                                  Asn1Integer checkAfter,
                                  PKIFreeText reason)
    {
        this.certReqId = certReqId;
        this.checkAfter = checkAfter;
        this.reason = reason;
    }

    /**
     * Creates a <code>PollRepContent_element</code> object.
     *
     * @param certReqId <code>Asn1Integer</code> value of the <code>PollRepContent_element</code>.
     * @param checkAfter <code>Asn1Integer</code> value of the <code>PollRepContent_element</code>.
     *
     * @see #PollRepContent_element()
     * @see #PollRepContent_element( Asn1Integer certReqId, Asn1Integer checkAfter, PKIFreeText reason)
     */
    public PollRepContent_element(Asn1Integer certReqId, Asn1Integer checkAfter)
    {
        this.certReqId = certReqId;
        this.checkAfter = checkAfter;
    }

    /**
     * Creates a <code>PollRepContent_element</code> object.
     *
     * @param certReqId <code>long</code> value of the certificate request id.
     * @param checkAfter <code>long</code> value of the check-after field.
     * @param reason <code>PKIFreeText</code> value of the <code>PollRepContent_element</code>.
     *
     * @see #PollRepContent_element()
     * @see #PollRepContent_element(Asn1Integer certReqId, Asn1Integer checkAfter, PKIFreeText reason)
     */
    public PollRepContent_element(long certReqId,
                                  long checkAfter,
                                  PKIFreeText reason)
    {
        this.certReqId = new Asn1Integer(certReqId);
        this.checkAfter = new Asn1Integer(checkAfter);
        this.reason = reason;
    }

    /**
     * Creates a <code>PollRepContent_element</code> object.
     *
     * @param certReqId <code>long</code> value of the certificate request id.
     * @param checkAfter <code>long</code> value of the check-after field.
     *
     * @see #PollRepContent_element()
     * @see #PollRepContent_element(Asn1Integer certReqId, Asn1Integer checkAfter)
     */
    public PollRepContent_element(long certReqId, long checkAfter)
    {
        this.certReqId = new Asn1Integer(certReqId);
        this.checkAfter = new Asn1Integer(checkAfter);
    }

    /**
     * Decodes a BER encoded ASN.1 value and stores it in this object.
     *
     * @param _decode The Asn1BerDecodeBuffer containing the encoded data.
     * @param explicit The explicitly or implicitely setting for the tag.
     * @param implicitLen If the value is implicitely tagged, the value's length
     * is passed by this parameter. Otherwise it's insignificant.
     *
     * @exception Asn1Exception
     * @exception java.io.IOException
     */
    @Override
    public void decode(Asn1BerDecodeBuffer _decode,
            boolean explicit, int implicitLen)
        throws Asn1Exception, IOException
    {
        boolean flag = CMPCertificate.flag;
        int len;

        if (explicit) {
            try {
                len = matchTag(_decode, Asn1Tag.SEQUENCE);
            }
            catch (Asn1Exception e) {
                throw e;
            }
        }
        else len = implicitLen;

        init();
        Asn1BerDecodeContext con = new Asn1BerDecodeContext(_decode, len);
        IntHolder _holder = new IntHolder();

        try {
            if (con.matchElemTag((short) 0, (short) 0, 2, _holder, false)) {
                certReqId = new Asn1Integer();
                certReqId.decode(_decode, true, _holder.value);
                if (flag) throw new Asn1MissingRequiredException(_decode, fieldLabels[5]);
            }
            else throw new Asn1MissingRequiredException(_decode, fieldLabels[5]);
        }
        catch (Asn1Exception e) {
            throw e;
        }

        try {
            if (con.matchElemTag((short) 0, (short) 0, 2, _holder, false)) {
                checkAfter = new Asn1Integer();
                checkAfter.decode(_decode, true, _holder.value);
                if (flag) throw new Asn1MissingRequiredException(_decode, fieldLabels[4]);
            }
            else throw new Asn1MissingRequiredException(_decode, fieldLabels[4]);
        }
        catch (Asn1Exception e) {
            throw e;
        }

        try {
            if (con.matchElemTag((short) 0,
                                 (short) 32,
                                 16,
                                 _holder,
                                 false))
            {
                reason = new PKIFreeText();
                reason.decode(_decode, true, _holder.value);
            }
        }
        catch (Asn1Exception e) {
            throw e;
        }

        if (!con.expired()) {
            Asn1Tag _tag = _decode.peekTag();


            try {
                if (_tag.equals((short) 0, (short) 0, 2) ||
                    _tag.equals((short) 0,
                                (short) 32,
                                16))
                    throw new Asn1SeqOrderException();
            }
            catch (Asn1Exception e) {
                throw e;
            }

        }

    }

    /**
     * Encodes <code>this</code> into BER with the specified
     * options.
     *
     * @param _encode <code>Asn1BerEncodeBuffer</code> object to hold the encoded data.
     * @param explicit Whether to explicitely or implicitely set the tag.
     *
     * @exception Asn1Exception
     *
     * @see #decode( Asn1BerDecodeBuffer _decode, boolean explicit, int implicitLen) decode
     */
    @Override
    public int encode(Asn1BerEncodeBuffer _encode, boolean explicit)
        throws Asn1Exception
    {
        boolean flag = CMPCertificate.flag;
        int _enclen = 0;

        if (reason != null)
            _enclen += reason.encode(_encode, true);
        if (checkAfter != null) {
            _enclen += checkAfter.encode(_encode, true);
            if (!flag) {
                if (certReqId != null) {
                    _enclen += certReqId.encode(_encode, true);
                    if (!flag) {
                        if (explicit)
                            return (_enclen + _encode.encodeTagAndLength(Asn1Tag.SEQUENCE,
                                                                         _enclen));
                        else return _enclen;
                    }
                }
                try {
                    throw new Asn1MissingRequiredException(fieldLabels[7]);
                }
                catch (Asn1Exception e) {
                    throw e;
                }
            }
        }
        try {
            throw new Asn1MissingRequiredException(fieldLabels[6]);
        }
        catch (Asn1Exception e) {
            throw e;
        }
    }

    /**
     * Initializes all members in the object to their default values (null).
     */
    public void init() {
        certReqId = null;
        checkAfter = null;
        reason = null;
    }

    /**
     * Prints this ASN.1 value.
     *
     * @param _ps A stream to print the ASN.1 value.
     * @param _label The label or printing prefix which normally
     * is the type's identifier.
     * @param _level The indentation level used for nicer output.
     */
    @Override
    public void print(PrintStream _ps, String _label, int _level) {
    	try {
        indent(_ps, _level);
        _ps.println(_label + fieldLabels[1]);

            if (certReqId != null) {
                certReqId.print(_ps, fieldLabels[0], _level + 1);
            }
        }
        catch (Asn1MissingRequiredException e) { throw e; }

        try {
            if (checkAfter != null) {
                checkAfter.print(_ps, fieldLabels[3], _level + 1);
            }
        }
        catch (Asn1MissingRequiredException e) { throw e; }

        try {
            if (reason != null) {
                reason.print(_ps, fieldLabels[2], _level + 1);
            }
        }
        catch (Asn1MissingRequiredException e) { throw e; }

        indent(_ps, _level);
        _ps.println("}");
    }
}
