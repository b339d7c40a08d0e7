// Stand-in for the ASN.1 runtime (com.objsys.asn1j.runtime): TeletexString, read as ISO-8859-1 (tag 20).
package com.objsys.asn1j.runtime;

import java.nio.charset.Charset;

public class Asn1T61String extends Asn1CharString {
    private static final long serialVersionUID = 1L;

    public Asn1T61String() { this(null); }

    public Asn1T61String(String value) { super(20, Charset.forName("ISO-8859-1"), value); }
}
