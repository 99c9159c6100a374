/*
 * Holds no XML resource ids; its private constructor prevents instances.
 */
package com.dalvafen.eseecloud30;

public final class R$xml {
  private R$xml() {}
}
