/*
 * Carries the data part of a response: one Transferorder, which is null until it is set.
 */
package com.cyreto.model.OpenTransferOrderModel;

public class ResData {

    private Transferorder transferorder;

    public Transferorder getTransferorder() {
        return transferorder;
    }

    public void setTransferorder(Transferorder transferorder) {
        this.transferorder = transferorder;
    }

}
