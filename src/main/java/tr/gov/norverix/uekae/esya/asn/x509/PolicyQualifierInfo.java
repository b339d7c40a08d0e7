/*
 * Encodes and decodes in BER a two-element sequence: an object identifier followed by an open-type
 * qualifier. Decoding optionally matches the outer SEQUENCE tag, clears both fields, and then
 * reads the identifier and the qualifier in that order. It fails if either element is absent.
 * Encoding writes the qualifier first, then the identifier, then the SEQUENCE tag and length over
 * the summed content size. This back-to-front order puts the tag in front of the content it
 * measures. The equals, hashCode and print methods treat a null field as absent.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * PolicyQualifierInfo ::= SEQUENCE {
 *   policyQualifierId  Asn1ObjectIdentifier,
 *   qualifier          Asn1OpenType
 * }
 */
public class PolicyQualifierInfo extends Asn1Type {

    /**
     * Indexes 0 and 1 name the missing qualifier and the missing identifier when encoding, and
     * index 2 names the missing identifier when decoding. Indexes 3 to 5 are the print labels.
     */
    private static final String[] labels;

    private static final long serialVersionUID = 55;

    static {
        setKey(KeyHolder.KEY);

        // XOR key cycled over the characters of the obfuscated strings
        char[] key = { 41, 40, 49, 57, 117 };
        char[] ac = "".toCharArray();
        int i = ac.length;
        for (int j = 0; i > j; j++) {
          ac[j] = (char) (ac[j] ^ key[j % key.length]);
        }

        labels = new String[] { new String(ac).intern(), new String(ac).intern(), new String(ac).intern(), new String(ac).intern(),
            new String(ac).intern(), new String(ac).intern() };
    }

	public Asn1ObjectIdentifier policyQualifierId;
	public Asn1OpenType qualifier;

    public PolicyQualifierInfo() {
        init();
    }

    public void decode(Asn1BerDecodeBuffer asn1BerDecodeBuffer, boolean flag, int i) throws Asn1Exception, IOException {
      Asn1BerDecodeContext asn1BerDecodeContext = null;

      boolean flag9 = AlgorithmIdentifier.skipChecks;
      if (flag) {
        try {
          i = matchTag(asn1BerDecodeBuffer, Asn1Tag.SEQUENCE);
        } catch (Asn1Exception asn1Exception1) {
          throw asn1Exception1;
        }
      }
      // Clears both fields first, so an instance reused for decoding does not keep values from a
      // previous parse when this one fails partway.
      init();
      asn1BerDecodeContext = new Asn1BerDecodeContext(asn1BerDecodeBuffer, i);
      IntHolder intHolder = new IntHolder();
      // Universal class, primitive form, tag number 6 is the BER OBJECT IDENTIFIER tag. When it
      // matches, intHolder receives that element's length, which is passed to the identifier's
      // decode.
      if (asn1BerDecodeContext.matchElemTag((short) 0, (short) 0, 6, intHolder, false)) {
        policyQualifierId = new Asn1ObjectIdentifier();
        policyQualifierId.decode(asn1BerDecodeBuffer, true, intHolder.value);

        if (!flag9) {
          if (!asn1BerDecodeContext.expired()) {

            qualifier = new Asn1OpenType();
            // The open type takes whatever element comes next, with its own tag, so any qualifier
            // syntax is accepted here without being interpreted.
            qualifier.decode(asn1BerDecodeBuffer, true, 0);

            if (!flag9) {
              if (!asn1BerDecodeContext.expired()) {
                Asn1Tag asn1Tag = asn1BerDecodeBuffer.peekTag();
                // Another identifier tag after the qualifier means the elements arrived out of
                // order. Any other remaining content is left unread.
                if (asn1Tag.equals((short) 0, (short) 0, 6)) {
                  throw new Asn1SeqOrderException();
                }
              }
            } else {
              throw new Asn1MissingRequiredException(asn1BerDecodeBuffer);
            }
          } else {
            throw new Asn1MissingRequiredException(asn1BerDecodeBuffer);
          }
        } else {
          throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, labels[2]);
        }
      } else {
        throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, labels[2]);
      }
    }

	/**
	 * The int array holds the identifier's arcs, one component per element. The qualifier is
	 * stored as given.
	 */
	public PolicyQualifierInfo(int ai[], Asn1OpenType asn1opentype) {
		policyQualifierId = new Asn1ObjectIdentifier(ai);
		qualifier = asn1opentype;
	}

	public PolicyQualifierInfo(Asn1ObjectIdentifier asn1objectidentifier, Asn1OpenType asn1opentype) {
		policyQualifierId = asn1objectidentifier;
		qualifier = asn1opentype;
	}
	/**
	 * Returns the total byte count written. For example, a 5-byte qualifier plus a 10-byte
	 * identifier gives 15, and a short-form SEQUENCE tag and length add 2 more, for 17.
	 */
	public int encode(Asn1BerEncodeBuffer asn1BerEncodeBuffer, boolean flag) throws Asn1Exception {
      int i = 0;
      boolean flag7 = AlgorithmIdentifier.skipChecks;

      if (qualifier != null) {

        i += qualifier.encode(asn1BerEncodeBuffer, true);

        if (!flag7) {
          if (policyQualifierId != null) {

            i += policyQualifierId.encode(asn1BerEncodeBuffer, true);

            if (!flag7) {
              // When flag is false, only the contents are written, leaving the caller to supply
              // its own tag.
              if (flag) {
                i += asn1BerEncodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, i);
              }
            } else {
              throw new Asn1MissingRequiredException(labels[1]);
            }
          } else {
            throw new Asn1MissingRequiredException(labels[1]);
          }
        } else {
          throw new Asn1MissingRequiredException(labels[0]);
        }
      } else {
        throw new Asn1MissingRequiredException(labels[0]);
      }
      return i;
    }


    /**
     * Two null fields compare equal, while a null field never equals a non-null one.
     */
    public boolean equals(Object obj) {
		if(this == obj)
			return true;
		if(!(obj instanceof PolicyQualifierInfo))
			return false;

		PolicyQualifierInfo tmp = (PolicyQualifierInfo)obj;
		if(policyQualifierId == null)
		{
			if(tmp.policyQualifierId != null)
				return false;
		} else
		if(!policyQualifierId.equals(tmp.policyQualifierId))
			return false;
		if(qualifier == null)
		{
			if(tmp.qualifier != null)
				return false;
		} else
		if(!qualifier.equals(tmp.qualifier))
			return false;

        return true;
	}

	/**
	 * Null fields are skipped rather than hashed, so instances that are equal under equals produce
	 * the same hash.
	 */
	public int hashCode() {
		int hash = 1;
		if(policyQualifierId != null)
			hash = 31 * hash + policyQualifierId.hashCode();

		if(qualifier != null)
			hash = 31 * hash + qualifier.hashCode();

        return hash;
	}

	public void init() {
		policyQualifierId = null;
		qualifier = null;
	}

	/**
	 * Prints a field only when it is set, one nesting level deeper than the heading line.
	 */
	public void print(PrintStream output, String label, int nestingLevel) {
		indent(output, nestingLevel);
		output.println(label + labels[3]);
      if (policyQualifierId != null) {
			policyQualifierId.print(output, labels[5], nestingLevel + 1);
      }
      if (qualifier != null) {
			qualifier.print(output, labels[4], nestingLevel + 1);
        }
        indent(output, nestingLevel);
		output.println("");
	}
}
