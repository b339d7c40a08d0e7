// Stand-in for the ASN.1 runtime (com.objsys.asn1j.runtime): DER output; the value types already encode canonically.
package com.objsys.asn1j.runtime;

public class Asn1DerEncodeBuffer extends Asn1BerEncodeBuffer {
    public Asn1DerEncodeBuffer() { super(); }

}
