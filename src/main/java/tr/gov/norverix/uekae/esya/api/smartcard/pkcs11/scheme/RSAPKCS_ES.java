/*
 * Encryption scheme for PKCS#1 v1.5 RSA on a PKCS#11 token: getMechanism returns a CKM_RSA_PKCS
 * mechanism with no parameter, so the token applies the padding. init does nothing, and finalize
 * and getResult return their input unchanged.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme;

import sun.security.pkcs11.wrapper.CK_MECHANISM;
import sun.security.pkcs11.wrapper.PKCS11Constants;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;

public class RSAPKCS_ES implements IEncryptionScheme {


    @Override
    public void init(boolean encrypting)
    {
        //requires no intialization
    }

    @Override
    public byte[] finalize(byte[] buffer)
    {
        return buffer;
    }

    @Override
    public CK_MECHANISM getMechanism()
    {
        final CK_MECHANISM mechanism = new CK_MECHANISM(0L);
        mechanism.mechanism = PKCS11Constants.CKM_RSA_PKCS;

        return mechanism;
    }


    @Override
    public byte[] getResult(byte[] encrypted) throws SmartCardException {
        return encrypted;
    }
}
