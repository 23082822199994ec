package com.ellaza.mapdal;

/**
 * Thrown by GpsTracker.init when NativeEnv is not initialized. As a checked exception, callers
 * must handle or declare it.
 */
public class InitializationException extends Exception {
    /**
     * Keep fixed unless the serialized form is meant to change.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Constructs a new {@link InitializationException} that includes the
     * current stack trace.
     */
    public InitializationException() {
    }

    /**
     * Constructs a new {@link InitializationException} with the current stack
     * trace and the specified detail message.
     * 
     * @param detailMessage
     *            the detail message for this exception.
     */
    public InitializationException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * Constructs a new {@link InitializationException} with the current stack
     * trace using the specified cause.
     * 
     * @param throwable
     *            The cause of this exception.
     */
    public InitializationException(Throwable throwable) {
        super(throwable);
    }

    /**
     * Constructs a new {@link InitializationException} with the current stack
     * trace and the specified detail message and the specified cause.
     * 
     * @param detailMessage
     *            the detail message for this exception.
     * @param throwable
     *            the cause of this exception.
     */
    public InitializationException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
