// Stand-in for the ASN.1 runtime (com.objsys.asn1j.runtime): DER input, read as BER.
package com.objsys.asn1j.runtime;

public class Asn1DerDecodeBuffer extends Asn1BerDecodeBuffer {
    public Asn1DerDecodeBuffer(byte[] data) { super(data); }
}
