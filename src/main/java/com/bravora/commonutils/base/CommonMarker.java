package com.bravora.commonutils.base;

/**
 * A tag object passed with a request so its answer can be matched to it.
 */
public interface CommonMarker {
}
