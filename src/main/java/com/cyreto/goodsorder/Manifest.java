/*
 * Holds the name of the custom C2D_MESSAGE permission as a constant.
 */
package com.cyreto.goodsorder;

public final class Manifest 
{
    /** AndroidManifest.xml permissions. */
    public static final class permission 
    {
        public static final String C2D_MESSAGE = "com.cyreto.goodsorder.permission.C2D_MESSAGE";
    }
}
