/*
 * Per-card-type base for PKCS#11 smart-card support. A concrete subclass supplies the card's
 * operations object and its ATR hashes, and this class builds default attribute templates for
 * creating RSA key objects. Each template method returns a new mutable list on every call, so a
 * caller or an overriding subclass can add or replace attributes before using it.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.template;

import static sun.security.pkcs11.wrapper.PKCS11Constants.*;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.CardType;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops.IPKCS11Ops;

/**
 * Vendor specifics of a card type: its PKCS#11 operations and the templates of the objects made on it.
 */
public abstract class CardTemplate
{
    protected IPKCS11Ops mIslem;
    private final CardType mCardType;

    public CardTemplate(CardType cardType)
    {
        mCardType = cardType;
    }

    public abstract IPKCS11Ops getPKCS11Ops();

    public abstract String[] getATRHashes();

    /**
     * Template for an RSA private key kept on the token (CKA_TOKEN) that can be used only after
     * login (CKA_PRIVATE). signable and decryptable set CKA_SIGN and CKA_DECRYPT directly. A null
     * label throws NullPointerException at toCharArray.
     */
    public List<CK_ATTRIBUTE> getRSAPrivateKeyCreateTemplate(String label, boolean signable, boolean decryptable)
    {
        List<CK_ATTRIBUTE> template = new ArrayList<CK_ATTRIBUTE>();
        template.add(new CK_ATTRIBUTE(CKA_CLASS, CKO_PRIVATE_KEY));
        template.add(new CK_ATTRIBUTE(CKA_KEY_TYPE, CKK_RSA));
        template.add(new CK_ATTRIBUTE(CKA_TOKEN, true));
        template.add(new CK_ATTRIBUTE(CKA_PRIVATE, true));
        template.add(new CK_ATTRIBUTE(CKA_LABEL, label.toCharArray()));
        template.add(new CK_ATTRIBUTE(CKA_SIGN, signable));
        template.add(new CK_ATTRIBUTE(CKA_DECRYPT, decryptable));
        return template;
    }

    /**
     * The public half is also stored on the token, but with CKA_PRIVATE false so it can be read
     * without login. keySize is in bits and goes into CKA_MODULUS_BITS as a long, for example
     * 2048.
     */
    public List<CK_ATTRIBUTE> getRSAPublicKeyCreateTemplate(String label, int keySize, BigInteger publicExponent,
                                                            boolean encrypt, boolean verify)
    {
        List<CK_ATTRIBUTE> template = new ArrayList<CK_ATTRIBUTE>();
        template.add(new CK_ATTRIBUTE(CKA_CLASS, CKO_PUBLIC_KEY));
        template.add(new CK_ATTRIBUTE(CKA_KEY_TYPE, CKK_RSA));
        template.add(new CK_ATTRIBUTE(CKA_TOKEN, true));
        template.add(new CK_ATTRIBUTE(CKA_PRIVATE, false));
        template.add(new CK_ATTRIBUTE(CKA_LABEL, label.toCharArray()));
        template.add(new CK_ATTRIBUTE(CKA_MODULUS_BITS, (long) keySize));
        template.add(new CK_ATTRIBUTE(CKA_PUBLIC_EXPONENT, publicExponent));
        template.add(new CK_ATTRIBUTE(CKA_ENCRYPT, encrypt));
        template.add(new CK_ATTRIBUTE(CKA_VERIFY, verify));
        return template;
    }
}
