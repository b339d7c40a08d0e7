/*
 * Names the supported card vendors and maps each one to its PKCS#11 module path and to its card
 * template.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.template.AcsTemplate;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.template.CardTemplate;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.template.GemPlusTemplate;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.template.SafenetTemplate;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.template.TKartTemplate;

/**
 * Card vendor. The path of its PKCS#11 module is the setting {@code pkcs11.library.<NAME>} (system property).
 */
public enum CardType
{
    ACS, GEMPLUS, SAFENET, TKART;

    public static final String LIBRARY_SETTING = "pkcs11.library.";

    public String getLibName()
    {
        // Reads a system property: for example, GEMPLUS reads pkcs11.library.GEMPLUS. The result
        // is null when that property is not set.
        return System.getProperty(LIBRARY_SETTING + name());
    }

    public CardTemplate getCardTemplate()
    {
        // Returns a new template on every call. TKART falls to the default branch.
        switch (this)
        {
            case ACS: return new AcsTemplate();
            case GEMPLUS: return new GemPlusTemplate();
            case SAFENET: return new SafenetTemplate();
            default: return new TKartTemplate();
        }
    }
}
