/*
 * Pairs a response's data with its status: ResData holds the transfer orders and ResStatus holds
 * the outcome, and both stay null until their setters run.
 */
package com.cyreto.model.OpenTransferOrderModel;

public class Response {

    private ResData resData;
    private ResStatus resStatus;

    public ResData getResData() {
        return resData;
    }

    public void setResData(ResData resData) {
        this.resData = resData;
    }

    public ResStatus getResStatus() {
        return resStatus;
    }

    public void setResStatus(ResStatus resStatus) {
        this.resStatus = resStatus;
    }

}
