/*
 * Holds no style resource ids; its private constructor prevents instances.
 */
package com.dalvafen.eseecloud30;

public final class R$style {
  private R$style() {}
}
