package com.cyreto.generalclasses;

import java.io.Serializable;

/**
 * Element type of OrderLineItem's list.
 */
public class OrderLineItemRowData implements Serializable {
}
