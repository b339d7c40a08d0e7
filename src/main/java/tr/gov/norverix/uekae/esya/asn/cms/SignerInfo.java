package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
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
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class SignerInfo extends Asn1Type {

    public SignerInfo ()
    {
        init();
    }
    public SignerInfo(long version, SignerIdentifier sid, AlgorithmIdentifier digestAlgorithm, SignedAttributes signedAttrs, AlgorithmIdentifier signatureAlgorithm, byte[] signature, UnsignedAttributes unsignedAttrs) {
        this.version = new CMSVersion(version);
        this.sid = sid;
        this.digestAlgorithm = digestAlgorithm;
        this.signedAttrs = signedAttrs;
        this.signatureAlgorithm = signatureAlgorithm;
        this.signature = new Asn1OctetString(signature);
        this.unsignedAttrs = unsignedAttrs;
    }
    public SignerInfo(long version, SignerIdentifier sid, AlgorithmIdentifier digestAlgorithm, AlgorithmIdentifier signatureAlgorithm, byte[] signature) {
        this.version = new CMSVersion(version);
        this.sid = sid;
        this.digestAlgorithm = digestAlgorithm;
        this.signatureAlgorithm = signatureAlgorithm;
        this.signature = new Asn1OctetString(signature);
    }
    public SignerInfo(CMSVersion version, SignerIdentifier sid, AlgorithmIdentifier digestAlgorithm, SignedAttributes signedAttrs, AlgorithmIdentifier signatureAlgorithm, Asn1OctetString signature, UnsignedAttributes unsignedAttrs) {
        this.version = version;
        this.sid = sid;
        this.digestAlgorithm = digestAlgorithm;
        this.signedAttrs = signedAttrs;
        this.signatureAlgorithm = signatureAlgorithm;
        this.signature = signature;
        this.unsignedAttrs = unsignedAttrs;
    }
    public SignerInfo(CMSVersion version, SignerIdentifier sid, AlgorithmIdentifier digestAlgorithm, AlgorithmIdentifier signatureAlgorithm, Asn1OctetString signature) {
        this.version = version;
        this.sid = sid;
        this.digestAlgorithm = digestAlgorithm;
        this.signatureAlgorithm = signatureAlgorithm;
        this.signature = signature;
    }
    @Override
    public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int expectedParamLength)
        throws Asn1Exception, IOException
    {
        int elemLength, seqOcts=expectedParamLength;
        Asn1Tag tag;
        int aborted=CMSVersion.abortFlag;
                
        if (explicit) {
            try { 
                seqOcts = matchTag(buf, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception save) {
                throw save;
            }
        }
        init ();
        Asn1BerDecodeContext _ctxt = new Asn1BerDecodeContext (buf, seqOcts);
        IntHolder intHolderLen = new IntHolder();
        
        if (!_ctxt.matchElemTag ((short)0,
                                 (short)0, 
                                 2, 
                                 intHolderLen, 
                                 false)) {
            try { 
                throw new Asn1MissingRequiredException
            (buf, stringTable[16]);
            } catch (Asn1Exception save) { throw save; }
        }
        elemLength = intHolderLen.value;
        version = new CMSVersion();
        version.decode (buf, true, elemLength);
        if (aborted != 0) {
            throw new Asn1MissingRequiredException
                (buf, stringTable[16]);
        }
        if (_ctxt.expired ()) {
            try { throw new Asn1MissingRequiredException
                (buf, stringTable[17]); } catch (Asn1Exception save) { throw save; }
        }
        tag = buf.peekTag ();
        try {
            if (tag.equals ((short)0, (short)32, 16) ||
                tag.equals ((short)128, (short)0, 0)) {
                sid = new SignerIdentifier();
                sid.decode (buf, true, elemLength);
                if (aborted != 0) {
                    throw new Asn1MissingRequiredException
                        (buf, stringTable[15]);
                }
            }
            else {
                throw new Asn1MissingRequiredException
                    (buf, stringTable[15]);
            }
        } catch (Asn1Exception save) { throw save; }

        try { 
            if (!_ctxt.matchElemTag ((short)0,
                                     (short)32, 
                                     16, 
                                     intHolderLen, 
                                     false)) {
                throw new Asn1MissingRequiredException
                    (buf, stringTable[18]);
            }
            elemLength = intHolderLen.value;
            digestAlgorithm = new AlgorithmIdentifier();
            digestAlgorithm.decode (buf, true, elemLength);
            if (aborted != 0) {
                throw new Asn1MissingRequiredException
                    (buf, stringTable[18]);
            }
        } catch (Asn1Exception save) {
            throw save;
        }
        if (_ctxt.matchElemTag ((short)128,
                                (short)32, 
                                0, 
                                intHolderLen, 
                                true)) {
            int stopPos = buf.getByteCount();
            elemLength = intHolderLen.value;
            signedAttrs = new SignedAttributes();
            signedAttrs.decode (buf, false, elemLength);
            stopPos = buf.getByteCount() - stopPos; // use as tmp
            // -9999 marks an indefinite length
            if (stopPos != elemLength &&
                elemLength != -9999) {
                try { throw new Asn1InvalidLengthException(); } catch (Asn1Exception save) { throw save; }
            }
            if (elemLength == -9999) {
                try { matchTag(buf, Asn1Tag.EOC); } catch (Asn1Exception save) { throw save; }
            }
        }
        try { 
            if (!_ctxt.matchElemTag ((short)0,
                                     (short)32, 
                                     16, 
                                     intHolderLen, 
                                     false)) {
                throw new Asn1MissingRequiredException
                    (buf, stringTable[13]);
            }
            elemLength = intHolderLen.value;
            signatureAlgorithm = new AlgorithmIdentifier();
            signatureAlgorithm.decode (buf, true, elemLength);
            if (aborted != 0) {
                throw new Asn1MissingRequiredException
                    (buf, stringTable[13]);
            }
        } catch (Asn1Exception save) {
            throw save;
        }
        try { 
            if (!_ctxt.matchElemTag ((short)0,
                                     (short)0, 
                                     4, 
                                     intHolderLen, 
                                     false)) {
                throw new Asn1MissingRequiredException
                    (buf, stringTable[14]);
            }
            elemLength = intHolderLen.value;
            signature = new Asn1OctetString();
            signature.decode (buf, true, elemLength);
            if (aborted != 0) {
                throw new Asn1MissingRequiredException
                    (buf, stringTable[14]);
            }
        } catch (Asn1Exception save) {
            throw save;
        }
        if (_ctxt.matchElemTag ((short)128,
                                (short)32, 
                                1, 
                                intHolderLen, 
                                true)) {
            int stopPos = buf.getByteCount();
            elemLength = intHolderLen.value;
            unsignedAttrs = new UnsignedAttributes();
            unsignedAttrs.decode (buf, false, elemLength);
            stopPos = buf.getByteCount() - stopPos; // use as tmp
            if (stopPos != elemLength &&
                elemLength != -9999) {
                try { throw new Asn1InvalidLengthException(); } catch (Asn1Exception save) { throw save; }
            }
            if (elemLength == -9999) {
                try { matchTag(buf, Asn1Tag.EOC); } catch (Asn1Exception save) { throw save; }
            }
        }
        // an element tag after the last field means the sequence is out of order
        if (!_ctxt.expired ()) {
            tag = buf.peekTag ();
            if (tag.equals ((short)0, (short)0, 2) ||
                tag.equals ((short)0, (short)32, 16) ||
                tag.equals ((short)128, (short)32, 0) ||
                tag.equals ((short)0, (short)0, 4) ||
                tag.equals ((short)128, (short)32, 1)) {
                try { throw new Asn1SeqOrderException(); } catch (Asn1Exception save) { throw save; }
            }
        }
        if (explicit && seqOcts == -9999) {
            try { matchTag(buf, Asn1Tag.EOC); }
            catch (Asn1Exception save) { throw save; }
        }
        if(BaseASNWrapper.controlFlag!=0) CMSVersion.abortFlag=aborted+1;
    }
    @Override
    public int encode (Asn1BerEncodeBuffer buf, boolean explicit)
        throws Asn1Exception
    {
        int totalLength = 0, contentLength = 0;
        int aborted=CMSVersion.abortFlag;
        

        if(unsignedAttrs!=null)
        {
            contentLength=unsignedAttrs.encode(buf,false); 
            totalLength+=contentLength;
            contentLength=buf.encodeTagAndLength((short)128,(short)32,1,contentLength);
            totalLength += contentLength;
        }            
        if(signature != null)
        { 
            contentLength = signature.encode(buf, true); totalLength += contentLength;
        } else {  try {
         throw new Asn1MissingRequiredException(stringTable[1]);} catch (Asn1Exception save) { throw save; }
        }
        if(aborted != 0) throw new Asn1MissingRequiredException(stringTable[1]);
        if(signatureAlgorithm != null)
        { 
            contentLength = signatureAlgorithm.encode(buf, true); totalLength += contentLength;
        } else {  try {
         throw new Asn1MissingRequiredException(stringTable[3]);} catch (Asn1Exception save) { throw save; }
        }
        if(aborted != 0) throw new Asn1MissingRequiredException(stringTable[3]);
        if(signedAttrs!=null)
        {
            contentLength=signedAttrs.encode(buf,false); 
            totalLength+=contentLength;
            contentLength=buf.encodeTagAndLength((short)128,(short)32,0,contentLength);
            totalLength += contentLength;
        }            
        if(digestAlgorithm != null)
        { 
            contentLength = digestAlgorithm.encode(buf, true); totalLength += contentLength;
        } else {  try {
         throw new Asn1MissingRequiredException(stringTable[0]);} catch (Asn1Exception save) { throw save; }
        }
        if(aborted != 0) throw new Asn1MissingRequiredException(stringTable[0]);
        if(sid != null)
        { 
            contentLength = sid.encode(buf, true); totalLength += contentLength;
        } else {  try {
         throw new Asn1MissingRequiredException(stringTable[4]);} catch (Asn1Exception save) { throw save; }
        }
        if(aborted != 0) throw new Asn1MissingRequiredException(stringTable[4]);
        if(version != null)
        { 
            contentLength = version.encode(buf, true); totalLength += contentLength;
        } else {  try {
         throw new Asn1MissingRequiredException(stringTable[2]);} catch (Asn1Exception save) { throw save; }
        }
        if(aborted != 0) throw new Asn1MissingRequiredException(stringTable[2]);
        if(explicit) {
            contentLength = buf.encodeTagAndLength (Asn1Tag.SEQUENCE, totalLength);
            totalLength += contentLength;
        }
        return totalLength;
    }
    public void init()
    {
        version=null;
        sid=null;
        digestAlgorithm=null;
        signedAttrs=null;
        signatureAlgorithm=null;
        signature=null;
        unsignedAttrs=null;
    }
    @Override
    public void print(PrintStream _outStream, String _fieldName, int _indent)
    {
        indent(_outStream, _indent);
        _outStream.println(_fieldName + stringTable[6]);
        if(version != null) version.print(_outStream, stringTable[9], _indent + 1);
        if(sid != null) sid.print(_outStream, stringTable[11], _indent + 1);
        if(digestAlgorithm != null) digestAlgorithm.print(_outStream, stringTable[7], _indent + 1);
        if(signedAttrs != null) signedAttrs.print(_outStream, stringTable[10], _indent + 1);
        if(signatureAlgorithm != null) signatureAlgorithm.print(_outStream, stringTable[8], _indent + 1);
        if(signature != null) signature.print(_outStream, stringTable[12], _indent + 1);
        if(unsignedAttrs != null) unsignedAttrs.print(_outStream, stringTable[5], _indent + 1);
        indent(_outStream, _indent);
        _outStream.println("}");
    }

    private static final long serialVersionUID = 55L;
    public CMSVersion version;
    public SignerIdentifier sid;
    public AlgorithmIdentifier digestAlgorithm;
    public SignedAttributes signedAttrs;
    public AlgorithmIdentifier signatureAlgorithm;
    public Asn1OctetString signature;
    public UnsignedAttributes unsignedAttrs;
    private static final String[] stringTable;

    // XORs each character with a five-value key chosen by its position
    private static String xorDecode(String encoded) {
        char[] _b = encoded.toCharArray();
        for (int _i = 0; _i < _b.length; _i++) {
            int _j = _i % 5;
            _b[_i] = (char) (_b[_i] ^ (_j != 0 ? _j != 1 ? _j != 2 ? _j != 3 ? 89 : 69 : 4 : 84 : 94));
        }
        return new String(_b);
    }

    static {
        String[] _encoded = {
            ":=c **\u0015h\"6,=p-4",
            "-=c+8*!v ",
            "(1v601:",
            "-=c+8*!v \u001823k70*<i",
            "-=`",
            "+:w,>01`\u0004-*&w",
            "~/",
            ":=c **\u0015h\"6,=p-4",
            "-=c+8*!v \u001823k70*<i",
            "(1v601:",
            "-=c+<:\u0015p1+-",
            "-=`",
            "-=c+8*!v ",
            "-=c+8*!v \u001823k70*<i",
            "-=c+8*!v ",
            "-=`",
            "(1v601:",
            "-=`",
            ":=c **\u0015h\"6,=p-4"
        };
        String[] _table = new String[_encoded.length];
        for (int _i = 0; _i < _encoded.length; _i++) {
            _table[_i] = xorDecode(_encoded[_i]).intern();
        }
        stringTable = _table;
        setKey(RuntimeKey.KEY);
    }

}
