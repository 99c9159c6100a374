/*
 * Holds no attribute resource ids; its private constructor prevents instances.
 */
package com.dalvafen.eseecloud30;

public final class R$attr {
  private R$attr() {}
}
