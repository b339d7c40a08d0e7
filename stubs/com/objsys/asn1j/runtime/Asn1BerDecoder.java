// Stand-in for the ASN.1 runtime (com.objsys.asn1j.runtime): a decoder that makes a value from a buffer.
package com.objsys.asn1j.runtime;

import java.io.IOException;

public interface Asn1BerDecoder {
    Asn1Type decode(Asn1BerDecodeBuffer buf, boolean explicit, int implicitLength) throws Asn1Exception, IOException;
}
