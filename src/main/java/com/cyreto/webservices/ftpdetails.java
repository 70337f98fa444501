/*
 * Holds path, user, pwd and folder as four plain public strings.
 */
package com.cyreto.webservices;

public class ftpdetails {
    public String path;
    public String user;
    public String pwd;
    public String folder;
}
