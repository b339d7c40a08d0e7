/*
 * Models one certificate request message: a required CertRequest followed by an optional
 * ProofOfPossession and an optional regInfo list, kept in public fields. decode clears all three
 * through init, then reads them in that order from a BER SEQUENCE, deciding whether the proof is
 * present by peeking at the next tag. encode writes the fields in reverse order into the
 * backward-filled buffer and fails when certReq is null. print writes a labelled block with one
 * nested entry for each field that is set.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class CertReqMsg
  extends Asn1Type
{
  private static final String messages[];
  private static final long serialVersionUID = 55L;
  /**
   * Required; encode throws Asn1MissingRequiredException while this is null.
   */
  public CertRequest certReq;
  /**
   * Optional; null means absent, and the field is then skipped in encode and print.
   */
  public ProofOfPossession pop;
  public CertReqMsg_regInfo regInfo;
  
  static
  {
    // XOR-decode the message strings with a repeating five-value key
    String as[] = new String[6];
    char ac[] = "".toCharArray();
    int l = ac.length;
    int k = 0;
    if(l > k) do
    {
      int m = k % 5;
      ac[k] ^= m != 0 ? (m != 1 ? (m != 2 ? (m != 3 ? 14 : 62) : 119) : 36) : 70;
      k++;
    } while(l > k);
    as[0] = new String(ac).intern();
    char ac1[] = "".toCharArray();
    l = ac1.length;
    k = 0;
    if(l > k) do
    {
      int m = k % 5;
      ac1[k] ^= m != 0 ? (m != 1 ? (m != 2 ? (m != 3 ? 14 : 62) : 119) : 36) : 70;
      k++;
    } while(l > k);
    as[1] = new String(ac1).intern();
    char ac2[] = "".toCharArray();
    l = ac2.length;
    k = 0;
    if(l > k) do
    {
      int m = k % 5;
      ac2[k] ^= m != 0 ? (m != 1 ? (m != 2 ? (m != 3 ? 14 : 62) : 119) : 36) : 70;
      k++;
    } while(l > k);
    as[2] = new String(ac2).intern();
    char ac3[] = "".toCharArray();
    l = ac3.length;
    k = 0;
    if(l > k) do
    {
      int m = k % 5;
      ac3[k] ^= m != 0 ? (m != 1 ? (m != 2 ? (m != 3 ? 14 : 62) : 119) : 36) : 70;
      k++;
    } while(l > k);
    as[3] = new String(ac3).intern();
    char ac4[] = "".toCharArray();
    l = ac4.length;
    k = 0;
    if(l > k) do
    {
      int m = k % 5;
      ac4[k] ^= m != 0 ? (m != 1 ? (m != 2 ? (m != 3 ? 14 : 62) : 119) : 36) : 70;
      k++;
    } while(l > k);
    as[4] = new String(ac4).intern();
    char ac5[] = "".toCharArray();
    l = ac5.length;
    k = 0;
    if(l > k) do
    {
      int m = k % 5;
      ac5[k] ^= m != 0 ? (m != 1 ? (m != 2 ? (m != 3 ? 14 : 62) : 119) : 36) : 70;
      k++;
    } while(l > k);
    as[5] = new String(ac5).intern();
    messages = as;
    setKey(KeyRegistry.key);
  }
  
  public CertReqMsg()
  {
    init();
  }
  
  /**
   * Leaves pop and regInfo null, so they are encoded as absent.
   */
  public CertReqMsg(CertRequest certrequest)
  {
    certReq = certrequest;
  }
  
  public CertReqMsg(CertRequest certrequest, ProofOfPossession proofofpossession, CertReqMsg_regInfo certreqmsg_reginfo)
  {
    certReq = certrequest;
    pop = proofofpossession;
    regInfo = certreqmsg_reginfo;
  }
  
  public void decode(Asn1BerDecodeBuffer asn1berdecodebuffer, boolean flag, int i)
    throws Asn1Exception, IOException
  {
    if(flag)
      try
      {
        i = matchTag(asn1berdecodebuffer, Asn1Tag.SEQUENCE);
      }
      catch(Asn1Exception asn1exception)
      {
        throw asn1exception;
      }
    // Resetting first keeps values from an earlier decode on the same object from surviving when
    // the optional parts are missing this time.
    init();
    Asn1BerDecodeContext asn1berdecodecontext = new Asn1BerDecodeContext(asn1berdecodebuffer, i);
    IntHolder intholder = new IntHolder();
    // certReq must start with a universal constructed SEQUENCE tag (class 0, form 32, number 16);
    // matchElemTag stores its length in intholder for the nested decode, and a mismatch raises the
    // missing-required error with messages[5].
    if(!asn1berdecodecontext.matchElemTag((short)0, (short)32, 16, intholder, false))
      throw new Asn1MissingRequiredException(asn1berdecodebuffer, messages[5]);
    certReq = new CertRequest();
    certReq.decode(asn1berdecodebuffer, true, intholder.value);
    if(CertId.breakFlag != 0)
      throw new Asn1MissingRequiredException(asn1berdecodebuffer, messages[5]);
    if(!asn1berdecodecontext.expired())
    {
      Asn1Tag asn1tag = asn1berdecodebuffer.peekTag();
      // The proof is taken only when the next tag is a context-specific primitive [0] or a
      // constructed [1], [2] or [3]; any other tag leaves pop null.
      if(asn1tag.equals((short)128, (short)0, 0) || asn1tag.equals((short)128, (short)32, 1) || asn1tag.equals((short)128, (short)32, 2) || asn1tag.equals((short)128, (short)32, 3))
      {
        pop = new ProofOfPossession();
        pop.decode(asn1berdecodebuffer, true, intholder.value);
      }
    }
    // regInfo is recognised by a universal SEQUENCE tag; when that tag is absent, the field stays
    // null.
    if(asn1berdecodecontext.matchElemTag((short)0, (short)32, 16, intholder, false))
    {
      regInfo = new CertReqMsg_regInfo();
      regInfo.decode(asn1berdecodebuffer, true, intholder.value);
    }
    // A further SEQUENCE still inside the bounds is reported as a sequence order error; other
    // leftover tags are not checked here.
    if(!asn1berdecodecontext.expired())
    {
      Asn1Tag asn1tag1 = asn1berdecodebuffer.peekTag();
      if(asn1tag1.equals((short)0, (short)32, 16))
        throw new Asn1SeqOrderException();
    }
  }
  
  /**
   * Components are written last to first because the buffer grows backward, so the output reads
   * certReq, pop, regInfo; i totals their sizes, for example 100 + 12 + 40 = 152 before the
   * header.
   */
  public int encode(Asn1BerEncodeBuffer asn1berencodebuffer, boolean flag)
    throws Asn1Exception
  {
    int i = 0;
    if(regInfo != null)
      i += regInfo.encode(asn1berencodebuffer, true);
    if(pop != null)
      i += pop.encode(asn1berencodebuffer, true);
    if(certReq != null)
    {
      i += certReq.encode(asn1berencodebuffer, true);
      if(CertId.breakFlag == 0)
      {
        if(flag)
          i += asn1berencodebuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, i);
        return i;
      }
    }
    // Reached when certReq is null or the CertId.breakFlag check is nonzero; any optional parts
    // are already in the buffer by then.
    throw new Asn1MissingRequiredException(messages[4]);
  }
  
  /**
   * Also called by the no-argument constructor and at the start of decode.
   */
  public void init()
  {
    certReq = null;
    pop = null;
    regInfo = null;
  }
  
  public void print(PrintStream printstream, String s, int i)
  {
    indent(printstream, i);
    // messages[3] follows the caller's prefix on the header line, and messages[0] to messages[2]
    // label the three fields one indent level deeper.
    printstream.println(s + messages[3]);
    if(certReq != null)
      certReq.print(printstream, messages[0], i + 1);
    if(pop != null)
      pop.print(printstream, messages[1], i + 1);
    if(regInfo != null)
      regInfo.print(printstream, messages[2], i + 1);
    indent(printstream, i);
    printstream.println("");
  }
}
