/*
 * Builds raw command byte arrays for a smart card and sends them through an ICommandTransmitter.
 * Card-generation subclasses fill in the abstract operations and override the many methods that
 * here only throw UnsupportedVersionException. Most commands go through sendCommand, which
 * optionally logs, wraps the bytes with createEncryptedCommand and createDecryptedCommand while
 * isSecureMessagingActive is set, chains 0x61XX replies through getResponse, and turns any final
 * status other than success into an AkisException. The version and manufacturer are fixed at
 * construction. The secure messaging flag is set only after the subclass key steps run, and
 * activateCommandLogging prepares the static logger before it switches isLoggingActive on. Helpers
 * such as getFID, changePhaseToAdmin and getNextCertFID select a file or verify first, and only
 * then send their own command.
 */
package tr.gov.norverix.bilgem.uekae.akis.akisCIF.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.smartcardio.CardException;
import javax.smartcardio.CommandAPDU;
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
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.FileLevel;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.FileTypes;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.GetDataModes;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.LifeCycle;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.Manufacturer;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.P1P2;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.PIN;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.PSOParameters;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.PutDataParameters;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.RSAKey;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.RSAKeyFields;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.SymmetricKey;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.Version;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.functions.Conversions;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.functions.ICommandTransmitter;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.functions.LogFormatter;

/**
 * Shared command layer: concrete methods build fixed-layout commands and rely on the abstract
 * select, verify, getData and encryption hooks that each subclass supplies for its card version.
 */
public abstract class AbstractAkisCommands
{

    /**
     * Static, so every instance logs to the same logger; it stays null until
     * activateCommandLogging runs, which is why each logging call is guarded by isLoggingActive.
     */
    public static Logger logger;
    protected FCI lastFCI = new FCI();

    public ICommandTransmitter mCardChannel;
    protected Version version;
    protected Manufacturer manufacturer;
    /**
     * Index into the getData(memory) reply that getLifeCycle reads the phase from; it stays 0
     * unless a subclass sets it, and getLifeCycle rejects replies shorter than 7 bytes whatever
     * its value.
     */
    protected int phaseBytePosition;
    public FileAccessRules fileAccessRules;
    public FileTypes fileTypes;
    /**
     * False after construction and set true only at the end of activateSecureMsging or
     * activateSecureMsgingMethod2; while true, sendCommand and sendCommandWithControl pass every
     * command through createEncryptedCommand before sending.
     */
    public boolean isSecureMessagingActive;
    public PSOParameters pso_param = new PSOParameters();
    public PutDataParameters putDataParam = new PutDataParameters();
    /**
     * Turned on by activateCommandLogging once the logger exists; while false the static logger is
     * never touched, so the null logger is not dereferenced.
     */
    public boolean isLoggingActive = false;

    protected int[] rsa_enc = new int[]{1, 2, 840, 113549, 1, 1, 1};

    protected byte[] secureMessagingKey_ABA = new byte[24];

    /**
     * A two-byte reply with status 9000 and no data, shared by every instance because it is
     * static.
     */
    public static ResponseAPDU successResponse = new ResponseAPDU(new byte[]{(byte) 0x90, 0x00});

    protected final byte SECURE_MSG_LE = (byte) 0x96;
    protected final byte SECURE_MSG_TAG = (byte) 0x86;
    protected final byte SECURE_MSG_SW = (byte) 0x99;

    /**
     * Byte positions inside a command array: class, instruction, the two parameters, the length
     * byte, and the first data byte at index 5; the builders below write through these names
     * rather than raw indexes.
     */
    protected final int CLASS = 0;
    protected final int INS = 1;
    protected final int P1 = 2;
    protected final int P2 = 3;
    protected final int LC = 4;
    protected final int DATAPOS = 5;

    protected final int MAX_IO_DATALEN = 196;
    protected final int MAX_IO_SM_DATALEN = 196;
    protected final int MAX_IO_READ_DATALEN = 208;

    /**
     * Derives the manufacturer from the version once, so getManufacturer never recomputes it;
     * secure messaging starts off, and logging stays off until activateCommandLogging.
     */
    public AbstractAkisCommands(ICommandTransmitter cardChannel, Version version)
    {
        this.mCardChannel = cardChannel;
        this.version = version;
        this.manufacturer = Manufacturer.getManufacturer(version);
        this.isSecureMessagingActive = false;
    }

    /**
     * Like every method here whose body only throws UnsupportedVersionException, this is the
     * default for card versions without the operation; a subclass that supports it overrides it.
     */
    public void createFile(FCI fci) throws AkisException, CardException, UnsupportedVersionException
    {
        throw new UnsupportedVersionException();
    }

    /**
     * Sends class 0x80, instruction 0x15, P1 set to the file type code, P2 set to the access rule
     * code, and a fixed length byte of 2 followed by the FID, so fid is expected to be two bytes;
     * for fid {0x2F,0x10} the 7-byte command is 80 15 tt aa 02 2F 10.
     */
    public void createBinaryEFbyFID(byte[] fid, FileTypes.FileType fileType, FileAccessRules.FileAccessRule accessCondition)
            throws AkisException, CardException, UnsupportedVersionException
    {
        byte[] commandHeader = new byte[5];
        commandHeader[CLASS] = (byte) 0x80;
        commandHeader[INS] = 0x15;
        commandHeader[P1] = fileType.value;
        commandHeader[P2] = accessCondition.value;
        commandHeader[LC] = 0x02;

        // The header and FID are joined into one array because sendCommand takes a single complete
        // command.
        byte[] command = new byte[commandHeader.length + fid.length];
        System.arraycopy(commandHeader, 0, command, 0, commandHeader.length);
        System.arraycopy(fid, 0, command, commandHeader.length, fid.length);

        // No result is read; a failing status reaches the caller as the AkisException thrown by
        // sendCommand.
        this.sendCommand(command);
    }

    public byte[] readBinaryFile(int size) throws AkisException, CardException, UnsupportedVersionException
    {
        throw new UnsupportedVersionException();
    }

    public byte[] readBinaryFile(int offset, int size) throws AkisException, CardException, UnsupportedVersionException
    {
        throw new UnsupportedVersionException();
    }

    public byte[] readBinaryFile(int offset, int size, byte sfi)
            throws AkisException, CardException, UnsupportedVersionException
    {
        throw new UnsupportedVersionException();
    }

    public byte[] readBinaryFile(int offset, int size, byte[] fid)
            throws AkisException, CardException, UnsupportedVersionException
    {
        throw new UnsupportedVersionException();
    }

    public void updateBinaryFile(byte[] data, int size) throws AkisException, CardException, UnsupportedVersionException
    {
        throw new UnsupportedVersionException();

    }

    public void updateBinaryFile(byte[] data, int size, byte sfi)
            throws AkisException, CardException, UnsupportedVersionException
    {
        throw new UnsupportedVersionException();
    }

    public void updateBinaryFile(byte[] data, int size, byte[] fid)
            throws AkisException, CardException, UnsupportedVersionException
    {
        throw new UnsupportedVersionException();
    }

    public byte[] readRecordFile(byte recordNo) throws AkisException, CardException, UnsupportedVersionException
    {
        throw new UnsupportedVersionException();
    }

    public byte[] readRecordFile(byte recordNo, byte sfi) throws AkisException, CardException, UnsupportedVersionException
    {
        throw new UnsupportedVersionException();
    }

    public void updateRecordFile(byte recordNo, byte[] data) throws AkisException, CardException, UnsupportedVersionException
    {
        throw new UnsupportedVersionException();
    }

    public void updateRecordFile(byte recordNo, byte[] data, byte sfi) throws AkisException, CardException, UnsupportedVersionException
    {
        throw new UnsupportedVersionException();
    }

    public void appendRecordFile(byte[] data) throws AkisException, CardException, UnsupportedVersionException
    {
        throw new UnsupportedVersionException();
    }

    public void appendRecordFile(byte[] data, byte sfi) throws AkisException, CardException, UnsupportedVersionException
    {
        throw new UnsupportedVersionException();
    }

    public void eraseBinaryFile() throws AkisException, CardException, UnsupportedVersionException
    {
        throw new UnsupportedVersionException();
    }

    public void eraseBinaryFile(int size) throws AkisException, CardException, UnsupportedVersionException
    {
        throw new UnsupportedVersionException();

    }

    public void eraseBinaryFile(int offset, int size) throws AkisException, CardException, UnsupportedVersionException
    {
        throw new UnsupportedVersionException();
    }

    public void eraseBinaryFile(int offset, int size, byte sfi) throws AkisException, CardException, UnsupportedVersionException
    {
        throw new UnsupportedVersionException();
    }

    public void eraseBinaryFile(int offset, int size, byte[] fid)
            throws AkisException, CardException, UnsupportedVersionException
    {
        throw new UnsupportedVersionException();
    }

    /**
     * Reads the card directory with instruction 0x18 and splits the collected bytes into 20-byte
     * DF_EF entries. sendCommand neither chains nor rejects a 0x61XX reply for this instruction,
     * so this method runs its own continuation by resending with a new P1.
     */
    public List<DF_EF> dir() throws AkisException, CardException, UnsupportedVersionException
    {
        // Both buffers hold 2000 bytes, room for 100 entries of 20 bytes; on a plain success
        // dirList is replaced outright by the reply data.
        byte[] dirList = new byte[2000];
        byte[] tempBuf = new byte[2000];
        List<DF_EF> entries = new ArrayList<DF_EF>();

        byte[] command = new byte[5];
        command[CLASS] = (byte) 0x80;
        command[INS] = 0x18;
        command[P1] = 0x00;
        // Only V10_UEKAE gets 0xFF in the fifth byte; for other versions that byte stays 0, and P2
        // is left at 0 in every case.
        if (version == Version.V10_UEKAE)
        {
            command[LC] = (byte) 0xFF;
        }


        ResponseAPDU response = null;
        try
        {
            response = this.sendCommand(command);
            // Only a 9000 status takes the data directly here; a 0x61XX reply comes back from
            // sendCommand unchanged and is handled by the continuation below.
            if (response.getSW() == CardErrorCodes.BASARILI)
            {
                dirList = response.getData();
            }
        } catch (AkisException ex)
        {
            throw ex;
        }
        // An empty first reply is rejected before any continuation is tried, since no entries
        // could be built from it.
        if (response.getData() == null || response.getData().length == 0)
        {
            throw new RuntimeException("Get Directory command returns NULL.");
        }

        if (response != null && (response.getSW1() == 0x61))
        {
            System.arraycopy(response.getData(), 0, tempBuf, 0, response.getData().length);
            // SW2 is read as the number of entries already delivered. Example: a first reply of 60
            // bytes with status 6103 sets the total to 60, P1 to 3 and the next write offset to
            // 3*20=60; if that reply brings 40 bytes with 9000, the total is 100 and the loop
            // stops.
            int totalDataSize = response.getSW2() * 20;
            while (response != null && response.getSW1() == 0x61)
            {
                command[P1] = (byte) response.getSW2();
                response = this.sendCommand(command);
                // Each continuation reply is placed at P1*20 in tempBuf, so its position follows
                // the entry count the card reported, not the bytes counted so far.
                System.arraycopy(response.getData(), 0, tempBuf, command[P1] * 20, response.getData().length);
                totalDataSize += response.getData().length;
            }
            // tempBuf is trimmed to the counted size, so the parser below sees only filled bytes
            // and no trailing zeros.
            dirList = new byte[totalDataSize];
            System.arraycopy(tempBuf, 0, dirList, 0, totalDataSize);
        } else if (response != null && response.getSW() == 0x6D00)
        {
            int position = 0;
            int dataOffset = 0;
            // In this path P1 moves in steps of 12 (0, 12, 24, ...) on each round, and replies are
            // appended back to back into dirList until the status is no longer 0x6D00.
            while (response.getSW() == 0x6D00)
            {
                command[P1] = (byte) (position * 12);
                response = this.sendCommand(command);
                int dataSize = response.getData().length;
                System.arraycopy(response.getData(), 0, dirList, dataOffset, dataSize);
                dataOffset += dataSize;
                position++;
            }
        }

        // each entry is 20 bytes: type, 2-byte FID, 16-byte name, access condition
        int recordCount = dirList.length / 20;
        // Integer division drops any trailing bytes that do not fill a whole entry; for example 45
        // bytes give 2 entries, and an empty list gives none.
        for (int i = 0; i < recordCount; i++)
        {
            DF_EF dir = new DF_EF();
            int offset = i * 20;
            dir.type = dirList[offset + 0];
            dir.FID[0] = dirList[offset + 1];
            dir.FID[1] = dirList[offset + 2];
            System.arraycopy(dirList, offset + 3, dir.name, 0, 16);
            // The last byte of each entry, at offset 19, is stored as erisimKosulu.
            dir.erisimKosulu = dirList[offset + 19];
            entries.add(dir);
        }
        return entries;
    }

    /**
     * Header-only command: class 0x80, instruction 0x17, with P1 and P2 left at 0.
     */
    public void closeEF() throws CardException, UnsupportedVersionException
    {
        byte[] command = new byte[4];
        command[CLASS] = (byte) 0x80;
        command[INS] = 0x17;


        this.sendCommand(command);
    }

    public void writePublicKey(RSAKey rsaPublicKey) throws AkisException, CardException, UnsupportedVersionException
    {
        throw new UnsupportedVersionException();
    }

    public void writePrivateKey(RSAKey rsaPrivateKey) throws AkisException, CardException, UnsupportedVersionException
    {
        throw new UnsupportedVersionException();
    }

    public void writeSymmetricKey(SymmetricKey aesKey) throws AkisException, CardException, UnsupportedVersionException
    {
        throw new UnsupportedVersionException();
    }

    public void writePIN(PIN aesKey) throws AkisException, CardException, UnsupportedVersionException
    {
        throw new UnsupportedVersionException();
    }

    public RSAKey readPublicKey(byte keyID) throws AkisException, CardException, UnsupportedVersionException
    {
        throw new UnsupportedVersionException();
    }

    public RSAKey readPrivateKey(byte keyID) throws AkisException, CardException, UnsupportedVersionException
    {
        throw new UnsupportedVersionException();
    }

    public SymmetricKey readSymmetricKey(byte keyID) throws AkisException, CardException, UnsupportedVersionException
    {
        throw new UnsupportedVersionException();
    }

    public PIN readPIN(byte keyID) throws AkisException, CardException, UnsupportedVersionException
    {
        throw new UnsupportedVersionException();
    }

    public void deactivateObject(int objectType, byte keyid) throws AkisException, CardException, UnsupportedVersionException
    {
        throw new UnsupportedVersionException();
    }

    public boolean queryObject(int objectType, byte keyid) throws AkisException, CardException, UnsupportedVersionException
    {
        throw new UnsupportedVersionException();
    }

    public void deleteKey(int objectType, byte keyId) throws AkisException, CardException, UnsupportedVersionException
    {
        throw new UnsupportedVersionException();
    }

    public abstract int getMaxKeyID() throws AkisException, CardException, UnsupportedVersionException;

    public abstract int getEmptyMemory() throws AkisException, CardException;

    public abstract AkisKey[] getKeyInfos() throws AkisException, CardException, UnsupportedVersionException;

    public RSAKey genKeyPair(int keyId, byte[] parameters, ARR arr, byte fileId)
            throws AkisException, CardException, UnsupportedVersionException
    {
        throw new UnsupportedVersionException();
    }

    public abstract void activate(byte[] aid) throws CardException, UnsupportedVersionException;

    public void activate(byte[] aid, ActivationType activationType) throws CardException, UnsupportedVersionException
    {
        throw new UnsupportedVersionException();
    }

    /**
     * Tries the card test command first; only an AkisException, meaning a failing status, moves on
     * to the subclass getSerialGetDataForActivation, while a CardException from the channel
     * propagates without any fallback.
     */
    public byte[] getSerial() throws AkisException, CardException
    {
        byte[] response;

        try
        {
            response = this.getSerialByKartTest();
        } catch (AkisException ex)
        {
            response = this.getSerialGetDataForActivation();
        }

        return response;
    }

    /**
     * Same order as getSerial, but the fallback here is getSerialGetData, not
     * getSerialGetDataForActivation.
     */
    public byte[] getSerialForActivation() throws AkisException, CardException
    {
        byte[] response;

        try
        {
            response = this.getSerialByKartTest();
        } catch (AkisException ex)
        {
            response = this.getSerialGetData();
        }

        return response;
    }

    /**
     * Sends 80 1B 00 11 00 and returns the reply data; a failing status surfaces as the
     * AkisException that getSerial and getSerialForActivation catch to switch to their fallback.
     */
    protected byte[] getSerialByKartTest() throws AkisException, CardException
    {
        byte[] command = new byte[5];
        command[CLASS] = (byte) 0x80;
        command[INS] = 0x1B;
        command[P1] = 0x00;
        command[P2] = 0x11;
        command[LC] = (byte) 0x00;

        ResponseAPDU response = this.sendCommand(command);

        return response.getData();
    }

    /**
     * Fallback that getSerialForActivation uses when the card test command reports a failing
     * status.
     */
    protected abstract byte[] getSerialGetData() throws AkisException, CardException;

    /**
     * Fallback that getSerial uses when the card test command reports a failing status.
     */
    protected abstract byte[] getSerialGetDataForActivation() throws AkisException, CardException;

    /**
     * Reads the memory block through the subclass getData and maps one byte of it to a LifeCycle
     * value. A status of 0x6E00 with a known version is taken to mean the card is in ACTIVATION;
     * any other card error is rethrown.
     */
    public LifeCycle getLifeCycle() throws AkisException, CardException
    {
        byte[] response = null;
        try
        {
            response = this.getData(GetDataModes.memory);

            // Replies shorter than 7 bytes are refused outright, before phaseBytePosition is used
            // to index them.
            if (response.length < 7)
            {
                throw new RuntimeException("Phase can not be recognized. Returned data is not in expected length.");
            }
        } catch (AkisException ex)
        {
            if (ex.getErrorCode() == 0x6E00 && this.version != null)
            {
                return LifeCycle.ACTIVATION;
            }
            throw ex;
        }

        // LifeCycle.getLifeCycle returns null for a byte it does not know, and that case becomes a
        // RuntimeException below rather than a null result.
        LifeCycle phase = LifeCycle.getLifeCycle(response[phaseBytePosition]);
        if (phase == null)
        {
            throw new RuntimeException("Phase can not be recognized.");
        }

        return phase;
    }

    public Version getVersion()
    {
        return this.version;
    }

    public Manufacturer getManufacturer()
    {
        return this.manufacturer;
    }

    /**
     * Selects a file by name from the root and pulls its two-byte FID out of the returned FCI. The
     * command is 00 A4 04 00, the name length, the name, and a trailing 0xFF; class 0 comes from
     * the zero-initialised header. For a 7-byte name the command is 13 bytes: 00 A4 04 00 07 <7
     * bytes> FF.
     */
    public byte[] getFID(byte[] filePath) throws AkisException, CardException
    {
        int length = filePath.length;

        byte[] command = new byte[length + 6];

        byte[] commandHeader = new byte[4];
        commandHeader[INS] = (byte) 0xA4;
        commandHeader[P1] = (byte) 0x04;
        commandHeader[P2] = (byte) 0x00;

        System.arraycopy(commandHeader, 0, command, 0, commandHeader.length);

        command[LC] = (byte) length;

        System.arraycopy(filePath, 0, command, LC + 1, length);

        command[LC + 1 + length] = (byte) 0xFF;

        byte[] fci = null;

        // The root is selected first so that the name lookup starts from the master file whatever
        // was selected before.
        this.selectMF();

        ResponseAPDU resp = this.sendCommand(command);
        fci = resp.getData();

        if (fci == null)
        {
            throw new RuntimeException("FID cannot be read. Select File Response data is NULL.");
        }

        byte[] fid = null;

        // Takes the first 0x83 byte in the FCI as the tag, skips its length byte, and reads the
        // next two bytes; for example ... 83 02 3F 00 ... gives {0x3F,0x00}.
        byte tag_established = (byte) 0x83;
        for (int i = 0; i < fci.length; i++)
        {
            if (fci[i] == tag_established)
            {

                fid = new byte[2];
                fid[0] = fci[i + 2];
                fid[1] = fci[i + 3];
                break;
            }
        }

        if (fid == null)
        {
            throw new RuntimeException("FID cannot be read parsed from returned FCI.");
        }

        return fid;
    }

    /**
     * Probes FIDs 2F10 through 2F2F under the current DF in order and returns the first one whose
     * select fails with DOSYA_YOK_HATASI. Example: if 2F10 and 2F11 select without error and 2F12
     * reports that error, {0x2F,0x12} is returned.
     */
    public byte[] getNextCertFID() throws CardException
    {
        byte[] nextFID = new byte[2];

        nextFID[0] = 0x2F;
        nextFID[1] = 0x0F;

        boolean finded = false;
        while (!finded)
        {
            nextFID[1]++;

            // Reaching 2F30 means every candidate exists, and AkisException 0x6403 is thrown; this
            // check runs before the select, so 2F30 itself is never probed.
            if (nextFID[1] >= 0x30)
            {
                throw new AkisException(0x6403L);
            }

            try
            {
                this.selectEFUnderDF(nextFID);
            } catch (AkisException ex)
            {
                // file not found: this FID is free
                if (ex.getErrorCode() == CardErrorCodes.DOSYA_YOK_HATASI)
                {
                    finded = true;
                }
            }
        }

        return nextFID;
    }

    /**
     * Sends a 21-byte command: 80 40 00, then P2 of 01 when eraseAll is set or 02 otherwise, then
     * length byte 0x10 and the first 16 bytes of adminPass. A shorter adminPass makes
     * System.arraycopy throw before anything is sent.
     */
    public void format(byte[] adminPass, boolean eraseAll) throws AkisException, CardException, UnsupportedVersionException
    {
        byte[] command = new byte[16 + 5];
        command[CLASS] = (byte) 0x80;
        command[INS] = 0x40;
        command[P1] = 0x00;
        if (eraseAll)
        {
            command[P2] = 0x01;
        } else
        {
            command[P2] = 0x02;
        }
        command[LC] = 0x10;

        System.arraycopy(adminPass, 0, command, LC + 1, 16);

        this.sendCommand(command);

    }

    public void format(byte[] adminPass) throws AkisException, CardException, UnsupportedVersionException
    {
        throw new UnsupportedVersionException();
    }

    public void format(byte[] adminPass, byte format) throws AkisException, CardException, UnsupportedVersionException
    {
        throw new UnsupportedVersionException();
    }

    /**
     * Order matters: the root is selected, the admin password is verified through the subclass
     * verify with the pin-pad flag set, and only then is 80 09 00 02 sent; if verify throws, the
     * phase command is never sent.
     */
    public void changePhaseToAdmin(byte[] adminPass) throws AkisException, CardException, UnsupportedVersionException
    {
        this.selectMF();

        this.verify(adminPass, true);

        byte[] command = new byte[4 + 0];
        command[CLASS] = (byte) 0x80;
        command[INS] = 0x09;
        command[P1] = 0x00;
        command[P2] = 0x02;

        this.sendCommand(command);

    }

    /**
     * Same instruction as changePhaseToAdmin but with P2 01, and no verify step beforehand.
     */
    public void changePhaseToOperation() throws AkisException, CardException, UnsupportedVersionException
    {
        this.selectMF();

        byte[] command = new byte[4 + 0];
        command[CLASS] = (byte) 0x80;
        command[INS] = 0x09;
        command[P1] = 0x00;
        command[P2] = 0x01;

        this.sendCommand(command);
    }

    public void terminateCardUsage() throws AkisException, CardException, UnsupportedVersionException
    {
        throw new UnsupportedVersionException();
    }

    /**
     * Header-only command 80 1A 01 00; its reply data is not used.
     */
    public void logout() throws CardException, UnsupportedVersionException
    {
        byte[] command = new byte[4 + 0];
        command[CLASS] = (byte) 0x80;
        command[INS] = 0x1A;
        command[P1] = 0x01;
        command[P2] = 0x00;
        this.sendCommand(command);
    }

    public void changeDFPIN(byte pinID, byte[] oldPIN, byte[] newPIN) throws AkisException, CardException, UnsupportedVersionException
    {
        throw new UnsupportedVersionException();
    }

    public void changeMFPIN(byte pinID, byte[] oldPIN, byte[] newPIN) throws AkisException, CardException, UnsupportedVersionException
    {
        throw new UnsupportedVersionException();
    }

    public void unlockDFPIN(byte pukID, byte[] puk, byte pinID, byte[] newPIN) throws AkisException, CardException, UnsupportedVersionException
    {
        throw new UnsupportedVersionException();
    }

    public void unlockMFPIN(byte pukID, byte[] puk, byte pinID, byte[] newPIN) throws AkisException, CardException, UnsupportedVersionException
    {
        throw new UnsupportedVersionException();
    }

    public byte[] internalAuthenticate(Algorithm algorithm, Algorithm hashId, byte keyID, byte[] data)
            throws AkisException, CardException, UnsupportedVersionException
    {
        throw new UnsupportedVersionException();
    }

    public byte[] internalAuthenticate(Algorithm algorithm, Algorithm hashId, byte[] certificate, byte keyID, byte[] data)
            throws AkisException, CardException, UnsupportedVersionException
    {
        throw new UnsupportedVersionException();
    }

    public void externalAuthenticate(Algorithm algorithm, Algorithm hashId, byte[] certificate, byte[] data)
            throws AkisException, CardException, UnsupportedVersionException
    {
        throw new UnsupportedVersionException();
    }

    public void externalAuthenticate(Algorithm algorithm, Algorithm hashId, byte[] certificate, byte keyID, byte[] data)
            throws AkisException, CardException, UnsupportedVersionException
    {
        throw new UnsupportedVersionException();
    }

    public byte[] externalAuthenticate(Algorithm algorithm, Algorithm hashId, byte keyID, byte[] data)
            throws AkisException, CardException, UnsupportedVersionException
    {
        throw new UnsupportedVersionException();
    }

    public void mseSet(byte alg, byte keyId, byte[] certHash) throws AkisException, CardException, UnsupportedVersionException
    {
        throw new UnsupportedVersionException();
    }

    public byte[] sign(Algorithm algorithm, Algorithm hashAlg, byte keyID, byte[] data)
            throws AkisException, CardException, UnsupportedVersionException
    {
        throw new UnsupportedVersionException();
    }

    public byte[] decrypt(Algorithm algorithm, Algorithm hashAlg, byte keyID, byte[] data)
            throws AkisException, CardException, UnsupportedVersionException
    {
        throw new UnsupportedVersionException();
    }

    public void verifyCertificate(Algorithm algorithm, Algorithm hashId, byte[] certificate)
            throws AkisException, CardException, UnsupportedVersionException
    {
        throw new UnsupportedVersionException();
    }

    public void verifyCertificate(Algorithm algorithm, Algorithm hashId, byte[] certificate, byte[] signedData)
            throws AkisException, CardException, UnsupportedVersionException
    {
        throw new UnsupportedVersionException();
    }

    /**
     * Key steps run in a fixed order: choose the key-generating key, then derive the session key.
     * The flag is set last, so commands those steps send through sendCommand go out unencrypted,
     * and a failure in either step leaves secure messaging off.
     */
    public void activateSecureMsging() throws CardException, UnsupportedVersionException
    {
        this.decideSecureMessageKeyGeneratingKey();
        this.generateSecureMessagingKey();
        this.isSecureMessagingActive = true;
    }

    public void activateSecureMsging(String s, String ad, String name) throws CardException, UnsupportedVersionException
    {
        throw new UnsupportedVersionException();
    }

    public void activateSecureMsgingDeviceAuth(byte[] challenge, byte[] key, byte[] certificate, byte[] authData)
            throws CardException, UnsupportedVersionException
    {
        throw new UnsupportedVersionException();
    }

    public void deactivateSecureMsging() throws CardException, UnsupportedVersionException
    {
        throw new UnsupportedVersionException();
    }

    /**
     * Skips the key-choice step and goes straight to deriving the key; keyId is not passed on.
     */
    public void activateSecureMsgingMethod2(byte keyId) throws CardException, UnsupportedVersionException
    {
        this.generateSecureMessagingKey();
        this.isSecureMessagingActive = true;
    }

    public abstract void createDFbyFID(byte[] dfID, FileTypes.FileType fileType, FileAccessRules.FileAccessRule accessCondition)
            throws AkisException, CardException, UnsupportedVersionException;

    public abstract void createDFbyName(byte[] name, byte[] predefinedName, FileTypes.FileType fileType, FileAccessRules.FileAccessRule accessCondition)
            throws AkisException, CardException, UnsupportedVersionException;

    public abstract void createBinaryEFbySFI(byte[] fid, byte sfi, FileTypes.FileType fileType, FileAccessRules.FileAccessRule accessCondition)
            throws AkisException, CardException, UnsupportedVersionException;

    protected abstract byte[] exchangeChallenge(byte[] keyID) throws AkisException, CardException;

    /**
     * Called by both activation methods before the flag is set, and called after
     * decideSecureMessageKeyGeneratingKey in activateSecureMsging.
     */
    protected abstract void generateSecureMessagingKey() throws AkisException, CardException, UnsupportedVersionException;

    protected abstract void generateSecureMessagingKey(String s, String ad, String name) throws AkisException, CardException, UnsupportedVersionException;


    /**
     * getLifeCycle calls this with GetDataModes.memory and expects at least 7 bytes back.
     */
    public abstract byte[] getData(byte getDataType) throws AkisException, CardException;

    /**
     * Runs first in activateSecureMsging, before generateSecureMessagingKey.
     */
    protected abstract void decideSecureMessageKeyGeneratingKey() throws AkisException, CardException, UnsupportedVersionException;

    /**
     * Called before the commands in getFID, changePhaseToAdmin and changePhaseToOperation so that
     * they act from the root.
     */
    public abstract FCI selectMF() throws AkisException, CardException;

    public abstract FCI selectFromMFByPath(byte[] path) throws AkisException, CardException;

    public abstract byte[] readFileBySelectingUnderActiveDF(byte[] path) throws CardException, AkisException;

    public abstract FCI selectFileUnderMF(byte[] fid) throws AkisException, CardException;

    public abstract FCI selectChildDF(byte[] dfID) throws AkisException, CardException;

    /**
     * getNextCertFID relies on this throwing AkisException with DOSYA_YOK_HATASI for a FID that
     * does not exist.
     */
    public abstract FCI selectEFUnderDF(byte[] fid) throws AkisException, CardException;

    public abstract FCI selectFromDFByPath(byte[] path) throws AkisException, CardException;

    public abstract FCI selectDFByName(byte[] name) throws AkisException, CardException;

    public abstract FCI selectParentDF() throws AkisException, CardException;

    public abstract void deleteByFIDUnderMF(byte[] fid, FileLevel fileLevel) throws AkisException, CardException, UnsupportedVersionException;

    public abstract void deleteCurrent() throws AkisException, CardException, UnsupportedVersionException;

    public abstract void deleteByFIDUnderDF(byte[] fid, FileLevel fileLevel) throws AkisException, CardException, UnsupportedVersionException;

    public abstract void deleteByFIDPathFromDF(byte[] fidPath, FileLevel fileLevel) throws AkisException, CardException, UnsupportedVersionException;

    public abstract void deleteByFIDPathFromMF(byte[] fidPath, FileLevel fileLevel) throws AkisException, CardException, UnsupportedVersionException;

    public abstract void deleteDFByName(byte[] name) throws AkisException, CardException, UnsupportedVersionException;

    public abstract void deleteByNamePathFromDF(byte[] namePath, FileLevel fileLevel) throws AkisException, CardException, UnsupportedVersionException;

    public abstract void deleteByNamePathFromMF(byte[] namePath, FileLevel fileLevel) throws AkisException, CardException, UnsupportedVersionException;

    public abstract void deleteParentDF() throws AkisException, CardException, UnsupportedVersionException;

    public abstract void deleteKey(int keyId) throws AkisException, CardException, UnsupportedVersionException;

    public abstract void verify(byte pinID, byte[] pinData, boolean withPinPad)
            throws AkisException, CardException, UnsupportedVersionException;

    public abstract void verifyWithPinPad(byte pinID, boolean withPinPad) throws AkisException, CardException, UnsupportedVersionException;

    /**
     * changePhaseToAdmin calls this with the admin password and the pin-pad flag set to true.
     */
    public abstract void verify(byte[] pinData, boolean isWithPinPad)
            throws AkisException, CardException, UnsupportedVersionException;

    public abstract void verifyInit(byte[] pinData) throws CardException, UnsupportedVersionException;

    public abstract void verifyPerso(byte[] data) throws CardException, UnsupportedVersionException;

    public abstract byte[] getChallenge(int requestedSize) throws AkisException, CardException, UnsupportedVersionException;

    public abstract void writePublicKey(RSAKeyFields rsa, int publicExponentFID) throws AkisException, CardException, UnsupportedVersionException;

    public abstract void writePrivateKey(RSAKeyFields rsa, int privateExponentFID) throws AkisException, CardException, UnsupportedVersionException;

    public abstract void writeBACKey(byte[] bacKey, byte keyId, byte keyFID) throws AkisException, CardException, UnsupportedVersionException;

    public abstract void unlockMFPIN(byte[] pukData, byte[] newPinData) throws AkisException, CardException, UnsupportedVersionException;

    public abstract void unlockDFPIN(byte[] pukData, byte[] newPinData, byte[] keyFID) throws AkisException, CardException, UnsupportedVersionException;

    public abstract void changeMFPIN(byte[] oldPin, byte[] newPin) throws AkisException, CardException, UnsupportedVersionException;

    public abstract void changeMFPUK(byte[] oldPin, byte[] newPin, byte[] keyFID) throws AkisException, CardException, UnsupportedVersionException;

    public abstract void changeDFPIN(byte[] oldPin, byte[] newPin, byte[] pinFID) throws AkisException, CardException, UnsupportedVersionException;

    public abstract void changeDFPUK(byte[] oldPuk, byte[] newPuk, byte[] pukFID) throws AkisException, CardException, UnsupportedVersionException;

    public abstract byte[] generateMseData(Algorithm algorithm, Algorithm hashId, byte[] certificate, byte operation, AuthenticationType authenticationType) throws Exception;

    public abstract void externalAuthenticatePure(Algorithm algorithm, Algorithm hashId, byte[] certificate, byte keyID, byte[] data) throws Exception;

    public abstract void mse(byte keyId) throws AkisException, CardException, UnsupportedVersionException;

    public abstract byte[] pso(P1P2 dataType, byte[] data) throws AkisException, CardException, UnsupportedVersionException;

    public abstract void putData(P1P2 dataType, byte[] preserved) throws CardException;

    public abstract byte[] sign(byte[] data, byte keyId) throws AkisException, CardException, UnsupportedVersionException;

    public abstract void updateBinaryFile(byte[] data) throws AkisException, CardException, UnsupportedVersionException;

    /**
     * Builds a fresh array on each call, so callers may change it without affecting later results;
     * slots 0 to 7 get the fixed values below.
     */
    public long[] getMechanisms()
    {
        long[] mechanisms = new long[9];
        mechanisms[0] = 0x1L;
        mechanisms[1] = 0x1L;
        mechanisms[2] = 0x121L;
        mechanisms[3] = 0x132L;
        mechanisms[4] = 0x220L;
        mechanisms[5] = 0x250L;
        mechanisms[6] = 0x270L;
        mechanisms[7] = 0x210L;
        return mechanisms;
    }

    public abstract byte[] getModulus(byte keyId) throws AkisException, CardException, UnsupportedVersionException;

    public abstract byte[] getPublicExponent(byte keyId) throws AkisException, CardException, UnsupportedVersionException;

    /**
     * Uses the transmitter's control call instead of transmit. With secure messaging on, the
     * command is encrypted but the reply is returned without decryption. The raw reply is returned
     * without checking the status or chaining 0x61XX, and it is logged only in the unencrypted
     * branch.
     */
    public byte[] sendCommandWithControl(byte[] rawData) throws Exception
    {
        if (isLoggingActive)
        {
            logger.log(Level.INFO, "COMMAND: " + Conversions.hexBytetoHexString(rawData));
        }

        byte[] response = null;

        if (isSecureMessagingActive)
        {
            byte[] encryptedData = this.createEncryptedCommand(rawData);

            if (isLoggingActive)
            {
                logger.log(Level.INFO, "ENC_COMMAND: " + Conversions.hexBytetoHexString(encryptedData));
            }

            response = this.mCardChannel.control(encryptedData);
        } else
        {
            response = this.mCardChannel.control(rawData);

            if (isLoggingActive)
            {
                logger.log(Level.INFO, "RESPONSE: " + Conversions.hexBytetoHexString(response));
            }
        }

        return response;
    }

    /**
     * Sends one command and returns a reply whose status is success, except that a 0x61XX reply to
     * instruction 0x18 is returned unchanged for dir(). Any other non-9000 status becomes an
     * AkisException carrying the status word.
     */
    public ResponseAPDU sendCommand(byte[] rawData) throws CardException, AkisException
    {
        if (isLoggingActive)
        {
            logger.log(Level.INFO, " COMMAND: " + Conversions.hexBytetoHexString(rawData));
        }

        ResponseAPDU response = null;

        // In secure messaging the whole command is encrypted and the reply decrypted. A bare
        // two-byte failing reply is thrown at once because it carries nothing to decrypt, and the
        // decrypted bytes must form a full reply with status bytes, since they are wrapped in a
        // ResponseAPDU.
        if (isSecureMessagingActive)
        {
            byte[] encryptedData = this.createEncryptedCommand(rawData);

            if (isLoggingActive)
            {
                logger.log(Level.INFO, "ENC_COMMAND: " + Conversions.hexBytetoHexString(encryptedData));
            }

            ResponseAPDU respApdu = this.mCardChannel.transmit(new CommandAPDU(encryptedData));

            if (respApdu.getBytes().length == 2 && respApdu.getSW() != CardErrorCodes.BASARILI)
            {
                throw new AkisException(respApdu.getSW());
            }

            if (isLoggingActive)
            {
                logger.log(Level.INFO, "ENC_RESPONSE: " + Conversions.hexBytetoHexString(respApdu.getBytes()));
            }

            response = new ResponseAPDU(this.createDecryptedCommand(respApdu.getBytes()));
        } else
        {
            response = this.mCardChannel.transmit(new CommandAPDU(rawData));
        }

        if (isLoggingActive)
        {
            logger.log(Level.INFO, "RESPONSE: " + Conversions.hexBytetoHexString(response.getBytes()));
        }

        if (response == null)
        {
            throw new RuntimeException("Response is NULL");
        }

        // 0x61XX: more data is available, fetch it with GET RESPONSE (not for the directory command)
        byte[] tmpData = null;
        // getResponse goes back through sendCommand, so a further 0x61XX on the GET RESPONSE is
        // chained inside that nested call and returns as a single 9000 reply, and a failing status
        // there is thrown from the nested call. Example: 100 data bytes with 6120 trigger GET
        // RESPONSE with length 0x20; 32 bytes with 9000 come back, and the joined data holds 132
        // bytes.
        ResponseAPDU nextResponse;
        // Instruction 0x18 is left out because dir() runs its own continuation, using SW2 as the
        // next P1.
        for (; response.getSW() >= 0x6100 && response.getSW() <= 0x61FF && rawData[INS] != (byte) 0x18;
                response = new ResponseAPDU(nextResponse.getBytes()))
        {
            nextResponse = getResponse((byte) response.getSW2());
            byte[] respData = nextResponse.getData();
            byte[] firstResponseData = response.getData();

            tmpData = new byte[firstResponseData.length + respData.length];
            System.arraycopy(firstResponseData, 0, tmpData, 0, firstResponseData.length);
            System.arraycopy(respData, 0, tmpData, firstResponseData.length, respData.length);
        }

        // The joined data gets a 9000 trailer so that the status check below passes; for the
        // 132-byte example the rebuilt reply is 134 bytes.
        if (tmpData != null)
        {
            byte[] combined = new byte[tmpData.length + 2];
            System.arraycopy(tmpData, 0, combined, 0, tmpData.length);
            combined[combined.length - 2] = (byte) 0x90;
            combined[combined.length - 1] = 0x00;
            response = new ResponseAPDU(combined);
        }

        // Lets dir() see its continuation status instead of an exception.
        if (rawData[INS] == (byte) 0x18 && response.getSW1() == 0x61)
        {
            return response;
        }

        if (response.getSW() != CardErrorCodes.BASARILI)
        {
            throw new AkisException(response.getSW());
        }

        return response;
    }

    /**
     * Receives the full plain command as built by the callers; the result is sent as is through
     * transmit or control.
     */
    protected abstract byte[] createEncryptedCommand(byte[] rawData) throws AkisException;

    /**
     * Receives the whole encrypted reply, status bytes included, and must return a reply that
     * still ends in two status bytes.
     */
    protected abstract byte[] createDecryptedCommand(byte[] encryptedData) throws AkisException;

    /**
     * Sends 00 C0 00 00 with the requested length; sendCommand passes SW2 of a 0x61XX reply, so a
     * status of 6120 asks for 32 bytes. Because it goes through sendCommand, it is encrypted in
     * secure messaging and its own 0x61XX is chained as well.
     */
    public ResponseAPDU getResponse(byte le) throws AkisException, CardException
    {
        byte[] command = new byte[5];
        command[CLASS] = (byte) 0x00;
        command[INS] = (byte) 0xC0;
        command[P1] = 0x00;
        command[P2] = 0x00;
        command[LC] = le;
        return this.sendCommand(command);
    }

    /**
     * Gets the logger named AkisLog, which is the same logger for every instance because the field
     * is static, and attaches a file handler that opens path in append mode, so earlier log
     * contents are kept; the level is set to INFO.
     */
    public void activateCommandLogging(String path)
    {
        logger = Logger.getLogger("AkisLog");
        try
        {
            // A file handler left by an earlier call is closed and removed, so each line is
            // written once. If opening the file fails, the error is ignored
            // and records reach only the parent handlers.
            for (Handler h : logger.getHandlers())
            {
                if (h instanceof FileHandler)
                {
                    logger.removeHandler(h);
                    h.close();
                }
            }
            FileHandler fh = new FileHandler(path, true);
            logger.addHandler(fh);
            logger.setLevel(Level.INFO);

            LogFormatter formatter = new LogFormatter();
            fh.setFormatter(formatter);
        } catch (Exception ex)
        {
        }

        // The start banner is written once the handler is set up, so it lands at the top of this
        // session's section of the file when opening succeeded; only then is isLoggingActive set.
        logger.info("\n\n #####  START  ##### \n\n");

        this.isLoggingActive = true;
    }

}
