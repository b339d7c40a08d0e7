/*
 * Holds a sequence of nine optional attributes and reads and writes it in BER through the objsys
 * ASN.1 runtime. decode works through the members in declaration order, matching each by tag
 * class, form and number, and leaves unmatched members null. encode writes them in reverse order,
 * then adds the SEQUENCE header when explicit is set. The four string members carry size limits
 * that both paths check, and a breach throws Asn1ConsVioException. equals, hashCode and print
 * treat a null member as absent, and the static block fills a label table used for error messages
 * and printed names.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1NumericString;
import com.objsys.asn1j.runtime.Asn1PrintableString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class BuiltInStandardAttributes extends Asn1Type {
	private static final long serialVersionUID = 55L;

	/**
	 * Filled once in the static block. Indices 0 to 3 are used in encode errors, 4 to 7 in decode
	 * errors and 8 to 17 as print names.
	 */
	private static final String[] __labels;

	/**
	 * APPLICATION-class constructed tag 1 (class byte 0x40, constructed bit 0x20). Here, as for
	 * every member, null means the element is absent.
	 */
	public CountryName country_name;
	public AdministrationDomainName administration_domain_name;
	/**
	 * Context tag [0], primitive, 1 to 16 characters.
	 */
	public Asn1NumericString network_address;
	/**
	 * Context tag [1], primitive, 1 to 24 characters.
	 */
	public Asn1PrintableString terminal_identifier;
	/**
	 * Context tag [2], constructed. The member's own encoding sits inside this wrapper.
	 */
	public PrivateDomainName private_domain_name;
	/**
	 * Context tag [3], primitive, 1 to 256 characters.
	 */
	public Asn1PrintableString organization_name;
	/**
	 * Context tag [4], primitive, 1 to 32 characters.
	 */
	public Asn1NumericString numeric_user_identifier;
	/**
	 * Context tags [5] and [6] replace the members' own tags, so these two values are read and
	 * written without their own header.
	 */
	public PersonalName personal_name;
	public OrganizationalUnitNames organizational_unit_names;

	static {
		__labels = new String[] {
			dc(""),
			dc(""),
			dc(""),
			dc(""),
			dc(""),
			dc(""),
			dc(""),
			dc(""),
			dc(""),
			dc(""),
			dc(""),
			dc(""),
			dc(""),
			dc(""),
			dc(""),
			dc(""),
			dc(""),
			dc(""),
		};
		setKey(KeyHolder.key);
	}

	// Labels are stored masked: each char is XORed with a repeating five-value mask.
	private static String dc(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int pos = i % 5;
			// The nested conditional picks the mask by position: 0 gives 78, 1 gives 56, 2 gives
			// 81, 3 gives 67 and 4 gives 48. For example, index 7 has pos 2 and mask 81. XOR with
			// the same value twice restores a char, so one routine serves both ways.
			chars[i] = (char) (chars[i] ^ (pos != 0 ? pos != 1 ? pos != 2 ? pos != 3 ? 48 : 67 : 81 : 56 : 78));
		}
		// Interning returns the canonical shared instance of the resulting string.
		return new String(chars).intern();
	}

	/**
	 * Starts with every member null. Encoded with explicit set, this gives only the SEQUENCE
	 * header with zero length.
	 */
	public BuiltInStandardAttributes() {
		init();
	}

	/**
	 * Stores the references as given, and a null argument marks that member absent.
	 */
	public BuiltInStandardAttributes(CountryName country_name, AdministrationDomainName administration_domain_name, Asn1NumericString network_address, Asn1PrintableString terminal_identifier, PrivateDomainName private_domain_name, Asn1PrintableString organization_name, Asn1NumericString numeric_user_identifier, PersonalName personal_name, OrganizationalUnitNames organizational_unit_names) {
		this.country_name = country_name;
		this.administration_domain_name = administration_domain_name;
		this.network_address = network_address;
		this.terminal_identifier = terminal_identifier;
		this.private_domain_name = private_domain_name;
		this.organization_name = organization_name;
		this.numeric_user_identifier = numeric_user_identifier;
		this.personal_name = personal_name;
		this.organizational_unit_names = organizational_unit_names;
	}

	/**
	 * The four strings are always wrapped, so those members are never null afterwards and encode
	 * applies their size checks. For example, an empty network address has length 0, below the
	 * minimum of 1.
	 */
	public BuiltInStandardAttributes(CountryName country_name, AdministrationDomainName administration_domain_name, String network_address, String terminal_identifier, PrivateDomainName private_domain_name, String organization_name, String numeric_user_identifier, PersonalName personal_name, OrganizationalUnitNames organizational_unit_names) {
		this.country_name = country_name;
		this.administration_domain_name = administration_domain_name;
		this.network_address = new Asn1NumericString(network_address);
		this.terminal_identifier = new Asn1PrintableString(terminal_identifier);
		this.private_domain_name = private_domain_name;
		this.organization_name = new Asn1PrintableString(organization_name);
		this.numeric_user_identifier = new Asn1NumericString(numeric_user_identifier);
		this.personal_name = personal_name;
		this.organizational_unit_names = organizational_unit_names;
	}

	/**
	 * With explicit set, the universal SEQUENCE tag is matched and its length taken. Otherwise the
	 * caller supplies the content length in implLength.
	 */
	public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implLength) throws Asn1Exception, IOException {
		int elemLength;
		if (explicit) {
			try {
				elemLength = super.matchTag(buf, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception ex) {
				throw ex;
			}
		} else {
			elemLength = implLength;
		}
		// Clears all members first, so a reused object does not keep values from an earlier decode
		// for elements this input leaves out.
		init();
		// Bounds the member reads to elemLength bytes. matchElemTag and expired both work against
		// this limit.
		Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext(buf, elemLength);
		IntHolder implicitLength = new IntHolder();
		try {
			// Each test either matches the next tag and stores its content length in
			// implicitLength, or skips an absent optional member. The order of these blocks must
			// follow the encoding order.
			if (ctxt.matchElemTag((short)0x40, (short)0x20, 1, implicitLength, false)) {
				country_name  = new CountryName();
				// explicit=true is passed, so CountryName handles its own APPLICATION tag, just as
				// this class handles SEQUENCE.
				country_name.decode(buf, true, implicitLength.value);
			}
		} catch (Asn1Exception ex) {
			throw ex;
		}
		try {
			if (ctxt.matchElemTag((short)0x40, (short)0x20, 2, implicitLength, false)) {
				administration_domain_name  = new AdministrationDomainName();
				administration_domain_name.decode(buf, true, implicitLength.value);
			}
		} catch (Asn1Exception ex) {
			throw ex;
		}
		try {
			if (ctxt.matchElemTag((short)0x80, (short)0x0, 0, implicitLength, true)) {
				network_address  = new Asn1NumericString();
				network_address.decode(buf, false, implicitLength.value);
			// The size limit is checked after reading. For example, 17 decoded digits exceeds 16
			// and throws.
			if (!((network_address.getLength() >= 1) && (network_address.getLength() <= 16)))
				throw new Asn1ConsVioException(__labels[5], network_address.getLength());
			}
		} catch (Asn1Exception ex) {
			throw ex;
		}
		try {
			if (ctxt.matchElemTag((short)0x80, (short)0x0, 1, implicitLength, true)) {
				terminal_identifier  = new Asn1PrintableString();
				terminal_identifier.decode(buf, false, implicitLength.value);
			if (!((terminal_identifier.getLength() >= 1) && (terminal_identifier.getLength() <= 24)))
				throw new Asn1ConsVioException(__labels[6], terminal_identifier.getLength());
			}
		} catch (Asn1Exception ex) {
			throw ex;
		}
		try {
			if (ctxt.matchElemTag((short)0x80, (short)0x20, 2, implicitLength, true)) {
				private_domain_name  = new PrivateDomainName();
				{
					// Measures the bytes consumed to confirm the inner value used exactly the
					// length declared by the [2] wrapper. The check is skipped when the length is
					// -9999.
					int bytes = buf.getByteCount();
					private_domain_name.decode(buf, true, implicitLength.value);
					if ((((bytes=buf.getByteCount()-bytes) != implicitLength.value)) && (implicitLength.value != -9999)) throw new Asn1InvalidLengthException();
				}
			}
		} catch (Asn1Exception ex) {
			throw ex;
		}
		try {
			if (ctxt.matchElemTag((short)0x80, (short)0x0, 3, implicitLength, true)) {
				organization_name  = new Asn1PrintableString();
				organization_name.decode(buf, false, implicitLength.value);
			if (!((organization_name.getLength() >= 1) && (organization_name.getLength() <= 256)))
				throw new Asn1ConsVioException(__labels[4], organization_name.getLength());
			}
		} catch (Asn1Exception ex) {
			throw ex;
		}
		try {
			if (ctxt.matchElemTag((short)0x80, (short)0x0, 4, implicitLength, true)) {
				numeric_user_identifier  = new Asn1NumericString();
				numeric_user_identifier.decode(buf, false, implicitLength.value);
			if (!((numeric_user_identifier.getLength() >= 1) && (numeric_user_identifier.getLength() <= 32)))
				throw new Asn1ConsVioException(__labels[7], numeric_user_identifier.getLength());
			}
		} catch (Asn1Exception ex) {
			throw ex;
		}
		try {
			if (ctxt.matchElemTag((short)0x80, (short)0x20, 5, implicitLength, true)) {
				personal_name  = new PersonalName();
				{
					int bytes = buf.getByteCount();
					// explicit=false is passed because [5] stands in for PersonalName's own tag.
					// The same consumed-length check follows.
					personal_name.decode(buf, false, implicitLength.value);
					if ((((bytes=buf.getByteCount()-bytes) != implicitLength.value)) && (implicitLength.value != -9999)) throw new Asn1InvalidLengthException();
				}
			}
		} catch (Asn1Exception ex) {
			throw ex;
		}
		try {
			if (ctxt.matchElemTag((short)0x80, (short)0x20, 6, implicitLength, true)) {
				organizational_unit_names  = new OrganizationalUnitNames();
				{
					int bytes = buf.getByteCount();
					// The same pattern as [5]: an implicit decode, then a check that the consumed
					// bytes match the [6] length.
					organizational_unit_names.decode(buf, false, implicitLength.value);
					if ((((bytes=buf.getByteCount()-bytes) != implicitLength.value)) && (implicitLength.value != -9999)) throw new Asn1InvalidLengthException();
				}
			}
		} catch (Asn1Exception ex) {
			throw ex;
		}
		// Runs only when bytes remain inside this sequence's length.
		if (!ctxt.expired()) {
			// Peeks without consuming. Tags not in the list below raise no error here.
			Asn1Tag tag = buf.peekTag();
			try {
				// A known element left over means the elements were out of order.
				if ( tag.equals((short)0x40, (short)0x20, 1) || tag.equals((short)0x40, (short)0x20, 2) || tag.equals((short)0x80, (short)0x0, 0) || tag.equals((short)0x80, (short)0x0, 1) || tag.equals((short)0x80, (short)0x20, 2) || tag.equals((short)0x80, (short)0x0, 3) || tag.equals((short)0x80, (short)0x0, 4) || tag.equals((short)0x80, (short)0x20, 5) || tag.equals((short)0x80, (short)0x20, 6) )
					throw new Asn1SeqOrderException();
			} catch (Asn1Exception ex) {
				throw ex;
			}
		}
	}

	/**
	 * Returns the total bytes written, including the SEQUENCE header when explicit. Members go
	 * from last to first, and the header comes after its contents, so the buffer builds output
	 * from the end.
	 */
	public int encode(Asn1BerEncodeBuffer buf, boolean explicit) throws Asn1Exception {
		int bytes, elemLength = 0;
		if (organizational_unit_names != null) {
			try{
			// This is the first member written, so plain assignment is enough, since elemLength
			// starts at 0.
			elemLength = organizational_unit_names.encode(buf, false);
			elemLength += buf.encodeTagAndLength((short)0x80, (short)0x20, 6, elemLength);
			} catch (Asn1Exception ex) {
				throw ex;
			}
		}
		if (personal_name != null) {
			try{
			bytes = personal_name.encode(buf, false);
			// Adds the content length plus the header written before it. For example, 3 content
			// bytes with a one-byte tag and a short one-byte length add 5.
			elemLength += bytes + buf.encodeTagAndLength((short)0x80, (short)0x20, 5, bytes);
			} catch (Asn1Exception ex) {
				throw ex;
			}
		}
		if (numeric_user_identifier != null) {
			try{
			// The size limit is checked before any of this member's bytes are written, though
			// members already encoded stay in the buffer.
			if (!((numeric_user_identifier.getLength() >= 1) && (numeric_user_identifier.getLength() <= 32)))
				throw new Asn1ConsVioException(__labels[0], numeric_user_identifier.getLength());
			bytes = numeric_user_identifier.encode(buf, false);
			elemLength += bytes + buf.encodeTagAndLength((short)0x80, (short)0x0, 4, bytes);
			} catch (Asn1Exception ex) {
				throw ex;
			}
		}
		if (organization_name != null) {
			try{
			if (!((organization_name.getLength() >= 1) && (organization_name.getLength() <= 256)))
				throw new Asn1ConsVioException(__labels[1], organization_name.getLength());
			bytes = organization_name.encode(buf, false);
			elemLength += bytes + buf.encodeTagAndLength((short)0x80, (short)0x0, 3, bytes);
			} catch (Asn1Exception ex) {
				throw ex;
			}
		}
		if (private_domain_name != null) {
			try{
			// Encoded with its own tag, then wrapped in constructed [2], which gives a tag inside
			// a tag. decode mirrors this with explicit=true.
			bytes = private_domain_name.encode(buf, true);
			elemLength += bytes + buf.encodeTagAndLength((short)0x80, (short)0x20, 2, bytes);
			} catch (Asn1Exception ex) {
				throw ex;
			}
		}
		if (terminal_identifier != null) {
			try{
			if (!((terminal_identifier.getLength() >= 1) && (terminal_identifier.getLength() <= 24)))
				throw new Asn1ConsVioException(__labels[2], terminal_identifier.getLength());
			bytes = terminal_identifier.encode(buf, false);
			elemLength += bytes + buf.encodeTagAndLength((short)0x80, (short)0x0, 1, bytes);
			} catch (Asn1Exception ex) {
				throw ex;
			}
		}
		if (network_address != null) {
			try{
			if (!((network_address.getLength() >= 1) && (network_address.getLength() <= 16)))
				throw new Asn1ConsVioException(__labels[3], network_address.getLength());
			bytes = network_address.encode(buf, false);
			elemLength += bytes + buf.encodeTagAndLength((short)0x80, (short)0x0, 0, bytes);
			} catch (Asn1Exception ex) {
				throw ex;
			}
		}
		if (administration_domain_name != null) {
			// APPLICATION-tagged members write their own tags, so no wrapper is added here.
			elemLength += administration_domain_name.encode(buf, true);
		}
		if (country_name != null) {
			elemLength += country_name.encode(buf, true);
		}
		if (explicit) {
			// For example, 20 bytes of members gain the SEQUENCE tag byte 0x30 and a one-byte
			// short-form length, so the method returns 22.
			elemLength += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, elemLength);
		}
		return elemLength;
	}

	/**
	 * Compares member by member. A null member equals only a null member, and a non-null member
	 * defers to its own equals.
	 */
	public boolean equals(Object obj) {
		if (this == obj) return true;
		try {
			if (!(obj instanceof BuiltInStandardAttributes)) return false;
		} catch (Asn1ConsVioException ex) {
			throw ex;
		}
		BuiltInStandardAttributes b = ((BuiltInStandardAttributes)obj);
		try {
			if (country_name == null) {
				if (b.country_name != null) return false;
			} else {
				if (! country_name.equals(b.country_name)) return false;
			}
		} catch (Asn1ConsVioException ex) {
			throw ex;
		}
		try {
			if (administration_domain_name == null) {
				if (b.administration_domain_name != null) return false;
			} else {
				if (! administration_domain_name.equals(b.administration_domain_name)) return false;
			}
		} catch (Asn1ConsVioException ex) {
			throw ex;
		}
		try {
			if (network_address == null) {
				if (b.network_address != null) return false;
			} else {
				if (! network_address.equals(b.network_address)) return false;
			}
		} catch (Asn1ConsVioException ex) {
			throw ex;
		}
		try {
			if (terminal_identifier == null) {
				if (b.terminal_identifier != null) return false;
			} else {
				if (! terminal_identifier.equals(b.terminal_identifier)) return false;
			}
		} catch (Asn1ConsVioException ex) {
			throw ex;
		}
		try {
			if (private_domain_name == null) {
				if (b.private_domain_name != null) return false;
			} else {
				if (! private_domain_name.equals(b.private_domain_name)) return false;
			}
		} catch (Asn1ConsVioException ex) {
			throw ex;
		}
		try {
			if (organization_name == null) {
				if (b.organization_name != null) return false;
			} else {
				if (! organization_name.equals(b.organization_name)) return false;
			}
		} catch (Asn1ConsVioException ex) {
			throw ex;
		}
		try {
			if (numeric_user_identifier == null) {
				if (b.numeric_user_identifier != null) return false;
			} else {
				if (! numeric_user_identifier.equals(b.numeric_user_identifier)) return false;
			}
		} catch (Asn1ConsVioException ex) {
			throw ex;
		}
		try {
			if (personal_name == null) {
				if (b.personal_name != null) return false;
			} else {
				if (! personal_name.equals(b.personal_name)) return false;
			}
		} catch (Asn1ConsVioException ex) {
			throw ex;
		}
		try {
			if (organizational_unit_names == null) {
				if (b.organizational_unit_names != null) return false;
			} else {
				if (! organizational_unit_names.equals(b.organizational_unit_names)) return false;
			}
		} catch (Asn1ConsVioException ex) {
			throw ex;
		}
		return true;
	}

	/**
	 * Folds each non-null member in with a multiplier of 31 and skips nulls. For example, only
	 * country_name set with hash h gives 31 + h. Equal objects have the same null members, so this
	 * agrees with equals.
	 */
	public int hashCode() {
		int ret = 1;
		if (country_name != null)
			ret = 31 * ret + country_name.hashCode();
		if (administration_domain_name != null)
			ret = 31 * ret + administration_domain_name.hashCode();
		if (network_address != null)
			ret = 31 * ret + network_address.hashCode();
		if (terminal_identifier != null)
			ret = 31 * ret + terminal_identifier.hashCode();
		if (private_domain_name != null)
			ret = 31 * ret + private_domain_name.hashCode();
		if (organization_name != null)
			ret = 31 * ret + organization_name.hashCode();
		if (numeric_user_identifier != null)
			ret = 31 * ret + numeric_user_identifier.hashCode();
		if (personal_name != null)
			ret = 31 * ret + personal_name.hashCode();
		if (organizational_unit_names != null)
			ret = 31 * ret + organizational_unit_names.hashCode();
		return ret;
	}

    /**
     * decode calls this before reading, and the no-argument constructor calls it too.
     */
    public void init() {
		country_name = null;
		administration_domain_name = null;
		network_address = null;
		terminal_identifier = null;
		private_domain_name = null;
		organization_name = null;
		numeric_user_identifier = null;
		personal_name = null;
		organizational_unit_names = null;
    }

	/**
	 * Prints id with a header label at level, then each present member at level + 1 under its own
	 * label. The label indices do not follow member order.
	 */
	public void print(PrintStream ps, String id, int level) {
		try {
			indent(ps, level);
			ps.println(id + __labels[9]);
			if (country_name != null) {
				country_name.print(ps, __labels[8], level + 1);
			}
		} catch (Asn1ConsVioException ex) {
			throw ex;
		}
		try {
			if (administration_domain_name != null) {
				administration_domain_name.print(ps, __labels[12], level + 1);
			}
		} catch (Asn1ConsVioException ex) {
			throw ex;
		}
		try {
			if (network_address != null) {
				network_address.print(ps, __labels[13], level + 1);
			}
		} catch (Asn1ConsVioException ex) {
			throw ex;
		}
		try {
			if (terminal_identifier != null) {
				terminal_identifier.print(ps, __labels[14], level + 1);
			}
		} catch (Asn1ConsVioException ex) {
			throw ex;
		}
		try {
			if (private_domain_name != null) {
				private_domain_name.print(ps, __labels[17], level + 1);
			}
		} catch (Asn1ConsVioException ex) {
			throw ex;
		}
		try {
			if (organization_name != null) {
				organization_name.print(ps, __labels[15], level + 1);
			}
		} catch (Asn1ConsVioException ex) {
			throw ex;
		}
		try {
			if (numeric_user_identifier != null) {
				numeric_user_identifier.print(ps, __labels[10], level + 1);
			}
		} catch (Asn1ConsVioException ex) {
			throw ex;
		}
		try {
			if (personal_name != null) {
				personal_name.print(ps, __labels[16], level + 1);
			}
		} catch (Asn1ConsVioException ex) {
			throw ex;
		}
		try {
			if (organizational_unit_names != null) {
				organizational_unit_names.print(ps, __labels[11], level + 1);
			}
		} catch (Asn1ConsVioException ex) {
			throw ex;
		}
		// Ends the block with a line at the header's indentation.
		indent(ps, level);
		ps.println("");
	}
}
