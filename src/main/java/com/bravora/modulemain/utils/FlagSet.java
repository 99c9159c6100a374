/*
 * Mutable int bitmask: addFlags ORs bits in, clearFlags masks them out, and setFlags replaces the
 * whole value.
 */
package com.bravora.modulemain.utils;

public class FlagSet {

    private int flags = 0;

    public void clearFlags(int flags) {
        this.flags = this.flags & ~flags;
    }

    public void addFlags(int flags) {
        this.flags = this.flags | flags;
    }

    public int getFlags() {
        return this.flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

}
