package gnu.crypto.util;

// Holder of the static flags that the vendored classes read as Util.d, BaseCipher.b and RSA.c (absent from GNU Crypto 2.0.1).
public final class Flags {
    public static boolean d;
    public static boolean b;
    public static int c;
}
