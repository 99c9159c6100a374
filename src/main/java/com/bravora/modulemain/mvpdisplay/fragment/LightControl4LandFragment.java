package com.bravora.modulemain.mvpdisplay.fragment;

public class LightControl4LandFragment extends DisplayFragment {
}
