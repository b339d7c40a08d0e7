/*
 * Collects directory attributes in memory and then creates one new directory entry that carries
 * them all, through a JNDI connection inherited from DirectoryBase. Callers first add attributes
 * with addAttribute or _kontrolluAttributeEkle, which gather them into the shared mAttrs set, and
 * then call write with the entry name. write turns each naming failure into a message via
 * _hataBildir and returns false.
 */
package tr.gov.norverix.uekae.esya.api.infra.directory;

import javax.naming.NameAlreadyBoundException;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.InvalidAttributeValueException;
import javax.naming.directory.InvalidAttributesException;
import javax.naming.directory.SchemaViolationException;

import tr.gov.norverix.uekae.esya.api.common.bundle.GenelDil;

public class AddEntry extends DirectoryBase {
	/**
	 * Pending attributes for the next write. A successful write replaces them with an empty set,
	 * while a failed one leaves them in place.
	 */
	protected Attributes					mAttrs		= null;
	private static final String[] decodedStrings;
	static {
		decodedStrings = new String[] {
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode("") };
	}

	/**
	 * Gizlenmiş bir metni, 5 karakterlik sabit bir anahtarla XOR'layarak çözer.
	 */
	private static String decode(String aEncoded) {
		char[] chars = aEncoded.toCharArray();
		int length = chars.length;
		int index = 0;
		// The length check before the do-while makes empty input come back unchanged.
		if (length > index) do {
			int k = index % 5;
			// Each char is XORed with one of five values chosen by index mod 5, so decoding a
			// result again restores the input.
			chars[index] = (char) (chars[index] ^ (k == 0 ? 44 : k == 1 ? 80 : k == 2 ? 82 : k == 3 ? 20 : 113));
			index++;
		} while (length > index);
		return new String(chars).intern();
	}

	public AddEntry(DirectoryInfo aInfo) {
		super(aInfo);
		// The true flag makes ID lookups ignore case, so "CN" and "cn" name the same attribute.
		mAttrs = new BasicAttributes(true); // Ignore case
	}

	/**
	 * Adds only when no attribute with that ID exists yet. Otherwise it leaves the attribute
	 * untouched and still reports true.
	 */
	protected boolean _kontrolluAttributeEkle(String aID, Object aValue) {
		Attribute nTestAttribute;

		nTestAttribute = mAttrs.get(aID);
		if (nTestAttribute == null)
			return addAttribute(aID, aValue);
		else
			return true;
	}


	/**
	 * Attribute ekler. Mesela: c=TR, ou= bizim aile ... de (c,ou) anahtar
	 * (attribute) ve (TR, bizim aile) değer. Eğer ayni attribute daha önce
	 * eklendiyse, değerine ekler. aAttributeAdi String ise aAttributeDegeri
	 * String ya da byte[] olabilir; aAttributeAdi String[] ise aAttributeDegeri
	 * Object[] olmalı ve uzunlukları eşit olmalıdır, o[0]<->v[0], ... anlamında.
	 */
	public boolean addAttribute(Object aAttributeAdi, Object aAttributeDegeri) {
		Attribute nAttribute;

		if (((aAttributeAdi instanceof String) && (aAttributeDegeri instanceof String))
				|| ((aAttributeAdi instanceof String) && (aAttributeDegeri instanceof byte[]))) {
			nAttribute = mAttrs.get((String) aAttributeAdi);
			if (nAttribute != null) {

				// Attribute.add returns false when the value is already present, so a duplicate
				// value makes the result false.
				return nAttribute.add(aAttributeDegeri);
			} else {
				mAttrs.put(normalizeAttrName((String) aAttributeAdi), aAttributeDegeri);
				return true;
			}
		} else {
			if ((aAttributeAdi instanceof String[]) && (aAttributeDegeri instanceof Object[])) {
				String[] anAttributeAdi = (String[]) aAttributeAdi;
				// Mismatched lengths reject the whole call before any pair is added.
				if (anAttributeAdi.length != ((Object[]) aAttributeDegeri).length)
					return false;
				for (int i = 0; i < anAttributeAdi.length; i++) {
					// Stops at the first failing pair, but pairs already added stay; for example,
					// pairs 0 and 1 remain if pair 2 fails.
					if (!addAttribute(anAttributeAdi[i], ((Object[]) aAttributeDegeri)[i]))
						return false;
				}
				return true;
			} else
				return true;
		}
	}

	/**
	 * Bir önceki işlemlerde eklenmiş attribute'leri aAD'deki isimle tek
	 * seferde ekler. Tek seferde 'create new' yapıyoruz.
	 */
	public boolean write(String aAD) {
		try {
			// Creates the entry and all collected attributes in a single call.
			mConnection.createSubcontext(aAD, mAttrs);
		}catch (NameAlreadyBoundException e) {
			_hataBildir(e, GenelDil.EKLERKEN_AYNI_TKA);
			return false;
		} catch (InvalidAttributesException e) {
			_hataBildir(e, GenelDil.EKLERKEN_EKSIK_ATTRIBUTE);
			return false;
		}catch (SchemaViolationException e) {
			_hataBildir(e, GenelDil.SCHEMA_HATASI);
			return false;
		}catch (InvalidAttributeValueException e) {
			_hataBildir(e, GenelDil.ATTRIBUTEA_VERILMEK_ISTENEN_DEGER_HATALI);
			return false;
		}catch (NameNotFoundException e) {
			_hataBildir(e, GenelDil.EKLENECEK_NOKTA_BULUNAMADI);
			return false;
		} catch (NamingException e) {
			_hataBildir(e, GenelDil.EKLERKEN_BILINMEYEN_HATA);
			return false;
		}catch (NullPointerException e) {
			_hataBildir(e, GenelDil.LDAPA_BAGLANTI_BULUNAMADI);
			return false;
		}
		// Clearing the set here keeps one entry's attributes out of the next entry.
		mAttrs = new BasicAttributes(true);
		return true;
	}

	public static void main(String[] args) {
		DirectoryInfo dirInfo = new SampleInterface();
		AddEntry ae = new AddEntry(dirInfo);
		// Pairs s1[i] with s2[i] as attribute name and value, then writes one entry.
		String[] s1 = { decodedStrings[5],decodedStrings[3],decodedStrings[0]};
		String[] s2 = { decodedStrings[4],
				"", decodedStrings[2] };

		ae.addAttribute(s1, s2);
		ae.write(decodedStrings[1]);
	}
}
