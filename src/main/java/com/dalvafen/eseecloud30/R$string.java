/*
 * Holds no string resource ids; its private constructor prevents instances.
 */
package com.dalvafen.eseecloud30;

public final class R$string {
  private R$string() {}
}
