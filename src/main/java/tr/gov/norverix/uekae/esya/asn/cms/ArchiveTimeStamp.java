/*
 * Converts an archive time-stamp structure to and from BER. It has three optional fields under
 * context tags [0], [1] and [2], then a required time-stamp ContentInfo as a universal SEQUENCE.
 * Unlike the CMP types beside it, the tagged fields use implicit tagging: the [n] tag replaces the
 * field's own tag. So decode and encode call the inner element with explicit set to false and
 * handle the [n] tag themselves. encode writes back to front into a buffer filled from its end,
 * and print lists the fields that are set.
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

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/** ArchiveTimeStamp ::= SEQUENCE { digestAlgorithm [0] OPTIONAL, attributes [1] Attributes OPTIONAL, reducedHashtree [2] OPTIONAL, timeStamp ContentInfo } */
public class ArchiveTimeStamp extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(KeyConstants.key);
    }

    public AlgorithmIdentifier digestAlgorithm;
    public UnauthAttributes attributes;
    public _SeqOfPartialHashtree reducedHashtree;
    public ContentInfo timeStamp;

    public ArchiveTimeStamp() {
        init();
    }

    public ArchiveTimeStamp(AlgorithmIdentifier digestAlgorithm, UnauthAttributes attributes, _SeqOfPartialHashtree reducedHashtree, ContentInfo timeStamp) {
        this.digestAlgorithm = digestAlgorithm;
        this.attributes = attributes;
        this.reducedHashtree = reducedHashtree;
        this.timeStamp = timeStamp;
    }

    public void init() {
        digestAlgorithm = null;
        attributes = null;
        reducedHashtree = null;
        timeStamp = null;
    }

    /**
     * With explicit set, the SEQUENCE tag is read here; otherwise implicitLength is the length
     * already read by the caller. init clears all four fields, so absent optional ones stay null.
     */
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        int len = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);
        IntHolder elemLen = new IntHolder();
        // The [0] tag stands in for the AlgorithmIdentifier's own tag, so the inner decode gets
        // explicit set to false and the [0] length. Afterwards, an indefinite length (-9999) needs
        // an end-of-contents tag; otherwise the bytes consumed must equal that length.
        if (context.matchElemTag((short) 128, (short) 32, 0, elemLen, true)) {
            int start = buffer.getByteCount();
            digestAlgorithm = new AlgorithmIdentifier();
            digestAlgorithm.decode(buffer, false, elemLen.value);
            if (elemLen.value == -9999) matchTag(buffer, Asn1Tag.EOC);
            else if (buffer.getByteCount() - start != elemLen.value) throw new Asn1InvalidLengthException();
        }
        // [1] and [2] follow the same pattern; either may be absent, and then the field stays null
        // and the next tag is tried.
        if (context.matchElemTag((short) 128, (short) 32, 1, elemLen, true)) {
            int start = buffer.getByteCount();
            attributes = new UnauthAttributes();
            attributes.decode(buffer, false, elemLen.value);
            if (elemLen.value == -9999) matchTag(buffer, Asn1Tag.EOC);
            else if (buffer.getByteCount() - start != elemLen.value) throw new Asn1InvalidLengthException();
        }
        if (context.matchElemTag((short) 128, (short) 32, 2, elemLen, true)) {
            int start = buffer.getByteCount();
            reducedHashtree = new _SeqOfPartialHashtree();
            reducedHashtree.decode(buffer, false, elemLen.value);
            if (elemLen.value == -9999) matchTag(buffer, Asn1Tag.EOC);
            else if (buffer.getByteCount() - start != elemLen.value) throw new Asn1InvalidLengthException();
        }
        // timeStamp must follow, carrying its own SEQUENCE tag. If no SEQUENCE comes here, for
        // instance after only [0] and [1], decoding fails as a missing required field.
        if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
            timeStamp = new ContentInfo();
            timeStamp.decode(buffer, true, elemLen.value);
        } else throw new Asn1MissingRequiredException(buffer, "timeStamp");
        // A leftover [0], [1], [2] or SEQUENCE tag means a repeated or misplaced field, such as
        // [1] after timeStamp; other leftover tags are not rejected.
        if (!context.expired()) {
            Asn1Tag next = buffer.peekTag();
            if (next.equals((short) 128, (short) 32, 0) || next.equals((short) 128, (short) 32, 1) || next.equals((short) 128, (short) 32, 2) || next.equals((short) 0, (short) 32, 16))
                throw new Asn1SeqOrderException();
        }
        if (explicit && len == -9999) matchTag(buffer, Asn1Tag.EOC);
    }

    /**
     * timeStamp is written first because it is the last field and the buffer fills from its end.
     * Each optional field then writes its content without its own tag, followed by a constructed
     * context [n] tag and length over that content. Example: a 13-byte attributes body becomes 15
     * bytes with its [1] header.
     */
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int len = 0, n;
        if (timeStamp == null) throw new Asn1MissingRequiredException("timeStamp");
        len += timeStamp.encode(buffer, true);
        if (reducedHashtree != null) {
            n = reducedHashtree.encode(buffer, false);
            len += n + buffer.encodeTagAndLength((short) 128, (short) 32, 2, n);
        }
        if (attributes != null) {
            n = attributes.encode(buffer, false);
            len += n + buffer.encodeTagAndLength((short) 128, (short) 32, 1, n);
        }
        if (digestAlgorithm != null) {
            n = digestAlgorithm.encode(buffer, false);
            len += n + buffer.encodeTagAndLength((short) 128, (short) 32, 0, n);
        }
        if (explicit) len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        return len;
    }

    /**
     * Set fields print one level deeper inside braces, in declaration order.
     */
    public void print(PrintStream out, String name, int level) {
        indent(out, level);
        out.println(name + " {");
        if (digestAlgorithm != null) digestAlgorithm.print(out, "digestAlgorithm", level + 1);
        if (attributes != null) attributes.print(out, "attributes", level + 1);
        if (reducedHashtree != null) reducedHashtree.print(out, "reducedHashtree", level + 1);
        if (timeStamp != null) timeStamp.print(out, "timeStamp", level + 1);
        indent(out, level);
        out.println("}");
    }
}
