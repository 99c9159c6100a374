/*
 * Holds no boolean resource ids; its private constructor prevents instances.
 */
package com.dalvafen.eseecloud30;

public final class R$bool {
  private R$bool() {}
}
