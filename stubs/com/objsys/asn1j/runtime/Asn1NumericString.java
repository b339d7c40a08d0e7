// Stand-in for the ASN.1 runtime (com.objsys.asn1j.runtime): NumericString (tag 18).
package com.objsys.asn1j.runtime;

import java.nio.charset.Charset;

public class Asn1NumericString extends Asn1CharString {
    private static final long serialVersionUID = 1L;

    public Asn1NumericString() { this(null); }

    public Asn1NumericString(String value) { super(18, Charset.forName("ISO-8859-1"), value); }
}
