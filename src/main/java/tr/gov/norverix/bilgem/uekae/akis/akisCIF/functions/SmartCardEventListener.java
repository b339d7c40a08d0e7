package tr.gov.norverix.bilgem.uekae.akis.akisCIF.functions;

import javax.smartcardio.CardTerminal;

/**
 * Receives the card events that CardEventGenerator polls from the terminals.
 */
public interface SmartCardEventListener
{
    void cardInserted(CardTerminal terminal);

    void cardRemoved(CardTerminal terminal);

    void cardPresent(CardTerminal terminal);

    void cardAbsent(CardTerminal terminal);
}
