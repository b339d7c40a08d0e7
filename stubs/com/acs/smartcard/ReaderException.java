// Stand-in for ACS's Android reader library (com.acs.smartcard, not served): the error its Reader throws.
package com.acs.smartcard;

public class ReaderException extends Exception {

    public ReaderException(String message) {
        super(message);
    }
}
