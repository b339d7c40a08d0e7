package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class PollReqContent_element extends Asn1Type
{
	private static final long serialVersionUID = 55;

	private final static String[] strings;

	// Each string is stored XOR-masked with a repeating five-value mask
	static {
		String[] decoded = new String[4];
		char[] decode = "DXZ||BLal".toCharArray();
		int length = decode.length;
		for (int pos = 0; length > pos; pos++) {
			int k = pos % 5;
			decode[pos] = (char)(decode[pos] ^ (k == 0 ? 39 : k == 1 ? 61 : k == 2 ? 40 : k == 3 ? 8 : 46));
		}
		String s = new String(decode).intern();
		decoded[0] = s;
		decode = "DXZ||BLal".toCharArray();
		length = decode.length;
		for (int pos = 0; length > pos; pos++) {
			int k = pos % 5;
			decode[pos] = (char)(decode[pos] ^ (k == 0 ? 39 : k == 1 ? 61 : k == 2 ? 40 : k == 3 ? 8 : 46));
		}
		s = new String(decode).intern();
		decoded[1] = s;
		decode = "\u0007F".toCharArray();
		length = decode.length;
		for (int pos = 0; length > pos; pos++) {
			int k = pos % 5;
			decode[pos] = (char)(decode[pos] ^ (k == 0 ? 39 : k == 1 ? 61 : k == 2 ? 40 : k == 3 ? 8 : 46));
		}
		s = new String(decode).intern();
		decoded[2] = s;
		decode = "DXZ||BLal".toCharArray();
		length = decode.length;
		for (int pos = 0; length > pos; pos++) {
			int k = pos % 5;
			decode[pos] = (char)(decode[pos] ^ (k == 0 ? 39 : k == 1 ? 61 : k == 2 ? 40 : k == 3 ? 8 : 46));
		}
		s = new String(decode).intern();
		decoded[3] = s;
		strings = decoded;
		setKey(LicenseKey.KEY);
	}

	public Asn1Integer certReqId;

	public PollReqContent_element() {
		this.init();
	}

	public PollReqContent_element(long val)
	{
		certReqId = new Asn1Integer(val);
	}

	public PollReqContent_element(Asn1Integer certReqId) {
		this.certReqId = certReqId;
	}

	@Override
	public void decode(Asn1BerDecodeBuffer aBuf, boolean explicit, int implLen)
			throws Asn1Exception, IOException {
		int totLen = 0;

		try {
			if (explicit) {
				totLen = matchTag(aBuf, Asn1Tag.SEQUENCE);
			} else {
				totLen = implLen;
			}
		}
		catch (Asn1Exception ex) {
			throw ex;
		}

		init();

		Asn1BerDecodeContext aCtx = new Asn1BerDecodeContext(aBuf, totLen);

		IntHolder aOctLen = new IntHolder();
		if (aCtx.matchElemTag((short) 0, (short) 0, 2, aOctLen, false)) {
			certReqId = new Asn1Integer();
			certReqId.decode(aBuf, true, aOctLen.value);
			if (CMPCertificate.controlFlag) {
				throw new Asn1MissingRequiredException(aBuf, strings[0]);
			}
		}
		else {
			throw new Asn1MissingRequiredException(aBuf, strings[0]);
		}

		if (!aCtx.expired()) {
			Asn1Tag tag = aBuf.peekTag();
			if (tag.equals((short) 0, (short) 0, 2)) {
				throw new Asn1SeqOrderException();
			}
		}
		return;
	}

	@Override
	public int encode(Asn1BerEncodeBuffer aBuf, boolean explicit)
			throws Asn1Exception {
		int aLen = 0;
		if (certReqId == null) {
			throw new Asn1MissingRequiredException(strings[3]);
		}
		aLen += certReqId.encode(aBuf, true);
		if (CMPCertificate.controlFlag) {
			throw new Asn1MissingRequiredException(strings[3]);
		}
		if (explicit) {
			aLen += aBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, aLen);
		}
		return aLen;
	}

	public void init() {
		certReqId = null;

	}

	@Override
	public void print(PrintStream ps, String fieldName, int indentLevel) {
		try {
			indent(ps, indentLevel);
			ps.println(fieldName + strings[2]);
			if (certReqId != null) {
				certReqId.print(ps, strings[1], indentLevel + 1);
			}
		}
		catch (Asn1MissingRequiredException e) {
			throw e;
		}
		indent(ps, indentLevel);
		ps.println("}");
	}
}
