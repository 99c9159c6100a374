/*
 * Looks up a per-model resize rule in the cached config JSON, a list of entries that each hold a
 * model name and a value of the form "w,h;w,h" giving an old size and a new size.
 * getAdjustedPixelSize returns the new size only when the preview already has the old size.
 * updatePixelSize instead writes the old size into the given preview size and returns the new one.
 * Both return a 0x0 Size when no rule applies, on one excluded device model, or on any failure.
 */
package com.bravora.modulemain.utils;

import android.os.Build;

import com.google.gson.reflect.TypeToken;
import com.dalvafen.http.pojo.cloud.ModelPixelChangeConfigInfo;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.pojo.Size;
import com.bravora.commonutils.utils.JsonUtils;

import java.util.List;

public class ModelPixelSizeHelper {

    public static Size getAdjustedPixelSize(String model,
                                            Size previewSize) {
        // A null preview is treated as 0x0 so the size comparison below cannot throw.
        if (previewSize == null) {
            previewSize = new Size(0, 0);
        }
        Size size = new Size(0, 0);

        // No size adjustment on this device model
        if (Build.MODEL.equals("V2271A")) {
            return size;
        }

        try {
            String configJson = HabitCache.getModelPixelChangeConfig();
            List<ModelPixelChangeConfigInfo> configInfos = JsonUtils.getGson().fromJson(configJson, new TypeToken<List<ModelPixelChangeConfigInfo>>() {
            }.getType());

            // Entries for other models are skipped, but on a matching entry the first check that
            // fails ends the whole loop. A matching entry that passes sets size and the loop goes
            // on, so a later valid match overwrites it.
            for (ModelPixelChangeConfigInfo info : configInfos) {
                if (model.equals(info.getModel())) {

                    String values = info.getValue();
                    String[] value_pairs = values.split(";");
                    if (2 != value_pairs.length) {
                        break;
                    }
                    String[] old_size_str = value_pairs[0].split(",");
                    if (2 != old_size_str.length) {
                        break;
                    }
                    int old_width = Integer.valueOf(old_size_str[0]);
                    int old_height = Integer.valueOf(old_size_str[1]);
                    if (previewSize.getWidth() != old_width || previewSize.getHeight() != old_height) {
                        break;
                    }
                    String[] new_size_str = value_pairs[1].split(",");
                    if (2 != new_size_str.length) {
                        break;
                    }
                    int new_width = Integer.valueOf(new_size_str[0]);
                    int new_height = Integer.valueOf(new_size_str[1]);
                    if (new_width <= 0 || new_height <= 0) {
                        break;
                    }
                    // Both sizes must give the same aspect ratio as floats. For example
                    // "1920,1080;1280,720" passes, since both divisions give 16/9, and a 1920x1080
                    // preview gets 1280x720.
                    if (new_width * 1f / new_height != old_width * 1f / old_height) {
                        break;
                    }

                    size = new Size(new_width, new_height);
                }
            }
        } catch (Throwable t) {
        }

        // A missing or unparsable config, or a non-numeric value, is swallowed here, leaving
        // whatever size was already set.
        return size;
    }

    public static Size updatePixelSize(String model, Size previewSize) {
        Size size = new Size(0, 0);

        // No size adjustment on this device model
        if (Build.MODEL.equals("V2271A")) {
            return size;
        }
        try {
            String configJson = HabitCache.getModelPixelChangeConfig();
            List<ModelPixelChangeConfigInfo> configInfos = JsonUtils.getGson().fromJson(configJson, new TypeToken<List<ModelPixelChangeConfigInfo>>() {
            }.getType());

            for (ModelPixelChangeConfigInfo info : configInfos) {
                if (model.equals(info.getModel())) {

                    String values = info.getValue();
                    String[] value_pairs = values.split(";");
                    if (2 != value_pairs.length) {
                        break;
                    }
                    String[] old_size_str = value_pairs[0].split(",");
                    if (2 != old_size_str.length) {
                        break;
                    }
                    int old_width = Integer.valueOf(old_size_str[0]);
                    int old_height = Integer.valueOf(old_size_str[1]);
                    // Unlike getAdjustedPixelSize, the preview size is not compared and the new
                    // sizes are not required to be positive.
                    String[] new_size_str = value_pairs[1].split(",");
                    if (2 != new_size_str.length) {
                        break;
                    }
                    int new_width = Integer.valueOf(new_size_str[0]);
                    int new_height = Integer.valueOf(new_size_str[1]);
                    if (new_width * 1f / new_height != old_width * 1f / old_height) {
                        break;
                    }

                    // Overwrites the caller's previewSize with the old size. A null previewSize
                    // throws here, and the catch returns the size found so far.
                    previewSize.setWidth(old_width);
                    previewSize.setHeight(old_height);

                    size = new Size(new_width, new_height);
                }
            }
        } catch (Throwable t) {
        }
        return size;
    }
}
