package org.cyviro.rt;

/**
 * {@link RTClient#executeMethod} parses responses and throws this exception
 * if the RT server returns an error message.
 */
public class RTException extends Exception {

    /**
     * Message holds the server's kept response lines joined with " | ".
     */
    public RTException(String message) {
        super(message);
    }
}
