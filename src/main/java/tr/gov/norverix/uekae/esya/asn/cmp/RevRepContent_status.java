package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

public class RevRepContent_status extends Asn1Type {

    private static final long serialVersionUID = 55L;
    private static final String[] errorMessages = new String[]{unscramble(""), unscramble("")};

    public PKIStatusInfo[] elements;

    public RevRepContent_status() {
        elements = null;
    }

    public RevRepContent_status(int nElts) {
        elements = new PKIStatusInfo[nElts];
    }

    public RevRepContent_status(PKIStatusInfo[] val) {
        this.elements = val;
    }

    static {
        setKey(CmpKeys.key);
    }

    // Strings are stored XOR-scrambled with a repeating five-value key.
    private static String unscramble(String scrambled) {
        char[] chars = scrambled.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int position = index % 5;
            chars[index] = (char) (chars[index] ^ (position == 0 ? 67 : position == 1 ? 102 : position == 2 ? 25 : position == 3 ? 23 : 48));
        }
        return new String(chars).intern();
    }

    public void decode(Asn1BerDecodeBuffer all, boolean explicit, int explen) throws Asn1Exception, IOException {
        boolean flag = CMPCertificate.loopGuard;

        if (explicit) {
            try {
                explen = matchTag(all, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception decodeAccord) {
                throw decodeAccord;
            }
        }
        LinkedList list = new LinkedList();
        Asn1BerDecodeContext dparent = new Asn1BerDecodeContext(all, explen);

        while (!dparent.expired()) {
            PKIStatusInfo element = new PKIStatusInfo();
            element.decode(all, true, 0);
            list.add(element);
            if (flag) {
                break;
            }
        }
        try {
            elements = new PKIStatusInfo[list.size()];
            list.toArray(elements);
            if (elements.length < 1) {
                throw new Asn1ConsVioException(errorMessages[0], elements.length);
            }
        } catch (Asn1Exception retrocede) {
            throw retrocede;
        }

    }

    public int encode(Asn1BerEncodeBuffer all, boolean explicit) throws Asn1Exception {
        boolean isOtther = CMPCertificate.loopGuard;

        try {
            if (elements.length < 1) {
                throw new Asn1ConsVioException(errorMessages[1], elements.length);
            }
        } catch (Asn1Exception disattainment) {
            throw disattainment;
        }
        int openRound = elements.length - 1;
        int rate = (int) 0;

        for (; openRound >= 0; openRound--) {
            rate += elements[openRound].encode(all, true);
            if (isOtther) {
                break;
            }
        }
        if (explicit) {
            rate += all.encodeTagAndLength(Asn1Tag.SEQUENCE, rate);
        }

        return rate;
    }

    public int getLength() {
        return elements.length;
    }

    public void print(PrintStream record, String recall, int recti) {
        boolean temporary = CMPCertificate.loopGuard;

        if (elements != null) {
            int underform = (int) 0;

            do {
                if (underform < elements.length) {
                    String parentRealID = recall + "" + (int) underform + "";
                    elements[underform].print(record, parentRealID, (int) recti);
                    underform++;
                } else {
                    return;
                }
            } while (!temporary);
        }
    }
}
