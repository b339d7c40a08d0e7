/*
 * Builds raw command byte arrays for one card command set and sends each one through the inherited
 * sendCommand, returning the response data or an FCI parsed from it. Each command starts with the
 * class, instruction, P1 and P2 header bytes, followed where present by a length byte, data and an
 * expected response length. Some operations combine steps: they run a select or phase change
 * before their main command, or split a large payload into chunks. Secure messaging is set up in
 * order: decideSecureMessageKeyGeneratingKey fills OAOA_ABA, generateSecureMessagingKey derives
 * secureMessagingKey_ABA from it, and createEncryptedCommand and createDecryptedCommand then wrap
 * and unwrap traffic with that key. Many operations that this command set does not offer throw
 * UnsupportedVersionException.
 */
package tr.gov.norverix.bilgem.uekae.akis.akisCIF.commands;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import javax.smartcardio.CardException;
import javax.smartcardio.ResponseAPDU;

import tr.gov.norverix.bilgem.uekae.akis.akisCIF.akisExceptions.AkisException;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.akisExceptions.CardErrorCodes;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.akisExceptions.UnsupportedVersionException;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.AkisKey;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.Algorithm;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.AuthenticationType;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.FCI;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.FileAccessRules;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.FileIDs;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.FileLevel;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.FileTypes;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.GetDataModes;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.KeyType;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.P1P2;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.RSAKeyFields;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.Version;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.functions.Crypto;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.functions.ICommandTransmitter;


public class CommandsV10 extends AbstractAkisCommands {

	/**
	 * 24-byte triple-DES key that generateSecureMessagingKey uses to encrypt its random challenge
	 * and decrypt the card's reply; decideSecureMessageKeyGeneratingKey replaces it with a new
	 * array.
	 */
	protected byte[] OAOA_ABA = new byte[24];

	/**
	 * Fills the inherited protected settings for this command set; pso later compares its P1P2
	 * argument against the pso_param pairs set here to choose an expected response length.
	 */
	public CommandsV10(ICommandTransmitter transmitter, Version version) {
		super(transmitter, version);

		phaseBytePosition = 6;
		pso_param.cds = new P1P2((byte) 0x9E, (byte) 0x9A);
		pso_param.ccc = new P1P2((byte) 0x8E, (byte) 0x80);
		pso_param.vcc = new P1P2((byte) 0x00, (byte) 0xA2);
		pso_param.enc = new P1P2((byte) 0x86, (byte) 0x80);
		pso_param.dec = new P1P2((byte) 0x80, (byte) 0x86);
		pso_param.hash = new P1P2((byte) 0x90, (byte) 0x80);
		pso_param.vds = new P1P2((byte) 0x00, (byte) 0xA8);

		fileAccessRules = new FileAccessRules((byte) 0xFF, (byte) 0xBE, 
				(byte) 0xBE, (byte) 0x00);
		fileTypes = new FileTypes((byte) 0x80, (byte) 0x41, (byte) 0x43, (byte) 0x45);
	}

	public void createBinaryEFbySFI(byte[] fileID, byte sfi, FileTypes.FileType fileType, FileAccessRules.FileAccessRule readRule) 
										throws AkisException, CardException, UnsupportedVersionException {
		throw new UnsupportedVersionException();
	}

	public void createDFbyFID(byte[] fileId, FileTypes.FileType fileType, FileAccessRules.FileAccessRule readRule) 
										throws AkisException, CardException, UnsupportedVersionException {
		// Seven-byte command: header 80 10 00 B7, Lc of 2, then the two file ID bytes; fileId must
		// hold at least two bytes.
		byte[] command = new byte[7];
		command[0] = (byte) 0x80;
		command[1] = (byte) 0x10;
		command[3] = (byte) 0xB7;
		command[4] = (byte) 2;
		command[5] = fileId[0];
		command[6] = fileId[1];
		sendCommand(command);
	}

	public void createDFbyName(byte[] fileId, byte[] name, FileTypes.FileType fileType, FileAccessRules.FileAccessRule readRule) 
										throws AkisException, CardException, UnsupportedVersionException {
		// Same instruction as createDFbyFID, but with P2 0x37 and the name as data; Lc is
		// name.length, so a name longer than 255 bytes does not fit the single length byte.
		byte[] commandBase = new byte[5];
		commandBase[0] = (byte) 0x80;
		commandBase[1] = (byte) 0x10;
		commandBase[3] = (byte) 0x37;
		commandBase[4] = (byte) name.length;
		byte[] command = new byte[5 + name.length];
		System.arraycopy(commandBase, 0, command, 0, 5);
		System.arraycopy(name, 0, command, 5, name.length);
		sendCommand(command);
	}

	public void deleteCurrent() throws AkisException, CardException, UnsupportedVersionException {
		throw new UnsupportedVersionException();
	}

	public void deleteByFIDUnderMF(byte[] fileId, FileLevel fileLevel) 
										throws AkisException, CardException, UnsupportedVersionException {
		// The instruction byte selects a DF deletion (0x11) or an EF deletion (0x16); P1 stays 0
		// for a file directly under the MF.
		byte ins = (byte) (fileLevel == FileLevel.DF ? 0x11 : 0x16);
		byte[] command = new byte[7];
		command[0] = (byte) 0x80;
		command[1] = ins;
		command[4] = (byte) 2;
		command[5] = fileId[0];
		command[6] = fileId[1];
		sendCommand(command);
	}

	public void deleteByFIDUnderDF(byte[] fileId, FileLevel fileLevel) 
										throws AkisException, CardException, UnsupportedVersionException {
		byte ins = (byte) (fileLevel == FileLevel.DF ? 0x11 : 0x16);
		// Under a DF, P1 also depends on the level: 0x01 for a DF, 0x02 for an EF.
		byte p2 = (byte) (fileLevel == FileLevel.DF ? 0x01 : 0x02);
		byte[] command = new byte[7];
		command[0] = (byte) 0x80;
		command[1] = ins;
		command[2] = p2;
		command[4] = (byte) 2;
		command[5] = fileId[0];
		command[6] = fileId[1];
		sendCommand(command);
	}

	public void deleteDFByName(byte[] name) throws AkisException, CardException, UnsupportedVersionException {
		// Always uses the DF instruction 0x11 with P1 0x04 and the name as data.
		byte[] commandBase = new byte[5];
		commandBase[0] = (byte) 0x80;
		commandBase[1] = (byte) 0x11;
		commandBase[2] = (byte) 0x04;
		byte[] command = new byte[5 + name.length];
		commandBase[4] = (byte) name.length;
		System.arraycopy(commandBase, 0, command, 0, 5);
		System.arraycopy(name, 0, command, 5, name.length);
		sendCommand(command);
	}

	public void deleteByFIDPathFromMF(byte[] path, FileLevel fileLevel) 
										throws AkisException, CardException, UnsupportedVersionException {
		// Path deletions differ only in P1: 0x08 for an ID path from the MF, 0x09 from the current
		// DF, 0x0C and 0x0D for name paths; the path bytes are sent unchanged as data.
		byte ins = (byte) (fileLevel == FileLevel.DF ? 0x11 : 0x16);
		byte[] commandBase = new byte[5];
		commandBase[0] = (byte) 0x80;
		commandBase[1] = ins;
		commandBase[2] = (byte) 0x08;
		byte[] command = new byte[5 + path.length];
		commandBase[4] = (byte) path.length;
		System.arraycopy(commandBase, 0, command, 0, 5);
		System.arraycopy(path, 0, command, 5, path.length);
		sendCommand(command);
	}

	public void deleteByFIDPathFromDF(byte[] path, FileLevel fileLevel) 
										throws AkisException, CardException, UnsupportedVersionException {
		byte ins = (byte) (fileLevel == FileLevel.DF ? 0x11 : 0x16);
		byte[] commandBase = new byte[5];
		commandBase[0] = (byte) 0x80;
		commandBase[1] = ins;
		commandBase[2] = (byte) 0x09;
		byte[] command = new byte[5 + path.length];
		commandBase[4] = (byte) path.length;
		System.arraycopy(commandBase, 0, command, 0, 5);
		System.arraycopy(path, 0, command, 5, path.length);
		sendCommand(command);
	}

	public void deleteByNamePathFromMF(byte[] path, FileLevel fileLevel) 
										throws AkisException, CardException, UnsupportedVersionException {
		byte ins = (byte) (fileLevel == FileLevel.DF ? 0x11 : 0x16);
		byte[] commandBase = new byte[5];
		commandBase[0] = (byte) 0x80;
		commandBase[1] = ins;
		commandBase[2] = (byte) 0x0C;
		byte[] command = new byte[5 + path.length];
		commandBase[4] = (byte) path.length;
		System.arraycopy(commandBase, 0, command, 0, 5);
		System.arraycopy(path, 0, command, 5, path.length);
		sendCommand(command);
	}

	public void deleteByNamePathFromDF(byte[] path, FileLevel fileLevel) 
										throws AkisException, CardException, UnsupportedVersionException {
		byte ins = (byte) (fileLevel == FileLevel.DF ? 0x11 : 0x16);
		byte[] commandBase = new byte[5];
		commandBase[0] = (byte) 0x80;
		commandBase[1] = ins;
		commandBase[2] = (byte) 0x0D;
		byte[] command = new byte[5 + path.length];
		commandBase[4] = (byte) path.length;
		System.arraycopy(commandBase, 0, command, 0, 5);
		System.arraycopy(path, 0, command, 5, path.length);
		sendCommand(command);
	}

	public void deleteParentDF() throws AkisException, CardException, UnsupportedVersionException {
		throw new UnsupportedVersionException();
	}

	/**
	 * Selects the master file by passing the FileIDs.MF identifier to selectFileUnderMF.
	 */
	public FCI selectMF() throws AkisException, CardException {
		return selectFileUnderMF(FileIDs.MF);
	}

	public FCI selectFileUnderMF(byte[] fileId) throws AkisException, CardException {
		// The select methods differ only in P1 (0x00 under MF, 0x01 child DF, 0x02 EF under DF,
		// 0x03 parent, 0x04 name, 0x08 and 0x09 paths) and each turns the response data into an
		// FCI.
		byte[] command = new byte[7];
		command[1] = (byte) 0xA4;
		command[4] = (byte) 2;
		command[5] = fileId[0];
		command[6] = fileId[1];
		ResponseAPDU responseAPDU = sendCommand(command);
		byte[] fci = responseAPDU.getData();
		return new FCI(fci);
	}

	public FCI selectChildDF(byte[] fileId) throws AkisException, CardException {
		byte[] command = new byte[7];
		command[1] = (byte) 0xA4;
		command[2] = (byte) 0x01;
		command[4] = (byte) 2;
		command[5] = fileId[0];
		command[6] = fileId[1];
		ResponseAPDU responseAPDU = sendCommand(command);
		byte[] fci = responseAPDU.getData();
		return new FCI(fci);
	}

	public FCI selectEFUnderDF(byte[] fileId) throws AkisException, CardException {
		byte[] command = new byte[7];
		command[1] = (byte) 0xA4;
		command[2] = (byte) 0x02;
		command[4] = (byte) 2;
		command[5] = fileId[0];
		command[6] = fileId[1];
		ResponseAPDU responseAPDU = sendCommand(command);
		byte[] fci = responseAPDU.getData();
		return new FCI(fci);
	}

	public FCI selectParentDF() throws AkisException, CardException {
		// Four-byte command with P1 0x03 and no data or length byte.
		byte[] command = new byte[4];
		command[1] = (byte) 0xA4;
		command[2] = (byte) 0x03;
		ResponseAPDU responseAPDU = sendCommand(command);
		byte[] fci = responseAPDU.getData();
		return new FCI(fci);
	}

	public FCI selectDFByName(byte[] name) throws AkisException, CardException {
		byte[] commandBase = new byte[5];
		commandBase[1] = (byte) 0xA4;
		commandBase[2] = (byte) 0x04;
		commandBase[4] = (byte) name.length;
		byte[] command = new byte[5 + name.length];
		System.arraycopy(commandBase, 0, command, 0, 5);
		System.arraycopy(name, 0, command, 5, name.length);
		ResponseAPDU responseAPDU = sendCommand(command);
		byte[] fci = responseAPDU.getData();
		return new FCI(fci);
	}


	public FCI selectFromMFByPath(byte[] path) throws AkisException, CardException {
		byte[] commandBase = new byte[5];
		commandBase[1] = (byte) 0xA4;
		commandBase[2] = (byte) 0x08;
		commandBase[4] = (byte) path.length;
		byte[] command = new byte[5 + path.length];
		System.arraycopy(commandBase, 0, command, 0, 5);
		System.arraycopy(path, 0, command, 5, path.length);
		ResponseAPDU responseAPDU = sendCommand(command);
		byte[] fci = responseAPDU.getData();
		return new FCI(fci);
	}

	public FCI selectFromDFByPath(byte[] path) throws AkisException, CardException {
		byte[] commandBase = new byte[5];
		commandBase[1] = (byte) 0xA4;
		commandBase[2] = (byte) 0x09;
		commandBase[4] = (byte) path.length;
		byte[] command = new byte[5 + path.length];
		System.arraycopy(commandBase, 0, command, 0, 5);
		System.arraycopy(path, 0, command, 5, path.length);
		ResponseAPDU responseAPDU = sendCommand(command);
		byte[] fci = responseAPDU.getData();
		return new FCI(fci);
	}

	/**
	 * Selects the EF, takes its length from the FCI, then reads it in chunks with the running
	 * offset split across P1 (high byte) and P2 (low byte). Returns null, not an empty array, when
	 * the file length is zero or less.
	 */
	public byte[] readFileBySelectingUnderActiveDF(byte[] file) throws AkisException, CardException {

		byte[] response = null;

		FCI fci = selectEFUnderDF(file);
		int leftToBeRead = fci.getFileLength();

		if (leftToBeRead > 0) {

			response = new byte[leftToBeRead];

			int offset = 0;
			while (leftToBeRead > 0) {
				// Example for a 600-byte file: reads 255 bytes at offset 0, 255 at offset 255 (P1
				// 0x00, P2 0xFF), then 90 at offset 510 (P1 0x01, P2 0xFE).
				byte hInt = (byte) ((offset & 0xFF00) >> 8);
				byte lInt = (byte) (offset & 0x00FF);

				// Asks for at most 255 bytes per read; only the final shorter chunk asks for
				// exactly what remains.
				byte le = (byte) 0xFF;
				if (leftToBeRead < 255) {
					le = (byte) leftToBeRead;
				}

				byte[] command = new byte[5];
				command[1] = (byte) 0xB0;
				command[2] = hInt;
				command[3] = lInt;
				command[4] = le;

				try {
					ResponseAPDU responseAPDU = sendCommand(command);
					byte[] data = responseAPDU.getData();
					int length = data.length;
					// Advances by the number of bytes actually returned, so a short reply is
					// followed by another read from where it stopped rather than skipping ahead.
					System.arraycopy(data, 0, response, offset, length);
					leftToBeRead -= length;
					offset += length;
				} catch (AkisException e) {
					// error code -126 repeats the same read
					if (e.getErrorCode() != -126) {
						throw e;
					}
				}
			}
		}
		return response;
	}

	/**
	 * Writes the whole array to the currently selected EF from offset 0 in chunks of at most 196
	 * bytes; an empty array sends no command.
	 */
	public void updateBinaryFile(byte[] fileData) throws AkisException, CardException {

		int leftToBeWritten = fileData.length;
		int offset = 0;
		while (leftToBeWritten > 0) {
			// Example for 500 bytes: 196 at offset 0, 196 at offset 196 (P1 0x00, P2 0xC4), then
			// 108 at offset 392 (P1 0x01, P2 0x88).
			byte hInt = (byte) ((offset & 0xFF00) >> 8);
			byte lInt = (byte) (offset & 0x00FF);
			int lc = 196;
			if (leftToBeWritten <= 196) {
				lc = leftToBeWritten;
			}

			byte[] commandBase = new byte[5];
			commandBase[1] = (byte) 0xD6;
			commandBase[2] = hInt;
			commandBase[3] = lInt;
			commandBase[4] = (byte) lc;

			byte[] command = new byte[5 + lc];
			System.arraycopy(commandBase, 0, command, 0, 5);
			System.arraycopy(fileData, offset, command, 5, lc);
			sendCommand(command);

			leftToBeWritten -= lc;
			offset += lc;
		}
	}

	/**
	 * Lists the keys on the card. With secure messaging active the command carries an expected
	 * length of 8; otherwise it is a four-byte command with no length byte.
	 */
	public AkisKey[] getKeyInfos() throws AkisException, CardException, UnsupportedVersionException {

		byte[] command = null;
		if (isSecureMessagingActive) {
			command = new byte[5];
			command[0] = (byte) 0x80;
			command[1] = 0x1F;
			command[4] = 8;
		} else {
			command = new byte[4];
			command[0] = (byte) 0x80;
			command[1] = 0x1F;
		}

		byte[] data = null;

		int counter = 0;
		while (true) {

			try {
				if (counter < 5) {
					ResponseAPDU responseAPDU = sendCommand(command);
					data = responseAPDU.getData();
				}
			} catch (AkisException e) {
				// Only the five-byte form is retried, and at most four times, so the expected
				// length runs 8, 16, 24, 32, 40 before the error is rethrown.
				if (e.getErrorCode() == CardErrorCodes.GUVENLIK_KOSULU_SAGLANAMADI && command.length > 4 && counter < 4) {
					// retry with a larger expected length
					command[4] += 8;
					counter++;
					continue;
				} else {
					throw e;
				}
			}


			// Reply layout used here: the key count at byte 2, then one three-byte entry per key
			// from byte 5, with the key ID first and the usage byte third.
			byte keyCount = data[2];

			AkisKey[] infos = new AkisKey[keyCount];

			for (int i = 0; i < keyCount; i++) {
				byte keyID = data[5 + (i * 3)];
				byte keyUsage = data[5 + (i * 3 + 2)];

				KeyType type = KeyType.UNKNOWN;
				// Usage with all five low bits set means a private RSA key; otherwise both 0x60
				// bits set means a public RSA key; any other value stays UNKNOWN.
				if ((keyUsage & 0x1F) == 0x1F) {
					type = KeyType.PRIVATE_RSA;
				} else if ((keyUsage & 0x60) == 0x60) {
					type = KeyType.PUBLIC_RSA;
				}

				infos[i] = new AkisKey(keyID, type);
			}
			return infos;
		}
	}

	/**
	 * Sends the key list command with an expected length byte of 0 and returns the largest key ID,
	 * or 0 when the card reports ANAHTAR_YOK.
	 */
	public int getMaxKeyID() throws AkisException, CardException, UnsupportedVersionException {

		int maxId = 0;

		byte[] command = null;
		command = new byte[5];
		command[0] = (byte) 0x80;
		command[1] = 0x1F;

		byte[] data = null;

		try {
			ResponseAPDU responseAPDU = sendCommand(command);
			data = responseAPDU.getData();
		} catch (AkisException e) {
			if (e.getErrorCode() == CardErrorCodes.ANAHTAR_YOK) {
				return 0;
			} else {
				throw e;
			}
		}

		byte keyCount = data[2];

		for (int i = 0; i < keyCount; i++) {
			// IDs are read as signed bytes, so an ID of 0x80 or above is negative and never raises
			// the maximum above its starting value of 0.
			int keyID = data[5 + (i * 3)];
			if (keyID > maxId) {
				maxId = keyID;
			}
		}

		return maxId;
	}

	public byte[] getPublicExponent(byte keyID) throws AkisException, CardException, UnsupportedVersionException {

		// Reads the public exponent of keyID with P1 0x40 and an expected length of 1; on success
		// the response data is returned unchanged.
		byte[] command = new byte[] { (byte) 0x80, 0x1F, (byte) 0x40, keyID, 0x01 };
		List<Byte> byteResults = new ArrayList<Byte>();
		ResponseAPDU responseAPDU = null;

		try {
			responseAPDU = sendCommand(command);
		} catch (AkisException e) {
			while (e.getErrorCode() < -1 && e.getErrorCode() > 0) {
				byteResults.add(responseAPDU.getData()[0]);
				responseAPDU = sendCommand(command);
			}
			if (byteResults.isEmpty()) {
				throw e;
			}

			byte[] result = new byte[byteResults.size()];
			for (int p = 0; p < byteResults.size(); p++) {
				result[0] = byteResults.get(p);
			}
			return result;
		}

		return responseAPDU.getData();
	}

	public byte[] getModulus(byte keyID) throws AkisException, CardException, UnsupportedVersionException {

		// Reads the modulus of keyID with P1 0x20 and an expected length of 0x80 (128 bytes).
		byte[] command = new byte[] { (byte) 0x80, 0x1F, (byte) 0x20, keyID, (byte) 0x80 };
		ResponseAPDU responseAPDU = null;
		byte[] result = new byte[256];
		try {
			responseAPDU = sendCommand(command);
		} catch (AkisException e) {
			if (e.getErrorCode() < -1 && e.getErrorCode() > 0) {
				System.arraycopy(responseAPDU.getBytes(), 0, result, 0, 128);
				responseAPDU = sendCommand(command);
				System.arraycopy(responseAPDU.getBytes(), 0, result, 128, 128);
				return result;
			}
			throw e;
		}

		return responseAPDU.getData();
	}

	public void writePublicKey(RSAKeyFields fields, int keyID) 
													throws AkisException, CardException, UnsupportedVersionException {

		// The exponent is sent as tag 0xD6, a length byte, then the value; a 256-byte value gets
		// length byte 0x00. Example: exponent 01 00 01 becomes D6 03 01 00 01.
		byte[] exponentBytes = new byte[fields.public_Exponent.length + 2];
		exponentBytes[0] = (byte) 0xD6;
		exponentBytes[1] = (byte) (fields.public_Exponent.length == 256 ? 0x00
				: fields.public_Exponent.length);
		System.arraycopy(fields.public_Exponent, 0, exponentBytes, 2,
				fields.public_Exponent.length);
		writeKey(exponentBytes, (byte) 0x4C, keyID);

		// The modulus uses tag 0xD7 and key type 0x2C; a 256-byte modulus gives 258 bytes, which
		// writeKey splits into 230 and 28.
		byte[] modBytes = new byte[fields.modBytes.length + 2];
		modBytes[0] = (byte) 0xD7;
		modBytes[1] = (byte) (fields.modBytes.length == 256 ? 0x00
				: fields.modBytes.length);
		System.arraycopy(fields.modBytes, 0, modBytes, 2,
				fields.modBytes.length);
		writeKey(modBytes, (byte) 0x2C, keyID);

	}

	public void writePrivateKey(RSAKeyFields fields, int keyID) 
													throws AkisException, CardException, UnsupportedVersionException {

		// The five private components are written one after another with tags 0xD1 to 0xD5 and key
		// types 0x9C to 0xDC, then the modulus; each length goes through a byte cast, so a
		// 128-byte prime gets length byte 0x80.
		byte[] primeBytes = new byte[fields.prime_1.length + 2];
		primeBytes[0] = (byte) 0xD1;
		primeBytes[1] = (byte) fields.prime_1.length;
		System.arraycopy(fields.prime_1, 0, primeBytes, 2,
				fields.prime_1.length);
		writeKey(primeBytes, (byte) 0x9C, keyID);

		primeBytes = new byte[fields.prime_2.length + 2];
		primeBytes[0] = (byte) 0xD2;
		primeBytes[1] = (byte) fields.prime_2.length;
		System.arraycopy(fields.prime_2, 0, primeBytes, 2,
				fields.prime_2.length);
		writeKey(primeBytes, (byte) 0xAC, keyID);

		primeBytes = new byte[fields.exponent_1.length + 2];
		primeBytes[0] = (byte) 0xD3;
		primeBytes[1] = (byte) fields.exponent_1.length;
		System.arraycopy(fields.exponent_1, 0, primeBytes, 2,
				fields.exponent_1.length);
		writeKey(primeBytes, (byte) 0xBC, keyID);

		primeBytes = new byte[fields.exponent_2.length + 2];
		primeBytes[0] = (byte) 0xD4;
		primeBytes[1] = (byte) fields.exponent_2.length;
		System.arraycopy(fields.exponent_2, 0, primeBytes, 2,
				fields.exponent_2.length);
		writeKey(primeBytes, (byte) 0xCC, keyID);

		primeBytes = new byte[fields.coefficient.length + 2];
		primeBytes[0] = (byte) 0xD5;
		primeBytes[1] = (byte) fields.coefficient.length;
		System.arraycopy(fields.coefficient, 0, primeBytes, 2,
				fields.coefficient.length);
		writeKey(primeBytes, (byte) 0xDC, keyID);

		byte[] modBytes = new byte[fields.modBytes.length + 2];
		modBytes[0] = (byte) 0xD7;
		// A 256-byte modulus gets length byte 0x00, since the byte cast of 256 wraps to zero.
		modBytes[1] = (byte) (fields.modBytes.length > 256 ? 0x00
				: fields.modBytes.length);
		System.arraycopy(fields.modBytes, 0, modBytes, 2,
				fields.modBytes.length);
		writeKey(modBytes, (byte) 0x2C, keyID);
	}

	/**
	 * Sends a key component with header 80 1E, P1 set to key_id with its 0x80 bit forced on, and
	 * P2 the key type. Data of up to 230 bytes goes out in one command; longer data is chained.
	 */
	protected void writeKey(byte[] data, byte keyType, int key_id)
			throws AkisException, CardException {

		byte[] commandBase = new byte[] { (byte) 0x80, 0x1E, (byte) (key_id | 0x80), keyType };

		if (data.length > 230) {

			int dataLeft = data.length;
			int offset = 0;

			do {

				// Example for 258 bytes: the first block carries 230 bytes with class 0x90, the
				// second 28 bytes with class 0x80.
				int dataLen = dataLeft > 230 ? 230 : dataLeft;

				byte[] command = new byte[5 + dataLen];
				System.arraycopy(commandBase, 0, command, 0, 4);
				command[4] = (byte) dataLen;
				System.arraycopy(data, offset, command, 5, dataLen);

				// chaining bit for all but the last block
				if (dataLeft > 230) {
					// Each block is a new array copied from commandBase, so setting the bit here
					// never carries over into the next block.
					command[0] |= 0x10;
				}
				sendCommand(command);
				offset += dataLen;
				dataLeft -= 230;

			} while (dataLeft > 0);
		} else {

			byte[] command = new byte[5 + data.length];
			command[4] = (byte) data.length;
			System.arraycopy(commandBase, 0, command, 0, 4);
			System.arraycopy(data, 0, command, 5, data.length);
			sendCommand(command);
		}
	}

	public void writeBACKey(byte[] data, byte keyID, byte action) 
													throws AkisException, CardException, UnsupportedVersionException {
		throw new UnsupportedVersionException();
	}

	/**
	 * Four-byte command 80 1E with keyID as P1 and no data; unlike writeKey, the 0x80 bit is not
	 * added to P1.
	 */
	public void deleteKey(int keyID) throws AkisException, CardException {
		byte[] command = new byte[4];
		command[0] = (byte) 0x80;
		command[1] = (byte) 0x1E;
		command[2] = (byte) keyID;
		sendCommand(command);
	}

	public void putData(P1P2 p1p2, byte[] data) throws CardException {
		throw new RuntimeException("Not implemented yet");
	}

	/**
	 * Sends a get-data command with P1 0x01 and the mode as P2; the expected length comes from a
	 * fixed length for each known mode, and any other mode asks with 0.
	 */
	public byte[] getData(byte getDataMode) throws AkisException, CardException {

		int Le = 1;

		byte[] command = new byte[5];
		command[1] = (byte) 0xCA;
		command[2] = (byte) 0x01;
		if (getDataMode == GetDataModes.copyright) {
			Le = 23;
		} else if (getDataMode == GetDataModes.chip) {
			Le = 2;
		} else if (getDataMode == GetDataModes.atr) {
			Le = 18;
		} else if (getDataMode == GetDataModes.memory) {
			Le = 10;
		} else if (getDataMode == GetDataModes.cardType) {
			Le = 1;
		} else if (getDataMode == GetDataModes.system) {
			Le = 77;
		} else if (getDataMode == GetDataModes.romCheckSum) {
			Le = 2;
		} else {
			Le = 0;
		}
		
		command[3] = getDataMode;
		command[4] = (byte) Le;

		ResponseAPDU responseAPDU = sendCommand(command);
		byte[] resp = responseAPDU.getData();
		return resp;
	}

	/**
	 * Builds an 8-byte serial from the system data: bytes 57 and 58, then bytes 61 to 66; fewer
	 * than 67 reply bytes raise a RuntimeException.
	 */
	protected byte[] getSerialGetData() throws AkisException, CardException {
		byte[] resp = getData(GetDataModes.system);
		
		byte[] returnVal = new byte[8];

		if (resp.length < 67) {
			throw new RuntimeException("Serial number can not be read. Get Data command returned insufficient length data.");
		} else {
			System.arraycopy(resp, 57, returnVal, 0, 2);
			System.arraycopy(resp, 61, returnVal, 2, 6);			
		}

		return returnVal;
	}

	protected byte[] getSerialGetDataForActivation() throws AkisException,
			CardException {
		return getSerialGetData();
	}

	public int getEmptyMemory() throws AkisException, CardException {

		byte[] resp = getData(GetDataModes.system);

		// Reads bytes 73 and 74 of the system data as a big-endian unsigned value, so the reply
		// must hold at least 75 bytes; example: 0x12 0x34 gives 4660.
		int max = ((resp[73] & 0xff) << 8) + (resp[74] & 0xff);
		return max;
	}

	public void activate(byte[] activationCode) 
													throws CardException, UnsupportedVersionException {
		throw new UnsupportedVersionException();
	}

	public void verifyInit(byte[] initCode) throws CardException, UnsupportedVersionException {
		throw new UnsupportedVersionException();
	}

	public void verifyPerso(byte[] perso) throws CardException, UnsupportedVersionException {
		throw new UnsupportedVersionException();
	}

	/**
	 * Sends the encrypted challenge with header 80 86 00 00, Lc of key.length, the bytes, and a
	 * trailing expected length of 8. Any status word other than CardErrorCodes.BASARILI becomes an
	 * AkisException carrying that status.
	 */
	protected byte[] exchangeChallenge(byte[] key) throws AkisException,
			CardException {

		byte[] command = new byte[6 + key.length];
		command[0] = (byte) 0x80;
		command[1] = (byte) 0x86;
		command[2] = (byte) 0x00;
		command[3] = (byte) 0x00;
		command[4] = (byte) key.length;
		command[key.length + 5] = (byte) 0x08;
		System.arraycopy(key, 0, command, 5, key.length);
		ResponseAPDU responseAPDU = sendCommand(command);
		if (responseAPDU.getSW() != CardErrorCodes.BASARILI)
			throw new AkisException(responseAPDU.getSW());
		else
			return responseAPDU.getData();
	}

	public void externalAuthenticatePure(Algorithm crtAlgoID,
			Algorithm hashAlgoID, byte[] sessionKey, byte certID, byte[] sig)
			throws Exception {
		throw new UnsupportedVersionException();
	}

	public byte[] generateMseData(Algorithm crtAlgoID, Algorithm hashAlgoID,
			byte[] sessionKey, byte certID, AuthenticationType type)
			throws Exception {
		throw new UnsupportedVersionException();
	}

	public byte[] getChallenge(int length) throws AkisException, CardException, UnsupportedVersionException {
		throw new UnsupportedVersionException();
	}

	public void verifyWithPinPad(byte keyid, boolean correctPIN)
			throws AkisException, CardException, UnsupportedVersionException {
		throw new UnsupportedVersionException();
	}

	public void verify(byte[] PIN, boolean CHV_MF) throws AkisException,
			CardException {

		// Turns ASCII digits into their values by subtracting 0x30, so "1234" is sent as 01 02 03
		// 04; Lc is the PIN length.
		byte[] pinConverted = new byte[PIN.length];
		for (int i = 0; i < PIN.length; i++) {
			pinConverted[i] = (byte) (PIN[i] - 0x30);
		}

		byte[] cmd = new byte[5];
		cmd[1] = (byte) 0x20;
		// P2 is 0x80 by default and 0x01 when CHV_MF is true.
		cmd[3] = (byte) 0x80;
		if (CHV_MF) {
			cmd[3] = (byte) 0x01;
		}
		cmd[4] = (byte) PIN.length;

		byte[] command = new byte[5 + PIN.length];
		System.arraycopy(cmd, 0, command, 0, 5);
		System.arraycopy(pinConverted, 0, command, 5, PIN.length);

		sendCommand(command);
	}

	public void verify(byte activationCounter, byte[] PIN, boolean secureMessaging) throws AkisException, CardException, UnsupportedVersionException {
		throw new UnsupportedVersionException();
	}

	/**
	 * Converts PUK and new PIN from ASCII digits, enters the admin phase with the raw PUK, selects
	 * the file, sends the 80 19 05 3D command with the file ID, then sends the change command with
	 * both values.
	 */
	public void unlockDFPIN(byte[] fileID, byte[] PUK, byte[] newPIN)
			throws AkisException, CardException, UnsupportedVersionException {

		byte[] PUKConverted = new byte[PUK.length];
		byte[] newPINConverted = new byte[newPIN.length];

		for (int i = 0; i < PUK.length; i++) {
			PUKConverted[i] = (byte) (PUK[i] - 0x30);
		}

		for (int i = 0; i < newPIN.length; i++) {
			newPINConverted[i] = (byte) (newPIN[i] - 0x30);
		}

		changePhaseToAdmin(PUK);
		selectFileUnderMF(fileID);

		byte[] command = new byte[7];
		command[0] = (byte) 0x80;
		command[1] = (byte) 0x19;
		command[2] = (byte) 5;
		command[3] = (byte) 0x3D;
		command[4] = (byte) 2;
		if (fileID != null) {
			command[5] = fileID[0];
			command[6] = fileID[1];
		} else {
			command[5] = (byte) 0x3D;
		}		
		sendCommand(command);

		byte[] changeCommandPrefix = new byte[4];
		changeCommandPrefix[1] = (byte) 0x24;
		changeCommandPrefix[2] = (byte) 0x02;

		// Data is a length byte, the PUK digits, a length byte, then the new PIN digits. Example:
		// an 8-digit PUK and a 4-digit PIN give Lc 14 and a 19-byte command.
		int length = PUK.length + newPIN.length + 2;

		byte[] commandWithLCAndData = new byte[5 + length];
		System.arraycopy(changeCommandPrefix, 0, commandWithLCAndData, 0, 4);
		commandWithLCAndData[4] = (byte) length;
		commandWithLCAndData[5] = (byte) PUK.length;
		System.arraycopy(PUKConverted, 0, commandWithLCAndData, 6, PUK.length);

		commandWithLCAndData[PUK.length + 6] = (byte) newPIN.length;
		System.arraycopy(newPINConverted, 0, commandWithLCAndData, PUK.length
				+ 6 + 1, newPIN.length);
		
		sendCommand(commandWithLCAndData);
	}

	public void unlockMFPIN(byte[] PUK, byte[] newPIN) throws AkisException, UnsupportedVersionException {
		throw new UnsupportedVersionException();
	}

	/**
	 * Builds a change command with P1 0x02 whose data is the old PIN length, the old digits, the
	 * new PIN length and the new digits; the order is select MF, select fileid, then send the
	 * change.
	 */
	public void changeDFPIN(byte[] fileid, byte[] oldPIN, byte[] newPIN)
			throws AkisException, CardException {
		byte[] pinOld = new byte[oldPIN.length];
		byte[] pinNew = new byte[newPIN.length];

		for (int i = 0; i < oldPIN.length; i++) {
			pinOld[i] = (byte) (oldPIN[i] - 0x30);
		}

		for (int i = 0; i < newPIN.length; i++) {
			pinNew[i] = (byte) (newPIN[i] - 0x30);
		}

		byte[] command = new byte[5 + 2 + pinOld.length + pinNew.length];


		byte[] temp = new byte[4];
		temp[1] = (byte) 0x24;
		temp[2] = (byte) 0x02;

		// Lc counts both values plus their two length bytes; for a 4-digit old PIN and a 6-digit
		// new PIN it is 12.
		byte[] temp2 = { (byte) (pinOld.length + 1 + pinNew.length + 1) };
		byte[] temp3 = new byte[2];
		temp3[0] = (byte) pinOld.length;
		temp3[1] = (byte) pinNew.length;
		System.arraycopy(temp, 0, command, 0, temp.length);
		System.arraycopy(temp2, 0, command, 4, 1);
		System.arraycopy(temp3, 0, command, 5, 1);
		System.arraycopy(pinOld, 0, command, 6, temp3[0]);
		System.arraycopy(temp3, 1, command, 6 + temp3[0], 1);
		System.arraycopy(pinNew, 0, command, 6 + temp3[0] + 1, temp3[1]);

		selectMF();
		selectFileUnderMF(fileid);
		sendCommand(command);
	}

	public void changeDFPUK(byte[] fileid, byte[] oldPUK, byte[] newPUK)
			throws AkisException, UnsupportedVersionException {
		throw new UnsupportedVersionException();

	}

	/**
	 * Same layout as changeDFPIN but with P1 0x01. After selecting the MF it enters the admin
	 * phase with the raw new PIN before sending the change command.
	 */
	public void changeMFPIN(byte[] oldPIN, byte[] newPIN)
			throws AkisException, CardException, UnsupportedVersionException {


		byte[] pinOld = new byte[oldPIN.length];
		byte[] pinNew = new byte[newPIN.length];

		for (int i = 0; i < oldPIN.length; i++) {
			pinOld[i] = (byte) (oldPIN[i] - 0x30);
		}

		for (int i = 0; i < newPIN.length; i++) {
			pinNew[i] = (byte) (newPIN[i] - 0x30);
		}

		byte[] command = new byte[5 + 2 + pinOld.length + pinNew.length];


		byte[] temp = new byte[4];
		temp[1] = (byte) 0x24;
		temp[2] = (byte) 0x01;

		byte[] temp2 = { (byte) (pinOld.length + 1 + pinNew.length + 1) };
		byte[] temp3 = new byte[2];
		temp3[0] = (byte) pinOld.length;
		temp3[1] = (byte) pinNew.length;
		System.arraycopy(temp, 0, command, 0, temp.length);
		System.arraycopy(temp2, 0, command, 4, 1);
		System.arraycopy(temp3, 0, command, 5, 1);
		System.arraycopy(pinOld, 0, command, 6, temp3[0]);
		System.arraycopy(temp3, 1, command, 6 + temp3[0], 1);
		System.arraycopy(pinNew, 0, command, 6 + temp3[0] + 1, temp3[1]);

		selectMF();
		changePhaseToAdmin(newPIN);
		sendCommand(command);
	}

	public void changeMFPUK(byte[] oldPIN, byte[] oldPUK, byte[] newPUK)
			throws AkisException, UnsupportedVersionException {
		throw new UnsupportedVersionException();

	}

	/**
	 * Four-byte command with P1 0xC3 and the key reference as P2, no data; sign runs it first so
	 * the following signing command uses that key.
	 */
	public void mse(byte keyReference) throws AkisException, CardException {

		byte[] command = new byte[4];
		command[1] = (byte) 0x22;
		command[2] = (byte) 0xC3;
		command[3] = keyReference;
		sendCommand(command);
	}

	/**
	 * Sends the data with the given P1P2 and appends an expected length only for the ccc pair (8)
	 * and the hash pair (0x14, 20 bytes); every other pair, including vds and unknown pairs, sends
	 * no expected length.
	 */
	public byte[] pso(P1P2 p1p2, byte[] data) throws AkisException,
			CardException {

		int Le = -1;

		if (p1p2.equals(pso_param.ccc)) {
			Le = 0x08;
		}

		if (p1p2.equals(pso_param.cds)) {
			Le = -1;
		}

		if (p1p2.equals(pso_param.enc)) {
			Le = -1;
		}

		if (p1p2.equals(pso_param.dec)) {
			Le = -1;
		}

		if (p1p2.equals(pso_param.vcc)) {
			Le = -1;
		}

		if (p1p2.equals(pso_param.hash)) {
			Le = 0x14;
		}

		byte[] commandBase = new byte[4];
		commandBase[1] = (byte) 0x2A;
		commandBase[2] = p1p2.getp1();
		commandBase[3] = p1p2.getp2();

		// Example: a hash pair with 20 data bytes gives 26 bytes, namely the header, Lc 0x14, the
		// data and a final 0x14.
		int commandLength = 5 + data.length;
		if (Le > -1) {
			commandLength++;
		}

		byte[] command = new byte[commandLength];

		System.arraycopy(commandBase, 0, command, 0, 4);
		command[4] = (byte) data.length;
		System.arraycopy(data, 0, command, 5, data.length);

		if (Le > -1) {
			command[commandLength - 1] = (byte) Le;
		}

		
		ResponseAPDU responseAPDU = sendCommand(command);
		return responseAPDU.getData();
	}

	/**
	 * The key selection must come before the signing command; the signature is the response data
	 * of the cds call.
	 */
	public byte[] sign(byte[] data, byte keyReference) throws CardException {
		mse(keyReference);
		return pso(pso_param.cds, data);
	}

	/**
	 * Rebuilds OAOA_ABA from two 8-byte parts, giving a 24-byte key whose third part repeats the
	 * first.
	 */
	public void decideSecureMessageKeyGeneratingKey()
			throws AkisException, CardException {

		byte[] keyPartA = new byte[] { 0x00, 0x00, 0x00, 0x00, 0x00,
				0x00, 0x00, 0x00 };
		byte[] keyPartB = new byte[] { 0x00, 0x00, 0x00, 0x00, 0x00,
				0x00, 0x00, 0x00 };

		OAOA_ABA = new byte[24];

		// 3DES key laid out as A-B-A
		System.arraycopy(keyPartA, 0, OAOA_ABA, 0, keyPartA.length);
		System.arraycopy(keyPartB, 0, OAOA_ABA, keyPartA.length,
				keyPartB.length);
		System.arraycopy(keyPartA, 0, OAOA_ABA, keyPartA.length
				+ keyPartB.length, keyPartA.length);
	}

	/**
	 * Runs a challenge exchange: 8 random bytes are encrypted under OAOA_ABA and sent, and the
	 * card's 8-byte reply is decrypted under the same key. The session key secureMessagingKey_ABA
	 * becomes random bytes, reply bytes, random bytes again. OAOA_ABA must hold the intended key
	 * before this call.
	 */
	public void generateSecureMessagingKey() throws AkisException,
			CardException, UnsupportedVersionException {

		byte[] tdesRndKeyA = new byte[8];
		byte[] tdesRndKeyB = new byte[8];

		SecureRandom rnd = new SecureRandom();
		byte[] rndData = new byte[8];
		rnd.nextBytes(rndData);

		byte[] CRTresponse = null;
		CRTresponse = Crypto.triDes(OAOA_ABA, rndData, true);
		CRTresponse = exchangeChallenge(CRTresponse);

		// Any reply that is not exactly 8 bytes stops the exchange with a RuntimeException, and
		// the session key is left unchanged.
		if ((CRTresponse == null) || (CRTresponse.length != 8)) {
			throw new RuntimeException("Exchange Challange returned data with unexpected length (not 16 byte)");
		} else {
			CRTresponse = Crypto.triDes(OAOA_ABA, CRTresponse, false);
			System.arraycopy(rndData, 0, tdesRndKeyA, 0, 8);
			System.arraycopy(CRTresponse, 0, tdesRndKeyB, 0, 8);

			System.arraycopy(tdesRndKeyA, 0, secureMessagingKey_ABA, 0, 8);
			System.arraycopy(tdesRndKeyB, 0, secureMessagingKey_ABA, 8, 8);
			System.arraycopy(tdesRndKeyA, 0, secureMessagingKey_ABA, 16, 8);
		}
	}

	public void generateSecureMessagingKey(String terminalCertificate,
			String encryptedRandomNumber, String ssc)
			throws AkisException, CardException,
			UnsupportedVersionException {
		throw new UnsupportedVersionException();
	}

	/**
	 * Wraps a clear command for secure messaging. The class byte gets bit 0x04. A command with
	 * data has its data wrapped as 0x86, length and data, zero-padded to a multiple of 8, and
	 * encrypted under secureMessagingKey_ABA. The expected length is rounded up to cover the
	 * padding.
	 */
	protected byte[] createEncryptedCommand(byte[] clrCmd) throws AkisException {

		// lc is the clear Lc when a fifth byte exists; otherwise it is 1000, far above any real
		// data length.
		int lc = (clrCmd.length > 4 ? clrCmd[4] & 0xFF : 0x03E8);
		int Le = 0;
		// An expected length is found only for a five-byte command or when bytes follow the Lc
		// data; -2 marks that there is none.
		if (clrCmd.length >= 5) {
			if (clrCmd.length == 5) {
				Le = clrCmd[clrCmd.length - 1];
				Le = (Le & 0x000000FF);
			} else if (clrCmd.length > 5 && lc < (clrCmd.length - 5)) {
				Le = clrCmd[clrCmd.length - 1];
				Le = (Le & 0x000000FF);
			} else {
				Le = -2;
			}
		} else {
			Le = -2;
		}

		// expected response length grows by the secure messaging padding
		if (Le != 0x00 && Le != 0xFF) {
			// Examples: Le 8 becomes 16, Le 9 becomes 24, Le 20 becomes 24; 0x00 and 0xFF are kept
			// as they are.
			if (Le > -2 && Le % 8 == 0) {
				Le += 8;
			} else if (Le > -2 && (Le % 8) < 2) {
				Le = (16 - (Le % 8)) + Le;
			} else if (Le <= -2) {
			} else {
				Le = (8 - (Le % 8)) + Le;
			}
		}

		// Case 0 covers commands of at most 5 bytes (no data); case 1 covers every longer command.
		int caseType = 0;

		if (!(clrCmd.length <= 5)) {
			if (!(clrCmd.length <= 5)) {
				caseType = 1;
			}
		}

		int resultLength = 0;
		int inputLength = 0;
		int paddedLength = 0;
		// Fixed 256-byte work buffer, so the clear command and the wrapped result must both fit in
		// 256 bytes.
		byte[] EncCommand = new byte[256];
		int offset = 4;

		System.arraycopy(clrCmd, 0, EncCommand, 0, clrCmd.length);
		EncCommand[0] |= 0x04;

		switch (caseType) {
		case 0:
			// A four-byte command keeps its length; a five-byte command has its Le byte replaced
			// by the rounded value.
			resultLength = clrCmd.length;
			if (Le > -2) {
				EncCommand[4] = (byte) Le;
				++offset;
			}
			break;

		case 1:
			// Example with 3 data bytes and no Le: 3 plus tag and length is 5, padded to 8; the Lc
			// becomes 8 and the result is 13 bytes, or 14 with the Le byte at index 13.
			int offsetLe = ((Le > -2) ? 6 : 5);

			inputLength = clrCmd.length - offsetLe;
			resultLength = inputLength + 2;
			int pad_length = ((resultLength % 8) > 0) ? (8 - (resultLength % 8))
					: 0;
			resultLength += pad_length;
			paddedLength = resultLength;

			EncCommand[4] = (byte) resultLength;
			EncCommand[5] = (byte) 0x86;
			EncCommand[6] = (byte) (clrCmd.length - offsetLe);

			int cnt = 7;
			for (int i = 0; i < clrCmd.length - offsetLe; i++, cnt++) {
				EncCommand[cnt] = clrCmd[i + 5];
			}
			offset = cnt;

			resultLength += offsetLe;

			if (Le > -2) {
				// Le is placed after the padded block; the zero fill below stops at index 4 plus
				// the padded length, so it does not overwrite Le.
				EncCommand[resultLength - 1] = (byte) Le;
			}

			break;

		case 2:
			break;
		default:
			break;
		}

		if (paddedLength > 0) {
			// Zero-fills from just after the copied data to the end of the padded block, then
			// encrypts the tag, length, data and padding in place starting at byte 5.
			for (int offset_l = offset; offset_l < 5 + paddedLength; offset_l++)
				EncCommand[offset_l] = 0x00;

			byte[] EncCommandData = new byte[paddedLength];
			System.arraycopy(EncCommand, 5, EncCommandData, 0, paddedLength);
			byte[] EncCommandDataIn = Crypto.triDes(secureMessagingKey_ABA, EncCommandData, true);

			// A null result from the encryption makes the whole method return null.
			if (EncCommandDataIn != null)
				System.arraycopy(EncCommandDataIn, 0, EncCommand, 5, EncCommandDataIn.length);
			else
				return null;
		}

		byte[] result = new byte[resultLength];
		System.arraycopy(EncCommand, 0, result, 0, resultLength);

		return result;
	}

	/**
	 * Unwraps a secure messaging response: replies shorter than 3 bytes, such as a bare status
	 * word, are returned unchanged. Otherwise the leading whole 8-byte blocks are decrypted, the
	 * 0x86 wrapper is removed, and the last two reply bytes are added as the status word.
	 */
	protected byte[] createDecryptedCommand(byte[] encRsp) throws AkisException {

		if (encRsp.length < 3) {
			return encRsp;
		}

		int decryptedDataLength = 0;
		// Only lengths with a remainder of 0, 1 or 2 after division by 8 are accepted; larger
		// remainders throw.
		if (encRsp.length % 8 > 2) {
			throw new RuntimeException("Secure Messaging Decrypt Error: data length is not multiple of 8.");
		}

		byte[] cryptoData2;
		if (encRsp.length % 8 <= 2) {
			// Example: an 18-byte reply gives 16 bytes of ciphertext; the last two bytes are the
			// status word.
			int cryptodata_length = encRsp.length
					- (encRsp.length % 8);

			byte[] cryptoData = new byte[cryptodata_length];
			System.arraycopy(encRsp, 0, cryptoData, 0,
					cryptoData.length);

			cryptoData2 = Crypto.triDes(secureMessagingKey_ABA, cryptoData,
					false);
		} else {
			int cryptodata_length = encRsp.length
					- (encRsp.length % 8), crypto_offset;
			crypto_offset = encRsp.length
					- (cryptodata_length + 2);

			byte[] cryptoData = new byte[cryptodata_length];
			System.arraycopy(encRsp, crypto_offset, cryptoData, 0,
					cryptoData.length);

			cryptoData2 = Crypto.triDes(secureMessagingKey_ABA, cryptoData,
					false);
		}

		// A null or empty decryption result makes the method return null.
		if (cryptoData2 == null || cryptoData2.length == 0) {
			return null;
		}

		// The second decrypted byte gives the plain length. Example: a block starting 86 05 gives
		// the five bytes after it, followed by the two status bytes, 7 bytes in all.
		decryptedDataLength = ((cryptoData2[1] & 0x000000FF));
		// a full 256-byte block without the 0x86 tag is taken as plain data
		int dataOffset;
		if (cryptoData2[0] != (byte) 0x86 && cryptoData2.length == 256) {
			decryptedDataLength = 256;
			dataOffset = 0;
		} else {
			dataOffset = 2;
		}

		byte[] plainData = new byte[decryptedDataLength + 2];

		for (int counter = 0; counter < plainData.length - 2; counter++) {
			plainData[counter] = cryptoData2[counter + dataOffset];
		}

		plainData[plainData.length - 2] = encRsp[encRsp.length - 2];
		plainData[plainData.length - 1] = encRsp[encRsp.length - 1];

		return plainData;
	}
}
