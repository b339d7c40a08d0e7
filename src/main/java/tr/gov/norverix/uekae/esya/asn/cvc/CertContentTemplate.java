/*
 * Maps one ASN.1 structure of seven application-tagged elements to and from BER, keeping each
 * element in a public field. decode reads the outer constructed tag 78 when explicit is true. It
 * then requires five elements in a fixed order, accepts two six-byte elements after them if
 * present, and rejects a known tag found out of place. encode writes the same elements backward
 * into the encode buffer and wraps them in tag 78, while print dumps the populated fields. The
 * static initializer builds the decodedStrings table that supplies every exception and print
 * label, and both decode and encode read SelfDescCVC.flag once at entry.
 */
package tr.gov.norverix.uekae.esya.asn.cvc;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

/**
 * decode resets every field before reading, so values set beforehand are lost; encode reads the
 * fields as they stand and needs five of them to be non-null.
 */
public class CertContentTemplate extends Asn1Type
{
    private static final long serialVersionUID = 55L;
	/**
	 * Message and label texts filled once by the static initializer: decode uses entries 0 to 7,
	 * encode uses 8 to 15 and print uses 16 to 23, and each entry is used at exactly one place.
	 */
	private static final String[] decodedStrings;

    /**
     * Outer tag of the whole structure, with application class (64), constructed form (32) and
     * number 78; decode matches it and encode adds it only when explicit is true.
     */
    public static final Asn1Tag TAG;

    /**
     * Must hold exactly one byte, and both decode and encode reject any other length with
     * Asn1ConsVioException. It is written under application tag 41, primitive, in place of the
     * octet-string tag.
     */
    public Asn1OctetString cpi;

    /**
     * Required element under application tag 2, primitive; no content length limit is checked for
     * it.
     */
    public Asn1OctetString car;

    /**
     * Required nested structure, decoded and encoded with explicit set to true so that it handles
     * its own tag (application, constructed, 73).
     */
    public ElcPuK puk;

    /**
     * Required element under application tag 32, primitive; any content length is accepted.
     */
    public Asn1OctetString chr;

    /**
     * Required nested structure carrying its own tag (application, constructed, 76); it is the
     * last of the five required elements in decode order and the first one checked for null in
     * encode.
     */
    public Chat chat;

    /**
     * Optional, with null meaning absent. When present it must be exactly six bytes under
     * application tag 37, and it precedes cxd in the encoding.
     */
    public Asn1OctetString ced;

    /**
     * Optional, with null meaning absent. When present it must be exactly six bytes under
     * application tag 36, and it is the final element.
     */
    public Asn1OctetString cxd;


    /**
     * Leaves every field null, the same state decode starts from; such an instance cannot be
     * encoded until the five required fields are set.
     */
    public CertContentTemplate()
    {
        init();
    }

    /**
     * Sets the five required elements and leaves ced and cxd null, so encode omits both optional
     * elements; the objects are stored by reference.
     */
    public CertContentTemplate(
            Asn1OctetString cpi,
            Asn1OctetString car,
            ElcPuK puk,
            Asn1OctetString chr,
            Chat chat)
    {
        this.cpi = cpi;
        this.car = car;
        this.puk = puk;
        this.chr  = chr;
        this.chat  = chat;
    }

    /**
     * Sets all seven elements. Passing null for ced or cxd omits that optional element, while a
     * non-null value of any length other than six makes encode throw.
     */
    public CertContentTemplate(Asn1OctetString cpi,
            Asn1OctetString car,
            ElcPuK puk,
            Asn1OctetString chr,
            Chat chat,
            Asn1OctetString ced,
            Asn1OctetString cxd)
    {
        this.cpi = cpi;
        this.car = car;
        this.puk = puk;
        this.chr  = chr;
        this.chat  = chat;		
        this.ced  = ced;
        this.cxd  = cxd;			
    }

    /**
     * Wraps each byte array in a new Asn1OctetString and leaves ced and cxd null. Length rules,
     * such as one byte for cpi, are not checked here but only when encoding.
     */
    public CertContentTemplate(
            byte [] cpiBytes,
            byte [] carBytes,
            ElcPuK puk,
            byte [] chrBytes,
            Chat chat )
    {
        cpi = new Asn1OctetString(cpiBytes);
        car = new Asn1OctetString(carBytes);
        this.puk = puk;
        chr  = new Asn1OctetString(chrBytes);
        this.chat  = chat;
    }

    /**
     * Same as the five-array form, plus both optional arrays wrapped, so both optional elements
     * are present in the encoding and must be six bytes long each.
     */
    public CertContentTemplate(
            byte [] cpiBytes,
            byte [] carBytes,
            ElcPuK puk,
            byte [] chrBytes,
            Chat chat,
            byte [] cedBytes,
            byte [] cxdBytes)
    {
        cpi = new Asn1OctetString(cpiBytes);
        car = new Asn1OctetString(carBytes);
        this.puk = puk;
        chr  = new Asn1OctetString(chrBytes);
        this.chat  = chat;
        ced  = new Asn1OctetString(cedBytes);
        cxd  = new Asn1OctetString(cxdBytes);		
    }

    /**
     * Runs once when the class loads: it fills the 24-entry label table, then builds TAG, then
     * calls setKey, in that order.
     */
    static
    {
        // each string is unmasked by XOR with a five-character repeating key
        String strings[] = new String[24];
        
        // The same unmasking block repeats for each of the 24 entries; each copy differs only in
        // its source literal and the table slot it fills.
        char chars0[] =  "".toCharArray();
        int length0 = chars0.length;
        int index0 = 0;
        // The do-while body reads element 0 before testing, so this length check keeps an empty
        // array from throwing ArrayIndexOutOfBoundsException.
        if(length0 > 0)
            do
            {
                char ch = chars0[index0];
                char key;
                // The key character cycles with the position: positions 0, 5 and 10 use the case-0
                // key, and position 7, for example, takes the case-2 key because 7 % 5 is 2.
                switch(index0 % 5)
                {
                case 0: // '\0'
                    key = 'S';
                    break;

                case 1: // '\001'
                    key = 'h';
                    break;

                case 2: // '\002'
                    key = '9';
                    break;

                case 3: // '\003'
                    key = '\030';
                    break;

                default:
                    key = 'F';
                    break;
                }
                // XOR with the same key is its own inverse, so running this loop again on its
                // output gives back the source literal; the result overwrites the same char array
                // in place.
                chars0[index0] = (char)(ch ^ key);
                index0++;
            } while(length0 > index0);
        // Interning makes equal texts share one String instance from the JVM pool.
        strings[0] = (new String(chars0)).intern();
        
        char chars1[] =  "".toCharArray();
        int length1 = chars1.length;
        int index1 = 0;
        if(length1 > 0)
            do
            {
                char ch = chars1[index1];
                char key;
                switch(index1 % 5)
                {
                case 0: // '\0'
                    key = 'S';
                    break;

                case 1: // '\001'
                    key = 'h';
                    break;

                case 2: // '\002'
                    key = '9';
                    break;

                case 3: // '\003'
                    key = '\030';
                    break;

                default:
                    key = 'F';
                    break;
                }
                chars1[index1] = (char)(ch ^ key);
                index1++;
            } while(length1 > index1);
        strings[1] = (new String(chars1)).intern();
        
        char chars2[] =  "".toCharArray();
        int length2 = chars2.length;
        int index2 = 0;
        if(length2 > 0)
            do
            {
                char ch = chars2[index2];
                char key;
                switch(index2 % 5)
                {
                case 0: // '\0'
                    key = 'S';
                    break;

                case 1: // '\001'
                    key = 'h';
                    break;

                case 2: // '\002'
                    key = '9';
                    break;

                case 3: // '\003'
                    key = '\030';
                    break;

                default:
                    key = 'F';
                    break;
                }
                chars2[index2] = (char)(ch ^ key);
                index2++;
            } while(length2 > index2);
        strings[2] = (new String(chars2)).intern();
        
        char chars3[] =  "".toCharArray();
        int length3 = chars3.length;
        int index3 = 0;
        if(length3 > 0)
            do
            {
                char ch = chars3[index3];
                char key;
                switch(index3 % 5)
                {
                case 0: // '\0'
                    key = 'S';
                    break;

                case 1: // '\001'
                    key = 'h';
                    break;

                case 2: // '\002'
                    key = '9';
                    break;

                case 3: // '\003'
                    key = '\030';
                    break;

                default:
                    key = 'F';
                    break;
                }
                chars3[index3] = (char)(ch ^ key);
                index3++;
            } while(length3> index3);
        strings[3] = (new String(chars3)).intern();
        
        
        char chars4[] =  "".toCharArray();
        int length4 = chars4.length;
        int index4 = 0;
        if(length4 > 0)
            do
            {
                char ch = chars4[index4];
                char key;
                switch(index4 % 5)
                {
                case 0: // '\0'
                    key = 'S';
                    break;

                case 1: // '\001'
                    key = 'h';
                    break;

                case 2: // '\002'
                    key = '9';
                    break;

                case 3: // '\003'
                    key = '\030';
                    break;

                default:
                    key = 'F';
                    break;
                }
                chars4[index4] = (char)(ch ^ key);
                index4++;
            } while(length4 > index4);
        strings[4] = (new String(chars4)).intern();
        
        
        char chars5[] =  "".toCharArray();
        int length5 = chars5.length;
        int index5 = 0;
        if(length5 > 0)
            do
            {
                char ch = chars5[index5];
                char key;
                switch(index5 % 5)
                {
                case 0: // '\0'
                    key = 'S';
                    break;

                case 1: // '\001'
                    key = 'h';
                    break;

                case 2: // '\002'
                    key = '9';
                    break;

                case 3: // '\003'
                    key = '\030';
                    break;

                default:
                    key = 'F';
                    break;
                }
                chars5[index5] = (char)(ch ^ key);
                index5++;
            } while(length5 > index5);
        strings[5] = (new String(chars5)).intern();
        
        
        
        char chars6[] =  "".toCharArray();
        int length6 = chars6.length;
        int index6 = 0;
        if(length6 > 0)
            do
            {
                char ch = chars6[index6];
                char key;
                switch(index6 % 5)
                {
                case 0: // '\0'
                    key = 'S';
                    break;

                case 1: // '\001'
                    key = 'h';
                    break;

                case 2: // '\002'
                    key = '9';
                    break;

                case 3: // '\003'
                    key = '\030';
                    break;

                default:
                    key = 'F';
                    break;
                }
                chars6[index6] = (char)(ch ^ key);
                index6++;
            } while(length6 > index6);
        strings[6] = (new String(chars6)).intern();
        

        char chars7[] =  "".toCharArray();
        int length7 = chars7.length;
        int index7 = 0;
        if(length7 > 0)
            do
            {
                char ch = chars7[index7];
                char key;
                switch(index7 % 5)
                {
                case 0: // '\0'
                    key = 'S';
                    break;

                case 1: // '\001'
                    key = 'h';
                    break;

                case 2: // '\002'
                    key = '9';
                    break;

                case 3: // '\003'
                    key = '\030';
                    break;

                default:
                    key = 'F';
                    break;
                }
                chars7[index7] = (char)(ch ^ key);
                index7++;
            } while(length7 > index7);
        strings[7] = (new String(chars7)).intern();
        
        
        
        char chars8[] =  "".toCharArray();
        int length8 = chars8.length;
        int index8 = 0;
        if(length8 > 0)
            do
            {
                char ch = chars8[index8];
                char key;
                switch(index8 % 5)
                {
                case 0: // '\0'
                    key = 'S';
                    break;

                case 1: // '\001'
                    key = 'h';
                    break;

                case 2: // '\002'
                    key = '9';
                    break;

                case 3: // '\003'
                    key = '\030';
                    break;

                default:
                    key = 'F';
                    break;
                }
                chars8[index8] = (char)(ch ^ key);
                index8++;
            } while(length8 > index8);
        strings[8] = (new String(chars8)).intern();
        

        
        char chars9[] =  "".toCharArray();
        int length9 = chars9.length;
        int index9 = 0;
        if(length9 > 0)
            do
            {
                char ch = chars9[index9];
                char key;
                switch(index9 % 5)
                {
                case 0: // '\0'
                    key = 'S';
                    break;

                case 1: // '\001'
                    key = 'h';
                    break;

                case 2: // '\002'
                    key = '9';
                    break;

                case 3: // '\003'
                    key = '\030';
                    break;

                default:
                    key = 'F';
                    break;
                }
                chars9[index9] = (char)(ch ^ key);
                index9++;
            } while(length9 > index9);
        strings[9] = (new String(chars9)).intern();
        
        
        
        
        char chars10[] =  "".toCharArray();
        int length10 = chars10.length;
        int index10 = 0;
        if(length10 > 0)
            do
            {
                char ch = chars10[index10];
                char key;
                switch(index10 % 5)
                {
                case 0: // '\0'
                    key = 'S';
                    break;

                case 1: // '\001'
                    key = 'h';
                    break;

                case 2: // '\002'
                    key = '9';
                    break;

                case 3: // '\003'
                    key = '\030';
                    break;

                default:
                    key = 'F';
                    break;
                }
                chars10[index10] = (char)(ch ^ key);
                index10++;
            } while(length10 > index10);
        strings[10] = (new String(chars10)).intern();
        

        char chars11[] =  "".toCharArray();
        int length11 = chars11.length;
        int index11 = 0;
        if(length11 > 0)
            do
            {
                char ch = chars11[index11];
                char key;
                switch(index11 % 5)
                {
                case 0: // '\0'
                    key = 'S';
                    break;

                case 1: // '\001'
                    key = 'h';
                    break;

                case 2: // '\002'
                    key = '9';
                    break;

                case 3: // '\003'
                    key = '\030';
                    break;

                default:
                    key = 'F';
                    break;
                }
                chars11[index11] = (char)(ch ^ key);
                index11++;
            } while(length11 > index11);
        strings[11] = (new String(chars11)).intern();
        

        char chars12[] =  "".toCharArray();
        int length12 = chars12.length;
        int index12 = 0;
        if(length12 > 0)
            do
            {
                char ch = chars12[index12];
                char key;
                switch(index12 % 5)
                {
                case 0: // '\0'
                    key = 'S';
                    break;

                case 1: // '\001'
                    key = 'h';
                    break;

                case 2: // '\002'
                    key = '9';
                    break;

                case 3: // '\003'
                    key = '\030';
                    break;

                default:
                    key = 'F';
                    break;
                }
                chars12[index12] = (char)(ch ^ key);
                index12++;
            } while(length12 > index12);
        strings[12] = (new String(chars12)).intern();
        

        char chars13[] =  "".toCharArray();
        int length13 = chars13.length;
        int index13 = 0;
        if(length13 > 0)
            do
            {
                char ch = chars13[index13];
                char key;
                switch(index13 % 5)
                {
                case 0: // '\0'
                    key = 'S';
                    break;

                case 1: // '\001'
                    key = 'h';
                    break;

                case 2: // '\002'
                    key = '9';
                    break;

                case 3: // '\003'
                    key = '\030';
                    break;

                default:
                    key = 'F';
                    break;
                }
                chars13[index13] = (char)(ch ^ key);
                index13++;
            } while(length13 > index13);
        strings[13] = (new String(chars13)).intern();
        

     
        
        
        char chars14[] =  "".toCharArray();
        int length14 = chars14.length;
        int index14 = 0;
        if(length14 > 0)
            do
            {
                char ch = chars14[index14];
                char key;
                switch(index14 % 5)
                {
                case 0: // '\0'
                    key = 'S';
                    break;

                case 1: // '\001'
                    key = 'h';
                    break;

                case 2: // '\002'
                    key = '9';
                    break;

                case 3: // '\003'
                    key = '\030';
                    break;

                default:
                    key = 'F';
                    break;
                }
                chars14[index14] = (char)(ch ^ key);
                index14++;
            } while(length14 > index14);
        strings[14] = (new String(chars14)).intern();
        

        
        char chars15[] =  "".toCharArray();
        int length15 = chars15.length;
        int index15 = 0;
        if(length15 > 0)
            do
            {
                char ch = chars15[index15];
                char key;
                switch(index15 % 5)
                {
                case 0: // '\0'
                    key = 'S';
                    break;

                case 1: // '\001'
                    key = 'h';
                    break;

                case 2: // '\002'
                    key = '9';
                    break;

                case 3: // '\003'
                    key = '\030';
                    break;

                default:
                    key = 'F';
                    break;
                }
                chars15[index15] = (char)(ch ^ key);
                index15++;
            } while(length15 > index15);
        strings[15] = (new String(chars15)).intern();
        

        
        char chars16[] =  "".toCharArray();
        int length16 = chars16.length;
        int index16 = 0;
        if(length16 > 0)
            do
            {
                char ch = chars16[index16];
                char key;
                switch(index16 % 5)
                {
                case 0: // '\0'
                    key = 'S';
                    break;

                case 1: // '\001'
                    key = 'h';
                    break;

                case 2: // '\002'
                    key = '9';
                    break;

                case 3: // '\003'
                    key = '\030';
                    break;

                default:
                    key = 'F';
                    break;
                }
                chars16[index16] = (char)(ch ^ key);
                index16++;
            } while(length16 > index16);
        strings[16] = (new String(chars16)).intern();
        
        

        
        char chars17[] =  "".toCharArray();
        int length17 = chars17.length;
        int index17 = 0;
        if(length17 > 0)
            do
            {
                char ch = chars17[index17];
                char key;
                switch(index17 % 5)
                {
                case 0: // '\0'
                    key = 'S';
                    break;

                case 1: // '\001'
                    key = 'h';
                    break;

                case 2: // '\002'
                    key = '9';
                    break;

                case 3: // '\003'
                    key = '\030';
                    break;

                default:
                    key = 'F';
                    break;
                }
                chars17[index17] = (char)(ch ^ key);
                index17++;
            } while(length17 > index17);
        strings[17] = (new String(chars17)).intern();
        

 
        
        char chars18[] =  "".toCharArray();
        int length18 = chars18.length;
        int index18 = 0;
        if(length18 > 0)
            do
            {
                char ch = chars18[index18];
                char key;
                switch(index18 % 5)
                {
                case 0: // '\0'
                    key = 'S';
                    break;

                case 1: // '\001'
                    key = 'h';
                    break;

                case 2: // '\002'
                    key = '9';
                    break;

                case 3: // '\003'
                    key = '\030';
                    break;

                default:
                    key = 'F';
                    break;
                }
                chars18[index18] = (char)(ch ^ key);
                index18++;
            } while(length18 > index18);
        strings[18] = (new String(chars18)).intern();
        

        
        char chars19[] =  "".toCharArray();
        int length19 = chars19.length;
        int index19 = 0;
        if(length19 > 0)
            do
            {
                char ch = chars19[index19];
                char key;
                switch(index19 % 5)
                {
                case 0: // '\0'
                    key = 'S';
                    break;

                case 1: // '\001'
                    key = 'h';
                    break;

                case 2: // '\002'
                    key = '9';
                    break;

                case 3: // '\003'
                    key = '\030';
                    break;

                default:
                    key = 'F';
                    break;
                }
                chars19[index19] = (char)(ch ^ key);
                index19++;
            } while(length19 > index19);
        strings[19] = (new String(chars19)).intern();
        

        
        char chars20[] =  "".toCharArray();
        int length20 = chars20.length;
        int index20 = 0;
        if(length20 > 0)
            do
            {
                char ch = chars20[index20];
                char key;
                switch(index20 % 5)
                {
                case 0: // '\0'
                    key = 'S';
                    break;

                case 1: // '\001'
                    key = 'h';
                    break;

                case 2: // '\002'
                    key = '9';
                    break;

                case 3: // '\003'
                    key = '\030';
                    break;

                default:
                    key = 'F';
                    break;
                }
                chars20[index20] = (char)(ch ^ key);
                index20++;
            } while(length20 > index20);
        strings[20] = (new String(chars20)).intern();
        

        
        char chars21[] =  "".toCharArray();
        int length21 = chars21.length;
        int index21 = 0;
        if(length21 > 0)
            do
            {
                char ch = chars21[index21];
                char key;
                switch(index21 % 5)
                {
                case 0: // '\0'
                    key = 'S';
                    break;

                case 1: // '\001'
                    key = 'h';
                    break;

                case 2: // '\002'
                    key = '9';
                    break;

                case 3: // '\003'
                    key = '\030';
                    break;

                default:
                    key = 'F';
                    break;
                }
                chars21[index21] = (char)(ch ^ key);
                index21++;
            } while(length21 > index21);
        strings[21] = (new String(chars21)).intern();
        

        
        char chars22[] =  "".toCharArray();
        int length22 = chars22.length;
        int index22 = 0;
        if(length22 > 0)
            do
            {
                char ch = chars22[index22];
                char key;
                switch(index22 % 5)
                {
                case 0: // '\0'
                    key = 'S';
                    break;

                case 1: // '\001'
                    key = 'h';
                    break;

                case 2: // '\002'
                    key = '9';
                    break;

                case 3: // '\003'
                    key = '\030';
                    break;

                default:
                    key = 'F';
                    break;
                }
                chars22[index22] = (char)(ch ^ key);
                index22++;
            } while(length22 > index22);
        strings[22] = (new String(chars22)).intern();
        
        
        char chars23[] =  "".toCharArray();
        int length23 = chars23.length;
        int index23 = 0;
        if(length23 > 0)
            do
            {
                char ch = chars23[index23];
                char key;
                switch(index23 % 5)
                {
                case 0: // '\0'
                    key = 'S';
                    break;

                case 1: // '\001'
                    key = 'h';
                    break;

                case 2: // '\002'
                    key = '9';
                    break;

                case 3: // '\003'
                    key = '\030';
                    break;

                default:
                    key = 'F';
                    break;
                }
                chars23[index23] = (char)(ch ^ key);
                index23++;
            } while(length23 > index23);
        strings[23] = (new String(chars23)).intern();
        
        
        // Assigned only after all 24 slots are filled, which also satisfies the rule that a static
        // final field is set exactly once.
        decodedStrings = strings;

        TAG = new Asn1Tag(
                (short) 64,
                (short) 32,
                78);

        // Called last in the static initializer, after the table and TAG exist, and it passes
        // CvcKeys.key to setKey once per class load.
        setKey(tr.gov.norverix.uekae.esya.asn.cvc.CvcKeys.key);
    }

    /**
     * Reads tags 41, 2, 73, 32 and 76 in that order, then optionally 37 and 36. When any of the
     * first five is absent, it fails with Asn1MissingRequiredException carrying that element's
     * message entry. length is the content length when explicit is false; when explicit is true it
     * is replaced by the length read along with the outer tag.
     */
    @Override
    public void decode(Asn1BerDecodeBuffer octetString, boolean explicit, int length)
            throws Asn1Exception, IOException
    {
        // non-zero only in the obfuscator's guard paths
        int controlFlag = SelfDescCVC.flag;
        // With explicit true, the outer tag 78 must come next in the buffer; otherwise the caller
        // has already consumed it and passes the length in.
        if(explicit)
            try
        {
                length = matchTag(octetString, TAG);
        }
        catch(Asn1Exception ex)
        {
            throw ex;
        }
        // Clears all fields first, so optional values from an earlier decode on this instance
        // cannot survive when the new input lacks them.
        init();
        // The context bounds the element search to the given content length, which lets the
        // optional-element tests and expired() below tell where the structure ends.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(octetString, length);
        IntHolder holder = new IntHolder();
        // Passing true consumes the tag and leaves its content length in holder.value for the
        // octet-string read that follows.
        if(!context.matchElemTag((short) 64, (short) 0, 41, holder, true))
            throw new Asn1MissingRequiredException(octetString, decodedStrings[3]);
        // Byte count before the element, used to work out how many bytes its decode actually
        // consumed.
        int start = octetString.getByteCount();
        try
        {
            cpi = new Asn1OctetString();
            cpi.decode(octetString, false, holder.value);
            // For example, two content bytes here throw Asn1ConsVioException carrying the length
            // 2.
            if(cpi.getLength() != 1)
                throw new Asn1ConsVioException(decodedStrings[7], cpi.getLength());
        }
        catch(Asn1Exception ex)
        {
            throw ex;
        }
        int consumed = octetString.getByteCount() - start;
        try
        {
            // In this runtime -9999 marks an indefinite length, where no count can be compared.
            // Otherwise the bytes consumed must equal the declared length, so a declared length of
            // 3 with 2 bytes read throws.
            if(consumed != holder.value && holder.value != -9999)
                throw new Asn1InvalidLengthException();
        }
        catch(Asn1Exception ex)
        {
            throw ex;
        }
        // A non-zero controlFlag ends decode here, right after the first element: it increments
        // BaseASNWrapper.counter and throws the same message entry as a missing first element.
        if(controlFlag != 0)
        {
            BaseASNWrapper.counter++;
            throw new Asn1MissingRequiredException(octetString, decodedStrings[3]);
        }
        // Second required element, application tag 2; its consumed length is checked the same way
        // as the first, but its content length is not restricted.
        if(!context.matchElemTag((short) 64, (short) 0, 2, holder, true))
            throw new Asn1MissingRequiredException(octetString, decodedStrings[1]);
        start = octetString.getByteCount();
        car = new Asn1OctetString();
        car.decode(octetString, false, holder.value);
        consumed = octetString.getByteCount() - start;
        try
        {
            if(consumed != holder.value && holder.value != -9999)
                throw new Asn1InvalidLengthException();
        }
        catch(Asn1Exception ex)
        {
            throw ex;
        }
        if(controlFlag != 0)
            throw new Asn1MissingRequiredException(octetString, decodedStrings[1]);
        // Passing false leaves the constructed tag 73 in the buffer, so puk.decode, called with
        // explicit true, reads and matches it itself.
        if(!context.matchElemTag((short) 64, (short) 32, 73, holder, false))
            throw new Asn1MissingRequiredException(octetString, decodedStrings[4]);
        puk = new ElcPuK();
        // holder.value carries the element length found by the context, and the nested decode
        // checks its own tag and content against it.
        puk.decode(octetString, true, holder.value);
        if(controlFlag != 0)
            throw new Asn1MissingRequiredException(octetString, decodedStrings[4]);
        // Fourth required element, application tag 32, primitive, checked like the second.
        if(!context.matchElemTag((short) 64, (short) 0, 32, holder, true))
            throw new Asn1MissingRequiredException(octetString, decodedStrings[2]);
        start = octetString.getByteCount();
        chr  = new Asn1OctetString();
        chr .decode(octetString, false, holder.value);
        consumed = octetString.getByteCount() - start;
        try
        {
            if(consumed != holder.value && holder.value != -9999)
                throw new Asn1InvalidLengthException();
        }
        catch(Asn1Exception ex)
        {
            throw ex;
        }
        if(controlFlag != 0)
            throw new Asn1MissingRequiredException(octetString, decodedStrings[2]);
        // Same peek-only match as for puk, here for the constructed tag 76 that chat.decode
        // consumes.
        if(!context.matchElemTag((short) 64, (short) 32, 76, holder, false))
            throw new Asn1MissingRequiredException(octetString, decodedStrings[5]);
        chat  = new Chat();
        chat .decode(octetString, true, holder.value);
        if(controlFlag != 0)
            throw new Asn1MissingRequiredException(octetString, decodedStrings[5]);
        // optional effective date
        if(context.matchElemTag((short) 64, (short) 0, 37, holder, true))
        {
            // Reached only when tag 37 follows chat; if it does not, ced stays null from init and
            // the next test looks for tag 36 at the same position.
            start = octetString.getByteCount();
            ced  = new Asn1OctetString();
            ced .decode(octetString, false, holder.value);
            // Only six-byte content is accepted, so a five-byte value throws Asn1ConsVioException
            // carrying length 5.
            if(ced .getLength() != 6)
                throw new Asn1ConsVioException(decodedStrings[6], ced .getLength());
            consumed = octetString.getByteCount() - start;
            try
            {
                if(consumed != holder.value && holder.value != -9999)
                    throw new Asn1InvalidLengthException();
            }
            catch(Asn1Exception ex)
            {
                throw ex;
            }
        }
        // optional expiry date
        if(context.matchElemTag((short) 64, (short) 0, 36, holder, true))
        {
            // Tag 36 is tested only after the tag 37 test, so input with 36 before 37 reads cxd,
            // leaves 37 unread, and the order check below then rejects it.
            start = octetString.getByteCount();
            cxd  = new Asn1OctetString();
            cxd .decode(octetString, false, holder.value);
            // Same six-byte rule as for ced, reported with a separate message entry.
            if(cxd .getLength() != 6)
                throw new Asn1ConsVioException(decodedStrings[0], cxd .getLength());
            consumed = octetString.getByteCount() - start;
            try
            {
                if(consumed != holder.value && holder.value != -9999)
                    throw new Asn1InvalidLengthException();
            }
            catch(Asn1Exception ex)
            {
                throw ex;
            }
        }
        // a known element left over means the sequence was out of order
        if(!context.expired())
        {
            // Bytes remain inside the structure's length; peekTag reads the next tag without
            // consuming it.
            Asn1Tag tag = octetString.peekTag();
            // Only the seven tags this structure uses raise Asn1SeqOrderException, for example a
            // second tag 41 or a tag 37 after 36. A remaining element with any other tag is left
            // unread and raises no error.
            if(tag.equals((short) 64, (short) 0, 41) || tag.equals((short) 64, (short) 0, 2) || tag.equals((short) 64, (short) 32, 73) || tag.equals((short) 64, (short) 0, 32) || tag.equals((short) 64, (short) 32, 76) || tag.equals((short) 64, (short) 0, 37) || tag.equals((short) 64, (short) 0, 36))
                throw new Asn1SeqOrderException();
        }
        // An explicit tag with indefinite length (-9999) ends with an end-of-contents marker,
        // which is consumed here so the buffer position lands after the structure.
        if(explicit && length == -9999)
            try
            {
                matchTag(octetString, Asn1Tag.EOC);
            }
        catch(Asn1Exception ex)
        {
            throw ex;
        }
    }

    /**
     * Returns the number of bytes written. Elements go into the buffer from last to first, each
     * content before its tag and length, so the finished bytes read in decode order. i adds up
     * every element's size so the outer length can be written last.
     */
    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
    {
        int controlFlag = SelfDescCVC.flag;
        // Running total of content bytes, used for the outer length.
        int i = 0;
        try
        {
            // A null cxd is simply omitted, and a present one is checked for six bytes before
            // anything is written for it.
            if(cxd != null)
            {
                if(cxd.getLength() != 6)
                    throw new Asn1ConsVioException(decodedStrings[10], cxd.getLength());
                int cxdLength = cxd.encode(buffer, false);
                // For example, a six-byte cxd adds 6 content bytes plus a two-byte tag (number 36
                // needs the high-number tag form) and a one-byte length, 9 bytes in all.
                i += cxdLength + buffer.encodeTagAndLength((short) 64, (short) 0, 36, cxdLength);
            }
        }
        catch(Asn1Exception ex)
        {
            throw ex;
        }
        try
        {
            // Written after cxd into the buffer, and therefore before it in the output; the same
            // six-byte rule applies.
            if(ced != null)
            {
                if(ced.getLength() != 6)
                    throw new Asn1ConsVioException(decodedStrings[8], ced.getLength());
                else
                {
                    int cedLength = ced.encode(buffer, false);
                    i += cedLength + buffer.encodeTagAndLength((short) 64, (short) 0, 37, cedLength);
                }
            }
        }
        catch(Asn1Exception ex)
        {
            throw ex;
        }
        // The required elements nest so that each level writes one element and goes deeper only if
        // that element was non-null. The first null one, checked in the order chat, chr, puk, car,
        // cpi, decides which exception is thrown.
        if(chat != null)
        {
            // chat and puk write their own tags because explicit is true, so their return values
            // already include tag and length bytes.
            i += chat.encode(buffer, true);
            // A non-zero controlFlag skips the remaining elements and falls through to the final
            // missing-required throw.
            if(controlFlag == 0)
            {
                if(chr  != null)
                {
                    int chrLength = chr.encode(buffer, false);
                    i += chrLength + buffer.encodeTagAndLength((short) 64, (short) 0, 32, chrLength);
                    if(controlFlag == 0)
                    {
                        if(puk != null)
                        {
                            i += puk.encode(buffer, true);
                            if(controlFlag == 0)
                            {
                                if(car != null)
                                {
                                    int carLength = car.encode(buffer, false);
                                    i += carLength + buffer.encodeTagAndLength((short) 64, (short) 0, 2, carLength);
                                    if(controlFlag == 0)
                                    {
                                        // cpi is tested for null directly, with message entry 13,
                                        // and then for its one-byte length, before anything is
                                        // written for it.
                                        if(cpi == null)
                                            throw new Asn1MissingRequiredException(decodedStrings[13]);
                                        if(cpi.getLength() != 1)
                                            throw new Asn1ConsVioException(decodedStrings[12], cpi.getLength());
                                        int cpiLength = cpi.encode(buffer, false);
                                        i += cpiLength + buffer.encodeTagAndLength((short) 64, (short) 0, 41, cpiLength);
                                        // For example, with only the five required fields set, i
                                        // is the sum of their encoded sizes; explicit true then
                                        // adds tag 78 in its two-byte form plus the outer length
                                        // in front of them.
                                        if(controlFlag == 0)
                                            return explicit ? i + buffer.encodeTagAndLength(TAG, i) : i;
                                        throw new Asn1MissingRequiredException(decodedStrings[13]);
                                    }
                                }
                                // Reached when car is null.
                                throw new Asn1MissingRequiredException(decodedStrings[14]);
                            }
                        }
                        // Reached when puk is null.
                        throw new Asn1MissingRequiredException(decodedStrings[11]);
                    }
                }
                // Reached when chr is null.
                throw new Asn1MissingRequiredException(decodedStrings[9]);
            }
        }
        // Reached when chat is null or when controlFlag is non-zero.
        throw new Asn1MissingRequiredException(decodedStrings[15]);
    }

    /**
     * Sets every field to null; decode relies on this so optional elements start absent, and the
     * no-argument constructor uses it to start empty.
     */
    public void init()
    {
        cpi = null;
        car = null;
        puk = null;
        chr  = null;
        chat  = null;
        ced  = null;
        cxd  = null;
    }

    /**
     * Writes a heading line at indent level i built from s and message entry 17. Each non-null
     * field then follows one level deeper in encoding order, with null fields skipped and nothing
     * printed for them.
     */
    @Override
    public void print(PrintStream stream, String s, int i)
    {
        indent(stream, i);
        stream.println(s + decodedStrings[17]);	
        if(cpi != null)
            cpi.print(stream, decodedStrings[21], i + 1);
        if(car != null)
            car.print(stream, decodedStrings[18], i + 1);
        if(puk != null)
            puk.print(stream, decodedStrings[22], i + 1);
        if(chr  != null)
            chr.print(stream, decodedStrings[16], i + 1);
        if(chat  != null)
            chat.print(stream, decodedStrings[20], i + 1);
        if(ced  != null)
            ced.print(stream, decodedStrings[23], i + 1);
        if(cxd  != null)
            cxd.print(stream, decodedStrings[19], i + 1);
        // An indented blank line at the original level closes this structure's dump.
        indent(stream, i);
        stream.println("");	
    }
}
