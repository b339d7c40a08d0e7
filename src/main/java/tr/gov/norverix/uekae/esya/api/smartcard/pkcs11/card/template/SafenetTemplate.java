/*
 * Ties the SAFENET card type to SafenetOps and keeps a class-wide list of ATR hashes, filled by
 * addATR and returned as an array by getATRHashes.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.template;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.CardType;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops.IPKCS11Ops;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops.SafenetOps;

public class SafenetTemplate extends CardTemplate
{
  /**
   * Static and shared by every instance; duplicates are kept as added.
   */
  private static List<String> atrHashes = new ArrayList<>();

  public static void addATR(String str) {
    atrHashes.add(str);
  }

  public SafenetTemplate()
  {
    super(CardType.SAFENET);
  }

  @Override
  public String[] getATRHashes() {
    String[] s = {};
    return atrHashes.toArray(s);
  }

  @Override
  public IPKCS11Ops getPKCS11Ops()
  {
    // SafenetOps is built on the first call and reused afterwards.
    if (mIslem == null)
    {
      mIslem = new SafenetOps();
    }

    return mIslem;
  }
}
