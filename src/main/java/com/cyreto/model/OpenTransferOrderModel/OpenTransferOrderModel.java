/*
 * Top-level holder of the open transfer order reply: it wraps one ResponseCollection, which is
 * null until the setter assigns it.
 */
package com.cyreto.model.OpenTransferOrderModel;

public class OpenTransferOrderModel {

    private ResponseCollection responseCollection;

    public ResponseCollection getResponseCollection() {
        return responseCollection;
    }

    public void setResponseCollection(ResponseCollection responseCollection) {
        this.responseCollection = responseCollection;
    }

}
