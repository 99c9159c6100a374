package com.bravora.commonutils.utils;

/**
 * A span of seconds from left to right, both included.
 */
public class Interval {

    public int left;
    public int right;

    public Interval() {
    }

    public Interval(int left, int right) {
        this.left = left;
        this.right = right;
    }

    public Interval(Interval other) {
        this(other.left, other.right);
    }

    public int getLength() {
        return right - left;
    }

    /**
     * Whether the span from start to end overlaps this one.
     */
    public boolean isCross(int start, int end) {
        return start <= right && end >= left;
    }

    /**
     * Whether the second span follows the first without a gap (starts at most one second after
     * the first ends) or overlaps it.
     */
    public static boolean isConsequent(int start1, int end1, int start2, int end2) {
        return start2 <= end1 + 1 && end2 >= start1;
    }
}
