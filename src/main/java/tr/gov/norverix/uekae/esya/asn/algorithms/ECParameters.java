/*
 * Holds elliptic-curve domain parameters as an ASN.1 SEQUENCE of version, field identifier, curve,
 * base point octets, order and an optional cofactor, and converts them to and from BER. Objects
 * are built by one of the constructors or by decode, which clears the fields with init before
 * reading them in sequence order. encode writes the fields back and requires every one except the
 * cofactor, and print writes an indented dump of the fields that are set. Field labels and error
 * texts come from the messages table, which the static initializer fills when the class loads. A
 * nonzero _algorithmsValues.flowFlag makes both encode and decode throw part way through.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BigInteger;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

public class ECParameters extends Asn1Type {

    /**
     * Indexed labels and error texts used by print, encode and decode; filled once by the static
     * initializer and shared by all instances.
     */
    private static final String[] messages;

    public ECPVer version;
    public FieldID fieldID;
    public Curve curve;
    public Asn1OctetString base;
    public Asn1BigInteger order;
    public Asn1BigInteger cofactor;

    /**
     * Sets every field to null; decode calls it first so a reused object keeps nothing from an
     * earlier decode, and an absent cofactor stays null.
     */
    public void init()
    {
        version = null;
        fieldID = null;
        curve = null;
        base = null;
        order = null;
        cofactor = null;
    }

    /**
     * Writes the header label at indent i, then each non-null field at indent i + 1, so nested
     * values sit one level deeper; null fields, including an absent cofactor, are skipped
     * silently.
     */
    public void print(PrintStream printstream, String s, int i)
    {
        try
        {
            indent(printstream, i);
            printstream.println(s + messages[12]);
            try {
                if(version != null)
                    version.print(printstream, messages[15], i + 1);
            } catch(Asn1MissingRequiredException x) {throw x;}
            try {
                if(fieldID != null)
                    fieldID.print(printstream, messages[13], i + 1);
            } catch(Asn1MissingRequiredException x) {throw x;}
            try {
                if(curve != null)
                    curve.print(printstream, messages[10], i + 1);
            } catch(Asn1MissingRequiredException x) {throw x;}
            try {
                if(base != null)
                    base.print(printstream, messages[16], i + 1);
            } catch(Asn1MissingRequiredException x) {throw x;}
            try {
                if(order != null)
                    order.print(printstream, messages[14], i + 1);
            } catch(Asn1MissingRequiredException x) {throw x;}
            try {
                if(cofactor != null)
                    cofactor.print(printstream, messages[11], i + 1);
            } catch(Asn1MissingRequiredException x) {
                throw x;
            }
        }
        catch(Asn1MissingRequiredException x){
           throw x;
        }
        // Ends the block with an empty line at the outer indent.
        indent(printstream, i);
        printstream.println("");
        return;
    }

    /**
     * Returns the number of bytes written; with flag true the count includes the SEQUENCE tag and
     * length around the contents, and with flag false only the contents are written, for a caller
     * that adds its own tag.
     */
    public int encode(Asn1BerEncodeBuffer asn1berencodebuffer, boolean flag)
            throws Asn1Exception
    {
        boolean frag = _algorithmsValues.flowFlag != 0;
        int i = 0;
        try {
        // Fields are written last to first because the BER encode buffer fills from the end toward
        // the front, so the finished bytes read version, fieldID, curve, base, order, cofactor. A
        // null cofactor is simply left out, while any other null field throws.
        if(cofactor != null)
            i += cofactor.encode(asn1berencodebuffer, true);
        if(order != null)
            i += order.encode(asn1berencodebuffer, true);
        else
        throw new Asn1MissingRequiredException(messages[0]);
        // a set flow flag stops encoding after the order field
        if(frag)
            throw new Asn1MissingRequiredException(messages[0]);
        if(base != null)
            i += base.encode(asn1berencodebuffer, true);
        else
        throw new Asn1MissingRequiredException(messages[3]);
        if(curve != null)
            i += curve.encode(asn1berencodebuffer, true);
        else {
                throw new Asn1MissingRequiredException(messages[1]);
        }
        if(fieldID != null)
            i += fieldID.encode(asn1berencodebuffer, true);
        else {
                throw new Asn1MissingRequiredException(messages[4]);
        }
        if(version != null)
            i += version.encode(asn1berencodebuffer, true);
        else {
                throw new Asn1MissingRequiredException(messages[2]);
        }

        // The length is the sum of the content sizes; for example 120 content bytes fit the short
        // length form, so the tag and length add two bytes and 122 is returned.
        if(flag)
            i += asn1berencodebuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, i);
        return i;
          } catch(Asn1Exception e){  throw e;}
    }

    private static final long serialVersionUID = 55L;

    static {
        String[] as = new String[17];
        String[] encoded = {
            "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", ""
        };
        // Each entry is rebuilt by XORing the character at position j with a key picked by j % 5,
        // so the key cycles every five characters; the character at position 7, for instance, uses
        // the key for case 2.
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            int j = 0;
            int k = chars.length;
            if(k > j) do {
                char c = chars[j];
                char c0;

                switch(j % 5) {
                    case 0:
                        c0 = 'x';
                        break;
                    case 1:
                        c0 = '\u0018';
                        break;
                    case 2:
                        c0 = 'r';
                        break;
                    case 3:
                        c0 = 'l';
                        break;
                    default:
                        c0 = 'Q';
                }

                chars[j] = (char)(c ^ c0);
                ++j;
            } while(k > j);

            // Interning lets equal labels share one String instance.
            as[i] = (new String(chars)).intern();
        }
        messages = as;
        // Runs only after the table is complete, once per class load.
        setKey(RuntimeKey.KEY);
    }

    /**
     * Wraps the raw version number in ECPVer and the base point bytes in an Asn1OctetString; the
     * other arguments are stored as given.
     */
    public ECParameters(long version, FieldID fieldID, Curve curve, byte[] base, Asn1BigInteger order, Asn1BigInteger cofactor) {
        this.version = new ECPVer(version);
        this.fieldID = fieldID;
        this.curve = curve;
        this.base = new Asn1OctetString(base);
        this.order = order;
        this.cofactor = cofactor;
    }

    /**
     * Leaves cofactor null, so encode omits it.
     */
    public ECParameters(ECPVer version, FieldID fieldID, Curve curve, Asn1OctetString base, Asn1BigInteger order) {
        this.version = version;
        this.fieldID = fieldID;
        this.curve = curve;
        this.base = base;
        this.order = order;
    }

    public ECParameters(ECPVer version, FieldID fieldID, Curve curve, Asn1OctetString base, Asn1BigInteger order, Asn1BigInteger cofactor) {
        this.version = version;
        this.fieldID = fieldID;
        this.curve = curve;
        this.base = base;
        this.order = order;
        this.cofactor = cofactor;
    }


    /**
     * Same wrapping as the six-argument long form, with cofactor left null and therefore not
     * encoded.
     */
    public ECParameters(long version, FieldID fieldID, Curve curve, byte[] base, Asn1BigInteger order) {
        this.version = new ECPVer(version);
        this.fieldID = fieldID;
        this.curve = curve;
        this.base = new Asn1OctetString(base);
        this.order = order;
    }

    /**
     * Creates an empty object for decode to fill; calling encode on it as is throws, because the
     * required fields are null.
     */
    public ECParameters()
    {
        init();
    }

    public void decode(Asn1BerDecodeBuffer asn1berdecodebuffer, boolean flag, int i)
            throws Asn1Exception, IOException
    {
        boolean frag = _algorithmsValues.flowFlag != 0;
        // With flag true the outer SEQUENCE tag is matched here and its content length replaces i;
        // otherwise i must already hold that length from a caller that read the tag.
        if(flag)
            try {
                i = matchTag(asn1berdecodebuffer, Asn1Tag.SEQUENCE);
            } catch(Asn1Exception x) {throw x;}

        init();
        // The context limits element matching to the i content bytes, so the optional cofactor
        // test and the trailing check stop at the end of this sequence.
        Asn1BerDecodeContext asn1berdecodecontext = new Asn1BerDecodeContext(asn1berdecodebuffer, i);
        IntHolder intholder = new IntHolder();
        try {
            // matchElemTag compares the next tag by class, form and number: (0,0,2) is a primitive
            // universal INTEGER, (0,32,16) a constructed SEQUENCE and (0,0,4) an OCTET STRING; on
            // a match intholder receives the element length that the field's decode then uses.
            if(asn1berdecodecontext.matchElemTag((short)0, (short)0, 2, intholder, false)) {
            version = new ECPVer();
            version.decode(asn1berdecodebuffer, true, intholder.value);
        } else {
            throw new Asn1MissingRequiredException(asn1berdecodebuffer, messages[8]);
        }
        } catch(Asn1Exception x) {throw x;}
        // When flowFlag is nonzero, decoding stops after the version: BaseASNWrapper.flowCounter
        // is increased and the missing-field exception is thrown, leaving the remaining fields
        // null.
        if(frag) {
            BaseASNWrapper.flowCounter++;
            throw new Asn1MissingRequiredException(asn1berdecodebuffer, messages[8]);
        }
        else {
            try {
                // fieldID and curve share the same SEQUENCE tag, so only their order tells them
                // apart; the first constructed element becomes fieldID and the second becomes
                // curve.
                if(asn1berdecodecontext.matchElemTag((short)0, (short)32, 16, intholder, false)) {
                    fieldID = new FieldID();
                    fieldID.decode(asn1berdecodebuffer, true, intholder.value);
                } else {
                throw new Asn1MissingRequiredException(asn1berdecodebuffer, messages[5]);
                }
            } catch(Asn1Exception ABv) {throw ABv;}
            try {
                if(asn1berdecodecontext.matchElemTag((short)0, (short)32, 16, intholder, false)) {
                    curve = new Curve();
                    curve.decode(asn1berdecodebuffer, true, intholder.value);
                } else {
                throw new Asn1MissingRequiredException(asn1berdecodebuffer, messages[9]);
                }
            } catch(Asn1Exception ABv) {throw ABv;}
            try {
                if(asn1berdecodecontext.matchElemTag((short)0, (short)0, 4, intholder, false)) {
                    base = new Asn1OctetString();
                    base.decode(asn1berdecodebuffer, true, intholder.value);
                } else {
                throw new Asn1MissingRequiredException(asn1berdecodebuffer, messages[6]);
                }
            } catch(Asn1Exception ABv) {throw ABv;}
            try {
                if(asn1berdecodecontext.matchElemTag((short)0, (short)0, 2, intholder, false)) {
                    order = new Asn1BigInteger();
                    order.decode(asn1berdecodebuffer, true, intholder.value);
                } else {
                    throw new Asn1MissingRequiredException(asn1berdecodebuffer, messages[7]);
                }
            } catch(Asn1Exception ABv) {throw ABv;}
            try {
                // The cofactor is optional: a non-matching tag leaves it null without an error.
                if(asn1berdecodecontext.matchElemTag((short)0, (short)0, 2, intholder, false)) {

                    cofactor = new Asn1BigInteger();
                    cofactor.decode(asn1berdecodebuffer, true, intholder.value);
                }
            } catch(Asn1Exception x) {throw x;}
            // Bytes left inside the sequence are inspected: a tag of one of the element types
            // means the elements came out of order, while any other tag is left unread.
            if(!asn1berdecodecontext.expired())
                try {
                Asn1Tag asn1tag = asn1berdecodebuffer.peekTag();
                // a further element of this sequence's types means the elements are out of order
                if(asn1tag.equals((short)0, (short)0, 2)
                        || asn1tag.equals((short)0, (short)32, 16)
                        || asn1tag.equals((short)0, (short)0, 4)) {
                    throw new Asn1SeqOrderException();
                }
                } catch(Asn1Exception x1) {throw x1;}
            return;
        }

    }

}
