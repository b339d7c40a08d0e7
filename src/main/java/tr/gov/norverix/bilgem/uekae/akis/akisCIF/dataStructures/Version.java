/*
 * Maps each card version constant to its integer code and looks constants up by that code.
 */
package tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures;

public enum Version 
{
	V10_UEKAE(0x1012),
	//UEKAE_INF
	V11_UEKAE_INF(0x1112),
	V12_UEKAE_INF(0x1212),
	V12_UEKAE_NXP(0x1213),
	V121_UEKAE_INF(0x1252),
	V121_UEKAE_NXP(0x1253),
	V122_UEKAE_INF(0x1292),
	V122_UEKAE_NXP(0x1293),

	//UEKAE_UKIS
	V12_UEKAE_UKiS(0x1221),
	V121_UEKAE_UKiS(0x1261),
	V121_UEKAE_UKIS_HHNEC(0x1264),
	V122_UEKAE_UKiS_HHNEC(0x12A4),
	V122_UEKAE_UKiS_SMIC(0x12A5),
	V121_UEKAE_UKiS_SMIC(0x12A1),

	V13_UEKAE_INF(0x1312),
	V14_UEKAE_INF(0x1412),
	V14_UEKAE_NXP(0x1413),
	V2_UEKAE_INF(0x2012),
	V2_UEKAE_NXP(0x2013),
	V21_UEKAE_INF(0x2112),
	V21_UEKAE_NXP(0x2113),
	V22_UEKAE_INF(0x2212),
	V22_UEKAE_NXP(0x2213),
	V22_UEKAE_UKIS_HHNEC( 0x2224),
	V22_UEKAE_UKIS_SMIC( 0x2225);
	

	/**
	 * Codes are distinct across the listed constants, so a lookup matches at most one.
	 */
	protected int mValue;
	
	private Version(int value) 
	{
		mValue = value;
	}

	public int getValue() {
		return mValue;
	}
	
	/**
	 * Linear scan over all constants; a code with no constant returns null, so callers must check
	 * the result.
	 */
	public static Version getVersion(int value)
	{
		for (Version v : Version.values())
		{
			if (v.getValue() == value)
				return v;
		}
		return null;
	}
}
