/*
 * Builds and parses byte encodings of a PIN object. It can produce a header list under tag A0 with
 * name, try count, usage count, length, access rules and info from the shared SDOHeader. It can
 * also produce a 7F 41 block carrying the max and min PIN lengths, the PIN and an optional PEN, or
 * a bare PIN-update form. CreateKeyFromSDO reads the lengths back from a 7F 41 block, or hands an
 * A0 block to the header.
 */
package tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures;

public class PIN {
	public SDOHeader header;
	/**
	 * Limits default to 4 and 16; a value of -1 makes CreateSDOHeaderList throw.
	 */
	byte minPinLen = 4;
	byte maxPinLen = 16;
	byte[] pin = null;
	byte[] pen = null;

	public PIN() {
		header = new SDOHeader();
	}

	/**
	 * Only the sizes of pin and pen are checked, not against minLen and maxLen: pin must be
	 * non-null and at most 16 bytes, and pen must be null or at most 32.
	 */
	public PIN(SDOHeader hdr, byte minLen, byte maxLen, byte[] pin, byte[] pen) {
		header = hdr;
		minPinLen = minLen;
		maxPinLen = maxLen;
		if (pin != null)
			if ((pin.length <= 16) && ((pen == null) || (pen.length <= 32))) {
				this.pin = pin;
				this.pen = pen;
			} else
				throw new RuntimeException("Invalid parameter");
		else
			throw new RuntimeException("Invalid parameter");
	}

	/**
	 * With add true, each tag is followed by its value. With add false, each field gives only its
	 * tag and length, wrapped in an outer 4D, then followed by a 7F 41 block listing the PIN tags
	 * and lengths without values.
	 */
	public byte[] CreateSDOHeaderList(boolean add)
	/*
	 * Create SDO header list.
	 */
	{
		byte[] buf = new byte[256];
		int idx = 0;

		byte mand_fld_len = 0;

		if ((header.access != null) && (pin != null)) {
			if ((header.maxTryCount != -1) && (maxPinLen != -1)
					&& (minPinLen != -1)) {
				if (!add) {
					buf[idx++] = (byte) 0x4D;
					buf[idx++] = (byte) 0x00;
				}

				buf[idx++] = (byte) 0xBF;
				buf[idx++] = (byte) 0x81;
				buf[idx++] = header.keyID;

				buf[idx++] = (byte) 0x00;
				buf[idx++] = (byte) 0xA0;

				// Records where the A0 length byte goes; it is filled in once all optional fields
				// are written.
				mand_fld_len = (byte) idx++;
				buf[mand_fld_len] = 0;

				// NAME field is optional.
				if ((header.name != null)) {
					buf[idx++] = (byte) 0x84;
					buf[idx++] = (byte) header.name.length;
					if (add) {
						System.arraycopy(header.name, 0, buf, idx,
								header.name.length);
						idx += header.name.length;
					}
				}

				buf[idx++] = (byte) 0x9A;
				buf[idx++] = 1;
				if (add) {
					buf[idx++] = (byte) header.maxTryCount;
				}

				if (header.maxUsageCount != -1) {
					buf[idx++] = (byte) 0x9C;
					buf[idx++] = (byte) 2;
					if (add) {

						buf[idx++] = (byte) (header.maxUsageCount >> 8);
						buf[idx++] = (byte) (header.maxUsageCount);
					}
				}
				if (header.len != -1) {
					buf[idx++] = (byte) 0x80;
					buf[idx++] = (byte) 2;
					if (add) {
						buf[idx++] = (byte) (header.len >> 8);
						buf[idx++] = (byte) (header.len);
					}
				}

				buf[idx++] = (byte) 0xA1;
				if (add) {
					buf[idx++] = (byte) header.access.toByteArray().length;
					System.arraycopy(header.access.toByteArray(), 0, buf, idx,
							header.access.toByteArray().length);
					idx += header.access.toByteArray().length;
				} else {
					// A 5-byte access array gets a short entry built from its first byte; any
					// other size gets a fixed entry.
					if (header.access.toByteArray().length == 5) {
						buf[idx++] = (byte) 0x02;
						buf[idx++] = header.access.toByteArray()[0];
						buf[idx++] = (byte) 0x03;
					} else {
						buf[idx++] = (byte) 0x04;
						buf[idx++] = (byte) 0xCB;
						buf[idx++] = (byte) 0x03;
						buf[idx++] = (byte) 0xCC;
						buf[idx++] = (byte) 0x03;
					}

				}

				if (header.berTLVInfo != null) {
					buf[idx++] = (byte) 0xA5;
					buf[idx++] = (byte) header.berTLVInfo.length;
					if (add) {
						System.arraycopy(header.berTLVInfo, 0, buf, idx,
								header.berTLVInfo.length);
						idx += header.berTLVInfo.length;
					}

				}
				if (header.info != null) {
					buf[idx++] = (byte) 0x85;
					buf[idx++] = (byte) header.info.length;
					if (add) {
						System.arraycopy(header.info, 0, buf, idx,
								header.info.length);
						idx += header.info.length;
					}

				}
				// mandotory fields length calculation
				buf[mand_fld_len] = (byte) (idx - mand_fld_len - 1);

				if (!add)
				/* Add Security Attritibutes Block */
				{
					buf[idx++] = (byte) 0x7F;
					buf[idx++] = (byte) 0x41;
					mand_fld_len = (byte) idx++;
					buf[mand_fld_len] = (byte) 0;
					buf[idx++] = (byte) 0x80;
					buf[idx++] = (byte) 0x01; // PIN ID Length
					buf[idx++] = (byte) 0x81; // Min Pin Length
					buf[idx++] = (byte) 0x01; // Min Pin Length Length
					buf[idx++] = (byte) 0x82;
					buf[idx++] = (byte) pin.length; // PIN Length
					if (pen != null) {
						buf[idx++] = (byte) 0xC0; // PEN Tag
						buf[idx++] = (byte) pen.length;
					}
					// buf[1] is the 4D length, covering all bytes after index 1, and buf[5] is the
					// BF 81 object length, which excludes its four leading bytes.
					buf[1] = (byte) (idx - 2);
					buf[5] = (byte) (buf[1] - 4);
					buf[mand_fld_len] = (byte) (idx - mand_fld_len - 1);
				} else {
					// Without the 4D wrapper, byte 3 holds the length of everything after BF 81,
					// keyID and itself.
					buf[3] = (byte) (idx - 4);
				}
			} else
				throw new RuntimeException("Invalid parameter");
		} else
			throw new RuntimeException("Invalid parameter");
		byte[] sdo = new byte[idx];
		System.arraycopy(buf, 0, sdo, 0, idx);
		return sdo;
	}

	/**
	 * Needs pin set. Example: a 4-byte PIN without a PEN ends at idx 19, so the 7F 41 length is
	 * 19-6-1 = 12 and byte 3 is 19-4 = 15.
	 */
	public byte[] SDOUpdate() {
		byte[] buf = new byte[512];
		int idx = 0;
		byte mand_fld_len = 0;

		buf[idx++] = (byte) 0xBF;
		buf[idx++] = (byte) 0x81;
		buf[idx++] = header.keyID;

		buf[idx++] = (byte) 0x00;
		buf[idx++] = (byte) 0x7F;
		buf[idx++] = (byte) 0x41;
		mand_fld_len = (byte) idx++;
		buf[mand_fld_len] = (byte) 0;
		buf[idx++] = (byte) 0x80;
		buf[idx++] = (byte) 0x01; // PIN ID Length
		buf[idx++] = maxPinLen;
		buf[idx++] = (byte) 0x81;
		buf[idx++] = (byte) 0x01; // Min Pin Length Length
		buf[idx++] = minPinLen;
		buf[idx++] = (byte) 0x82;
		buf[idx++] = (byte) pin.length; // PIN Length
		System.arraycopy(pin, 0, buf, idx, pin.length);
		idx += pin.length;
		if (pen != null) {
			buf[idx++] = (byte) 0xC0;
			buf[idx++] = (byte) pen.length;
			System.arraycopy(pen, 0, buf, idx, pen.length);
			idx += (byte) pen.length;
		}
		buf[mand_fld_len] = (byte) (idx - mand_fld_len - 1);
		buf[3] = (byte) (idx - 4);

		byte[] sdo = new byte[idx];
		System.arraycopy(buf, 0, sdo, 0, idx);
		return sdo;
	}

	public void CreateKeyFromSDO(byte[] sdo) {
		// Index 7 is the first tag inside the 7F 41 block, after BF 81, keyID, length, 7F 41 and
		// its length.
		int idx = 7;

		if ((sdo[0] != (byte) 0xBF) || (sdo[1] != (byte) 0x81))
			throw new RuntimeException("Invalid parameter");
		if (sdo[4] == (byte) 0xA0)
			header.CreateHeaderFromSDO(sdo);
		else if (sdo[5] == (byte) 0x41)
		/* Security attributes block: 7F 41 length 80 ... 81 ... */
		{
			// For 80 01 10 81 01 04 this gives maxPinLen 16, then idx 10, then minPinLen 4.
			if (sdo[idx] == (byte) 0x80) {
				maxPinLen = sdo[9];
				// next tag follows the 0x80 tag, its length byte and value
				idx = 9 + sdo[8];
			}
			if (sdo[idx] == (byte) 0x81) {
				minPinLen = sdo[idx + 2];
			}
		}
	}

	/**
	 * For a 4-byte PIN the result is 13 bytes: 82 with length 4, 7F 41 with length 6, and byte 3
	 * set to 9.
	 */
	public static byte[] UpdatePIN(byte pinID, byte[] pin)
	/*
	 * Build the SDO used to update the PIN with the given ID.
	 */
	{
		byte buf[] = new byte[9];

		buf[0] = ((byte) 0xBF);
		buf[1] = ((byte) 0x81);
		buf[2] = pinID;

		// buf[3] : total lenght (pin length + 5)
		buf[4] = ((byte) 0x7F);
		buf[5] = ((byte) 0x41);
		buf[7] = ((byte) 0x82);
		byte[] pinSDO = new byte[buf.length + pin.length];

		System.arraycopy(buf, 0, pinSDO, 0, buf.length);
		System.arraycopy(pin, 0, pinSDO, buf.length, pin.length);
		pinSDO[8] = (byte) pin.length;
		pinSDO[6] = (byte) (pin.length + 2);
		pinSDO[3] = (byte) (pin.length + 5);
		return pinSDO;
	}
}
