/*
 * Holds ErrCode and ErrMsg as public strings; inside this package the simple name Error means this
 * class, not java.lang.Error.
 */
package com.cyreto.webservices;

public class Error {

    public String ErrCode;
    public String ErrMsg;

}
