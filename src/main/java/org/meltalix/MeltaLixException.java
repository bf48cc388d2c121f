package org.meltalix;

/**
 * The library's checked exception: every failure it reports extends this.
 */
public class MeltaLixException extends Exception {

    private static final long serialVersionUID = 1L;

    public MeltaLixException(String message) {
        super(message);
    }
}
