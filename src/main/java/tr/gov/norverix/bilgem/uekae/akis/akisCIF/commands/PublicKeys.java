package tr.gov.norverix.bilgem.uekae.akis.akisCIF.commands;

/**
 * Card-authentication public keys (X.509 SubjectPublicKeyInfo) that CommandsV11 uses to open
 * secure messaging. The card maker's keys are not part of this code: empty, so secure messaging
 * cannot be opened on these versions.
 */
public class PublicKeys {
    public static byte[] RSAPubKey1024_Akis12 = {};
    public static byte[] RSAPubKey1024_Akis121 = {};
    public static byte[] RSAPubKey1024_Akis122 = {};
    public static byte[] RSAPubKey1024_Akis13 = {};
}
