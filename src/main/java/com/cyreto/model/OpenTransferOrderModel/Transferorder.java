/*
 * Holds the list of transfer orders. It starts as an empty ArrayList, so the getter returns null
 * only after setTransorders(null).
 */
package com.cyreto.model.OpenTransferOrderModel;

import java.util.ArrayList;
import java.util.List;

public class Transferorder {

    private List<Transorder> transorders = new ArrayList<Transorder>();

    public List<Transorder> getTransorders() {
        return transorders;
    }

    public void setTransorders(List<Transorder> transorders) {
        this.transorders = transorders;
    }

}
