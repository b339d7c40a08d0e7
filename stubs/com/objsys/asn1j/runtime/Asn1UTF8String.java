// Stand-in for the ASN.1 runtime (com.objsys.asn1j.runtime): UTF8String (tag 12).
package com.objsys.asn1j.runtime;

import java.nio.charset.Charset;

public class Asn1UTF8String extends Asn1CharString {
    private static final long serialVersionUID = 1L;

    public Asn1UTF8String() { this(null); }

    public Asn1UTF8String(String value) { super(12, Charset.forName("UTF-8"), value); }
}
