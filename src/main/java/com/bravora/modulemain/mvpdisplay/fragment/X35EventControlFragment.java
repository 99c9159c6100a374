package com.bravora.modulemain.mvpdisplay.fragment;

public class X35EventControlFragment extends X35DisplayFragment {

    public void forcePlayLocal() {
    }
}
