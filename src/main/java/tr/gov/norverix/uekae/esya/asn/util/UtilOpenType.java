/*
 * Turns ASN.1 values into open types by DER-encoding them, tag included, into a new buffer and
 * copying the bytes out; the wrapper overload takes the inner object from getObject and follows
 * the same path.
 */
package tr.gov.norverix.uekae.esya.asn.util;

import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1Type;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

/**
 * Wraps a value as an open type (ANY) holding its DER encoding.
 */
public class UtilOpenType
{
    public static Asn1OpenType toOpenType(Asn1Type value) throws Asn1Exception
    {
        Asn1DerEncodeBuffer buf = new Asn1DerEncodeBuffer();
        value.encode(buf, true);
        return new Asn1OpenType(buf.getMsgCopy());
    }

    public static Asn1OpenType toOpenType(BaseASNWrapper<?> value) throws Asn1Exception
    {
        return toOpenType(value.getObject());
    }
}
