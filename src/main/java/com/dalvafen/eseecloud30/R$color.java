/*
 * Holds no color resource ids; its private constructor prevents instances.
 */
package com.dalvafen.eseecloud30;

public final class R$color {
  private R$color() {}
}
