/*
 * Unchecked exception that carries a caller-supplied message.
 */
package com.welrerel.coffeegrinder.exceptions;

public class MethodNotCalledException extends RuntimeException {
    public MethodNotCalledException(String message) {
        super(message);
    }
}
