package com.bravora.modulemain.mvpdisplay.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;

/**
 * Which card a camera group gets on the group page.
 */
public class X35GroupListFragmentTest {

    @Test
    public void aGroupGetsTheSmallestCardThatHoldsItsCameras() {
        assertEquals(0, X35GroupListFragment.itemTypeFor(1));
        assertEquals(6, X35GroupListFragment.itemTypeFor(3));
        assertEquals(7, X35GroupListFragment.itemTypeFor(5));
        assertEquals(9, X35GroupListFragment.itemTypeFor(9));
        assertEquals(12, X35GroupListFragment.itemTypeFor(10));
        assertEquals(11, X35GroupListFragment.itemTypeFor(16));
    }

    @Test
    public void onlyGroupsOfTheListAreShown() {
        assertTrue(X35GroupListFragment.groupsOf(Arrays.asList("not a device", 3)).isEmpty());
        assertTrue(X35GroupListFragment.groupsOf(null).isEmpty());
    }
}
