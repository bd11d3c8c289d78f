/*
 * Unchecked exception that carries a caller-supplied message.
 */
package com.welrerel.coffeegrinder.exceptions;

public class ConditionNotCheckedException extends RuntimeException {
    public ConditionNotCheckedException(String message) {
        super(message);
    }
}
