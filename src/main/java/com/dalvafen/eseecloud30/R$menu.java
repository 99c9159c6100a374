/*
 * Holds no menu resource ids; its private constructor prevents instances.
 */
package com.dalvafen.eseecloud30;

public final class R$menu {
  private R$menu() {}
}
