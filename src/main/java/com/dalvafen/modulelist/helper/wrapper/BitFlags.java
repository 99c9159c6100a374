/*
 * Holds an int flag mask; zero counts as containing every flag and lacking none, otherwise flags 6
 * contains mask 2 but not mask 3.
 */
package com.dalvafen.modulelist.helper.wrapper;

public class BitFlags {
    private int flags;

    public int getFlags() {
        return flags;
    }

    public boolean containsFlags(int mask) {
        return (0 == flags) || (flags & mask) == mask;
    }

    public boolean lacksFlags(int mask) {
        return (0 != flags) && (flags & mask) == 0;
    }

    public void setFlags(int value) {
        flags = value;
    }
}
