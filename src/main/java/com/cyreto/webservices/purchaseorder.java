package com.cyreto.webservices;

public class purchaseorder {
}
