/*
 * Holds no mipmap resource ids; its private constructor prevents instances.
 */
package com.dalvafen.eseecloud30;

public final class R$mipmap {
  private R$mipmap() {}
}
