/*
 * Holds no interpolator resource ids; its private constructor prevents instances.
 */
package com.dalvafen.eseecloud30;

public final class R$interpolator {
  private R$interpolator() {}
}
