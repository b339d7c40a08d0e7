/*
 * Represents a BIT STRING of failure flags, where each named constant is the bit position of one
 * failure reason. Every constructor ends with trimZeroBits set, so trailing zero bits are dropped
 * when the value is encoded.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1ValueParseException;

import java.util.BitSet;

public class PKIFailureInfo extends Asn1BitString
{

    /**
     * These are bit positions, not masks. They run from 0 to 26, so setting duplicateCertReq
     * touches the fourth byte, since 26 / 8 = 3.
     */
    public static final int addInfoNotAvailable = 17;
    public static final int badAlg = 0;
    public static final int badCertId = 4;
    public static final int badCertTemplate = 19;
    public static final int badDataFormat = 5;
    public static final int badMessageCheck = 1;
    public static final int badPOP = 9;
    public static final int badRecipientNonce = 13;
    public static final int badRequest = 2;
    public static final int badSenderNonce = 18;
    public static final int badTime = 3;
    public static final int certConfirmed = 11;
    public static final int certRevoked = 10;
    public static final int duplicateCertReq = 26;
    public static final int incorrectData = 7;
    public static final int missingTimeStamp = 8;
    public static final int notAuthorized = 23;
    public static final int signerNotTrusted = 20;
    public static final int systemFailure = 25;
    public static final int systemUnavail = 24;
    public static final int timeNotAvailable = 14;
    public static final int transactionIdInUse = 21;
    public static final int unacceptedExtension = 16;
    public static final int unacceptedPolicy = 15;
    public static final int unsupportedVersion = 22;
    public static final int wrongAuthority = 6;
    public static final int wrongIntegrity = 12;

    /**
     * Four bytes give 32 bits, enough for every position up to 26.
     */
    public PKIFailureInfo()
    {
        value = new byte[4];
        trimZeroBits = true;
    }

    public PKIFailureInfo(int i, byte bytes[])
    {
        super(i, bytes);
        trimZeroBits = true;
    }

    public PKIFailureInfo(String s)
        throws Asn1ValueParseException
    {
        super(s);
        trimZeroBits = true;
    }

    public PKIFailureInfo(BitSet bitset)
    {
        super(bitset);
        trimZeroBits = true;
    }

    /**
     * Takes the bit count from the array size, so 3 bytes give 24 bits. It goes through the
     * two-argument constructor, which also sets trimZeroBits.
     */
    public PKIFailureInfo(byte bytes[])
    {
        this(bytes.length * 8, bytes);
    }

    public PKIFailureInfo(boolean bits[])
    {
        super(bits);
        trimZeroBits = true;
    }

    private static final long serialVersionUID = 55L;

    static 
    {
        setKey(AsnKey.KEY);
    }
}
