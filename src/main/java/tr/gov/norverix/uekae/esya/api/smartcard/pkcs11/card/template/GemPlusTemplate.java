/*
 * Describes one card type to the PKCS#11 layer. It reports ATR hash strings from a shared static
 * list, builds one ops object on first request, and adds extra PKCS#11 attributes to the parent's
 * RSA key-creation lists.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.template;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.CardType;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops.GemPlusOps;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops.IPKCS11Ops;

public class GemPlusTemplate extends CardTemplate {

	/**
	 * Static, so every instance shares it. Three entries are added when the class loads, and
	 * addATR appends more at run time.
	 */
	private static List<String> atrs = new ArrayList<String>();
	
	static {
		atrs.add("".intern());
		atrs.add("".intern());
		atrs.add("".intern());
	}
	
	public GemPlusTemplate() {
		super(CardType.GEMPLUS);		
	}
	
	/**
	 * No null or duplicate check, so adding the same ATR twice yields two equal array entries.
	 */
	public static void addATR(String atr) {
		atrs.add(atr);
	}

	@Override
	public String[] getATRHashes() {
		return atrs.toArray(new String[0]);
	}
	
	@Override
	public IPKCS11Ops getPKCS11Ops() {
		// Builds the ops object on first call only; later calls return that same inherited
		// instance.
		if (mIslem == null)
			mIslem = new GemPlusOps();
		return mIslem;
	}
	

	/* (non-Javadoc)
	 * @see tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.template.CardTemplate#getRSAPrivateKeyCreateTemplate(java.lang.String, boolean, boolean)
	 */
	@Override
	public List<CK_ATTRIBUTE> getRSAPrivateKeyCreateTemplate(String aLabel,
			boolean aEncrypt, boolean aDecrypt) {
		// The parent's attributes come first and these three are appended after them.
		List<CK_ATTRIBUTE> ret = super.getRSAPrivateKeyCreateTemplate(aLabel,
				aEncrypt, aDecrypt);
		// CKA_UNWRAP
		ret.add(new CK_ATTRIBUTE(263L, true) );
		// CKA_SENSITIVE
		ret.add(new CK_ATTRIBUTE(259L, true) );
		// CKA_SIGN_RECOVER
		ret.add(new CK_ATTRIBUTE(265L, aEncrypt) );
		
		return ret;
	}
	
	/* (non-Javadoc)
	 * @see tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.template.CardTemplate#getRSAPublicKeyCreateTemplate(java.lang.String, int, java.math.BigInteger, boolean, boolean)
	 */
	@Override
	public List<CK_ATTRIBUTE> getRSAPublicKeyCreateTemplate(String aLabel,
			int aKeySize, BigInteger aPublicExponent, boolean aEncrypt, boolean aWrap) 
	{
		// The appended wrap attribute is true whatever aWrap is, while aEncrypt also sets
		// verify-recover.
		List<CK_ATTRIBUTE> ret = super.getRSAPublicKeyCreateTemplate(aLabel, aKeySize, aPublicExponent, aEncrypt, aWrap);
		// CKA_WRAP
		ret.add(new CK_ATTRIBUTE(262L, true));
		// CKA_VERIFY_RECOVER
		ret.add(new CK_ATTRIBUTE(267L, aEncrypt));		
		
		return ret;
	}

}
