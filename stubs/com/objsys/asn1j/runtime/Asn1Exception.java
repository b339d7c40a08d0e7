// Stand-in for the ASN.1 runtime (com.objsys.asn1j.runtime): base of its exceptions, unchecked.
package com.objsys.asn1j.runtime;

public class Asn1Exception extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public Asn1Exception() { super(); }

    public Asn1Exception(String message) { super(message); }


    static String at(Asn1BerDecodeBuffer buf, String what) {
        return buf == null ? what : what + " (at byte " + buf.getByteCount() + ")";
    }
}
