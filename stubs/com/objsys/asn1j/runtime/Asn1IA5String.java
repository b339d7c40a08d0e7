// Stand-in for the ASN.1 runtime (com.objsys.asn1j.runtime): IA5String (tag 22).
package com.objsys.asn1j.runtime;

import java.nio.charset.Charset;

public class Asn1IA5String extends Asn1CharString {
    private static final long serialVersionUID = 1L;

    public Asn1IA5String() { this(null); }

    public Asn1IA5String(String value) { super(22, Charset.forName("ISO-8859-1"), value); }
}
