package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1T61String;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class TeletexDomainDefinedAttribute extends Asn1Type {

    private static final long serialVersionUID = 55L;

    private static final String[] messages = new String[]{
            deobfuscate(""),
            deobfuscate(""),
            deobfuscate(""),
            deobfuscate(""),
            deobfuscate(""),
            deobfuscate(""),
            deobfuscate(""),
            deobfuscate(""),
            deobfuscate(""),
            deobfuscate(""),
            deobfuscate("")
    };

    static {
        setKey(KeyConstants.key);
    }

    public Asn1T61String type;
    public Asn1T61String value;

    /**
     * XOR-decodes an obfuscated string literal with a rotating five-value mask.
     */
    private static String deobfuscate(String s) {
        char[] cs = s.toCharArray();
        int i = 0;
        if (i < cs.length) do {
            int k = i % 5;
            cs[i] = (char) (cs[i] ^ (k == 0 ? 60 : k == 1 ? 61 : k == 2 ? 118 : k == 3 ? 40 : 51));
            i++;
        } while (i < cs.length);
        return new String(cs).intern();
    }

    /**
     * Constructs an uninitialized ASN.1 TeletexDomainDefinedAttribute.
     */
    public TeletexDomainDefinedAttribute() {
        init();
    }

    /**
     * Constructs an ASN.1 TeletexDomainDefinedAttribute from the specified ASN.1 T61String values.
     * 
     * @param type ASN.1 T61String value.
     * @param value ASN.1 T61String value.
     */
    public TeletexDomainDefinedAttribute(Asn1T61String type, Asn1T61String value) {
        this.type = type;
        this.value = value;
    }

    /**
     * Constructs an ASN.1 TeletexDomainDefinedAttribute from the specified primitive Java types.
     * 
     * @param type ASN.1 T61String value.
     * @param value ASN.1 T61String value.
     */
    public TeletexDomainDefinedAttribute(String type, String value) {
        this.type = new Asn1T61String(type);
        this.value = new Asn1T61String(value);
    }

    /**
     * Decodes this ASN.1 TeletexDomainDefinedAttribute from the specified BER decode buffer.
     * 
     * @param decodeBuffer Stream decode buffer positioned to decode an ASN.1 TeletexDomainDefinedAttribute.
     * @param explicit <code>false</code> if implicitly tagged, <code>true</code>
     *      if explicitly tagged.
     * @param implicitTagid Implicit tag ID from enclosing construct.
     * 
     * @throws  Asn1Exception If an error occurs while decoding the ASN.1 data.
     * @throws  java.io.IOException If a stream I/O error occurs.
     * @see  Asn1BerDecodeBuffer
     */
    @Override
    public void decode(Asn1BerDecodeBuffer decodeBuffer, boolean explicit, int implicitTagid) throws Asn1Exception, IOException {
        int llen, len;
        Asn1BerDecodeContext subDecodeBuffer;
        IntHolder elemLen = new IntHolder();

        try {
            llen = explicit ? matchTag (decodeBuffer, Asn1Tag.SEQUENCE) : implicitTagid;
        }
        catch (Asn1Exception e) {throw e;}

        init   ();
        subDecodeBuffer = new Asn1BerDecodeContext (decodeBuffer, llen);

        if (subDecodeBuffer.matchElemTag((short)0, (short)0, 20, elemLen, false))
        {
            try {
                type = new Asn1T61String();
                type.decode(decodeBuffer, true, elemLen.value);
                len = type.getLength ();
                if (len < 1 || len > 8)
                    throw new Asn1ConsVioException
                        (messages[10], type.getLength ());
            }
            catch (Asn1Exception e) {throw e;}
        }
        else
            throw new Asn1MissingRequiredException(decodeBuffer, messages[8]);

        if (subDecodeBuffer.matchElemTag((short)0, (short)0, 20, elemLen, false))
        {
            try {
                value = new Asn1T61String();
                value.decode(decodeBuffer, true, elemLen.value);
                len = value.getLength ();
                if (len < 1 || len > 128)
                    throw new Asn1ConsVioException
                        (messages[9], value.getLength ());
            }
            catch (Asn1Exception e) {throw e;}
        }
        else
            throw new Asn1MissingRequiredException(decodeBuffer, messages[7]);

        if (!subDecodeBuffer.expired ()) {
            Asn1Tag check = decodeBuffer.peekTag ();
            if (check.equals ((short)0, (short)0, 20)) {
                throw new Asn1SeqOrderException ();
            }

        }    
    }

    /**
     * Encodes this ASN.1 TeletexDomainDefinedAttribute using the specified encode buffer.
     * 
     * @param encodeBuffer Stream encode buffer used to encode this ASN.1 TeletexDomainDefinedAttribute.
     * @param explicit <code>false</code> if implicitly tagged, <code>true</code>
     *      if explicitly tagged.
     * @return Number of bytes encoded.
     * 
     * @throws  Asn1Exception If an error occurs while encoding the ASN.1 data.
     * @see  Asn1BerEncodeBuffer
     */
    @Override
    public int encode(Asn1BerEncodeBuffer encodeBuffer, boolean explicit) throws Asn1Exception {
        boolean _skip_checks = AlgorithmIdentifier.skipChecks;
        int _len=0, _datalen=0, len;

        if (value != null)
        {
            try {
                len = value.getLength ();
                if (len < 1 || len > 128)
                    throw new Asn1ConsVioException
                        (messages[5], value.getLength ());
            }
            catch (Asn1Exception e) {throw e;}

            _datalen += value.encode(encodeBuffer,true);
        }
        else
            throw new Asn1MissingRequiredException
                (messages[3]);

        if (_skip_checks)
            throw new Asn1MissingRequiredException
                (messages[3]);

        if (type != null)
        {
            try {
                len = type.getLength ();
                if (len < 1 || len > 8)
                    throw new Asn1ConsVioException
                        (messages[6], type.getLength ());
            }
            catch (Asn1Exception e) {throw e;}

            _datalen += type.encode(encodeBuffer,true);
        }
        else
            throw new Asn1MissingRequiredException
                (messages[4]);

        if (explicit) {
            _len += _datalen;
            _len += encodeBuffer.encodeTagAndLength (Asn1Tag.SEQUENCE, _datalen);
        }
        else
            _len += _datalen;

        return(_len);
    }

    /**
     * Returns <code>true</code> if this object is equal to the specified object.
     * @return <code>true</code> if this object is equal to the specified object.
     */
    @Override
    public boolean equals(Object obj) {

        if (this == obj) return true;
        if (!(obj instanceof TeletexDomainDefinedAttribute)) return false;

        final TeletexDomainDefinedAttribute other = (TeletexDomainDefinedAttribute) obj;
        if (type == null) {
            if (other.type != null) return false;
        } else
        if (!type.equals(other.type)) return false;

        if (value == null) {
            if (other.value != null) return false;
        } else
        if (!value.equals(other.value)) return false;

        return true;
    }

    /**
     * Returns the hash code for this object.
     * @return A hash code for this object.
     */
    @Override
    public int hashCode() {
        final int PRIME = 31;
        int result = 1;

        if (type != null) result = PRIME * result + type.hashCode();
        if (value != null) result = PRIME * result + value.hashCode();
        return result;
    }

    /**
     * Resets all the ASN.1 type fields in this ASN.1 type to their default values.
     */
    public void init() {
        type = null;
        value = null;
    }

    /**
     * This method can be used to print the ASN.1 contents of this object to
     * the specified output stream for debugging purposes.
     * 
     * @param _p PrintStream to use for output.
     * @param _fname Field name to label output with.
     * @param indent Indentation level to use for printing the ASN.1 contents.
     */
    @Override
    public void print(PrintStream _p, String _fname, int indent) {
        indent(_p, indent);
        _p.println(_fname + messages[1]);

        if (type != null)
            type.print(_p, messages[2], indent+1);
        if (value != null)
            value.print(_p, messages[0], indent+1);

        indent(_p, indent); _p.println("");
    }
}
