/*
 * Declares ResponseCollection, a type with no fields or methods of its own.
 */
package com.cyreto.model.OpenTransferOrderModel;

public class ResponseCollection {
}
