/*
 * Gives an int array content-based equality and hash so it can serve as a map key. The array is
 * held as given, so changing it afterwards breaks lookups.
 */
package gnu.crypto.sig.ecdsa.ecmath.curve;

import java.util.Arrays;

// Hash key of an object identifier.
public class OidKey {

    final int[] oid;

    public OidKey(int[] oid) {
        this.oid = oid;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof OidKey && Arrays.equals(oid, ((OidKey) o).oid);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(oid);
    }
}
