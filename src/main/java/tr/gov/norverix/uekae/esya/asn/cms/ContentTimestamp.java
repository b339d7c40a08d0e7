/*
 * ContentTimestamp is a ContentInfo subtype that adds no fields of its own. Each constructor and
 * the decode and encode overrides pass their arguments unchanged to ContentInfo, so a
 * ContentTimestamp reads and writes the same BER form as a ContentInfo.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;

import java.io.IOException;

public class ContentTimestamp extends ContentInfo {
    private static final long serialVersionUID = 55L;
    static {
        // Runs once, when the class loads, before any instance is built.
        setKey(KeyConstants.KEY);
    }

    public ContentTimestamp(){
        super();
    }
    public ContentTimestamp(Asn1ObjectIdentifier contentType, Asn1OpenType content){
        super(contentType,content);
    }
    /**
     * Takes the content type as an array of object identifier arcs and hands it unchanged to the
     * matching ContentInfo constructor.
     */
    public ContentTimestamp(int[] contentType, Asn1OpenType content){
        super(contentType, content);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer asn1BerDecodeBuffer, boolean b, int i) throws Asn1Exception, IOException {
        super.decode(asn1BerDecodeBuffer,b,i);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer asn1BerEncodeBuffer, boolean b) throws Asn1Exception {
        return super.encode(asn1BerEncodeBuffer, b);
    }
}
