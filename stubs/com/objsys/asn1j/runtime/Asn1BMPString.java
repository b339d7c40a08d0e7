// Stand-in for the ASN.1 runtime (com.objsys.asn1j.runtime): BMPString (tag 30).
package com.objsys.asn1j.runtime;

import java.nio.charset.Charset;

public class Asn1BMPString extends Asn1CharString {
    private static final long serialVersionUID = 1L;

    public Asn1BMPString() { this(null); }

    public Asn1BMPString(String value) { super(30, Charset.forName("UTF-16BE"), value); }
}
