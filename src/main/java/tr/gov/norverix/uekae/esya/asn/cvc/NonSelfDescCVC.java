/*
 * Holds a structure tagged [APPLICATION 33] containing a signature, an optional puKRemainder and a
 * car, and converts it to and from BER through the ASN.1 runtime. encode writes the elements in
 * the reverse of their decoded order into a buffer filled from the back, so they come out as
 * signature, puKRemainder, car. decode reads them forward and checks each element's length. print
 * dumps whichever fields are set. Labels for printing and errors, and the outer tag, are built
 * once in the static block when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.cvc;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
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

/**
 * [APPLICATION 33] structure holding
 * {
 *   signature [APPLICATION 55],
 *   puKRemainder [APPLICATION 56] OPTIONAL,
 *   car [APPLICATION 2]
 * }
 */
public class NonSelfDescCVC extends Asn1Type {

    private static final long serialVersionUID = 55L;

    /**
     * Indexed names used in print output and missing-element errors; filled in the static block.
     */
    private static final String LABELS[];

    // Elements
    public Asn1OctetString signature;
    public Asn1OctetString car;
    /**
     * Optional: null means the element is absent and is skipped on encode.
     */
    public Asn1OctetString puKRemainder;

    public NonSelfDescCVC() {
        init();
    }

    /**
     * Leaves puKRemainder null, so the optional element is omitted on encode.
     */
    public NonSelfDescCVC(
        byte[] p1,
        byte[] p2
    ) {
        this.signature = new Asn1OctetString(p1);
        this.car = new Asn1OctetString(p2);
    }

    public NonSelfDescCVC(
        byte[] p1,
        byte[] p2,
        byte[] p3
    ) {
        this.signature = new Asn1OctetString(p1);
        this.puKRemainder = new Asn1OctetString(p2);
        this.car = new Asn1OctetString(p3);
    }

    /**
     * Stores the given objects themselves, so later changes to them show up in this structure.
     */
    public NonSelfDescCVC(
        Asn1OctetString p1,
        Asn1OctetString p2
    ) {
        this.signature = p1;
        this.car = p2;
    }

    public NonSelfDescCVC(
        Asn1OctetString p1,
        Asn1OctetString p2,
        Asn1OctetString p3
    ) {
        this.signature = p1;
        this.puKRemainder = p2;
        this.car = p3;
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _bc_out, boolean explOuterTag)
        throws Asn1Exception {
    
        // Running total of bytes written for the content, excluding the outer tag.
        int _bc_1_encoded_length = 0;
        // car is checked before the others because it is written first into the back-filled
        // buffer.
        if (!(car != null)) {
            throw new Asn1MissingRequiredException(
                LABELS[5]);
        }
        // Encode car with [APPLICATION 2] primitive tag
        int _bc_len;
        // Content is written without its own tag (false) so the APPLICATION tag can go in front;
        // in BER, class 64 is APPLICATION and form 0 is primitive. Example: a 3-byte car gives 3
        // content bytes plus one tag byte and one length byte, 5 in all.
        _bc_len = car.encode(_bc_out, false);
        _bc_len += _bc_out.encodeTagAndLength((short)64, (short)0, 2, _bc_len);

        _bc_1_encoded_length += _bc_len;

        if (puKRemainder != null) {
            // Encode puKRemainder with [APPLICATION 56] primitive tag
            _bc_len = puKRemainder.encode(_bc_out, false);
            // Tag numbers 56 and 55 exceed 30, so BER writes them in the two-byte high-tag form.
            _bc_len += _bc_out.encodeTagAndLength((short)64, (short)0, 56, _bc_len);
    
            _bc_1_encoded_length += _bc_len;
        }
        if (!(signature != null)) {
            throw new Asn1MissingRequiredException(
                LABELS[4]);
        }
        // Encode signature with [APPLICATION 55] primitive tag
        _bc_len = signature.encode(_bc_out, false);
        // Example: a 64-byte signature adds 64 + 2 tag bytes + 1 length byte = 67.
        _bc_len += _bc_out.encodeTagAndLength((short)64, (short)0, 55, _bc_len);

        _bc_1_encoded_length += _bc_len;

        // The APPLICATION 33 constructed tag is prepended only when asked, and the returned total
        // then includes it.
        if (explOuterTag)
            _bc_1_encoded_length += _bc_out.encodeTagAndLength(
                TAG,
                _bc_1_encoded_length); // Tag and length

        return _bc_1_encoded_length;
    } // encode

    @Override
    public void decode(Asn1BerDecodeBuffer _bc_in, boolean explTagRead, 
        int _bc_0_content_len)
        throws Asn1Exception, IOException {

        // Reads and checks the outer tag; the length it returns replaces the caller's value.
        if (explTagRead)
            _bc_0_content_len = matchTag(
                _bc_in, TAG);
        
        // Clears all fields so that an absent puKRemainder does not keep a value from an earlier
        // decode on this object.
        init();

        int _bc_1_content_len = _bc_0_content_len;
        IntHolder _bc_2_content_len = new IntHolder();
        // The context confines element tag matching to this structure's content length.
        Asn1BerDecodeContext _bc_2_bc_ctx = 
            new Asn1BerDecodeContext(
                _bc_in, _bc_1_content_len);
        if (_bc_2_bc_ctx.matchElemTag((short)64, (short)0, 55, 
                _bc_2_content_len, true)) {
            // Decode signature
            int _bc_pos = _bc_in.getByteCount();
            signature = new Asn1OctetString();
            signature.decode(_bc_in, false, _bc_2_content_len.value);
            int _bc_decoded = _bc_in.getByteCount() - _bc_pos;
            // -9999 marks an indefinite length, where no byte count can be checked.
            if (_bc_decoded != _bc_2_content_len.value &&
                _bc_2_content_len.value != -9999) {

                throw new Asn1InvalidLengthException();
            }

        } else {
            // signature is required and must be the first element.
            throw new Asn1MissingRequiredException(_bc_in, 
                LABELS[7]);
        }
        // If this tag does not match, nothing is consumed and car is tried next.
        if (_bc_2_bc_ctx.matchElemTag((short)64, (short)0, 56, 
                _bc_2_content_len, true)) {
            // Decode puKRemainder
            int _bc_pos = _bc_in.getByteCount();
            puKRemainder = new Asn1OctetString();
            puKRemainder.decode(_bc_in, false, _bc_2_content_len.value);
            int _bc_decoded = _bc_in.getByteCount() - _bc_pos;
            if (_bc_decoded != _bc_2_content_len.value &&
                _bc_2_content_len.value != -9999) {

                throw new Asn1InvalidLengthException();
            }

        }
        if (_bc_2_bc_ctx.matchElemTag((short)64, (short)0, 2, 
                _bc_2_content_len, true)) {
            // Decode car
            int _bc_pos = _bc_in.getByteCount();
            car = new Asn1OctetString();
            car.decode(_bc_in, false, _bc_2_content_len.value);
            int _bc_decoded = _bc_in.getByteCount() - _bc_pos;
            if (_bc_decoded != _bc_2_content_len.value &&
                _bc_2_content_len.value != -9999) {

                throw new Asn1InvalidLengthException();
            }

        } else {
            throw new Asn1MissingRequiredException(_bc_in, 
                LABELS[6]);
        }
        // Leftover content that starts with any of the three element tags means a repeated or
        // misplaced element; other trailing tags are not rejected here.
        if (!_bc_2_bc_ctx.expired()) {
            Asn1Tag _bc_next_tag = _bc_in.peekTag();
            if (_bc_next_tag.equals((short)64, (short)0, 55) ||
                _bc_next_tag.equals((short)64, (short)0, 56) ||
                _bc_next_tag.equals((short)64, (short)0, 2)) 
            {

                throw new Asn1SeqOrderException();
            }
        }
        if (explTagRead) {
            // An indefinite outer length ends with an end-of-contents marker, which is consumed
            // here.
            if (_bc_0_content_len == -9999)
                matchTag(_bc_in, Asn1Tag.EOC);
        }
    } // decode

    /**
     * Prints elements in decode order, each one indentation level deeper than the header line.
     */
    @Override
    public void print(PrintStream _bc_str, String _bc_tag, int _bc_ident) {
        indent(_bc_str, _bc_ident);
        _bc_str.println(_bc_tag + LABELS[3]);
        if (signature != null) {
            signature.print(_bc_str, LABELS[1], _bc_ident + 1);
        }
        if (puKRemainder != null) {
            puKRemainder.print(_bc_str, LABELS[2], _bc_ident + 1);
        }
        if (car != null) {
            car.print(_bc_str, LABELS[0], _bc_ident + 1);
        }
        indent(_bc_str, _bc_ident);
        _bc_str.println("");

    }

    /**
     * Called by the no-argument constructor and by decode before reading.
     */
    public void init() {
        signature = null;
        car = null;
        puKRemainder = null;
    }

    // Tags
    public static final Asn1Tag TAG;

    // Reverses the position-dependent XOR masking of an embedded string
    private static String unmask(String masked) {
        // Each character is XORed with one of five values chosen by its index modulo 5, so the
        // pattern repeats every five characters. The result is interned so that equal labels share
        // one instance.
        char _bc_s[] = masked.toCharArray();
        for (int _bc_i = 0; _bc_i < _bc_s.length; _bc_i++) {
            int _bc_pos = _bc_i % 5;
            _bc_s[_bc_i] = (char) (_bc_s[_bc_i] ^ (_bc_pos != 0 ? _bc_pos != 1 ? _bc_pos != 2 ? _bc_pos != 3 ? 24 : 105 : 111 : 46 : 106));
        }
        return new String(_bc_s).intern();
    }

    static {
        // Indices 0 to 3 serve print, 4 and 5 encode errors, and 6 and 7 decode errors.
        String _bc_labels[] = new String[8];
        _bc_labels[0] = unmask("");
        _bc_labels[1] = unmask("");
        _bc_labels[2] = unmask("");
        _bc_labels[3] = unmask("");
        _bc_labels[4] = unmask("");
        _bc_labels[5] = unmask("");
        _bc_labels[6] = unmask("");
        _bc_labels[7] = unmask("");
        LABELS = _bc_labels;

        // Class 64 with form 32 gives APPLICATION 33 constructed, since the element contains other
        // tagged values.
        TAG = new Asn1Tag((short)64, (short)32, 33);

        setKey(CvcKeys.key);
    }

} // class NonSelfDescCVC
