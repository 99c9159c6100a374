/*
 * Holds no animation resource ids; its private constructor prevents instances.
 */
package com.dalvafen.eseecloud30;

public final class R$anim {
  private R$anim() {}
}
