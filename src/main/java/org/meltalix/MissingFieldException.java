package org.meltalix;

/**
 * A session lacks a field, a time or its weeks.
 */
public class MissingFieldException extends MeltaLixException {

    private static final long serialVersionUID = 1L;

    public MissingFieldException(String message) {
        super(message);
    }
}
