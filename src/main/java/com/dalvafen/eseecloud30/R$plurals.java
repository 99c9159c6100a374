/*
 * Holds no plurals resource ids; its private constructor prevents instances.
 */
package com.dalvafen.eseecloud30;

public final class R$plurals {
  private R$plurals() {}
}
