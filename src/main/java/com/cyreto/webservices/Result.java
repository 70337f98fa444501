/*
 * Groups one invitems value and one translogs value, and ResData exposes it as result.
 */
package com.cyreto.webservices;

public class Result {
    public invitems invitems;
    public translogs translogs;
}
