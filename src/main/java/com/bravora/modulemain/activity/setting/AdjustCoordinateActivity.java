package com.bravora.modulemain.activity.setting;

import android.text.TextUtils;

import com.bravora.modulesrc.ResourceIds;

/**
 * The coordinate adjustment of a camera's picture (extra "uid_key"): shows the coordinate matrix
 * the device reports. The row that opens it is only offered for a usable matrix (isMatrixValid)
 * or a usable NVR sub mode (isValidMode).
 */
public class AdjustCoordinateActivity extends SimpleSettingScreen {

    /**
     * A matrix is a list of numbers (separated by commas, spaces or brackets); it needs at least
     * one.
     */
    public static boolean isMatrixValid(String matrix) {
        if (TextUtils.isEmpty(matrix)) {
            return false;
        }
        String[] parts = matrix.replaceAll("[\\[\\]{}]", " ").trim().split("[,\\s]+");
        if (parts.length == 0 || parts[0].isEmpty()) {
            return false;
        }
        for (String part : parts) {
            try {
                Double.parseDouble(part);
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return true;
    }

    /**
     * Any sub mode other than an empty one or "0" can be adjusted.
     */
    public static boolean isValidMode(String mode) {
        return !TextUtils.isEmpty(mode) && !"0".equals(mode.trim());
    }

    @Override
    protected void buildRows() {
        setPageTitle(getSrcString(ResourceIds.COORDINATE_ADJUST));
        String matrix = deviceOptions.getCoordinateMatrix(true);
        addInfoRow(getSrcString(ResourceIds.COORDINATE_ADJUST), TextUtils.isEmpty(matrix) ? "--" : matrix);
    }
}
