/*
 * Holds no array resource ids; its private constructor prevents instances.
 */
package com.dalvafen.eseecloud30;

public final class R$array {
  private R$array() {}
}
