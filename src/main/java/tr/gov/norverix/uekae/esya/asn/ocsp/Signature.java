package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class Signature extends Asn1Type
{
    private static final long serialVersionUID = 55L;
    private static final String[] strings;

    public AlgorithmIdentifier signatureAlgorithm;
    public Asn1BitString signature;
    public _SeqOfCertificate certs;

    static
    {
        String[] t = new String[8];
        char[] c = "Q/l =V3y+\u001dN!d<5V.f".toCharArray();
        for (int i = 0, n = c.length; i < n; i++)
            c[i] = (char) (c[i] ^                                 (i % 5 != 0 ?                                   (i % 5 != 1 ?                                     (i % 5 != 2 ?                                       (i % 5 != 3 ?                                        92 : 78) : 11) : 70) : 34));
        t[0] = new String(c).intern();
        c = "Q/l =V3y+".toCharArray();
        for (int i = 0, n = c.length; i < n; i++)
            c[i] = (char) (c[i] ^                                 (i % 5 != 0 ?                                   (i % 5 != 1 ?                                     (i % 5 != 2 ?                                       (i % 5 != 3 ?                                        92 : 78) : 11) : 70) : 34));
        t[1] = new String(c).intern();
        c = "Q/l =V3y+\u001dN!d<5V.f".toCharArray();
        for (int i = 0, n = c.length; i < n; i++)
            c[i] = (char) (c[i] ^                                 (i % 5 != 0 ?                                   (i % 5 != 1 ?                                     (i % 5 != 2 ?                                       (i % 5 != 3 ?                                        92 : 78) : 11) : 70) : 34));
        t[2] = new String(c).intern();
        c = "\u0002=".toCharArray();
        for (int i = 0, n = c.length; i < n; i++)
            c[i] = (char) (c[i] ^                                 (i % 5 != 0 ?                                   (i % 5 != 1 ?                                     (i % 5 != 2 ?                                       (i % 5 != 3 ?                                        92 : 78) : 11) : 70) : 34));
        t[3] = new String(c).intern();
        c = "Q/l =V3y+".toCharArray();
        for (int i = 0, n = c.length; i < n; i++)
            c[i] = (char) (c[i] ^                                 (i % 5 != 0 ?                                   (i % 5 != 1 ?                                     (i % 5 != 2 ?                                       (i % 5 != 3 ?                                        92 : 78) : 11) : 70) : 34));
        t[4] = new String(c).intern();
        c = "A#y:/".toCharArray();
        for (int i = 0, n = c.length; i < n; i++)
            c[i] = (char) (c[i] ^                                 (i % 5 != 0 ?                                   (i % 5 != 1 ?                                     (i % 5 != 2 ?                                       (i % 5 != 3 ?                                        92 : 78) : 11) : 70) : 34));
        t[5] = new String(c).intern();
        c = "Q/l =V3y+\u001dN!d<5V.f".toCharArray();
        for (int i = 0, n = c.length; i < n; i++)
            c[i] = (char) (c[i] ^                                 (i % 5 != 0 ?                                   (i % 5 != 1 ?                                     (i % 5 != 2 ?                                       (i % 5 != 3 ?                                        92 : 78) : 11) : 70) : 34));
        t[6] = new String(c).intern();
        c = "Q/l =V3y+".toCharArray();
        for (int i = 0, n = c.length; i < n; i++)
            c[i] = (char) (c[i] ^                                 (i % 5 != 0 ?                                   (i % 5 != 1 ?                                     (i % 5 != 2 ?                                       (i % 5 != 3 ?                                        92 : 78) : 11) : 70) : 34));
        t[7] = new String(c).intern();
        strings = t;
        setKey(OcspEmptyKey.key);
    }

    public Signature()
    {
        init();
    }

    public Signature(AlgorithmIdentifier signatureAlgorithm, Asn1BitString signature)
    {
        this.signatureAlgorithm = signatureAlgorithm;
        this.signature = signature;
    }

    public Signature(AlgorithmIdentifier signatureAlgorithm, Asn1BitString signature, _SeqOfCertificate certs)
    {
        this.signatureAlgorithm = signatureAlgorithm;
        this.signature = signature;
        this.certs = certs;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer,
                       boolean explicit,
                       int expectedLength
    ) throws Asn1Exception, IOException
    {
        boolean flag = _ocspValues.branchFlag;
        if (explicit) {
            try {
                expectedLength = matchTag(buffer, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception _ex) {
                throw _ex;
            }
        }
        init();
        Asn1BerDecodeContext decorder = new Asn1BerDecodeContext(buffer, expectedLength);
        IntHolder l = new IntHolder();
        try {
            do {
                if (decorder.matchElemTag((short) 0, (short) 32, 16, l, false)) {
                    signatureAlgorithm = new AlgorithmIdentifier();
                    signatureAlgorithm.decode(buffer, true, l.value);
                    if (!flag) {
                        break;
                    }
                }
                try {
                    throw new Asn1MissingRequiredException(buffer, strings[0]);
                } catch (Asn1Exception _ex) {
                    throw _ex;
                }
            } while (false);
            do {
                if (decorder.matchElemTag((short) 0, (short) 0, 3, l, false)) {
                    signature = new Asn1BitString();
                    signature.decode(buffer, true, l.value);
                    if (!flag) {
                        break;
                    }
                }
                try {
                    throw new Asn1MissingRequiredException(buffer, strings[1]);
                } catch (Asn1Exception _ex1) {
                    throw _ex1;
                }
            } while (false);
            if (decorder.matchElemTag((short) 128, (short) 32, 0, l, true)) {
                int lengthLength = buffer.getByteCount();
                certs = new _SeqOfCertificate();
                certs.decode(buffer, true, l.value);
                lengthLength = buffer.getByteCount() - lengthLength;
                try {
                    if (lengthLength != l.value && l.value != -9999) {
                        throw new Asn1InvalidLengthException();
                    }
                } catch (Asn1Exception _ex2) {
                    throw _ex2;
                }
            }
            if (!decorder.expired()) {
                Asn1Tag tag = buffer.peekTag();
                try {
                    if (tag.equals((short) 0, (short) 32, 16) || tag.equals((short) 0, (short) 0, 3) || tag.equals((short) 128, (short) 32, 0)) {
                        throw new Asn1SeqOrderException();
                    }
                } catch (Asn1Exception _ex3) {
                    throw _ex3;
                }
            }
        } catch (Asn1Exception _ex5) {
            throw _ex5;
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer,
                      boolean explicit
    ) throws Asn1Exception
    {
        boolean flag = _ocspValues.branchFlag;
        int tagCount = 0;
        if (certs != null) {
            int tagCount2 = certs.encode(buffer, true);
            tagCount += tagCount2 + buffer.encodeTagAndLength((short) 128, (short) 32, 0, tagCount2);
        }
        if (signature != null) {
            tagCount += signature.encode(buffer, true);
            if (!flag) {
                if (signatureAlgorithm != null) {
                    tagCount += signatureAlgorithm.encode(buffer, true);
                    if (flag) {
                        throw new Asn1MissingRequiredException(strings[6]);
                    }
                }
                else {
                    try {
                        throw new Asn1MissingRequiredException(strings[6]);
                    } catch (Asn1Exception _ex) {
                        throw _ex;
                    }
                }
            }
            else {
                try {
                    throw new Asn1MissingRequiredException(strings[7]);
                } catch (Asn1Exception _ex1) {
                    throw _ex1;
                }
            }
        }
        else {
            try {
                throw new Asn1MissingRequiredException(strings[7]);
            } catch (Asn1Exception _ex2) {
                throw _ex2;
            }
        }
        if (explicit) {
            tagCount += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, tagCount);
        }
        return tagCount;
    }

    public void init()
    {
        signatureAlgorithm = null;
        signature = null;
        certs = null;
    }

    @Override
    public void print(PrintStream stream, String name, int index)
    {
        try {
            indent(stream, index);
            stream.println(name + strings[3]);
            try {
                if (signatureAlgorithm != null) {
                    signatureAlgorithm.print(stream, strings[2], index + 1);
                }
            } catch (Asn1MissingRequiredException _ex) {
                throw _ex;
            }
            try {
                if (signature != null) {
                    signature.print(stream, strings[4], index + 1);
                }
            } catch (Asn1MissingRequiredException _ex1) {
                throw _ex1;
            }
            try {
                if (certs != null) {
                    certs.print(stream, strings[5], index + 1);
                }
            } catch (Asn1MissingRequiredException _ex2) {
                throw _ex2;
            }
            indent(stream, index);
            stream.println("}");
        } catch (Asn1MissingRequiredException _ex3) {
            throw _ex3;
        }
    }
}
