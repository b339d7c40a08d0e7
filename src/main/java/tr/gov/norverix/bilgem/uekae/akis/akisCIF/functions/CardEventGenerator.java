/*
 * Watches the default PC/SC terminal set on one background thread and forwards card changes to
 * registered listeners. The static block starts that daemon thread when the class is first
 * initialized, for example on the first addEventListener call. The thread runs until a
 * CardException ends the loop, after which no more events arrive. Listeners sit in a copy-on-write
 * list, so they can be added or removed from any thread, even inside a callback, while dispatch
 * iterates a snapshot.
 */
package tr.gov.norverix.bilgem.uekae.akis.akisCIF.functions;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.smartcardio.CardException;
import javax.smartcardio.CardTerminal;
import javax.smartcardio.CardTerminals;
import javax.smartcardio.TerminalFactory;

public class CardEventGenerator
{
    private static List<SmartCardEventListener> listeners = new CopyOnWriteArrayList<SmartCardEventListener>();

    static
    {
        Thread thread = new Thread(new Runnable()                
        {
            @Override
            public void run()
            {
                TerminalFactory factory = TerminalFactory.getDefault();
                CardTerminals cardTerminals = factory.terminals();
                try
                {
                    // After each change, terminals are reported in a fixed order: removals, then
                    // every terminal without a card, then insertions, then every terminal with a
                    // card. Absent and present callbacks therefore repeat for unchanged terminals
                    // on every change.
                    while (true)
                    {
                        // wait for a card-change event
                        cardTerminals.waitForChange();
                        // handle card-remove events
                        for (CardTerminal terminal : cardTerminals.list(CardTerminals.State.CARD_REMOVAL))
                        {
                            for (SmartCardEventListener listener : listeners)
                            {
                                // Callbacks run on the polling thread, so a slow listener delays
                                // detection of the next change.
                                listener.cardRemoved(terminal);
                            }
                        }

                        // handle card-absent events
                        for (CardTerminal terminal : cardTerminals.list(CardTerminals.State.CARD_ABSENT))
                        {
                            for (SmartCardEventListener listener : listeners)
                            {
                                listener.cardAbsent(terminal);
                            }
                        }

                        // handle card-insert events
                        for (CardTerminal terminal : cardTerminals.list(CardTerminals.State.CARD_INSERTION))
                        {
                            for (SmartCardEventListener listener : listeners)
                            {
                                listener.cardInserted(terminal);
                            }
                        }

                        // handle card-present events
                        for (CardTerminal terminal : cardTerminals.list(CardTerminals.State.CARD_PRESENT))
                        {
                            for (SmartCardEventListener listener : listeners)
                            {
                                listener.cardPresent(terminal);
                            }
                        }
                    }
                }
                catch (CardException e)
                {
                    // silently ignore such exception
                }
            }
        });
        
        // Daemon, so this loop never keeps the JVM alive.
        thread.setDaemon(true);
        thread.start();
    }

    private CardEventGenerator()
    {
    }

    public static void addEventListener(SmartCardEventListener listener)
    {
        listeners.add(listener);
    }

    public static void removeEventListener(SmartCardEventListener listener)
    {
        listeners.remove(listener);
    }
}
