/*
 * Holds two public strings, a tag and a parameter, both set once by the constructor.
 */
package com.zalnorex.promocode.api.subscription;

public class ServerCommunicationParameter {
    public String tag, parameter;

    public ServerCommunicationParameter(String tag, String parameter) {
        this.tag = tag;
        this.parameter = parameter;
    }
}
