package tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures;

/**
 * P2 values of GET DATA. Not final: a command set may move one (CommandsV14 sets atr). The tags
 * shared with PUT DATA match CommandsV20's PutDataParameters.
 */
public class GetDataModes {
    public static byte cardType = 0x01;
    public static byte copyright = 0x02;
    public static byte system = 0x03;
    public static byte atr = 0x04;
    public static byte chip = 0x05;
    public static byte cardLabel = 0x06;
    public static byte romCheckSum = 0x07;
    public static byte memory = 0x08;
    public static byte userInfo = 0x09;
    public static byte versionInfo = 0x0A;
    public static byte serialNumber = 0x0B;
    public static byte company = 0x0D;
    public static byte applicationUnit = 0x0E;
    public static byte cardSerialNumber = 0x0F;
    public static byte currentDate = 0x10;
    public static byte atrOptionalBytes = 0x11;
    public static byte oaoaPublicKey = 0x12;
    public static byte gemKeySeeds = 0x13;
}
