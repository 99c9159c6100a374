/*
 * Turns a "#RRGGBB" or "#AARRGGBB" string into an array of red, green and blue values from 0 to
 * 255, dropping any alpha.
 */
package com.bravora.commonutils.helper;

import android.text.TextUtils;

/**
 * 颜色转换
 */
public class ColorParser {
    public static int[] parseHexColor(String colorHex) {
        int[] result = new int[3];
        if (!TextUtils.isEmpty(colorHex)) {
            if(colorHex.charAt(0) == '#') {
                // For example, "#FF8000" gives {255, 128, 0}. Empty input, a missing '#' or any
                // other length leaves {0, 0, 0}, and non-hex digits make parseInt throw
                // NumberFormatException.
                if(colorHex.length() == "#RRGGBB".length()){
                    result[0] = Integer.parseInt(colorHex.substring(1, 3), 16);
                    result[1] = Integer.parseInt(colorHex.substring(3, 5), 16);
                    result[2] = Integer.parseInt(colorHex.substring(5, 7), 16);
                }
                else if(colorHex.length() == "#AARRGGBB".length()){
                    result[0] = Integer.parseInt(colorHex.substring(3, 5), 16);
                    result[1] = Integer.parseInt(colorHex.substring(5, 7), 16);
                    result[2] = Integer.parseInt(colorHex.substring(7, 9), 16);
                }
            }
        }
        return result;
    }
}
