/*
 * Packs a 24-entry Boolean list into the low 24 bits of an int and unpacks it again, with list
 * index i mapped to bit i in both directions. It also builds fixed seven-entry lists of three bit
 * patterns, checks whether every entry of a list equals one of those patterns, and serializes a
 * list to JSON through the shared JsonUtils serializer.
 */
package com.bravora.modulemain.helper;

import com.bravora.commonutils.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class BitmaskColorUtils {
    /**
     * 转换成24位bin值
     */
    public static int toBitmask(List<Boolean> list) {
        if (list.size() != 24) {
            throw new IndexOutOfBoundsException("size=" + list.size() + ", Size 必须为 24 ");
        }
        int r = 0;
        // Walks from index 23 down to 0, ORing each flag into bit 0 and shifting left between
        // steps; the break at index 0 skips a 24th shift, so index i lands on bit i. Example: only
        // index 23 true gives 1 << 23 = 0x800000. Any other size throws before a bit is set.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i)) {
                r |= 0x01;
            }
            if (0 == i) {
                break;
            }
            r <<= 0x01;
        }
        return r;
    }

    /**
     * 创建7项，每项低24位全部置位
     */
    public static List<Integer> createWhiteColors() {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i <= 6; i++) {
            list.add(0xFFFFFF);
        }
        return list;
    }

    /**
     * 创建7项，每项第8~19位置位
     */
    public static List<Integer> createGreenColors() {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i <= 6; i++) {
            list.add(0x0FFF00);
        }
        return list;
    }

    /**
     * 创建7项，每项第0~7位及第20~23位置位
     */
    public static List<Integer> createCyanColors() {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i <= 6; i++) {
            list.add(0xF000FF);
        }
        return list;
    }

    /**
     * 24位二进制值转为Boolean列表
     */
    public static List<Boolean> toBooleanList(int b) {
        List<Boolean> list = new ArrayList<>();
        // Reads bit 0 and shifts right 24 times, so entry i is bit i, the inverse of toBitmask;
        // bits above 23 are ignored.
        for (int i = 0; i < 24; i++) {
            list.add(((b & 0x01) > 0 ? true : false));
            b = (b >> 1);
        }
        return list;
    }

    public static boolean isAllWhite(List<Integer> colors) {
        // An empty list returns true; elements are unboxed for the comparison, so they must be
        // non-null.
        for (final Integer color : colors) {
            if (0xFFFFFF != color) {
                return false;
            }
        }
        return true;
    }

    public static boolean isAllGreen(List<Integer> colors) {
        for (final Integer color : colors) {
            if (0x0FFF00 != color) {
                return false;
            }
        }
        return true;
    }

    public static boolean isAllCyan(List<Integer> colors) {
        for (final Integer color : colors) {
            if (0xF000FF != color) {
                return false;
            }
        }
        return true;
    }

    /**
     * 转换成JSON列表
     */
    public static String toJson(List<Integer> colors) {
        return JsonUtils.getGson().toJson(colors);
    }
}
