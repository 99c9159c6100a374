/*
 * Holds no view id constants; its private constructor prevents instances.
 */
package com.dalvafen.eseecloud30;

public final class R$id {
  private R$id() {}
}
