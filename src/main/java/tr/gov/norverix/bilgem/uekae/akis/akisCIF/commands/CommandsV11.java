/*
 * Builds raw command byte arrays (APDUs) for one card version and sends each through the inherited
 * sendCommand. It covers creating and deleting files, selecting files (selections return an FCI
 * parsed from the response), reading and updating binary files, and managing RSA keys. It also
 * covers PIN verification, change and unlock, and signing by an MSE followed by a PSO. For secure
 * messaging, decideSecureMessageKeyGeneratingKey must run before generateSecureMessagingKey. The
 * second call fills the inherited secureMessagingKey_ABA, which createEncryptedCommand and
 * createDecryptedCommand then use with triple DES to wrap outgoing commands and unwrap responses.
 * Operations this version lacks throw UnsupportedVersionException.
 */
package tr.gov.norverix.bilgem.uekae.akis.akisCIF.commands;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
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
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.Manufacturer;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.P1P2;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.RSAKeyFields;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.Version;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.functions.Crypto;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.functions.ICommandTransmitter;

public class CommandsV11 extends AbstractAkisCommands {

	/**
	 * RSA public key picked by decideSecureMessageKeyGeneratingKey and used by
	 * generateSecureMessagingKey to encrypt the random session half; it stays null until the first
	 * of these runs.
	 */
	protected PublicKey currentSecureMessagingGeneratingKey = null;
	
	/**
	 * Fills the inherited parameter tables with this version's values: the P1/P2 pairs that pso
	 * receives (cds is the pair sign uses), the phase byte position, and the access-rule and
	 * file-type byte codes.
	 */
	public CommandsV11(ICommandTransmitter commandTransmitter, Version version) {
		super(commandTransmitter, version);
		phaseBytePosition = 8;
		pso_param.cds = new P1P2 ((byte)0x9e,(byte)0x9a);
		pso_param.vds = new P1P2 ((byte)0x00,(byte)0xa8);
		pso_param.enc = new P1P2 ((byte)0x86,(byte)0x80);
		pso_param.dec = new P1P2 ((byte)0x80,(byte)0x86);
		pso_param.ccc = new P1P2 ((byte)0x8e,(byte)0x80);
		pso_param.vcc = new P1P2 ((byte)0x00,(byte)0xa2);
		fileAccessRules = new FileAccessRules((byte)0xbf,(byte)0xb3,(byte)0xff,(byte)0x00);
		fileTypes = new FileTypes ((byte)0x80,(byte)0x41,(byte)0x43,(byte)0x45);
	}

	@Override
	public void createBinaryEFbySFI(byte[] fID, byte SFI, FileTypes.FileType fileType, FileAccessRules.FileAccessRule accessRule)
			throws AkisException, CardException, UnsupportedVersionException {
		// This card version has no create-by-SFI command, so callers always get
		// UnsupportedVersionException here.
		throw new UnsupportedVersionException();
	}

	@Override
	public void createDFbyFID(byte[] fID, FileTypes.FileType fileType, FileAccessRules.FileAccessRule accessRule) throws AkisException, CardException, UnsupportedVersionException {
        // Layout: CLA 0x80, INS 0x10, P1 0, P2 0xB7, Lc 2, then the two FID bytes; fID must hold
        // at least two bytes, and the fileType and accessRule arguments do not reach the card.
        byte[] createDFCommand = new byte[7];
        createDFCommand[0] = (byte)0x80;
        createDFCommand[1] = (byte)0x10;
        createDFCommand[3] = (byte)0xB7;
        createDFCommand[4] = (byte)0x02;
        createDFCommand[5] = fID[0];
        createDFCommand[6] = fID[1];
        sendCommand(createDFCommand);
	}

	@Override
	public void createDFbyName(byte[] fID, byte[] fileName, FileTypes.FileType fileType, FileAccessRules.FileAccessRule accessRule) 
			throws AkisException, CardException, UnsupportedVersionException {
        // Same create instruction as createDFbyFID but with P2 0x37 and the DF name as data; the
        // name length goes into one Lc byte, so names longer than 255 bytes cannot be encoded.
        byte[] createDFCommandHeader = new byte[5];
        createDFCommandHeader[0] = (byte)0x80;
        createDFCommandHeader[1] = (byte)0x10;
        createDFCommandHeader[3] = (byte)0x37;
        createDFCommandHeader[4] = (byte) fileName.length;

        byte[] createDFCommand = new byte[createDFCommandHeader.length + fileName.length];
        System.arraycopy(createDFCommandHeader, 0, createDFCommand, 0, createDFCommandHeader.length);
        System.arraycopy(fileName, 0, createDFCommand, createDFCommandHeader.length, fileName.length);
        sendCommand(createDFCommand);
	}
	
	@Override
	public void deleteCurrent() throws AkisException, CardException, UnsupportedVersionException {
		throw new UnsupportedVersionException();
	}

	@Override
	public void deleteByFIDUnderMF(byte[] fileID, FileLevel fileLevel) 
			throws AkisException, CardException, UnsupportedVersionException {
        // INS 0x11 deletes a DF and 0x16 deletes anything else; P1 stays 0 here, while
        // deleteByFIDUnderDF uses P1 1 or 2 for the same two cases.
        byte delete = (byte)((fileLevel == FileLevel.DF)? 0x11 : 0x16);
        byte[] deleteCommand = new byte[7];
        deleteCommand[0] = (byte)0x80;
        deleteCommand[1] = delete;
        deleteCommand[4] = 2;
        deleteCommand[5] = fileID[0];
        deleteCommand[6] = fileID[1];
        sendCommand(deleteCommand);
	}

	@Override
	public void deleteByFIDUnderDF(byte[] fileID, FileLevel fileLevel) 
			throws AkisException, CardException, UnsupportedVersionException {
        // P1 1 marks a DF child and P1 2 an EF child of the current DF; INS follows the same DF/EF
        // split as the other delete methods.
        byte p1Value = (byte)((fileLevel == FileLevel.DF)? 0x01 : 0x02);
        byte delete = (byte)((fileLevel == FileLevel.DF)? 0x11 : 0x16);
        byte[] deleteCommand = new byte[7];
        deleteCommand[0] = (byte)0x80;
        deleteCommand[1] = delete;
        deleteCommand[2] = p1Value;
        deleteCommand[4] = 2;
        deleteCommand[5] = fileID[0];
        deleteCommand[6] = fileID[1];
        sendCommand(deleteCommand);
	}

	@Override
	public void deleteDFByName(byte[] fileName) throws AkisException, CardException, UnsupportedVersionException {
        // Deletion by name is only defined for DFs, so INS is fixed at 0x11 and P1 0x04 marks the
        // data as a DF name.
        byte p1Value = (byte)0x04;
        byte delete = (byte)0x11;
        byte[] deleteCommandHeader = new byte[5];
        deleteCommandHeader[0] = (byte)0x80;
        deleteCommandHeader[1] = delete;
        deleteCommandHeader[2] = p1Value;
        byte[] deleteCommand = new  byte[5+fileName.length];
        deleteCommandHeader[4] = (byte)fileName.length;
        System.arraycopy(deleteCommandHeader, 0, deleteCommand, 0, deleteCommandHeader.length);
        System.arraycopy(fileName, 0, deleteCommand, deleteCommandHeader.length, fileName.length);
        sendCommand(deleteCommand);
	}

	@Override
	public void deleteByFIDPathFromMF(byte[] path, FileLevel fileLevel) 
			throws AkisException, CardException, UnsupportedVersionException {
        // P1 0x08 means the data is a FID path starting at the MF; this matches the P1 that
        // selectFromMFByPath uses.
        byte delete = (byte)((fileLevel == FileLevel.DF)? 0x11 : 0x16);
        byte[] deleteCommandHeader = new byte[5];
        deleteCommandHeader[0] = (byte)0x80;
        deleteCommandHeader[1] = delete;
        deleteCommandHeader[2] = 0x08;
        byte[] deleteCommand = new  byte[5+path.length];
        deleteCommandHeader[4] = (byte)path.length;
        System.arraycopy(deleteCommandHeader, 0, deleteCommand, 0, deleteCommandHeader.length);
        System.arraycopy(path, 0, deleteCommand, deleteCommandHeader.length, path.length);
        sendCommand(deleteCommand);
	}

	@Override
	public void deleteByFIDPathFromDF(byte[] path, FileLevel fileLevel) 
			throws AkisException, CardException, UnsupportedVersionException {
        byte delete = (byte)((fileLevel == FileLevel.DF)? 0x11 : 0x16);
        byte[] deleteCommandHeader = new byte[5];
        deleteCommandHeader[0] = (byte)0x80;
        deleteCommandHeader[1] = delete;
        // P1 0x09 takes the FID path relative to the current DF, mirroring selectFromDFByPath.
        deleteCommandHeader[2] = 0x09;
        byte[] deleteCommand = new  byte[5+path.length];
        deleteCommandHeader[4] = (byte)path.length;
        System.arraycopy(deleteCommandHeader, 0, deleteCommand, 0, deleteCommandHeader.length);
        System.arraycopy(path, 0, deleteCommand, deleteCommandHeader.length, path.length);
        sendCommand(deleteCommand);
	}

	@Override
	public void deleteByNamePathFromMF(byte[] path, FileLevel fileLevel) 
			throws AkisException, CardException, UnsupportedVersionException {
        byte delete = (byte)((fileLevel == FileLevel.DF)? 0x11 : 0x16);
        byte[] deleteCommandHeader = new byte[5];
        deleteCommandHeader[0] = (byte)0x80;
        deleteCommandHeader[1] = delete;
        // P1 0x0C marks a path of names from the MF; the path bytes are sent unchanged behind a
        // single-byte length.
        deleteCommandHeader[2] = 0x0C;
        byte[] deleteCommand = new  byte[5+path.length];
        deleteCommandHeader[4] = (byte)path.length;
        System.arraycopy(deleteCommandHeader, 0, deleteCommand, 0, deleteCommandHeader.length);
        System.arraycopy(path, 0, deleteCommand, deleteCommandHeader.length, path.length);
        sendCommand(deleteCommand);
	}

	@Override
	public void deleteByNamePathFromDF(byte[] path, FileLevel fileLevel) 
			throws AkisException, CardException, UnsupportedVersionException {
        byte delete = (byte)((fileLevel == FileLevel.DF)? 0x11 : 0x16);
        byte[] deleteCommandHeader = new byte[5];
        deleteCommandHeader[0] = (byte)0x80;
        deleteCommandHeader[1] = delete;
        // P1 0x0D is the name-path variant relative to the current DF.
        deleteCommandHeader[2] = 0x0D;
        byte[] deleteCommand = new  byte[5+path.length];
        deleteCommandHeader[4] = (byte)path.length;
        System.arraycopy(deleteCommandHeader, 0, deleteCommand, 0, deleteCommandHeader.length);
        System.arraycopy(path, 0, deleteCommand, deleteCommandHeader.length, path.length);
        sendCommand(deleteCommand);
	}

	@Override
	public void deleteParentDF() throws AkisException, CardException, UnsupportedVersionException {
		throw new UnsupportedVersionException();
	}
	   
    
    /**
     * Sends a 4-byte header with P1 0x0D and P2 0, then Lc and the name; no Le byte is appended
     * and the response is discarded, so unlike the other selects it returns no FCI.
     */
    public void selectFileByNameUnderActiveDF(byte[] fileName) throws AkisException, CardException {
        byte[] selectCommandHeader = new byte[4];
        selectCommandHeader[1] = (byte)0xA4;
        selectCommandHeader[2] = 0x0D;
        byte[] selectCommand = new byte[selectCommandHeader.length + 1 + fileName.length];
        System.arraycopy(selectCommandHeader, 0, selectCommand, 0, selectCommandHeader.length);
        selectCommand[selectCommandHeader.length] = (byte) fileName.length;
        System.arraycopy(fileName, 0, selectCommand, selectCommandHeader.length + 1, fileName.length);
        sendCommand(selectCommand);
    }
      
	@Override
	public FCI selectMF() throws AkisException, CardException {
        // The MF is selected through the same by-FID path as any file under it, using the fixed MF
        // identifier.
        return selectFileUnderMF(FileIDs.MF);
	}

	@Override
	public FCI selectFileUnderMF(byte[] fileID) throws AkisException, CardException {
        // Eight bytes: CLA 0, INS 0xA4, P1 0, P2 0, Lc 2, the FID, and a trailing Le of 0 so the
        // card returns the FCI that the FCI constructor parses.
        byte[] selectCommand = new byte[8];
        selectCommand[1] = (byte)0xA4;
        selectCommand[4] = 0x02;
        selectCommand[5] = fileID[0];
        selectCommand[6] = fileID[1];
        ResponseAPDU responseAPDU = sendCommand(selectCommand);
        byte[] selectedFCI = responseAPDU.getData();
        return new FCI(selectedFCI);
	}
	
	@Override
	public FCI selectChildDF(byte[] fileID) throws AkisException, CardException {
        // P1 0x01 restricts the selection to a DF directly under the current DF; the rest of the
        // layout matches selectFileUnderMF.
        byte[] selectCommand = new byte[8];
        selectCommand[1] = (byte)0xA4;
        selectCommand[2] = 0x01;
        selectCommand[4] = 0x02;
        selectCommand[5] = fileID[0];
        selectCommand[6] = fileID[1];
        ResponseAPDU responseAPDU = sendCommand(selectCommand);
        byte[] selectedFCI = responseAPDU.getData();
        return new FCI(selectedFCI);
	}

	@Override
	public FCI selectEFUnderDF(byte[] fileID) throws AkisException, CardException {
        // P1 0x02 selects an EF under the current DF; readFileBySelectingUnderActiveDF relies on
        // the returned FCI for the file length.
        byte[] selectCommand = new byte[8];
        selectCommand[1] = (byte)0xA4;
        selectCommand[2] = 0x02;
        selectCommand[4] = 0x02;
        selectCommand[5] = fileID[0];
        selectCommand[6] = fileID[1];
        ResponseAPDU responseAPDU = sendCommand(selectCommand);
        byte[] selectedFCI = responseAPDU.getData();
        return new FCI(selectedFCI);
	}

	@Override
	public FCI selectParentDF() throws AkisException, CardException {
        // P1 0x03 moves to the parent DF; the command has no data, and byte 4 acts as an Le of 0
        // to request the FCI.
        byte[] selectCommand = new byte[5];
        selectCommand[1] = (byte)0xA4;
        selectCommand[2] = 0x03;
        ResponseAPDU responseAPDU = sendCommand(selectCommand);
        byte[] selectedFCI = responseAPDU.getData();
        return new FCI(selectedFCI);
	}

	@Override
	public FCI selectDFByName(byte[] fileName) throws AkisException, CardException {
        // P1 4 selects by DF name; the array is one byte longer than header plus name so that the
        // trailing Le 0 can be written after the name.
        byte[] selectCommandHeader = new byte[5];
        selectCommandHeader[1] = (byte)0xA4;
        selectCommandHeader[2] = 4;
        selectCommandHeader[4] = (byte) fileName.length;
        byte[] selectCommand = new byte[selectCommandHeader.length + fileName.length + 1];
        System.arraycopy(selectCommandHeader, 0, selectCommand, 0, selectCommandHeader.length);
        System.arraycopy(fileName, 0, selectCommand, selectCommandHeader.length, fileName.length);
        selectCommand[selectCommandHeader.length + fileName.length] = 0x0;
        ResponseAPDU responseAPDU = sendCommand(selectCommand);
        byte[] selectedFCI = responseAPDU.getData();
        return new FCI(selectedFCI);
	}

	@Override
	public FCI selectFromMFByPath(byte[] path) throws AkisException, CardException {
        // P1 8 interprets the data as a FID path from the MF; the path is framed like the name in
        // selectDFByName, with Lc, then the path, then Le 0.
        byte[] selectCommandHeader = new byte[5];
        selectCommandHeader[1] = (byte)0xA4;
        selectCommandHeader[2] = 8;
        selectCommandHeader[4] = (byte) path.length;
        byte[] selectCommand = new byte[selectCommandHeader.length + path.length + 1];
        System.arraycopy(selectCommandHeader, 0, selectCommand, 0, selectCommandHeader.length);
        System.arraycopy(path, 0, selectCommand, selectCommandHeader.length, path.length);
        selectCommand[selectCommandHeader.length + path.length] = 0x0;
        ResponseAPDU responseAPDU = sendCommand(selectCommand);
        byte[] selectedFCI = responseAPDU.getData();
        return new FCI(selectedFCI);
	}

	@Override
	public FCI selectFromDFByPath(byte[] path) throws AkisException, CardException {
        // P1 9 is the path variant that starts at the current DF.
        byte[] selectCommandHeader = new byte[5];
        selectCommandHeader[1] = (byte)0xA4;
        selectCommandHeader[2] = 9;
        selectCommandHeader[4] = (byte) path.length;
        byte[] selectCommand = new byte[selectCommandHeader.length + path.length + 1];
        System.arraycopy(selectCommandHeader, 0, selectCommand, 0, selectCommandHeader.length);
        System.arraycopy(path, 0, selectCommand, selectCommandHeader.length, path.length);
        selectCommand[selectCommandHeader.length + path.length] = 0x0;
        ResponseAPDU responseAPDU = sendCommand(selectCommand);
        byte[] selectedFCI = responseAPDU.getData();
        return new FCI(selectedFCI);
	}
	
	@Override
	public byte[] readFileBySelectingUnderActiveDF(byte[] fileID) throws AkisException, CardException {
        // Stays null when the FCI reports a length of zero or less, so an empty file yields null
        // rather than an empty array.
        byte[] content = null;
		FCI fci = selectEFUnderDF(fileID);
		int fileLength = fci.getFileLength();

        if (fileLength > 0)
        {
            content = new byte[fileLength];

            int offset = 0;            
            // Each READ BINARY carries Le 0, so the card decides how many bytes to return; the
            // offset advances by whatever arrived until the FCI length is covered.
            while (fileLength > 0)
            {
                byte[] readCommand = new byte[5];
                readCommand[1] = (byte)0xB0;
                // The offset is split big-endian over P1 and P2; for example offset 300 (0x012C)
                // gives P1 0x01 and P2 0x2C.
                readCommand[2] = (byte)((offset & 0xFF00) >> 8);
                readCommand[3] = (byte)(offset & 0xFF);
                ResponseAPDU response = sendCommand(readCommand);
                byte[] temp = response.getData();
                int read =  temp.length;
                System.arraycopy(temp, 0, content, offset, read);

                fileLength -= read;
                offset += read;
            }
        }
        return content;
	}

	@Override
	public void updateBinaryFile(byte[] content) throws AkisException, CardException {
        // Writes the currently selected EF from offset 0 in UPDATE BINARY chunks of at most 196
        // bytes; an empty array sends nothing.
        int size = content.length;
        int offset =0;
        while (size > 0)
        {
            byte[] replaceCommandHeader = new byte[5];
            replaceCommandHeader[1] = (byte)0xD6;
            replaceCommandHeader[2] = (byte)((offset & 0xFF00) >> 8);
            replaceCommandHeader[3] = (byte)(offset & 0xFF);
            // For 500 bytes this yields chunks of 196, 196 and 108 at offsets 0, 196 and 392, each
            // with its offset in P1/P2 as in the read loop.
            int length = (size > 196) ? 196 : size;
            replaceCommandHeader[4] = (byte)length;

            byte[] replaceCommand = new byte[replaceCommandHeader.length + length];
            System.arraycopy(replaceCommandHeader, 0, replaceCommand, 0, replaceCommandHeader.length);
            System.arraycopy(content, offset, replaceCommand, replaceCommandHeader.length, length);

            sendCommand(replaceCommand);
            offset += length;
            size -= length;
        }
	}

	@Override
	public AkisKey[] getKeyInfos() throws AkisException, CardException, UnsupportedVersionException {
        // CLA 0x80, INS 0x1F with P1 and P2 both 0 asks for the key list; the later modulus and
        // exponent reads use the same instruction with a nonzero P1.
        byte[] getKeyInfos_command = new byte[5];
        getKeyInfos_command[0] = (byte)0x80;
        getKeyInfos_command[1] = (byte)0x1F;

        ResponseAPDU response = sendCommand(getKeyInfos_command);
        byte[] responseData = response.getData();

        // Response layout as read here: byte 2 holds the key count, and each key has a 4-byte
        // record starting at offset 5, with the ID in the record's first byte and the type in its
        // third.
        byte KeysCount = responseData[2];
        AkisKey[] akisKeys = new AkisKey[KeysCount];

        for (int i= 0; i < KeysCount; i++) {
            int baseIndex = i*4;
            byte keyID = responseData[5 + baseIndex];
            byte keyType = responseData[7 + baseIndex];

            KeyType t = KeyType.UNKNOWN;
            // The checks run in order, so a type byte whose low five bits are all set counts as
            // private even if bits 0x60 are also set (for example 0x7F); any other pattern is
            // UNKNOWN.
            if ((keyType & 0x1F) == 0x1F) {
                t = KeyType.PRIVATE_RSA;
            }
            else if ((keyType & 0x60) == 0x60) {
                t = KeyType.PUBLIC_RSA;
            }
            akisKeys[i] = new AkisKey(keyID, t);
        }
        return akisKeys;
	}

	@Override
	public int getMaxKeyID() throws AkisException, CardException, UnsupportedVersionException {
        byte[] getKeyInfos_command = new byte[5];
        getKeyInfos_command[0] = (byte)0x80;
        getKeyInfos_command[1] = (byte)0x1F;

        byte max = 0;
        ResponseAPDU response;
        try {
            response = sendCommand(getKeyInfos_command);
        } catch (AkisException ex) {
            // A card reporting no keys raises ANAHTAR_YOK, which is mapped to 0 so callers get the
            // same result as an empty list; every other card error is rethrown.
            if (ex.getErrorCode() == CardErrorCodes.ANAHTAR_YOK)
                return 0;
            else
                throw  ex;
        }
        byte[] responseData = response.getData();

        // The record layout is the same as in getKeyInfos; key IDs are signed bytes, so IDs of
        // 0x80 and above compare as negative and never exceed the starting maximum of 0.
        byte keyCount = responseData[2];
        for (int i = 0; i < keyCount; i++) {
            int baseIndex = 5 + (i)*4;
            byte keyID = responseData[baseIndex];
            if (keyID > max)
                max = keyID;
        }
        return max;
	}

	@Override
	public byte[] getPublicExponent(byte keyID) throws AkisException, CardException, UnsupportedVersionException {		
        byte[] getKeyPublicExponentCommand = new byte[5];
        getKeyPublicExponentCommand[0] = (byte)0x80;
        getKeyPublicExponentCommand[1] = (byte)0x1F;
        // P1 0x40 requests the public exponent and P2 names the key; the raw response data is
        // returned without parsing.
        getKeyPublicExponentCommand[2] = (byte)0x40;
        getKeyPublicExponentCommand[3] = keyID;

        ResponseAPDU response = sendCommand(getKeyPublicExponentCommand);
        byte[] responseData = response.getData();

        return responseData;
	}

	@Override
	public byte[] getModulus(byte keyID) throws AkisException, CardException, UnsupportedVersionException {
        byte[] getKeyModulusCommand = new byte[5];
        getKeyModulusCommand[0] = (byte)0x80;
        getKeyModulusCommand[1] = (byte)0x1F;
        // P1 0x20 requests the modulus of the key given in P2; the bytes come back exactly as the
        // card sends them.
        getKeyModulusCommand[2] = (byte)0x20;
        getKeyModulusCommand[3] = keyID;

        ResponseAPDU response = sendCommand(getKeyModulusCommand);
        byte[] responseData = response.getData();
        return responseData;
	}

	@Override
	public void writePrivateKey(RSAKeyFields rsaKeyFields, int keyID) throws AkisException, CardException, UnsupportedVersionException {
        // Each CRT component is framed as tag, one length byte, value (D1 and D2 for the primes,
        // D3 and D4 for the exponents, D5 for the coefficient, D7 for the modulus) and written
        // separately through writeKey with key type 0xF0.
        byte[] command = new byte[rsaKeyFields.prime_1.length + 2];
        command[0] = (byte) 0xD1;
        command[1] = (byte) rsaKeyFields.prime_1.length;
        System.arraycopy(rsaKeyFields.prime_1, 0, command, 2, rsaKeyFields.prime_1.length);
        writeKey(command, (byte) 0xF0, keyID);

        command = new byte[rsaKeyFields.prime_2.length + 2];
        command[0] = (byte) 0xD2;
        command[1] = (byte) rsaKeyFields.prime_2.length;
        System.arraycopy(rsaKeyFields.prime_2, 0, command, 2, rsaKeyFields.prime_2.length);
        writeKey(command, (byte) 0xF0, keyID);

        command = new byte[rsaKeyFields.exponent_1.length + 2];
        command[0] = (byte) 0xD3;
        command[1] = (byte) rsaKeyFields.exponent_1.length;
        System.arraycopy(rsaKeyFields.exponent_1, 0, command, 2, rsaKeyFields.exponent_1.length);
        writeKey(command, (byte) 0xF0, keyID);

        command = new byte[rsaKeyFields.exponent_2.length + 2];
        command[0] = (byte) 0xD4;
        command[1] = (byte) rsaKeyFields.exponent_2.length;
        System.arraycopy(rsaKeyFields.exponent_2, 0, command, 2, rsaKeyFields.exponent_2.length);
        writeKey(command, (byte) 0xF0, keyID);

        command = new byte[rsaKeyFields.coefficient.length + 2];
        command[0] = (byte) 0xD5;
        command[1] = (byte) rsaKeyFields.coefficient.length;
        System.arraycopy(rsaKeyFields.coefficient, 0, command, 2, rsaKeyFields.coefficient.length);
        writeKey(command, (byte) 0xF0, keyID);

        command = new byte[rsaKeyFields.modBytes.length + 2];
        command[0] = (byte) 0xD7;
        // A 256-byte modulus also yields 0 through the byte cast, so a 2048-bit modulus is sent
        // with length byte 0; its 258-byte part exceeds 230 and is split by writeKey's chaining.
        command[1] = (byte) ((rsaKeyFields.modBytes.length > 256)? 0 : rsaKeyFields.modBytes.length);
        System.arraycopy(rsaKeyFields.modBytes, 0, command, 2, rsaKeyFields.modBytes.length);
        writeKey(command, (byte) 0xF0, keyID);
	}

    @Override
    public void writePublicKey(RSAKeyFields rsaKeyFields, int keyID) throws AkisException, CardException, UnsupportedVersionException {
        byte[] command = new byte[rsaKeyFields.public_Exponent.length + 2];
        command[0] = (byte) 0xD6;
        // Same framing as the private key: tag D6 carries the public exponent and D7 the modulus,
        // with a length of 256 encoded as 0.
        command[1] = (byte)((rsaKeyFields.public_Exponent.length == 256)? 0 : rsaKeyFields.public_Exponent.length);
        System.arraycopy(rsaKeyFields.public_Exponent, 0, command, 2, rsaKeyFields.public_Exponent.length);
        writeKey(command, (byte) 0xF0, keyID);

        command = new byte[rsaKeyFields.modBytes.length + 2];
        command[0] = (byte) 0xD7;
        command[1] = (byte)((rsaKeyFields.modBytes.length == 256)? 0 : rsaKeyFields.modBytes.length);
        System.arraycopy(rsaKeyFields.modBytes, 0, command, 2, rsaKeyFields.modBytes.length);
        writeKey(command, (byte) 0xF0, keyID);
    }
	
	/**
	 * Sends one tagged key component, setting bit 0x80 in P1 on top of the key ID and passing the
	 * key type in P2.
	 */
	protected void writeKey(byte[] writeKeyPart, byte keyType, int keyID) throws AkisException, CardException {
		int writeKeyPartLength = writeKeyPart.length;

        byte[] writeKeyCommandHeader = new byte[] {(byte)0x80, (byte)0x1E, (byte)(keyID | 0x80), keyType};
        
        // Parts longer than 230 bytes are split into 230-byte commands; every command except the
        // last has bit 0x10 set in CLA. For example, 258 bytes go out as 230 bytes with CLA 0x90,
        // then 28 bytes with CLA 0x80.
        if (writeKeyPartLength > 230) {
            int baseIndex = 0;
            int remainingLength = writeKeyPartLength;

            do {
                int current_length = remainingLength > 230 ? 230 : remainingLength;
                byte[] writeKeyCommand = new byte[writeKeyCommandHeader.length + 1 + current_length];
                System.arraycopy(writeKeyCommandHeader, 0, writeKeyCommand, 0, writeKeyCommandHeader.length);
                writeKeyCommand[writeKeyCommandHeader.length] = (byte) current_length;
                System.arraycopy(writeKeyPart, baseIndex, writeKeyCommand, writeKeyCommandHeader.length + 1, current_length);

                // command chaining: more parts follow
                if (remainingLength > 230) {
                    writeKeyCommand[0] |= 0x10;
                }
                sendCommand(writeKeyCommand);

                baseIndex += current_length;
                // This subtracts the full 230 even on the last chunk, so remainingLength becomes
                // zero or negative exactly when the part has been sent.
                remainingLength -= 230;
            } while (remainingLength > 0);
        } else {
            byte[] writeKeyCommand = new byte[writeKeyCommandHeader.length + 1 + writeKeyPartLength];
            System.arraycopy(writeKeyCommandHeader, 0, writeKeyCommand, 0, writeKeyCommandHeader.length);
            writeKeyCommand[writeKeyCommandHeader.length] = (byte) writeKeyPartLength;
            System.arraycopy(writeKeyPart, 0, writeKeyCommand, writeKeyCommandHeader.length + 1, writeKeyPartLength);

            sendCommand(writeKeyCommand);
        }
	}

    @Override
    public void writeBACKey(byte[] BACKey, byte keyType, byte keyID) throws AkisException, CardException, UnsupportedVersionException {
        throw new UnsupportedVersionException();
    }

	@Override
	public void deleteKey(int keyID) throws AkisException, CardException {
        // Same instruction as writeKey, but P1 carries the plain key ID without bit 0x80 and P2 is
        // 0; the 4-byte command has no data.
        byte[] commandBytes = new byte[4];
        commandBytes[0] = (byte) 0x80;
        commandBytes[1] = (byte) 0x1E;
        commandBytes[2] = (byte) (keyID);
        commandBytes[3] = 0x00;
        sendCommand(commandBytes);
	}

    @Override
    public void putData(P1P2 tlv, byte[] data) throws CardException {
        throw new RuntimeException("Not implemented yet");
    }

	@Override
	public byte[] getData(byte getDataMode) throws AkisException, CardException {
		// GET DATA with P1 0x01 and the mode in P2; Le is set to the length this version returns
		// for each mode, and a mode not listed gives Le 0.
		byte[] getData_command = new byte[5];
        getData_command[1] = (byte)0xCA;
        getData_command[2] = 0x01;

        int numBytes =0;
        if (getDataMode == GetDataModes.cardType)
            numBytes = 1;
        else if (getDataMode == GetDataModes.copyright)
            numBytes = 23;
        else if (getDataMode == GetDataModes.system)
            numBytes = 81;
        else if (getDataMode == GetDataModes.atr)
            numBytes = 18;
        else if (getDataMode == GetDataModes.chip)
            numBytes = 2;
        else if (getDataMode == GetDataModes.romCheckSum)
            numBytes = 2;
        else if (getDataMode == GetDataModes.memory)
            numBytes = 11;
        getData_command[3] = getDataMode;
        
        getData_command[4] = (byte)numBytes;
        ResponseAPDU response = sendCommand(getData_command);
		byte[] responseData = response.getData();
		return responseData;
	}

    @Override
    protected byte[] getSerialGetData() throws AkisException, CardException
	{
		// The system block is requested with Le 81 and must hold at least 0x45 (69) bytes; the
		// serial is the 8 bytes at offsets 57 to 64.
		byte[] response = getData(GetDataModes.system);
		byte[] serial = new byte[8];
		int getDataSerialLength = 8;
		if (response.length < 0x45)
		{
			throw new RuntimeException("Serial number can not be read. Get Data command returned insufficient length data.");
		}
        System.arraycopy(response, 57, serial, 0, getDataSerialLength);
        return serial;
	}

    @Override
    protected byte[] getSerialGetDataForActivation() throws AkisException, CardException
	{
		byte[] response = getData(GetDataModes.system);
		byte[] serial = new byte[8];
		if (response.length < 0x45)
		{
			throw new RuntimeException("Serial number can not be read. Get Data command returned insufficient length data.");
		}

        // For the INF manufacturer, the activation serial joins bytes 59 to 60 with bytes 63 to
        // 68; for others it is bytes 61 to 68. Both fit inside the 69-byte minimum checked above.
        if (manufacturer.equals(Manufacturer.INF)) {
            System.arraycopy(response, 59, serial, 0, 2);
            System.arraycopy(response, 63, serial, 2, 6);
        } else {
            System.arraycopy(response, 61, serial, 0, 8);
        }

        return serial;
	}

    @Override
    public int getEmptyMemory() throws AkisException, CardException
	{
		// Bytes 76 to 78 of the system block form a big-endian 24-bit count; for example 0x01 0x00
		// 0x00 gives 65536.
		byte[] getDataResponse = getData(GetDataModes.system);
        int emptyMemory = ((((getDataResponse[76] & 0xFF) << 8) +
                            (getDataResponse[77] & 0xFF)) << 8) +
                            (getDataResponse[78] & 0xFF);
        return emptyMemory;
	}

	@Override
	protected byte[] exchangeChallenge(byte[] encryptedChallenge) throws AkisException, CardException
	{
        // The layout assumes a 128-byte challenge: Lc is fixed at 0x80, the data fills offsets 5
        // to 132, and offset 133 holds Le 0x10 so the card returns 16 bytes. Any other length
        // would misplace or overrun these positions.
        byte[] exchangeChallengeCommand = new byte[6 + encryptedChallenge.length];

        exchangeChallengeCommand[0] = (byte) 0x80;
        exchangeChallengeCommand[1] = (byte) 0x86;
        exchangeChallengeCommand[2] = 0x00;
        exchangeChallengeCommand[3] = 0x00;
        exchangeChallengeCommand[4] = (byte) 0x80;
        exchangeChallengeCommand[133] = (byte) 0x10;
        System.arraycopy(encryptedChallenge, 0, exchangeChallengeCommand, 5, encryptedChallenge.length);

        ResponseAPDU response = sendCommand(exchangeChallengeCommand);
        return response.getData();
	}

    @Override
    public void activate(byte[] serialNo) throws CardException, UnsupportedVersionException {
        throw new UnsupportedVersionException();
	}

    @Override
    public void verifyInit(byte[] pin) throws CardException, UnsupportedVersionException {
        throw new UnsupportedVersionException();
    }

    @Override
    public void verifyPerso(byte[] pin) throws CardException, UnsupportedVersionException {
        throw new UnsupportedVersionException();
    }

    @Override
    public void externalAuthenticatePure(Algorithm algorithm,
                                   Algorithm secureMessagingMode,
                                   byte[] plainData,
                                   byte keyReferenceNumber,
                                   byte[] extraData) throws Exception {
        throw new UnsupportedVersionException();
    }

    @Override
    public byte[] generateMseData(Algorithm algorithm,
                            Algorithm secureMessagingMode,
                            byte[] optionalData,
                            byte keyReferenceNumber,
                            AuthenticationType authenticationType) throws Exception {
        throw new UnsupportedVersionException();
    }

    @Override
    public byte[] getChallenge(int expectedLength) throws AkisException, CardException, UnsupportedVersionException {
        throw new UnsupportedVersionException();
    }

    @Override
    public void verifyWithPinPad(byte pinLengthPhaseByte, boolean isAdmin) throws AkisException, CardException, UnsupportedVersionException {
        throw new UnsupportedVersionException();
    }

    @Override
    public void verify(byte[] pin, boolean isAdmin) throws AkisException, CardException {
        // P2 0x81 is used for the regular PIN and 0x01 for the admin PIN, the same references that
        // changeDFPINPUK and changeMFPINPUK use for their PINs.
        byte[] verifyCommandHeader = new byte[5];
        verifyCommandHeader[1] = (byte)0x20;
        verifyCommandHeader[3] = (byte)0x81;
        if (isAdmin)
            verifyCommandHeader[3] = (byte)0x01;
        verifyCommandHeader[4] = (byte)pin.length;
        byte[] verifyCommand = new byte[verifyCommandHeader.length + pin.length];
        System.arraycopy(verifyCommandHeader, 0, verifyCommand, 0, verifyCommandHeader.length);
        System.arraycopy(pin, 0, verifyCommand, verifyCommandHeader.length, pin.length);
        sendCommand(verifyCommand);
    }

    @Override
    public void verify(byte pinID, byte[] pin, boolean isAdmin) throws AkisException, CardException, UnsupportedVersionException {
        throw new UnsupportedVersionException();
    }

    private void changeDFPINPUK(byte[] fileID, boolean isPUK, byte[] oldPINorPUK, byte[] newPINorPUK) throws AkisException, CardException {
        // Data layout: old value length, old value, new value length, new value; Lc counts both
        // values plus the two length bytes. For example, a 4-byte old PIN and a 6-byte new PIN
        // give Lc 12 and a 17-byte command.
        byte[] command = new byte[7 + oldPINorPUK.length + newPINorPUK.length];
        byte[] commandHeader = new byte[4];
        commandHeader[1] = (byte)0x24;
        // P2 0x81 changes the PIN and 0x82 the PUK of the DF.
        commandHeader[3] = (byte)0x81;
        if (isPUK)
            commandHeader[3] = (byte)0x82;
        byte[] l = new byte[] {(byte)(oldPINorPUK.length + newPINorPUK.length + 2)};
        System.arraycopy(commandHeader, 0, command, 0, 4);
        System.arraycopy(l, 0, command, 4, 1);
        byte[] l2 = new byte[2];
        l2[0] = (byte)(oldPINorPUK.length);
        System.arraycopy(l2, 0, command, 5, 1);
        System.arraycopy(oldPINorPUK, 0, command, 6, l2[0]);
        l2[1] = (byte)(newPINorPUK.length);
        System.arraycopy(l2, 1, command, 6 + l2[0], 1);
        System.arraycopy(newPINorPUK, 0, command, 7 + l2[0], l2[1]);

        // The MF is selected before the DF by FID because selectFileUnderMF addresses the FID from
        // there; the change command then applies to that DF.
        selectMF();
        selectFileUnderMF(fileID);
        sendCommand(command);
    }

    @Override
    public void unlockDFPIN(byte[] fileID, byte[] PUK, byte[] newPIN) throws AkisException, CardException {
        // RESET RETRY COUNTER (INS 0x2C) uses the same two length-prefixed fields as the change
        // command, PUK first and then the new PIN, against the DF reached by the two selects.
        byte[] ScriptPinUnlockByPUK_commandHeader = new byte[4];
        ScriptPinUnlockByPUK_commandHeader[1] = (byte)0x2C;
        ScriptPinUnlockByPUK_commandHeader[3] = (byte)0x81;
        byte[] ScriptPinUnlockByPUK_command = new byte[7 + PUK.length + newPIN.length];
        ScriptPinUnlockByPUK_command[4] = (byte) (PUK.length + newPIN.length + 2);
        System.arraycopy(ScriptPinUnlockByPUK_commandHeader, 0, ScriptPinUnlockByPUK_command, 0, ScriptPinUnlockByPUK_commandHeader.length);
        byte[] l2 = new byte[2];
        l2[0] = (byte)(PUK.length);
        System.arraycopy(l2, 0, ScriptPinUnlockByPUK_command, 5, 1);
        System.arraycopy(PUK, 0, ScriptPinUnlockByPUK_command, 6, l2[0]);
        l2[1] = (byte)(newPIN.length);
        System.arraycopy(l2, 1, ScriptPinUnlockByPUK_command, 6 + l2[0], 1);
        System.arraycopy(newPIN, 0, ScriptPinUnlockByPUK_command, 7 + l2[0], l2[1]);

        selectMF();
        selectFileUnderMF(fileID);
        sendCommand(ScriptPinUnlockByPUK_command);
    }

    private void changeMFPINPUK(boolean isPUK, byte[] oldPINorPUK, byte[] newPUK, byte[] newPINorPUK) 
            throws AkisException, CardException, UnsupportedVersionException {
        // oldPINorPUK never enters the command; it only switches the card to the admin phase. The
        // data carries newPUK followed by newPINorPUK, each prefixed by its length, and P2 is 0x01
        // for the PIN or 0x02 for the PUK.
        byte[] command = new byte[7 + newPUK.length + newPINorPUK.length];
        byte[] commandHeader = new byte[4];
        commandHeader[1] = (byte)0x24;
        commandHeader[3] = (byte)0x01;
        if (isPUK)
            commandHeader[3] = (byte)0x02;
        byte[] l = new byte[] {(byte)(newPINorPUK.length + newPUK.length + 2)};
        System.arraycopy(commandHeader, 0, command, 0, 4);
        System.arraycopy(l, 0, command, 4, 1);
        byte[] l2 = new byte[2];
        l2[0] = (byte)(newPUK.length);
        System.arraycopy(l2, 0, command, 5, 1);
        System.arraycopy(newPUK, 0, command, 6, l2[0]);
        l2[1] = (byte)(newPINorPUK.length);
        System.arraycopy(l2, 1, command, 6 + l2[0], 1);
        System.arraycopy(newPINorPUK, 0, command, 7 + l2[0], l2[1]);

        // The MF is selected and the admin phase entered before the change is sent, so the command
        // runs with admin rights on the MF.
        selectMF();
        changePhaseToAdmin(oldPINorPUK);
        sendCommand(command);
    }

    @Override
    public void unlockMFPIN(byte[] oldPUK, byte[] newPIN) throws AkisException, CardException {
        // Unlocks the MF-level PIN (P2 0x01) with the PUK, using the same length-prefixed layout;
        // only the MF is selected, and no phase change is made first.
        byte[] command = new byte[7 + oldPUK.length + newPIN.length];
        byte[] commandHeader = new byte[4];
        commandHeader[1] = (byte)0x2C;
        commandHeader[3] = (byte)0x01;
        byte[] l = new byte[] {(byte)(oldPUK.length + newPIN.length + 2)};
        System.arraycopy(commandHeader, 0, command, 0, 4);
        System.arraycopy(l, 0, command, 4, 1);
        byte[] l2 = new byte[2];
        l2[0] = (byte)(oldPUK.length);
        System.arraycopy(l2, 0, command, 5, 1);
        System.arraycopy(oldPUK, 0, command, 6, l2[0]);
        l2[1] = (byte)(newPIN.length);
        System.arraycopy(l2, 1, command, 6 + l2[0], 1);
        System.arraycopy(newPIN, 0, command, 7 + l2[0], l2[1]);

        selectMF();
        sendCommand(command);
    }

    @Override
    public void changeDFPIN(byte[] fileID, byte[] oldPIN, byte[] newPIN) throws AkisException, CardException {
        changeDFPINPUK(fileID, false, oldPIN, newPIN);
	}

    @Override
    public void changeDFPUK(byte[] fileID, byte[] oldPUK, byte[] newPUK) throws AkisException, CardException {
        changeDFPINPUK(fileID, true, oldPUK, newPUK);
	}

    @Override
    public void changeMFPIN(byte[] oldPIN, byte[] newPIN) throws AkisException, CardException, UnsupportedVersionException {
        // oldPIN is passed both as the admin credential and as the first data field, so the card
        // receives the old PIN followed by the new PIN.
        changeMFPINPUK(false, oldPIN, oldPIN, newPIN);
    }

    @Override
    public void changeMFPUK(byte[] oldPUK, byte[] newPUK, byte[] newPIN) 
            throws AkisException, CardException, UnsupportedVersionException {
        // The old PUK opens the admin phase, while the command carries the new PUK and the new
        // PIN.
        changeMFPINPUK(true, oldPUK, newPUK, newPIN);
    }

    @Override
    public void mse(byte keyID) throws AkisException, CardException {
        // P1 0xC3 with the key ID in P2 selects the key for the next security operation; the
        // 4-byte command has no data or Le.
        byte[] MseCommand = new byte[4];
        MseCommand[1] = (byte)0x22;
        MseCommand[2] = (byte)0xC3;
        MseCommand[3] = keyID;
        sendCommand(MseCommand);
    }

    @Override
    public byte[] pso(P1P2 cmdType, byte[] dataToProcess) throws AkisException, CardException {
        byte[] psoCommandHeader = new byte[4];
        psoCommandHeader[1] = (byte)0x2A;
        psoCommandHeader[2] = cmdType.getp1();
        psoCommandHeader[3] = cmdType.getp2();

        // Layout: header with P1/P2 from cmdType, one Lc byte, the data, then a trailing Le 0;
        // data longer than 255 bytes cannot be framed.
        byte[] psoCommand = new byte[psoCommandHeader.length + dataToProcess.length + 2];
        System.arraycopy(psoCommandHeader, 0, psoCommand, 0, psoCommandHeader.length);
        psoCommand[4] = (byte) dataToProcess.length;
        System.arraycopy(dataToProcess, 0, psoCommand, 5, dataToProcess.length);
        psoCommand[psoCommand.length - 1] = 0x0;
        
        ResponseAPDU psoResponseAPDU = sendCommand(psoCommand);
        return psoResponseAPDU.getData();
	}

    @Override
    public byte[] sign(byte[] dataToSign, byte keyID) throws AkisException, CardException {
        // The MSE must come first so that the PSO with the cds parameters signs with the chosen
        // key.
        mse(keyID);
        return pso(pso_param.cds, dataToSign);
	}

    @Override
    public void decideSecureMessageKeyGeneratingKey() throws AkisException, UnsupportedVersionException {
        byte[] keyBytes;
        // The embedded public key depends only on the card version; V11, V12 INF and V12 NXP all
        // share the same key, and any version outside this list is rejected before a key is built.
        if (version == Version.V11_UEKAE_INF || version == Version.V12_UEKAE_INF || version == Version.V12_UEKAE_NXP)
            keyBytes = PublicKeys.RSAPubKey1024_Akis12;
        else if (version == Version.V121_UEKAE_INF || version == Version.V121_UEKAE_NXP)
            keyBytes = PublicKeys.RSAPubKey1024_Akis121;
        else if (version == Version.V122_UEKAE_INF || version == Version.V122_UEKAE_NXP)
            keyBytes = PublicKeys.RSAPubKey1024_Akis122;
        else if (version == Version.V13_UEKAE_INF)
            keyBytes = PublicKeys.RSAPubKey1024_Akis13;
        else
            throw new UnsupportedVersionException();

        try {
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            currentSecureMessagingGeneratingKey = keyFactory.generatePublic(keySpec);
        } catch (Exception ex) {
            throw new RuntimeException("X509 Encoding Failed: " + ex.toString());
        }
	}

	@Override
	public void generateSecureMessagingKey() throws AkisException, CardException, UnsupportedVersionException {
        // The 16 random bytes are one half of the session key; the card's 16-byte reply to
        // exchangeChallenge is the other half.
        SecureRandom s_random = new SecureRandom();
        byte[] rKey = new byte[16];
        s_random.nextBytes(rKey);
        byte[] enc;

        try {
            // Encrypting with a 1024-bit RSA key produces the 128 bytes that exchangeChallenge's
            // fixed layout expects.
            Cipher cipher = Cipher.getInstance("RSA");
            cipher.init(Cipher.ENCRYPT_MODE, currentSecureMessagingGeneratingKey);
            enc = cipher.doFinal(rKey);
        }
        catch (Exception ex) {
            throw new RuntimeException("Encryption Failed: " + ex.toString());
        }

        byte[] result = exchangeChallenge(enc);
        if (result == null)
            throw new RuntimeException("Exchange Challange returns NULL");

        // XORing the two halves gives K1||K2 in bytes 0 to 15; bytes 16 to 23 repeat bytes 0 to 7,
        // forming the 24-byte K1 K2 K1 layout for triple DES.
        for (int i =0; i< 16; i++)
        {
        	secureMessagingKey_ABA[i] = (byte) (rKey[i] ^ result[i]);
        }
        for (int i =0; i< 8; i++)
        {
        	secureMessagingKey_ABA[i + 16] = (byte) (rKey[i] ^ result[i]);
        }
	}

    @Override
    public void generateSecureMessagingKey(String filesToInclude, String filesToExclude, String scriptsToExclude) throws AkisException, CardException, UnsupportedVersionException {
        throw new UnsupportedVersionException();
    }

    @Override
    protected byte[] createEncryptedCommand(byte[] command) throws AkisException {
        byte le;

        // Finds the Le. A 5-byte command is header plus Le. A longer command has a trailing Le
        // only when its Lc is smaller than the bytes after the header. Otherwise le is -1; an Le
        // byte of 0x80 or more is also negative as a byte and so counts as absent.
        if (command.length == 5) { le = command[command.length - 1]; }
        else if (command.length > 5) {
            if ((command[4] & 0xFF) < command.length - 5)
                le = command[command.length - 1];
            else
                le = -1;
        }
        else
            le = -1;

        // 1: Le only, 2: data only, 3: data and Le
        int action = 0;
        // A command of 4 bytes or shorter gets action 0, so it is only copied with CLA bit 0x04
        // set and is not encrypted; for example, the MSE 00 22 C3 id goes out as 04 22 C3 id.
        if (command.length <= 5 && le >= 0)
            action = 1;
        else if (command.length > 5 && le < 0)
            action = 2;
        else if (command.length > 5 && le >= 0)
            action = 3;

        // The 256-byte buffer starts zeroed, so trailing Le and padding positions that are not
        // written explicitly hold 0.
        byte[] command_encrypted = new byte[256];
        System.arraycopy(command, 0, command_encrypted, 0, command.length);
        command_encrypted[0] |= 4;

        int dLength = 0;
        int ceCommandLen = 0;
        int paddingStart = 0;

        switch (action) {
            case 1:
                // Le only: the block 96 01 Le is padded with zeros to 8 bytes, Lc is set to 8, and
                // the finished command is 14 bytes with a final Le 0 at index 13.
                dLength = 8;
                command_encrypted[4] = 8;
                command_encrypted[5] = (byte) 0x96;
                command_encrypted[6] = 1;
                command_encrypted[7] = le;

                command_encrypted[13] = 0;
                ceCommandLen = 6 + dLength;
                paddingStart = 8;
                break;
            case 2:
                // Data only: the block 86, length, data is rounded up to a multiple of 8; for
                // example, 10 data bytes give 12, rounded to 16, so Lc is 16, the command is 21
                // bytes, and indices 17 to 20 are padding.
                dLength = command.length - 5 + 2;
                if (dLength % 8 > 0)
                    dLength += 8 - (dLength % 8);
                command_encrypted[4] = (byte) dLength;
                command_encrypted[5] = (byte) 0x86;
                command_encrypted[6] = (byte) (command.length - 5);
                for (int i = 0; i < command.length - 5; i++)
                    command_encrypted[7 + i] = command[i + 5];

                ceCommandLen = 5 + dLength;
                paddingStart = 7 + command.length - 5;
                break;
            case 3:
                // Data plus Le: the block 86, length, data, 96 01 Le adds 5 bytes to the data; for
                // example, 35 data bytes give exactly 40, so Lc is 40 and the command ends with Le
                // 0 at index 45.
                dLength = (command.length - 6) + 5;
                if (dLength % 8 > 0)
                    dLength += 8 - (dLength % 8);

                command_encrypted[4] = (byte) dLength;
                command_encrypted[5] = (byte) 0x86;
                command_encrypted[6] = (byte) (command.length - 6);
                for (int i = 0; i < command.length - 6; i++)
                    command_encrypted[7 + i] = command[i + 5];

                command_encrypted[7 + command.length - 6] = (byte) 0x96;
                command_encrypted[8 + command.length - 6] = 1;
                command_encrypted[9 + command.length - 6] = le;

                command_encrypted[10 + command.length - 6] = 0;
                ceCommandLen = 6 + dLength;
                paddingStart = 11 + command.length - 6;
                break;
            default:
                ceCommandLen = command.length;
                break;
        }

        if (dLength > 0) {
            // Zero padding fills the block from paddingStart up to index dLength+4; the whole
            // block from index 5 is then encrypted in place with the session key, and a null from
            // triDes is passed back as null.
            for (int i = paddingStart; i < dLength + 5; i++)
                command_encrypted[i] = 0;

            byte[] crypted = new byte[dLength];
            System.arraycopy(command_encrypted, 5, crypted, 0, crypted.length);

            byte[] secret_key = secureMessagingKey_ABA;
            byte[] encrypted_data = Crypto.triDes(secret_key, crypted, true);

            if (encrypted_data == null)
                return null;

            System.arraycopy(encrypted_data, 0, command_encrypted, 5, encrypted_data.length);
        }

        byte[] ceCommandFinal = new byte[ceCommandLen];
        System.arraycopy(command_encrypted, 0, ceCommandFinal, 0, ceCommandLen);
        return ceCommandFinal;
	}

    @Override
    protected byte[] createDecryptedCommand(byte[] response) throws AkisException
	{
        // Responses under 3 bytes, such as a bare status word, are returned unchanged.
        if (response.length < 3) {
            return response;
        }

        byte[] respDecrypted = null;

        int mod = response.length % 8;
        // A remainder above 2 means the body is not a whole number of cipher blocks plus an
        // optional status word, so only the last two bytes are returned as the status.
        if (mod >2) {
            return new byte[] { response[response.length - 2], response[response.length - 1] };
        }

        // A remainder of 0 or 1 decrypts the whole 8-byte blocks; a remainder of 2 treats the last
        // two bytes as a plain status word and decrypts everything before it.
        if (response.length % 8 < 2) {
            byte[] crypted = new byte[response.length - (response.length % 8)];
            System.arraycopy(response, 0, crypted, 0, crypted.length);

            byte[] secret_key = secureMessagingKey_ABA;
            byte[] decrypted_data = Crypto.triDes(secret_key, crypted, false);
            respDecrypted = decrypted_data;
        }
        else {
            byte[] crypted = new byte[response.length - 2];
            System.arraycopy(response, 0, crypted, 0, crypted.length);

            byte[] secret_key = secureMessagingKey_ABA;
            byte[] decrypted_data = Crypto.triDes(secret_key, crypted, false);
            respDecrypted = decrypted_data;
        }

        if (respDecrypted == null || respDecrypted.length == 0)
            return null;

        // Rebuilds data plus status from the plaintext. For example, 86 05 d1 to d5 99 02 90 00
        // becomes d1 to d5 90 00. If no 0x99 object follows the data, the two status bytes stay
        // zero.
        if (respDecrypted[0] == (byte)0x86) {
            byte[] decRespFinal = new byte[2 + (respDecrypted[1] & 0xFF)];
            int i = 0;
            for (; i< decRespFinal.length -2; i++)
                decRespFinal[i] = respDecrypted[i + 2];
            if (respDecrypted[i + 2] == (byte)0x99) {
                decRespFinal[i] = respDecrypted[i+4];
                decRespFinal[i+1] = respDecrypted[i+5];
            }
            return decRespFinal;
        }
        else if (respDecrypted[0] == (byte)0x99) {
            // With only a status object, 99 02 SW1 SW2, the result is just SW1 SW2.
            byte[] decRespFinal = new byte[2];
            for (int i =0; i<2; i++)
                decRespFinal[i] = respDecrypted[i+2];
            return decRespFinal;
        }
        else {
            // A plaintext that starts with neither tag is returned whole, padding included.
            byte[] decRespFinal = new byte[respDecrypted.length];
            return respDecrypted;
        }

	}
}
