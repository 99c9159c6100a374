package com.bravora.modulesrc;

/**
 * Int aliases for entries of the generated R.string class, in the same form as ResourceIds.
 */
public final class SrcStrings {

    public static final int aliPayNotInstalled = R.string.aliPayNotInstalled;
    public static final int openBluetoothProgressTip = R.string.openBluetoothProgressTip;
    public static final int openBluetoothTipFirst = R.string.openBluetoothTipFirst;
    public static final int openBluetoothTipSecond = R.string.openBluetoothTipSecond;
    public static final int openBluetoothTitle = R.string.openBluetoothTitle;
    public static final int payCancelled = R.string.payCancelled;
    public static final int resetConfirmText = R.string.resetConfirmText;
    public static final int resetTipsText = R.string.resetTipsText;
    public static final int signRejected = R.string.signRejected;
    public static final int weChatNotInstalled = R.string.weChatNotInstalled;
}
