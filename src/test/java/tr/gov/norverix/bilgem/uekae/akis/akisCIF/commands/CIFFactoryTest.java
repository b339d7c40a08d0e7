/*
 * Tests how CIFFactory picks a command set from the card's ATR, and how those command sets build
 * and read APDUs. commandsFor wraps an ATR in an ICommandTransmitter whose transmit calls a
 * function supplied by the test, so each test plays the card. The first test goes through
 * CommandTransmitterPCSC on a Robolectric USB reader instead.
 */
package tr.gov.norverix.bilgem.uekae.akis.akisCIF.commands;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.acs.smartcard.Reader;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.function.Function;

import javax.smartcardio.ATR;
import javax.smartcardio.CardException;
import javax.smartcardio.CommandAPDU;
import javax.smartcardio.ResponseAPDU;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tr.gov.norverix.bilgem.uekae.akis.akisCIF.akisExceptions.UnrecognizedCardException;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.FCI;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.FileIDs;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.Version;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.functions.CommandTransmitterPCSC;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.functions.Conversions;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.functions.Crypto;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.functions.ICommandTransmitter;
import tr.gov.norverix.uekae.esya.api.smartcard.android.acs.reader.ACSCardTerminal;
import tr.gov.norverix.uekae.esya.api.smartcard.apdu.UsbReaders;

@RunWith(RobolectricTestRunner.class)
public class CIFFactoryTest {

    @Test
    public void pcscTransmitterOnTheReaderGetsTheCommandSetOfTheCardVersion() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The card behind this reader is expected to select CommandsV11 reporting V13_UEKAE_INF,
        // and selecting the MF must return FileIDs.MF.
        ACSCardTerminal terminal = new ACSCardTerminal(new Reader(UsbReaders.usbManager(activity)), UsbReaders.plugPermittedReader(activity));
        CommandTransmitterPCSC transmitter = new CommandTransmitterPCSC(terminal, true);

        AbstractAkisCommands commands = CIFFactory.getAkisCIFInstance(transmitter);
        assertTrue(commands instanceof CommandsV11);
        assertEquals(Version.V13_UEKAE_INF, commands.getVersion());
        assertArrayEquals(FileIDs.MF, commands.selectMF().getFID());
        transmitter.closeCardTerminal();
    }

    @Test
    public void versionCodeFromTheAtrPicksTheCommandSet() throws Exception {
        // Each ATR starts with 3B, then T0, whose low nibble counts the historical bytes: 09 for
        // nine and 0B for eleven. The trailing historical bytes carry the version, so 2012 selects
        // CommandsV20 at V2_UEKAE_INF and 14130000 selects CommandsV14.
        assertEquals(CommandsV10.class, commandsFor(CIFFactory.V10_ATR).getClass());
        assertEquals(Version.V2_UEKAE_INF, commandsFor("3B09" + "00000000000000" + "2012").getVersion());
        assertEquals(CommandsV20.class, commandsFor("3B09" + "00000000000000" + "2012").getClass());
        assertEquals(CommandsV14.class, commandsFor("3B0B" + "00000000000000" + "14130000").getClass());
        assertEquals(Version.V12_UEKAE_NXP, commandsFor("3B09" + "800155454B414512" + "13").getVersion());
        // Both ATRs have nine historical bytes but carry values the factory does not know, so each
        // must throw UnrecognizedCardException.
        for (String unknown : new String[] {"3B09" + "800155454B41457777", "3B09" + "000045454B41451313"}) {
            try {
                commandsFor(unknown);
                fail(unknown);
            } catch (UnrecognizedCardException expected) {
            }
        }
    }

    @Test
    public void selectAnswerWithLengthsOf128AndMoreStillGivesTheFileId() {
        // The FCP is 136 bytes: tag 62 with length 134, tag 85 with length 128 and 128 zero bytes,
        // then 83 02 3F00. As signed Java bytes those lengths read -122 and -128, so the parser
        // must treat them as unsigned to reach the file id at the end.
        byte[] fcp = new byte[2 + 2 + 128 + 4];
        fcp[0] = 0x62;
        fcp[1] = (byte) (fcp.length - 2);
        fcp[2] = (byte) 0x85;
        fcp[3] = (byte) 128;
        System.arraycopy(new byte[] {(byte) 0x83, 2, 0x3F, 0x00}, 0, fcp, fcp.length - 4, 4);
        assertArrayEquals(FileIDs.MF, new FCI(fcp).getFID());
    }

    @Test(expected = CardException.class)
    public void pinPadVerificationThatCannotReachTheCardReportsTheFailure() throws Exception {
        // The default fake throws from both transmit and control, and the command set is expected
        // to report that as CardException.
        commandsFor("3B09" + "00000000000000" + "2012").verifyWithPinPad((byte) 1, false);
    }

    @Test
    public void binaryFileWithAShortIdIsCreatedWithLengthsThatCountTheShortIdTag() throws Exception {
        String[] sent = new String[1];
        // The captured command is CLA 00, INS E0, Lc 0F, then template 62 of length 0D holding 82
        // 01 01, 83 02 2F01, 86 01 30 and 88 01 08. Those entries come to 3+4+3+3 = 13 bytes, so
        // the 88 entry carrying SFI 1 as 08 must be counted in both lengths.
        commandsFor("3B0B" + "00000000000000" + "14130000", c -> {
            sent[0] = HexFormat.of().formatHex(c.getBytes());
            return new ResponseAPDU(new byte[] {(byte) 0x90, 0});
        }).createBinaryEFbySFI(new byte[] {0x2F, 0x01}, (byte) 1, null, null);
        assertEquals("00e000000f620d820101" + "83022f01" + "860130" + "880108", sent[0]);
    }

    @Test
    public void hexPairsOf80AndAboveBecomeBytes() {
        // Pairs 80 and FF exceed Byte.MAX_VALUE as signed values, yet must come out with the same
        // bit patterns as 7F does.
        assertArrayEquals(new byte[] {(byte) 0x80, (byte) 0xFF, 0x7F}, Conversions.hexStringtohexByte("80FF7F"));
    }

    @Test
    public void secureMessagingAnswerWithATwoByteLengthIsDecrypted() throws Exception {
        CommandsV20 v20 = (CommandsV20) commandsFor("3B09" + "00000000000000" + "2012");
        // The fake command has Lc 250 at index 4 and 250 data bytes, so the encrypted 87 block is
        // longer than 127 bytes and needs a multi-byte length.
        byte[] apdu = new byte[255];
        apdu[4] = (byte) 250;
        Arrays.fill(apdu, 5, 255, (byte) 0x5A);
        byte[] status = {(byte) 0x99, 2, (byte) 0x90, 0};
        // SSC's last byte is 1 while the card's side is built and is set back to 0 before
        // createDecryptedCommand reads the answer.
        v20.SSC[15] = 1;
        byte[] block87 = v20.createDataBlock87(apdu);
        // The card's answer is block 87, the status object 99 02 9000, the MAC block from
        // createDataBlock8E, then the plain status word 9000.
        ByteArrayOutputStream card = new ByteArrayOutputStream();
        card.write(block87);
        card.write(status);
        card.write(v20.createDataBlock8E(new byte[0], block87, status));
        card.write(status, 2, 2);
        v20.SSC[15] = 0;
        ResponseAPDU answer = new ResponseAPDU(v20.createDecryptedCommand(card.toByteArray()));
        assertArrayEquals(Arrays.copyOfRange(apdu, 5, 255), answer.getData());
        assertEquals(0x9000, answer.getSW());
    }

    @Test
    public void v14SecureMessagingAnswerIsDecryptedWithoutItsPadding() throws Exception {
        CommandsV14 v14 = (CommandsV14) commandsFor("3B0B" + "00000000000000" + "14130000");
        byte[] apdu = new byte[255];
        apdu[4] = (byte) 250;
        Arrays.fill(apdu, 5, 255, (byte) 0x5A);
        byte[] status = {(byte) 0x99, 2, (byte) 0x90, 0};
        byte[] block87 = v14.createDataBlock87(apdu);
        ByteArrayOutputStream card = new ByteArrayOutputStream();
        // The V14 MAC covers an 8-byte counter ending in 1, then block 87 and the status object,
        // and is computed with retailMacDes under bacKeyMAC; the answer carries it in an 8E 08
        // object.
        card.write(new byte[] {0, 0, 0, 0, 0, 0, 0, 1});
        card.write(block87);
        card.write(status);
        byte[] mac = Crypto.retailMacDes(card.toByteArray(), v14.bacKeyMAC);
        card.reset();
        card.write(block87);
        card.write(status);
        card.write(new byte[] {(byte) 0x8E, 8});
        card.write(mac);
        card.write(status, 2, 2);
        ResponseAPDU answer = new ResponseAPDU(v14.createDecryptedCommand(card.toByteArray()));
        // Only the 250 original bytes may come back, with the encryption padding stripped.
        assertArrayEquals(Arrays.copyOfRange(apdu, 5, 255), answer.getData());
    }

    @Test
    public void wholeRecordFileIsReadFromTheFirstRecord() throws Exception {
        // The fake card answers SELECT (INS A4) with an FCP whose tag 80 gives a size of 4, and
        // any other command with two bytes equal to its P1, the record number.
        AbstractAkisCommands v20 = commandsFor("3B09" + "00000000000000" + "2012", c -> new ResponseAPDU(
                c.getINS() == 0xA4 ? new byte[] {0x62, 4, (byte) 0x80, 2, 0, 4, (byte) 0x90, 0}
                        : new byte[] {(byte) c.getP1(), (byte) c.getP1(), (byte) 0x90, 0}));
        v20.selectMF();
        // Records 1 and 2 give 1,1 and 2,2, which together fill the 4 bytes the SELECT answer
        // announced.
        assertArrayEquals(new byte[] {1, 1, 2, 2}, v20.readRecordFile((byte) 0));
    }

    private static AbstractAkisCommands commandsFor(String atrHex) throws Exception {
        // Default card for tests that must not send anything: any transmit throws.
        return commandsFor(atrHex, c -> { throw new UnsupportedOperationException(); });
    }

    private static AbstractAkisCommands commandsFor(String atrHex, Function<CommandAPDU, ResponseAPDU> card) throws Exception {
        final ATR atr = new ATR(HexFormat.of().parseHex(atrHex));
        return CIFFactory.getAkisCIFInstance(new ICommandTransmitter() {
            public ResponseAPDU transmit(CommandAPDU capdu) { return card.apply(capdu); }
            public byte[] control(byte[] cmd) { throw new UnsupportedOperationException(); }
            public ATR atr() { return atr; }
            public int getCommandBufferSize() { return 244; }
            public void closeCardTerminal() { }
        });
    }
}
