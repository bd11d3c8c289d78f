/*
 * Unchecked exception whose message names the missing intent parameter and its expected type.
 */
package com.welrerel.coffeegrinder.exceptions;

public class ParameterNotSentException extends RuntimeException {
    public ParameterNotSentException(String parameterName,String parameterType) {
        super("Parameter not sent: "+parameterName+", please add it to the intent as a "+parameterType);
    }
}
