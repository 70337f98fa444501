/*
 * Plain holder for response header values, each kept as the exact string it was set with. No
 * getter or setter parses, checks or trims anything, so a null or empty value passes straight
 * through.
 */
package com.cyreto.model.OpenTransferOrderModel;

public class ResponseHeader {

    private String sessionID;
    private String serviceLogID;
    /**
     * Kept as a String, so a caller needing a number must parse it, and Integer.parseInt throws
     * NumberFormatException on null or non-digit text.
     */
    private String cmdCount;
    private String reqFmt;
    private String resFmt;
    private String workingMode;

    public String getSessionID() {
        return sessionID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public String getServiceLogID() {
        return serviceLogID;
    }

    public void setServiceLogID(String serviceLogID) {
        this.serviceLogID = serviceLogID;
    }

    public String getCmdCount() {
        return cmdCount;
    }

    public void setCmdCount(String cmdCount) {
        this.cmdCount = cmdCount;
    }

    public String getReqFmt() {
        return reqFmt;
    }

    public void setReqFmt(String reqFmt) {
        this.reqFmt = reqFmt;
    }

    public String getResFmt() {
        return resFmt;
    }

    public void setResFmt(String resFmt) {
        this.resFmt = resFmt;
    }

    public String getWorkingMode() {
        return workingMode;
    }

    public void setWorkingMode(String workingMode) {
        this.workingMode = workingMode;
    }

}
