package com.dalvafen.bussiness.app;

/**
 * The part of the application's setup that waits for the user's consent on the first launch;
 * the launcher calls it once consent is given.
 */
public interface AppInitializer {

    void initialize();
}
