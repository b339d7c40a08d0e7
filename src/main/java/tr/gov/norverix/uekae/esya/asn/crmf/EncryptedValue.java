/*
 * Models an encrypted value: five optional fields under context tags [0] to [4], followed by a
 * required BIT STRING, with BER decode, encode and print. decode resets all fields and reads the
 * optional ones in tag order, checking each consumed length, then demands the untagged encValue.
 * encode writes encValue first, then the optional fields from [4] down to [0], because the buffer
 * fills back to front. encValue is the only field whose absence makes either method throw
 * Asn1MissingRequiredException.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class EncryptedValue extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(KeyRegistry.key);
    }

    public AlgorithmIdentifier intendedAlg;
    public AlgorithmIdentifier symmAlg;
    public Asn1BitString encSymmKey;
    public AlgorithmIdentifier keyAlg;
    public Asn1OctetString valueHint;
    public Asn1BitString encValue;

    public EncryptedValue() {
        init();
    }

    /**
     * Sets only the required field; every optional one stays null and is left out on encode.
     */
    public EncryptedValue(Asn1BitString encValue) {
        this.encValue = encValue;
    }

    public EncryptedValue(AlgorithmIdentifier intendedAlg, AlgorithmIdentifier symmAlg, Asn1BitString encSymmKey, AlgorithmIdentifier keyAlg, Asn1OctetString valueHint, Asn1BitString encValue) {
        this.intendedAlg = intendedAlg;
        this.symmAlg = symmAlg;
        this.encSymmKey = encSymmKey;
        this.keyAlg = keyAlg;
        this.valueHint = valueHint;
        this.encValue = encValue;
    }

    public void init() {
        intendedAlg = null;
        symmAlg = null;
        encSymmKey = null;
        keyAlg = null;
        valueHint = null;
        encValue = null;
    }

    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLen) throws Asn1Exception, IOException {
        int len = explicit ? matchTag(_b, Asn1Tag.SEQUENCE) : implicitLen;
        // Resetting first keeps an earlier decode's optional fields from surviving when they are
        // absent in this input.
        init();
        Asn1BerDecodeContext ctx = new Asn1BerDecodeContext(_b, len);
        IntHolder h = new IntHolder();
        // Constructed [0]: the AlgorithmIdentifier is decoded implicitly, taking its length from
        // h.value in place of its own SEQUENCE tag.
        if (ctx.matchElemTag((short) 0x80, (short) 0x20, 0, h, true)) {
            int start = _b.getByteCount();
            intendedAlg = new AlgorithmIdentifier();
            intendedAlg.decode(_b, false, h.value);
            // For a definite length, the decoded bytes must equal h.value; for example, a start of
            // 10 with h.value 13 must end at 23. The indefinite length -9999 instead requires an
            // end-of-contents marker.
            if (h.value == -9999) matchTag(_b, Asn1Tag.EOC);
            else if (_b.getByteCount() - start != h.value) throw new Asn1InvalidLengthException();
        }
        if (ctx.matchElemTag((short) 0x80, (short) 0x20, 1, h, true)) {
            int start = _b.getByteCount();
            symmAlg = new AlgorithmIdentifier();
            symmAlg.decode(_b, false, h.value);
            if (h.value == -9999) matchTag(_b, Asn1Tag.EOC);
            else if (_b.getByteCount() - start != h.value) throw new Asn1InvalidLengthException();
        }
        // encSymmKey and valueHint use the primitive tags [2] and [4], since their contents are a
        // bit string and an octet string.
        if (ctx.matchElemTag((short) 0x80, (short) 0, 2, h, true)) {
            int start = _b.getByteCount();
            encSymmKey = new Asn1BitString();
            encSymmKey.decode(_b, false, h.value);
            if (h.value == -9999) matchTag(_b, Asn1Tag.EOC);
            else if (_b.getByteCount() - start != h.value) throw new Asn1InvalidLengthException();
        }
        if (ctx.matchElemTag((short) 0x80, (short) 0x20, 3, h, true)) {
            int start = _b.getByteCount();
            keyAlg = new AlgorithmIdentifier();
            keyAlg.decode(_b, false, h.value);
            if (h.value == -9999) matchTag(_b, Asn1Tag.EOC);
            else if (_b.getByteCount() - start != h.value) throw new Asn1InvalidLengthException();
        }
        if (ctx.matchElemTag((short) 0x80, (short) 0, 4, h, true)) {
            int start = _b.getByteCount();
            valueHint = new Asn1OctetString();
            valueHint.decode(_b, false, h.value);
            if (h.value == -9999) matchTag(_b, Asn1Tag.EOC);
            else if (_b.getByteCount() - start != h.value) throw new Asn1InvalidLengthException();
        }
        // encValue keeps the universal BIT STRING tag 3, so it is told apart from the
        // context-tagged fields by class. With no match, decode stops with
        // Asn1MissingRequiredException.
        if (ctx.matchElemTag((short) 0, (short) 0, 3, h, false)) {
            encValue = new Asn1BitString();
            encValue.decode(_b, true, h.value);
        } else {
            throw new Asn1MissingRequiredException(_b, "encValue");
        }
        // A leftover element with any of the six field tags was out of order; other leftover tags
        // raise nothing here.
        if (!ctx.expired()) {
            Asn1Tag t = _b.peekTag();
            if (t.equals((short) 0x80, (short) 0x20, 0)
                || t.equals((short) 0x80, (short) 0x20, 1)
                || t.equals((short) 0x80, (short) 0, 2)
                || t.equals((short) 0x80, (short) 0x20, 3)
                || t.equals((short) 0x80, (short) 0, 4)
                || t.equals((short) 0, (short) 0, 3)) {
                throw new Asn1SeqOrderException();
            }
        }
        // The outer end-of-contents is read only if this method matched the SEQUENCE tag and its
        // length was indefinite.
        if (explicit && len == -9999) matchTag(_b, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
        int total = 0;
        int len;
        // The check comes before anything is written, so a missing encValue puts no bytes of this
        // value into the buffer.
        if (encValue == null) throw new Asn1MissingRequiredException("encValue");
        // encValue goes in first because it comes last in the output; it carries its own BIT
        // STRING tag, so no wrapper is added.
        total += encValue.encode(_b, true);
        if (valueHint != null) {
            len = valueHint.encode(_b, false);
            // Each implicit header follows its content. For example, a 16-byte hint gets a
            // two-byte [4] header and adds 18 to the total.
            total += len + _b.encodeTagAndLength((short) 0x80, (short) 0, 4, len);
        }
        if (keyAlg != null) {
            len = keyAlg.encode(_b, false);
            total += len + _b.encodeTagAndLength((short) 0x80, (short) 0x20, 3, len);
        }
        if (encSymmKey != null) {
            len = encSymmKey.encode(_b, false);
            total += len + _b.encodeTagAndLength((short) 0x80, (short) 0, 2, len);
        }
        if (symmAlg != null) {
            len = symmAlg.encode(_b, false);
            total += len + _b.encodeTagAndLength((short) 0x80, (short) 0x20, 1, len);
        }
        if (intendedAlg != null) {
            len = intendedAlg.encode(_b, false);
            total += len + _b.encodeTagAndLength((short) 0x80, (short) 0x20, 0, len);
        }
        if (explicit) total += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, total);
        return total;
    }

    /**
     * Absent optional fields are skipped, so the output lists only what is set.
     */
    public void print(PrintStream ps, String name, int level) {
        indent(ps, level);
        ps.println(name + " {");
        if (intendedAlg != null) intendedAlg.print(ps, "intendedAlg", level + 1);
        if (symmAlg != null) symmAlg.print(ps, "symmAlg", level + 1);
        if (encSymmKey != null) encSymmKey.print(ps, "encSymmKey", level + 1);
        if (keyAlg != null) keyAlg.print(ps, "keyAlg", level + 1);
        if (valueHint != null) valueHint.print(ps, "valueHint", level + 1);
        if (encValue != null) encValue.print(ps, "encValue", level + 1);
        indent(ps, level);
        ps.println("}");
    }
}
