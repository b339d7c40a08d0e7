/*
 * Holds the two optional subtree lists of an X.509 name-constraints extension and converts them to
 * and from BER as a SEQUENCE with context-specific constructed tags [0] for permitted and [1] for
 * excluded subtrees. Decoding resets both fields through init, then fills each one only if its tag
 * is present, checks each component's length and rejects tags that arrive out of order. Encoding
 * writes the fields in reverse so the output reads [0] then [1]. equals, hashCode and print all
 * treat a null field as an absent component.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;

/**
 * A null field means the component is absent, and encode then omits it.
 */
public class NameConstraints extends Asn1Type {
    public NameConstraints() {
        init();
    }

    /**
     * Either argument may be null to leave that component out of the encoding.
     */
    public NameConstraints(GeneralSubtrees permittedSubtrees, GeneralSubtrees excludedSubtrees) {
        this.permittedSubtrees = permittedSubtrees;
        this.excludedSubtrees = excludedSubtrees;
    }

    /**
     * When implicit is true the outer SEQUENCE tag is matched here; otherwise the caller has
     * already read it and passes the content length as explicitLength.
     */
    public void decode(Asn1BerDecodeBuffer decodeBuffer, boolean implicit, int explicitLength)
            throws Asn1Exception, IOException {
        int substrateLength;
        IntHolder lenRef = new IntHolder();
        Asn1BerDecodeContext decodeContext;
        int totLen;
        if (implicit)
            substrateLength = matchTag(decodeBuffer, Asn1Tag.SEQUENCE);
        else
            substrateLength = explicitLength;
        // Clears both fields first, so that reusing an instance never keeps a component that the
        // new input lacks.
        init();
        decodeContext = new Asn1BerDecodeContext(decodeBuffer, substrateLength);

        //
        // Decode all present component values.
        // Tracking total length handles indefinite length fields
        // properly for us.

        if (decodeContext.matchElemTag((short) 128, (short) 32, 0, lenRef, true)) {
            {
                // Records the byte count before the component, so the bytes it consumes can be
                // compared with the length in its tag.
                totLen = decodeBuffer.getByteCount();
                this.permittedSubtrees = new GeneralSubtrees();
                this.permittedSubtrees.decode(decodeBuffer, false, lenRef.value);
                // A component that reads more or fewer bytes than its header declared is rejected,
                // unless the reported length is the sentinel -9999, which skips the check.
                if ((decodeBuffer.getByteCount() - totLen) != lenRef.value && lenRef.value != -9999)
                    throw new Asn1InvalidLengthException();
            }
        }

        if (decodeContext.matchElemTag((short) 128, (short) 32, 1, lenRef, true)) {
            {
                totLen = decodeBuffer.getByteCount();
                this.excludedSubtrees = new GeneralSubtrees();
                this.excludedSubtrees.decode(decodeBuffer, false, lenRef.value);
                if ((decodeBuffer.getByteCount() - totLen) != lenRef.value
                        && lenRef.value != -9999)
                    throw new Asn1InvalidLengthException();
            }
        }

        // Leftover content that starts with [0] or [1] means a component came twice or [0]
        // followed [1], so it is rejected; any other leftover tag is left unread.
        if (!decodeContext.expired()) {
            Asn1Tag tmpTag = decodeBuffer.peekTag();
            if (tmpTag.equals((short) 128, (short) 32, 0)
                    || tmpTag.equals((short) 128, (short) 32, 1))
                throw new Asn1SeqOrderException();
        }
    }

    /**
     * Returns the total number of bytes written, including the SEQUENCE header only when explicit
     * is true.
     */
    public int encode(Asn1BerEncodeBuffer encodeBuffer, boolean explicit) throws Asn1Exception {
        int valueLen = 0;

        // Each value is written before its tag and length, so the buffer is built back to front;
        // excluded [1] is therefore written first so that it lands after [0].
        if (this.excludedSubtrees != null) {
            valueLen += (this.excludedSubtrees).encode(encodeBuffer, false);
            // valueLen is still only the excluded content length here; for 20 content bytes with a
            // two-byte header it becomes 22.
            valueLen += encodeBuffer.encodeTagAndLength((short) 128,
                    (short) 32, 1, valueLen);
        }
        if (this.permittedSubtrees != null) {
            int len = (this.permittedSubtrees).encode(encodeBuffer, false);
            valueLen += len + encodeBuffer.encodeTagAndLength((short) 128,
                    (short) 32, 0, len);
        }

        if (explicit) {
            valueLen += encodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, valueLen);
        }

        return valueLen;
    }

    /**
     * A null field equals only a null field; otherwise comparison is left to
     * GeneralSubtrees.equals.
     */
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof NameConstraints))
            return false;
        NameConstraints that = (NameConstraints) obj;

        if (this.permittedSubtrees == null) {
            if (that.permittedSubtrees != null)
                return false;
        } else if (!this.permittedSubtrees.equals(that.permittedSubtrees))
            return false;

        if (this.excludedSubtrees == null) {
            if (that.excludedSubtrees != null)
                return false;
        } else if (!this.excludedSubtrees.equals(that.excludedSubtrees))
            return false;
        return true;
    }

    /**
     * Null fields are skipped rather than hashed, which keeps the result consistent with equals.
     */
    public int hashCode() {
        final int PRIME = 31;
        int result = 1;
        if (this.permittedSubtrees != null)
            result = PRIME * result + this.permittedSubtrees.hashCode();
        if (this.excludedSubtrees != null)
            result = PRIME * result + this.excludedSubtrees.hashCode();
        return result;
    }

    public void init() {
        this.permittedSubtrees = null;
        this.excludedSubtrees = null;
    }

    public void print(java.io.PrintStream outputStream, java.lang.String typeName, int indent) {
        indent(outputStream, indent);
        outputStream.println(typeName + labels[1]);
        if (this.permittedSubtrees != null) {
            this.permittedSubtrees.print(outputStream, labels[0], indent + 1);
        }
        if (this.excludedSubtrees != null) {
            this.excludedSubtrees.print(outputStream, labels[2], indent + 1);
        }
        indent(outputStream, indent);
        outputStream.println("");
    }

    public GeneralSubtrees permittedSubtrees;
    public GeneralSubtrees excludedSubtrees;

    private static final long serialVersionUID = 55L;

    static {
        setKey(KeyHolder.KEY);
    }

    private static final java.lang.String[] labels = { "".intern(), "".intern(), "".intern() };
}
