/*
 * Encodes and decodes a BER SEQUENCE of three required CMPCertificate values, kept in the order
 * oldWithNew, newWithOld, newWithNew, and prints them as an indented tree. encode writes the
 * fields last to first and adds the SEQUENCE header after them, so the header length is the sum of
 * the field sizes. decode first clears all three fields with init. It then reads them front to
 * back inside a context bounded by the content length, peeking at each tag before delegating to
 * CMPCertificate. The static initializer fills fieldLabels at class load; encode, decode and print
 * use those labels for exception messages and print headings.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Holds one CMPCertificate per field, with null meaning not yet set; the three public fields are
 * read and written directly by callers.
 */
public class CAKeyUpdAnnContent extends Asn1Type
{
	private static final long serialVersionUID = 55;
	/**
	 * Thirteen labels built once by the static initializer and shared by all instances; encode
	 * uses indexes 10 to 12, decode uses 0 to 5 and print uses 6 to 9.
	 */
	private static final String[] fieldLabels;
	public CMPCertificate oldWithNew;
	public CMPCertificate newWithOld;
	public CMPCertificate newWithNew;
	
	/**
	 * Starts with all three fields null through init, ready to be filled by decode or by direct
	 * assignment.
	 */
	public CAKeyUpdAnnContent() {
		init();
	}
	
	/**
	 * Stores the three references as given, with no null check; a null here is only rejected
	 * later, when encode runs.
	 */
	public CAKeyUpdAnnContent(CMPCertificate oldWithNew_, CMPCertificate newWithOld_, CMPCertificate newWithNew_)
    {
		oldWithNew = oldWithNew_;
		newWithOld = newWithOld_;
		newWithNew = newWithNew_;
    }
	
	/**
	 * Returns the octet count written. For example, fields of 100, 120 and 130 octets with
	 * explicit true give 350 octets of content. A 350-octet length needs the long form (0x82 plus
	 * two octets), so the header adds 4 and the method returns 354.
	 */
	public int encode(Asn1BerEncodeBuffer _aBuf, boolean explicit_) throws Asn1Exception
	{
		int aLen = 0;
		
		// Each field is checked just before it is written, starting with newWithNew; the first
		// null met throws Asn1MissingRequiredException, and the fields after it are not encoded.
		if (newWithNew != null)
		{
			aLen += newWithNew.encode(_aBuf, true);
			if (newWithOld != null)
			{
				aLen += newWithOld.encode(_aBuf, true);
				if (oldWithNew != null)
				{
					aLen += oldWithNew.encode(_aBuf, true);
					// With explicit false only the contents are written and counted, so the caller
					// can put its own tag and length around them.
					if (explicit_)
					{
						aLen += _aBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, aLen);
					}
				}
				else
				{
					throw new Asn1MissingRequiredException(CAKeyUpdAnnContent.fieldLabels[12]);
				}
			}
			else
			{
				throw new Asn1MissingRequiredException(CAKeyUpdAnnContent.fieldLabels[10]);
			}
		}
		else
		{
			throw new Asn1MissingRequiredException(CAKeyUpdAnnContent.fieldLabels[11]);
		}
		
		return aLen;
	}
	
	/**
	 * With explicit true the SEQUENCE tag is matched and its length replaces implicitLen; with
	 * false the caller must pass the content length itself.
	 */
	public void decode(Asn1BerDecodeBuffer aBuf, boolean explicit_, int implicitLen) throws Asn1Exception, IOException
	{
		if (explicit_)
		{
			try
			{
				implicitLen = matchTag(aBuf, Asn1Tag.SEQUENCE);
			}
			catch (Asn1Exception anAsn1Exception)
			{
				// Rethrows the exception unchanged, so the try adds no handling; the same holds
				// for the other catch blocks in this class.
				throw anAsn1Exception;
			}
		}
		// Clears earlier values so a reused instance never mixes fields from a previous decode
		// with the ones read now.
		init();
		// Bounds reading to implicitLen octets; expired() reports whether that content has been
		// used up, which is how a missing field is detected.
		Asn1BerDecodeContext aContext = new Asn1BerDecodeContext(aBuf, implicitLen);
		// tmpVar.value stays 0 here; each field is decoded with explicit true, which reads its own
		// tag and length instead.
		IntHolder tmpVar = new IntHolder();
		if (!aContext.expired())
		{
			try
			{
				Asn1Tag diffName1 = aBuf.peekTag();
				// Accepts three tags: universal constructed 16 (SEQUENCE), or application-class
				// constructed 33 or 34. Any other tag here means the required field is absent.
				if (diffName1.equals((short)0, (short)32, 16) || diffName1.equals((short)64, (short)32, 33) || diffName1.equals((short)64, (short)32, 34))
				{
					// peekTag does not consume the tag, so CMPCertificate.decode can read it again
					// from the same position.
					oldWithNew = new CMPCertificate();
					oldWithNew.decode(aBuf, true, tmpVar.value);
					if (!aContext.expired())
					{
						try
						{
							Asn1Tag diffName2 = aBuf.peekTag();
							if (diffName2.equals((short)0, (short)32, 16) || diffName2.equals((short)64, (short)32, 33) || diffName2.equals((short)64, (short)32, 34))
							{
								newWithOld = new CMPCertificate();
								newWithOld.decode(aBuf, true, tmpVar.value);
								if (!aContext.expired())
								{
									try
									{
										Asn1Tag diffName3 = aBuf.peekTag();
										if (diffName3.equals((short)0, (short)32, 16) || diffName3.equals((short)64, (short)32, 33) || diffName3.equals((short)64, (short)32, 34))
										{
											newWithNew = new CMPCertificate();
											newWithNew.decode(aBuf, true, tmpVar.value);
											// The result of this last expired() call is not used.
											aContext.expired();
										}
										else
										{
											throw new Asn1MissingRequiredException(aBuf, CAKeyUpdAnnContent.fieldLabels[5]);
										}
									}
									catch (Asn1Exception anAsn1Exception)
									{
										throw anAsn1Exception;
									}
								}
								else
								throw new Asn1MissingRequiredException(aBuf, CAKeyUpdAnnContent.fieldLabels[1]);
							}
							else
							throw new Asn1MissingRequiredException(aBuf, CAKeyUpdAnnContent.fieldLabels[0]);
						}
						catch (Asn1Exception anAsn1Exception)
						{
							throw anAsn1Exception;
						}
					}
					else
					throw new Asn1MissingRequiredException(aBuf, CAKeyUpdAnnContent.fieldLabels[2]);
				}
				else
				throw new Asn1MissingRequiredException(aBuf, CAKeyUpdAnnContent.fieldLabels[3]);
			}
			catch (Asn1Exception anAsn1Exception)
			{
				throw anAsn1Exception;
			}
		}
		else
		throw new Asn1MissingRequiredException(aBuf, CAKeyUpdAnnContent.fieldLabels[4]);
	}
	
	/**
	 * Resets all three fields to null; it is called by the no-argument constructor and at the
	 * start of every decode.
	 */
	public void init()
	{
		oldWithNew = null;
		newWithOld = null;
		newWithNew = null;
	}
	
	/**
	 * Prints the heading at _aLevel and each non-null field one level deeper, each under its own
	 * label. Null fields are skipped without error, and a closing brace is printed back at
	 * _aLevel.
	 */
	public void print(PrintStream _aOut, String _aIndent, int _aLevel)
	{
		indent(_aOut, _aLevel);
		_aOut.println(_aIndent + CAKeyUpdAnnContent.fieldLabels[9]);
		try
		{
			if (oldWithNew != null)
			{
				oldWithNew.print(_aOut, CAKeyUpdAnnContent.fieldLabels[7], _aLevel + 1);
			}
		}
		catch (Asn1MissingRequiredException anAsn1MissingRequiredException)
		{
			throw anAsn1MissingRequiredException;
		}
		try
		{
			if (newWithOld != null)
			{
				newWithOld.print(_aOut, CAKeyUpdAnnContent.fieldLabels[6], _aLevel + 1);
			}
		}
		catch (Asn1MissingRequiredException anAsn1MissingRequiredException)
		{
			throw anAsn1MissingRequiredException;
		}
		try
		{
			if (newWithNew != null)
			{
				newWithNew.print(_aOut, CAKeyUpdAnnContent.fieldLabels[8], _aLevel + 1);
			}
		}
		catch (Asn1MissingRequiredException anAsn1MissingRequiredException)
		{
			throw anAsn1MissingRequiredException;
		}
		// Puts the closing brace at the same indent as the heading so nested output lines up.
		indent(_aOut, _aLevel);
		_aOut.println("}");
	}
	
	/**
	 * Builds each label by copying a literal into a char array and XORing every character with a
	 * value picked by its index mod 5. Index mod 5 of 0, 1, 2, 3 and 4 picks 40, 69, 53, 47 and 61
	 * respectively. The result is then interned.
	 */
	static
	{
		String[] flabels = new String[13];
		char[] chars;
		int c0Len, key, c0Pos;
		// The outer do-while runs once and ends at its break; because the index starts at 0, the
		// continue branch is not taken for these nonempty literals.
		label0:
		do
		{
			chars = "F BxT\\-zCY".toCharArray();
			c0Len = chars.length;
			c0Pos = 0;
			if (c0Len <= 1)
			{
				key = c0Pos;
			}
			else
			{
				if (c0Len <= c0Pos)
					continue label0;
				key = c0Pos;
			}
			do
			{
				// For a nonempty array this loop handles one character and breaks at once; the
				// outer inner loop then advances the index until the array length is reached.
				for (;;)
				{
					char c0 = chars[c0Pos];
					
					chars[c0Pos] = (char)(c0 ^ (char)(key % 5 != 0 ? key % 5 != 1 ? key % 5 != 2 ? key % 5 != 3 ? 61 : 47 : 53 : 69 : 40));
					// key and c0Pos advance together from 0 for each literal, so the five-value
					// cycle restarts at every string's first character.
					key++;
					if (c0Len != 0)
						break;
					c0Pos = c0Len;
				}
				c0Pos = key;
			} while (c0Len > c0Pos);
			break;
		} while (true);
		// Indexes 0, 2, 6 and 10 are built from the same literal by the same transform, so they
		// hold equal interned strings.
		flabels[0] = new String(chars).intern();
		label1:
		do
		{
			chars = "F BxT\\-{JJ".toCharArray();
			c0Len = chars.length;
			c0Pos = 0;
			if (c0Len <= 1)
			{
				key = c0Pos;
			}
			else
			{
				if (c0Len <= c0Pos)
					continue label1;
				key = c0Pos;
			}
			do
			{
				for (;;)
				{
					char c1 = chars[c0Pos];
					
					chars[c0Pos] = (char)(c1 ^ (char)(key % 5 != 0 ? key % 5 != 1 ? key % 5 != 2 ? key % 5 != 3 ? 61 : 47 : 53 : 69 : 40));
					key++;
					if (c0Len != 0)
						break;
					c0Pos = c0Len;
				}
				c0Pos = key;
			} while (c0Len > c0Pos);
			break;
		} while (true);
		flabels[1] = new String(chars).intern();
		label2:
		do
		{
			chars = "F BxT\\-zCY".toCharArray();
			c0Len = chars.length;
			c0Pos = 0;
			if (c0Len <= 1)
			{
				key = c0Pos;
			}
			else
			{
				if (c0Len <= c0Pos)
					continue label2;
				key = c0Pos;
			}
			do
			{
				for (;;)
				{
					char c2 = chars[c0Pos];
					
					chars[c0Pos] = (char)(c2 ^ (char)(key % 5 != 0 ? key % 5 != 1 ? key % 5 != 2 ? key % 5 != 3 ? 61 : 47 : 53 : 69 : 40));
					key++;
					if (c0Len != 0)
						break;
					c0Pos = c0Len;
				}
				c0Pos = key;
			} while (c0Len > c0Pos);
			break;
		} while (true);
		flabels[2] = new String(chars).intern();
		label3:
		do
		{
			chars = "G)QxT\\-{JJ".toCharArray();
			c0Len = chars.length;
			c0Pos = 0;
			if (c0Len <= 1)
			{
				key = c0Pos;
			}
			else
			{
				if (c0Len <= c0Pos)
					continue label3;
				key = c0Pos;
			}
			do
			{
				for (;;)
				{
					char c3 = chars[c0Pos];
					
					chars[c0Pos] = (char)(c3 ^ (char)(key % 5 != 0 ? key % 5 != 1 ? key % 5 != 2 ? key % 5 != 3 ? 61 : 47 : 53 : 69 : 40));
					key++;
					if (c0Len != 0)
						break;
					c0Pos = c0Len;
				}
				c0Pos = key;
			} while (c0Len > c0Pos);
			break;
		} while (true);
		flabels[3] = new String(chars).intern();
		label4:
		do
		{
			chars = "G)QxT\\-{JJ".toCharArray();
			c0Len = chars.length;
			c0Pos = 0;
			if (c0Len <= 1)
			{
				key = c0Pos;
			}
			else
			{
				if (c0Len <= c0Pos)
					continue label4;
				key = c0Pos;
			}
			do
			{
				for (;;)
				{
					char c4 = chars[c0Pos];
					
					chars[c0Pos] = (char)(c4 ^ (char)(key % 5 != 0 ? key % 5 != 1 ? key % 5 != 2 ? key % 5 != 3 ? 61 : 47 : 53 : 69 : 40));
					key++;
					if (c0Len != 0)
						break;
					c0Pos = c0Len;
				}
				c0Pos = key;
			} while (c0Len > c0Pos);
			break;
		} while (true);
		flabels[4] = new String(chars).intern();
		label5:
		do
		{
			chars = "F BxT\\-{JJ".toCharArray();
			c0Len = chars.length;
			c0Pos = 0;
			if (c0Len <= 1)
			{
				key = c0Pos;
			}
			else
			{
				if (c0Len <= c0Pos)
					continue label5;
				key = c0Pos;
			}
			do
			{
				for (;;)
				{
					char c5 = chars[c0Pos];
					
					chars[c0Pos] = (char)(c5 ^ (char)(key % 5 != 0 ? key % 5 != 1 ? key % 5 != 2 ? key % 5 != 3 ? 61 : 47 : 53 : 69 : 40));
					key++;
					if (c0Len != 0)
						break;
					c0Pos = c0Len;
				}
				c0Pos = key;
			} while (c0Len > c0Pos);
			break;
		} while (true);
		flabels[5] = new String(chars).intern();
		label6:
		do
		{
			chars = "F BxT\\-zCY".toCharArray();
			c0Len = chars.length;
			c0Pos = 0;
			if (c0Len <= 1)
			{
				key = c0Pos;
			}
			else
			{
				if (c0Len <= c0Pos)
					continue label6;
				key = c0Pos;
			}
			do
			{
				for (;;)
				{
					char c6 = chars[c0Pos];
					
					chars[c0Pos] = (char)(c6 ^ (char)(key % 5 != 0 ? key % 5 != 1 ? key % 5 != 2 ? key % 5 != 3 ? 61 : 47 : 53 : 69 : 40));
					key++;
					if (c0Len != 0)
						break;
					c0Pos = c0Len;
				}
				c0Pos = key;
			} while (c0Len > c0Pos);
			break;
		} while (true);
		flabels[6] = new String(chars).intern();
		label7:
		do
		{
			chars = "G)QxT\\-{JJ".toCharArray();
			c0Len = chars.length;
			c0Pos = 0;
			if (c0Len <= 1)
			{
				key = c0Pos;
			}
			else
			{
				if (c0Len <= c0Pos)
					continue label7;
				key = c0Pos;
			}
			do
			{
				for (;;)
				{
					char c7 = chars[c0Pos];
					
					chars[c0Pos] = (char)(c7 ^ (char)(key % 5 != 0 ? key % 5 != 1 ? key % 5 != 2 ? key % 5 != 3 ? 61 : 47 : 53 : 69 : 40));
					key++;
					if (c0Len != 0)
						break;
					c0Pos = c0Len;
				}
				c0Pos = key;
			} while (c0Len > c0Pos);
			break;
		} while (true);
		flabels[7] = new String(chars).intern();
		label8:
		do
		{
			chars = "F BxT\\-{JJ".toCharArray();
			c0Len = chars.length;
			c0Pos = 0;
			if (c0Len <= 1)
			{
				key = c0Pos;
			}
			else
			{
				if (c0Len <= c0Pos)
					continue label8;
				key = c0Pos;
			}
			do
			{
				for (;;)
				{
					char c8 = chars[c0Pos];
					
					chars[c0Pos] = (char)(c8 ^ (char)(key % 5 != 0 ? key % 5 != 1 ? key % 5 != 2 ? key % 5 != 3 ? 61 : 47 : 53 : 69 : 40));
					key++;
					if (c0Len != 0)
						break;
					c0Pos = c0Len;
				}
				c0Pos = key;
			} while (c0Len > c0Pos);
			break;
		} while (true);
		flabels[8] = new String(chars).intern();
		label9:
		do
		{
			// This two-character literal goes through the same transform, using key values 0 and
			// 1.
			chars = "\b>".toCharArray();
			c0Len = chars.length;
			c0Pos = 0;
			if (c0Len <= 1)
			{
				key = c0Pos;
			}
			else
			{
				if (c0Len <= c0Pos)
					continue label9;
				key = c0Pos;
			}
			do
			{
				for (;;)
				{
					char c9 = chars[c0Pos];
					
					chars[c0Pos] = (char)(c9 ^ (char)(key % 5 != 0 ? key % 5 != 1 ? key % 5 != 2 ? key % 5 != 3 ? 61 : 47 : 53 : 69 : 40));
					key++;
					if (c0Len != 0)
						break;
					c0Pos = c0Len;
				}
				c0Pos = key;
			} while (c0Len > c0Pos);
			break;
		} while (true);
		flabels[9] = new String(chars).intern();
		label10:
		do
		{
			chars = "F BxT\\-zCY".toCharArray();
			c0Len = chars.length;
			c0Pos = 0;
			if (c0Len <= 1)
			{
				key = c0Pos;
			}
			else
			{
				if (c0Len <= c0Pos)
					continue label10;
				key = c0Pos;
			}
			do
			{
				for (;;)
				{
					char c10 = chars[c0Pos];
					
					// The operands of XOR are swapped here, which gives the same result as in the
					// other blocks.
					chars[c0Pos] = (char)((char)(key % 5 != 0 ? key % 5 != 1 ? key % 5 != 2 ? key % 5 != 3 ? 61 : 47 : 53 : 69 : 40) ^ c10);
					key++;
					if (c0Len != 0)
						break;
					c0Pos = c0Len;
				}
				c0Pos = key;
			} while (c0Len > c0Pos);
			break;
		} while (true);
		flabels[10] = new String(chars).intern();
		label11:
		do
		{
			chars = "F BxT\\-{JJ".toCharArray();
			c0Len = chars.length;
			c0Pos = 0;
			if (c0Len <= 1)
			{
				key = c0Pos;
			}
			else
			{
				if (c0Len <= c0Pos)
					continue label11;
				key = c0Pos;
			}
			do
			{
				for (;;)
				{
					char c11 = chars[c0Pos];
					
					chars[c0Pos] = (char)((char)(key % 5 != 0 ? key % 5 != 1 ? key % 5 != 2 ? key % 5 != 3 ? 61 : 47 : 53 : 69 : 40) ^ c11);
					key++;
					if (c0Len != 0)
						break;
					c0Pos = c0Len;
				}
				c0Pos = key;
			} while (c0Len > c0Pos);
			break;
		} while (true);
		flabels[11] = new String(chars).intern();
		label12:
		do
		{
			chars = "G)QxT\\-{JJ".toCharArray();
			c0Len = chars.length;
			c0Pos = 0;
			if (c0Len <= 1)
			{
				key = c0Pos;
			}
			else
			{
				if (c0Len <= c0Pos)
					continue label12;
				key = c0Pos;
			}
			do
			{
				for (;;)
				{
					char c12 = chars[c0Pos];
					
					chars[c0Pos] = (char)(c12 ^ (char)(key % 5 != 0 ? key % 5 != 1 ? key % 5 != 2 ? key % 5 != 3 ? 61 : 47 : 53 : 69 : 40));
					key++;
					if (c0Len != 0)
						break;
					c0Pos = c0Len;
				}
				c0Pos = key;
			} while (c0Len > c0Pos);
			break;
		} while (true);
		flabels[12] = new String(chars).intern();
		// The shared array is published to the static field only after all thirteen entries are
		// filled.
		fieldLabels = flabels;
		// Passes CmpKeys.KeyConstants to the inherited setKey once at class load, as
		// CRLAnnContent's static block also does.
		setKey(CmpKeys.KeyConstants);
	}
	
}
