/*
 * Holds no members, and its private constructor blocks outside instantiation.
 */
package com.dalvafen.onenet.moduleonenet;

public final class R$array {

    private R$array() {}
}
