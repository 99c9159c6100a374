package com.bravora.modulemain.mvpdisplay.fragment;

/**
 * The light panel shown beside the landscape live page; it works as the portrait one.
 */
public class LightControl4LandFragment extends LightControlFragment {
}
