/*
 * Represents one access description as an object identifier naming the access method plus a
 * GeneralName giving the location, and converts it to and from a BER SEQUENCE of those two
 * elements. Decoding clears both fields, reads the identifier, checks that the next tag belongs to
 * the GeneralName choice, decodes it, and then rejects a trailing identifier. Encoding writes the
 * location before the method and adds the SEQUENCE header last, since the header needs the content
 * length. Labels for printing and messages for missing elements come from a static string table
 * built when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class AccessDescription
    extends Asn1Type
{

    /**
     * Both fields start null, so a default-built object must have them set before encode, which
     * rejects a null field.
     */
    public AccessDescription()
    {

        init();
    }

    public AccessDescription(Asn1ObjectIdentifier accessMethod, GeneralName accessLocation)
    {
        this.accessMethod = accessMethod;
        this.accessLocation = accessLocation;
    }

    /**
     * Wraps the integer arcs in a new identifier; the location is kept as given.
     */
    public AccessDescription(int oid[], GeneralName accessLocation)
    {
        accessMethod = new Asn1ObjectIdentifier(oid);
        this.accessLocation = accessLocation;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int i)
        throws Asn1Exception, IOException
    {
        boolean skipChecks = AlgorithmIdentifier.skipChecks;
        // When explicit, the outer SEQUENCE tag is consumed here and i becomes its content length;
        // otherwise the caller's i is taken as that length.
        if(explicit)
            i = matchTag(buffer, Asn1Tag.SEQUENCE);

        // Clearing first means a reused object keeps nothing from an earlier decode.
        init();
        // The context counts consumed bytes against i, which lets expired() report that the
        // SEQUENCE contents are used up.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, i);
        IntHolder holder = new IntHolder();

        // accessMethod: universal OBJECT IDENTIFIER
        if(!context.matchElemTag((short)0, (short)0, 6, holder, false))
            throw new Asn1MissingRequiredException(buffer, strings[3]);
        accessMethod = new Asn1ObjectIdentifier();
        accessMethod.decode(buffer, true, holder.value);
        if(skipChecks)
            throw new Asn1MissingRequiredException(buffer, strings[3]);

        // An identifier with nothing after it leaves the required location absent.
        if(context.expired())
            throw new Asn1MissingRequiredException(buffer, strings[4]);

        // accessLocation: must carry one of the context tags of the GeneralName choice
        Asn1Tag tag = buffer.peekTag();
        // Each check is class, form, number: class 128 is context-specific and form 32
        // constructed, 0 primitive; so a primitive [1] passes while a constructed [1] does not.
        if(!(tag.equals((short)128, (short)32, 0)
            || tag.equals((short)128, (short)0, 1)
            || tag.equals((short)128, (short)0, 2)
            || tag.equals((short)128, (short)32, 3)
            || tag.equals((short)128, (short)32, 4)
            || tag.equals((short)128, (short)32, 5)
            || tag.equals((short)128, (short)0, 6)
            || tag.equals((short)128, (short)0, 7)
            || tag.equals((short)128, (short)0, 8)))
            throw new Asn1MissingRequiredException(buffer, strings[5]);
        accessLocation = new GeneralName();
        accessLocation.decode(buffer, true, holder.value);
        if(skipChecks)
            throw new Asn1MissingRequiredException(buffer, strings[5]);

        // an OBJECT IDENTIFIER after accessLocation means the elements are out of order
        if(!context.expired()) {
            tag = buffer.peekTag();
            if(tag.equals((short)0, (short)0, 6))
                throw new Asn1SeqOrderException();
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
        throws Asn1Exception
    {
        boolean skipChecks = AlgorithmIdentifier.skipChecks;
        // Sums the bytes written, e.g. a 12-byte location plus a 5-byte identifier gives 17, the
        // length placed in the SEQUENCE header.
        int i = 0;
        if(accessLocation != null) {
            i += accessLocation.encode(buffer, true);
            if(!skipChecks) {
                if(accessMethod != null) {
                    i += accessMethod.encode(buffer, true);
                    if(!skipChecks)
                        return !explicit ? i : i + buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, i);
                }
                // Reached when the location was written but accessMethod is null.
                throw new Asn1MissingRequiredException(strings[7]);
            }
        }
        throw new Asn1MissingRequiredException(strings[6]);
    }

    @Override
    public boolean equals(Object obj)
    {
        if(this == obj)
            return true;
        if(!(obj instanceof AccessDescription))
            return false;
        AccessDescription other = (AccessDescription)obj;
        // Two null fields count as equal; otherwise the field's own equals decides.
        if(accessMethod != null) {
            if(!accessMethod.equals(other.accessMethod))
                return false;
        }
        else if(other.accessMethod != null)
            return false;
        if(accessLocation == null)
            return other.accessLocation == null;
        return accessLocation.equals(other.accessLocation);
    }

    @Override
    public int hashCode()
    {
        // Null fields are skipped, so objects that equals() accepts as equal give the same hash.
        int i = 1;
        if(accessMethod != null)
            i = 31 * i + accessMethod.hashCode();
        if(accessLocation != null)
            i = 31 * i + accessLocation.hashCode();
        return i;
    }

    public void init()
    {
        accessMethod = null;
        accessLocation = null;
    }

    @Override
    public void print(PrintStream out, String name, int level)
    {
        // The header line and the closing brace share one indent level, with the fields one level
        // deeper.
        indent(out, level);
        out.println(name + strings[1]);
        if(accessMethod != null)
            accessMethod.print(out, strings[0], level + 1);
        if(accessLocation != null)
            accessLocation.print(out, strings[2], level + 1);
        indent(out, level);
        out.println("}");
    }

    public Asn1ObjectIdentifier accessMethod;
    public GeneralName accessLocation;
    private static final long serialVersionUID = 55L;

    private static final String ENCODED[] = {
        "]D1)yOj78bSC", "\034\\", "]D1)yOk=/kHN=\"", "]D1)yOj78bSC", "]D1)yOk=/kHN=\"", "]D1)yOk=/kHN=\"", "]D1)yOk=/kHN=\"", "]D1)yOj78bSC"
    }
;
    /**
     * Filled by the static block below; entries 0 to 2 are used by print and entries 3 to 7 as
     * messages for missing elements.
     */
    private static final String strings[]= new String[8];
    static 
    {
        // each character is XORed with a key cycling through 60, 39, 82, 76, 10
        for(int n = 0; n < ENCODED.length; n++) {
            char cs[] = ENCODED[n].toCharArray();
            for(int j = 0; j < cs.length; j++) {
                int k;
                // The key position follows the character index, so index 7 uses 7 % 5 = 2 and key
                // 82.
                switch(j % 5) {
                    case 0: k = 60; break;
                    case 1: k = 39; break;
                    case 2: k = 82; break;
                    case 3: k = 76; break;
                    default: k = 10; break;
                }
                cs[j] = (char)(cs[j] ^ k);
            }
            // Interning lets equal table entries share one String instance.
            strings[n] = new String(cs).intern();
        }
        setKey(KeyTable.key);
    }
    }
