/*
 * A mutable holder for one line of a quick purchase, with every value, prices and quantities
 * included, kept as a String, so callers must parse numbers themselves. Fields come in three
 * groups with different starting values. The public and package-private fields start as empty
 * strings, while the private ones start as null. Each accessor only reads or writes its own field,
 * with no checks or conversion, so a value set directly on a public field is the same value its
 * getter returns.
 */
package com.cyreto.webservices;

public class QuickPurchaseItem {

    /**
     * Public and initialized to "", so these read as empty rather than null until set, whether
     * through the getter or directly.
     */
    public String productName = "", productNumber = "", isDisable = "", isPublished = "", activeStatus = "", lineItemQty = "", totalPurchasePrice = "";

    /**
     * Package-private, so other classes in com.cyreto.webservices can also set these without the
     * setters. ConversionFactorFromTransUnitID starts with a capital letter, unlike its
     * neighbours.
     */
    String transUnitGuid = "", conversionFactor = "", ConversionFactorFromTransUnitID = "", currenyID = "", businessOrderLineItemGUID = "";
    String newBusinessOrderGuid = "", productGuid = "", unitGuid = "", purchasePrice = "";
    String salesPrice = "", contactGuid = "";

    /**
     * These have no initializer, so their getters return null, not "", until a setter runs.
     * unitguid is a separate field from unitGuid, and qty and tpp are separate from lineItemQty
     * and totalPurchasePrice.
     */
    private String upp, tpp, qty, currentItemOrderStatusID,unitguid,lineitemfulfil,newPurchaseGuid;
    public String getCurrentItemOrderStatusID() {
        return currentItemOrderStatusID;
    }

    public void setCurrentItemOrderStatusID(String currentItemOrderStatusID) {
        this.currentItemOrderStatusID = currentItemOrderStatusID;
    }
    public String getLineitemfulfil() {
        return lineitemfulfil;
    }

    public void setLineitemfulfil(String lineitemfulfil) {
        this.lineitemfulfil = lineitemfulfil;
    }
    /**
     * Reads the lower-case unitguid field. Setting unitGuid through setUnitGuid leaves this value
     * unchanged, and the reverse holds too.
     */
    public String getUnitguid() {
        return unitguid;
    }

    public void setUnitguid(String unitguid) {
        this.unitguid = unitguid;
    }
    public String getNewPurchaseGuid() {
        return newPurchaseGuid;
    }

    public void setNewPurchaseGuid(String newPurchaseGuid) {
        this.newPurchaseGuid = newPurchaseGuid;
    }


    public String getUpp() {
        return upp;
    }

    public void setUpp(String upp) {
        this.upp = upp;
    }

    public String getTpp() {
        return tpp;
    }

    public void setTpp(String tpp) {
        this.tpp = tpp;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getNewBusinessOrderGuid() {
        return newBusinessOrderGuid;
    }

    public void setNewBusinessOrderGuid(String newBusinessOrderGuid) {
        this.newBusinessOrderGuid = newBusinessOrderGuid;
    }

    public String getContactGuid() {
        return contactGuid;
    }

    public void setContactGuid(String contactGuid) {
        this.contactGuid = contactGuid;
    }

    public String getBusinessOrderLineItemGUID() {
        return businessOrderLineItemGUID;
    }

    public void setBusinessOrderLineItemGUID(String businessOrderLineItemGUID) {
        this.businessOrderLineItemGUID = businessOrderLineItemGUID;
    }

    public String getCurrenyID() {
        return currenyID;
    }

    public void setCurrenyID(String currenyID) {
        this.currenyID = currenyID;
    }

    public String getConversionFactorFromTransUnitID() {
        return ConversionFactorFromTransUnitID;
    }

    /**
     * Assigns without this. because the parameter's first letter is lower case and the field's is
     * upper case, so the names do not clash.
     */
    public void setConversionFactorFromTransUnitID(String conversionFactorFromTransUnitID) {
        ConversionFactorFromTransUnitID = conversionFactorFromTransUnitID;
    }

    public String getTransUnitGuid() {
        return transUnitGuid;
    }

    public void setTransUnitGuid(String transUnitGuid) {
        this.transUnitGuid = transUnitGuid;
    }

    public String getConversionFactor() {
        return conversionFactor;
    }

    public void setConversionFactor(String conversionFactor) {
        this.conversionFactor = conversionFactor;
    }

    /**
     * Separate from tpp. Setting one never updates the other.
     */
    public String getTotalPurchasePrice() {
        return totalPurchasePrice;
    }

    public void setTotalPurchasePrice(String totalPurchasePrice) {
        this.totalPurchasePrice = totalPurchasePrice;
    }

    /**
     * Separate from qty. Nothing here keeps the two in step.
     */
    public String getLineItemQty() {
        return lineItemQty;
    }

    public void setLineItemQty(String lineItemQty) {
        this.lineItemQty = lineItemQty;
    }

    public String getProductGuid() {
        return productGuid;
    }

    public void setProductGuid(String productGuid) {
        this.productGuid = productGuid;
    }

    /**
     * Reads unitGuid, which starts as "". This differs from getUnitguid, which reads the
     * null-initialized unitguid.
     */
    public String getUnitGuid() {
        return unitGuid;
    }

    public void setUnitGuid(String unitGuid) {
        this.unitGuid = unitGuid;
    }


    public String getPurchasePrice() {
        return purchasePrice;
    }

    public void setPurchasePrice(String purchasePrice) {
        this.purchasePrice = purchasePrice;
    }

    public String getSalesPrice() {
        return salesPrice;
    }

    public void setSalesPrice(String salesPrice) {
        this.salesPrice = salesPrice;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductNumber() {
        return productNumber;
    }

    public void setProductNumber(String productNumber) {
        this.productNumber = productNumber;
    }

    public String getIsDisable() {
        return isDisable;
    }

    public void setIsDisable(String isDisable) {
        this.isDisable = isDisable;
    }

    public String getIsPublished() {
        return isPublished;
    }

    public void setIsPublished(String isPublished) {
        this.isPublished = isPublished;
    }

    public String getActiveStatus() {
        return activeStatus;
    }

    public void setActiveStatus(String activeStatus) {
        this.activeStatus = activeStatus;
    }

}
