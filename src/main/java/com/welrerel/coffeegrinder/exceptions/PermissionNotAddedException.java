/*
 * Unchecked exception that carries a caller-supplied message.
 */
package com.welrerel.coffeegrinder.exceptions;

public class PermissionNotAddedException extends RuntimeException {
    public PermissionNotAddedException(String message) {
        super(message);
    }
}
