/*
 * Card template for the ACS card type. ATR hashes registered through the static addATR go into one
 * list shared by every instance, and getATRHashes exposes that list. getPKCS11Ops supplies an
 * AcsOps instance. The RSA key templates take the base class lists and append ACS-specific
 * attributes.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.template;

import static sun.security.pkcs11.wrapper.PKCS11Constants.CKA_SENSITIVE;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKA_SIGN_RECOVER;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKA_UNWRAP;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKA_VERIFY_RECOVER;
import static sun.security.pkcs11.wrapper.PKCS11Constants.CKA_WRAP;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.CardType;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops.AcsOps;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops.IPKCS11Ops;

public class AcsTemplate extends CardTemplate
{
    /**
     * Static, so a hash added once applies to every AcsTemplate. addATR appends without checking,
     * so duplicates are kept in order.
     */
    private static List<String> atrHashes = new ArrayList<String>();

    public AcsTemplate()
    {
        super(CardType.ACS);
    }

    public static void addATR(String aHash)
    {
        atrHashes.add(aHash);
    }

    @Override
    public String[] getATRHashes()
    {
        // Returns a new array each call, so changes to it do not reach the list. If nothing was
        // added, the array is empty.
        return atrHashes.toArray(new String[0]);
    }

    /**
     * Creates AcsOps on the first call and stores it in the inherited mIslem, so later calls
     * return the same instance.
     */
    @Override
    public IPKCS11Ops getPKCS11Ops()
    {
        if (mIslem == null)
            mIslem = new AcsOps();
        return mIslem;
    }

    /**
     * Appends to the base list, so the base class must return a mutable list. CKA_UNWRAP and
     * CKA_SENSITIVE are always true, while CKA_SIGN_RECOVER follows aXsignable.
     */
    @Override
    public List<CK_ATTRIBUTE> getRSAPrivateKeyCreateTemplate(String aXlabel, boolean aXsignable, boolean aXdecryptable) {
        List<CK_ATTRIBUTE> creationTemplate = super.getRSAPrivateKeyCreateTemplate(aXlabel, aXsignable, aXdecryptable);
        creationTemplate.add(new CK_ATTRIBUTE(CKA_UNWRAP, true));
        creationTemplate.add(new CK_ATTRIBUTE(CKA_SENSITIVE, true));
        creationTemplate.add(new CK_ATTRIBUTE(CKA_SIGN_RECOVER, aXsignable));
        return creationTemplate;
    }

    /**
     * CKA_WRAP is always true. CKA_VERIFY_RECOVER is taken from aXencrypt, not from aXverify.
     */
    @Override
    public List<CK_ATTRIBUTE> getRSAPublicKeyCreateTemplate(String aXlabel, int aXkeySize, BigInteger aXpublicExponent, boolean aXencrypt, boolean aXverify) {
        List<CK_ATTRIBUTE> creationTemplate = super.getRSAPublicKeyCreateTemplate(aXlabel, aXkeySize, aXpublicExponent, aXencrypt, aXverify);
        creationTemplate.add(new CK_ATTRIBUTE(CKA_WRAP, true));
        creationTemplate.add(new CK_ATTRIBUTE(CKA_VERIFY_RECOVER, aXencrypt));
        return creationTemplate;
    }

}
