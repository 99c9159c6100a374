/*
 * Holds no animator resource ids; its private constructor prevents instances.
 */
package com.dalvafen.eseecloud30;

public final class R$animator {
  private R$animator() {}
}
