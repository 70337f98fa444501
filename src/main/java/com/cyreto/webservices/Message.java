/*
 * Holds a message Code and Text as public strings.
 */
package com.cyreto.webservices;

public class Message {

    public String Code;
    public String Text;

}
