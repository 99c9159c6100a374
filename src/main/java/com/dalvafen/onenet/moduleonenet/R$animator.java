/*
 * Holds no members, and its private constructor blocks outside instantiation.
 */
package com.dalvafen.onenet.moduleonenet;

public final class R$animator {

    private R$animator() {}
}
