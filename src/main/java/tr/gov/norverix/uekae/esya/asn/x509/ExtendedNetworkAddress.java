/*
 * Reads and writes, in BER, a choice between two address forms: a universal SEQUENCE held by
 * ExtendedNetworkAddress_e163_4_address, or a PresentationAddress carried under a context-specific
 * constructed [0] tag. decode picks the option from the first tag it sees and stores it with
 * setElement, which also sets choiceID. encode, getElemName and print all switch on that choiceID.
 * The static initializer builds the shared labels array used for printed names.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;

public class ExtendedNetworkAddress extends Asn1Choice {
	private static final long serialVersionUID = 55L;
    private static final String labels[];
    /**
     * Choice IDs passed to setElement and matched against choiceID in encode and getElemName.
     */
    public static final byte _E163_4_ADDRESS = 1;
    public static final byte _PSAP_ADDRESS   = 2;

    public ExtendedNetworkAddress() {
    }

    public ExtendedNetworkAddress(byte elemIndex, Asn1Type element) {
            setElement(elemIndex, element);
    }

	public void decode(Asn1BerDecodeBuffer decodeBuffer, boolean explicitTagging,
		int implicitLength) throws Asn1Exception, IOException {
         boolean _callSysErr = AlgorithmIdentifier.skipChecks;
		Asn1Tag	_tag = new Asn1Tag();

		// Decode and check tag value.
		decodeBuffer.mark(8);
		// implicitLength is replaced by the length from the tag header just read; the argument
		// value is not used.
		implicitLength = decodeBuffer.decodeTagAndLength(_tag);
		// Byte count taken after the header, so the check at the end measures how much content the
		// chosen option consumed.
		int _startCount = decodeBuffer.getByteCount();

		if (_tag.equals((short)0x00, (short)0x20, (int)0x10)) { // universal constructed SEQUENCE
			decodeBuffer.reset();
			ExtendedNetworkAddress_e163_4_address _E163_4_address = new ExtendedNetworkAddress_e163_4_address();

			try {
				_E163_4_address.decode(decodeBuffer, true, implicitLength);
			} catch (Asn1Exception _e_) {
				throw _e_;
			}

			setElement(_E163_4_ADDRESS, _E163_4_address);
		}
		else if (_tag.equals((short)0x80, (short)0x20, (int)0x00)) { // [0] context-specific constructed
			PresentationAddress _psap_address = new PresentationAddress();

			try {
				// The [0] header is already consumed, so the PresentationAddress content is read
				// without its own tag, bounded by the [0] length.
				_psap_address.decode(decodeBuffer, false, implicitLength);
			} catch (Asn1Exception _e_) {
				throw _e_;
			}

			setElement(_PSAP_ADDRESS, _psap_address);
		}
		else {
			try {
				throw new Asn1InvalidChoiceOptionException(decodeBuffer, _tag);
			} catch (Asn1Exception _e_) {
				throw _e_;
			}
		}

		if (_callSysErr) {
			throw new Asn1InvalidChoiceOptionException(decodeBuffer, _tag);
		}

		// Indefinite lengths skip this check; any definite length must equal the bytes read, or
		// decoding fails.
		int _len = decodeBuffer.getByteCount() - _startCount;
		// -9999 marks an indefinite length, which is not checked
		if (implicitLength != -9999 && implicitLength != _len) {
			try {
				throw new Asn1InvalidLengthException();
			} catch (Asn1Exception _e_) {
				throw _e_;
			}
		}
	}

	public int encode(Asn1BerEncodeBuffer encodeBuffer, boolean explicitTagging)
		throws Asn1Exception {
         boolean _callSysErr = AlgorithmIdentifier.skipChecks;
		int _totalLen = 0;

		// The BER buffer fills from the end, so contents are written before the tags that precede
		// them.
		switch (choiceID) {
			case _E163_4_ADDRESS: {
				// This option writes its own SEQUENCE tag, so no wrapper is added and the
				// explicitTagging argument has no effect.
				_totalLen += ((ExtendedNetworkAddress_e163_4_address)getElement()).encode(encodeBuffer, true);
				if (!_callSysErr) {
					return _totalLen;
				}
			}

			case _PSAP_ADDRESS: {
				int _len = ((PresentationAddress)getElement()).encode(encodeBuffer, false);
				// The [0] header is prepended around the implicit content; for example, 10 content
				// bytes plus a 2-byte header gives a total of 12.
				_totalLen += _len + encodeBuffer.encodeTagAndLength((short)0x80, (short)0x20, (int)0x00, _len);
				if (!_callSysErr) {
					return _totalLen;
				}
			}

			default: {
				try {
					throw new Asn1InvalidChoiceOptionException();
				} catch (Asn1Exception _e_) {
					throw _e_;
				}
			}
		}
	}

	/**
	 * Maps choiceID to label entries 2 and 0; an unset or unknown choice yields entry 1.
	 */
	public String getElemName() {
		try {
			switch (choiceID) {
				case _E163_4_ADDRESS: {
					return labels[2];
				}

				case _PSAP_ADDRESS: {
					return labels[0];
				}

				default: {
					return labels[1];
				}
			}
		} catch (Asn1InvalidChoiceOptionException _e_) {
			throw _e_;
		}
	}

	/**
	 * Prints the tag name plus labels[3], then the chosen element one level deeper under its
	 * option name, then a blank indented line.
	 */
	public void print(java.io.PrintStream _ps_, java.lang.String _tagName_, int _indent_) {
		try {
			indent(_ps_, _indent_);
			_ps_.println(_tagName_ + labels[3]);

			if (element != null) {
				element.print(_ps_, getElemName(), _indent_ + 1);
			}

		} catch (Asn1InvalidChoiceOptionException _e_) {
			throw _e_;
		}

		indent(_ps_, _indent_);
		_ps_.println("");
	}

	public void set_e163_4_address(ExtendedNetworkAddress_e163_4_address _E163_4_address) {
		setElement(_E163_4_ADDRESS, _E163_4_address);
	}

	public void set_psap_address(PresentationAddress _psap_address) {
		setElement(_PSAP_ADDRESS, _psap_address);
	}

	// Unmasks a label by XOR-ing each character with a position-dependent value
	private static String decodeLabel(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0: mask = 55; break;
				case 1: mask = 91; break;
				case 2: mask = 32; break;
				case 3: mask = 68; break;
				default: mask = 58; break;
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
				decodeLabel("")
			};

			// Entry order must match the indexes used in getElemName and print.
			labels = decodedLabels;
		}

		setKey(KeyConstants.key);
	}

}
