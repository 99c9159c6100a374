/*
 * Holds no integer resource ids; its private constructor prevents instances.
 */
package com.dalvafen.eseecloud30;

public final class R$integer {
  private R$integer() {}
}
