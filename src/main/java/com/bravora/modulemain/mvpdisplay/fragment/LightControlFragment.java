package com.bravora.modulemain.mvpdisplay.fragment;

public class LightControlFragment extends DisplayFragment {
}
