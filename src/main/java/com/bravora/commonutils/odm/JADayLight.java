package com.bravora.commonutils.odm;

/**
 * Class: JADayLight
 * Description: the summer-time settings of JADayLight.json. ODMUtil loads it into JAODMManager;
 * no screen reads a value of it.
 */
public class JADayLight {
}
