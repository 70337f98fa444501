/*
 * Wraps one static list of OrderLineItemRowData shared across the process; the getter and setter
 * only read or swap that list reference.
 */
package com.cyreto.generalclasses;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderLineItem implements Serializable{

	/**
	 * Static, so every instance and caller sees the same list, and Java serialization of an
	 * OrderLineItem object does not write it.
	 */
	public static ArrayList<OrderLineItemRowData> OrderLineItemRowData;

	public static ArrayList<OrderLineItemRowData> getOrderLineItemRowData() {
		return OrderLineItemRowData;
	}

	public static void setOrderLineItemRowData(
			ArrayList<OrderLineItemRowData> OrderLineItemRowData) {
		OrderLineItem.OrderLineItemRowData = OrderLineItemRowData;
	}
}
