/*
 * Supplies a card-discovery backend that refuses every request: each method here throws an
 * unchecked RuntimeException carrying one entry of the messages table, without touching any card
 * or terminal. SmartOp's createDelegate returns this class when a particular system property holds
 * a particular value, so SmartOp's static lookups such as findCardTypeAndSlot and getCardTerminals
 * then fail with these exceptions.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11;

import java.util.List;

import tr.gov.norverix.uekae.esya.api.common.util.bag.Pair;

class DisabledSmartOp extends SmartOpCommon {

    @Override
    public Pair<Long, CardType> getSlotAndCardType(String terminalName) {
        // The exception is unchecked, so callers that catch only the declared SmartCardException
        // will not catch it here or in the other methods.
        throw new RuntimeException(messages[4]);
    }

    @Override
    public Pair<Long, CardType> findCardTypeAndSlotInTerminal(String terminalName, Application applicationName) throws SmartCardException {
        throw new RuntimeException(messages[1]);
    }

    @Override
    public Pair<Long, CardType> findCardTypeAndSlot(Application applicationName) throws SmartCardException {
        throw new RuntimeException(messages[5]);
    }

    public Pair<Long, CardType> findDefaultCardTypeAndSlot() throws SmartCardException {
        throw new RuntimeException(messages[0]);
    }

    @Override
    public String[] getCardTerminals() {
        throw new RuntimeException(messages[2]);
    }

    @Override
    public List<Pair<Long, CardType>> findCardTypesAndSlots(Application applicationName) throws SmartCardException {
        throw new RuntimeException(messages[3]);
    }

    public List<Pair<Long, CardType>> findDefaultCardTypesAndSlots() throws SmartCardException {
        throw new RuntimeException(messages[6]);
    }

    /**
     * Built once at class load, before any method can run; each method reads one fixed index, 0
     * through 6.
     */
    private static final String[] messages = new String[] {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    // Decodes an obfuscated string constant with a repeating five-value XOR key.
    private static String decode(String encoded) {
        // Each char is XORed with a key chosen by its index modulo 5, e.g. index 7 gives position
        // 2 and key 118; the result is interned.
        char[] chars = encoded.toCharArray();
        for(int i = 0; i < chars.length; i++) {
            int position = i % 5;
            chars[i] = (char) (chars[i] ^ (position == 0 ? 4 : position == 1 ? 115 : position == 2 ? 118 : position == 3 ? 8 : 68));
        }
        return new String(chars).intern();
    }

}
