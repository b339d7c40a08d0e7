/*
 * Holds a certificate-style extension: an OBJECT IDENTIFIER, a BOOLEAN critical flag that defaults
 * to false, and an OCTET STRING value. decode reads these in order inside a SEQUENCE and requires
 * the identifier and the value, while the flag may be absent. encode writes them in reverse,
 * because the BER buffer fills from the end, and leaves out a false flag. equals and hashCode
 * cover all three fields with null handling. Static labels name the fields in print output and in
 * missing-field errors.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Boolean;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;

public class Extension extends Asn1Type {
	private static final long serialVersionUID = 55L;
    private static final String labels[];
    public Asn1ObjectIdentifier extnID;
    public Asn1Boolean critical;
    public Asn1OctetString extnValue;

    /**
     * init sets critical to false, so a new instance starts with the default flag and no id or
     * value.
     */
    public Extension() {
        init();
    }

    /**
     * Stores the given references as they are; a null critical is then skipped by encode, print
     * and hashCode.
     */
    public Extension(Asn1ObjectIdentifier extnID,
        Asn1Boolean critical,
        Asn1OctetString extnValue) {
        this.extnID = extnID;
        this.critical = critical;
        this.extnValue = extnValue;
    }

    /**
     * Omitting the flag means a non-critical extension.
     */
    public Extension(Asn1ObjectIdentifier extnID,
        Asn1OctetString extnValue) {
        this.extnID = extnID;
        this.critical = new Asn1Boolean(false);
        this.extnValue = extnValue;
    }

    public Extension( int[] extnID, boolean critical, byte[] extnValue ){
        this.extnID = new Asn1ObjectIdentifier( extnID );
        this.critical = new Asn1Boolean( critical );
        this.extnValue = new Asn1OctetString( extnValue );
    }

    public Extension( int[] extnID, byte[] extnValue ){
        this.extnID = new Asn1ObjectIdentifier( extnID );
        this.critical = new Asn1Boolean( false );
        this.extnValue = new Asn1OctetString( extnValue );
    }

	public void decode(Asn1BerDecodeBuffer decodeBuffer, boolean explicitTagging,
		int implicitLength) throws Asn1Exception, IOException {
        boolean _callSysErr = AlgorithmIdentifier.skipChecks;

		// With explicit tagging the SEQUENCE header is consumed here and its length bounds the
		// fields; otherwise the caller's length is used.
		if (explicitTagging) {
			try {
				implicitLength = matchTag(decodeBuffer, Asn1Tag.SEQUENCE);
			} catch (Asn1Exception _e_) {
				throw _e_;
			}
		}

		// Resets fields before reading, so values from an earlier decode do not survive and an
		// absent flag comes out false.
		init();
		// The context stops element matching once implicitLength bytes of content are used.
		Asn1BerDecodeContext _context = new Asn1BerDecodeContext(decodeBuffer, implicitLength);
		IntHolder _llen = new IntHolder();

		// Universal tag 6 is OBJECT IDENTIFIER; the first element must be one, or decoding fails
		// with labels[5].
		if (_context.matchElemTag((short)0x00, (short)0x00, (int)0x06, _llen, false)) {
			this.extnID = new Asn1ObjectIdentifier();
			try {
				this.extnID.decode(decodeBuffer, true, _llen.value);
			} catch (Asn1Exception _e_) {
				throw _e_;
			}

			if (_callSysErr) {
				throw new Asn1MissingRequiredException(decodeBuffer, labels[5]);
			}

			// Universal tag 1 is BOOLEAN and is optional; when it is not present, critical keeps
			// false from init.
			if (_context.matchElemTag((short)0x00, (short)0x00, (int)0x01, _llen, false)) {
				this.critical = new Asn1Boolean();
				try {
					this.critical.decode(decodeBuffer, true, _llen.value);
				} catch (Asn1Exception _e_) {
					throw _e_;
				}

			}

			// Universal tag 4 is OCTET STRING and is required; if it is absent, decoding fails
			// with labels[4].
			if (_context.matchElemTag((short)0x00, (short)0x00, (int)0x04, _llen, false)) {
				this.extnValue = new Asn1OctetString();
				try {
					this.extnValue.decode(decodeBuffer, true, _llen.value);
				} catch (Asn1Exception _e_) {
					throw _e_;
				}

				if (_callSysErr) {
					throw new Asn1MissingRequiredException(decodeBuffer, labels[4]);
				}
			}
			else {
				try {
					throw new Asn1MissingRequiredException(decodeBuffer, labels[4]);
				} catch (Asn1Exception _e_) {
					throw _e_;
				}
			}
		}
		else {
			try {
				throw new Asn1MissingRequiredException(decodeBuffer, labels[5]);
			} catch (Asn1Exception _e_) {
				throw _e_;
			}
		}

		// Leftover content whose next tag is one of the three field tags means a repeated or
		// misordered field; any other trailing tag is left unread.
		if (!_context.expired()) {
			Asn1Tag _tagbuf_ = decodeBuffer.peekTag();

			if (_tagbuf_.equals((short)0x00, (short)0x00, (int)0x06)
				|| _tagbuf_.equals((short)0x00, (short)0x00, (int)0x01)
				|| _tagbuf_.equals((short)0x00, (short)0x00, (int)0x04)) {
				try {
					throw new Asn1SeqOrderException();
				} catch (Asn1Exception _e_) {
					throw _e_;
				}
			}
		}
	}

	public int encode(Asn1BerEncodeBuffer encodeBuffer, boolean explicitTagging)
		throws Asn1Exception {
        boolean _callSysErr = AlgorithmIdentifier.skipChecks;
		int _totalLen = 0;

		// Writes the value first, so it ends up last in the output; for example, a 5-byte
		// identifier plus a 10-byte value with the flag left out gives 15 bytes.
		if (this.extnValue != null) {
			_totalLen += this.extnValue.encode(encodeBuffer, true);
            if (!_callSysErr) {

                // A flag equal to false is the default and is omitted, so only a true flag is
                // written.
                if ((this.critical != null) && !this.critical.equals(false)) {
                    _totalLen += this.critical.encode(encodeBuffer, true);
                }
                if (this.extnID != null) {
                    _totalLen += this.extnID.encode(encodeBuffer, true);
                } else {
                    throw new Asn1MissingRequiredException(labels[6]);
                }
            } else {
                throw new Asn1MissingRequiredException(labels[7]);
            }
		} else {
            throw new Asn1MissingRequiredException(labels[7]);
        }
		// With explicit tagging a SEQUENCE header covering all field bytes is prepended; in the
		// example above, 15 becomes 17.
		if (explicitTagging) {
			_totalLen += encodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalLen);
		}

		return _totalLen;
	}

	/**
	 * Fields are compared one by one; a field counts as equal when both sides are null, or when it
	 * equals the other side's field.
	 */
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj instanceof Extension == false)
			return false;
		Extension o = (Extension)obj;

		try {
			if (this.extnID == null) {
				if (o.extnID != null) {
					return false;
				}
			}
			else if (this.extnID.equals(o.extnID) == false) {
				return false;
			}

			if (this.critical == null) {
				if (o.critical != null) {
					return false;
				}
			}
			else if (this.critical.equals(o.critical) == false) {
				return false;
			}

			if (this.extnValue == null) {
				if (o.extnValue != null) {
					return false;
				}
			}
			else if (this.extnValue.equals(o.extnValue) == false) {
				return false;
			}

		} catch (Asn1MissingRequiredException _e_) {
			throw _e_;
		}

		return true;
	}

	/**
	 * Null fields add nothing, and equal objects have the same null pattern, so this stays
	 * consistent with equals.
	 */
	public int hashCode() {
		int _total_ = 1;
		if (this.extnID != null) {
			_total_ = 31 * _total_ + this.extnID.hashCode();
		}

		if (this.critical != null) {
			_total_ = 31 * _total_ + this.critical.hashCode();
		}

		if (this.extnValue != null) {
			_total_ = 31 * _total_ + this.extnValue.hashCode();
		}

		return _total_;
	}

	public void init() {
		extnID = null;
		critical = new Asn1Boolean(false);
		extnValue = null;
	}

	/**
	 * Prints each non-null field one level deeper, under label entries 0 to 2.
	 */
	public void print(java.io.PrintStream _ps_, java.lang.String _tagName_, int _indent_) {
		try {
			indent(_ps_, _indent_);
			_ps_.println(_tagName_ + labels[3]);

			if (this.extnID != null) {
				this.extnID.print(_ps_, labels[0], _indent_ + 1);
			}

			if (this.critical != null) {
				this.critical.print(_ps_, labels[1], _indent_ + 1);
			}

			if (this.extnValue != null) {
				this.extnValue.print(_ps_, labels[2], _indent_ + 1);
			}

		} catch (Asn1MissingRequiredException _e_) {
			throw _e_;
		}

		indent(_ps_, _indent_);
		_ps_.println("");
	}

	// Unmasks a label by XOR-ing each character with a position-dependent value
	private static String decodeLabel(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0: mask = 3; break;
				case 1: mask = 41; break;
				case 2: mask = 45; break;
				case 3: mask = 60; break;
				default: mask = 2; break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	static {
		// Build labels
		{
			String decodedLabels[] = 
			
			{
				decodeLabel(""),
				decodeLabel(""),
				decodeLabel(""),
				decodeLabel(""),
				decodeLabel(""),
				decodeLabel(""),
				decodeLabel(""),
				decodeLabel("")
			};

			// Indexes 0 to 3 are used by print, 4 to 5 by decode errors, and 6 to 7 by encode
			// errors.
			labels = decodedLabels;
		}

		setKey(KeyConstants.key);
	}

}
