package com.bravora.modulemain.listenner;

import com.bravora.modulemain.pojo.ViewCommand;

/**
 * Receives the view commands (refresh a device, show an ad, password changed...) that the device
 * list helper produces.
 */
public interface CommandListener {

    void onCommand(ViewCommand command);
}
