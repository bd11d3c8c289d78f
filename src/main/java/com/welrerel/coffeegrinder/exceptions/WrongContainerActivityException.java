/*
 * Unchecked exception that carries a caller-supplied message.
 */
package com.welrerel.coffeegrinder.exceptions;

public class WrongContainerActivityException extends RuntimeException {
    public WrongContainerActivityException(String message) {
        super(message);
    }
}
