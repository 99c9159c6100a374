/*
 * Holds no layout resource ids; its private constructor prevents instances.
 */
package com.dalvafen.eseecloud30;

public final class R$layout {
  private R$layout() {}
}
