/*
 * Listener type passed to each ThirdPartyService call; it declares no methods.
 */
package com.dalvafen.bussiness.thirdService.listener;

public interface ThirdPartyListener {
}
