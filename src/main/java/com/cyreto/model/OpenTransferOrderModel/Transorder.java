/*
 * Describes one transfer order row: where stock moves from and to, its status, its item counts,
 * and who created and last changed it. Every field is written and read through a plain setter and
 * getter pair with no checks, conversion or cross-field rule, so values come back exactly as they
 * were assigned. Almost every value is a String, including identifiers, counts and timestamps, so
 * parsing and validation are left to the callers.
 */
package com.cyreto.model.OpenTransferOrderModel;

public class Transorder {

    /**
     * Row position as text, so comparing rows as strings puts "10" before "9"; parse the value
     * before sorting numerically.
     */
    private String rowno;
    private String transferOrderID;
    private String orderNumber;
    /**
     * Each location is kept twice, as a display name and as an id. A setter changes only its own
     * field, so updating one of a pair leaves the other stale unless both are set.
     */
    private String sourceLocation;
    private String sourceLocationId;
    private String destinationLocation;
    private String destinationLocationId;
    private String transferOn;
    private String usrid;

    private String priorityText;

    /**
     * A String, not a boolean, so tests must compare text, and a null value matches neither a true
     * nor a false check.
     */
    private String isTransferred;

    /**
     * orderStatus, orderStatusId and currentOrderStatusID are independent fields with nothing
     * linking them, so each must be set separately to keep them in step.
     */
    private String orderStatus;

    private String orderStatusId;
    private String modifiedByName;
    private String modifiedBy;
    /**
     * Timestamps such as this one and createdOn are unparsed text in whatever format was assigned;
     * comparing them as strings orders them correctly only if every value shares one fixed-width
     * format.
     */
    private String modifiedOn;
    /**
     * Typed Object, so it holds any value assigned to it, including null; callers must check the
     * type before casting.
     */
    private Object note;
    /**
     * This count, trackingOffItemCount and noOfLineItems are text; Integer.parseInt on a null or
     * non-numeric value throws NumberFormatException, so guard before doing arithmetic.
     */
    private String trackingOnItemCount;
    private String trackingOffItemCount;
    private String noOfLineItems;
    private String currentOrderStatusID;
    private String createdBy;
    private String createdOn;
    private String organization;
    private String businessUnit;

    public String getRowno() {
        return rowno;
    }

    public void setRowno(String rowno) {
        this.rowno = rowno;
    }

    public String getTransferOrderID() {
        return transferOrderID;
    }

    public void setTransferOrderID(String transferOrderID) {
        this.transferOrderID = transferOrderID;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getSourceLocation() {
        return sourceLocation;
    }

    public void setSourceLocation(String sourceLocation) {
        this.sourceLocation = sourceLocation;
    }

    public String getSourceLocationId() {
        return sourceLocationId;
    }

    public void setSourceLocationId(String sourceLocationId) {
        this.sourceLocationId = sourceLocationId;
    }

    public String getDestinationLocation() {
        return destinationLocation;
    }

    public void setDestinationLocation(String destinationLocation) {
        this.destinationLocation = destinationLocation;
    }

    public String getDestinationLocationId() {
        return destinationLocationId;
    }

    public void setDestinationLocationId(String destinationLocationId) {
        this.destinationLocationId = destinationLocationId;
    }

    public String getTransferOn() {
        return transferOn;
    }

    public void setTransferOn(String transferOn) {
        this.transferOn = transferOn;
    }

    public String getUsrid() {
        return usrid;
    }

    public void setUsrid(String usrid) {
        this.usrid = usrid;
    }

    public String getPriorityText() {
        return priorityText;
    }

    public void setPriorityText(String priorityText) {
        this.priorityText = priorityText;
    }

    public String getIsTransferred() {
        return isTransferred;
    }

    public void setIsTransferred(String isTransferred) {
        this.isTransferred = isTransferred;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderStatusId() {
        return orderStatusId;
    }

    public void setOrderStatusId(String orderStatusId) {
        this.orderStatusId = orderStatusId;
    }

    public String getModifiedByName() {
        return modifiedByName;
    }

    public void setModifiedByName(String modifiedByName) {
        this.modifiedByName = modifiedByName;
    }

    public String getModifiedBy() {
        return modifiedBy;
    }

    public void setModifiedBy(String modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public String getModifiedOn() {
        return modifiedOn;
    }

    public void setModifiedOn(String modifiedOn) {
        this.modifiedOn = modifiedOn;
    }

    public Object getNote() {
        return note;
    }

    public void setNote(Object note) {
        this.note = note;
    }

    public String getTrackingOnItemCount() {
        return trackingOnItemCount;
    }

    public void setTrackingOnItemCount(String trackingOnItemCount) {
        this.trackingOnItemCount = trackingOnItemCount;
    }

    public String getTrackingOffItemCount() {
        return trackingOffItemCount;
    }

    public void setTrackingOffItemCount(String trackingOffItemCount) {
        this.trackingOffItemCount = trackingOffItemCount;
    }

    public String getNoOfLineItems() {
        return noOfLineItems;
    }

    public void setNoOfLineItems(String noOfLineItems) {
        this.noOfLineItems = noOfLineItems;
    }

    public String getCurrentOrderStatusID() {
        return currentOrderStatusID;
    }

    public void setCurrentOrderStatusID(String currentOrderStatusID) {
        this.currentOrderStatusID = currentOrderStatusID;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getOrganization() {
        return organization;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public String getBusinessUnit() {
        return businessUnit;
    }

    public void setBusinessUnit(String businessUnit) {
        this.businessUnit = businessUnit;
    }

}
