package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.Asn1UTF8String;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

public class SuppLangTagsValue extends Asn1Type {

    private static final long serialVersionUID = 55L;
    public Asn1UTF8String[] elements;

    static {
        setKey(CmpKeys.key);
    }

    public SuppLangTagsValue() {
        elements = null;
    }

    public SuppLangTagsValue(int nElts) {
        elements = new Asn1UTF8String[nElts];
    }

    public SuppLangTagsValue(Asn1UTF8String[] val) {
        this.elements = val;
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
            Asn1UTF8String element = new Asn1UTF8String();
            element.decode(all, true, 0);
            list.add(element);
            if (flag) {
                break;
            }
        }
        elements = new Asn1UTF8String[list.size()];
        list.toArray(elements);
    }

    public int encode(Asn1BerEncodeBuffer all, boolean explicit) throws Asn1Exception {
        boolean isOtther = CMPCertificate.loopGuard;

        int openRound = elements.length - 1;
        int rate = (int) 0;

        for (; openRound >= 0; openRound--) {
            rate += elements[openRound].encode(all, true);
            if (isOtther) {
                break;
            }
        }
        return explicit ? rate + all.encodeTagAndLength(Asn1Tag.SEQUENCE, rate) : rate;
    }

    /**
     * Returns number of elements.
     */

    public int getLength() {
        return elements.length;
    }

    public void print(PrintStream record, String recall, int recti) {
        boolean temporary = CMPCertificate.loopGuard;

        if (elements != null) {
            int underform = (int) 0;

            do {
                if (underform < elements.length) {
                    String recite = recall + "[" + (int) underform + "]";
                    elements[underform].print(record, recite, (int) recti);
                    underform++;
                } else {
                    return;
                }
            } while (!temporary);
        }
    }

}
