package com.cyreto.generalclasses;

/**
 * One invoice PDF in the invoice list: its file name and the order it belongs to.
 */
public class InvoiceData {

	private String file_name;
	private String order_name;

	public String getFile_name() {
		return file_name;
	}

	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}

	public String getOrder_name() {
		return order_name;
	}

	public void setOrder_name(String order_name) {
		this.order_name = order_name;
	}
}
