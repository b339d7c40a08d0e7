package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

public class ECPVer extends Asn1Integer {
    // Text printed between the variable name and the value
    private static final String NAME_SEPARATOR;

    static {
        char[] chars = "\u001d\u0002r".toCharArray();
        int length = chars.length;
        for (int i = 0; length > i; ++i) {
            int keyIndex = i % 5;
            chars[i] = (char) (chars[i] ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 4 : 28 : 82 : 63 : 61));
        }
        NAME_SEPARATOR = new String(chars).intern();
        setKey(RuntimeKey.key);
    }

	private static final long serialVersionUID = 55L;


    public static final int ecpVer1 = 1;

	
	public ECPVer() {
		super();
	}
	
	public ECPVer(long value) {
		super(value);
	}
	
	@Override
	public void print(PrintStream stream, String name, int indentLevel) {
		indent (stream, indentLevel);
		stream.println(name + NAME_SEPARATOR + toString());
	}
}
