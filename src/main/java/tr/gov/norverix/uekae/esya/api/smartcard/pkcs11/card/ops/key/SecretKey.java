/*
 * Builds the PKCS#11 attribute list for a persistent token secret key, leaving the key type and
 * generation mechanism to subclasses.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops.key;

import static sun.security.pkcs11.wrapper.PKCS11Constants.*;

import java.util.ArrayList;
import java.util.List;

import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;

/**
 * A symmetric key to be made on a card: generated (length only) or imported (key bytes).
 */
public abstract class SecretKey
{
    protected String label;
    protected int keyLength;
    protected byte[] keyBytes;

    public SecretKey()
    {
    }

    public String getLabel()
    {
        return label;
    }

    public abstract long getKeyType();

    public abstract long getGenerationMechanism();

    public List<CK_ATTRIBUTE> getCreationTemplate()
    {
        List<CK_ATTRIBUTE> template = new ArrayList<CK_ATTRIBUTE>();
        template.add(new CK_ATTRIBUTE(CKA_CLASS, CKO_SECRET_KEY));
        template.add(new CK_ATTRIBUTE(CKA_KEY_TYPE, getKeyType()));
        template.add(new CK_ATTRIBUTE(CKA_TOKEN, true));
        // label must be set before this is called, or toCharArray throws NullPointerException.
        template.add(new CK_ATTRIBUTE(CKA_LABEL, label.toCharArray()));
        // Key bytes make this an import template with CKA_VALUE. Without them, CKA_VALUE_LEN asks
        // the token for a key of that many bytes, so keyLength 32 gives CKA_VALUE_LEN 32.
        if (keyBytes != null)
            template.add(new CK_ATTRIBUTE(CKA_VALUE, keyBytes));
        else
            template.add(new CK_ATTRIBUTE(CKA_VALUE_LEN, (long) keyLength));
        return template;
    }
}
