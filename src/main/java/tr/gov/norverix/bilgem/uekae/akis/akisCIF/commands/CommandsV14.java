/*
 * Builds ISO 7816-style APDUs for one card command set, sends them through the inherited
 * sendCommand, and turns the replies into FCI objects, key lists or raw bytes. File-system
 * commands (create, delete, select, read, update) fill fixed headers with FIDs, paths or names,
 * and long key writes are split into chained APDUs. Operations this set lacks throw
 * UnsupportedVersionException. Secure messaging starts with a handshake: document data is hashed
 * into triple-DES encryption and MAC keys, the card is mutually authenticated, and the session
 * keys and SSC counter are stored in fields. createEncryptedCommand and createDecryptedCommand
 * then wrap and unwrap each APDU with those keys, and each one advances the shared SSC, so
 * commands and responses must be processed strictly in order.
 */
package tr.gov.norverix.bilgem.uekae.akis.akisCIF.commands;

import java.security.SecureRandom;

import javax.smartcardio.CardException;
import javax.smartcardio.ResponseAPDU;

import tr.gov.norverix.bilgem.uekae.akis.akisCIF.akisExceptions.AkisException;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.akisExceptions.CardErrorCodes;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.akisExceptions.UnsupportedVersionException;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.ActivationType;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.AkisKey;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.Algorithm;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.AuthenticationType;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.FCI;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.FileAccessRules;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.FileLevel;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.FileTypes;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.GetDataModes;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.KeyType;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.P1P2;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.RSAKeyFields;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.Version;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.functions.Conversions;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.functions.Crypto;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.functions.ICommandTransmitter;

/**
 * Fills in the abstract command API of AbstractAkisCommands with concrete APDU byte layouts for
 * one card version; all traffic goes through the inherited sendCommand, and results are read from
 * ResponseAPDU.getData.
 */
public class CommandsV14 extends AbstractAkisCommands {


  /**
   * Sets the version-specific parameters the base class reads: the phase byte position, the file
   * access rule and file type bytes, and the P1/P2 pair for each PUT DATA item, all with P1 0x01
   * and P2 from 0x01 to 0x09.
   */
  public CommandsV14(ICommandTransmitter transmitter, Version version) {
    super(transmitter, version);
    phaseBytePosition = 8;
    fileAccessRules = new FileAccessRules((byte) 0x30,
        (byte) 0x30,
        (byte) 0x30,
        (byte) 0x00);
    fileTypes = new FileTypes((byte) 0x01,
        (byte) 0x01,
        (byte) 0x01,
        (byte) 0x01);
    putDataParam.flag1 = new P1P2((byte) 0x01, (byte) 0x01);
    putDataParam.flag2 = new P1P2((byte) 0x01, (byte) 0x02);
    putDataParam.flag3 = new P1P2((byte) 0x01, (byte) 0x06);
    putDataParam.configuration1 = new P1P2((byte) 0x01, (byte) 0x04);
    putDataParam.configuration2 = new P1P2((byte) 0x01, (byte) 0x05);
    putDataParam.bacErrorInfo = new P1P2((byte) 0x01, (byte) 0x07);
    putDataParam.cardTag = new P1P2((byte) 0x01, (byte) 0x03);
    putDataParam.AtsPrivateSpaceInfo = new P1P2((byte) 0x01, (byte) 0x09);
    putDataParam.userInfo = new P1P2((byte) 0x01, (byte) 0x08);
    // GetDataModes.atr is a static field, so this assignment changes the ATR tag for every user of
    // GetDataModes in the process, not just for this instance; getData compares tags against it.
    GetDataModes.atr = (byte) 0x0C;
  }

  @Override
  public void createBinaryEFbyFID(byte[] FID,
                                  FileTypes.FileType fileType,
                                  FileAccessRules.FileAccessRule rule)
      throws AkisException, CardException, UnsupportedVersionException {
    // Lc 0x0C counts tag 0x62, its length 0x0A and ten bytes of three TLVs: 0x82 with one byte,
    // 0x83 with the two FID bytes and 0x86 with one byte. Only FID[0] and FID[1] vary, so FID must
    // hold at least two bytes.
    byte[] createBinaryEF = {0x00, (byte) 0xE0, 0x00, 0x00, 0x0C, 0x62, 0x0A,
        (byte) 0x82, 0x01, 0x01, (byte) 0x83, 0x02, FID[0], FID[1], (byte) 0x86, 0x01,
        (byte) 0x30
    };

    sendCommand(createBinaryEF);
  }

  @Override
  public void createBinaryEFbySFI(byte[] FID,
                                  byte sfi,
                                  FileTypes.FileType fileType,
                                  FileAccessRules.FileAccessRule rule)
      throws AkisException, CardException {
    // SFI değeri 3 bit sola kaydırılarak gönderiliyor.
    sfi = (byte) (sfi << 3);
    // Same layout as createBinaryEFbyFID plus a fourth TLV, 0x88 01 followed by the shifted SFI,
    // so Lc grows by three to 0x0F and the FCP length to 0x0D. For sfi 0x03 the byte sent is 0x18;
    // bits pushed past bit 7 are lost in the byte cast, so only SFIs up to 31 survive intact.
    byte[] createBinaryEF = {0x00, (byte) 0xE0, 0x00, 0x00, 0x0F, 0x62, 0x0D,
        (byte) 0x82, 0x01, 0x01, (byte) 0x83, 0x02, FID[0], FID[1], (byte) 0x86, 0x01,
        (byte) 0x30,
        (byte) 0x88, 0x01, sfi
    };

    sendCommand(createBinaryEF);
  }

  @Override
  public void createDFbyFID(byte[] FID,
                            FileTypes.FileType fileType,
                            FileAccessRules.FileAccessRule rule) throws AkisException, CardException {
    // Identical to the binary EF layout except that the single byte under tag 0x82 is 0x38 instead
    // of 0x01; the FID again sits behind tag 0x83.
    byte[] createDFbyFID = {0x00, (byte) 0xE0, 0x00, 0x00, 0x0C, 0x62, 0x0A,
        (byte) 0x82, 0x01, 0x38, (byte) 0x83, 0x02, FID[0], FID[1],
        (byte) 0x86, 0x01, (byte) 0x30
    };

    sendCommand(createDFbyFID);
  }


  @Override
  public void createDFbyName(byte[] FID, byte[] AID,
                             FileTypes.FileType fileType, FileAccessRules.FileAccessRule rule)
      throws AkisException, CardException {
    // The AID is wrapped as a TLV under tag 0x84 with a one-byte length, so an AID over 255 bytes
    // would wrap that length byte.
    byte[] DFName = new byte[AID.length + 2];
    DFName[0] = (byte) 0x84;
    DFName[1] = (byte) AID.length;
    System.arraycopy(AID, 0, DFName, 2, AID.length);

    byte[] header = {0x00, (byte) 0xE0, 0x00, 0x00, 0x00, 0x62, 0x00};//CLA,INS,P1,P2,Lc,FCP tag,FCP uzunluğu
    byte[] data = {(byte) 0x82, 0x01, 0x38, (byte) 0x83, 0x02, FID[0], FID[1]};

    byte[] footer = {};
    // fcpLength counts the seven FID TLV bytes, the name TLV and three more bytes, and Lc adds two
    // for the 0x62 tag and its length byte. For a 7-byte AID, DFName is 9 bytes, fcpLength is 19,
    // Lc is 21 and the command array is 26 bytes.
    int fcpLength = data.length + DFName.length + 3;
    header[4] = (byte) (fcpLength + 2);
    header[6] = (byte) fcpLength;
    byte[] createDFbyName = new byte[fcpLength + header.length];
    System.arraycopy(header, 0, createDFbyName, 0, header.length);
    System.arraycopy(data, 0, createDFbyName, header.length, data.length);
    System.arraycopy(DFName, 0, createDFbyName, header.length + data.length, DFName.length);
    System.arraycopy(footer, 0, createDFbyName, header.length + data.length + DFName.length, 3);

    sendCommand(createDFbyName);
  }

  @Override
  public void deleteCurrent() throws AkisException, CardException, UnsupportedVersionException {
    // A four-byte APDU with no Lc or Le; the card acts on whatever file is currently selected.
    byte[] deleteCurrent = {0x00, (byte) 0xE4, 0x00, 0x00};
    sendCommand(deleteCurrent);
  }

  @Override
  public void deleteByFIDUnderMF(byte[] fid, FileLevel mfOrDfOrEf)
      throws AkisException, CardException, UnsupportedVersionException {
    // Sends exactly the same APDU as deleteByFIDUnderDF, so this command set draws no distinction
    // between an MF and a DF as parent.
    deleteByFIDUnderDF(fid, mfOrDfOrEf);
  }

  @Override
  public void deleteByFIDUnderDF(byte[] fid, FileLevel mfOrDfOrEf)
      throws AkisException, CardException, UnsupportedVersionException {
    // P1 is 0x01 only for FileLevel.DF; every other level, including MF and a null argument, gives
    // 0x02. Only the first two bytes of fid are sent, and fid must have at least two.
    byte P1 = (mfOrDfOrEf == FileLevel.DF) ? (byte) 0x01 : (byte) 0x02;
    byte[] deleteByFIDUnderDF = {0x00, (byte) 0xE4, P1, 0x00,
        0x02, fid[0], fid[1]};
    sendCommand(deleteByFIDUnderDF);
  }

  @Override
  public void deleteDFByName(byte[] name)
      throws AkisException, CardException, UnsupportedVersionException {
    // Lc is filled from the name length after the header is declared; a name over 255 bytes would
    // overflow the single Lc byte.
    byte[] header = {0x00, (byte) 0xE4, 0x04, 0x00, 0x00};//CLA,INS,P1,P2,Lc
    byte[] dfName = new byte[name.length];
    System.arraycopy(name, 0, dfName, 0, name.length);

    byte[] deleteDFByName = new byte[header.length + dfName.length];
    header[4] = (byte) dfName.length;
    System.arraycopy(header, 0, deleteDFByName, 0, header.length);
    System.arraycopy(dfName, 0, deleteDFByName, header.length, dfName.length);

    sendCommand(deleteDFByName);
  }

  @Override
  public void deleteByFIDPathFromMF(byte[] concatenatedFIDs, FileLevel endOnDfOrNot)
      throws AkisException, CardException, UnsupportedVersionException {
    // P1 0x08 marks a path from the MF, and the body is the FIDs concatenated in order, two bytes
    // each; Lc is the body length, so the path must stay within 255 bytes.
    byte[] header = {0x00, (byte) 0xE4, 0x08, 0x00, 0x00};//CLA,INS,P1,P2,Lc
    byte[] body = concatenatedFIDs;
    byte[] deleteByFIDPathFromMF = new byte[header.length + body.length];
    header[4] = (byte) body.length;
    System.arraycopy(header, 0, deleteByFIDPathFromMF, 0, header.length);
    System.arraycopy(body, 0, deleteByFIDPathFromMF, header.length, body.length);

    sendCommand(deleteByFIDPathFromMF);
  }

  @Override
  public void deleteByFIDPathFromDF(byte[] concatenatedFIDs, FileLevel endOnDfOrNot)
      throws AkisException, CardException, UnsupportedVersionException {
    // Same as deleteByFIDPathFromMF except P1 0x09, a path starting at the current DF.
    byte[] header = {0x00, (byte) 0xE4, 0x09, 0x00, 0x00};//CLA,INS,P1,P2,Lc
    byte[] body = concatenatedFIDs;
    byte[] deleteByFIDPathFromMF = new byte[header.length + body.length];
    header[4] = (byte) body.length;
    System.arraycopy(header, 0, deleteByFIDPathFromMF, 0, header.length);
    System.arraycopy(body, 0, deleteByFIDPathFromMF, header.length, body.length);

    sendCommand(deleteByFIDPathFromMF);
  }

  @Override
  public void deleteByNamePathFromMF(byte[] concatenatedFIDs, FileLevel endOnDfOrNot)
      throws AkisException, CardException, UnsupportedVersionException {
    // This command set has no deletion by name path; callers get UnsupportedVersionException and
    // must use the FID path variants.
    throw new UnsupportedVersionException();
  }

  @Override
  public void deleteByNamePathFromDF(byte[] concatenatedFIDs, FileLevel endOnDfOrNot)
      throws AkisException, CardException, UnsupportedVersionException {
    throw new UnsupportedVersionException();
  }

  @Override
  public void deleteParentDF() throws AkisException, CardException, UnsupportedVersionException {
    // P1 0x03 with no data; deleteCurrent sends the same command with P1 0x00.
    byte[] deleteParentDF = {0x00, (byte) 0xE4, 0x03, 0x00};
    sendCommand(deleteParentDF);
  }

  @Override
  public void closeEF() throws CardException, UnsupportedVersionException {
    throw new UnsupportedVersionException();
  }

  @Override
  public FCI selectMF() throws AkisException, CardException {
    // The fifth byte is zero and no data follows; whatever data the card returns, possibly none,
    // is handed to FCI.
    byte[] selectMF = {0x00, (byte) 0xA4, 0x00, 0x00, 0x00};
    ResponseAPDU response = sendCommand(selectMF);
    byte[] data = response.getData();
    return new FCI(data);
  }

  @Override
  public FCI selectFileUnderMF(byte[] fid) throws AkisException, CardException {
    byte[] header = {0x00, (byte) 0xA4, 0x00, 0x00, 0x02};//CLA,INS,P1,P2,Lc
    // The array holds the header, two FID bytes and one extra byte. That last byte stays zero from
    // allocation and goes out as Le, so the card may return up to 256 bytes of FCI.
    byte[] selectFileUnderMF = new byte[header.length + 2 + 1];//FID + Le

    System.arraycopy(header, 0, selectFileUnderMF, 0, header.length);
    System.arraycopy(fid, 0, selectFileUnderMF, header.length, 2);
    ResponseAPDU response = sendCommand(selectFileUnderMF);
    byte[] data = response.getData();
    return new FCI(data);
  }

  @Override
  public FCI selectChildDF(byte[] fid) throws AkisException, CardException {
    // Same layout as selectFileUnderMF with P1 0x01; only the first two bytes of fid are copied.
    byte[] header = {0x00, (byte) 0xA4, 0x01, 0x00, 0x02};//CLA,INS,P1,P2,Lc
    byte[] selectChildDF = new byte[header.length + 2 + 1];//FID + Le

    System.arraycopy(header, 0, selectChildDF, 0, header.length);
    System.arraycopy(fid, 0, selectChildDF, header.length, 2);
    ResponseAPDU response = sendCommand(selectChildDF);
    byte[] data = response.getData();
    return new FCI(data);
  }

  @Override
  public FCI selectEFUnderDF(byte[] fid) throws AkisException, CardException {
    // Same layout with P1 0x02; readFileBySelectingUnderActiveDF relies on the FCI returned here
    // to learn the file length.
    byte[] header = {0x00, (byte) 0xA4, 0x02, 0x00, 0x02};//CLA,INS,P1,P2,Lc
    byte[] selectEFUnderDF = new byte[header.length + 2 + 1];//FID + Le

    System.arraycopy(header, 0, selectEFUnderDF, 0, header.length);
    System.arraycopy(fid, 0, selectEFUnderDF, header.length, 2);
    ResponseAPDU response = sendCommand(selectEFUnderDF);
    byte[] data = response.getData();
    return new FCI(data);
  }

  @Override
  public FCI selectParentDF() throws AkisException, CardException {
    // A five-byte APDU with P1 0x03 and no data field.
    byte[] selectParentDF = {0x00, (byte) 0xA4, 0x03, 0x00, 0x00};
    ResponseAPDU response = sendCommand(selectParentDF);
    byte[] data = response.getData();
    return new FCI(data);
  }

  @Override
  public FCI selectDFByName(byte[] name) throws AkisException, CardException {
    byte[] header = {0x00, (byte) 0xA4, 0x04, 0x00, 0x00};//CLA,INS,P1,P2,Lc
    // The name goes out with P1 0x04 and Lc equal to its length, followed by an explicit zero Le;
    // generateSecureMessagingKey selects icaoAID this way.
    header[4] = (byte) name.length;
    byte[] body = new byte[name.length];
    System.arraycopy(name, 0, body, 0, name.length);

    byte[] commandDataAPDU = new byte[header.length + body.length + 1];
    System.arraycopy(header, 0, commandDataAPDU, 0, header.length);
    System.arraycopy(body, 0, commandDataAPDU, header.length, body.length);
    commandDataAPDU[commandDataAPDU.length - 1] = (byte) 0x00;

    ResponseAPDU response = sendCommand(commandDataAPDU);
    byte[] data = response.getData();
    return new FCI(data);
  }

  @Override
  public FCI selectFromMFByPath(byte[] path) throws AkisException, CardException {
    // P1 0x08 selects along a path from the MF; the path bytes follow the header directly, then a
    // zero Le byte.
    byte[] header = {0x00, (byte) 0xA4, 0x08, 0x00, 0x00};//CLA,INS,P1,P2,Lc
    byte[] body = path;

    byte[] commandDataAPDU = new byte[header.length + body.length + 1];
    header[4] = (byte) body.length;
    System.arraycopy(header, 0, commandDataAPDU, 0, header.length);
    System.arraycopy(body, 0, commandDataAPDU, header.length, body.length);
    commandDataAPDU[commandDataAPDU.length - 1] = (byte) 0x00;

    ResponseAPDU response = sendCommand(commandDataAPDU);
    byte[] data = response.getData();
    return new FCI(data);
  }

  @Override
  public FCI selectFromDFByPath(byte[] path) throws AkisException, CardException {
    // Identical to selectFromMFByPath apart from P1 0x09, a path starting at the current DF.
    byte[] header = {0x00, (byte) 0xA4, 0x09, 0x00, 0x00};//CLA,INS,P1,P2,Lc
    byte[] body = path;

    byte[] commandDataAPDU = new byte[header.length + body.length + 1];
    header[4] = (byte) body.length;
    System.arraycopy(header, 0, commandDataAPDU, 0, header.length);
    System.arraycopy(body, 0, commandDataAPDU, header.length, body.length);
    commandDataAPDU[commandDataAPDU.length - 1] = (byte) 0x00;

    ResponseAPDU response = sendCommand(commandDataAPDU);
    byte[] data = response.getData();
    return new FCI(data);
  }

  @Override
  public byte[] readFileBySelectingUnderActiveDF(byte[] fid) throws AkisException, CardException {
    // Returns null rather than an empty array when the FCI reports a length of zero or less, so
    // callers must handle null.
    byte[] buffer = null;
    FCI fci = selectEFUnderDF(fid);
    int fileLength = fci.getFileLength();
    if (fileLength > 0) {
      buffer = new byte[fileLength];
      int currentPosition = 0;
      int readBytes = 0;
      // Reads in whatever chunk size the card returns. Each pass puts the current offset in P1
      // (high byte) and P2 (low byte), sends Le 0, copies the returned bytes at that offset and
      // advances. For a 600-byte file with 256 bytes per reply, the offsets are 0, 256 and 512 and
      // the last read brings 88 bytes; offsets beyond 0xFFFF cannot be expressed.
      while (fileLength > 0) {
        byte[] header = {0x00, (byte) 0xB0, (byte) ((currentPosition & 0xFF00) >> 8), (byte) (currentPosition & 0x00FF)};
        byte[] readBinary = new byte[header.length + 1];
        System.arraycopy(header, 0, readBinary, 0, header.length);
        ResponseAPDU response = sendCommand(readBinary);//Le is in responseLength
        readBytes = response.getData().length;
        System.arraycopy(response.getData(), 0, buffer, currentPosition, readBytes);
        fileLength = fileLength - readBytes;
        currentPosition += readBytes;
      }
    }
    return buffer;
  }

  @Override
  public void updateBinaryFile(byte[] bytesToWrite) throws AkisException, CardException {
    // Writes in slices of at most 196 bytes; each APDU carries the 16-bit start offset in P1/P2
    // and the slice length as Lc. For 500 bytes that is 196 at 0, 196 at 196 and 108 at 392; an
    // empty array sends nothing.
    int fileLengthToLoad = bytesToWrite.length;
    int lengthToWrite = 0;
    int currentPosition = 0;
    while (fileLengthToLoad > 0) {
      lengthToWrite = ((fileLengthToLoad > 196) ? 196 : fileLengthToLoad);
      byte[] header = {0x00, (byte) 0xD6, (byte) ((currentPosition & 0xFF00) >> 8),
          (byte) (currentPosition & 0x00FF), (byte) lengthToWrite};
      byte[] updateBinary = new byte[header.length + lengthToWrite];
      System.arraycopy(header, 0, updateBinary, 0, header.length);
      System.arraycopy(bytesToWrite, currentPosition, updateBinary, header.length, lengthToWrite);
      sendCommand(updateBinary);
      currentPosition += lengthToWrite;
      fileLengthToLoad = fileLengthToLoad - lengthToWrite;
    }
  }

  @Override
  public AkisKey[] getKeyInfos() throws AkisException, CardException,
      UnsupportedVersionException {
    // The key list reply is read by position: byte 2 holds the number of keys, and entries start
    // at offset 5, four bytes apart, with the key ID in the first byte of each entry and its type
    // in the third.
    byte[] commandDataAPDU = {(byte) 0x80, 0x1F, 0x00, 0x00, 0x00};
    ResponseAPDU response = sendCommand(commandDataAPDU);
    byte[] data = response.getData();
    byte keyCount = data[2];

    int keyStartPosition;
    AkisKey[] akisKeys = new AkisKey[keyCount];
    for (int i = 0; i < keyCount; i++) {
      keyStartPosition = 5 + i * 4;
      byte keyID = data[keyStartPosition];
      byte keyType = data[keyStartPosition + 2];
      KeyType akisKeyType = null;
      // The private test runs first, so a type byte with all five low bits set is PRIVATE_RSA even
      // when both 0x60 bits are also set (0x7F counts as private). Only otherwise do both 0x60
      // bits give PUBLIC_RSA, as with 0x60 or 0x61; anything else is UNKNOWN.
      if ((keyType & (byte) 0x1F) == (byte) 0x1F) {
        akisKeyType = KeyType.PRIVATE_RSA;
      } else if ((keyType & (byte) 0x60) == (byte) 0x60) {
        akisKeyType = KeyType.PUBLIC_RSA;
      } else {
        akisKeyType = KeyType.UNKNOWN;
      }
      akisKeys[i] = new AkisKey(keyID, akisKeyType);
    }
    return akisKeys;
  }

  @Override
  public byte[] getPublicExponent(byte keyNo)
      throws AkisException, CardException, UnsupportedVersionException {
    // Same 0x80 0x1F command as getKeyInfos, with P1 0x40 and the key number in P2; the reply data
    // is returned unparsed.
    byte[] commandDataAPDU = {(byte) 0x80, 0x1F, (byte) 0x40, keyNo, 0x00};
    ResponseAPDU response = sendCommand(commandDataAPDU);
    return response.getData();
  }

  @Override
  public byte[] getModulus(byte keyNo)
      throws AkisException, CardException, UnsupportedVersionException {
    // Same as getPublicExponent except P1 0x20.
    byte[] commandDataAPDU = {(byte) 0x80, 0x1F, (byte) 0x20, keyNo, 0x00};
    ResponseAPDU response = sendCommand(commandDataAPDU);
    return response.getData();
  }

  @Override
  public int getMaxKeyID() throws AkisException, CardException, UnsupportedVersionException {
    // Sends the same listing command as getKeyInfos and reads the reply with the same layout.
    byte[] commandDataAPDU = {(byte) 0x80, 0x1F, 0x00, 0x00, 0x00};
    byte maxKeyID = 0;

    ResponseAPDU response = null;

    // Only the ANAHTAR_YOK error code is absorbed: response then stays null and the result is 0.
    // Every other AkisException propagates.
    try {
      response = sendCommand(commandDataAPDU);
    } catch (AkisException ex) {
      //Eğer hiç anahtar kartta yoksa hata döndürüyor.
      if (ex.getErrorCode() == CardErrorCodes.ANAHTAR_YOK) {
        maxKeyID = 0;
      } else {
        throw ex;
      }
    }

    if (response != null) {
      byte[] data = response.getData();
      byte keyCount = data[2];

      int keyStartPosition;
      // IDs are compared as signed bytes against a starting maximum of 0, so IDs with the top bit
      // set never raise it, and an empty list also yields 0.
      for (int i = 0; i < keyCount; i++) {
        keyStartPosition = 5 + i * 4;
        byte keyID = data[keyStartPosition];
        if (keyID > maxKeyID) {
          maxKeyID = data[keyStartPosition];
        }
      }
    }
    return maxKeyID;
  }

  @Override
  public void writePrivateKey(RSAKeyFields rsaKeysToWrite, int keyID)
      throws AkisException, CardException, UnsupportedVersionException {
    //Prime 1
    byte[] prime_1 = new byte[rsaKeysToWrite.prime_1.length + 2];
    prime_1[0] = (byte) 0xD1;
    prime_1[1] = (byte) rsaKeysToWrite.prime_1.length;
    System.arraycopy(rsaKeysToWrite.prime_1, 0, prime_1, 2, rsaKeysToWrite.prime_1.length);//Prime_1 KOY

    // All parts go with deletableKeyType, so P2 of every APDU is 0x00.
    writeKey(prime_1, deletableKeyType, keyID);

    //Prime 2
    byte[] prime_2 = new byte[rsaKeysToWrite.prime_2.length + 2];
    prime_2[0] = (byte) 0xD2;
    prime_2[1] = (byte) rsaKeysToWrite.prime_2.length;
    System.arraycopy(rsaKeysToWrite.prime_2, 0, prime_2, 2, rsaKeysToWrite.prime_2.length);//Prime_2 KOY

    writeKey(prime_2, deletableKeyType, keyID);

    //Exponent 1
    byte[] exponent_1 = new byte[rsaKeysToWrite.exponent_1.length + 2];
    exponent_1[0] = (byte) 0xD3;
    exponent_1[1] = (byte) rsaKeysToWrite.exponent_1.length;
    System.arraycopy(rsaKeysToWrite.exponent_1, 0, exponent_1, 2, rsaKeysToWrite.exponent_1.length);//Exponent_1 KOY

    writeKey(exponent_1, deletableKeyType, keyID);

    //Exponent 2
    byte[] exponent_2 = new byte[rsaKeysToWrite.exponent_2.length + 2];
    exponent_2[0] = (byte) 0xD4;
    exponent_2[1] = (byte) rsaKeysToWrite.exponent_2.length;
    System.arraycopy(rsaKeysToWrite.exponent_2, 0, exponent_2, 2, rsaKeysToWrite.exponent_2.length);//Exponent_2 KOY

    writeKey(exponent_2, deletableKeyType, keyID);

    //Coefficient
    byte[] coefficient = new byte[rsaKeysToWrite.coefficient.length + 2];
    coefficient[0] = (byte) 0xD5;
    coefficient[1] = (byte) rsaKeysToWrite.coefficient.length;
    System.arraycopy(rsaKeysToWrite.coefficient, 0, coefficient, 2, rsaKeysToWrite.coefficient.length);//Coefficient KOY

    writeKey(coefficient, deletableKeyType, keyID);
  }

  @Override
  public void writePublicKey(RSAKeyFields rsaKeysToWrite, int keyID)
      throws AkisException, CardException, UnsupportedVersionException {
    //Public Exponent
    byte[] publicExponent = new byte[rsaKeysToWrite.public_Exponent.length + 2];
    // The public exponent and the modulus are sent as two separate writeKey calls, under tags 0xD6
    // and 0xD7.
    publicExponent[0] = (byte) 0xD6;

    //256 byte uzunluk 00 olarak yazılıyor
    publicExponent[1] = (byte) ((rsaKeysToWrite.public_Exponent.length == 256) ? 0 : rsaKeysToWrite.public_Exponent.length);
    System.arraycopy(rsaKeysToWrite.public_Exponent, 0, publicExponent, 2,
        rsaKeysToWrite.public_Exponent.length);
    writeKey(publicExponent, deletableKeyType, keyID);


    //Modulus
    byte[] modulus = new byte[rsaKeysToWrite.modBytes.length + 2];
    modulus[0] = (byte) 0xD7;

    //256 byte uzunluk 00 olarak yazılıyor
    modulus[1] = (byte) ((rsaKeysToWrite.modBytes.length == 256) ? 0 : rsaKeysToWrite.modBytes.length);
    System.arraycopy(rsaKeysToWrite.modBytes, 0, modulus, 2, rsaKeysToWrite.modBytes.length);
    writeKey(modulus, deletableKeyType, keyID);
  }

  /**
   * P2 values for writeKey; the public and private key writers in this class pass only
   * deletableKeyType.
   */
  protected byte deletableKeyType = 0x00;
  protected byte undeletableKeyType = 0x01;

  protected void writeKey(byte[] dataToWrite, byte keyType, int keyID)
      throws AkisException, CardException {
    // P1 is keyID with bit 0x80 forced on and cast to a byte, so only the low seven bits of keyID
    // tell keys apart.
    byte[] key = {(byte) 0x80, 0x1E, (byte) (keyID | 0x80), keyType};

    // Data longer than 230 bytes is split into 230-byte APDUs. Every APDU except the last gets CLA
    // bit 0x10, turning 0x80 into 0x90 to signal that more data follows. For 500 bytes that is 230
    // and 230 chained, then 40 unchained; 230 bytes or fewer go as one APDU.
    if (dataToWrite.length > 230) {
      int remainingBytes = dataToWrite.length;
      int offset = 0;
      int currentLength = 0;
      do {
        currentLength = (remainingBytes > 230) ? 230 : remainingBytes;

        byte[] tempArray = new byte[key.length + 1 + currentLength];
        System.arraycopy(key, 0, tempArray, 0, key.length);
        tempArray[4] = (byte) currentLength;
        System.arraycopy(dataToWrite, offset, tempArray, 5, currentLength);
        if (remainingBytes > 230) {
          tempArray[0] |= (byte) 0x10;//Zincirleme
        }

        sendCommand(tempArray);

        remainingBytes = remainingBytes - currentLength;
        offset += currentLength;
      } while (remainingBytes > 0);
    } else {
      byte[] tempArray = new byte[dataToWrite.length + 5];
      tempArray[4] = (byte) dataToWrite.length;
      System.arraycopy(key, 0, tempArray, 0, key.length);
      System.arraycopy(dataToWrite, 0, tempArray, 5, dataToWrite.length);
      sendCommand(tempArray);
    }
  }

  @Override
  public void writeBACKey(byte[] dataToWrite, byte keyType, byte keyID)
      throws AkisException, CardException, UnsupportedVersionException {
    // The material is laid out as two 8-byte halves, each behind a two-byte header (0xB1 08 and
    // 0xB3 08). The fixed offsets 10 and 12 fit only a 16-byte dataToWrite, which gives 20 data
    // bytes; the APDU header matches writeKey's.
    byte[] data = new byte[dataToWrite.length + 4];
    data[0] = (byte) 0xB1;
    data[1] = (byte) 0x08;
    data[10] = (byte) 0xB3;
    data[11] = (byte) 0x08;

    System.arraycopy(dataToWrite, 0, data, 2, dataToWrite.length / 2);
    System.arraycopy(dataToWrite, dataToWrite.length / 2, data, 12, dataToWrite.length / 2);

    byte[] header = {(byte) 0x80, (byte) 0x1E, (byte) (keyID | 0x80), keyType};
    byte[] tempArray = new byte[header.length + data.length + 1];
    tempArray[4] = (byte) data.length;
    System.arraycopy(header, 0, tempArray, 0, header.length);
    System.arraycopy(data, 0, tempArray, header.length + 1, data.length);

    sendCommand(tempArray);
  }

  @Override
  public void deleteKey(int keyID) throws AkisException, CardException {
    // A four-byte APDU whose P1 is the key ID as given, without the 0x80 bit that writeKey adds,
    // and whose P2 is 0.
    byte[] header = {(byte) 0x80, (byte) 0x1E, 0x00, 0x00};

    header[2] = (byte) keyID;
    sendCommand(header);
  }

  @Override
  public void putData(P1P2 p1p2, byte[] data) throws CardException {
    // Null or empty input raises RuntimeException before anything is sent.
    if (p1p2 == null || data == null || data.length == 0)
      throw new RuntimeException("Invalid input parameter");

    byte[] command = new byte[data.length + 5];

    byte[] header = {0x00, (byte) 0xDA, p1p2.getp1(), p1p2.getp2()};
    System.arraycopy(header, 0, command, 0, header.length);
    // Lc comes from parsing the decimal length string with Byte.valueOf, so data over 127 bytes
    // raises NumberFormatException and is not sent.
    command[header.length] = Byte.valueOf(Integer.toString(data.length));
    System.arraycopy(data, 0, command, header.length + 1, 1);
    // Every data byte is placed after the header and Lc, giving an APDU of 5 + data.length bytes
    // with no Le.
    for (int i = 0; i < data.length; i++) {
      command[header.length + i + 1] = data[i];
    }
    sendCommand(command);
  }

  @Override
  public byte[] getData(byte tagToWrite) throws AkisException, CardException {
    // P1 is fixed at 0x01 and P2 is the tag. Le comes from this if-chain, where the first matching
    // tag wins and any unlisted tag sends Le 0. The system tag asks for 0x51 = 81 bytes, which
    // getSerialGetData and getEmptyMemory read by offset.
    byte le = 1;
    byte[] command = new byte[5];

    byte[] header = {0x00, (byte) 0xCA, 0x01};
    System.arraycopy(header, 0, command, 0, header.length);

    if (tagToWrite == GetDataModes.copyright) {
      le = (byte) 0x17;
    } else if (tagToWrite == GetDataModes.chip) {
      le = 2;
    } else if (tagToWrite == GetDataModes.atr) {
      le = 18;
    } else if (tagToWrite == GetDataModes.memory) {
      le = (byte) 0x0B;
    } else if (tagToWrite == GetDataModes.cardType) {
      le = 1;
    } else if (tagToWrite == GetDataModes.system) {
      le = 0x51;
    } else if (tagToWrite == GetDataModes.romCheckSum) {
      le = 2;
    } else {
      le = 0;
    }

    command[3] = tagToWrite;//P2
    command[4] = le;
    return sendCommand(command).getData();
  }

  @Override
  protected byte[] getSerialGetData() throws AkisException, CardException {
    // The serial number is the 8 bytes at offset 57 of the system reply; a reply shorter than 69
    // bytes raises RuntimeException.
    byte[] data = getData(GetDataModes.system);
    byte[] serialNumber = new byte[8];
    if (data.length >= 69) {
      System.arraycopy(data, 57, serialNumber, 0, 8);
    } else {
      throw new RuntimeException("Serial number can not be read. Get Data command returned insufficient length data.");
    }
    return serialNumber;
  }

  @Override
  protected byte[] getSerialGetDataForActivation() throws AkisException, CardException {
    return getSerialGetData();
  }

  @Override
  public int getEmptyMemory() throws AkisException, CardException {
    byte[] data = getData(GetDataModes.system);
    // Bytes 76, 77 and 78 form a 24-bit big-endian number; 0x01 0x02 0x03 gives 0x010203 = 66051.
    // Each byte is masked with 0xFF so none turns negative.
    return ((((data[76] & 0xFF) << 8) + (data[77] & 0xFF)) << 8) + (data[78] & 0xFF);
  }

  @Override
  public void activate(byte[] data, ActivationType type) throws AkisException, CardException {
    activate(data);
  }

  @Override
  public void activate(byte[] data) throws AkisException, CardException {
    byte[] header = {};
    if (data.length > 248) {
      int remainingBytes = data.length;
      int offset = 0;
      int currentLength = 0;
      do {
        currentLength = (remainingBytes > 248) ? 248 : remainingBytes;

        byte[] tempArray = new byte[5 + currentLength];
        System.arraycopy(header, 0, tempArray, 0, 4);
        tempArray[4] = (byte) currentLength;
        System.arraycopy(data, offset, tempArray, 5, currentLength); //Activation DATA
        if (remainingBytes > 248) {
          tempArray[0] |= (byte) 0x10;//Zincirleme
        }

        sendCommand(tempArray);

        remainingBytes = remainingBytes - currentLength;
        offset += currentLength;
      } while (remainingBytes > 0);
    } else {
      byte[] tempArray = new byte[data.length + 5];
      tempArray[4] = (byte) data.length;
      System.arraycopy(header, 0, tempArray, 0, 4);
      System.arraycopy(data, 0, tempArray, 5, data.length); //Activation DATA
      sendCommand(tempArray);
    }
  }

  @Override
  public void verifyInit(byte[] pin) throws AkisException, CardException {
    byte[] verifyMFPIN = new byte[21];

    byte[] header = {};
    System.arraycopy(header, 0, verifyMFPIN, 0, 5);//Header
    System.arraycopy(pin, 0, verifyMFPIN, 5, 16);

    sendCommand(verifyMFPIN);
  }

  @Override
  public void verifyPerso(byte[] pin) throws AkisException, CardException {
    byte[] verifyMFPIN = new byte[21];

    byte[] header = {};
    System.arraycopy(header, 0, verifyMFPIN, 0, 5);//Header
    System.arraycopy(pin, 0, verifyMFPIN, 5, 16);

    sendCommand(verifyMFPIN);
  }

  @Override
  protected byte[] exchangeChallenge(byte[] hostChallenge)
      throws AkisException, CardException {
    byte[] exchangeChallenge = new byte[hostChallenge.length + 6];
    // Lc is fixed at 0x80 and index 133 takes Le 0x10, so hostChallenge must be exactly 128 bytes:
    // 5 header bytes, 128 data bytes and the Le byte fill the 134-byte array.
    byte[] header = {(byte) 0x80, (byte) 0x86, 0x00, 0x00, (byte) 0x80};
    System.arraycopy(header, 0, exchangeChallenge, 0, header.length);
    exchangeChallenge[133] = (byte) 0x10;
    System.arraycopy(hostChallenge, 0, exchangeChallenge, header.length, hostChallenge.length);

    ResponseAPDU response = sendCommand(exchangeChallenge);
    return response.getData();
  }

  @Override
  public void externalAuthenticatePure(Algorithm algorithm,
                                       Algorithm keyLength,
                                       byte[] cardChallenge,
                                       byte keyID,
                                       byte[] commonKey) throws Exception {
    throw new UnsupportedVersionException();
  }

  @Override
  public byte[] generateMseData(Algorithm keyType,
                                Algorithm keyLength,
                                byte[] otherChallenge,
                                byte keyID,
                                AuthenticationType direction) throws Exception {
    throw new UnsupportedVersionException();
  }

  @Override
  public byte[] getChallenge(int length) throws AkisException,
      CardException, UnsupportedVersionException {
    // P1 and P2 stay zero and index 4 gets Le 8, so 8 bytes are requested whatever length is
    // passed; generateSecureMessagingKey copies exactly 8 bytes of this result into S.
    byte[] exchangeChallenge = new byte[5];
    byte[] header = {0x00, (byte) 0x84};
    System.arraycopy(header, 0, exchangeChallenge, 0, header.length);
    exchangeChallenge[header.length + 2] = 0x08;
    ResponseAPDU response = sendCommand(exchangeChallenge);
    return response.getData();
  }

  @Override
  public void verifyWithPinPad(byte pinId, boolean longFrame) throws AkisException,
      CardException, UnsupportedVersionException {
    throw new UnsupportedVersionException();
  }

  @Override
  public void verify(byte[] pin, boolean longFrame) throws AkisException,
      CardException, UnsupportedVersionException {
    throw new UnsupportedVersionException();
  }

  @Override
  public void verify(byte pinID, byte[] pin, boolean longFrame) throws AkisException,
      CardException, UnsupportedVersionException {
    throw new UnsupportedVersionException();
  }

  @Override
  public void unlockDFPIN(byte[] puk, byte[] pin1, byte[] pin2) throws AkisException,
      CardException, UnsupportedVersionException {
    throw new UnsupportedVersionException();
  }

  @Override
  public void unlockMFPIN(byte[] puk, byte[] pin) throws AkisException,
      CardException, UnsupportedVersionException {
    throw new UnsupportedVersionException();
  }

  @Override
  public void changeDFPIN(byte[] oldPin, byte[] newPin1, byte[] newPin2) throws AkisException,
      CardException, UnsupportedVersionException {
    throw new UnsupportedVersionException();
  }

  @Override
  public void changeDFPUK(byte[] oldPuk, byte[] oldPin, byte[] newPuk) throws AkisException,
      CardException, UnsupportedVersionException {
    throw new UnsupportedVersionException();
  }

  @Override
  public void changeMFPIN(byte[] oldPin, byte[] newPin) throws AkisException,
      CardException, UnsupportedVersionException {
    throw new UnsupportedVersionException();
  }

  @Override
  public void changeMFPUK(byte[] oldPuk, byte[] oldPin, byte[] newPuk) throws AkisException,
      CardException, UnsupportedVersionException {
    throw new UnsupportedVersionException();
  }

  public byte[] mutualAuthenticate(byte[] command)
      throws AkisException, CardException {
    // body must be exactly 40 bytes, filling indices 5 to 44 of the 46-byte array between Lc 0x28
    // and the Le at index 45; generateSecureMessagingKey passes a 40-byte cryptogram and splits a
    // 40-byte reply.
    byte[] header = {0x00, (byte) 0x82, 0x00, 0x00, 0x28}; //Lc = 0x28 = 40
    byte[] body = command;

    byte[] mutualAuthenticateCommand = new byte[46];
    mutualAuthenticateCommand[45] = (byte) 0x28;//Le
    System.arraycopy(header, 0, mutualAuthenticateCommand, 0, header.length);
    System.arraycopy(body, 0, mutualAuthenticateCommand, header.length, body.length);
    ResponseAPDU response = sendCommand(mutualAuthenticateCommand);
    return response.getData();
  }

  @Override
  public void mse(byte keyID) throws AkisException, CardException, UnsupportedVersionException {
    throw new UnsupportedVersionException();
  }

  @Override
  public byte[] pso(P1P2 p1p2, byte[] dataToSign)
      throws AkisException, CardException, UnsupportedVersionException {
    throw new UnsupportedVersionException();
  }

  @Override
  public byte[] sign(byte[] dataToSign, byte keyID)
      throws AkisException, CardException, UnsupportedVersionException {
    throw new UnsupportedVersionException();
  }

  @Override
  public void activateSecureMsging(String documentNumber, String dateOfBirth, String dateOfExpry)
      throws CardException, UnsupportedVersionException {
    // Order matters: the key-generating key is decided first, then the handshake fills the session
    // keys and SSC, and isSecureMessagingActive is set only if that finishes without an exception.
    decideSecureMessageKeyGeneratingKey();
    generateSecureMessagingKey(documentNumber, dateOfBirth, dateOfExpry);
    isSecureMessagingActive = true;
  }

  @Override
  protected void generateSecureMessagingKey() throws AkisException, CardException, UnsupportedVersionException {
    throw new UnsupportedVersionException();
  }


  /**
   * Four-byte counters appended to a 16-byte seed before hashing, so the same seed yields
   * different encryption and MAC keys.
   */
  protected byte[] c_ENC = {0x00, 0x00, 0x00, 0x01};
  protected byte[] c_MAC = {0x00, 0x00, 0x00, 0x02};
  /**
   * Key halves and 24-byte keys written by generateBACKeys; bacKeyENC and bacKeyMAC take the form
   * a|b|a, which is two-key triple DES.
   */
  protected byte[] bacKeyENC_a = new byte[8];
  protected byte[] bacKeyENC_b = new byte[8];
  protected byte[] bacKeyENC = new byte[24];
  protected byte[] bacKeyMAC_a = new byte[8];
  protected byte[] bacKeyMAC_b = new byte[8];
  protected byte[] bacKeyMAC = new byte[24];
  /**
   * Eight-byte send sequence counter shared by createEncryptedCommand and createDecryptedCommand;
   * it is set at the end of generateSecureMessagingKey and advanced by incrementSSC before every
   * MAC.
   */
  protected byte[] SSC = new byte[8];
  /**
   * Application selected by name just before the handshake in generateSecureMessagingKey.
   */
  protected static byte[] icaoAID = {(byte) 0xA0, 0x00, 0x00, 0x02, 0x47, 0x10, 0x01};


  @Override
  protected void decideSecureMessageKeyGeneratingKey()
      throws AkisException, CardException {
  }

  @Override
  protected void generateSecureMessagingKey(String documentNumber, String dateOfBirth, String dateOfExpry)
      throws AkisException, CardException, UnsupportedVersionException {
    // The steps must run in this order: select the MF and then the application, derive keys from
    // the document data, fetch the card's 8-byte challenge Z, then authenticate with cryptograms
    // built from Z.
    selectMF();
    selectDFByName(icaoAID);
    byte[] kSeed = calculateKSeed(documentNumber, dateOfBirth, dateOfExpry);
    generateBACKeys(kSeed);
    byte[] Z = getChallenge(8);

    // S is 32 bytes: 8 random RND_IFD bytes, the 8-byte challenge Z, then 16 random RND_IC bytes
    // that later become one half of the session seed.
    byte[] RND_IFD = new byte[8];
    SecureRandom rand = new SecureRandom();
    rand.nextBytes(RND_IFD);

    byte[] RND_IC = new byte[16];
    rand.nextBytes(RND_IC);

    byte[] S = new byte[32];
    System.arraycopy(RND_IFD, 0, S, 0, RND_IFD.length);
    System.arraycopy(Z, 0, S, RND_IFD.length, 8);
    System.arraycopy(RND_IC, 0, S, RND_IFD.length + 8, RND_IC.length);

    // The host cryptogram is S encrypted with triple DES in CBC mode under bacKeyENC, followed by
    // its retail MAC under bacKeyMAC, 32 + 8 = 40 bytes.
    byte[] E_IFD = Crypto.triDesCBC(bacKeyENC, S, true);
    byte[] M_IFD = Crypto.retailMacDes(E_IFD, bacKeyMAC);

    byte[] Sdash = new byte[40];
    System.arraycopy(E_IFD, 0, Sdash, 0, 32);
    System.arraycopy(M_IFD, 0, Sdash, 32, 8);

    byte[] E_IC = mutualAuthenticate(Sdash);
    byte[] Rdash = new byte[32];
    byte[] M_IC = new byte[8];

    // The card reply is split into a 32-byte cryptogram and an 8-byte MAC; the cryptogram is
    // decrypted, and its bytes 16 to 31 are taken as the card's key material.
    System.arraycopy(E_IC, 0, Rdash, 0, 32);
    System.arraycopy(E_IC, 32, M_IC, 0, 8);

    byte[] ptemp = Crypto.triDesCBC(bacKeyENC, Rdash, false);
    byte[] RND_ICFromCard = new byte[16];
    System.arraycopy(ptemp, 16, RND_ICFromCard, 0, 16);

    // The MAC is recomputed over the card's cryptogram and compared byte by byte; any difference
    // raises RuntimeException before any session key is stored.
    byte[] M_ICFromCard = Crypto.retailMacDes(Rdash, bacKeyMAC);

    for (int i = 0; i < 8; i++) {
      if (M_ICFromCard[i] != M_IC[i]) {
        throw new RuntimeException("Hash in Mutual Authentication return data is not correct");
      }
    }


    // The session seed is the XOR of the host's 16 random bytes and the card's 16 bytes; feeding
    // it back through generateBACKeys overwrites the keys derived from the document data.
    byte[] kSeedForSessionKeys = Conversions.xor(RND_IC, RND_ICFromCard);
    generateBACKeys(kSeedForSessionKeys);
    // secureMessagingKey_ABA is rebuilt as the first 16 bytes of bacKeyENC plus bacKeyENC_a again,
    // the same a|b|a pattern.
    System.arraycopy(bacKeyENC, 0, secureMessagingKey_ABA, 0, 16);
    System.arraycopy(bacKeyENC_a, 0, secureMessagingKey_ABA, 16, 8);
    // The SSC is the last four bytes of Z followed by the last four bytes of RND_IFD.
    System.arraycopy(Z, 4, SSC, 0, 4);
    System.arraycopy(RND_IFD, 4, SSC, 4, 4);
  }

  @Override
  protected byte[] createDecryptedCommand(byte[] encryptedCommand) throws AkisException {
    // Expects an optional DO 0x87 with encrypted data, then DO 0x99 with the status, then DO 0x8E
    // with an 8-byte MAC, then two trailing bytes.
    int encryptedCommandLength = encryptedCommand.length;
    byte[] SW = new byte[2];
    byte[] M_IC = new byte[8];

    //response de status word(SW) ve check digit(M_IC) olduğu için header,data ve footer olacak, normal transmit komutlarındaki gibi değil
    //biz sırayla footer da gelen n_SW ve M_IC(check digit)'yi ayıklayacağık
    //sonra datayı çözeceğiz ve decrypt edilen data ile SW'yi birlikte döneceğiz

    byte[] decryptedData = null;

    int SW_offset = -1;
    int M_IC_offset = -1;

    // Encrypted data is assumed only when the input is longer than 16 bytes and starts with 0x87;
    // 16 bytes is the size without it: 99 02 plus the status, 8E 08 plus 8 MAC bytes, and two
    // trailing bytes.
    if (encryptedCommandLength > 16 && encryptedCommand[0] == (byte) 0x87) {
      // demek ki encrypted data varmış devam et şeklide
      // data bloğu üreteceğiz

      int dataBlockLength = -1;
      byte dataFieldLength_ISO_byte = -1;
      if (encryptedCommand[1] == (byte) 0x82) dataFieldLength_ISO_byte = encryptedCommand[2];


      byte dataTag = encryptedCommand[1];
      byte dataLengthHeader = 3;
      // dataBlockLength is the whole DO 0x87 size for each BER length form, and dataLengthHeader
      // counts the bytes before the ciphertext, including the 0x01 padding indicator. For 87 09 01
      // plus 8 ciphertext bytes, dataBlockLength is 11 and the ciphertext is 8 bytes from offset
      // 3; 0x99 must then sit at 11 with the status at 13, and 0x8E at 15 with the MAC at 17.
      if (dataTag == (byte) 0x82) {
        dataBlockLength = ((encryptedCommand[2] & 0xFF) << 8 | (encryptedCommand[3] & 0xFF)) + 4;
        dataLengthHeader = 5;
      } else if (dataTag == (byte) 0x81) {
        dataBlockLength = (encryptedCommand[2] & 0xFF) + 3;
        dataLengthHeader = 4;
      } else {
        dataBlockLength = (encryptedCommand[1] & 0xFF) + 2;
      }

      SW_offset = dataBlockLength + 2;    // SW offset'i
      M_IC_offset = dataBlockLength + 6;  // M_IC offset'i

      byte[] encryptedData = new byte[dataBlockLength - dataLengthHeader];
      System.arraycopy(encryptedCommand, dataLengthHeader, encryptedData, 0, encryptedData.length);

      // The ciphertext is decrypted under secureMessagingKey_ABA and its padding removed by
      // Crypto.unPadData.
      decryptedData = Crypto.unPadData(Crypto.triDesCBC(secureMessagingKey_ABA, encryptedData, false));
    } else {

      // Without data the reply starts directly with 99 02, so the status is at offset 2 and the
      // MAC at offset 6.
      SW_offset = 2;
      M_IC_offset = 6;
    }

    if (encryptedCommand[SW_offset - 2] != (byte) 0x99)
      throw new RuntimeException("Status Word is not found.");

    System.arraycopy(encryptedCommand, SW_offset, SW, 0, 2);

    if (encryptedCommand[M_IC_offset - 2] != (byte) 0x8E)
      throw new RuntimeException("Checksum datablock is not found.");

    System.arraycopy(encryptedCommand, M_IC_offset, M_IC, 0, 8);

    //compare calculated checksum and coming checksum
    incrementSSC();
    // The MAC input is the SSC, advanced again after the increment made when the command was
    // wrapped, followed by everything except the final 12 bytes, which are the DO 0x8E and the two
    // trailing bytes.
    byte[] forMac = new byte[encryptedCommand.length + 8 - 12];

    byte[] dataForChecksum = new byte[encryptedCommand.length - 12]; //son 12 byte MAC hesabına dahil edilmiyor
    System.arraycopy(encryptedCommand, 0, dataForChecksum, 0, encryptedCommand.length - 12);

    System.arraycopy(SSC, 0, forMac, 0, 8);
    System.arraycopy(dataForChecksum, 0, forMac, 8, dataForChecksum.length);
    byte[] M_IC_Calculated = Crypto.retailMacDes(forMac, bacKeyMAC);

    // A single differing byte raises RuntimeException, and no data is returned.
    for (int i = 0; i < 8; i++) {
      if (M_IC_Calculated[i] != M_IC[i]) {
        throw new RuntimeException("Checksum is not valid.");
      }
    }

    byte[] decryptedCommand;
    // The result is the decrypted data followed by the two status bytes, or only the two status
    // bytes when the reply had no DO 0x87.
    if (decryptedData != null) {
      decryptedCommand = new byte[(decryptedData.length) + 2]; //SW1 ve SW2 de eklenecek
      System.arraycopy(decryptedData, 0, decryptedCommand, 0, decryptedData.length);
      System.arraycopy(SW, 0, decryptedCommand, decryptedData.length, 2);
    } else {
      decryptedCommand = new byte[0 + 2]; //SW1 ve SW2 de eklenecek
      System.arraycopy(SW, 0, decryptedCommand, 0, 2);
    }

    return decryptedCommand;
  }

  @Override
  protected byte[] createEncryptedCommand(byte[] apduToEncrypt) throws AkisException {
    int CLALength = 1;
    int INSLength = 1;
    int P1Length = 1;
    int P2Length = 1;
    int LCLength = 1;
    int dataLength = 0;

    byte[] dataBlock87 = null;
    byte[] dataBlock97 = null;

    int fullDataBlock87Length = 0;
    int fullDataBlock97Length = 0;

    int totalAPDULength = 0;

    if (apduToEncrypt.length > 5) {
      dataLength = apduToEncrypt[4] & 0xFF;
      fullDataBlock87Length = (dataLength + 8 - (dataLength % 8)) + 3;
    }

    // DO 0x87 space is the data length rounded up to the next multiple of 8 (a full extra block
    // when already aligned) plus tag, length and indicator bytes. Lc 10 gives 16 + 3 = 19; Lc 128
    // gives 136 + 4 = 140, because the length then needs two bytes.
    if (apduToEncrypt.length > 5) {
      dataLength = apduToEncrypt[4] & 0xFF;
      if (dataLength >= 0x100) {
        fullDataBlock87Length = (dataLength + 8 - (dataLength % 8)) + 5;
      } else if (dataLength >= 0x80) {
        fullDataBlock87Length = (dataLength + 8 - (dataLength % 8)) + 4;
      } else {
        fullDataBlock87Length = (dataLength + 8 - (dataLength % 8)) + 3;
      }
    }

    // DO 0x97 is added only for a five-byte APDU, whose byte 4 is then the Le, or for one that
    // carries an Le byte after its data. A command with data and no Le gets none, and a four-byte
    // APDU gets neither 0x87 nor 0x97.
    if (apduToEncrypt.length >= 5 && (apduToEncrypt.length == 5 || apduToEncrypt.length == (5 + (apduToEncrypt[4] & 0xFF) + 1))) {
      fullDataBlock97Length = 3;
    }
    // header + Lc + DO'87 + DO'97 + DO'8E + Le
    totalAPDULength = CLALength + INSLength + P1Length + P2Length + LCLength + fullDataBlock87Length + fullDataBlock97Length + 10 + 1;

    // The total is 5 header and Lc bytes, the data objects, 10 bytes of DO 0x8E and one Le byte; a
    // 15-byte APDU with Lc 10 and no Le comes to 5 + 19 + 10 + 1 = 35.
    byte[] encryptedCommand = new byte[totalAPDULength];

    // CLA is replaced by 0x0C before the header is copied for the MAC, so the MAC covers 0x0C
    // rather than the caller's CLA.
    encryptedCommand[0] = 0x0C;
    System.arraycopy(apduToEncrypt, 1, encryptedCommand, 1, 3);

    encryptedCommand[4] = (byte) 0x00;

    int addedLength = 0;
    int offset = 5;       // 4 byte header + 1 byte Lc
    if (fullDataBlock87Length > 0) {
      dataBlock87 = createDataBlock87(apduToEncrypt);
      System.arraycopy(dataBlock87, 0, encryptedCommand, offset, fullDataBlock87Length);
      addedLength = fullDataBlock87Length;
      offset = offset + addedLength;
    }
    if (fullDataBlock97Length > 0) {
      dataBlock97 = createDataBlock97(apduToEncrypt);
      System.arraycopy(dataBlock97, 0, encryptedCommand, offset, fullDataBlock97Length);
      addedLength = fullDataBlock97Length;
      offset = offset + addedLength;
    }



    /////////////////// SSC
    incrementSSC();

    // The SSC was just advanced, and the four header bytes are padded to 8 with Crypto.padData
    // before they enter the MAC along with the data objects.
    byte[] paddedHeader = new byte[4];
    System.arraycopy(encryptedCommand, 0, paddedHeader, 0, 4);
    paddedHeader = Crypto.padData(paddedHeader, 8);

    // DO 0x8E always takes 10 bytes after the last data object, and Lc is the sum of the object
    // sizes: 19 + 0 + 10 = 29 in the example above.
    byte[] dataBlock8E = createDataBlock8E(paddedHeader, dataBlock87, dataBlock97);
    System.arraycopy(dataBlock8E, 0, encryptedCommand, offset, 10);

    encryptedCommand[4] = (byte) (0x00 + fullDataBlock87Length + fullDataBlock97Length + 0x0A); // +0x0A burada 0x8E lenght 2, datasının lenght 8, + (0x00) le'yi sifir aldıgımızı ima ediyor
    encryptedCommand[totalAPDULength - 1] = 0x00; //Le'nin son byte'i

    return encryptedCommand;
  }

  /**
   * Only the Lc data bytes from offset 5 are used; any trailing Le is left to createDataBlock97.
   */
  protected byte[] createDataBlock87(byte[] apdu) throws AkisException {
    int dataLength = apdu[4] & 0xFF;
    byte[] data = new byte[dataLength];
    System.arraycopy(apdu, 5, data, 0, dataLength);  //datayı alalım

    byte[] paddingedData = Crypto.padData(data, 8);

    byte[] encryptedData = Crypto.triDesCBC(secureMessagingKey_ABA, paddingedData, true);
    int encryptedDataLength = encryptedData.length;
    int lengthLength = 0;                                 // tag + uzunluk + padding indikatörü
    // lengthLength reserves the tag, the length bytes and the 0x01 indicator, and relies on
    // Conversions.GetBerLen using one length byte below 0x80 and two below 0x100 for 1 + length.
    // Because ciphertext lengths are multiples of 8, the two agree: 120 bytes gives 121, one byte;
    // 128 gives 129, two bytes.
    if (encryptedDataLength >= 0x100) lengthLength = 5;
    else if (encryptedDataLength >= 0x80) lengthLength = 4;
    else lengthLength = 3;

    byte[] encryptedDataPlusHeader = new byte[(encryptedData.length) + lengthLength];

    System.arraycopy(encryptedData, 0, encryptedDataPlusHeader, lengthLength, encryptedData.length);
    encryptedDataPlusHeader[0] = (byte) 0x87;          //  tag 87

    byte[] len = Conversions.GetBerLen(1 + encryptedDataLength);
    int lenLen = len.length;
    System.arraycopy(len, 0, encryptedDataPlusHeader, 1, lenLen);  // ptag'de gonderilen uzunluk

    // The 0x01 indicator goes right after the length bytes, so its index moves with lenLen.
    encryptedDataPlusHeader[1 + lenLen] = (byte) 0x01;
    return encryptedDataPlusHeader;
  }

  protected byte[] createDataBlock97(byte[] apdu) throws AkisException {
    // DO'97: beklenen yanıt uzunluğu (Le)
    byte[] expectedLengthOfResponseDataBlock = new byte[3];
    // Le is the APDU's last byte, which holds Le only when createEncryptedCommand has found a case
    // that carries one.
    expectedLengthOfResponseDataBlock[0] = (byte) 0x97;
    expectedLengthOfResponseDataBlock[1] = (byte) 0x01;
    expectedLengthOfResponseDataBlock[2] = apdu[apdu.length - 1];

    return expectedLengthOfResponseDataBlock;
  }

  protected byte[] createDataBlock8E(byte[] paddedHeader, byte[] dataBlock87,
                                     byte[] dataBlock97) throws AkisException {

    // The MAC input is SSC, then the padded header, then DO 0x87 and DO 0x97 where present; the
    // retail MAC under bacKeyMAC comes back as 0x8E, its length and the MAC bytes.
    byte[] mac_chain_input = new byte[paddedHeader.length + ((dataBlock87 != null) ? dataBlock87.length : 0) + ((dataBlock97 != null) ? dataBlock97.length : 0)];
    int offset = 0;

    System.arraycopy(paddedHeader, 0, mac_chain_input, offset, paddedHeader.length);
    offset = offset + paddedHeader.length;
    if (dataBlock87 != null) {
      System.arraycopy(dataBlock87, 0, mac_chain_input, offset, dataBlock87.length);
      offset = offset + dataBlock87.length;
    }
    if (dataBlock97 != null) {
      System.arraycopy(dataBlock97, 0, mac_chain_input, offset, dataBlock97.length);
      offset = offset + dataBlock97.length;
    }

    byte[] encrypted_message_result = new byte[SSC.length + mac_chain_input.length];
    System.arraycopy(SSC, 0, encrypted_message_result, 0, SSC.length);
    System.arraycopy(mac_chain_input, 0, encrypted_message_result, SSC.length, mac_chain_input.length);

    byte[] hash = Crypto.retailMacDes(encrypted_message_result, bacKeyMAC);

    byte[] DO8E = new byte[hash.length + 2];
    DO8E[0] = (byte) 0x8E;      // identifier
    DO8E[1] = (byte) hash.length;  // 8 byte length
    System.arraycopy(hash, 0, DO8E, 2, hash.length);

    return DO8E;
  }

  //calculateKSeed'de kullanıldı
  protected String computeCheckDigit(String inputString) {
    // Characters are weighted 7, 3 and 1 in turn; digits count 0 to 9, upper-case letters 10 to
    // 35, and anything else, '<' included, counts 0. The sum mod 10 is returned as a one-character
    // string: for "520727", 35 + 6 + 0 + 49 + 6 + 7 = 103 gives "3".
    String ComputedCheckDigit = "";
    int calculatedCheckDigit = 0;
    int iPosInString = 0;
    int[] retmodvalues = {7, 3, 1};
    int letterValue = 0;
    int digitsWeight = 0;
    int loopIndex = 0;

    for (iPosInString = 0; iPosInString < inputString.length(); iPosInString++) {
      loopIndex = (iPosInString % 3);
      //If character is a number then the value of the number
      //is the ASCII minus 48 (ASCII for 0).

      int asciiCode = inputString.charAt(iPosInString);
      if (asciiCode >= 0x30 && asciiCode <= 0x39) {
        letterValue = asciiCode - 0x30;
      }

      //If the character is a letter then the value is
      //equal to ASCII code minus 65 (ASCII for A) plus 10.
      else if (asciiCode >= 0x41 && asciiCode <= 0x5A) {
        letterValue = (asciiCode - 0x41);
        letterValue += 10;
      } else {
        letterValue = 0;
      }

      digitsWeight = letterValue * retmodvalues[loopIndex];
      calculatedCheckDigit += digitsWeight;
    }
    calculatedCheckDigit = calculatedCheckDigit % 10;
    ComputedCheckDigit = String.valueOf(calculatedCheckDigit);

    return ComputedCheckDigit;
  }

  //generateBACKeys		de kullanıldı
  protected byte[] adjustParityBitsofBACKeys(byte[] input) {

    // Forces each byte to odd parity. orTotalResult starts true and flips at each set bit, so it
    // ends true for an even count, and then index 0 of the array from Conversions.byteTobitArray
    // is flipped. A byte with no set bits gains one; a byte with one set bit stays unchanged.
    byte[] result = new byte[input.length];

    boolean[] binary = null;
    for (int i = 0; i < input.length; i++) {
      binary = Conversions.byteTobitArray(input[i]);
      boolean orTotalResult = true;
      for (int y = 0; y < 8; y++) {
        if (binary[y]) orTotalResult ^= true;
      }

      if (orTotalResult) binary[0] = !binary[0];
      result[i] = Conversions.bitArraytoByte(binary);
    }

    return result;
  }

  //BACKeys  hesaplamasında
  protected byte[] calculateKSeed(String documentNumber, String dateOfBirth, String dateOfExpry) {
    while (documentNumber.length() < 9) documentNumber = documentNumber.concat("<");
    // The document number is first padded with '<' to at least 9 characters, so "12345" becomes
    // "12345<<<<", and each of the three fields is followed by its check digit before hashing.
    String helperString = "".concat(documentNumber).concat(computeCheckDigit(documentNumber));
    helperString = helperString.concat(dateOfBirth).concat(computeCheckDigit(dateOfBirth));
    helperString = helperString.concat(dateOfExpry).concat(computeCheckDigit(dateOfExpry));

    byte[] mrzBytes = Conversions.asciiStringtoHexArray(helperString);

    // The seed is the first 16 of the 20 SHA-1 bytes.
    byte[] hash = Crypto.computeHashValue(mrzBytes, "SHA-1");

    byte[] kSeed = new byte[16];
    System.arraycopy(hash, 0, kSeed, 0, 16);
    return kSeed;
  }

  //secureMessagingKey_ABA key hesaplamasında
  protected void generateBACKeys(byte[] kSeed) {

    // Each hash input is the seed followed by its counter. The first 8 bytes of the SHA-1 result
    // become part a and the next 8 part b, and both are parity adjusted before the 24-byte keys
    // are assembled.
    byte[] ENC = new byte[kSeed.length + 4];
    byte[] MAC = new byte[kSeed.length + 4];

    System.arraycopy(kSeed, 0, ENC, 0, kSeed.length);
    System.arraycopy(c_ENC, 0, ENC, kSeed.length, c_ENC.length);

    System.arraycopy(kSeed, 0, MAC, 0, kSeed.length);
    System.arraycopy(c_MAC, 0, MAC, kSeed.length, c_MAC.length);

    byte[] helper08 = Crypto.computeHashValue(ENC, "SHA-1");
    System.arraycopy(helper08, 0, bacKeyENC_a, 0, 8);
    System.arraycopy(helper08, 8, bacKeyENC_b, 0, 8);

    helper08 = Crypto.computeHashValue(MAC, "SHA-1");
    System.arraycopy(helper08, 0, bacKeyMAC_a, 0, 8);
    System.arraycopy(helper08, 8, bacKeyMAC_b, 0, 8);

    bacKeyENC_a = adjustParityBitsofBACKeys(bacKeyENC_a);
    bacKeyENC_b = adjustParityBitsofBACKeys(bacKeyENC_b);
    bacKeyMAC_a = adjustParityBitsofBACKeys(bacKeyMAC_a);
    bacKeyMAC_b = adjustParityBitsofBACKeys(bacKeyMAC_b);

    System.arraycopy(bacKeyENC_a, 0, bacKeyENC, 0, 8);
    System.arraycopy(bacKeyENC_b, 0, bacKeyENC, 8, 8);
    System.arraycopy(bacKeyENC_a, 0, bacKeyENC, 16, 8);

    System.arraycopy(bacKeyMAC_a, 0, bacKeyMAC, 0, 8);
    System.arraycopy(bacKeyMAC_b, 0, bacKeyMAC, 8, 8);
    System.arraycopy(bacKeyMAC_a, 0, bacKeyMAC, 16, 8);
  }

  // Güvenli mesajlaşmada SSC sayacını artırır
  protected void incrementSSC() {
    // Adds one to the SSC as a big-endian number: trailing 0xFF bytes become 0 and carry into the
    // next byte, so ... 00 FF becomes ... 01 00. When every byte is 0xFF, the counter wraps to all
    // zeros.
    int i = 0;
    byte k = 1;
    boolean overflow = false;

    for (i = SSC.length - 1; i >= 0; i--) {
      if (SSC[i] != (byte) 0xff) {
        SSC[i] += k;
        break;
      }
      SSC[i] = 0;
    }

    if (i < 0) {
      overflow = true;
      //tüm byte'lar 0xFF ise taşma
    }

    if (overflow) {
      for (i = SSC.length - 1; i >= 0; i--) {
        SSC[i] = 0;
      }
    }
  }

}
