package com.bravora.modulemain.mvpdisplay.fragment;

import com.bravora.commonutils.mvpbase.BaseMVPFragment;

public class X35DemoCenterFragment extends BaseMVPFragment {
}
