/*
 * Pairs one ResStatus with its ResData, and both are null until assigned.
 */
package com.cyreto.webservices;

public class Response {
    public ResStatus ResStatus;
    public ResData ResData;
}
