/*
 * Supplies default forms of the PKCS#11 steps SmartCard delegates. Object search and login go
 * through the JDK wrapper. PIN and token initialisation look the function up by name in the module
 * file and call it through JNA. Vendor classes implement this interface and may override any
 * default. The JNA calls reach the module only through its library path, not through the wrapper
 * instance.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops;

import java.util.ArrayList;
import java.util.List;

import com.sun.jna.Function;
import com.sun.jna.NativeLibrary;
import com.sun.jna.NativeLong;

import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;
import sun.security.pkcs11.wrapper.PKCS11;
import sun.security.pkcs11.wrapper.PKCS11Exception;

/**
 * PKCS#11 operations whose form may differ by card vendor. Functions the JDK's wrapper lacks
 * (C_SetPIN, C_InitPIN, C_InitToken) are called in the same module through JNA.
 */
public interface IPKCS11Ops
{
    default long[] findObjects(PKCS11 pkcs11, long session, CK_ATTRIBUTE[] template) throws PKCS11Exception
    {
        List<Long> found = new ArrayList<Long>();
        pkcs11.C_FindObjectsInit(session, template);
        try {
            long[] part;
            // Handles are fetched 16 at a time until an empty batch comes back. C_FindObjectsFinal
            // in the finally ends the search even if a fetch throws, since a session allows only
            // one active search and the next C_FindObjectsInit would otherwise be refused.
            while ((part = pkcs11.C_FindObjects(session, 16)).length > 0)
                for (long handle : part)
                    found.add(handle);
        } finally {
            pkcs11.C_FindObjectsFinal(session);
        }
        long[] result = new long[found.size()];
        for (int i = 0; i < result.length; i++)
            result[i] = found.get(i);
        return result;
    }

    default void login(PKCS11 pkcs11, long session, long userType, String pin) throws PKCS11Exception
    {
        pkcs11.C_Login(session, userType, pin.toCharArray());
    }

    default void setPIN(String library, long session, byte[] oldPin, byte[] newPin) throws PKCS11Exception
    {
        // Each CK_ULONG argument is wrapped in NativeLong so it matches the platform's C long
        // width.
        call(library, "C_SetPIN", new NativeLong(session), oldPin, new NativeLong(oldPin.length), newPin, new NativeLong(newPin.length));
    }

    default void initPIN(String library, long session, byte[] pin) throws PKCS11Exception
    {
        call(library, "C_InitPIN", new NativeLong(session), pin, new NativeLong(pin.length));
    }

    default void initToken(String library, long slot, byte[] soPin, String label) throws PKCS11Exception
    {
        // PKCS#11 token labels are exactly 32 bytes, blank-padded and not null-terminated. For
        // example, "Card1" gives 5 bytes then 27 spaces, and a label longer than 32 bytes is cut
        // off.
        byte[] paddedLabel = new byte[32];
        byte[] labelBytes = label.getBytes();
        for (int i = 0; i < paddedLabel.length; i++)
            paddedLabel[i] = i < labelBytes.length ? labelBytes[i] : (byte) ' ';
        call(library, "C_InitToken", new NativeLong(slot), soPin, new NativeLong(soPin.length), paddedLabel);
    }

    private static void call(String library, String function, Object... args) throws PKCS11Exception
    {
        Function f = NativeLibrary.getInstance(library).getFunction(function);
        long rv = ((NativeLong) f.invoke(NativeLong.class, args)).longValue();
        // Any return value other than CKR_OK, which is 0, becomes a PKCS11Exception carrying that
        // code.
        if (rv != 0)
            throw new PKCS11Exception(rv, null);
    }
}
