/*
 * Encodes and decodes a BER SET holding a required surname and three optional name parts, each a
 * TeletexString under its own context tag [0] to [3]. Decoding accepts the members in any order,
 * rejects duplicates and unknown tags, and enforces the size ranges from the ASN.1 syntax.
 * Encoding checks the same ranges, leaves out absent optional members, and writes each value
 * before its tag and length in reverse field order. The label strings, held in a static array,
 * name fields in exceptions and printed output.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1NotInSetException;
import com.objsys.asn1j.runtime.Asn1SetDuplicateException;
import com.objsys.asn1j.runtime.Asn1T61String;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Declaration of Type TeletexPersonalName
 *
 * <hr><P><B>ASN.1 Syntax:</B><PRE><code>
 * TeletexPersonalName  ::=  set  {
 *     surname            [0]  TeletexString(  SIZE(1..40)  ),
 *     given-name         [1]  TeletexString(  SIZE(1..16)  )  OPTIONAL,
 *     initials           [2]  TeletexString(  SIZE(1..5)  )  OPTIONAL,
 *     generation-qualifier  [3]  TeletexString(  SIZE(1..3)  )  OPTIONAL  }
 *
 * </code></PRE>
 */
public class TeletexPersonalName extends Asn1Type
{


    private static final long serialVersionUID = 55L;

    /**
     * surname field
     */
    public Asn1T61String surname;

    /**
     * given_name field
     */
    public Asn1T61String given_name;

    /**
     * initials field
     */
    public Asn1T61String initials;

    /**
     * generation_qualifier field
     */
    public Asn1T61String generation_qualifier;


    /*
     * Constructor
     */
    public TeletexPersonalName()
    {
        // Starts every field at null, so a bare instance has no members until it is assigned or
        // decoded.
        init();
    }

    /**
     * Constructor<BR>
     * Initialize mandatory fields
     */
    public TeletexPersonalName ( Asn1T61String surname)
    {
        // The optional parts stay null, so encode leaves them out.
        this.surname = surname;
    }

    /**
     * Constructor<BR>
     * Initialize all members
     */
    public TeletexPersonalName ( Asn1T61String surname,  Asn1T61String given_name,  Asn1T61String initials,  Asn1T61String generation_qualifier)
    {
        // The references are stored as passed in; a null optional argument means that member is
        // absent.
        this.surname = surname;
        this.given_name = given_name;
        this.initials = initials;
        this.generation_qualifier = generation_qualifier;
    }

    /**
     * Constructor<BR>
     * Initialize mandatory fields
     */
    public TeletexPersonalName ( String str_surname)
    {
        // Wraps the Java string; its length is checked only when encode or decode runs.
        this.surname = new Asn1T61String(str_surname);
    }

    /**
     * Constructor<BR>
     * Initialize all members
     */
    public TeletexPersonalName ( String str_surname, String str_given_name, String str_initials, String str_generation_qualifier)
    {
        // All four members are present afterwards, so encode writes and size-checks each one; an
        // empty given name, for example, makes encode throw.
        this.surname = new Asn1T61String(str_surname);
        this.given_name = new Asn1T61String(str_given_name);
        this.initials = new Asn1T61String(str_initials);
        this.generation_qualifier = new Asn1T61String(str_generation_qualifier);
    }

    /**
     * With explicit true, the universal SET tag is read first and its length bounds the members;
     * otherwise implTag is used as the content length already read by the caller.
     */
    public void decode(Asn1BerDecodeBuffer asn1Buf, boolean explicit, int implTag)
        throws Asn1Exception, IOException
    {
            // The shared static flag is read once into a local.
            boolean skipChecks = AlgorithmIdentifier.skipChecks;
            Asn1BerDecodeContext context;
            Asn1Tag tag = new Asn1Tag();
            int len;
            int elemLen;

            if (explicit) {
                try {
                    // matchTag checks that the next tag is SET and returns its content length.
                    len = matchTag(asn1Buf, Asn1Tag.SET);
                } catch (Asn1Exception ex) {
                    throw ex;
                }
            }
            else len = implTag;
            // Clears fields left by an earlier decode on the same object, so members missing from
            // this input end up null.
            init();
            // The context stops the loop once len bytes of member content have been read and
            // records which tags it has seen.
            context = new Asn1BerDecodeContext (asn1Buf, len);
            while (!context.expired())
            {
                asn1Buf.mark (8);
                // Fills tag and returns the member's content length. Because tagging is implicit,
                // the context tag replaces the string's own tag, so each value is later decoded
                // with explicit false and this length.
                elemLen = asn1Buf.decodeTagAndLength (tag);


                //--- surname
                if (tag.equals((short) 128, (short) 0, 0))
                {
                    try {
                    // A SET allows each member once, so a second [0] element raises a duplicate
                    // error instead of replacing the first value.
                    if (context.hasDecoded (tag))
                    {
                        throw new Asn1SetDuplicateException (asn1Buf, tag);
                    }
                    context.addTag (tag);

                    surname = new Asn1T61String ();
                    try {
                    surname.decode (asn1Buf, false, elemLen);
                    } catch (Asn1Exception ex){
                        throw ex;
                    }

                    // The size rule is checked after decoding, so a 41-character surname is read
                    // in full and then rejected with its length.
                    if ((surname.getLength() < 1) || (surname.getLength() > 40))
                    {
                        try {
                        throw new Asn1ConsVioException (labels[11], surname.getLength());
                        } catch (Asn1Exception ex) {
                            throw ex;
                        }
                    }

                } catch (Asn1Exception ex){throw ex;}
                }


                //--- given_name
                else if (tag.equals((short) 128, (short) 0, 1))
                {
                    try {
                    if (context.hasDecoded (tag))
                    {
                        throw new Asn1SetDuplicateException (asn1Buf, tag);
                    }
                    context.addTag (tag);

                    given_name = new Asn1T61String ();
                    try {
                    given_name.decode (asn1Buf, false, elemLen);
                    } catch(Asn1Exception ex) {throw ex;}

                    // The given name must be 1 to 16 characters long.
                    if ((given_name.getLength() < 1) || (given_name.getLength() > 16))
                    {
                        try {
                        throw new Asn1ConsVioException (labels[12], given_name.getLength());
                        } catch (Asn1Exception ex) {
                            throw ex;
                        }
                    }

                } catch (Asn1Exception ex){throw ex;}
                }


                //--- initials
                else if (tag.equals((short) 128, (short) 0, 2))
                {
                    try {
                    if (context.hasDecoded (tag))
                    {
                        throw new Asn1SetDuplicateException (asn1Buf, tag);
                    }
                    context.addTag (tag);

                    initials = new Asn1T61String ();
                    try {
                    initials.decode (asn1Buf, false, elemLen);
                    } catch(Asn1Exception ex) {throw ex;}

                    // The initials must be 1 to 5 characters long; "ABCDEF", at 6, throws.
                    if ((initials.getLength() < 1) || (initials.getLength() > 5))
                    {
                        try {
                        throw new Asn1ConsVioException (labels[10], initials.getLength());
                        } catch (Asn1Exception ex) {
                            throw ex;
                        }
                    }

                    } catch(Asn1Exception ex){throw ex;}
                }


                //--- generation_qualifier
                else if (tag.equals((short) 128, (short) 0, 3))
                {
                    try {
                    if (context.hasDecoded (tag))
                    {
                        throw new Asn1SetDuplicateException(asn1Buf, tag);
                    }
                    context.addTag (tag);

                    generation_qualifier = new Asn1T61String ();
                    try {
                    generation_qualifier.decode (asn1Buf, false, elemLen);
                    } catch(Asn1Exception ex){throw ex;}

                    // The generation qualifier must be 1 to 3 characters long.
                    if ((generation_qualifier.getLength() < 1) || (generation_qualifier.getLength() > 3))
                    {
                        try {
                        throw new Asn1ConsVioException (labels[13], generation_qualifier.getLength());
                        } catch(Asn1Exception ex) {throw ex;}
                    }

                } catch (Asn1Exception ex){throw ex;}
                }
                else
                {
                    //--- alternative not in the set
                    throw new Asn1NotInSetException(asn1Buf, tag);
                }

                if (skipChecks) break;
            }

            //--- surname is required
            try {
            // Checked after the loop, so the surname may arrive anywhere in the set; input without
            // a [0] member fails here.
            if (surname == null)
            {
                throw new Asn1MissingRequiredException(asn1Buf);
            }
            } catch(Asn1Exception ex){throw ex;}

    }

    /**
     * Builds the output back to front: the last member comes first and each value comes before its
     * header. Correct BER only results if the buffer fills from its end. The return value is the
     * total number of bytes written.
     */
    public int encode(Asn1BerEncodeBuffer asn1Buf, boolean explicit)  throws Asn1Exception
    {

        int encodeLen = 0;
        int tmpLen = 0;

        //--- generation_qualifier is OPTIONAL
        try {
        // An absent optional member adds no bytes at all.
        if (generation_qualifier != null)
        {
            try {
            if ((generation_qualifier.getLength() < 1) || (generation_qualifier.getLength() > 3))
            {
                throw new Asn1ConsVioException (labels[0], generation_qualifier.getLength());
            }
            } catch (Asn1Exception ex) {
                throw ex;
            }
            {
                // Encoding with explicit false leaves out the universal string tag, and the [3]
                // context tag added next replaces it.
                tmpLen = generation_qualifier.encode (asn1Buf, false);
                encodeLen += tmpLen;
                // For a 2-character qualifier, tmpLen is 2, and a one-byte tag plus a one-byte
                // length bring encodeLen to 4.
                encodeLen += asn1Buf.encodeTagAndLength ((short) 128, (short) 0, 3, tmpLen);
            }
        }
        } catch (Asn1Exception ex) {
            throw ex;
        }


        //--- initials is OPTIONAL
        try {
        // The initials are checked against 1 to 5 characters before any of their bytes are
        // written.
        if (initials != null)
        {
            try {
            if ((initials.getLength() < 1) || (initials.getLength() > 5))
            {
                throw new Asn1ConsVioException (labels[4], initials.getLength());
            }
            } catch (Asn1Exception ex) {
                throw ex;
            }
            {
                tmpLen = initials.encode (asn1Buf, false);
                encodeLen += tmpLen;
                encodeLen += asn1Buf.encodeTagAndLength ((short) 128,
                                                          (short) 0, 2, tmpLen);
            }
        }
        } catch (Asn1Exception ex) {
            throw ex;
        }


        //--- given_name is OPTIONAL
        try {
        // The given name is checked against 1 to 16 characters.
        if (given_name != null)
        {
            try {
            if ((given_name.getLength() < 1) || (given_name.getLength() > 16))
            {
                throw new Asn1ConsVioException (labels[3], given_name.getLength());
            }
            } catch (Asn1Exception ex){
                throw ex;
            }
            {
                tmpLen = given_name.encode (asn1Buf, false);
                encodeLen += tmpLen;
                encodeLen += asn1Buf.encodeTagAndLength ((short) 128,
                                                          (short) 0, 1, tmpLen);
            }
        }
        } catch (Asn1Exception ex) {
            throw ex;
        }


        //--- surname is required
        try {
        // Encoded last, so in the finished buffer it sits first, ahead of the optional members.
        if (surname != null)
        {
            try {
            if ((surname.getLength() < 1) || (surname.getLength() > 40))
            {
                throw new Asn1ConsVioException (labels[1], surname.getLength());
            }
            } catch (Asn1Exception ex) {
                throw ex;
            }
            {
                tmpLen = surname.encode (asn1Buf, false);
                encodeLen += tmpLen;
                encodeLen += asn1Buf.encodeTagAndLength ((short) 128,
                                                          (short) 0, 0, tmpLen);
            }
        }
        } catch (Asn1Exception ex) {
            throw ex;
        }



        // --- Check for the missing required item
        try {
        // A null surname is reported only after any optional members have already been written to
        // the buffer.
        if (surname == null || AlgorithmIdentifier.skipChecks)
        {
            throw new Asn1MissingRequiredException (labels[2]);
        }
        } catch (Asn1Exception ex) {
            throw ex;
        }



        //--- Encode tag and length for a SET
        if (explicit) encodeLen += asn1Buf.encodeTagAndLength (Asn1Tag.SET,
                                                               encodeLen);
        // The total covers the optional SET header, so a caller can add it to its own running
        // length.
        return encodeLen;
    }

    /**
     * Members are compared one by one, and two absent members count as equal; any difference
     * returns false at once.
     */
    public boolean equals (Object obj)
    {
        if (this == obj)
            return true;
        try {
        // A null argument or any other type gives false.
        if (!(obj instanceof TeletexPersonalName))
            return false; 
        } catch (Asn1ConsVioException ex){
            throw ex;
        }
        try {
        TeletexPersonalName ref = (TeletexPersonalName) obj;
        try {
        if (surname == null)
        {
            if (ref.surname != null)
                return false;
        }
        else if (!surname.equals (ref.surname))
            return false;
        } catch (Asn1ConsVioException ex) {
            throw ex;
        }
        try {
        if (given_name == null)
        {
            if (ref.given_name != null)
                return false;
        }
        else if (!given_name.equals (ref.given_name))
            return false;
        } catch(Asn1ConsVioException ex){
            throw ex;
        }
        try {
        if (initials == null)
        {
            if (ref.initials != null)
                return false;
        }
        else if (!initials.equals (ref.initials))
            return false;
        } catch (Asn1ConsVioException ex){
            throw ex;
        }
        try {
        if (generation_qualifier == null)
        {
            if (ref.generation_qualifier != null)
                return false;
        }
        else if (!generation_qualifier.equals (ref.generation_qualifier))
            return false;
        // Reached only when all four members match.
        return true;
        } catch(Asn1ConsVioException ex){
            throw ex;
        }
        } catch (Asn1ConsVioException ex){
            throw ex;
        }
    }

    /**
     * Follows the same null handling as equals, so objects that equals treats as equal get the
     * same hash as long as the string type's hash agrees with its equals. With only a surname set,
     * the result is 31 * 1 + surname.hashCode().
     */
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // absent fields leave the hash unchanged
        if (surname != null) result = prime * result + surname.hashCode ();
        if (given_name != null) result = prime * result + given_name.hashCode ();
        if (initials != null) result = prime * result + initials.hashCode ();
        if (generation_qualifier != null) result = prime * result + generation_qualifier.hashCode ();
        return result;
    }

    /**
     * Sets every member to absent; decode calls it so that a reused object starts empty.
     */
    public void init()
    {
        surname = null;
        given_name = null;
        initials = null;
        generation_qualifier = null;
    }

    /**
     * Prints the label line at the given level, then each present member one level deeper in the
     * order surname, given name, initials, generation qualifier, and then an empty line at the
     * starting level.
     */
    public void print(PrintStream ps, String ident, int level)
    {
        try {
        indent (ps, level);
        ps.println(ident + labels[5]);
        try {
        if (surname != null) surname.print (ps, labels[8], level + 1);
        } catch (Asn1ConsVioException e) {
            throw e;
        }
        try {
        if (given_name != null) given_name.print (ps, labels[9], level + 1);
        } catch ( Asn1ConsVioException e)
        {
            throw e;
        }

        try {
        if (initials != null) initials.print (ps, labels[7], level + 1);
        } catch ( Asn1ConsVioException e)
        {
            throw e;
        }

        try {
        if (generation_qualifier != null) generation_qualifier.print (ps, labels[6], level + 1);
        } catch ( Asn1ConsVioException e)
        {
            throw e;
        }

        indent (ps, level);
        ps.println("");
        } catch ( Asn1ConsVioException e)
        {
            throw e;
        }
    }

    // XORs each character with a key cycling over five values
    private static String unmask(String masked)
    {
        // The work is done on a copy of the characters, so the input string itself is not changed.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0: key = 53; break;
                case 1: key = 56; break;
                case 2: key = 1; break;
                case 3: key = 3; break;
                default: key = 65; break;
            }
            // XOR is its own inverse, so applying the same key sequence twice gives back the
            // input.
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning lets identical results share one instance.
        return new String(chars).intern();
    }



    //-----------------------------------------
// Constants
//-----------------------------------------

    private static final String labels[] = {
        unmask(""),
        unmask(""),
        unmask(""),
        unmask(""),
        unmask(""),
        unmask(""),
        unmask(""),
        unmask(""),
        unmask(""),
        unmask(""),
        unmask(""),
        unmask(""),
        unmask(""),
        unmask(""),
    };
//---------------------------------------
    static 
    {
        // Runs once when the class is loaded, before any instance is created, and passes the
        // shared key to setKey.
        setKey(KeyConstants.key);
    }
}
