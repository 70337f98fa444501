/*
 * Holds response header values as public fields: transaction time, status, type, method name,
 * reference and a Response.
 */
package com.cyreto.webservices;

public class JsonResponseHeader {
	public String TransactionTime;
	public Response Response;
	public String Reference;
	public String MethodName;
	public String TransactionStatus;
	public String TransactionType;
	
}
