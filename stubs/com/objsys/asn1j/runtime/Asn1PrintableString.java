// Stand-in for the ASN.1 runtime (com.objsys.asn1j.runtime): PrintableString (tag 19).
package com.objsys.asn1j.runtime;

import java.nio.charset.Charset;

public class Asn1PrintableString extends Asn1CharString {
    private static final long serialVersionUID = 1L;

    public Asn1PrintableString() { this(null); }

    public Asn1PrintableString(String value) { super(19, Charset.forName("ISO-8859-1"), value); }
}
