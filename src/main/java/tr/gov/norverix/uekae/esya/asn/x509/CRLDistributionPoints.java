/*
 * Holds the non-empty list of DistributionPoint values of the CRL distribution points extension
 * and converts it to and from a BER SEQUENCE OF. decode gathers elements until the content length
 * runs out and then requires at least one. encode requires at least one before writing, and writes
 * in reverse so the output keeps array order.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.LinkedList;

/**
 * CRLDistributionPoints ::= SEQUENCE SIZE (1..MAX) OF DistributionPoint
 */
public class CRLDistributionPoints extends Asn1Type
{
    private static final long serialVersionUID = 55L;

    static {
        setKey(KeyHolder.KEY);
    }

    /**
     * Public and set directly; null after the no-argument constructor.
     */
    public DistributionPoint[] elements;

    public CRLDistributionPoints() {
        elements = null;
    }

    public CRLDistributionPoints(int n) {
        elements = new DistributionPoint[n];
    }

    public CRLDistributionPoints(DistributionPoint[] elements) {
        this.elements = elements;
    }

    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLength)
        throws Asn1Exception, IOException
    {
        // Takes the SEQUENCE tag when explicit is set; otherwise implicitLength is the content
        // length the caller already read.
        int len = explicit ? matchTag(_b, Asn1Tag.SEQUENCE) : implicitLength;
        Asn1BerDecodeContext ctx = new Asn1BerDecodeContext(_b, len);
        LinkedList<DistributionPoint> list = new LinkedList<DistributionPoint>();
        while (!ctx.expired()) {
            DistributionPoint e = new DistributionPoint();
            // Each DistributionPoint is decoded with its own tag.
            e.decode(_b, true, 0);
            list.add(e);
        }
        elements = list.toArray(new DistributionPoint[list.size()]);
        // The size is checked only once all elements are read, so an empty SEQUENCE fails here
        // with length 0.
        if (elements.length < 1)
            throw new Asn1ConsVioException("elements.length", elements.length);
        if (explicit && len == -9999) matchTag(_b, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception
    {
        if (elements.length < 1)
            throw new Asn1ConsVioException("elements.length", elements.length);
        int len = 0;
        // The buffer grows toward the front, so the points are written from the last one back.
        for (int i = elements.length - 1; i >= 0; i--)
            len += elements[i].encode(_b, true);
        if (explicit) len += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        return len;
    }

    public boolean equals(Object o) {
        // Two lists are equal only with equal points in the same order.
        return o instanceof CRLDistributionPoints && Arrays.equals(elements, ((CRLDistributionPoints) o).elements);
    }

    public int hashCode() {
        // Kept consistent with equals by hashing the same elements in order.
        return Arrays.hashCode(elements);
    }

    public int getLength() {
        return elements.length;
    }

    public void print(PrintStream _ps, String name, int level)
    {
        // Prints each point as name[i] at the caller's level, and nothing when the list is null.
        if (elements != null)
            for (int i = 0; i < elements.length; i++)
                elements[i].print(_ps, name + "[" + i + "]", level);
    }
}
