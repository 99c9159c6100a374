package com.bravora.commonutils.base;

/**
 * Listener handed to CallbackManager.init; it declares no callbacks of its own.
 */
public interface CommonListener {
}
