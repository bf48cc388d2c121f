package org.meltalix;

/**
 * The InformationProvider is missing or does not give a valid week.
 */
public class InformationProviderException extends MeltaLixException {

    private static final long serialVersionUID = 1L;

    public InformationProviderException(String message) {
        super(message);
    }
}
