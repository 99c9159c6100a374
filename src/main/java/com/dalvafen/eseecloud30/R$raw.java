/*
 * Holds no raw resource ids; its private constructor prevents instances.
 */
package com.dalvafen.eseecloud30;

public final class R$raw {
  private R$raw() {}
}
