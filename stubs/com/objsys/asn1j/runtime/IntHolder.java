// Stand-in for the ASN.1 runtime (com.objsys.asn1j.runtime): a mutable int.
package com.objsys.asn1j.runtime;

public class IntHolder {
    public int value;

    public IntHolder() { }

}
