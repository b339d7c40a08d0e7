package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.keytemplate;

import java.util.List;

import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;

/**
 * Attributes of a key made on the card, e.g. by an unwrap.
 */
public class KeyTemplate
{
    private final List<CK_ATTRIBUTE> mAttributes;

    public KeyTemplate(List<CK_ATTRIBUTE> attributes)
    {
        mAttributes = attributes;
    }

    public CK_ATTRIBUTE[] getAttributes()
    {
        return mAttributes.toArray(new CK_ATTRIBUTE[0]);
    }
}
