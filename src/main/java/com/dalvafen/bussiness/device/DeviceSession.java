/*
 * Declares an empty interface whose instances are handed to the connector when listeners are
 * registered.
 */
package com.dalvafen.bussiness.device;

public interface DeviceSession {
}
