/*
 * DigestAlgorithmIdentifiers holds a SET OF AlgorithmIdentifier as an array and reads and writes
 * its BER form. decode reads elements until the SET's content is used up and replaces the array as
 * a whole. encode writes the elements last to first and then the SET header. print lists each
 * element under an indexed name. When CMSVersion.abortFlag is non-zero, each of these loops stops
 * after one element.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class DigestAlgorithmIdentifiers
    extends Asn1Type
{
    private static final long serialVersionUID = 55L;
    static {
        setKey(CertificateKeys.KEY);
    }
    /**
     * Null until it is set or decoded. encode reads elements.length, so it must be set before
     * encode is called.
     */
    public AlgorithmIdentifier[] elements;

    public DigestAlgorithmIdentifiers()
    {
        elements = null;
    }

    public DigestAlgorithmIdentifiers(AlgorithmIdentifier[] init)
    {
        elements = init;
    }

    /**
     * Creates num empty slots, and each one must be filled before encode or print.
     */
    public DigestAlgorithmIdentifiers(int num) {
        elements = new AlgorithmIdentifier[num];
    }

    public void decode(Asn1BerDecodeBuffer _bd, boolean explicit, int implTag) 
      throws Asn1Exception, IOException {
        int result = CMSVersion.abortFlag;

        if (explicit) try {
            implTag = matchTag (_bd, Asn1Tag.SET); } catch (Asn1Exception e) {
            throw e;
        }

        // A list gathers the elements because their count is known only once the SET's length is
        // used up. An empty SET gives a zero-length array, not null.
        LinkedList _list = new LinkedList();
        Asn1BerDecodeContext _bc = new Asn1BerDecodeContext(_bd, implTag);

        while(!_bc.expired()) {

            AlgorithmIdentifier _a = new AlgorithmIdentifier();
            // Each element matches its own SEQUENCE tag, so the 0 passed as implTag is not used.
            _a.decode(_bd, true, 0);
            _list.add(_a);
            if(result != 0)
                break;
        }

        try {
            _list.toArray(elements = new AlgorithmIdentifier[_list.size()]); } catch (ArrayStoreException e)
        {
            throw e;
        }

        // When implTag is -9999 after the explicit match, the closing EOC tag is matched after the
        // elements.
        if (explicit && implTag == -9999)
            matchTag (_bd, Asn1Tag.EOC);
    }

    public int encode(Asn1BerEncodeBuffer _be, boolean explicit) 
      throws Asn1Exception {
        int _enclen = 0;
        int result = CMSVersion.abortFlag;
        int i;

        // The buffer is filled from its end, so writing in reverse leaves the elements in array
        // order in the output.
        for (i = elements.length - 1;
                        i >= 0;
                        i--) {
            _enclen += elements[i].encode(_be, true);
            if(result != 0)
                break;
        }

        if (explicit)
            _enclen += _be.encodeTagAndLength(Asn1Tag.SET, _enclen);

        return _enclen;
    }

    public void print(PrintStream _ps, String _varName, int _level)
    {
        int result = CMSVersion.abortFlag;
        int i;

        // A null array prints nothing. For _varName "d", the second element prints as d[1] at the
        // same level.
        if( elements != null) {
            for(i = 0; i < elements.length;i++)
            {
                String	curVarName = _varName + "[" + i + "]";
                elements[i].print(_ps, curVarName, _level);
                if(result != 0)
                    break;
            }
        }
    }

}
