package com.cyreto.webservices;

public class pums {
}
