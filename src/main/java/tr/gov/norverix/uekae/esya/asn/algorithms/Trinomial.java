/*
 * An ASN.1 INTEGER type whose decode and encode are exactly those of Asn1Integer. Only print
 * differs: it writes the value after the caller's field name and a label built once at class load.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.IOException;
import java.io.PrintStream;

public class Trinomial extends Asn1Integer
{

    public Trinomial()
    {
    }

    public Trinomial(long l)
    {
        super(l);
    }

    public void decode(Asn1BerDecodeBuffer asn1BerDecodeBuffer, boolean flag, int i)
        throws Asn1Exception, IOException
    {
        super.decode(asn1BerDecodeBuffer, flag, i);
    }

    public int encode(Asn1BerEncodeBuffer asn1BerEncodeBuffer, boolean flag)
        throws Asn1Exception
    {
        return super.encode(asn1BerEncodeBuffer, flag);
    }

    /**
     * Writes one line indented to level i, made of the name s, then printLabel, then the integer's
     * toString text.
     */
    public void print(PrintStream printstream, String s, int i)
    {
        indent(printstream, i);
        printstream.println(s + printLabel + toString());
    }

    private static final long serialVersionUID = 55L;
    private static final String printLabel;

    static 
    {
        // the label is stored XOR-masked with a five-value cycling key
        char ach[] = "".toCharArray();
        for(int i = 0; i < ach.length; i++)
        {
            int j = i % 5;
            // i % 5 picks the key: 0 gives 75, 1 gives 19, 2 gives 49, 3 gives 8 and 4 gives 93.
            ach[i] = (char) (ach[i] ^ (j != 0 ? j != 1 ? j != 2 ? j != 3 ? 93 : 8 : 49 : 19 : 75));
        }

        printLabel = (new String(ach)).intern();
    }
    static
    {
        setKey(Keys.RUNTIME_KEY);
    }
}
