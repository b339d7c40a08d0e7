// Stand-in for the ASN.1 runtime (com.objsys.asn1j.runtime): UniversalString (tag 28).
package com.objsys.asn1j.runtime;

import java.nio.charset.Charset;

public class Asn1UniversalString extends Asn1CharString {
    private static final long serialVersionUID = 1L;

    public Asn1UniversalString() { this(null); }

    public Asn1UniversalString(String value) { super(28, Charset.forName("UTF-32BE"), value); }
}
