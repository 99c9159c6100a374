/*
 * Holds no drawable resource ids; its private constructor prevents instances.
 */
package com.dalvafen.eseecloud30;

public final class R$drawable {
  private R$drawable() {}
}
