/*
 * Declares an empty class with no fields or methods.
 */
package com.bravora.modulemain.dialog;

public class PlaceholderDialog {
}
