/*
 * Thrown when a card's ATR yields no supported command set; the message is fixed.
 */
package tr.gov.norverix.bilgem.uekae.akis.akisCIF.akisExceptions;

public class UnrecognizedCardException extends Exception {

    @Override
    public String getMessage() {
        return "Smart Card with unrecognized ATR";
    }
}
