/*
 * Implements the card commands for one command-set version by building raw APDU byte arrays and
 * handing each to the inherited sendCommand, whose AkisException carries a card error code that
 * queryObject and getLifeCycle inspect. The constructor fills inherited parameter tables (P1/P2
 * pairs for PUT DATA and PSO, the phase byte position) that later methods read. Every select
 * stores the returned FCI in lastFCI, and the binary and record readers size their loops from that
 * file length, so a select must come before them. Key, PIN and signing methods write or read
 * security data objects through putDataSDO and getDataSDO, or set an environment with mseSet
 * before the operation. Secure messaging derives two session keys and a 16-byte counter, then
 * wraps commands and unwraps responses with AES encryption and a MAC, advancing the counter once
 * for each.
 */
package tr.gov.norverix.bilgem.uekae.akis.akisCIF.commands;

import java.util.List;

import javax.smartcardio.CardException;
import javax.smartcardio.ResponseAPDU;

import tr.gov.norverix.bilgem.uekae.akis.akisCIF.akisExceptions.AkisException;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.akisExceptions.CardErrorCodes;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.akisExceptions.UnsupportedVersionException;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.ARR;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.ActivationType;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.AkisKey;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.Algorithm;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.AuthenticationType;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.DF_EF;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.FCI;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.FileAccessRules;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.FileDescriptor;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.FileLevel;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.FileTypes;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.GetDataModes;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.KeyType;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.LifeCycle;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.Manufacturer;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.P1P2;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.PIN;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.RSAKey;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.RSAKeyFields;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.SDOHeader;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.SymmetricKey;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.Version;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.functions.Conversions;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.functions.Crypto;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.functions.ICommandTransmitter;

/**
 * Concrete command set in which each method maps to one or a few APDUs; operations this card
 * version lacks throw UnsupportedVersionException without sending anything.
 */
public class CommandsV20 extends AbstractAkisCommands {

    /**
     * Key-type codes kept as fields for subclasses and callers; deleteKey takes its keyType byte
     * directly and does not read these.
     */
    protected byte deletableKeyType = 0;
    protected byte undeletableKeyType = 1;
    /**
     * Session encryption key: 32 zero bytes until generateSecureMessagingKey replaces it with a
     * SHA-256 digest. createDataBlock87 and createDecryptedCommand use it both for AES-CBC and to
     * derive the IV from SSC.
     */
    protected byte[] K_SM_ENC = new byte[32];
    /**
     * Session MAC key, derived like K_SM_ENC but with counter byte 0x02; createDataBlock8E and the
     * response check in createDecryptedCommand use it.
     */
    protected byte[] K_SM_MAC = new byte[32];
    /**
     * Send sequence counter: card half in bytes 0-7, host half in bytes 8-15. incrementSSC
     * advances it once when a command is wrapped and once when a response is unwrapped, so a
     * command/response pair moves it by two.
     */
    protected byte[] SSC = new byte[16];

    public CommandsV20(ICommandTransmitter commandTransmitter, Version version) {
        super(commandTransmitter, version);

        // getLifeCycle reads the phase from this index of the memory GET DATA response, which must
        // be at least 7 bytes long.
        phaseBytePosition = 3;

        fileAccessRules = new FileAccessRules((byte) 0x30, (byte) 0x30, (byte) 0x30, (byte) 0x00);
        fileTypes = new FileTypes((byte) 0x01, (byte) 0x01, (byte) 0x01, (byte) 0x01);

        // P1/P2 pairs for writing card properties through putData; all share P1 0x01 and differ
        // only in P2, matching the P1 0x01 that getData uses for reading.
        putDataParam.cardLabel = new P1P2((byte) 0x01, (byte) 0x06);
        putDataParam.userInfo = new P1P2((byte) 0x01, (byte) 0x09);
        putDataParam.setBaudRate = new P1P2((byte) 0x01, (byte) 0x0a);
        putDataParam.company = new P1P2((byte) 0x01, (byte) 0x0d);
        putDataParam.applicationUnit = new P1P2((byte) 0x01, (byte) 0x0e);
        putDataParam.cardSerialNumber = new P1P2((byte) 0x01, (byte) 0x0f);
        putDataParam.currentDate = new P1P2((byte) 0x01, (byte) 0x10);
        putDataParam.atrOptionalBytes = new P1P2((byte) 0x01, (byte) 0x11);

        // P1/P2 pairs for PSO: sign passes cds, decrypt passes dec and VerifyCertificate passes
        // cer to pso, which copies them unchanged into the header.
        pso_param.cds = new P1P2((byte) 0x9E, (byte) 0x9A);
        pso_param.vds = new P1P2((byte) 0x00, (byte) 0xA8);
        pso_param.ccc = new P1P2((byte) 0x8E, (byte) 0x80);
        pso_param.vcc = new P1P2((byte) 0x00, (byte) 0xA2);
        pso_param.enc = new P1P2((byte) 0x86, (byte) 0x80);
        pso_param.dec = new P1P2((byte) 0x80, (byte) 0x82);
        pso_param.hash = new P1P2((byte) 0x90, (byte) 0x80);
        pso_param.cer = new P1P2((byte) 0x00, (byte) 0xAE);
    }

    /**
     * File-DF-EF Commands
     */

    @Override
    public void createFile(FCI fci) throws AkisException, CardException, UnsupportedVersionException {
        // Five-byte header with CLA, P1 and P2 left zero; byte 4 (Lc) is filled in only after the
        // template length is known.
        byte[] command = new byte[5];
        command[1] = (byte) 0xE0;
        // Scratch buffer for the FCP template; the encoded template must fit within these 100
        // bytes.
        byte[] fciCmd = new byte[100];
        int index = 0;
        // FDB and ARR are mandatory and checked before anything is built; FID, FCI FID, DF name,
        // SFI and size are optional.
        if (fci == null || fci.getFDB() == null || fci.getARR() == null) {
            throw new RuntimeException("Invalid parameter");
        }
        // The first FDB byte decides which optional tags follow: the DF name only for a dedicated
        // file, SFI and size only for binary and record EFs.
        byte characteristic = fci.getFDB()[0];
        fciCmd[index++] = FCI.FCP_62;
        // Placeholder for the template length, back-filled once every tag has been written.
        fciCmd[index++] = 0;
        fciCmd[index++] = (byte) 0x82;
        fciCmd[index++] = (byte) fci.getFDB().length;
        System.arraycopy(fci.getFDB(), 0, fciCmd, index, fci.getFDB().length);
        index += fci.getFDB().length;
        // The FID goes out as tag 0x83 with exactly two bytes; only the first two array bytes are
        // read.
        if (fci.getFID() != null) {
            fciCmd[index++] = (byte) 0x83;
            fciCmd[index++] = (byte) 0x02;
            fciCmd[index++] = fci.getFID()[0];
            fciCmd[index++] = fci.getFID()[1];
        }
        if (fci.getFCI_FID() != null) {
            fciCmd[index++] = (byte) 0x87;
            fciCmd[index++] = (byte) 0x02;
            fciCmd[index++] = fci.getFCI_FID()[0];
            fciCmd[index++] = fci.getFCI_FID()[1];
        }
        // Access rules go into tag 0xA1, using a single length byte taken from the length of the
        // ARR encoding.
        fciCmd[index++] = (byte) 0xA1;
        byte[] finalARR = fci.getARR().toByteArray();
        int arrlen = finalARR.length;
        fciCmd[index++] = (byte) arrlen;
        System.arraycopy(finalARR, 0, fciCmd, index, arrlen);
        index += arrlen;
        if (characteristic == FileDescriptor.DedicatedFile.getValue() && fci.getDFName() != null) {
            fciCmd[index++] = (byte) 0x84;
            fciCmd[index++] = (byte) fci.getDFName().length;
            System.arraycopy(fci.getDFName(), 0, fciCmd, index, fci.getDFName().length);
            index += fci.getDFName().length;
        }
        if ((characteristic == FileDescriptor.Binary.getValue()) || (characteristic == FileDescriptor.FixedRecord.getValue()) ||
                (characteristic == FileDescriptor.VarRecord.getValue()) || (characteristic == FileDescriptor.FixedCycRecord.getValue())) {
            // An SFI of 0 is still sent, as an empty 0x88 tag, instead of being left out.
            if (fci.getSFI() != 0) {
                fciCmd[index++] = (byte) 0x88;
                fciCmd[index++] = (byte) 0x01;
                fciCmd[index++] = fci.getSFI();
            } else {
                fciCmd[index++] = (byte) 0x88;
                fciCmd[index++] = (byte) 0x00;
            }
            // -1 means no size was given; otherwise the size is written big-endian in two bytes,
            // e.g. 256 becomes 0x01 0x00.
            if (fci.getFileLength() != -1) {
                fciCmd[index++] = (byte) 0x81;
                fciCmd[index++] = (byte) 0x02;
                fciCmd[index++] = (byte) (fci.getFileLength() >> 8);
                fciCmd[index++] = (byte) (fci.getFileLength());
            }
        }
        // The template length excludes the 0x62 tag and this length byte. Example: one FDB byte, a
        // FID, a 3-byte ARR and a binary EF with SFI 0 and size 256 give index 2+3+4+5+2+4 = 20,
        // so byte 1 becomes 18 and Lc becomes 20.
        fciCmd[1] = (byte) (index - 2);
        byte[] sendCommand = new byte[command.length + index];
        System.arraycopy(command, 0, sendCommand, 0, command.length);
        // Lc covers the whole template including its 0x62 header.
        sendCommand[4] = (byte) index;
        System.arraycopy(fciCmd, 0, sendCommand, 5, index);
        sendCommand(sendCommand);
    }

    /**
     * The FID-, SFI- and name-based create helpers are not offered by this command set; createFile
     * with a filled FCI is the path that sends a command.
     */
    @Override
    public void createBinaryEFbyFID(byte[] fid, FileTypes.FileType characteristic, FileAccessRules.FileAccessRule rule) throws AkisException, CardException, UnsupportedVersionException {
        throw new UnsupportedVersionException();
    }

    @Override
    public void createBinaryEFbySFI(byte[] fid, byte sfi, FileTypes.FileType characteristic, FileAccessRules.FileAccessRule rule) throws AkisException, CardException, UnsupportedVersionException {
        throw new UnsupportedVersionException();
    }

    @Override
    public void createDFbyFID(byte[] fid, FileTypes.FileType characteristic, FileAccessRules.FileAccessRule rule) throws AkisException, CardException, UnsupportedVersionException {
        throw new UnsupportedVersionException();
    }

    @Override
    public void createDFbyName(byte[] name, byte[] aid, FileTypes.FileType characteristic, FileAccessRules.FileAccessRule rule) throws AkisException, CardException, UnsupportedVersionException {
        throw new UnsupportedVersionException();
    }

    /**
     * Header-only delete with P1 0, acting on the currently selected file.
     */
    @Override
    public void deleteCurrent() throws AkisException, CardException, UnsupportedVersionException {
        byte[] apdu = new byte[5];
        apdu[1] = (byte) 0xE4;
        sendCommand(apdu);
    }

    /**
     * Sends the same APDU as deleteByFIDUnderDF; P2 still comes from fileLevel.
     */
    @Override
    public void deleteByFIDUnderMF(byte[] fid, FileLevel fileLevel) throws AkisException, CardException, UnsupportedVersionException {
        deleteByFIDUnderDF(fid, fileLevel);
    }

    @Override
    public void deleteByFIDUnderDF(byte[] fid, FileLevel fileLevel) throws AkisException, CardException, UnsupportedVersionException {
        // P2 0x01 when the target is a DF, 0x02 for any other file level; P1 stays 0.
        byte p2;
        if (fileLevel == FileLevel.DF) {
            p2 = (byte) 0x01;
        } else {
            p2 = (byte) 0x02;
        }
        byte[] apdu = new byte[8];
        apdu[1] = (byte) 0xE4;
        apdu[2] = p2;
        apdu[4] = (byte) 0x02;
        // Only the first two FID bytes are sent, so fid must hold at least two.
        apdu[5] = fid[0];
        apdu[6] = fid[1];
        sendCommand(apdu);
    }

    @Override
    public void deleteDFByName(byte[] name) throws AkisException, CardException, UnsupportedVersionException {
        // Header with P1 0x04 and Lc set to the name length, then the name and a trailing zero
        // byte; the name must fit the one-byte Lc.
        byte[] header = new byte[5];
        header[1] = (byte) 0xE4;
        header[2] = (byte) 0x04;
        byte[] apdu = new byte[header.length + name.length + 1];
        header[4] = (byte) name.length;
        System.arraycopy(header, 0, apdu, 0, header.length);
        System.arraycopy(name, 0, apdu, header.length, name.length);
        apdu[apdu.length - 1] = 0;
        sendCommand(apdu);
    }

    /**
     * Same layout as deleteDFByName with P1 0x08 and the path bytes as data.
     */
    @Override
    public void deleteByFIDPathFromMF(byte[] fid, FileLevel level) throws AkisException, CardException, UnsupportedVersionException {
        byte[] header = new byte[5];
        header[1] = (byte) 0xE4;
        header[2] = (byte) 0x08;
        byte[] apdu = new byte[header.length + fid.length + 1];
        header[4] = (byte) fid.length;
        System.arraycopy(header, 0, apdu, 0, header.length);
        System.arraycopy(fid, 0, apdu, header.length, fid.length);
        apdu[apdu.length - 1] = 0;
        sendCommand(apdu);
    }

    /**
     * Relative-path variant: identical to deleteByFIDPathFromMF except for P1 0x09.
     */
    @Override
    public void deleteByFIDPathFromDF(byte[] fid, FileLevel level) throws AkisException, CardException, UnsupportedVersionException {
        byte[] header = new byte[5];
        header[1] = (byte) 0xE4;
        header[2] = (byte) 0x09;
        byte[] apdu = new byte[header.length + fid.length + 1];
        header[4] = (byte) fid.length;
        System.arraycopy(header, 0, apdu, 0, header.length);
        System.arraycopy(fid, 0, apdu, header.length, fid.length);
        apdu[apdu.length - 1] = 0;
        sendCommand(apdu);
    }

    @Override
    public void deleteByNamePathFromMF(byte[] name, FileLevel level) throws AkisException, CardException, UnsupportedVersionException {
        throw new UnsupportedVersionException();
    }

    @Override
    public void deleteByNamePathFromDF(byte[] name, FileLevel level) throws AkisException, CardException, UnsupportedVersionException {
        throw new UnsupportedVersionException();
    }

    /**
     * Header-only delete with P1 0x03 and no data.
     */
    @Override
    public void deleteParentDF() throws AkisException, CardException, UnsupportedVersionException {
        byte[] apdu = new byte[5];
        apdu[1] = (byte) 0xE4;
        apdu[2] = (byte) 0x03;
        sendCommand(apdu);
    }

    @Override
    public FCI selectMF() throws AkisException, CardException {
        // Header-only select with P1 and P2 zero. The response data is stored in lastFCI, which
        // readBinaryFile and ReadRecord later use as the file length, and a fresh FCI is also
        // returned.
        byte[] apdu = new byte[5];
        apdu[1] = (byte) 0xA4;
        ResponseAPDU response = sendCommand(apdu);
        byte[] fci = response.getData();
        lastFCI.setFCI(fci);
        return new FCI(fci);
    }

    @Override
    public FCI selectFileUnderMF(byte[] fid) throws AkisException, CardException {
        // Selects by a two-byte FID with P1 0; like every select here it overwrites lastFCI.
        byte[] apdu = new byte[8];
        apdu[1] = (byte) 0xA4;
        apdu[4] = 2;
        apdu[5] = fid[0];
        apdu[6] = fid[1];
        ResponseAPDU response = sendCommand(apdu);
        byte[] fci = response.getData();
        lastFCI.setFCI(fci);
        return new FCI(fci);
    }

    @Override
    public FCI selectChildDF(byte[] fid) throws AkisException, CardException {
        // P1 0x01 selects a DF below the current one by its two-byte FID.
        byte[] apdu = new byte[8];
        apdu[1] = (byte) 0xA4;
        apdu[2] = 0x01;
        apdu[4] = 2;
        apdu[5] = fid[0];
        apdu[6] = fid[1];
        ResponseAPDU response = sendCommand(apdu);
        byte[] fci = response.getData();
        lastFCI.setFCI(fci);
        return new FCI(fci);
    }

    @Override
    public FCI selectEFUnderDF(byte[] fid) throws AkisException, CardException {
        // P1 0x02 selects an EF under the current DF; readFileBySelectingUnderActiveDF relies on
        // it to refresh lastFCI before reading.
        byte[] apdu = new byte[8];
        apdu[1] = (byte) 0xA4;
        apdu[2] = 0x02;
        apdu[4] = 2;
        apdu[5] = fid[0];
        apdu[6] = fid[1];
        ResponseAPDU response = sendCommand(apdu);
        byte[] fci = response.getData();
        lastFCI.setFCI(fci);
        return new FCI(fci);
    }

    @Override
    public FCI selectParentDF() throws AkisException, CardException {
        // P1 0x03 with no data selects the parent of the current DF.
        byte[] apdu = new byte[5];
        apdu[1] = (byte) 0xA4;
        apdu[2] = 0x03;
        ResponseAPDU response = sendCommand(apdu);
        byte[] fci = response.getData();
        lastFCI.setFCI(fci);
        return new FCI(fci);
    }

    @Override
    public FCI selectDFByName(byte[] name) throws AkisException, CardException {
        // P1 0x04 selects by DF name, followed by Le 0; getFID calls it right after selectMF and
        // pulls tag 0x83 from the result.
        byte[] header = new byte[5];
        header[1] = (byte) 0xA4;
        header[2] = 0x04;
        header[4] = (byte) name.length;
        byte[] apdu = new byte[header.length + name.length + 1];
        System.arraycopy(header, 0, apdu, 0, header.length);
        System.arraycopy(name, 0, apdu, header.length, name.length);
        apdu[apdu.length - 1] = 0;
        ResponseAPDU response = sendCommand(apdu);
        byte[] fci = response.getData();
        lastFCI.setFCI(fci);
        return new FCI(fci);
    }

    @Override
    public FCI selectFromMFByPath(byte[] fid) throws AkisException, CardException {
        // P1 0x08 with the path bytes as data and a trailing Le of 0.
        byte[] header = new byte[5];
        header[1] = (byte) 0xA4;
        header[2] = 0x08;
        header[4] = (byte) fid.length;
        byte[] apdu = new byte[header.length + fid.length + 1];
        System.arraycopy(header, 0, apdu, 0, header.length);
        System.arraycopy(fid, 0, apdu, header.length, fid.length);
        apdu[apdu.length - 1] = 0;
        ResponseAPDU response = sendCommand(apdu);
        byte[] fci = response.getData();
        lastFCI.setFCI(fci);
        return new FCI(fci);
    }

    @Override
    public FCI selectFromDFByPath(byte[] fid) throws AkisException, CardException {
        // P1 0x09 with a path relative to the current DF, otherwise built like selectFromMFByPath.
        byte[] header = new byte[5];
        header[1] = (byte) 0xA4;
        header[2] = 0x09;
        header[4] = (byte) fid.length;
        byte[] apdu = new byte[header.length + fid.length + 1];
        System.arraycopy(header, 0, apdu, 0, header.length);
        System.arraycopy(fid, 0, apdu, header.length, fid.length);
        apdu[apdu.length - 1] = 0;
        ResponseAPDU response = sendCommand(apdu);
        byte[] fci = response.getData();
        lastFCI.setFCI(fci);
        return new FCI(fci);
    }

    @Override
    public byte[] readFileBySelectingUnderActiveDF(byte[] fid) throws AkisException, CardException {
        byte[] data = null;
        // Returns null when the selected EF reports a length of 0 or less; otherwise reads the
        // whole file from offset 0.
        int fileLength = selectEFUnderDF(fid).getFileLength();
        if (fileLength > 0) {
            byte[] tempData = new byte[fileLength];
            data = readBinaryFile(tempData.length);
        }
        return data;
    }

    @Override
    public byte[] readBinaryFile(int dataLength) throws AkisException, CardException {
        // Reads from offset 0; the length is still clamped to the file length in lastFCI.
        return readBinaryFile(0, dataLength);
    }

    @Override
    public byte[] readBinaryFile(int offset, int dataLength) throws AkisException, CardException {
        byte[] data = null;
        byte[] tempData;
        byte[] apdu;
        byte p2Length;
        int lastIndex = 0;

        // Clamps the request to the end of the last selected file. Example: file length 100,
        // offset 80 and request 50 give dataLength 20. If nothing is left to read, neither branch
        // runs and null is returned.
        int fileLength = lastFCI.getFileLength();
        if (fileLength < (offset + dataLength)) {
            dataLength = fileLength - offset;
        }

        // Requests of 32768 bytes or more switch to instruction 0xB1, which carries the offset as
        // a two-byte 0x54 object in bytes 5-8 instead of in P1P2.
        if (dataLength >= 32768) {
            data = new byte[dataLength];
            apdu = new byte[10];
            apdu[1] = (byte) 0xB1;
            apdu[4] = 4;
            apdu[5] = (byte) 0x54;
            apdu[6] = (byte) 2;
            // Each round asks for at most 0xD0 (208) bytes and advances by what the card actually
            // returned, so a short reply is completed by another round. Example: 500 bytes are
            // requested as 208, 208 and 84.
            while (dataLength > 0) {
                apdu[7] = (byte) (offset >> 8);
                apdu[8] = (byte) (offset);
                if (dataLength > 0xD0) {
                    p2Length = (byte) 0xD0;
                } else {
                    p2Length = (byte) dataLength;
                }
                apdu[9] = p2Length;
                ResponseAPDU responseAPDU = sendCommand(apdu);
                int responseLength = responseAPDU.getData().length;
                tempData = responseAPDU.getData();
                // When the card returns more than is still wanted, only the remaining count is
                // copied, so the result array is never overrun.
                if (dataLength > responseLength) {
                    System.arraycopy(tempData, 0, data, lastIndex, responseLength);
                } else {
                    System.arraycopy(tempData, 0, data, lastIndex, dataLength);
                }
                dataLength -= responseLength;
                lastIndex += responseLength;
                offset += responseLength;
            }
        } else if (dataLength > 0) {
            data = new byte[dataLength];
            apdu = new byte[5];
            apdu[1] = (byte) 0xB0;
            while (dataLength > 0) {
                apdu[2] = (byte) (((offset & 0xFF00) >> 8));
                apdu[3] = (byte) ((offset & 0x00FF));
                if (dataLength > 0xD0) {
                    p2Length = (byte) 0xD0;
                } else {
                    p2Length = (byte) dataLength;
                }
                apdu[4] = p2Length;
                ResponseAPDU responseAPDU = sendCommand(apdu);
                int responseLength = responseAPDU.getData().length;
                tempData = responseAPDU.getData();
                if (dataLength > responseLength) {
                    System.arraycopy(tempData, 0, data, lastIndex, responseLength);
                } else {
                    System.arraycopy(tempData, 0, data, lastIndex, dataLength);
                }
                dataLength -= responseLength;
                lastIndex += responseLength;
                offset += responseLength;
            }
        }
        return data;
    }

    @Override
    public byte[] readBinaryFile(int offset, int length, byte p2DataLength) throws AkisException, CardException {
        // Wraps a single P2 byte in a P1P2 pair with P1 0 and defers to the array variant.
        byte[] p1p2 = new byte[2];
        p1p2[1] = p2DataLength;
        return readBinaryFile(offset, length, p1p2);
    }

    @Override
    public byte[] readBinaryFile(int offset, int dataLength, byte[] p1p2DataLength) throws AkisException, CardException {
        // Unlike the two-argument variant, this one does not consult lastFCI; the caller's length
        // is used as given.
        byte[] data = null;
        byte[] tempData;
        byte[] apdu;
        byte p2Length;
        int lastIndex = 0;
        if (dataLength >= 32768) {
            data = new byte[dataLength];
            apdu = new byte[10];
            apdu[1] = (byte) 0xB1;
            apdu[4] = 4;
            apdu[5] = (byte) 0x54;
            apdu[6] = (byte) 2;
            // In the extended form the caller's P1P2 bytes are sent unchanged, while the offset
            // travels in the 0x54 object.
            apdu[2] = p1p2DataLength[0];
            apdu[3] = p1p2DataLength[1];
            while (dataLength > 0) {
                apdu[7] = (byte) (offset >> 8);
                apdu[8] = (byte) (offset);
                if (dataLength > 0xD0) {
                    p2Length = (byte) 0xD0;
                } else {
                    p2Length = (byte) dataLength;
                }
                apdu[9] = p2Length;
                ResponseAPDU responseAPDU = sendCommand(apdu);
                int responseLength = responseAPDU.getData().length;
                tempData = responseAPDU.getData();
                if (dataLength > responseLength) {
                    System.arraycopy(tempData, 0, data, lastIndex, responseLength);
                } else {
                    System.arraycopy(tempData, 0, data, lastIndex, dataLength);
                }
                dataLength -= responseLength;
                lastIndex += responseLength;
                offset += responseLength;
            }
        } else if (dataLength > 0) {
            // The short form requires P1 0 and a P2 of at most 0x1F, because that value becomes a
            // five-bit SFI in P1; otherwise a RuntimeException is thrown before any APDU is sent.
            if (p1p2DataLength[0] != (byte) 0x00 || (p1p2DataLength[1] & (byte) 0xE0) != 0x00) {
                throw new RuntimeException("Invalid parameter");
            }
            data = new byte[dataLength];
            apdu = new byte[5];
            apdu[1] = (byte) 0xB0;
            while (dataLength > 0) {
                // P1 is 0x80 ORed with the SFI and P2 holds only the low byte of the offset.
                // Example: SFI 0x03 at offset 16 gives P1 0x83, P2 0x10.
                apdu[2] = (byte) (p1p2DataLength[1] | (byte) 0x80);
                apdu[3] = (byte) (offset);
                if (dataLength > 0xD0) {
                    p2Length = (byte) 0xD0;
                } else {
                    p2Length = (byte) dataLength;
                }
                apdu[4] = p2Length;
                ResponseAPDU responseAPDU = sendCommand(apdu);
                int responseLength = responseAPDU.getData().length;
                tempData = responseAPDU.getData();
                if (dataLength > responseLength) {
                    System.arraycopy(tempData, 0, data, lastIndex, responseLength);
                } else {
                    System.arraycopy(tempData, 0, data, lastIndex, dataLength);
                }
                dataLength -= responseLength;
                lastIndex += responseLength;
                offset += responseLength;
            }
        }
        return data;
    }

    @Override
    public byte[] readRecordFile(byte noOfBytes) throws AkisException, CardException, UnsupportedVersionException {
        // Record 0 means read every record (see ReadRecord); SFI 0 addresses the currently
        // selected EF.
        return ReadRecord(noOfBytes, (byte) 0);
    }

    @Override
    public byte[] readRecordFile(byte noOfBytes, byte sfi) throws AkisException, CardException, UnsupportedVersionException {
        return ReadRecord(noOfBytes, sfi);
    }

    protected byte[] ReadRecord(byte recordNumber, byte sfi) throws AkisException, CardException {
        byte[] data;
        // With record number 0 it reads records 1, 2, 3 and so on, concatenating them until their
        // total reaches the file length in lastFCI; the file must have been selected first and the
        // records must add up to exactly that length. Any other number reads that one record.
        if (recordNumber == 0) {
            int fileLength = lastFCI.getFileLength();
            data = new byte[fileLength];
            int cursor = 0;
            int recNo = 1;
            while (cursor < fileLength) {
                // P2 puts the SFI into bits 8-4 and adds 0x04, the flag for addressing the record
                // by the number in P1. Example: SFI 2 gives 0x14.
                byte[] readData = A_ReadRecord((byte) recNo, (byte) (sfi << 3 | 0x04));
                System.arraycopy(readData, 0, data, cursor, readData.length);
                cursor += readData.length;
                recNo++;
            }
        } else {
            data = A_ReadRecord(recordNumber, (byte) (sfi << 3 | 0x04));
        }
        return data;
    }

    protected byte[] A_ReadRecord(byte record, byte p2) throws AkisException, CardException {
        // Plain header with Le 0 in byte 4, returning whatever record data the card sends.
        byte[] apdu = new byte[5];
        apdu[1] = (byte) 0xB2;
        apdu[2] = record;
        apdu[3] = p2;
        ResponseAPDU responseAPDU = sendCommand(apdu);
        byte[] data = new byte[responseAPDU.getData().length];
        data = responseAPDU.getData();
        return data;
    }

    @Override
    public void updateBinaryFile(byte[] data) throws AkisException, CardException, UnsupportedVersionException {
        // Writes from offset 0.
        updateBinaryFile(data, 0);
    }

    @Override
    public void updateBinaryFile(byte[] data, int offset) throws AkisException, CardException, UnsupportedVersionException {
        byte[] tempData;
        byte[] apdu;
        int p2Length;
        int lastIndex = 0;
        // Short writes use instruction 0xD6 with the offset in P1P2 and at most 0xC4 (196) bytes
        // per APDU; data of 32768 bytes or more uses 0xD7 with an 11-byte prefix. Example: 400
        // bytes at offset 0 go out as 196 at 0, 196 at 196 and 8 at 392.
        int dataLength = data.length;
        if (dataLength >= 32768) {
            // Prefix layout: header, Lc, 0x54 0x02 with the two offset bytes, then 0x53 and the
            // chunk length. Chunks are capped at 0xBE (190), so 190 data bytes plus the six object
            // bytes give Lc 0xC4, the same limit as the short form.
            apdu = new byte[11];
            apdu[1] = (byte) 0xD7;
            apdu[5] = (byte) 0x54;
            apdu[6] = (byte) 2;
            apdu[9] = (byte) 0x53;
            while (dataLength > 0) {
                apdu[7] = (byte) (offset >> 8);
                apdu[8] = (byte) (offset);
                if (dataLength > 0xBE) {
                    p2Length = 0xBE;
                } else {
                    p2Length = dataLength;
                }
                apdu[10] = (byte) p2Length;
                // Lc counts the six object bytes plus the chunk, which is p2Length + 11 - 5.
                apdu[4] = (byte) (p2Length + 11 - 5);
                tempData = new byte[p2Length + 11];
                System.arraycopy(apdu, 0, tempData, 0, 11);
                System.arraycopy(data, lastIndex, tempData, 11, p2Length);
                sendCommand(tempData);
                lastIndex += p2Length;
                dataLength -= p2Length;
                offset += p2Length;
            }
        } else if (dataLength > 0) {
            apdu = new byte[5];
            apdu[1] = (byte) 0xD6;
            while (dataLength > 0) {
                apdu[2] = (byte) (((offset & 0xFF00) >> 8));
                apdu[3] = (byte) ((offset & 0x00FF));
                if (dataLength > 0xC4) {
                    p2Length = 0xC4;
                } else {
                    p2Length = dataLength;
                }
                apdu[4] = (byte) p2Length;
                tempData = new byte[5 + p2Length];
                System.arraycopy(apdu, 0, tempData, 0, 5);
                System.arraycopy(data, lastIndex, tempData, 5, p2Length);
                sendCommand(tempData);
                lastIndex += p2Length;
                dataLength -= p2Length;
                offset += p2Length;
            }

        }
    }

    @Override
    public void updateBinaryFile(byte[] data, int offset, byte p2DataLength) throws AkisException, CardException, UnsupportedVersionException {
        // Single-byte form: P1 0 and P2 carrying the SFI, handed to the array variant.
        byte[] p1p2 = new byte[2];
        p1p2[1] = p2DataLength;
        updateBinaryFile(data, offset, p1p2);
    }

    @Override
    public void updateBinaryFile(byte[] data, int offset, byte[] p1p2DataLength) throws AkisException, CardException, UnsupportedVersionException {
        byte[] tempData;
        byte[] apdu;
        int p2Length;
        int lastIndex = 0;
        // Same chunking as updateBinaryFile(data, offset); the extended branch copies the caller's
        // P1P2 into every APDU, while the short branch turns P2 into an SFI.
        int dataLength = data.length;

        if (dataLength >= 32768) {
            apdu = new byte[11];
            apdu[1] = (byte) 0xD7;
            apdu[5] = (byte) 0x54;
            apdu[6] = (byte) 2;
            apdu[9] = (byte) 0x53;
            while (dataLength > 0) {
                apdu[2] = p1p2DataLength[0];
                apdu[3] = p1p2DataLength[1];
                apdu[7] = (byte) (offset >> 8);
                apdu[8] = (byte) (offset);
                if (dataLength > 0xBE) {
                    p2Length = 0xBE;
                } else {
                    p2Length = dataLength;
                }
                apdu[10] = (byte) p2Length;
                apdu[4] = (byte) (p2Length + 11 - 5);
                tempData = new byte[p2Length + 11];
                System.arraycopy(apdu, 0, tempData, 0, 11);
                System.arraycopy(data, lastIndex, tempData, 11, p2Length);
                sendCommand(tempData);
                lastIndex += p2Length;
                dataLength -= p2Length;
                offset += p2Length;
            }
        } else if (dataLength > 0) {
            apdu = new byte[5];
            apdu[1] = (byte) 0xD6;
            // Same SFI check as the read variant: P1 must be 0 and P2 at most 0x1F, otherwise a
            // RuntimeException is thrown before sending.
            if (p1p2DataLength[0] != (byte) 0x00 || (p1p2DataLength[1] & (byte) 0xE0) != 0x00) {
                throw new RuntimeException("Invalid parameter");
            }
            while (dataLength > 0) {
                // P1 is 0x80 ORed with the SFI; P2 holds only the low byte of the offset.
                apdu[2] = (byte) (p1p2DataLength[1] | (byte) 0x80);
                apdu[3] = (byte) (offset);
                if (dataLength > 0xC4) {
                    p2Length = 0xC4;
                } else {
                    p2Length = dataLength;
                }
                apdu[4] = (byte) p2Length;
                tempData = new byte[5 + p2Length];
                System.arraycopy(apdu, 0, tempData, 0, 5);
                System.arraycopy(data, lastIndex, tempData, 5, p2Length);
                sendCommand(tempData);
                lastIndex += p2Length;
                dataLength -= p2Length;
                offset += p2Length;
            }
        }
    }

    @Override
    public void updateRecordFile(byte record, byte[] data) throws AkisException, CardException, UnsupportedVersionException {
        // Record update on the currently selected EF (SFI 0).
        UpdateRecord(record, data, (byte) 0);
    }

    @Override
    public void updateRecordFile(byte record, byte[] data, byte sfi) throws AkisException, CardException, UnsupportedVersionException {
        UpdateRecord(record, data, sfi);
    }

    /**
     * P1 is the record number, P2 is the SFI shifted left three bits plus 0x04 as in ReadRecord,
     * and Lc is the data length, so the data must fit the one-byte Lc.
     */
    protected void UpdateRecord(byte record, byte[] data, byte sfi) throws AkisException, CardException {
        byte[] apdu = new byte[5];
        apdu[1] = (byte) 0xDC;
        if (data == null) {
            throw new RuntimeException("Invalid parameter");
        }
        apdu[2] = record;
        apdu[3] = (byte) (sfi << 3 | 0x04);
        apdu[4] = (byte) data.length;
        byte[] sendAPDU = new byte[data.length + 5];
        System.arraycopy(apdu, 0, sendAPDU, 0, 5);
        System.arraycopy(data, 0, sendAPDU, 5, data.length);
        sendCommand(sendAPDU);
    }

    @Override
    public void appendRecordFile(byte[] data) throws AkisException, CardException, UnsupportedVersionException {
        // Appends to the currently selected EF (SFI 0).
        AppendRecord(data, (byte) 0);
    }

    @Override
    public void appendRecordFile(byte[] data, byte sfi) throws AkisException, CardException, UnsupportedVersionException {
        AppendRecord(data, sfi);
    }

    protected void AppendRecord(byte[] data, byte sfi) throws AkisException, CardException {
        byte[] apdu = new byte[5];
        apdu[1] = (byte) 0xE2;
        if (data == null) {
            throw new RuntimeException("Invalid parameter");
        }
        // P1 stays 0 and P2 is only the SFI shifted into bits 8-4, without the 0x04 flag that
        // update and read use.
        apdu[3] = (byte) (sfi << 3);
        apdu[4] = (byte) data.length;
        byte[] sendAPDU = new byte[data.length + 5];
        System.arraycopy(apdu, 0, sendAPDU, 0, 5);
        System.arraycopy(data, 0, sendAPDU, 5, data.length);
        sendCommand(sendAPDU);
    }

    @Override
    public void eraseBinaryFile() throws AkisException, CardException, UnsupportedVersionException {
        // Erases from offset 0 with bytesLen 0.
        eraseBinaryFile(0);
    }

    @Override
    public void eraseBinaryFile(int fromOffset) throws AkisException, CardException, UnsupportedVersionException {
        // bytesLen 0 selects the APDU form that carries only a start offset.
        eraseBinaryFile(fromOffset, 0);
    }

    @Override
    public void eraseBinaryFile(int fromOffset, int bytesLen) throws AkisException, CardException, UnsupportedVersionException {
        byte[] sendAPDU;
        // Start offsets of 32768 or more use instruction 0x0F with offsets in 0x54 objects;
        // smaller ones use 0x0E with the start in P1P2 and an optional end offset as data. The end
        // offset is fromOffset + bytesLen, and a negative fromOffset sends nothing.
        int toOffset = fromOffset + bytesLen;
        if (fromOffset >= 32768) {
            byte[] apdu = new byte[9];
            apdu[1] = 0x0F;
            apdu[4] = 4;
            apdu[5] = (byte) 0x54;
            apdu[6] = (byte) 2;

            byte[] apdu2 = new byte[14];
            apdu2[1] = 0x0F;
            apdu2[4] = 4;
            apdu2[5] = (byte) 0x54;
            apdu2[6] = (byte) 2;
            apdu2[9] = (byte) 0x54;
            apdu2[10] = (byte) 2;
            // For the two V22 versions the class byte becomes 0x80; other versions keep 0x00 in
            // this branch.
            if (version == Version.V22_UEKAE_INF || version == Version.V22_UEKAE_NXP) {
                apdu[0] = (byte) 0x80;
                apdu2[0] = (byte) 0x80;
            }
            // bytesLen 0 sends only the start object; otherwise a second 0x54 object carries the
            // end offset.
            if (bytesLen == 0) {
                apdu[7] = (byte) (fromOffset >> 8);
                apdu[8] = (byte) (fromOffset);
                sendAPDU = apdu;
            } else {
                apdu2[7] = (byte) (fromOffset >> 8);
                apdu2[8] = (byte) (fromOffset);
                apdu2[11] = (byte) (toOffset >> 8);
                apdu2[12] = (byte) (toOffset);
                sendAPDU = apdu2;
            }
            sendCommand(sendAPDU);
        } else if (fromOffset >= 0) {
            byte[] apdu = new byte[5];
            apdu[0] = (byte) 0x80;
            apdu[1] = 0x0E;

            byte[] apdu2 = new byte[7];
            apdu2[0] = (byte) 0x80;
            apdu2[1] = 0x0E;

            if (version == Version.V22_UEKAE_INF || version == Version.V22_UEKAE_NXP) {
                apdu[0] = (byte) 0x80;
                apdu2[0] = (byte) 0x80;
            }
            // Without a length only the header is sent, carrying the start offset in P1P2.
            if (bytesLen == 0) {
                apdu[2] = (byte) ((fromOffset & 0xFF00) >> 8);
                apdu[3] = (byte) ((fromOffset & 0x00FF));
                sendAPDU = apdu;
            } else {
                apdu2[2] = (byte) (((fromOffset & 0xFF00) >> 8));
                apdu2[3] = (byte) ((fromOffset & 0x00FF));
                // The end offset is sent in one byte when it fits. Example: from 10 with bytesLen
                // 20 gives end 30, sent as Lc 1 and 0x1E; bytesLen 300 gives end 310, above 255,
                // so Lc 2 with 0x01 0x36.
                if (toOffset > 255) {
                    apdu2[4] = (byte) 0x02;
                    apdu2[5] = (byte) (toOffset >> 8);
                    apdu2[6] = (byte) (toOffset);
                } else {
                    apdu2[4] = (byte) 0x01;
                    apdu2[5] = (byte) (toOffset);
                }
                sendAPDU = apdu2;
            }
            sendCommand(sendAPDU);
        }
    }

    @Override
    public void eraseBinaryFile(int offset, int length, byte p2DataLength) throws AkisException, CardException, UnsupportedVersionException {
        // Wraps a single SFI byte as P1 0 and P2 carrying the value.
        byte[] p1p2 = new byte[2];
        p1p2[1] = p2DataLength;
        eraseBinaryFile(offset, length, p1p2);
    }

    @Override
    public void eraseBinaryFile(int fromOffset, int bytesLen, byte[] p1p2DataLength) throws AkisException, CardException, UnsupportedVersionException {
        byte[] sendAPDU;
        // SFI-addressed erase: the long form copies P1P2 as given and always sends both offsets;
        // the short form puts 0x80 ORed with the SFI in P1 and the low start byte in P2.
        int toOffset = bytesLen + fromOffset;
        if (p1p2DataLength == null) {
            throw new RuntimeException("Invalid parameter");
        }
        if (fromOffset >= 32768) {
            byte[] apdu2 = new byte[14];
            apdu2[0] = (byte) 0x80;
            apdu2[1] = 0x0F;
            apdu2[2] = p1p2DataLength[0];
            apdu2[3] = p1p2DataLength[1];
            apdu2[4] = 4;
            apdu2[5] = (byte) 0x54;
            apdu2[6] = (byte) 2;
            apdu2[9] = (byte) 0x54;
            apdu2[10] = (byte) 2;
            if (version == Version.V22_UEKAE_INF || version == Version.V22_UEKAE_NXP) {
                apdu2[0] = (byte) 0x80;
            }
            apdu2[7] = (byte) (fromOffset >> 8);
            apdu2[8] = (byte) (fromOffset);
            apdu2[11] = (byte) (toOffset >> 8);
            apdu2[12] = (byte) (toOffset);
            sendAPDU = apdu2;
            sendCommand(sendAPDU);
        } else if (fromOffset >= 0) {
            // Same SFI check as the read and update variants, applied only to the short form.
            if (p1p2DataLength[0] != (byte) 0x00 || (p1p2DataLength[1] & (byte) 0xE0) != 0x00) {
                throw new RuntimeException("Invalid parameter");
            }
            byte[] apdu2 = new byte[7];
            apdu2[0] = (byte) 0x80;
            apdu2[1] = 0x0E;
            if (version == Version.V22_UEKAE_INF || version == Version.V22_UEKAE_NXP) {
                apdu2[0] = (byte) 0x80;
            }
            apdu2[2] = (byte) (p1p2DataLength[1] | (byte) 0x80);
            apdu2[3] = (byte) (fromOffset);
            if (toOffset > 255) {
                apdu2[4] = (byte) 0x02;
                apdu2[5] = (byte) (toOffset >> 8);
                apdu2[6] = (byte) (toOffset);
            } else {
                apdu2[4] = (byte) 0x01;
                apdu2[5] = (byte) (toOffset);
            }
            sendAPDU = apdu2;
            sendCommand(sendAPDU);
        }
    }

    @Override
    public void closeEF() throws CardException, UnsupportedVersionException {
        throw new UnsupportedVersionException();
    }

    @Override
    public List<DF_EF> dir() throws AkisException, CardException, UnsupportedVersionException {
        throw new UnsupportedVersionException();
    }

    /**
     * Key Commands
     */
    @Override
    public int getMaxKeyID() throws AkisException, CardException, UnsupportedVersionException {
        throw new UnsupportedVersionException();
    }

    @Override
    public AkisKey[] getKeyInfos() throws AkisException, CardException, UnsupportedVersionException {
        throw new UnsupportedVersionException();
    }

    @Override
    public byte[] getPublicExponent(byte keyID) throws AkisException, CardException, UnsupportedVersionException {
        throw new UnsupportedVersionException();
    }

    @Override
    public byte[] getModulus(byte keyID) throws AkisException, CardException, UnsupportedVersionException {
        throw new UnsupportedVersionException();
    }

    @Override
    public void writePrivateKey(RSAKeyFields rsaKeyFields, int byteSize) throws AkisException, CardException, UnsupportedVersionException {
        throw new UnsupportedVersionException();
    }

    @Override
    public void writePublicKey(RSAKeyFields rsaKeyFields, int byteSize) throws AkisException, CardException, UnsupportedVersionException {
        throw new UnsupportedVersionException();
    }

    @Override
    public void writeBACKey(byte[] keyMaterial, byte keyID, byte algorithmId) throws AkisException, CardException, UnsupportedVersionException {
        throw new UnsupportedVersionException();
    }

    @Override
    public void deleteKey(int akisCallID) throws AkisException, CardException, UnsupportedVersionException {
        throw new UnsupportedVersionException();
    }

    /**
     * AKIS 2.0
     */

    @Override
    public void deleteKey(int keyOrSocID, byte keyType) throws AkisException, CardException, UnsupportedVersionException {
        // Only the three object types 0x90, 0xA0 and 0x8A are accepted; 0x90 and 0x8A are also the
        // types readHeader uses for private and symmetric keys here. The data field is BF, then
        // the type, then keyType. Any other value throws before an APDU is sent.
        if (keyOrSocID == 0x90 || keyOrSocID == 0xA0 || keyOrSocID == 0x8A) {
            byte[] apdu = new byte[8];
            apdu[0] = (byte) 0x80;
            apdu[1] = (byte) 0x1E;
            apdu[4] = (byte) 0x03;
            apdu[5] = (byte) 0xBF;
            apdu[6] = (byte) keyOrSocID;
            apdu[7] = keyType;
            sendCommand(apdu);
        } else {
            throw new RuntimeException("Invalid parameter");
        }
    }

    @Override
    public void writePublicKey(RSAKey pk) throws AkisException, CardException, UnsupportedVersionException {

        // SDO header icin
        byte[] SDOHeader = pk.CreateSDOHeaderList(KeyType.PUBLIC_RSA, false);
        // Sends, in order: the header list built with false, the one built with true, the modulus
        // (129), the exponent (130), then CHR (32) and CHA (76) only when present. Each goes as
        // its own PUT DATA, chained when longer than 196 bytes.
        putDataSDO(SDOHeader);

        SDOHeader = pk.CreateSDOHeaderList(KeyType.PUBLIC_RSA, true);
        putDataSDO(SDOHeader);

        // SDO for MODULUS
        byte[] SDOPubModulus = pk.SDOUpdate(KeyType.PUBLIC_RSA, 129);
        putDataSDO(SDOPubModulus);

        // SDO for EXPONENT
        byte[] SDOPubExponent = pk.SDOUpdate(KeyType.PUBLIC_RSA, 130);
        putDataSDO(SDOPubExponent);

        if (pk.isCHRExists()) {
            byte[] SDOCHR = pk.SDOUpdate(KeyType.PUBLIC_RSA, 32);
            putDataSDO(SDOCHR);
        }
        if (pk.isCHAExists()) {
            byte[] SDOCHA = pk.SDOUpdate(KeyType.PUBLIC_RSA, 76);
            putDataSDO(SDOCHA);
        }
    }

    @Override
    public void writePrivateKey(RSAKey pk) throws AkisException, CardException, UnsupportedVersionException {

        // SDO header icin
        byte[] SDOHeader = pk.CreateSDOHeaderList(KeyType.PRIVATE_RSA, false);
        // Same header pair as the public key, then tags 146 to 150 and 0x81, each as a separate
        // putDataSDO call.
        putDataSDO(SDOHeader);

        SDOHeader = pk.CreateSDOHeaderList(KeyType.PRIVATE_RSA, true);
        putDataSDO(SDOHeader);

        byte[] SDOPrivModulus = pk.SDOUpdate(KeyType.PRIVATE_RSA, 146);
        putDataSDO(SDOPrivModulus);

        byte[] SDOPrivExponent = pk.SDOUpdate(KeyType.PRIVATE_RSA, 147);
        putDataSDO(SDOPrivExponent);

        byte[] SDOPubPrime1 = pk.SDOUpdate(KeyType.PRIVATE_RSA, 148);
        putDataSDO(SDOPubPrime1);

        byte[] SDOPubPrime2 = pk.SDOUpdate(KeyType.PRIVATE_RSA, 149);
        putDataSDO(SDOPubPrime2);

        byte[] SDOInvModP = pk.SDOUpdate(KeyType.PRIVATE_RSA, 150);
        putDataSDO(SDOInvModP);

        byte[] SDOC_CHA = pk.SDOUpdate(KeyType.PRIVATE_RSA, 0x81);
        putDataSDO(SDOC_CHA);
    }

    @Override
    public void writeSymmetricKey(SymmetricKey sk) throws AkisException, CardException, UnsupportedVersionException {

        // SDO header icin
        byte[] SDOHeader = sk.CreateSDOHeaderList(KeyType.SYMMETRIC, false);
        // Header pair, then the key value (0x91) and 0x90, each written separately.
        putDataSDO(SDOHeader);

        SDOHeader = sk.CreateSDOHeaderList(KeyType.SYMMETRIC, true);
        putDataSDO(SDOHeader);

        // SDO for VALUE
        byte[] SDOKeyValue = sk.SDOUpdate(0x91);
        putDataSDO(SDOKeyValue);

        byte[] SDOC_CHA = sk.SDOUpdate(0x90);
        putDataSDO(SDOC_CHA);
    }

    @Override
    public void writePIN(PIN p) throws AkisException, CardException, UnsupportedVersionException {

        // SDO header icin
        byte[] SDOHeader = p.CreateSDOHeaderList(false);
        // Header pair, then the PIN value object.
        putDataSDO(SDOHeader);

        SDOHeader = p.CreateSDOHeaderList(true);
        putDataSDO(SDOHeader);

        // SDO for VALUE
        byte[] SDOPin = p.SDOUpdate();
        putDataSDO(SDOPin);
    }

    @Override
    public RSAKey readPublicKey(byte keyID) throws AkisException, CardException, UnsupportedVersionException {

        byte[] getDataSDO;
        byte[] SDO_SDOHeader = new byte[] {};
        byte[] SDO_CHR_SDOHeader = new byte[] {};
        byte[] SDO_Exponent = new byte[] {};
        byte[] SDO_CHR = new byte[] {};

        RSAKey pk = new RSAKey();
        pk.header.keyID = keyID;

        getDataSDO = getDataSDO(SDO_SDOHeader);
        pk.CreateKeyFromSDO(getDataSDO);
        getDataSDO = getDataSDO(SDO_CHR_SDOHeader);
        pk.CreateKeyFromSDO(getDataSDO);
        SDO_CHR_SDOHeader[9] = (byte) 0x82;
        getDataSDO = getDataSDO(SDO_CHR_SDOHeader);
        pk.CreateKeyFromSDO(getDataSDO);
        getDataSDO = getDataSDO(SDO_Exponent);
        pk.CreateKeyFromSDO(getDataSDO);
        getDataSDO = getDataSDO(SDO_CHR);
        pk.CreateKeyFromSDO(getDataSDO);

        return pk;
    }

    @Override
    public RSAKey readPrivateKey(byte keyID) throws AkisException, CardException, UnsupportedVersionException {
        RSAKey pk = new RSAKey();
        // Only the header is read, through readHeader with object type 0x90; no key values are
        // fetched.
        pk.header = this.readHeader(keyID, (byte) 0x90);

        return pk;
    }

    protected SDOHeader readHeader(byte objectID, byte objectType) throws AkisException, CardException {
        // GET DATA selector 4D 06 BF type id 02 A0 80, parsed into a new SDOHeader whose keyID is
        // set beforehand. Example: readPIN(3) asks for BF 81 03.
        byte[] SDO_SDOHeader = new byte[] { 77, 6, (byte) 0xBF, objectType, objectID, 0x02, (byte) 0xA0, (byte) 0x80 };
        SDOHeader SDO_Header = new SDOHeader();
        SDO_Header.keyID = objectID;

        byte[] getDataSDO = getDataSDO(SDO_SDOHeader);
        SDO_Header.CreateHeaderFromSDO(getDataSDO);
        return SDO_Header;
    }

    @Override
    public SymmetricKey readSymmetricKey(byte keyID) throws AkisException, CardException, UnsupportedVersionException {
        SymmetricKey sk = new SymmetricKey();

        // Symmetric keys use object type 0x8A; only the header is read.
        sk.header = this.readHeader(keyID, (byte) 0x8A);

        return sk;
    }

    @Override
    public PIN readPIN(byte keyID) throws AkisException, CardException, UnsupportedVersionException {
        byte[] getDataSDO;
        byte[] SDO_pin = new byte[] {};

        PIN p = new PIN();
        // Reads the header with type 0x81, then parses a second GET DATA response into the PIN.
        p.header = this.readHeader(keyID, (byte) 0x81);

        getDataSDO = getDataSDO(SDO_pin);
        p.CreateKeyFromSDO(getDataSDO);

        return p;
    }

    @Override
    public void deactivateObject(int akisObjectID, byte akisObjectType) throws AkisException, CardException {
        if (!queryObject(akisObjectID, akisObjectType)) {
            throw new RuntimeException("Object is not present.");
        }
    }

    @Override
    public boolean queryObject(int objectID, byte objectType) throws AkisException, CardException {
        // Sends the same selector as readHeader and maps the outcome: success means present, the
        // card error BASVURULAN_VERI_YOK means absent, and any other AkisException propagates.
        // Only the low byte of objectID is sent, so 0x105 and 0x05 query the same object.
        byte[] apdu = new byte[14];
        apdu[1] = (byte) 0xCB;
        apdu[2] = (byte) 0x3F;
        apdu[3] = (byte) 0xFF;
        apdu[4] = 8;
        apdu[5] = (byte) 0x4D;
        apdu[6] = (byte) 0x06;
        apdu[7] = (byte) 0xBF;
        apdu[8] = (byte) objectID;
        apdu[9] = objectType;
        apdu[10] = (byte) 0x02;
        apdu[11] = (byte) 0xA0;
        apdu[12] = (byte) 0x80;

        try {
            sendCommand(apdu);
            return true;
        } catch (AkisException e) {
            if (e.mAkisErrorCode != CardErrorCodes.BASVURULAN_VERI_YOK) {
                throw e;
            } else {
                return false;
            }
        }
    }

    protected void putDataSDO(byte[] SDO) throws AkisException, CardException {
        // PUT DATA with P1P2 3F FF and no Le. Objects over 0xC4 (196) bytes are split, and every
        // chunk except the last gets bit 0x10 in CLA to mark command chaining. Example: 400 bytes
        // go as 196 (chained), 196 (chained) and 8 (last).
        byte[] apdu = new byte[4];
        apdu[1] = (byte) 0xDB;
        apdu[2] = (byte) 0x3F;
        apdu[3] = (byte) 0xFF;

        if (SDO.length > 0xC4) {
            int sdoLength = SDO.length;
            int _Start = 0;
            do {
                int p2Length;
                if (sdoLength > 0xC4) {
                    p2Length = 0xC4;
                } else {
                    p2Length = sdoLength;
                }
                byte[] _Apdu = new byte[5 + p2Length];
                System.arraycopy(apdu, 0, _Apdu, 0, 4);
                _Apdu[4] = (byte) p2Length;
                System.arraycopy(SDO, _Start, _Apdu, 5, p2Length);
                if (sdoLength > 0xC4) {
                    _Apdu[0] = (byte) (_Apdu[0] | 0x10);
                }
                sendCommand(_Apdu);
                // Subtracts the full chunk size even on the last pass; sdoLength then reaches zero
                // or below and ends the loop.
                sdoLength -= 0xC4;
                _Start += p2Length;
            } while (sdoLength > 0);
        } else {
            byte[] _Apdu = new byte[SDO.length + 5];
            _Apdu[4] = (byte) SDO.length;
            System.arraycopy(apdu, 0, _Apdu, 0, 4);
            System.arraycopy(SDO, 0, _Apdu, 5, SDO.length);
            sendCommand(_Apdu);
        }
    }

    protected byte[] getDataSDO(byte[] SDO) throws AkisException, CardException {
        // GET DATA with P1P2 3F FF: Lc is the selector length, then the selector, then Le 0 so the
        // card returns all the data it has; the selector must fit the one-byte Lc.
        byte[] apdu = new byte[5];
        apdu[1] = (byte) 0xCB;
        apdu[2] = (byte) 0x3F;
        apdu[3] = (byte) 0xFF;
        byte[] _Apdu = new byte[SDO.length + 5 + 1];
        System.arraycopy(apdu, 0, _Apdu, 0, 5);
        _Apdu[4] = (byte) SDO.length;
        System.arraycopy(SDO, 0, _Apdu, 5, SDO.length);
        _Apdu[5 + SDO.length] = 0;
        ResponseAPDU responseAPDU = sendCommand(_Apdu);
        return responseAPDU.getData();
    }

    @Override
    public RSAKey genKeyPair(int aByteSize, byte[] aPubExponent, ARR aARR, byte aKeyID)
            throws AkisException, CardException {
        // Prepares the key objects before generation: the public header list twice plus its
        // exponent, then the private header list twice, all built from zero arrays sized from
        // aByteSize. Only after that is the generate APDU (INS 0x47, data 4D 03 BF 90 keyID) sent;
        // its response is rebuilt as BF A0 keyID, BER length and data, and parsed into the
        // returned public key.
        byte[] temp = new byte[512];
        byte[] pubKey = new byte[aByteSize];
        // Private parts are half the modulus size, e.g. 128 bytes for a 256-byte modulus; these
        // arrays stay zero here.
        byte[] privKey = new byte[aByteSize / 2];

        byte[] apdu = new byte[11];
        apdu[1] = 0x47;
        apdu[4] = 5;
        apdu[5] = 0x4D;
        apdu[6] = (byte) 0x03;
        apdu[7] = (byte) 0xBF;
        apdu[8] = (byte) 0x90;
        apdu[9] = aKeyID;

        // One header, with the key ID and aARR, is shared by both key objects.
        SDOHeader sdoHeader = new SDOHeader(aKeyID, null, 0, 0, 0, 0, aARR, null, null);
        RSAKey publicKey = new RSAKey(sdoHeader, pubKey, aPubExponent, null, (byte) 0x00);
        RSAKey privateKey = new RSAKey(sdoHeader, privKey, privKey, privKey, privKey, privKey, pubKey);

        byte[] SDOHeader = publicKey.CreateSDOHeaderList(KeyType.PUBLIC_RSA, false);
        this.putDataSDO(SDOHeader);

        SDOHeader = publicKey.CreateSDOHeaderList(KeyType.PUBLIC_RSA, true);
        this.putDataSDO(SDOHeader);

        // SDO for EXPONENT
        byte[] SDOPubExponent = publicKey.SDOUpdate(KeyType.PUBLIC_RSA, 0x82);
        this.putDataSDO(SDOPubExponent);

        // SDO Header icin (private key - no moduls)
        SDOHeader = privateKey.CreateSDOHeaderList(KeyType.PRIVATE_RSA, false);
        this.putDataSDO(SDOHeader);

        SDOHeader = privateKey.CreateSDOHeaderList(KeyType.PRIVATE_RSA, true);
        this.putDataSDO(SDOHeader);

        ResponseAPDU response = this.sendCommand(apdu);
        // The BER length of the raw response becomes the length of the rebuilt BF A0 object.
        byte[] berLen = Conversions.GetBerLen(response.getData().length);

        temp[0] = (byte) 0xBF;
        temp[1] = (byte) 0xA0;
        temp[2] = aKeyID;
        System.arraycopy(berLen, 0, temp, 3, berLen.length);

        int start = 3 + berLen.length;
        System.arraycopy(response.getData(), 0, temp, start, response.getData().length);
        // Trims the 512-byte scratch to the exact object length; the response plus its prefix must
        // fit in 512 bytes.
        byte[] newTemp = new byte[start + response.getData().length];
        System.arraycopy(temp, 0, newTemp, 0, newTemp.length);
        publicKey.CreateKeyFromSDO((newTemp));

        return publicKey;
    }

    @Override
    public void activate(byte[] key) throws AkisException, CardException {
        // Sends the key through the proprietary challenge exchange with P2 0.
        this.exchangeChallenge(key);

    }

    @Override
    public void activate(byte[] key, ActivationType activationType) throws AkisException, CardException {
        // P2 is 0x01 for GEM activation and 0x00 for any other type, including null.
        byte P2 = 0x00;
        if (activationType == ActivationType.GEM) {
            P2 = 0x01;
        } else {
            P2 = 0x00;
        }
        this.exchangeChallengeWithP2(key, P2);
    }

    @Override
    public void verifyInit(byte[] key) throws AkisException, CardException {
        byte[] apdu2 = new byte[22];
        byte[] apdu1 = new byte[] {};

        System.arraycopy(apdu1, 0, apdu2, 0, 5);
        System.arraycopy(key, 0, apdu2, 5, 16);
        apdu2[21] = 0;
        sendCommand(apdu2);
    }

    @Override
    public void verifyPerso(byte[] key) throws AkisException, CardException {
        byte[] apdu2 = new byte[22];
        byte[] apdu1 = new byte[] {};

        System.arraycopy(apdu1, 0, apdu2, 0, 5);
        System.arraycopy(key, 0, apdu2, 5, 16);
        apdu2[21] = 0;
        sendCommand(apdu2);
    }

    @Override
    public void putData(P1P2 p1p2, byte[] data) throws CardException {
        // Requires a non-null p1p2 and non-empty data, otherwise a RuntimeException is thrown
        // without sending. The APDU is 00 DA P1 P2, Lc set to the data length, then the data, with
        // no Le.
        if (p1p2 != null && data != null && data.length != 0) {
            byte[] apdu1 = new byte[4];
            byte[] apdu2 = new byte[data.length + 5];
            apdu1[1] = (byte) 0xDA;
            apdu1[2] = p1p2.getp1();
            apdu1[3] = p1p2.getp2();
            System.arraycopy(apdu1, 0, apdu2, 0, apdu1.length);

            String applicationUnit = Integer.toString(data.length);
            apdu2[4] = Byte.valueOf(applicationUnit);
            System.arraycopy(data, 0, apdu2, apdu1.length + 1, data.length);

            sendCommand(apdu2);
        } else {
            throw new RuntimeException("Invalid input parameter");
        }

    }

    @Override
    public byte[] getData(byte property) throws AkisException, CardException {
        // GET DATA with P1 0x01 and P2 set to the property; Le is a fixed expected length per
        // property, and 0 for any property not listed.
        byte p2 = property;
        byte p1 = 0x01;
        byte[] apdu = new byte[5];
        apdu[0] = 0x00;
        apdu[1] = (byte) 0xCA;
        apdu[2] = p1;
        int p2Length = 1;
        if (p2 == GetDataModes.copyright) {
            p2Length = 28;
        } else if (p2 == GetDataModes.chip) {
            p2Length = 2;
        } else if (p2 == GetDataModes.atr) {
            p2Length = 23;
        } else if (p2 == GetDataModes.memory) {
            p2Length = 7;
        } else if (p2 == GetDataModes.cardType) {
            p2Length = 1;
        } else if (p2 == GetDataModes.cardLabel) {
            p2Length = 32;
        } else if (p2 == GetDataModes.romCheckSum) {
            p2Length = 2;
        } else if (p2 == GetDataModes.userInfo) {
            p2Length = 16;
        } else if (p2 == GetDataModes.versionInfo) {
            // The version-info length depends on the inherited manufacturer: 31 for INF, 24 for
            // NXP, 27 otherwise.
            if (manufacturer == Manufacturer.INF) {
                p2Length = 31;
            } else if (manufacturer == Manufacturer.NXP) {
                p2Length = 24;
            } else {
                p2Length = 27;
            }
        } else if (p2 == GetDataModes.serialNumber) {
            p2Length = 8;
        } else if (p2 == GetDataModes.oaoaPublicKey) {
            p2Length = 0x87;
        } else if (p2 == GetDataModes.company) {
            p2Length = 16;
        } else if (p2 == GetDataModes.applicationUnit) {
            p2Length = 8;
        } else if (p2 == GetDataModes.cardSerialNumber) {
            p2Length = 8;
        } else if (p2 == GetDataModes.currentDate) {
            p2Length = 4;
        } else if (p2 == GetDataModes.atrOptionalBytes) {
            p2Length = 2;
        } else if (p2 == GetDataModes.gemKeySeeds) {
            p2Length = 80;
        } else {
            p2Length = 0;
        }
        apdu[3] = p2;
        apdu[4] = (byte) p2Length;
        ResponseAPDU responseApdu = sendCommand(apdu);
        return responseApdu.getData();
    }

    @Override
    public byte[] getSerial() throws AkisException, CardException {

        // Chooses the read by life cycle: in ACTIVATION the proprietary 0x80 0x1B command,
        // otherwise GET DATA for the serial number. getLifeCycle issues its own GET DATA first, so
        // this takes two APDUs.
        LifeCycle lifeCycle = getLifeCycle();

        if (lifeCycle == LifeCycle.ACTIVATION) {
            return getSerialByKartTest();
        } else {
      /*
       * For other lifecycles, "Get Data" command is applied If your card does not supports "Get Data" feature
       * at operation phase, please overrise this function and use:
       *
       * get the Serial over file Function
       */
            return getData(GetDataModes.serialNumber);
        }

    }

    @Override
    public byte[] getSerialForActivation() throws AkisException, CardException {

        // Always uses the proprietary command, skipping the life-cycle check.
        return getSerialByKartTest();
    }

    @Override
    protected byte[] getSerialByKartTest() throws AkisException, CardException {
        // CLA 0x80, INS 0x1B, P2 0x11 and Le 0; the response data is returned as is.
        byte[] apdu = new byte[5];
        apdu[0] = (byte) 0x80;
        apdu[1] = 0x1B;
        apdu[3] = 0x11;
        ResponseAPDU responseAPDU = this.sendCommand(apdu);
        return responseAPDU.getData();
    }

    @Override
    protected byte[] getSerialGetData() throws AkisException, CardException {
        return getData(GetDataModes.serialNumber);
    }

    @Override
    protected byte[] getSerialGetDataForActivation() throws AkisException, CardException {
        // Same life-cycle choice as getSerial.
        LifeCycle lifeCycle = getLifeCycle();
        if (lifeCycle == LifeCycle.ACTIVATION) {
            return getSerialByKartTest();
        } else {
      /*
       * For other lifecycles, "Get Data" command is applied If your card does not supports "Get Data" feature
       * at operation phase, please overrise this function and use:
       *
       * get the Serial over file Function
       */
            return getData(GetDataModes.serialNumber);
        }
    }

    @Override
    public int getEmptyMemory() throws AkisException, CardException {

        // Bytes 4 to 6 of the memory GET DATA response form a 24-bit big-endian count. Example: 00
        // 01 00 gives 256. Responses shorter than 7 bytes throw a RuntimeException.
        byte[] data = getData(GetDataModes.memory);
        int emptyMemory = 0;
        if (data.length >= 7) {
            emptyMemory = (data[4] & 0xFF);
            emptyMemory <<= 8;
            emptyMemory += (data[5] & 0xFF);
            emptyMemory <<= 8;
            emptyMemory += (data[6] & 0xFF);
        } else {
            throw new RuntimeException("Phase can not be recognized. Returned data is not in expected length.");
        }
        return emptyMemory;
    }

    @Override
    public LifeCycle getLifeCycle() throws AkisException, CardException {
        try {
            // Reads the phase byte at phaseBytePosition (3) of the memory response and maps it
            // through LifeCycle.getLifeCycle; a value with no match throws. If the card rejects
            // the GET DATA with error code 0x6D00, the card is taken to be in ACTIVATION, which
            // getSerial and changePIN depend on.
            byte[] data = getData(GetDataModes.memory);
            LifeCycle lifeCycle = null;
            if (data.length >= 7) {
                lifeCycle = LifeCycle.getLifeCycle(data[phaseBytePosition]);
            } else {
                throw new RuntimeException("Phase can not be recognized. Returned data is not in expected length.");
            }
            if (lifeCycle == null) {
                throw new RuntimeException("Phase can not be recognized.");
            }
            return lifeCycle;
        } catch (AkisException e) {
            if (e.mAkisErrorCode == 0x6D00L) {
                return LifeCycle.ACTIVATION;
            } else {
                throw e;
            }
        }
    }

    @Override
    public byte[] getFID(byte[] name) throws AkisException, CardException {
        // Resets to the MF first so the name lookup starts from the root, then returns tag 0x83
        // from the selected DF's FCI; a missing tag throws.
        selectMF();
        FCI fci = selectDFByName(name);
        byte[] fid = fci.getTagValue((byte) 0x83);
        if (fid == null) {
            throw new RuntimeException("FID cannot be read parsed from returned FCI.");
        } else {
            return fid;
        }
    }

    @Override
    public void format(byte[] mkName, boolean isFormating) throws AkisException, CardException, UnsupportedVersionException {
        throw new UnsupportedVersionException();
    }

    @Override
    public void format(byte[] mfFID) throws AkisException, CardException, UnsupportedVersionException {

        // Fixed 29-byte template: CLA 0x80, INS 0x40 and Lc 0x18 (24 = 29 - 5), with the FID tag
        // fixed at 3F 00. mfFID only replaces the first two bytes of the 0xCB and 0xCC objects,
        // whose third byte stays 0x01.
        byte[] mfFormatAPDU = new byte[29];

        mfFormatAPDU[0] = (byte) 0x80;
        mfFormatAPDU[1] = (byte) 0x40;
        mfFormatAPDU[4] = (byte) 0x18;
        mfFormatAPDU[5] = (byte) 0x62;
        mfFormatAPDU[6] = (byte) 0x16;
        mfFormatAPDU[7] = (byte) 0x82;
        mfFormatAPDU[8] = (byte) 0x01;
        mfFormatAPDU[9] = (byte) 0x38;
        mfFormatAPDU[10] = (byte) 0x83;
        mfFormatAPDU[11] = (byte) 0x02;
        mfFormatAPDU[12] = (byte) 0x3F;
        mfFormatAPDU[13] = (byte) 0x00;
        mfFormatAPDU[14] = (byte) 0x8A;
        mfFormatAPDU[15] = (byte) 0x01;
        mfFormatAPDU[16] = (byte) 0x05;
        mfFormatAPDU[17] = (byte) 0xA1;
        mfFormatAPDU[18] = (byte) 0x0A;
        mfFormatAPDU[19] = (byte) 0xCB;
        mfFormatAPDU[20] = (byte) 0x03;
        mfFormatAPDU[21] = (byte) 0x2F;
        mfFormatAPDU[22] = (byte) 0x00;
        mfFormatAPDU[23] = (byte) 0x01;
        mfFormatAPDU[24] = (byte) 0xCC;
        mfFormatAPDU[25] = (byte) 0x03;
        mfFormatAPDU[26] = (byte) 0x2F;
        mfFormatAPDU[27] = (byte) 0x00;
        mfFormatAPDU[28] = (byte) 0x01;

        mfFormatAPDU[21] = mfFID[0];
        mfFormatAPDU[22] = mfFID[1];
        mfFormatAPDU[26] = mfFID[0];
        mfFormatAPDU[27] = mfFID[1];

        sendCommand(mfFormatAPDU);
    }

    @Override
    public void format(byte[] mfFID, byte memType) throws AkisException, CardException, UnsupportedVersionException {

        // Same template as format(mfFID), except that memType replaces the third byte of both the
        // 0xCB and 0xCC objects.
        byte[] fciAPDU2 = new byte[29];
        fciAPDU2[0] = (byte) 0x80;
        fciAPDU2[1] = (byte) 0x40;
        fciAPDU2[4] = (byte) 0x18;
        fciAPDU2[5] = (byte) 0x62;
        fciAPDU2[6] = (byte) 0x16;
        fciAPDU2[7] = (byte) 0x82;
        fciAPDU2[8] = (byte) 0x01;
        fciAPDU2[9] = (byte) 0x38;
        fciAPDU2[10] = (byte) 0x83;
        fciAPDU2[11] = (byte) 0x02;
        fciAPDU2[12] = (byte) 0x3F;
        fciAPDU2[13] = (byte) 0x00;
        fciAPDU2[14] = (byte) 0x8A;
        fciAPDU2[15] = (byte) 0x01;
        fciAPDU2[16] = (byte) 0x05;
        fciAPDU2[17] = (byte) 0xA1;
        fciAPDU2[18] = (byte) 0x0A;
        fciAPDU2[19] = (byte) 0xCB;
        fciAPDU2[20] = (byte) 0x03;
        fciAPDU2[21] = (byte) 0x2F;
        fciAPDU2[22] = (byte) 0x00;
        fciAPDU2[23] = (byte) 0x01;
        fciAPDU2[24] = (byte) 0xCC;
        fciAPDU2[25] = (byte) 0x03;
        fciAPDU2[26] = (byte) 0x2F;
        fciAPDU2[27] = (byte) 0x00;
        fciAPDU2[28] = (byte) 0x01;
        fciAPDU2[21] = mfFID[0];
        fciAPDU2[22] = mfFID[1];
        fciAPDU2[23] = memType;
        fciAPDU2[26] = mfFID[0];
        fciAPDU2[27] = mfFID[1];
        fciAPDU2[28] = memType;
        sendCommand(fciAPDU2);
    }

    @Override
    public void changePhaseToAdmin(byte[] adminKey) throws AkisException, CardException, UnsupportedVersionException {
        throw new UnsupportedVersionException();
    }

    @Override
    public void changePhaseToOperation() throws AkisException, CardException, UnsupportedVersionException {
        throw new UnsupportedVersionException();
    }

    @Override
    public void terminateCardUsage() throws AkisException, CardException {
        // Four-byte APDU: header only, with no Lc or Le.
        byte[] apdu = new byte[4];
        apdu[1] = (byte) 0xFE;
        sendCommand(apdu);
    }

    @Override
    public byte[] getChallenge(int len) throws AkisException, CardException, UnsupportedVersionException {
        // Returns null for len 0 or less. Otherwise it asks repeatedly with Le of at most 0xC4
        // (196) and copies whatever each response delivers until len bytes are gathered. Example:
        // 400 bytes arrive as 196, 196 and 8.
        byte[] data = null;
        if (len <= 0) {
            return data;
        }
        data = new byte[len];
        byte[] apdu = new byte[5];
        apdu[1] = (byte) 0x84;
        int indexLastFilledElement = 0;
        int offset = len;
        while (offset > 0) {
            if (offset < 0xC4) {
                apdu[4] = (byte) offset;
            } else {
                apdu[4] = (byte) 0xC4;
            }
            ResponseAPDU response = this.sendCommand(apdu);
            int gelenVeri = response.getData().length;
            System.arraycopy(response.getData(), 0, data, indexLastFilledElement, gelenVeri);
            offset = offset - gelenVeri;
            indexLastFilledElement += gelenVeri;
        }
        return data;
    }

    @Override
    public void verify(byte[] pin, boolean isMFPIN) throws AkisException, CardException, UnsupportedVersionException {
        throw new UnsupportedVersionException();
    }

    @Override
    public void verify(byte pinno, byte[] pin, boolean isMFPIN) throws AkisException, CardException, UnsupportedVersionException {
        // P2 is pinno, with bit 0x80 set for a non-MF PIN, e.g. local PIN 1 gives 0x81. Lc is the
        // PIN length and no Le is sent.
        byte[] apdu1 = new byte[4];
        apdu1[1] = 0x20;
        apdu1[3] = pinno;
        if (!isMFPIN) {
            apdu1[3] |= (byte) 0x80;
        }
        if (pin == null) {
            throw new RuntimeException("Invalid parameter");
        }
        byte[] apdu2 = new byte[apdu1.length + pin.length + 1];
        System.arraycopy(apdu1, 0, apdu2, 0, apdu1.length);
        apdu2[apdu1.length] = (byte) pin.length;
        System.arraycopy(pin, 0, apdu2, apdu1.length + 1, pin.length);
        sendCommand(apdu2);
    }

    @Override
    public void verifyWithPinPad(byte pinno, boolean isMFPIN) throws AkisException, CardException {
        // Builds a 24-byte block for sendCommandWithControl, with the PIN reference at byte 22
        // (bit 0x80 for non-MF). Before sending, it fetches data with an empty GET DATA selector
        // and, when byte 8 of the reply is 0x01, rewrites bytes 5 and 6 to 0x16 and 0x0C.
        byte[] apdu = new byte[24];
        apdu[0] = (byte) 0x1E;
        apdu[2] = (byte) 0x82;
        apdu[5] = (byte) 0x10;
        apdu[6] = (byte) 0x06;
        apdu[7] = (byte) 0x02;
        apdu[8] = (byte) 0x01;
        apdu[9] = (byte) 0x04;
        apdu[10] = (byte) 0x09;
        apdu[15] = (byte) 0x05;
        apdu[20] = (byte) 0x20;
        apdu[22] = pinno;
        if (!isMFPIN) {
            apdu[22] |= (byte) 0x80;
        }
        try {
            byte[] data = getDataSDO(new byte[] {});

            if (data[8] == (byte) 0x01) {
                apdu[5] = (byte) 0x16;
                apdu[6] = (byte) 0x0C;
            }
            ResponseAPDU response = new ResponseAPDU(sendCommandWithControl(apdu));
            // A status word other than BASARILI becomes an AkisException; other unexpected
            // exceptions are wrapped in a CardException.
            if (response.getSW() != CardErrorCodes.BASARILI) {
                throw new AkisException(response.getSW());
            }
        } catch (AkisException e) {
            throw e;
        } catch (CardException e) {
            throw e;
        } catch (Exception exc) {
            throw new CardException(exc);
        }
    }

    @Override
    public void logout() throws CardException, UnsupportedVersionException {
        throw new UnsupportedVersionException();
    }

    @Override
    @Deprecated
    public void changeDFPIN(byte[] pan, byte[] oldPin, byte[] newPin)
            throws AkisException, CardException, UnsupportedVersionException {
        throw new UnsupportedVersionException();
    }

    @Override
    public void changeDFPUK(byte[] pan, byte[] puk, byte[] newPin) throws AkisException, CardException, UnsupportedVersionException {
        throw new UnsupportedVersionException();
    }

    @Override
    public void changeMFPIN(byte[] puk, byte[] newPin) throws AkisException, CardException, UnsupportedVersionException {
        throw new UnsupportedVersionException();
    }

    @Override
    public void changeMFPUK(byte[] puk, byte[] suk, byte[] newPin) throws AkisException, CardException, UnsupportedVersionException {
        throw new UnsupportedVersionException();
    }

    @Override
    public void changeDFPIN(byte pinno, byte[] oldPin, byte[] newPin) throws AkisException, CardException, UnsupportedVersionException {
        // DF-local PIN change; changePIN sets bit 0x80 in the reference because isMFPIN is false.
        changePIN(pinno, oldPin, newPin, false);
    }

    @Override
    public void changeMFPIN(byte pinno, byte[] oldPin, byte[] newPin) throws AkisException, CardException, UnsupportedVersionException {
        changePIN(pinno, oldPin, newPin, true);
    }

    protected void changePIN(byte pinno, byte[] oldPin, byte[] newPin, boolean isMFPIN) throws AkisException, CardException, UnsupportedVersionException {
        byte[] apdu;
        // In the OPERATION phase it sends instruction 0x24 with the old and new PIN concatenated,
        // Lc being the sum of their lengths. In any other phase the old PIN is ignored and may be
        // null; the new value is written as an SDO built by PIN.UpdatePIN. Either way a non-MF PIN
        // gets bit 0x80 in its reference.
        if (getLifeCycle() == LifeCycle.OPERATION) {

            if (oldPin == null || newPin == null) {
                throw new RuntimeException("Invalid parameter");
            }

            apdu = new byte[oldPin.length + 5 + newPin.length];
            byte[] header = new byte[5];
            header[1] = (byte) 0x24;
            header[3] = pinno;
            if (!isMFPIN) {
                header[3] |= (byte) 0x80;
            }
            header[4] = (byte) (newPin.length + oldPin.length);
            System.arraycopy(header, 0, apdu, 0, header.length);
            System.arraycopy(oldPin, 0, apdu, header.length, oldPin.length);
            System.arraycopy(newPin, 0, apdu, header.length + oldPin.length, newPin.length);
            sendCommand(apdu);

        } else {
            byte[] sdo;
            if (newPin == null) {
                throw new RuntimeException("Invalid parameter");
            }

            if (!isMFPIN) {
                pinno |= (byte) 0x80;
            }

            sdo = PIN.UpdatePIN(pinno, newPin);
            putDataSDO(sdo);
        }
    }

    @Override
    public void unlockDFPIN(byte[] pan, byte[] suk, byte[] newPin)
            throws AkisException, CardException, UnsupportedVersionException {
        throw new UnsupportedVersionException();
    }

    @Override
    public void unlockMFPIN(byte[] suk, byte[] newPin) throws AkisException, CardException, UnsupportedVersionException {
        throw new UnsupportedVersionException();
    }

    @Override
    public void unlockDFPIN(byte pinno, byte[] pintoverify, byte pukno, byte[] suk) throws AkisException, CardException, UnsupportedVersionException {
        unlockPIN(pinno, pintoverify, pukno, suk, false);
    }

    @Override
    public void unlockMFPIN(byte pinno, byte[] pintoverify, byte pukno, byte[] suk) throws AkisException, CardException, UnsupportedVersionException {
        unlockPIN(pinno, pintoverify, pukno, suk, true);
    }

    protected void unlockPIN(byte pinno, byte[] pintoverify, byte pukno, byte[] suk, boolean isMFPIN) throws AkisException, CardException, UnsupportedVersionException {

        byte[] apdu;
        byte[] header = new byte[4];
        header[1] = 0x2C;
        header[3] = pukno;

        // Verifies pintoverify first unless it is null; a failed verify stops before the unlock is
        // sent.
        if (pintoverify != null) {
            verify(pinno, pintoverify, isMFPIN);
        }

        if (!isMFPIN) {
            header[3] |= (byte) 0x80;
        }
        // With a SUK it sends P1 0x02 and the SUK as data; without one, a four-byte header with P1
        // 0x03. P2 is pukno, with 0x80 for a non-MF PIN.
        if (suk != null) {
            header[2] = 0x02;
            apdu = new byte[suk.length + 5];
            apdu[4] = (byte) suk.length;
            System.arraycopy(header, 0, apdu, 0, header.length);
            System.arraycopy(suk, 0, apdu, 5, suk.length);
            sendCommand(apdu);
        } else {
            header[2] = 0x03;
            sendCommand(header);
        }
    }

    /**
     * Public Key Cryptography
     */

    public byte[] mutualAuthenticate(byte[] cryptogram) throws AkisException, CardException {
        byte[] data = null;
        byte[] apdu = new byte[5];
        apdu[1] = (byte) 0x82;
        apdu[4] = (byte) 0x28;

        // 46 bytes are the 5-byte header, 40 data bytes (Lc 0x28) and a final Le of 0x28; the
        // cryptogram has to be exactly 40 bytes to fill the data field.
        byte[] aData = new byte[46];
        aData[45] = (byte) 0x28;
        System.arraycopy(apdu, 0, aData, 0, 5);
        System.arraycopy(cryptogram, 0, aData, 5, cryptogram.length);

        ResponseAPDU response = this.sendCommand(aData);

        data = response.getData();
        return data;
    }

    @Override
    public byte[] internalAuthenticate(Algorithm asymHashMethod, Algorithm asymCredMethod, byte[] keyString, byte keyID,
                                       byte[] challenge) throws AkisException, CardException, UnsupportedVersionException {
        byte[] data = null;

        byte[] apdu = new byte[5];
        apdu[1] = (byte) 0x88;
        apdu[4] = (byte) 0x10;
        // The challenge length is checked before the MSE SET, so a wrong length sends nothing.
        // keyString fills generateMseData's 12-byte challenge slot, so it must be null or 12
        // bytes.
        if (challenge.length != 16) {
            throw new RuntimeException("Invalid length");
        }
        byte[] mseData = generateMseData(asymHashMethod, asymCredMethod, keyString, keyID, AuthenticationType.ASYM_DEVICE_AUTH_SM);
        // MSE SET with P1 0x41 and P2 0xA4 comes before the 16-byte challenge, which is sent with
        // Le 0.
        this.mseSet((byte) 0x41, (byte) 0xA4, mseData);
        byte[] aData = new byte[22];

        System.arraycopy(apdu, 0, aData, 0, 5);
        System.arraycopy(challenge, 0, aData, 5, challenge.length);
        aData[21] = (byte) 0;

        ResponseAPDU response = sendCommand(aData);
        data = response.getData();
        return data;
    }

    @Override
    public byte[] internalAuthenticate(Algorithm asymHashMethod, Algorithm asymCredMethod, byte keyID, byte[] challenge)
            throws AkisException, CardException, UnsupportedVersionException {
        byte[] data = null;
        byte[] apdu = new byte[5];
        apdu[1] = (byte) 0x88;
        apdu[4] = (byte) 0x10;
        if (challenge.length != 16) {
            throw new RuntimeException("Invalid length");
        }
        // Same as the previous variant but with no key string and the CDS authentication type, so
        // the MSE data carries only the type byte and an optional key reference.
        byte[] mseData = generateMseData(asymHashMethod, asymCredMethod, null, keyID, AuthenticationType.ASYM_DEVICE_AUTH_CDS);
        this.mseSet((byte) 0x41, (byte) 0xA4, mseData);
        byte[] aData = new byte[22];

        System.arraycopy(apdu, 0, aData, 0, 5);
        System.arraycopy(challenge, 0, aData, 5, challenge.length);
        aData[21] = (byte) 0;

        ResponseAPDU response = sendCommand(aData);
        data = response.getData();
        return data;
    }

    @Override
    public void externalAuthenticate(Algorithm asymHashMethod, Algorithm asymCredMethod, byte[] keyString, byte keyID,
                                     byte[] cryptogram) throws AkisException, CardException, UnsupportedVersionException {
        byte[] apdu = new byte[4];
        apdu[1] = (byte) 0x82;
        byte[] mseData = generateMseData(asymHashMethod, asymCredMethod, keyString, keyID, AuthenticationType.ASYM_DEVICE_AUTH_SM);
        // MSE SET with P1 0x81 and P2 0xA4 precedes the cryptogram. The cryptogram is split into
        // 196-byte APDUs, chaining bit 0x10 on all but the last, each ending with Le 0. Example:
        // 300 bytes go as 196 chained, then 104.
        this.mseSet((byte) 0x81, (byte) 0xA4, mseData);
        byte[] aData;
        int offset;
        int dataLength;
        int sdoLength = cryptogram.length;
        if (sdoLength > 0xC4) {
            offset = cryptogram.length;
            dataLength = 0;
            do {
                int length;
                if (offset > 0xC4) {
                    length = 0xC4;
                } else {
                    length = offset;
                }
                aData = new byte[4 + length + 2];
                System.arraycopy(apdu, 0, aData, 0, 4);
                aData[4] = (byte) length;
                System.arraycopy(cryptogram, dataLength, aData, 5, length);
                aData[aData.length - 1] = 0;
                if (offset > 0xC4) {
                    aData[0] = (byte) (aData[0] | 0x10);
                }
                sendCommand(aData);
                offset -= 0xC4;
                dataLength += length;
            } while (offset > 0);
        } else {
            aData = new byte[cryptogram.length + 4 + 2];
            aData[4] = (byte) cryptogram.length;
            System.arraycopy(apdu, 0, aData, 0, 4);
            System.arraycopy(cryptogram, 0, aData, 5, cryptogram.length);
            aData[aData.length - 1] = 0;
            this.sendCommand(aData);
        }
    }

    @Override
    public void externalAuthenticatePure(Algorithm asymHashMethod, Algorithm asymCredMethod, byte[] keyString, byte keyID,
                                         byte[] cryptogram) throws Exception {
        // Sends the cryptogram exactly as externalAuthenticate does but without any MSE SET, so
        // whatever environment is already set applies.
        byte[] apdu = new byte[4];
        apdu[1] = (byte) 0x82;

        byte[] aData;
        int offset;
        int dataLength;
        int sdoLength = cryptogram.length;
        if (sdoLength > 0xC4) {
            offset = cryptogram.length;
            dataLength = 0;
            do {
                int length;
                if (offset > 0xC4) {
                    length = 0xC4;
                } else {
                    length = offset;
                }
                aData = new byte[4 + length + 2];
                System.arraycopy(apdu, 0, aData, 0, 4);
                aData[4] = (byte) length;
                System.arraycopy(cryptogram, dataLength, aData, 5, length);
                aData[aData.length - 1] = 0;
                if (offset > 0xC4) {
                    aData[0] = (byte) (aData[0] | 0x10);
                }
                sendCommand(aData);
                offset -= 0xC4;
                dataLength += length;
            } while (offset > 0);
        } else {
            aData = new byte[cryptogram.length + 4 + 2];
            aData[4] = (byte) cryptogram.length;
            System.arraycopy(apdu, 0, aData, 0, 4);
            System.arraycopy(cryptogram, 0, aData, 5, cryptogram.length);
            aData[aData.length - 1] = 0;
            this.sendCommand(aData);
        }
    }

    @Override
    public void externalAuthenticate(Algorithm asymHashMethod, Algorithm asymCredMethod, byte[] keyString, byte[] cryptogram)
            throws AkisException, CardException, UnsupportedVersionException {
        byte[] apdu = new byte[4];
        apdu[1] = (byte) 0x82;
        // Role authentication: key number 0 means generateMseData adds no key reference.
        byte[] mseData = generateMseData(asymHashMethod, asymCredMethod, keyString, (byte) 0x00, AuthenticationType.ROLE_AUTH_SM);
        this.mseSet((byte) 0x81, (byte) 0xA4, mseData);
        byte[] aData;
        int offset;
        int dataLength;
        int sdoLength = cryptogram.length;
        if (sdoLength > 0xC4) {
            offset = cryptogram.length;
            dataLength = 0;
            do {
                int length;
                if (offset > 0xC4) {
                    length = 0xC4;
                } else {
                    length = offset;
                }
                aData = new byte[4 + length + 2];
                System.arraycopy(apdu, 0, aData, 0, 4);
                aData[4] = (byte) length;
                System.arraycopy(cryptogram, dataLength, aData, 5, length);
                aData[aData.length - 1] = 0;
                if (offset > 0xC4) {
                    aData[0] = (byte) (aData[0] | 0x10);
                }
                sendCommand(aData);
                offset -= 0xC4;
                dataLength += length;
            } while (offset > 0);
        } else {
            aData = new byte[cryptogram.length + 4 + 2];
            aData[4] = (byte) cryptogram.length;
            System.arraycopy(apdu, 0, aData, 0, 4);
            System.arraycopy(cryptogram, 0, aData, 5, cryptogram.length);
            aData[aData.length - 1] = 0;
            sendCommand(aData);
        }
    }

    @Override
    public byte[] externalAuthenticate(Algorithm asymHashMethod, Algorithm asymCredMethod, byte keyno, byte[] cryptogram)
            throws AkisException, CardException, UnsupportedVersionException {
        byte[] apdu = new byte[4];
        apdu[1] = (byte) 0x82;
        // After the MSE SET an 8-byte challenge is requested from the card, then the cryptogram is
        // sent; the data of the last response is returned.
        byte[] mseData = generateMseData(asymHashMethod, asymCredMethod, null, keyno, AuthenticationType.ASYM_DEVICE_AUTH_SM_CDS);
        this.mseSet((byte) 0x81, (byte) 0xA4, mseData);
        byte[] aData;
        int offset;
        int dataLength;
        getChallenge(0x08);
        ResponseAPDU resp;
        int sdoLength = cryptogram.length;
        if (sdoLength > 0xC4) {
            offset = cryptogram.length;
            dataLength = 0;
            do {
                int length;
                if (offset > 0xC4) {
                    length = 0xC4;
                } else {
                    length = offset;
                }
                aData = new byte[4 + length + 2];
                System.arraycopy(apdu, 0, aData, 0, 4);
                aData[4] = (byte) length;
                System.arraycopy(cryptogram, dataLength, aData, 5, length);
                aData[aData.length - 1] = 0;
                if (offset > 0xC4) {
                    aData[0] = (byte) (aData[0] | 0x10);
                }
                resp = sendCommand(aData);
                offset -= 0xC4;
                dataLength += length;
            } while (offset > 0);
        } else {
            aData = new byte[cryptogram.length + 4 + 2];
            aData[4] = (byte) cryptogram.length;
            System.arraycopy(apdu, 0, aData, 0, 4);
            System.arraycopy(cryptogram, 0, aData, 5, cryptogram.length);
            aData[aData.length - 1] = 0;
            resp = sendCommand(aData);
        }
        return resp.getData();

    }

    @Override
    public byte[] generateMseData(Algorithm asymHashMethod, Algorithm asymCredMethod, byte[] challenge, byte keyno,
                                  AuthenticationType authenticationType) {

        byte[] MSEData;
        byte[] AlgID;
        byte[] KeyID;

        // Result layout: 80 01 type byte, then 84 01 keyno if keyno is non-zero, then 83 0C with
        // 12 challenge bytes if a challenge is given.
        int MSELenght = 3;
        int AuthenticationCounterIndex = 0;

        MSEData = new byte[3];
        MSEData[0] = (byte) 0x80;
        MSEData[1] = 0x01;

        AlgID = new byte[14];
        AlgID[0] = (byte) 0x83;
        AlgID[1] = 0x0C;

        KeyID = new byte[3];
        KeyID[0] = (byte) 0x84;
        KeyID[1] = 0x01;

        // A non-null challenge must be exactly 12 bytes, the size of the 0x83 object's value.
        if (challenge != null && challenge.length != 12) {
            throw new RuntimeException("Invalid length");
        }

        // Maps the algorithm pair to an index: S_1/SHA_1 9, S_1/SHA_256 10, S_2/SHA_1 13,
        // S_2/SHA_256 14; any other pair throws.
        if (asymHashMethod == Algorithm.ISO_9796_2_S_1 && asymCredMethod == Algorithm.SHA_1) {
            AuthenticationCounterIndex = 9;
        } else if (asymHashMethod == Algorithm.ISO_9796_2_S_1 && asymCredMethod == Algorithm.SHA_256) {
            AuthenticationCounterIndex = 10;
        } else if (asymHashMethod == Algorithm.ISO_9796_2_S_2 && asymCredMethod == Algorithm.SHA_1) {
            AuthenticationCounterIndex = 13;
        } else if (asymHashMethod == Algorithm.ISO_9796_2_S_2 && asymCredMethod == Algorithm.SHA_256) {
            AuthenticationCounterIndex = 14;
        } else {
            throw new RuntimeException("Invalid parameter");
        }

        // The authentication type sets the high bits. Example: S_2 with SHA_256 (14) for
        // ASYM_DEVICE_AUTH_SM gives 14 | 0xE0 = 0xEE. An unlisted type leaves the byte 0.
        if (authenticationType == AuthenticationType.ASYM_DEVICE_AUTH_SM) {
            MSEData[2] = (byte) (AuthenticationCounterIndex | 0xE0);
        } else if (authenticationType == AuthenticationType.ROLE_AUTH_SM) {
            MSEData[2] = (byte) (AuthenticationCounterIndex | 0x60);
        } else if (authenticationType == AuthenticationType.ASYM_DEVICE_AUTH_CDS) {
            MSEData[2] = (byte) (AuthenticationCounterIndex | 0xD0);
        } else if (authenticationType == AuthenticationType.ASYM_DEVICE_AUTH_SM_CDS) {
            MSEData[2] = (byte) (AuthenticationCounterIndex | 0xF0);
        }

        // 20 bytes hold the largest result: 3 for the 0x80 object, 3 for 0x84 and 14 for 0x83.
        byte[] TMPMSEData = new byte[20];

        System.arraycopy(MSEData, 0, TMPMSEData, 0, MSEData.length);

        // the key reference is only added for a non-zero key number
        if (keyno != (byte) 0x00) {
            KeyID[2] = keyno;
            System.arraycopy(KeyID, 0, TMPMSEData, MSELenght, KeyID.length);
            MSELenght += KeyID.length;

        }

        if (challenge != null) {
            System.arraycopy(challenge, 0, AlgID, 2, challenge.length);
            System.arraycopy(AlgID, 0, TMPMSEData, MSELenght, AlgID.length);
            MSELenght += AlgID.length;
        }

        // Copies only the used part. Example: key 5 and no challenge give 80 01 xx 84 01 05, six
        // bytes.
        byte[] finalMSEData = new byte[MSELenght];
        System.arraycopy(TMPMSEData, 0, finalMSEData, 0, MSELenght);

        return finalMSEData;
    }

    @Override
    public void mse(byte p2) throws AkisException, CardException, UnsupportedVersionException {
        throw new UnsupportedVersionException();
    }

    @Override
    public void mseSet(byte p1, byte p2, byte[] data) throws AkisException, CardException, UnsupportedVersionException {
        // Header 00 22 P1 P2, then Lc, then the data and no Le; the data must fit the one-byte Lc.
        byte[] apdu = new byte[5];
        apdu[1] = 0x22;
        apdu[2] = p1;
        apdu[3] = p2;

        byte[] newData = new byte[data.length + 5];
        System.arraycopy(apdu, 0, newData, 0, 5);
        newData[4] = (byte) data.length;

        System.arraycopy(data, 0, newData, 5, data.length);

        this.sendCommand(newData);
    }

    @Override
    public byte[] pso(P1P2 pso, byte[] sdo) throws AkisException, CardException, UnsupportedVersionException {
        // PSO with the caller's P1P2. Data up to 196 bytes goes in one APDU; longer data is
        // chained as in externalAuthenticate. Each APDU ends with Le 0, and the data of the final
        // response is returned.
        byte[] data = null;
        byte[] apdu = new byte[4];
        apdu[1] = 0x2A;
        apdu[2] = pso.getp1();
        apdu[3] = pso.getp2();
        byte[] aData;
        ResponseAPDU resp;
        int offset;
        int dataLength;
        int sdoLength = sdo.length;
        if (sdoLength > 0xC4) {
            offset = sdo.length;
            dataLength = 0;
            do {
                int length;
                if (offset > 0xC4) {
                    length = 0xC4;
                } else {
                    length = offset;
                }
                aData = new byte[4 + length + 2];
                System.arraycopy(apdu, 0, aData, 0, 4);
                aData[4] = (byte) length;
                System.arraycopy(sdo, dataLength, aData, 5, length);
                aData[aData.length - 1] = 0;
                if (offset > 0xC4) {
                    aData[0] = (byte) (aData[0] | 0x10);
                }
                resp = sendCommand(aData);
                offset -= 0xC4;
                dataLength += length;
            } while (offset > 0);
        } else {
            aData = new byte[sdo.length + 4 + 2];
            aData[4] = (byte) sdo.length;
            System.arraycopy(apdu, 0, aData, 0, 4);
            System.arraycopy(sdo, 0, aData, 5, sdo.length);
            aData[aData.length - 1] = 0;
            resp = this.sendCommand(aData);
        }
        data = resp.getData();
        return data;
    }

    @Override
    public byte[] sign(byte[] pin, byte isMFPIN) throws AkisException, CardException, UnsupportedVersionException {
        throw new UnsupportedVersionException();
    }

    @Override
    public byte[] sign(Algorithm sign_algo, Algorithm hash_algo, byte keyno, byte[] toSign) throws AkisException, CardException, UnsupportedVersionException {
        // Sets the signing environment (MSE SET 41 B6 with 80 01 alg 84 01 keyno), then runs PSO
        // with pso_param.cds.
        byte p1;
        byte p2;

        byte[] vdsPart = new byte[6];
        vdsPart[0] = (byte) 0x80;
        vdsPart[1] = (byte) 0x01;
        vdsPart[3] = (byte) 0x84;
        vdsPart[4] = (byte) 0x01;

        // Algorithm byte: 0x82 for PKCS_1_5, where hash_algo is not checked; 0x81 for PSS, ORed
        // with 0x08 for SHA_1 or 0x10 for SHA_256. Example: PSS with SHA_256 gives 0x91.
        if (sign_algo == Algorithm.PKCS_1_5) {
            p1 = (byte) 0x82;
        } else if (sign_algo == Algorithm.PKCS_PSS) {
            p1 = (byte) 0x81;
        } else {
            throw new RuntimeException("Invalid parameter");
        }

        if (sign_algo == Algorithm.PKCS_PSS) {

            if (hash_algo == Algorithm.SHA_1) {
                p1 |= (byte) 0x08;
            } else if (hash_algo == Algorithm.SHA_256) {
                p1 |= (byte) 0x10;
            } else {
                throw new RuntimeException("Invalid parameter");
            }
        }

        p2 = (byte) 0xB6;
        vdsPart[2] = p1;
        vdsPart[5] = keyno;

        this.mseSet((byte) 0x41, p2, vdsPart);
        return pso(this.pso_param.cds, toSign);
    }

    @Override
    public byte[] decrypt(Algorithm dec_algo, Algorithm hash_algo, byte keyno, byte[] toDecrypt)
            throws AkisException, CardException, UnsupportedVersionException {
        byte p1;
        byte p2;

        byte[] vcc = new byte[6];
        vcc[0] = (byte) 0x80;
        vcc[1] = (byte) 0x01;
        vcc[3] = (byte) 0x84;
        vcc[4] = (byte) 0x01;
        vcc[5] = keyno;

        // OAEP gives 0xC0 ORed with 0x04 (SHA_1) or 0x08 (SHA_256), e.g. 0xC8; PKCS_1_5 gives 0xA0
        // and ignores hash_algo. MSE SET uses P2 0xB8 before PSO with pso_param.dec.
        if (dec_algo == Algorithm.OAEP) {
            p1 = (byte) 0xC0;
        } else if (dec_algo == Algorithm.PKCS_1_5) {
            p1 = (byte) 0xA0;
        } else {
            throw new RuntimeException("Invalid parameter");
        }

        if (dec_algo == Algorithm.OAEP) {
            if (hash_algo == Algorithm.SHA_1) {
                p1 |= (byte) 0x04;
            } else if (hash_algo == Algorithm.SHA_256) {
                p1 |= (byte) 0x08;
            } else {
                throw new RuntimeException("Invalid parameter");
            }
        }

        p2 = (byte) 0xB8;
        vcc[2] = p1;

        this.mseSet((byte) 0x41, p2, vcc);
        return pso(pso_param.dec, toDecrypt);
    }

    @Override
    public void verifyCertificate(Algorithm verify_algo, Algorithm hash_algo, byte[] certificate)
            throws AkisException, CardException, UnsupportedVersionException {
        // Uses key reference 0x01 as a one-byte ID.
        byte[] KeyID = new byte[1];
        KeyID[0] = (byte) 0x01;
        VerifyCertificate(verify_algo, hash_algo, KeyID, certificate);
    }

    @Override
    public void verifyCertificate(Algorithm verify_algo, Algorithm hash_algo, byte[] KeyID, byte[] certificate)
            throws AkisException, CardException, UnsupportedVersionException {
        // The caller's KeyID must be 12 bytes; the one-byte form is only reached through the other
        // overload.
        if (KeyID.length != 12) {
            throw new RuntimeException("Invalid length");
        }
        VerifyCertificate(verify_algo, hash_algo, KeyID, certificate);
    }

    protected void VerifyCertificate(Algorithm verify_algo, Algorithm hash_algo, byte[] KeyID, byte[] certificate)
            throws AkisException, CardException, UnsupportedVersionException {
        byte p1;
        byte p2;
        byte[] apdu1;
        byte[] tempApdu;
        apdu1 = new byte[6];

        apdu1[0] = (byte) 0x80;
        apdu1[1] = (byte) 0x01;
        apdu1[3] = (byte) 0x83;
        apdu1[4] = (byte) 0x01;
        byte p2Extra = (byte) 0;
        // Algorithm byte: 0x05 for S_1 or 0x06 for S_2, ORed with 0x08 for SHA_1 or 0x10 for
        // SHA_256. Example: S_2 with SHA_256 gives 0x16.
        if (verify_algo == Algorithm.ISO_9796_2_S_1) {
            p2Extra = (byte) 0x05;
        } else if (verify_algo == Algorithm.ISO_9796_2_S_2) {
            p2Extra = (byte) 0x06;
        } else {
            throw new RuntimeException("Invalid parameter");
        }

        if (hash_algo == Algorithm.SHA_1) {
            p2Extra |= (byte) 0x08;
        } else if (hash_algo == Algorithm.SHA_256) {
            p2Extra |= (byte) 0x10;
        } else {
            throw new RuntimeException("Invalid parameter");
        }

        p2 = p2Extra;
        p1 = (byte) 0x81;
        apdu1[2] = p2;
        // A one-byte KeyID yields 80 01 alg 83 01 id (6 bytes); any other length yields 80 01 alg
        // 83 0C followed by 12 ID bytes (17 bytes). MSE SET P1 0x81, P2 0xB6 then precedes PSO
        // with pso_param.cer, whose response data is not returned.
        if (KeyID.length == 1) {
            apdu1[5] = KeyID[0];
            tempApdu = new byte[6];

            System.arraycopy(apdu1, 0, tempApdu, 0, tempApdu.length);
        } else {
            apdu1[4] = (byte) 0x0C;
            tempApdu = new byte[17];

            System.arraycopy(apdu1, 0, tempApdu, 0, 5);
            System.arraycopy(KeyID, 0, tempApdu, 5, 12);
        }

        this.mseSet(p1, (byte) 0xB6, tempApdu);
        pso(this.pso_param.cer, certificate);
    }

    @Override
    public long[] getMechanisms() {
        // No mechanisms are reported for this command set.
        long[] mecs = {};
        return mecs;
    }

    @Override
    public void activateSecureMsgingDeviceAuth(byte[] macKey, byte[] cardSSC, byte[] macKey2, byte[] hostSSC)
            throws CardException, UnsupportedVersionException {
        // Keys and counter are derived first; the inherited isSecureMessagingActive flag is raised
        // only after that returns.
        this.generateSecureMessagingKey(macKey, cardSSC, macKey2, hostSSC);
        this.isSecureMessagingActive = true;
    }

    /**
     * Secure Messaging Commands
     */

    @Override
    public void deactivateSecureMsging() throws CardException, UnsupportedVersionException {
        // Clears the flag, then zero-fills keys and counter in place; the first loop indexes both
        // keys by K_SM_ENC's length, which matches when both are 32-byte digests.
        this.isSecureMessagingActive = false;
        for (int i = 0; i < K_SM_ENC.length; i++) {
            K_SM_ENC[i] = (byte) 0;
            K_SM_MAC[i] = (byte) 0;
        }
        for (int i = 0; i < SSC.length; i++) {
            SSC[i] = (byte) 0;
        }
    }

    /**
     * Secure Messaging Utility
     */

    @Override
    protected void generateSecureMessagingKey() throws AkisException, CardException, UnsupportedVersionException {
        throw new UnsupportedVersionException();
    }

    protected void generateSecureMessagingKey(byte[] macKey, byte[] cardSSC, byte[] macKey2, byte[] hostSSC) throws AkisException, CardException, UnsupportedVersionException {
        // K is macKey XOR macKey2 over 32 bytes, so both must hold at least 32. K_SM_ENC =
        // SHA-256(K followed by 00 00 00 01) and K_SM_MAC = SHA-256(K followed by 00 00 00 02).
        byte[] K = new byte[32];

        for (int i = 0; i < K.length; i++) {
            K[i] = (byte) (macKey2[i] ^ macKey[i]);
        }
        int cLen = 4;
        byte[] C = new byte[cLen];
        C[cLen - 1] = 0x01;

        byte[] DataForHash = new byte[32 + cLen];
        System.arraycopy(K, 0, DataForHash, 0, K.length);
        System.arraycopy(C, 0, DataForHash, K.length, C.length);
        K_SM_ENC = Crypto.computeHashValue(DataForHash, "SHA-256");

        // DataForHash is reused: K is written again and only the last counter byte changes.
        C[cLen - 1] = 0x02;
        System.arraycopy(K, 0, DataForHash, 0, K.length);
        System.arraycopy(C, 0, DataForHash, K.length, C.length);
        K_SM_MAC = Crypto.computeHashValue(DataForHash, "SHA-256");

        // SSC is the first 8 bytes of cardSSC followed by the first 8 of hostSSC. New arrays
        // replace the fields, so deactivateSecureMsging clears these, not the ones from before.
        SSC = new byte[16];
        System.arraycopy(cardSSC, 0, SSC, 0, 8);
        System.arraycopy(hostSSC, 0, SSC, 8, 8);

    }

    /**
     * Secure Messaging Utility
     */
    @Override
    protected void generateSecureMessagingKey(String challengeINCard, String challengeINHost, String K_ICC)
            throws AkisException, CardException, UnsupportedVersionException {
        throw new UnsupportedVersionException();
    }

    @Override
    protected byte[] exchangeChallenge(byte[] challenge) throws AkisException, CardException {
        // Proprietary exchange with P2 0.
        return exchangeChallengeWithP2(challenge, (byte) 0x00);
    }

    private byte[] exchangeChallengeWithP2(byte[] challenge, byte P2) throws AkisException, CardException {
        byte[] aData;
        // CLA 0x80, INS 0x86, P2 as given and no Le. Challenges over 0xF8 (248) bytes are chained:
        // e.g. 300 bytes go as 248 with CLA 0x90, then 52 with CLA 0x80. Returns the last
        // response's data.
        byte[] apdu = new byte[4];
        apdu[0] = (byte) 0x80;
        apdu[1] = (byte) 0x86;
        apdu[3] = P2;

        ResponseAPDU response;
        int offset;
        int dataLength;
        int sdoLength = challenge.length;
        if (sdoLength > 0xF8) {
            offset = challenge.length;
            dataLength = 0;
            do {
                int length;
                if (offset > 0xF8) {
                    length = 0xF8;
                } else {
                    length = offset;
                }

                aData = new byte[5 + length];
                System.arraycopy(apdu, 0, aData, 0, 4);
                aData[4] = (byte) length;
                System.arraycopy(challenge, dataLength, aData, 5, length);

                if (offset > 0xF8) {
                    aData[0] = (byte) (aData[0] | 0x10);
                }
                response = sendCommand(aData);

                offset -= 0xF8;
                dataLength += length;
            } while (offset > 0);
        } else {
            aData = new byte[challenge.length + 5];
            aData[4] = (byte) challenge.length;
            System.arraycopy(apdu, 0, aData, 0, 4);
            System.arraycopy(challenge, 0, aData, 5, challenge.length);

            response = sendCommand(aData);
        }
        return response.getData();
    }

    @Override
    protected byte[] createEncryptedCommand(byte[] apdu) throws AkisException {
        // Wraps a plain APDU: header with CLA | 0x0C, an encrypted 0x87 block when the APDU has
        // data, a 0x97 block when it expects a response, and a 0x8E MAC block over the padded
        // header and those blocks, ending with Le 0.
        int headerLength = 4;

        int LCLength = 0;
        int principalDataLength = apdu.length;
        byte[] dataBlock87 = null;
        if (principalDataLength > 5) {
            int commandDataLength = (apdu[4] & 0xFF);
            // Padding always adds 1 to 16 bytes, so a multiple of 16 grows by a full block.
            // Example: Lc 20 gives 32, Lc 32 gives 48.
            int dataLengthWithPadding = commandDataLength + (16 - (commandDataLength % 16));
            // tag, BER length and padding indicator around the padded data
            if (dataLengthWithPadding + 1 >= 256) {
                // Predicts the size of the block built by createDataBlock87. Example: 32 padded
                // bytes plus the indicator make 33, under 128, so LCLength is 35; 160 padded bytes
                // make 161, so the 0x81 length form gives 164.
                LCLength = dataLengthWithPadding + 5;
            } else if (dataLengthWithPadding + 1 >= 128) {
                LCLength = dataLengthWithPadding + 4;
            } else {
                LCLength = dataLengthWithPadding + 3;
            }
        } else {
            LCLength = 0;
        }

        int LeLength = 0;
        byte[] dataBlock97 = null;

        // An Le block is added for a header-only APDU (exactly 5 bytes) or one whose length is Lc
        // + 6, that is data plus a trailing Le; a command with data but no Le gets none.
        if ((principalDataLength >= 5) && ((principalDataLength == 5) || (principalDataLength == (apdu[4] & 0xFF) + 6))) {
            LeLength = 3;
        } else {
            LeLength = 0;
        }

        // Room for header, Lc, the 0x87 and 0x97 blocks, an 18-byte 0x8E block (tag, length and
        // 16-byte MAC) and the final Le.
        byte[] command = new byte[headerLength + 1 + LCLength + LeLength + 18 + 1];

        // create CLA CMD P1 P2
        command[0] = (byte) (apdu[0] | (byte) 0x0C);
        System.arraycopy(apdu, 1, command, 1, 3);
        command[4] = 0;
        int newTotalCount = headerLength + 1;
        // The counter is advanced before encryption and MAC, so both use the new value.
        incrementSSC();
        if (LCLength > 0) {
            dataBlock87 = createDataBlock87(apdu);
            System.arraycopy(dataBlock87, 0, command, 5, LCLength);
            newTotalCount = newTotalCount + LCLength;
        }

        if (LeLength > 0) {
            dataBlock97 = createDataBlock97(apdu);
            System.arraycopy(dataBlock97, 0, command, newTotalCount, LeLength);
            newTotalCount = newTotalCount + LeLength;
        }

        // Only the four header bytes, padded to 16, enter the MAC input; the Lc byte does not.
        byte[] paddedCLA = new byte[4];
        System.arraycopy(command, 0, paddedCLA, 0, 4);

        paddedCLA = Crypto.padData(paddedCLA, 16);
        byte[] dataBlock8E = createDataBlock8E(paddedCLA, dataBlock87, dataBlock97);

        System.arraycopy(dataBlock8E, 0, command, newTotalCount, 18);
        // Lc is set last, as the sum of the three block lengths.
        command[4] = (byte) (LCLength + LeLength + 18);
        command[command.length - 1] = (byte) 0;
        return command;
    }

    protected byte[] createDataBlock87(byte[] data) throws AkisException {
        // Command Data Field Length
        int LC = (data[4] & 0xFF);
        // Command Data Field
        byte[] commadnData = new byte[LC];
        System.arraycopy(data, 5, commadnData, 0, LC);

        commadnData = Crypto.padData(commadnData, 16);
        byte encryptor[] = Crypto.aes(K_SM_ENC, SSC, true);

        byte[] encryptedData = Crypto.aesCBC(K_SM_ENC, encryptor, commadnData, true);

        int encryptedLength = encryptedData.length;
        int dataOffset = 4;
        if (encryptedLength >= 256) {
            dataOffset = 5;
        } else if (encryptedLength < 128) {
            dataOffset = 3;
        }
        byte[] dataBlock87 = new byte[encryptedData.length + dataOffset];
        System.arraycopy(encryptedData, 0, dataBlock87, dataOffset, encryptedData.length);

        dataBlock87[0] = (byte) 0x87;
        byte[] tlvL = Conversions.GetBerLen(encryptedLength + 1);
        System.arraycopy(tlvL, 0, dataBlock87, 1, tlvL.length);
        dataBlock87[tlvL.length + 1] = (byte) 0x01;
        return dataBlock87;
    }

    protected byte[] createDataBlock97(byte[] apdu) throws AkisException {
        // Le is taken from the last byte of the plain APDU; for a header-only APDU that is byte 4.
        byte[] dataBlock97 = new byte[3];
        dataBlock97[0] = (byte) 0x97;
        dataBlock97[1] = (byte) 0x01;
        dataBlock97[2] = apdu[apdu.length - 1];
        return dataBlock97;
    }

    protected byte[] createDataBlock8E(byte[] paddedCLA, byte[] dataBlock87, byte[] dataBlock97) throws AkisException {
        // MAC input is SSC (16 bytes) followed by the padded header and whichever of the 0x87 and
        // 0x97 blocks exist; the retail AES MAC under K_SM_MAC becomes 8E, length, MAC.
        // createEncryptedCommand copies 18 bytes, so the MAC is expected to be 16 bytes.
        int totaLength = 0;
        totaLength = totaLength + paddedCLA.length;

        int newEndIndexForData = totaLength;
        if (dataBlock87 != null)
            totaLength = totaLength + dataBlock87.length;
        if (dataBlock97 != null)
            totaLength = totaLength + dataBlock97.length;

        byte[] dataArray = new byte[totaLength];
        System.arraycopy(paddedCLA, 0, dataArray, 0, paddedCLA.length);
        newEndIndexForData = newEndIndexForData + 0;

        if (dataBlock87 != null) {
            System.arraycopy(dataBlock87, 0, dataArray, newEndIndexForData, dataBlock87.length);
            newEndIndexForData = newEndIndexForData + dataBlock87.length;
        }

        if (dataBlock97 != null) {
            System.arraycopy(dataBlock97, 0, dataArray, newEndIndexForData, dataBlock97.length);
            newEndIndexForData = newEndIndexForData + dataBlock97.length;
        }

        byte[] paddedDataArray = new byte[SSC.length + dataArray.length];
        System.arraycopy(SSC, 0, paddedDataArray, 0, SSC.length);
        System.arraycopy(dataArray, 0, paddedDataArray, SSC.length, dataArray.length);

        byte[] mac = Crypto.retailMacAes(paddedDataArray, K_SM_MAC);

        byte[] dataBlock8E = new byte[mac.length + 2];
        dataBlock8E[0] = (byte) 0x8E;
        dataBlock8E[1] = (byte) mac.length;
        System.arraycopy(mac, 0, dataBlock8E, 2, mac.length);
        return dataBlock8E;
    }

    @Override
    protected byte[] createDecryptedCommand(byte[] result) throws AkisException {
        // Unwraps a secured response laid out as an optional 0x87 block, then 99 02 SW1 SW2, then
        // 8E with the MAC. It returns the decrypted payload followed by the two status bytes, or
        // only the status bytes.
        byte[] data = result;
        byte[] swData = new byte[2];
        byte[] ts = new byte[16];

        byte[] originalCommand = null;

        // Advances the counter again, so the response is checked one step after the command it
        // answers.
        incrementSSC();

        int posSW1SW2;
        int posTS;
        if (data.length > 16 && ((data[0] & 0xFF) == 0x87)) {
            int dataLength = 0;
            int headerLengthForTLEncoded = 0;
            // Computes the full 0x87 TLV size from its BER length. Example: 87 11 01 and 16 bytes
            // give dataLength 19 and header 3, so 16 bytes are decrypted; the 0x99 tag then sits
            // at 19, SW at 21-22, 0x8E at 23 and the MAC from 25.
            if (data[1] == (byte) 0x82) {
                dataLength = ((data[2] & 0xFF) << 8 | (data[3] & 0xFF)) + 4;
                headerLengthForTLEncoded = 5;
            } else if (data[1] == (byte) 0x81) {
                dataLength = (data[2] & 0xFF) + 3;
                headerLengthForTLEncoded = 4;
            } else {
                dataLength = (data[1] & 0xFF) + 2;
                headerLengthForTLEncoded = 3;
            }

            posSW1SW2 = dataLength + 2;
            posTS = dataLength + 6;

            byte[] encryptedData = new byte[dataLength - headerLengthForTLEncoded];
            System.arraycopy(data, headerLengthForTLEncoded, encryptedData, 0, encryptedData.length);

            // Same IV scheme as createDataBlock87: the current SSC encrypted under K_SM_ENC.
            byte encryptor[] = Crypto.aes(K_SM_ENC, SSC, true);

            byte[] data87 = Crypto.aesCBC(K_SM_ENC, encryptor, encryptedData, false);
            data87 = Crypto.unPadData(data87);
            originalCommand = data87;
        } else {
            // no data
            posSW1SW2 = 2;
            // Without data the response starts directly with 99 02 SW1 SW2 8E, so SW is at 2 and
            // the MAC at 6.
            posTS = 6;
        }

        // The tag checks come before the MAC check; a wrong layout throws a RuntimeException
        // instead of returning a status.
        if (data[posSW1SW2 - 2] != (byte) 0x99) {
            throw new RuntimeException("Status Word is not found.");
        }
        System.arraycopy(data, posSW1SW2, swData, 0, 2);

        if (data[posTS - 2] != (byte) 0x8E) {
            throw new RuntimeException("Checksum datablock is not found.");
        }

        System.arraycopy(data, posTS, ts, 0, ts.length);

        // MAC input is SSC plus everything except the last 20 bytes, which leaves out the 18-byte
        // 0x8E block and the two bytes after it.
        byte[] ts2 = new byte[data.length + 16 - 20];
        System.arraycopy(SSC, 0, ts2, 0, 16);
        System.arraycopy(data, 0, ts2, 16, data.length - 20);
        byte[] mac = Crypto.retailMacAes(ts2, K_SM_MAC);
        // All 16 MAC bytes must match; the first difference throws.
        for (int i = 0; i < 16; i++) {
            if (mac[i] != ts[i]) {
                throw new RuntimeException("Checksum is not valid.");
            }
        }

        byte[] orginalResult;
        if (originalCommand != null) {
            orginalResult = new byte[originalCommand.length + 2];
            System.arraycopy(originalCommand, 0, orginalResult, 0, originalCommand.length);
            System.arraycopy(swData, 0, orginalResult, originalCommand.length, 2);
        } else {
            orginalResult = new byte[2];
            System.arraycopy(swData, 0, orginalResult, 0, 2);
        }

        return orginalResult;
    }


    protected void incrementSSC() {
        // Adds 1 to the 16-byte counter as a big-endian number, carrying into the next byte only
        // when a byte wraps to 0x00. Example: ... 00 FF becomes ... 01 00. An all-0xFF counter
        // wraps to all zeros.
        int sscLen = SSC.length;
        for (int i=0; i<sscLen; i++) {
            SSC[sscLen-1-i]++;
            if (SSC[sscLen-1-i]!=(byte)0x00) {
                break;
            }
        }
    }

    @Override
    protected void decideSecureMessageKeyGeneratingKey() throws AkisException, CardException {
    }
}
