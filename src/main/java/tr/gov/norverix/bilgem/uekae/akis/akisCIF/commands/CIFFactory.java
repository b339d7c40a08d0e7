/*
 * Reads a card's answer-to-reset and derives a two-byte version code from its historical bytes, or
 * in two cases from raw ATR bytes 9 and 10. It maps that code to a Version and returns the
 * matching command-set object. The branches look at different offsets and are tried in a fixed
 * order, and the first one that matches decides. A static initializer sets two smartcardio system
 * properties once, when the class loads. A Version with no mapping causes
 * UnrecognizedCardException.
 */
package tr.gov.norverix.bilgem.uekae.akis.akisCIF.commands;

import java.math.BigInteger;
import java.util.Arrays;

import javax.smartcardio.ATR;
import javax.smartcardio.CardException;

import tr.gov.norverix.bilgem.uekae.akis.akisCIF.akisExceptions.UnrecognizedCardException;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.dataStructures.Version;
import tr.gov.norverix.bilgem.uekae.akis.akisCIF.functions.ICommandTransmitter;

public class CIFFactory {

    protected static String V10_ATR = "3BBA11008131FE4D55454B41452056312E30AE";
    static {
        System.out.println("Set property");
        System.setProperty("sun.security.smartcardio.t0GetResponse", "false");
        System.setProperty("sun.security.smartcardio.t1GetResponse", "false");
    }
    
    /**
     * If the historical bytes do not start with the marker, the branches below need at least nine
     * of them, and eleven full ATR bytes for the branches that read the full ATR. Shorter arrays
     * make the index reads throw ArrayIndexOutOfBoundsException.
     */
    public static AbstractAkisCommands getAkisCIFInstance(ICommandTransmitter card) throws UnrecognizedCardException, CardException {

        // Stays {0x00, 0x00} if no branch below assigns it.
        byte[] res = new byte[2];
        byte[] uekaeBytes = new byte[]{0x55, 0x45, 0x4B, 0x41, 0x45};
        ATR atr = card.atr();
        byte[] array1 = atr.getHistoricalBytes();

        // Historical bytes that start with the five marker bytes fix the version at 0x1012 without
        // reading any other byte. copyOfRange pads with zeros if there are fewer than five bytes.
        if (Arrays.equals(uekaeBytes, Arrays.copyOfRange(array1, 0, 5))) {
            if (!Arrays.equals(uekaeBytes, Arrays.copyOfRange(array1, 0, 5))) {
                throw new UnrecognizedCardException();
            }
            res[0] = 0x10;
            res[1] = 0x12;
        } else {
            // Two exact pairs at historical bytes 7 and 8, 0x2012 and 0x2013, are copied as they
            // are.
            if (array1[7] == 0x20 && array1[8] == 0x12) {
                res[0] = array1[7];
                res[1] = array1[8];
            } else if (array1[7] == 0x20 && array1[8] == 0x13) {
                res[0] = array1[7];
                res[1] = array1[8];
            } else if (array1[5] == 0x20) {
                // When bytes 4 and 5 are both 0x20, the version is 0x20 followed by byte 6 with
                // its top two bits cleared; e.g. byte 6 = 0xC2 gives 0x2002.
                if (array1[4] == 0x20) {
                    res[0] = array1[5]; //2byte versiyon
                    res[1] = (byte) (array1[6] & 0x3F); // version info
                } else {
                    // low 3 bits shifted by 1 or 2 depending on the top bit of byte 6, high nibble kept
                    int highNibble = array1[5] & 0xF0;
                    // Here byte 5 is exactly 0x20, so its low three bits are zero and res[0]
                    // always comes out 0x20; only byte 4 carries information.
                    res[0] = (byte) ((array1[5] & 0x07) << (((array1[6] >> 7) & 0x1) + 1) | highNibble);
                    res[1] = array1[4]; // version info
                }
            } else if ((byte) (array1[5] & 0xF0) == 0x20) {
                // low 3 bits shifted by 1 or 2 depending on the top bit of byte 6, high nibble kept
                int highNibble = array1[5] & 0xF0;
                // The shift binds tighter than the OR. Example: byte 5 = 0x22 and byte 6 = 0x80
                // give (2 << 2) | 0x20 = 0x28, while byte 6 = 0x00 shifts by 1 and gives 0x24.
                // Sign extension of byte 6 has no effect because of the & 0x1, and bit 3 of byte 5
                // is dropped by the & 0x07.
                res[0] = (byte) ((array1[5] & 0x07) << (((array1[6] >> 7) & 0x1) + 1) | highNibble);
                // The top two bits of byte 4 are cleared, as in the case where bytes 4 and 5 are
                // both 0x20.
                res[1] = (byte) (array1[4] & 0x3F); // version info
            } else if (atr.getBytes()[9] == 0x14
                    && atr.getBytes()[10] == 0x13) {
                // These two branches read the full ATR at indexes 9 and 10, not the historical
                // bytes, and give 0x1413 or 0x1412.
                res[0] = atr.getBytes()[9];
                res[1] = atr.getBytes()[10];
            } else if (atr.getBytes()[9] == 0x14
                    && atr.getBytes()[10] == 0x12) {
                res[0] = atr.getBytes()[9];
                res[1] = atr.getBytes()[10];
            } else if (array1[0] == 0x00 || array1[0] == (byte) 0x80) {
                // A first historical byte of 0x00 or 0x80 requires the marker at historical bytes
                // 2 to 6, and the version then comes from bytes 7 and 8. Without the marker the
                // card is rejected here.
                if (!Arrays.equals(uekaeBytes, Arrays.copyOfRange(array1, 2, 7))) {
                    throw new UnrecognizedCardException();
                }
                res[0] = array1[7]; //2byte versiyon
                res[1] = array1[8];
            }
        }
        // BigInteger reads res as a signed big-endian number, so {0x20, 0x13} becomes 0x2013 =
        // 8211, while a first byte of 0x80 or above gives a negative int.
        Version version = Version.getVersion(new BigInteger(res).intValue());
        // V10 uses CommandsV10, the V14 variants use CommandsV14, and the V2, V21 and V22 variants
        // use CommandsV20. Every other listed version uses CommandsV11. Each receives the same
        // transmitter and the Version it was matched to.
        if (version == Version.V10_UEKAE) {
            return new CommandsV10(card, version);
        } else if (version == Version.V11_UEKAE_INF) {
            return new CommandsV11(card, version);
        } else if (version == Version.V12_UEKAE_INF) {
            return new CommandsV11(card, version);
        } else if (version == Version.V12_UEKAE_NXP) {
            return new CommandsV11(card, version);
        } else if (version == Version.V121_UEKAE_INF) {
            return new CommandsV11(card, version);
        } else if (version == Version.V121_UEKAE_NXP) {
            return new CommandsV11(card, version);
        } else if (version == Version.V122_UEKAE_INF) {
            return new CommandsV11(card, version);
        } else if (version == Version.V122_UEKAE_NXP) {
            return new CommandsV11(card, version);
        } else if (version == Version.V122_UEKAE_UKiS_SMIC) {
             return new CommandsV11(card, version);
        } else if (version == Version.V122_UEKAE_UKiS_HHNEC) {
             return new CommandsV11(card, version);
        } else if (version == Version.V12_UEKAE_UKiS) {
            return new CommandsV11(card, version);
        } else if (version == Version.V121_UEKAE_UKiS) {
            return new CommandsV11(card, version);
        } else if (version == Version.V121_UEKAE_UKiS_SMIC) {
            return new CommandsV11(card, version);
        } else if (version == Version.V121_UEKAE_UKIS_HHNEC) {
            return new CommandsV11(card, version);
        } else if (version == Version.V13_UEKAE_INF) {
            return new CommandsV11(card, version);
        } else if (version == Version.V14_UEKAE_NXP) {
            return new CommandsV14(card, version);
        } else if (version == Version.V14_UEKAE_INF) {
            return new CommandsV14(card, version);
        } else if (version == Version.V2_UEKAE_NXP) {
            return new CommandsV20(card, version);
        } else if (version == Version.V2_UEKAE_INF) {
            return new CommandsV20(card, version);
        } else if (version == Version.V21_UEKAE_NXP) {
            return new CommandsV20(card, version);
        } else if (version == Version.V21_UEKAE_INF) {
            return new CommandsV20(card, version);
        } else if (version == Version.V22_UEKAE_NXP) {
            return new CommandsV20(card, version);
        } else if (version == Version.V22_UEKAE_INF) {
            return new CommandsV20(card, version);
        } else if (version == Version.V22_UEKAE_UKIS_HHNEC) {
            return new CommandsV20(card, version);
        } else if (version == Version.V22_UEKAE_UKIS_SMIC) {
            return new CommandsV20(card, version);
        } else {
            // Reached by any Version outside the list above, including a null result from
            // getVersion.
            throw new UnrecognizedCardException();
        }
    }
}
