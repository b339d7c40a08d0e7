/*
 * Models a sequence of a required general name followed by optional non-negative minimum and
 * maximum integers, and converts it to and from BER. Decoding resets the fields through init,
 * reads the name, then the context-tagged [0] minimum and [1] maximum in that order. Encoding
 * writes them back in reverse so each length is known before its header. The shared init sets the
 * minimum to zero, which decoding leaves in place when [0] is absent and encoding omits. equals
 * and hashCode compare all three fields, with null treated as a value.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Data object for GeneralSubtree
 */
public class GeneralSubtree extends Asn1Type
{
    private static final long serialVersionUID = 55L;

	/**
	 * Required; encode throws when it is null.
	 */
	public GeneralName base;
	/**
	 * Zero is the default: init and the one-argument constructor set it, and encode leaves it out.
	 */
	public Asn1Integer minimum;
	/**
	 * Optional upper bound; null means absent.
	 */
	public Asn1Integer maximum;

    /**
     * Looked up by index for exception texts and print labels; each entry is unmasked once when
     * the class loads.
     */
    private static final String messages[] = new String[] {
        unmask("").intern(),
        unmask("").intern(),
        unmask("").intern(),
        unmask("").intern(),
        unmask("").intern(),
        unmask("").intern(),
        unmask("").intern(),
        unmask("").intern(),
        unmask("").intern(),
        unmask("").intern(),
        unmask("").intern(),
    };

    static {
        setKey(KeyHolder.key);
    }

    // Strings are stored XOR-masked with a repeating five-value key.
    private static String unmask(String masked)
    {
        // Each char is XORed with the key chosen by its position modulo five, so the same routine
        // both masks and unmasks.
        char[] chars = masked.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int key;
            switch (pos % 5) {
                case 0: key = 126; break;
                case 1: key = 50; break;
                case 2: key = 112; break;
                case 3: key = 122; break;
                default: key = 117; break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
        }
        return new String(chars);
    }

    public GeneralSubtree()
    {
		init();
	}

    /**
     * The maximum stays null here, so the bound is absent.
     */
    public GeneralSubtree( GeneralName a_base )
    {
		base = a_base;
		minimum = new Asn1Integer(0L);
	}

    public GeneralSubtree( GeneralName a_base, long a_minimum, long a_maximum )
    {
		base = a_base;
		minimum = new Asn1Integer(a_minimum);
		maximum = new Asn1Integer(a_maximum);
	}

    public GeneralSubtree( GeneralName a_base, Asn1Integer a_minimum, Asn1Integer a_maximum )
    {
		base = a_base;
		minimum = a_minimum;
		maximum = a_maximum;
	}

    // decode
    @Override
    public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implicitLen)
            throws Asn1Exception, IOException  {

        boolean skipChecks = AlgorithmIdentifier.skipChecks;

    	if (explicit) {
    		try {
    			implicitLen = matchTag(buf, Asn1Tag.SEQUENCE);
    		}
            catch (Asn1Exception ase) {

                throw ase;
            }
        }

        // Resetting first means a reused object keeps no values from an earlier decode, and the
        // minimum reads as zero unless [0] is present.
        init ();
    	Asn1BerDecodeContext seqContext = new Asn1BerDecodeContext (buf, implicitLen);
    	IntHolder elemLen = new IntHolder ();
    	// An empty sequence lacks the required name.
    	if (seqContext.expired()) {

        	throw new Asn1MissingRequiredException (buf, messages[4]);
        }

    	Asn1Tag elemTag = buf.peekTag();
    	// The name is recognised by context tags 0 to 8, where 0, 3, 4 and 5 are constructed (32)
    	// and the rest primitive; any other first tag means the name is missing.
    	if (elemTag.equals((short) 128, (short) 32, 0)
    		|| elemTag.equals((short) 128, (short) 0, 1)
    		|| elemTag.equals((short) 128, (short) 0, 2)
    		|| elemTag.equals((short) 128, (short) 32, 3)
    		|| elemTag.equals((short) 128, (short) 32, 4)
    		|| elemTag.equals((short) 128, (short) 32, 5)
    		|| elemTag.equals((short) 128, (short) 0, 6)
    		|| elemTag.equals((short) 128, (short) 0, 7)
    		|| elemTag.equals((short) 128, (short) 0, 8))
    	{
    		base = new GeneralName ();
    		base.decode(buf, true, elemLen.value);
    	}
    	else {

    		throw new Asn1MissingRequiredException (buf, messages[5]);
    	}

    	if (skipChecks) {

    		throw new Asn1MissingRequiredException (buf, messages[5]);
    	}

		// The minimum and maximum are implicitly tagged [0] and [1] primitive, so their contents
		// decode with explicit false and the length that matchElemTag stored in elemLen.
		if (seqContext.matchElemTag((short) 128, (short) 0, 0, elemLen, true)) {
			minimum = new Asn1Integer ();
			minimum.decode(buf, false, elemLen.value);
			if (minimum.value < 0L) {

                throw new Asn1ConsVioException (messages[3], minimum.value);
            }
		}

		if (seqContext.matchElemTag((short) 128, (short) 0, 1, elemLen, true)) {
			maximum = new Asn1Integer ();
			maximum.decode(buf, false, elemLen.value);
			if (maximum.value < 0L) {

                throw new Asn1ConsVioException (messages[6], maximum.value);
            }
		}

        // A leftover [0] or [1] element means the fields came out of order; for [1] then [0], the
        // [0] test fails, [1] is read as the maximum, and the remaining [0] triggers this
        // exception.
        if (!seqContext.expired())
        {
            elemTag = buf.peekTag();
            if (elemTag.equals((short) 128, (short) 0, 0)
                || elemTag.equals((short) 128, (short) 0, 1))
            {
                throw new Asn1SeqOrderException ();
            }
        } 
    }

	// encode
	@Override
	public int encode(Asn1BerEncodeBuffer buf, boolean explicit)
			throws Asn1Exception {
		// Fields are written last-to-first and each tag follows its content, so the buffer fills
		// from the end and bytesEncoded ends as the content length for the sequence header.
		int bytesEncoded = 0;

		if (maximum != null) {
			if (maximum.value < 0)
				throw new Asn1ConsVioException(messages[0], maximum.value);
			int len = maximum.encode(buf, false);
			len += buf.encodeTagAndLength((short) 128, (short) 0, 1, len);
			bytesEncoded += len;
		}

		// A minimum of 0 equals the default and is skipped; a minimum of 2 is written as its
		// content plus a [0] header.
		if (minimum != null && !minimum.equals(0L)) {
			if (minimum.value < 0)
				throw new Asn1ConsVioException(messages[1], minimum.value);
			int len = minimum.encode(buf, false);
			len += buf.encodeTagAndLength((short) 128, (short) 0, 0, len);
			bytesEncoded += len;
		}

		if (base != null) {
			bytesEncoded += base.encode(buf, true);
			if (AlgorithmIdentifier.skipChecks)
				throw new Asn1MissingRequiredException(messages[2]);
			// Only explicit encoding adds the outer SEQUENCE header; an implicit caller writes its
			// own tag over the returned length.
			if (explicit)
				bytesEncoded += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, bytesEncoded);
		} else
			throw new Asn1MissingRequiredException(messages[2]);

		return bytesEncoded;
	};

	// equals
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;

		if (!(obj instanceof GeneralSubtree))
			return false;

		GeneralSubtree other = (GeneralSubtree) obj;

		// Each field pair matches when both are null or both are equal.
		if (this.base == null) {
			if (other.base != null)
				return false;
		} else if (!this.base.equals(other.base))
			return false;

		if (this.minimum == null) {
			if (other.minimum != null)
				return false;
		} else if (!this.minimum.equals(other.minimum))
			return false;

		if (this.maximum == null) {
			if (other.maximum != null)
				return false;
		} else if (!this.maximum.equals(other.maximum))
			return false;

		return true;
	}

	// hashCode
	@Override
	public int hashCode() {
		// Null fields add nothing, so an object with all three fields null hashes to 1; each
		// present field folds in as 31 times the running value plus its hash.
		int result = 1;
		if (base != null)
			result = 31 * result + base.hashCode();
		if (minimum != null)
			result = 31 * result + minimum.hashCode();
		if (maximum != null)
			result = 31 * result + maximum.hashCode();

		return result;
	}

    /**
     * Sets the state that decode starts from: no name, default minimum, no maximum.
     */
    public void init()
    {
		base = null;
		minimum = new Asn1Integer (0L);
		maximum = null;
    }

    @Override
    public void print(PrintStream ps, String tag, int indent)
    {
		// Prints a header line, then each present field one level deeper, then a blank line.
		indent(ps, indent);
    	ps.println (tag + messages[8]);
    	if (base != null)
    	{
    		base.print(ps, messages[7], indent + 1);
    	}
    	if (minimum != null)
    	{
    		minimum.print(ps, messages[10], indent + 1);
    	}
    	if (maximum != null)
    	{
    		maximum.print(ps, messages[9], indent + 1);
    	}
    	indent(ps, indent);
    	ps.println ("");
    }
}
