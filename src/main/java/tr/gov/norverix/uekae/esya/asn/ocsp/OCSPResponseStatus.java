/*
 * Restricts an ENUMERATED value to six status codes: 0 to 3, 5 and 6, with 4 left unassigned. The
 * constructor is protected, so outside callers get instances through valueOf or successful, which
 * hand out one shared object per code. encode revalidates the value through valueOf before
 * writing. toString and print show the code by name.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Enumerated;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidEnumException;

import java.io.PrintStream;

public class OCSPResponseStatus extends Asn1Enumerated {
    private static final long serialVersionUID = 55L;
    public static final int _SUCCESSFUL = 0;
    public static final int _MALFORMEDREQUEST = 1;
    public static final int _INTERNALERROR = 2;
    public static final int _TRYLATER = 3;
    public static final int _SIGREQUIRED = 5;
    public static final int _UNAUTHORIZED = 6;

    static {
        setKey(OcspEmptyKey.key);
    }

    /**
     * Shared instances: every valueOf call for the same code, decoding included, returns the same
     * object.
     */
    protected static final OCSPResponseStatus _successful = new OCSPResponseStatus(_SUCCESSFUL);
    protected static final OCSPResponseStatus _malformedRequest = new OCSPResponseStatus(_MALFORMEDREQUEST);
    protected static final OCSPResponseStatus _internalError = new OCSPResponseStatus(_INTERNALERROR);
    protected static final OCSPResponseStatus _tryLater = new OCSPResponseStatus(_TRYLATER);
    protected static final OCSPResponseStatus _sigRequired = new OCSPResponseStatus(_SIGREQUIRED);
    protected static final OCSPResponseStatus _unauthorized = new OCSPResponseStatus(_UNAUTHORIZED);

    protected OCSPResponseStatus(int value) {
        super(value);
    }

    public static OCSPResponseStatus successful() {
        return _successful;
    }

    /**
     * Maps a code to its shared instance. 4, 7 or a negative code throws Asn1InvalidEnumException.
     */
    public static OCSPResponseStatus valueOf(int value) throws Asn1InvalidEnumException {
        switch (value) {
        case _SUCCESSFUL:
            return _successful;
        case _MALFORMEDREQUEST:
            return _malformedRequest;
        case _INTERNALERROR:
            return _internalError;
        case _TRYLATER:
            return _tryLater;
        case _SIGREQUIRED:
            return _sigRequired;
        case _UNAUTHORIZED:
            return _unauthorized;
        default:
            throw new Asn1InvalidEnumException(value);
        }
    }

    public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
        // The result is discarded; the call only throws when value is outside the six codes, so
        // such a value is never written.
        valueOf(value);
        return super.encode(_b, explicit);
    }

    /**
     * A code without a constant prints as UNDEFINED instead of failing, so print works on any
     * value.
     */
    public String toString() {
        switch (value) {
        case _SUCCESSFUL:
            return "successful";
        case _MALFORMEDREQUEST:
            return "malformedRequest";
        case _INTERNALERROR:
            return "internalError";
        case _TRYLATER:
            return "tryLater";
        case _SIGREQUIRED:
            return "sigRequired";
        case _UNAUTHORIZED:
            return "unauthorized";
        default:
            return "UNDEFINED";
        }
    }

    public void print(PrintStream ps, String name, int level) {
        indent(ps, level);
        ps.println(name + " = " + toString());
    }
}
