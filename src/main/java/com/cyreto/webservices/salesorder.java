package com.cyreto.webservices;

public class salesorder {
}
