package com.bravora.modulemain.activity.lte;

import com.bravora.modulemain.x350.view.X35LtePackageActivity;

/**
 * The 4G data packages of a device as the older 4G manager opens it ("uid_key"); the same screen
 * as X35LtePackageActivity.
 */
public class LtePackageActivity extends X35LtePackageActivity {
}
