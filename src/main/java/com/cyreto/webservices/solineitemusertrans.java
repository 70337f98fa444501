/*
 * Wraps a list of solut records, null until assigned.
 */
package com.cyreto.webservices;

import java.util.ArrayList;

public class solineitemusertrans {
    public ArrayList<solut> solut;
}
