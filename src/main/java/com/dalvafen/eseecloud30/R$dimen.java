/*
 * Holds no dimension resource ids; its private constructor prevents instances.
 */
package com.dalvafen.eseecloud30;

public final class R$dimen {
  private R$dimen() {}
}
