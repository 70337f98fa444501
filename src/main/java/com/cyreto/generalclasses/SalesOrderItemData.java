/*
 * Holds one sales-order line as strings: prices, quantities with their units, discount, note,
 * name, SKU and several GUIDs, plus synced and needUpdate markers, each behind a plain getter and
 * setter. It is Serializable, so it can travel inside a SalesOrderData item list. Numbers are
 * neither parsed nor checked here, so a caller that computes with them must parse the strings
 * itself.
 */
package com.cyreto.generalclasses;

import java.io.Serializable;

public class SalesOrderItemData implements Serializable {
	private String purchasePrice;
	private String salePrice;
	private String qtyAvailable;
	private String qty;
	/**
	 * discount starts as "0.0" and needUpdate as "0", so both read as parseable values before any
	 * setter runs; all other fields except qtyUnitGUID stay null until set.
	 */
	private String discount = "0.0";
	private String note;
	private String name;
	private String qtyUnit;
	private String qtyAvailableUnit;
	private String sku;
	private String productGUID;
	/**
	 * qtyUnitGUID starts as a fixed GUID-format string instead of null, so a reader gets a
	 * GUID-shaped value unless a setter replaces it.
	 */
	private String qtyUnitGUID = "00000000-0000-0000-0000-000000000000";
	private String salesOrderItemGuid;
	private String synced;
	private String invItmGUID;
	private String needUpdate = "0";
	private String qtyAvailableUnitGUID;
	
	public String getPurchasePrice() {
		return purchasePrice;
	}
	public void setPurchasePrice(String purchasePrice) {
		this.purchasePrice = purchasePrice;
	}
	public String getSalePrice() {
		return salePrice;
	}
	public void setSalePrice(String salePrice) {
		this.salePrice = salePrice;
	}
	public String getQtyAvailable() {
		return qtyAvailable;
	}
	public void setQtyAvailable(String qtyAvailable) {
		this.qtyAvailable = qtyAvailable;
	}
	public String getQty() {
		return qty;
	}
	public void setQty(String qty) {
		this.qty = qty;
	}
	public String getDiscount() {
		return discount;
	}
	public void setDiscount(String discount) {
		this.discount = discount;
	}
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getQtyUnit() {
		return qtyUnit;
	}
	public void setQtyUnit(String qtyUnit) {
		this.qtyUnit = qtyUnit;
	}
	public String getQtyAvailableUnit() {
		return qtyAvailableUnit;
	}
	public void setQtyAvailableUnit(String qtyAvailableUnit) {
		this.qtyAvailableUnit = qtyAvailableUnit;
	}
	public String getSku() {
		return sku;
	}
	public void setSku(String sku) {
		this.sku = sku;
	}
	public String getProductGUID() {
		return productGUID;
	}
	public void setProductGUID(String productGUID) {
		this.productGUID = productGUID;
	}
	public String getQtyUnitGUID() {
		return qtyUnitGUID;
	}
	public void setQtyUnitGUID(String qtyUnitGUID) {
		this.qtyUnitGUID = qtyUnitGUID;
	}
	public String getSalesOrderItemGuid() {
		return salesOrderItemGuid;
	}
	public void setSalesOrderItemGuid(String salesOrderItemGuid) {
		this.salesOrderItemGuid = salesOrderItemGuid;
	}
	public String getSynced() {
		return synced;
	}
	public void setSynced(String synced) {
		this.synced = synced;
	}
	public String getInvItmGUID() {
		return invItmGUID;
	}
	public void setInvItmGUID(String invItmGUID) {
		this.invItmGUID = invItmGUID;
	}
	public String getNeedUpdate() {
		return needUpdate;
	}
	public void setNeedUpdate(String needUpdate) {
		this.needUpdate = needUpdate;
	}
	public String getQtyAvailableUnitGUID() {
		return qtyAvailableUnitGUID;
	}
	public void setQtyAvailableUnitGUID(String qtyAvailableUnitGUID) {
		this.qtyAvailableUnitGUID = qtyAvailableUnitGUID;
	}
}
