/*
 * Holds the TSTInfo version number as an ASN.1 INTEGER, with v1 naming the value 1. print writes
 * it on one line as name = value at the given indent.
 */
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

/**
 * version INTEGER { v1(1) } (TSTInfo)
 */
public class TSTInfo_version extends Asn1Integer {
    private static final long serialVersionUID = 55L;

    static {
        setKey(KeyHolder.key);
    }

    public static final int v1 = 1;

    public TSTInfo_version() {
        super();
    }

    public TSTInfo_version(long value) {
        super(value);
    }

    @Override
    public void print(PrintStream out, String name, int level) {
        indent(out, level);
        out.println(name + " = " + toString());
    }
}
