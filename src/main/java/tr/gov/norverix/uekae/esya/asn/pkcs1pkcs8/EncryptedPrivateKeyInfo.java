/*
 * Maps a two-field SEQUENCE of an encryption algorithm and encrypted bytes to and from BER. decode
 * reads the algorithm and then the octet string, in that order, and fails if either is absent.
 * encode writes the fields back to front into the encode buffer and adds the SEQUENCE header last.
 * print dumps whichever fields are set. An object can be decoded into again, because decode clears
 * both fields first.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs1pkcs8;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
 * EncryptedPrivateKeyInfo ::= SEQUENCE { encryptionAlgorithm AlgorithmIdentifier, encryptedData OCTET STRING }
 */
public class EncryptedPrivateKeyInfo extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(KeyConstants.KEY);
    }

    public AlgorithmIdentifier encryptionAlgorithm;
    public Asn1OctetString encryptedData;

    public EncryptedPrivateKeyInfo() {
        // Both fields start null, so encode throws until each one is set.
        init();
    }

    public EncryptedPrivateKeyInfo(AlgorithmIdentifier encryptionAlgorithm, Asn1OctetString encryptedData) {
        this.encryptionAlgorithm = encryptionAlgorithm;
        this.encryptedData = encryptedData;
    }

    public EncryptedPrivateKeyInfo(AlgorithmIdentifier encryptionAlgorithm, byte[] encryptedData) {
        this.encryptionAlgorithm = encryptionAlgorithm;
        this.encryptedData = new Asn1OctetString(encryptedData);
    }

    public void init() {
        encryptionAlgorithm = null;
        encryptedData = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLen) throws Asn1Exception, IOException {
        // When explicit is false, the caller has already read the outer tag and passes its content
        // length in implicitLen.
        int len = explicit ? matchTag(_b, Asn1Tag.SEQUENCE) : implicitLen;
        init();
        Asn1BerDecodeContext ctx = new Asn1BerDecodeContext(_b, len);
        IntHolder h = new IntHolder();
        // Universal class, constructed form, tag 16 is a SEQUENCE header, which is how the
        // AlgorithmIdentifier field is recognised.
        if (ctx.matchElemTag((short) 0, (short) 32, 16, h, false)) {
            encryptionAlgorithm = new AlgorithmIdentifier();
            encryptionAlgorithm.decode(_b, true, h.value);
        } else {
            throw new Asn1MissingRequiredException(_b, "encryptionAlgorithm");
        }
        if (ctx.matchElemTag((short) 0, (short) 0, 4, h, false)) {
            encryptedData = new Asn1OctetString();
            encryptedData.decode(_b, true, h.value);
        } else {
            throw new Asn1MissingRequiredException(_b, "encryptedData");
        }
        // Leftover content is rejected only when it repeats one of the two field tags, for example
        // a second OCTET STRING after encryptedData. Other tags are left unread.
        if (!ctx.expired()) {
            Asn1Tag t = _b.peekTag();
            if (t.equals((short) 0, (short) 32, 16) || t.equals((short) 0, (short) 0, 4)) {
                throw new Asn1SeqOrderException();
            }
        }
        // A length of -9999 comes with contents that are closed by an end-of-contents tag. The tag
        // is consumed here so the caller continues after it.
        if (explicit && len == -9999) {
            matchTag(_b, Asn1Tag.EOC);
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
        int len = 0;
        if (encryptedData == null) {
            throw new Asn1MissingRequiredException("encryptedData");
        }
        // The encode buffer is filled from the end toward the front, so the last field is encoded
        // first. This way the summed length is known before the SEQUENCE header is written.
        len += encryptedData.encode(_b, true);
        if (encryptionAlgorithm == null) {
            throw new Asn1MissingRequiredException("encryptionAlgorithm");
        }
        len += encryptionAlgorithm.encode(_b, true);
        if (explicit) {
            len += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        }
        return len;
    }

    @Override
    public void print(PrintStream out, String name, int level) {
        indent(out, level);
        out.println(name + " {");
        if (encryptionAlgorithm != null) encryptionAlgorithm.print(out, "encryptionAlgorithm", level + 1);
        if (encryptedData != null) encryptedData.print(out, "encryptedData", level + 1);
        indent(out, level);
        out.println("}");
    }
}
