/*
 * Maps a four-component ASN.1 SEQUENCE describing a digest: an ENUMERATED kind, an optional object
 * identifier, an AlgorithmIdentifier, and a BIT STRING holding the digest value. decode matches
 * the components by universal tag in that order and throws when a required one is missing. encode
 * writes them back last first and omits otherObjectTypeID when it is null. init clears every field
 * before each decode.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class ObjectDigestInfo extends Asn1Type {
    private static final long serialVersionUID = 55L;

    static {
        setKey(AsnKeys.key);
    }

    public ObjectDigestInfo_digestedObjectType digestedObjectType;
    /**
     * The only optional component, and the only one encode may leave out.
     */
    public Asn1ObjectIdentifier otherObjectTypeID;
    public AlgorithmIdentifier digestAlgorithm;
    public Asn1BitString objectDigest;

    public ObjectDigestInfo() {
        init();
    }

    /**
     * Leaves otherObjectTypeID null, so the encoded sequence has three components.
     */
    public ObjectDigestInfo(ObjectDigestInfo_digestedObjectType digestedObjectType, AlgorithmIdentifier digestAlgorithm, Asn1BitString objectDigest) {
        this.digestedObjectType = digestedObjectType;
        this.digestAlgorithm = digestAlgorithm;
        this.objectDigest = objectDigest;
    }

    public ObjectDigestInfo(ObjectDigestInfo_digestedObjectType digestedObjectType, Asn1ObjectIdentifier otherObjectTypeID, AlgorithmIdentifier digestAlgorithm, Asn1BitString objectDigest) {
        this.digestedObjectType = digestedObjectType;
        this.otherObjectTypeID = otherObjectTypeID;
        this.digestAlgorithm = digestAlgorithm;
        this.objectDigest = objectDigest;
    }

    public void init() {
        digestedObjectType = null;
        otherObjectTypeID = null;
        digestAlgorithm = null;
        objectDigest = null;
    }

    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLen) throws Asn1Exception, IOException {
        int len = explicit ? matchTag(_b, Asn1Tag.SEQUENCE) : implicitLen;
        init();
        Asn1BerDecodeContext ctx = new Asn1BerDecodeContext(_b, len);
        IntHolder h = new IntHolder();
        if (ctx.matchElemTag((short) 0, (short) 0, 10, h, false)) {
            // h.value is the content length found by matchElemTag; the ENUMERATED contents are
            // read as an integer and mapped to the field through valueOf.
            digestedObjectType = ObjectDigestInfo_digestedObjectType.valueOf(_b.decodeEnumValue(true, h.value));
        } else {
            throw new Asn1MissingRequiredException(_b, "digestedObjectType");
        }
        // When no OBJECT IDENTIFIER is present, nothing is consumed and the next SEQUENCE is tried
        // as digestAlgorithm.
        if (ctx.matchElemTag((short) 0, (short) 0, 6, h, false)) {
            otherObjectTypeID = new Asn1ObjectIdentifier();
            otherObjectTypeID.decode(_b, true, h.value);
        }
        if (ctx.matchElemTag((short) 0, (short) 0x20, 16, h, false)) {
            digestAlgorithm = new AlgorithmIdentifier();
            digestAlgorithm.decode(_b, true, h.value);
        } else {
            throw new Asn1MissingRequiredException(_b, "digestAlgorithm");
        }
        // objectDigest is the last required component, so a sequence that ends before a BIT STRING
        // throws here.
        if (ctx.matchElemTag((short) 0, (short) 0, 3, h, false)) {
            objectDigest = new Asn1BitString();
            objectDigest.decode(_b, true, h.value);
        } else {
            throw new Asn1MissingRequiredException(_b, "objectDigest");
        }
        // Leftover content whose tag is one of the four used above means a repeated or misplaced
        // component, for example a second BIT STRING, and fails with a sequence order error.
        if (!ctx.expired()) {
            Asn1Tag t = _b.peekTag();
            if (t.equals((short) 0, (short) 0, 10)
                || t.equals((short) 0, (short) 0, 6)
                || t.equals((short) 0, (short) 0x20, 16)
                || t.equals((short) 0, (short) 0, 3)) {
                throw new Asn1SeqOrderException();
            }
        }
        // A length of -9999 means the SEQUENCE content ends with an end-of-contents tag, which is
        // consumed here.
        if (explicit && len == -9999) matchTag(_b, Asn1Tag.EOC);
    }

    /**
     * Written last first because the buffer fills from the end, so the bytes read
     * digestedObjectType, otherObjectTypeID, digestAlgorithm, objectDigest.
     */
    public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
        int total = 0;
        if (objectDigest == null) throw new Asn1MissingRequiredException("objectDigest");
        total += objectDigest.encode(_b, true);
        if (digestAlgorithm == null) throw new Asn1MissingRequiredException("digestAlgorithm");
        total += digestAlgorithm.encode(_b, true);
        if (otherObjectTypeID != null) {
            total += otherObjectTypeID.encode(_b, true);
        }
        // This check runs last, so when only digestedObjectType is null the other three components
        // are already in the buffer when the exception is thrown.
        if (digestedObjectType == null) throw new Asn1MissingRequiredException("digestedObjectType");
        total += digestedObjectType.encode(_b, true);
        if (explicit) total += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, total);
        return total;
    }

    /**
     * Prints the non-null fields one level deeper between braces.
     */
    public void print(PrintStream ps, String name, int level) {
        indent(ps, level);
        ps.println(name + " {");
        if (digestedObjectType != null) digestedObjectType.print(ps, "digestedObjectType", level + 1);
        if (otherObjectTypeID != null) otherObjectTypeID.print(ps, "otherObjectTypeID", level + 1);
        if (digestAlgorithm != null) digestAlgorithm.print(ps, "digestAlgorithm", level + 1);
        if (objectDigest != null) objectDigest.print(ps, "objectDigest", level + 1);
        indent(ps, level);
        ps.println("}");
    }
}
