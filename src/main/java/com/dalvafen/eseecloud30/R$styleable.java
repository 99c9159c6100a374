/*
 * Holds no styleable entries; its private constructor prevents instances.
 */
package com.dalvafen.eseecloud30;

public final class R$styleable {
  private R$styleable() {}
}
