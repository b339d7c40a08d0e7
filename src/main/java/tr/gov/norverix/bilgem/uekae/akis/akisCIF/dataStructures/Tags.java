/*
 * Named one-byte tag values used when building and reading card data objects. Several names share
 * a value: KeyHeader and AsymmPubKey are 0xA0, ObjLen and MaxPinLen 0x80, MinPinLen, PinObj and N
 * 0x81, PinVal and E 0x82, and AsymmPriKey and KMac 0x90. The surrounding structure, not the
 * value, tells them apart.
 */
package tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures;

public class Tags
{
	/**
	 * Values are ints; those of 0x80 and above turn negative when cast to byte, so compare a byte
	 * against (byte)Tags.X rather than the int.
	 */
	public static final int HeaderList = 0x4D;
	public static final int KeyHeader = 0xA0;
	public static final int ObjLen = 0x80;
	public static final int ObjName = 0x84;
	public static final int MaxTryCount = 0x9A;
	public static final int RemTryCount = 0x9B;
	public static final int MaxUsageCount = 0x9C;
	public static final int RemUsageCount = 0x9D;
	public static final int NonRepFlag = 0x9E;
	public static final int Access = 0xA1;
	public static final int SymDesKey = 0xA2;
	public static final int BerTLVInfo = 0xA5;
	public static final int AsymmPubKey = 0xA0;
	public static final int Info = 0x85;	
	public static final int MaxPinLen = 0x80;
	public static final int MinPinLen = 0x81;
	public static final int PinObj = 0x81;
	public static final int PinVal = 0x82;
	public static final int CHA = 0x4C;
	public static final int CHR = 0x20;
	public static final int AsymmPriKey = 0x90;
	public static final int SymmKey = 0x8A;
	public static final int KMac = 0x90;
	public static final int KEnc = 0x91;
	public static final int E = 0x82;
	public static final int N = 0x81;
	public static final int RSAPriKey = 0x48;
	public static final int RSAPubKey = 0x49;
	public static final int P = 0x92;
	public static final int Q = 0x93;
	public static final int DP = 0x95;
	public static final int DQ = 0x96;
	public static final int QInv = 0x94;
	public static final int RSA = 0x7F;
	public static final int CHTag = 0x5F;
	public static final int Pin = 0x41;
	public static final int Pen = 0xC0;
	public static final int Key = 0xBF;
    public static final int ContactAccess = 0xCB;
    public static final int ContactlessAccess = 0xCC;

}
