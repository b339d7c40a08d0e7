package gnu.crypto.wrapper;

// Key wrap algorithm: wraps and unwraps key bytes under a key-encryption key.
public interface Wrapper {

    byte[] wrap(byte[] data, int offset, int length, byte[] kek) throws Exception;

    byte[] unwrap(byte[] data, int offset, int length, byte[] kek) throws Exception;
}
