/*
 * Declares an empty class with no fields or methods.
 */
package com.cyreto.database;

public class SelectedImageListProvider {
}
