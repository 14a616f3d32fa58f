package org.apache.commons.collections4;

/**
 * Unchecked, so callers need not declare it. The cause is kept for stack traces.
 */
public final class CollectionException extends RuntimeException {
    /**
     * Constructs a new {@code CollectionException} without specified
     * detail message.
     */
    public CollectionException() {
    }

    /**
     * Constructs a new {@code CollectionException} with specified
     * detail message and cause.
     *
     * @param msg The error message.
     * @param cause The throwable cause.
     */
    public CollectionException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
