/*
 * Holds one sales order as strings: header fields, tax and discount amounts with their
 * percentages, shipping, totals, a note, a customer GUID and a list of SalesOrderItemData lines.
 * It implements Serializable, and its item type does too, so an order with its lines can pass
 * through Java serialization as one object graph. Nothing here derives one value from another:
 * orderTotal and totalPayable hold only what a caller sets, whatever the tax, discount or item
 * values are. The item list starts as null, so setSalesOrderItemData must be called with a list
 * before addSalesOrderItemData.
 */
package com.cyreto.generalclasses;

import java.io.Serializable;
import java.util.ArrayList;

public class SalesOrderData implements Serializable {

	private String salesOrderNo;
	private String orderStatus;
	private String priority;
	private String orderDate;
	private String deliveryOn;
	private String courierName;
	private String trackingNo;
	private String orderTotal;
	/**
	 * Amount fields start as "0.0" rather than null, so a caller parsing them gets zero for an
	 * order that has none; percentage fields have no default and read as null until set.
	 */
	private String overallDisc = "0.0";
	private String overallDiscPer;
	private String saleTax = "0.0";
	private String serviceTax = "0.0";
	private String saleTaxPer;
	private String serviceTaxPer;
	private String otherTax = "0.0";
	private String otherTaxPer;
	private String otherTaxPerLbl;
	private String shippingCharge = "0.0";
	private String totalPayable;
	/**
	 * No list is created here; the getter returns the very list that was set, so changes made
	 * through it show up in this order.
	 */
	private ArrayList<SalesOrderItemData> salesOrderItemData;
	private String salesOrderNote;
	/**
	 * shipTypeid starts as "0" rather than null, so it can be read before any setter runs.
	 */
	private String shipTypeid = "0";
	private String customerGuid;


	public String getSalesOrderNo() {
		return salesOrderNo;
	}
	public void setSalesOrderNo(String salesOrderNo) {
		this.salesOrderNo = salesOrderNo;
	}
	public String getOrderStatus() {
		return orderStatus;
	}
	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}
	public String getPriority() {
		return priority;
	}
	public void setPriority(String priority) {
		this.priority = priority;
	}
	public String getOrderDate() {
		return orderDate;
	}
	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}
	public String getDeliveryOn() {
		return deliveryOn;
	}
	public void setDeliveryOn(String deliveryOn) {
		this.deliveryOn = deliveryOn;
	}
	public String getCourierName() {
		return courierName;
	}
	public void setCourierName(String courierName) {
		this.courierName = courierName;
	}
	public String getTrackingNo() {
		return trackingNo;
	}
	public void setTrackingNo(String trackingNo) {
		this.trackingNo = trackingNo;
	}
	public String getOrderTotal() {
		return orderTotal;
	}
	public void setOrderTotal(String orderTotal) {
		this.orderTotal = orderTotal;
	}
	public String getOverallDisc() {
		return overallDisc;
	}
	public void setOverallDisc(String overallDisc) {
		this.overallDisc = overallDisc;
	}
	public String getOverallDiscPer() {
		return overallDiscPer;
	}
	public void setOverallDiscPer(String overallDiscPer) {
		this.overallDiscPer = overallDiscPer;
	}
	public String getSaleTax() {
		return saleTax;
	}
	public void setSaleTax(String saleTax) {
		this.saleTax = saleTax;
	}
	public String getServiceTax() {
		return serviceTax;
	}
	public void setServiceTax(String serviceTax) {
		this.serviceTax = serviceTax;
	}
	public String getSaleTaxPer() {
		return saleTaxPer;
	}
	public void setSaleTaxPer(String saleTaxPer) {
		this.saleTaxPer = saleTaxPer;
	}
	public String getServiceTaxPer() {
		return serviceTaxPer;
	}
	public void setServiceTaxPer(String serviceTaxPer) {
		this.serviceTaxPer = serviceTaxPer;
	}
	public String getOtherTax() {
		return otherTax;
	}
	public void setOtherTax(String otherTax) {
		this.otherTax = otherTax;
	}
	public String getOtherTaxPer() {
		return otherTaxPer;
	}
	public void setOtherTaxPer(String otherTaxPer) {
		this.otherTaxPer = otherTaxPer;
	}
	public String getOtherTaxPerLbl() {
		return otherTaxPerLbl;
	}
	public void setOtherTaxPerLbl(String otherTaxPerLbl) {
		this.otherTaxPerLbl = otherTaxPerLbl;
	}
	public String getShippingCharge() {
		return shippingCharge;
	}
	public void setShippingCharge(String shippingCharge) {
		this.shippingCharge = shippingCharge;
	}
	public String getTotalPayable() {
		return totalPayable;
	}
	public void setTotalPayable(String totalPayable) {
		this.totalPayable = totalPayable;
	}
	public ArrayList<SalesOrderItemData> getSalesOrderItemData() {
		return salesOrderItemData;
	}
	public void setSalesOrderItemData(ArrayList<SalesOrderItemData> salesOrderItemData) {
		this.salesOrderItemData = salesOrderItemData;
	}
	/**
	 * Appends to the stored list; with no list set yet this throws NullPointerException, and a
	 * duplicate item is kept, since ArrayList allows repeats.
	 */
	public void addSalesOrderItemData(SalesOrderItemData soItemData) {
		this.salesOrderItemData.add(soItemData);
	}
	public String getSalesOrderNote() {
		return salesOrderNote;
	}
	public void setSalesOrderNote(String salesOrderNote) {
		this.salesOrderNote = salesOrderNote;
	}
	public String getShipTypeid() {
		return shipTypeid;
	}
	public void setShipTypeid(String shipTypeid) {
		this.shipTypeid = shipTypeid;
	}
	public String getCustomerGuid() {
		return customerGuid;
	}
	public void setCustomerGuid(String customerGuid) {
		this.customerGuid = customerGuid;
	}
}
