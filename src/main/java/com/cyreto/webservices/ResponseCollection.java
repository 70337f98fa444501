/*
 * One header plus a list of Response entries. The list starts empty, not null.
 */
package com.cyreto.webservices;

import java.util.ArrayList;

public class ResponseCollection {
    public ResponseHeader ResponseHeader;
    public ArrayList<Response> Response = new ArrayList<Response>();
}
