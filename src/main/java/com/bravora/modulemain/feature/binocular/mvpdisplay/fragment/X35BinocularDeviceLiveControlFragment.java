package com.bravora.modulemain.feature.binocular.mvpdisplay.fragment;

import com.bravora.modulemain.mvpdisplay.fragment.X35DisplayFragment;

public class X35BinocularDeviceLiveControlFragment extends X35DisplayFragment {
}
