/*
 * Base display activity whose title, back-button, screen-on and bar hooks return null or false by
 * default. Subclasses override the ones they need.
 */
package com.bravora.commonutils.mvpbase;

public abstract class X35BaseDisplayActivity extends BaseMVPActivity {

    public String getPageTitle(){
        return null;
    }

    public boolean shouldShowBackButton(){
        return false;
    }

    public boolean shouldKeepScreenOn(){
        return false;
    }

    public boolean shouldShowStatusBar(){
        return false;
    }

    public boolean shouldShowNavigationBar(){
        return false;
    }
}
