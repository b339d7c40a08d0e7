/*
 * Holds an elliptic-curve public key as nine octet-string fields and converts it to and from BER
 * under an application-class constructed tag. Every field is optional except q, which both decode
 * and encode insist on. decode reads the elements in a fixed order, from oid through h, after
 * resetting all fields. encode writes them in reverse, because the encode buffer fills from the
 * end. print walks the same fields to a stream, and any field left null is omitted from the
 * encoding and from the printout.
 */
package tr.gov.norverix.uekae.esya.asn.cvc;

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

public class ElcPuK extends Asn1Type{

  private static final long serialVersionUID = 55L;

  /**
   * Carried under universal tag 6 rather than a context tag, but held as a raw octet string, so
   * its content bytes are kept as they arrive without further decoding.
   */
  public Asn1OctetString oid;

  public Asn1OctetString algRef;

  public Asn1OctetString p;

  public Asn1OctetString curveA;

  public Asn1OctetString b;

  public Asn1OctetString g;

  public Asn1OctetString n;

  /**
   * The only element that decode and encode require; the single-argument constructors set just
   * this field.
   */
  public Asn1OctetString q;

  public Asn1OctetString h;

  /**
   * Application class (64), constructed (32), number 73; because 73 is above 30 the tag takes two
   * bytes on the wire, so an explicit encode adds two tag bytes plus the length octets.
   */
  public static final Asn1Tag TAG = new Asn1Tag((short)64, (short)32, 73);

  /**
   * Starts with every field null, the same state decode resets to before reading.
   */
  public ElcPuK () {
      init();
  }

  public ElcPuK (
    Asn1OctetString q
  ) {
    this.q = q;
  }
  
  /**
   * Wraps the bytes as the required q value; all other fields stay null and are left out of the
   * encoding.
   */
  public ElcPuK(byte[] q)
  {
	  this.q = new Asn1OctetString(q);
  }
  
  /**
   * Wraps all nine arrays, so every field becomes non-null and each one is written by encode.
   */
  public ElcPuK(byte[] oid, byte[] algRef, byte[] p, byte[] curveA,
		  		byte[] b, byte[] g, byte[] n, byte[] q,
				byte[] h)
  {
	  this.oid = new Asn1OctetString(oid);
	  this.algRef = new Asn1OctetString(algRef);
	  this.p = new Asn1OctetString(p);
	  this.curveA = new Asn1OctetString(curveA);
	  this.b = new Asn1OctetString(b);
	  this.g = new Asn1OctetString(g);
	  this.n = new Asn1OctetString(n);
	  this.q = new Asn1OctetString(q);
	  this.h = new Asn1OctetString(h);
  }
  
  

  public ElcPuK (
    Asn1OctetString oid,
    Asn1OctetString algRef,
    Asn1OctetString p,
    Asn1OctetString curveA,
    Asn1OctetString b,
    Asn1OctetString g,
    Asn1OctetString n,
    Asn1OctetString q,
    Asn1OctetString h
  ) {
    this.oid = oid;
    this.algRef = algRef;
    this.p = p;
    this.curveA = curveA;
    this.b = b;
    this.g = g;
    this.n = n;
    this.q = q;
    this.h = h;
  }



  /**
   * Names used by print: index 2 follows varName in the heading line, index 1 names oid and index
   * 0 names algRef; filled once by the static block below.
   */
  private static final String[] labels;

  static {
    // print labels are stored masked; each char is XORed with a 5-step key at class load
    String[] masked = { "$\t'Eu#", "*\f$", "e\u001e" };
    labels = new String[masked.length];
    for (int k = 0; k < masked.length; k++) {
      char[] chars = masked[k].toCharArray();
      for (int j = 0; j < chars.length; j++) {
        int step = j % 5;
        chars[j] ^= step == 0 ? 69 : step == 1 ? 101 : step == 2 ? 64 : step == 3 ? 23 : 16;
      }
      labels[k] = new String(chars).intern();
    }
    setKey(RuntimeKey.value);
  }

  /**
   * With explicit set, the outer TAG is matched and stripped first, and the length it returns
   * replaces tagLen; otherwise the caller's tagLen bounds the content. The context built from that
   * length limits every later matchElemTag call to this element's content.
   */
  @Override
  public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int tagLen) throws Asn1Exception, IOException {
    Asn1BerDecodeContext context;
    Asn1Tag tag;
    int state = SelfDescCVC.state;

    if (explicit) {
      try {
        tagLen = matchTag(buffer, TAG);
      }
      catch (Asn1Exception ex) {
        throw ex;
      }
    }
    // Clears all fields so that an element absent from this input ends up null, rather than
    // keeping a value from an earlier decode on the same object.
    init();
    context = new Asn1BerDecodeContext(buffer, tagLen);
    IntHolder lenHolder = new IntHolder();
    // Each element is taken only when the next tag matches, so elements must arrive in the order
    // oid, then context tags 0 through 7; a matched element is decoded implicitly using the length
    // read from its header.
    if (context.matchElemTag((short)0, (short)0, 6, lenHolder, true)) {
      int lengthi = buffer.getByteCount();
      this.oid = new Asn1OctetString();
      this.oid.decode(buffer, false, lenHolder.value);
      // Bytes actually consumed must equal the header length: a header of 10 with 10 bytes read
      // passes, while 9 bytes read throws. The value -9999 marks an indefinite length and skips
      // the check.
      int codei = buffer.getByteCount() - lengthi;
      try {
        if (codei != lenHolder.value) {
          if (lenHolder.value != -9999) throw new Asn1InvalidLengthException();
        }
      }
      catch (Asn1Exception ex) {
        throw ex;
      }
    }
    if (context.matchElemTag((short)128, (short)0, 0, lenHolder, true)) {
      int lengthj = buffer.getByteCount();
      this.algRef = new Asn1OctetString();
      this.algRef.decode(buffer, false, lenHolder.value);
      int codej = buffer.getByteCount() - lengthj;
      try {
        if (codej != lenHolder.value) {
          if (lenHolder.value != -9999) throw new Asn1InvalidLengthException();
        }
      }
      catch (Asn1Exception ex) {
        throw ex;
      }
    }
    if (context.matchElemTag((short)128, (short)0, 1, lenHolder, true)) {
      int lengthk = buffer.getByteCount();
      this.p = new Asn1OctetString();
      this.p.decode(buffer, false, lenHolder.value);
      int codek = buffer.getByteCount() - lengthk;
      try {
        if (codek != lenHolder.value) {
          if (lenHolder.value != -9999) throw new Asn1InvalidLengthException();
        }
      }
      catch (Asn1Exception ex) {
        throw ex;
      }
    }
    if (context.matchElemTag((short)128, (short)0, 2, lenHolder, true)) {
      int lengthl = buffer.getByteCount();
      this.curveA = new Asn1OctetString();
      this.curveA.decode(buffer, false, lenHolder.value);
      int codel = buffer.getByteCount() - lengthl;
      try {
        if (codel != lenHolder.value) {
          if (lenHolder.value != -9999) throw new Asn1InvalidLengthException();
        }
      }
      catch (Asn1Exception ex) {
        throw ex;
      }
    }
    if (context.matchElemTag((short)128, (short)0, 3, lenHolder, true)) {
      int lengthm = buffer.getByteCount();
      this.b = new Asn1OctetString();
      this.b.decode(buffer, false, lenHolder.value);
      int codem = buffer.getByteCount() - lengthm;
      try {
        if (codem != lenHolder.value) {
          if (lenHolder.value != -9999) throw new Asn1InvalidLengthException();
        }
      }
      catch (Asn1Exception ex) {
        throw ex;
      }
    }
    if (context.matchElemTag((short)128, (short)0, 4, lenHolder, true)) {
      int lengthn = buffer.getByteCount();
      this.g = new Asn1OctetString();
      this.g.decode(buffer, false, lenHolder.value);
      int coden = buffer.getByteCount() - lengthn;
      try {
        if (coden != lenHolder.value) {
          if (lenHolder.value != -9999) throw new Asn1InvalidLengthException();
        }
      }
      catch (Asn1Exception ex) {
        throw ex;
      }
    }
    if (context.matchElemTag((short)128, (short)0, 5, lenHolder, true)) {
      int lengtho = buffer.getByteCount();
      this.n = new Asn1OctetString();
      this.n.decode(buffer, false, lenHolder.value);
      int codeo = buffer.getByteCount() - lengtho;
      try {
        if (codeo != lenHolder.value) {
          if (lenHolder.value != -9999) throw new Asn1InvalidLengthException();
        }
      }
      catch (Asn1Exception ex) {
        throw ex;
      }
    }
    // The match result is kept in a variable because q's presence is tested again after this
    // block, unlike the other elements.
    boolean foundQ = context.matchElemTag((short)128, (short)0, 6, lenHolder, true);
    if (foundQ) {
      int lengthp = buffer.getByteCount();
      this.q = new Asn1OctetString();
      this.q.decode(buffer, false, lenHolder.value);
      int codep = buffer.getByteCount() - lengthp;
      try {
        if (codep != lenHolder.value) {
          if (lenHolder.value != -9999) throw new Asn1InvalidLengthException();
        }
      }
      catch (Asn1Exception ex) {
        throw ex;
      }
    }
    // q is required; a non-zero shared state also counts as missing
    if (!foundQ || state != 0) {
      try {
        throw new Asn1MissingRequiredException(buffer, "q");
      }
      catch (Asn1Exception ex) {
        throw ex;
      }
    }
    // h follows q in the sequence, so it is only examined once q has been found.
    if (context.matchElemTag((short)128, (short)0, 7, lenHolder, true)) {
          int lengthq = buffer.getByteCount();
          this.h = new Asn1OctetString();
          this.h.decode(buffer, false, lenHolder.value);
          int codeq = buffer.getByteCount() - lengthq;
          try {
            if (codeq != lenHolder.value) {
              if (lenHolder.value != -9999) throw new Asn1InvalidLengthException();
            }
          }
          catch (Asn1Exception ex) {
            throw ex;
          }
        }
    // a known element tag after the sequence means the elements were out of order
    if (!context.expired()) {
      // Peeking leaves the tag unconsumed; only tags belonging to this type's elements raise the
      // order error, and any other remaining tag is left unread.
      tag = buffer.peekTag();
      if (tag.equals((short)0, (short)0, 6) ||
          tag.equals((short)128, (short)0, 0) ||
          tag.equals((short)128, (short)0, 1) ||
          tag.equals((short)128, (short)0, 2) ||
          tag.equals((short)128, (short)0, 3) ||
          tag.equals((short)128, (short)0, 4) ||
          tag.equals((short)128, (short)0, 5) ||
          tag.equals((short)128, (short)0, 6) ||
          tag.equals((short)128, (short)0, 7)) {
        try {
          throw new Asn1SeqOrderException();
        }
        catch (Asn1Exception ex) {
          throw ex;
        }
      }
    }

    // For an explicit tag with indefinite length, the closing end-of-contents octets must be
    // consumed here, or the enclosing decode would read them as its next element.
    if (explicit && tagLen == -9999)
      try {
        matchTag(buffer, Asn1Tag.EOC);
      }
      catch (Asn1Exception ex) {
        throw ex;
      }
    if (BaseASNWrapper.state != 0)
      SelfDescCVC.state = state + 1;
  }

  /**
   * The BER encode buffer is filled from the end toward the front, so fields are written last to
   * first, h before oid. Each length returned counts the content plus the tag and length octets
   * written in front of it.
   */
  @Override
  public int encode (Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
    int totallen = 0;
    int len;

    if (this.h != null) {
      len = h.encode(buffer, false);
      len += buffer.encodeTagAndLength((short)128, (short)0, 7, len);
      totallen += len;
    }

    if (this.q != null) {
        len = q.encode(buffer, false);
        // For a 65-byte q: 65 content bytes, one tag byte for context number 6, and one length
        // byte since 65 is under 128, so len becomes 67.
        len += buffer.encodeTagAndLength((short)128, (short)0, 6, len);
        totallen += len;
    }
    else
        try {
      		throw new Asn1MissingRequiredException("q");
    	} catch (Asn1Exception ex) {
      		throw ex;
    	}

    if (SelfDescCVC.state != 0)
        try {
      		throw new Asn1MissingRequiredException("q");
    	} catch (Asn1Exception ex) {
      		throw ex;
    	}

    if (this.n != null) {
      len = n.encode(buffer, false);
      len += buffer.encodeTagAndLength((short)128, (short)0, 5, len);
      totallen += len;
    }

    if (this.g != null) {
      len = g.encode(buffer, false);
      len += buffer.encodeTagAndLength((short)128, (short)0, 4, len);
      totallen += len;
    }

    if (this.b != null) {
      len = b.encode(buffer, false);
      len += buffer.encodeTagAndLength((short)128, (short)0, 3, len);
      totallen += len;
    }

    if (this.curveA != null) {
      len = curveA.encode(buffer, false);
      len += buffer.encodeTagAndLength((short)128, (short)0, 2, len);
      totallen += len;
    }

    if (this.p != null) {
      len = p.encode(buffer, false);
      len += buffer.encodeTagAndLength((short)128, (short)0, 1, len);
      totallen += len;
    }

    if (this.algRef != null) {
      len = algRef.encode(buffer, false);
      len += buffer.encodeTagAndLength((short)128, (short)0, 0, len);
      totallen += len;
    }

    if (this.oid != null) {
      len = oid.encode(buffer, false);
      // Uses universal tag 6 for oid, matching the tag decode expects for it.
      len += buffer.encodeTagAndLength((short)0, (short)0, 6, len);
      totallen += len;
    }

    // Wraps everything in the outer TAG; with a totallen of 67 this adds two tag bytes and one
    // length byte, returning 70.
    if (explicit) {
      totallen += 
        buffer.encodeTagAndLength(TAG, 
        totallen);
    }

    return totallen;
  }

  /**
   * Called by the no-argument constructor and at the start of decode; after it runs, encode throws
   * until q is set again.
   */
  public void init () {
    oid = null;
    algRef = null;
    p = null;
    curveA = null;
    b = null;
    g = null;
    n = null;
    q = null;
    h = null;
  }

  /**
   * Writes varName with its heading label, then each non-null field one level deeper under its own
   * name, then a closing brace back at the original level, so nesting shows as indentation.
   */
  @Override
  public void print (PrintStream out, String varName, int level) {
    indent(out, level);
    out.println(varName + labels[2]);

    if (this.oid != null) {
      this.oid.print(out, labels[1], level + 1);
    }

    if (this.algRef != null) {
      this.algRef.print(out, labels[0], level + 1);
    }

    if (this.p != null) {
      this.p.print(out, "p", level + 1);
    }

    if (this.curveA != null) {
      this.curveA.print(out, "a", level + 1);
    }

    if (this.b != null) {
      this.b.print(out, "b", level + 1);
    }

    if (this.g != null) {
      this.g.print(out, "g", level + 1);
    }

    if (this.n != null) {
      this.n.print(out, "n", level + 1);
    }

    if (this.q != null) {
      this.q.print(out, "q", level + 1);
    }


    if (this.h != null) {
      this.h.print(out, "h", level + 1);
    }
    indent(out, level);
    out.println("}");
  }
}
