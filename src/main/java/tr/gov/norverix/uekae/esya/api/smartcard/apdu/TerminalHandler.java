package tr.gov.norverix.uekae.esya.api.smartcard.apdu;

import javax.smartcardio.CardTerminal;

/**
 * Gives the card terminals (readers) that APDUSmartCard can open a session on.
 */
public interface TerminalHandler
{
    CardTerminal[] getCardTerminals();
}
