/*
 * Callback receiving a weight and a height as ints.
 */
package com.dalvafen.bussiness.player.listener;

public interface DimensionListener {
    void onDimension(int weight,int height);
}
