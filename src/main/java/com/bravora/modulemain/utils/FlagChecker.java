/*
 * Stores an int bitmask; hasFlag is true only when all bits of flag are set.
 */
package com.bravora.modulemain.utils;

public class FlagChecker {

    private int flags = 0;

    public boolean hasFlag(int flag) {
        return (flags & flag) == flag;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

}
