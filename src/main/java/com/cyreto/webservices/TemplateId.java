/*
 * Holds a list of Template entries that stays null until assigned.
 */
package com.cyreto.webservices;

import java.util.ArrayList;

public class TemplateId {
    public ArrayList<Template> Templates;
}
