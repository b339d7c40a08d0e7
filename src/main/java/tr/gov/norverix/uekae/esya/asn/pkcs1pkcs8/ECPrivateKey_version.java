/*
 * Models an ASN.1 INTEGER that may hold only ecPrivkeyVer1 (1). It inherits BER reading and
 * writing from Asn1Integer and adds a value check around both. decode reads first and checks
 * afterwards, while encode checks before anything is written. The message texts used by the checks
 * and by print come from a static table built when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs1pkcs8;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.IOException;
import java.io.PrintStream;

public class ECPrivateKey_version
	extends Asn1Integer
{

	private static final long serialVersionUID = 55L;
	
	/**
	 * int constant for ecPrivkeyVer1
	 */
	public static final int ecPrivkeyVer1 = 1;

    // Constructors

    public ECPrivateKey_version() {
    	super();
	    
    }

    /**
     * The value is stored without any check, so an out-of-range number is accepted here and
     * rejected only when encode is called.
     */
    public ECPrivateKey_version(long value) {
    	super(value);
	    
    }

	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit,
			int len) throws Asn1Exception, IOException {

        // The superclass decode must run first because it fills value; the check then rejects
        // anything but 1 with Asn1ConsVioException, for example a decoded 0 or 2. The catch passes
        // any Asn1Exception on unchanged.
        try { super.decode(buffer, explicit, len);

            // Check assignment
            if (!(value == ecPrivkeyVer1))
                throw new Asn1ConsVioException(errorMessages[1], value);

        } catch (Asn1Exception asn_exp) {
            throw asn_exp;
        }

	}

	@Override
	public int encode(Asn1BerEncodeBuffer buffer,
			   boolean explicit) throws Asn1Exception {

        int _bytes_;

        // The check runs before super.encode, so a value other than 1 throws before any byte
        // reaches the buffer.
        try { 
            // Check assignment
            if (!(value == ecPrivkeyVer1))
                throw new Asn1ConsVioException(errorMessages[0], value);

        } catch (Asn1Exception asn_exp) {
            throw asn_exp;
        }

            _bytes_ = 0;
            // The count returned by the superclass includes the INTEGER tag and length only when
            // explicit is true.
            _bytes_ += super.encode(buffer, explicit);

	    return (_bytes_);	}

	@Override
	public void print(PrintStream out,
			   String msg,
			   int level) {
        indent(out, level);
        // Writes the indentation first, then msg, the label at errorMessages[2] and the value text
        // on one line.
        out.println(msg + errorMessages[2] + this.toString());
        
	}

    /**
     * Indexes used in this class: 0 for encode failures, 1 for decode failures and 2 for the print
     * label.
     */
    private static final String[] errorMessages;
    
    static{
        // Each entry is built by XOR-ing every character with one of five values, chosen by the
        // character's position mod 5; for example, position 7 gives 7 % 5 = 2 and so value 56.
        // Each pass of the do-while handles one character.
        String[] msgTable = new String[3];
        
        char[] chars0 = "".toCharArray();
        int length0 = chars0.length;
        int index0 = 0;
        if(length0>index0){
            do{
                int keyIndex = index0;
                while(true){
                    char ch = chars0[index0];
                    int mod = keyIndex % 5;
                    chars0[index0] = (char)(ch ^ ((mod==0) ? 8 : ((mod==1) ? 96 : ((mod==2) ? 56 : ((mod==3) ? 127 : 62)))));
                    keyIndex++;
                    if(length0!=0){
                        break;
                    }
                    index0 = length0;
                }
                index0 = keyIndex;
            }while(length0>index0);
        }
        msgTable[0] = new String(chars0).intern();
        
        char[] chars1 = "".toCharArray();
        int length1 = chars1.length;
        int index1 = 0;
        if(length1>index1){
            do{
                int keyIndex = index1;
                while(true){
                    char ch = chars1[index1];
                    int mod = keyIndex % 5;
                    chars1[index1] = (char)(ch ^ ((mod==0) ? 8 : ((mod==1) ? 96 : ((mod==2) ? 56 : ((mod==3) ? 127 : 62)))));
                    keyIndex++;
                    if(length1!=0){
                        break;
                    }
                    index1 = length1;
                }
                index1 = keyIndex;
            }while(length1>index1);
        }
        msgTable[1] = new String(chars1).intern();
        
        char[] chars2 = "".toCharArray();
        int length2 = chars2.length;
        int index2 = 0;
        if(length2>index2){
            do{
                int keyIndex = index2;
                while(true){
                    char ch = chars2[index2];
                    int mod = keyIndex % 5;
                    chars2[index2] = (char)(((mod==0) ? 8 : ((mod==1) ? 96 : ((mod==2) ? 56 : ((mod==3) ? 127 : 62)))) ^ ch);
                    keyIndex++;
                    if(length2!=0){
                        break;
                    }
                    index2 = length2;
                }
                index2 = keyIndex;
            }while(length2>index2);
        }
        msgTable[2] = new String(chars2).intern();
        
        errorMessages = msgTable;
        // Called only after errorMessages has been assigned, as the last step of class loading.
        setKey(KeyConstants.KEY);
         
    } 
    
}
