/*
 * Holds one PTZ preset of a PtzController, whose fields the controller fills in directly, and
 * sends apply and delete back to that controller. Deleting removes the preset from the device and
 * from the controller's preset map, then posts bus event 27 with the device key and position.
 */
package com.dalvafen.bussiness.device.ptz.base;

import com.dalvafen.bussiness.bus.BusHelper;
import com.dalvafen.bussiness.device.ptz.PtzPreset;

public class PresetItem implements PtzPreset {

    private PtzController owner;
    protected int position;
    protected int value;
    protected String name;
    protected double magnification;
    private boolean deleted;

    public PresetItem(PtzController controller) {
        this.owner = controller;
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public int value() {
        return value;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void apply() {
        owner.goToPreset(position);
    }

    @Override
    public void delete() {
        // A second delete throws, because owner is null after the first.
        if (deleted) {
            throw new IllegalStateException("Preset has been deleted!");
        }
        deleted = true;
        owner.removePreset(position);
        owner.presets.remove(position);
        // An emptied map becomes null, which getPresets and loadPresets report as no presets.
        if (owner.presets.size() == 0) {
            owner.presets = null;
        }
        BusHelper.post(27, owner.device.getDeviceId() + "_" + owner.device.getConfigId(), position);
        // Owner is cleared only after the bus post, which still reads owner.device.
        owner = null;
    }

    @Override
    public double getMagnification() {
        return magnification;
    }

}
