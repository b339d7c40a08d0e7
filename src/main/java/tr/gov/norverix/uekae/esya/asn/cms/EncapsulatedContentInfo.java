/*
 * Reads and writes a BER SEQUENCE made of a required object identifier and an optional octet
 * string wrapped in a context-specific constructed tag [0]. decode first clears both fields, reads
 * the identifier, then takes the [0] element only if its tag is next, and finally rejects a
 * repeated element tag. encode works from the last element outward: it writes the optional
 * wrapper, then the identifier, then the SEQUENCE header once the total content length is known.
 * Both directions also fail when CMSVersion.checkState is nonzero, and print writes the set fields
 * indented under a header line.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * ASN.1 SEQUENCE
 */
public class EncapsulatedContentInfo extends Asn1Type {
    static private final long serialVersionUID = 55L;
    /**
     * Filled once in the static block: entries 0 and 1 are the messages for a missing identifier,
     * and entries 2 to 4 are the labels used by print.
     */
    private static final String[] decodedStrings;

    public Asn1ObjectIdentifier eContentType;
    public Asn1OctetString eContent;

    /**
     * Leaves both fields null, so encode throws until eContentType is set.
     */
    public EncapsulatedContentInfo() {
        init();
    }

    public EncapsulatedContentInfo(Asn1ObjectIdentifier eContentType) {
        this.eContentType = eContentType;
    }

    public EncapsulatedContentInfo(Asn1ObjectIdentifier eContentType,Asn1OctetString eContent) {
        this.eContentType = eContentType;
        this.eContent = eContent;
    }

    public EncapsulatedContentInfo(int[] eContentTypeValue) {
        this.eContentType = new Asn1ObjectIdentifier(eContentTypeValue);
    }

    public EncapsulatedContentInfo(int[] eContentTypeValue, byte[] eContentValue) {
        this.eContentType = new Asn1ObjectIdentifier(eContentTypeValue);
        this.eContent = new Asn1OctetString(eContentValue);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer __b, boolean __explicit, int len) throws Asn1Exception, IOException {
//BEGIN SEQUENCE
        if (__explicit) {
            try {
                // matchTag returns the content length of the SEQUENCE and it replaces len; when
                // not explicit, the caller's len is used as given.
                len = matchTag(__b, Asn1Tag.SEQUENCE);
            }
            catch(Asn1Exception e) { throw e; }
        }

        // Clearing first keeps a reused instance from holding an old eContent when the optional
        // element is absent from the new input.
        init();
        Asn1BerDecodeContext __seqMark = new Asn1BerDecodeContext(__b, len);
        IntHolder elemLenH = new IntHolder();

        try {
            // Universal class, primitive form, tag 6 (OBJECT IDENTIFIER). It must come first, or
            // decoding stops with a missing-element error.
            if (__seqMark.matchElemTag((short)0, (short)0, 6, elemLenH, false)) {
                eContentType = new Asn1ObjectIdentifier();
                eContentType.decode(__b, true, elemLenH.value);
            }
            else {
                throw new Asn1MissingRequiredException(__b, decodedStrings[1]);
            }
            // Any nonzero checkState fails decoding, even after a valid identifier was read.
            if (CMSVersion.checkState != 0)
                throw new Asn1MissingRequiredException(__b, decodedStrings[1]);
            // Class 128 is context-specific and form 32 is constructed, so this matches [0]; the
            // octet string inside carries its own tag, hence decode with explicit true.
            if ((__seqMark.matchElemTag((short)128, (short)32, 0, elemLenH, true))) {
                int __octStrStartCount, __octStrContentEndCount;

                // Records the byte position so the bytes consumed can be compared with the
                // wrapper's declared length. For example, [0] with length 10 holding tag 04,
                // length 08 and 8 bytes consumes exactly 10.
                __octStrStartCount = __b.getByteCount();
                eContent = new Asn1OctetString();
                eContent.decode(__b, true, elemLenH.value);
                __octStrContentEndCount = __b.getByteCount();

                // indefinite length (-9999) skips the length check and ends with an EOC tag
                if ( (__octStrContentEndCount - __octStrStartCount) != elemLenH.value && elemLenH.value != -9999)
                    throw new Asn1InvalidLengthException();

                if ( elemLenH.value == -9999 )
                    matchTag(__b, Asn1Tag.EOC);
            }
            // Bytes left in the sequence are allowed, but a second identifier or [0] tag there
            // means elements are repeated or out of order.
            if (!__seqMark.expired()) {
                Asn1Tag tag = __b.peekTag();
                if (tag.equals((short)0, (short)0, 6) ||
                    tag.equals((short)128, (short)32 ,0))
                    throw new Asn1SeqOrderException();
            }
        }
        catch(Asn1Exception e) { throw e; }

        // An indefinite outer length leaves an end-of-contents marker that must be consumed.
        if (__explicit && len == -9999)
            try { matchTag(__b, Asn1Tag.EOC); }
            catch(Asn1Exception e) { throw e; }
    }


    @Override
    public int encode(Asn1BerEncodeBuffer __b, boolean __explicit) throws Asn1Exception {
        int elemLen = 0, __totalLen = 0;
        try {
//BEGIN SEQUENCE
            if (eContent != null) {
                // The wrapper tag and length go after its content, because the length of the [0]
                // element is only known once the inner octet string is written.
                elemLen = eContent.encode(__b, true);
                elemLen += __b.encodeTagAndLength((short)128, (short)32, 0, elemLen);
                __totalLen += elemLen;
            }
            // The required identifier is checked here, so a null eContentType throws only after
            // any eContent has already been written to the buffer.
            if (eContentType != null) {
                elemLen = eContentType.encode(__b, true);
                __totalLen += elemLen;
            }
            else throw new Asn1MissingRequiredException(decodedStrings[0]);
            if (CMSVersion.checkState != 0)
                throw new Asn1MissingRequiredException(decodedStrings[0]);
            // The returned length includes the SEQUENCE header only when explicit is true.
            if (__explicit) {
                elemLen = __totalLen;
                elemLen += __b.encodeTagAndLength(Asn1Tag.SEQUENCE, elemLen);
                __totalLen = elemLen;
            }
        }
        catch(Asn1Exception e) { throw e; }
        return __totalLen;
    }
    public void init() {
        eContentType = null;
        eContent = null;
    }

    @Override
    public void print(PrintStream __out, String __var, int __indent) {
        try {
            indent(__out, __indent);
            __out.println(__var + decodedStrings[2]);
            if (eContentType != null)
                eContentType.print(__out, decodedStrings[3], __indent +1);
        }
        catch(Asn1MissingRequiredException e) { throw e; }

        try {
            if (eContent != null)
                eContent.print(__out, decodedStrings[4], __indent +1);
        }
        catch(Asn1MissingRequiredException e) { throw e; }
        indent(__out, __indent);
        __out.println("}");
    }

    // XORs each character with a repeating five-value key
    private static String decodeString(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key repeats every five characters; for example, index 7 gives 7 % 5 = 2 and uses
            // key 70.
            switch (i % 5) {
                case 0: key = 10; break;
                case 1: key = 86; break;
                case 2: key = 70; break;
                case 3: key = 31; break;
                default: key = 68; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning lets equal results share one String instance.
        return new String(chars).intern();
    }

    static {
        // Entries 0, 1 and 3 come from the same input, so they hold equal text.
        String strs[] = new String[5];
        strs[0] = decodeString("o\u0015)q0o82K=z3");
        strs[1] = decodeString("o\u0015)q0o82K=z3");
        strs[2] = decodeString("*-");
        strs[3] = decodeString("o\u0015)q0o82K=z3");
        strs[4] = decodeString("o\u0015)q0o82");
        decodedStrings = strs;
        setKey(KeyHolder.key);
    }
}
