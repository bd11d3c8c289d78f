/*
 * Unchecked exception whose message asks for the resource id to be defined in the layout.
 */
package com.welrerel.coffeegrinder.exceptions;

public class ResourceNotDefinedException extends RuntimeException {
    public ResourceNotDefinedException(String resourceID) {
        super("Resource Not defined for id: "+resourceID+", please define it in your layout.");
    }
}
