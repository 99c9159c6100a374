package com.app.jagles.util;

/**
 * One entry of a list handed to an ItemListCallback.
 */
public class ListEntry {
}
