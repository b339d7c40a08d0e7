package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

public class _SeqOfCertResponse extends Asn1Type {

    private static final long serialVersionUID = 55L;

    public CertResponse[] elements;

    static {
        setKey(CmpKeys.key);
    }

    public _SeqOfCertResponse() {
        elements = null;
    }

    public _SeqOfCertResponse(int nElts) {
        elements = new CertResponse[nElts];
    }

    public _SeqOfCertResponse(CertResponse[] val) {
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
            CertResponse element = new CertResponse();
            element.decode(all, true, 0);
            list.add(element);
            if (flag) {
                break;
            }
        }
        elements = new CertResponse[list.size()];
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
        rate += (explicit ? all.encodeTagAndLength(Asn1Tag.SEQUENCE, rate) : (int) 0);

        return rate;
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
