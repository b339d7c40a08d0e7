/*
 * Holds the protocol version number as an ASN.1 INTEGER, with named values 1 and 2 for the two
 * defined versions. print writes it on one indented line as the given prefix, a fixed label and
 * the number.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

public class PKIHeader_pvno extends Asn1Integer
{

    public static final int cmp1999 = 1;
    public static final int cmp2000 = 2;

    public PKIHeader_pvno()
    {
    }

    public PKIHeader_pvno(long l)
    {
        super(l);
    }

    /**
     * Prints a single line with no closing brace, because the value has no children.
     */
    public void print(PrintStream stream, String s, int i)
    {
        indent(stream, i);
        stream.println(s + pvnoLabel + toString());
    }

    private static final long serialVersionUID = 55L;
    private static final String pvnoLabel;

    /**
     * Builds the label by walking its characters from last to first and XORing each with a key
     * picked by index mod 5. It then calls setKey.
     */
    static 
    {
        char chars[] = "[hL".toCharArray();
        for(int i = chars.length; --i >= 0;)
        {
            char c = chars[i];
            switch(i % 5)
            {
            case 0: // '\0'
                c = (char)(c ^ 0x7b);
                break;

            case 1: // '\001'
                c ^= 0x55;
                break;

            case 2: // '\002'
                c ^= 0x6c;
                break;

            case 3: // '\003'
                c ^= 0x2f;
                break;

            default:
                c ^= 0x42;
                break;
            }
            chars[i] = c;
        }

        pvnoLabel = (new String(chars)).intern();
        setKey(AsnKey.KEY);
    }
}
