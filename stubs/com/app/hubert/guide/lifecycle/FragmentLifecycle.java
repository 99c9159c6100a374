// Stand-in for com.app.hubert.guide.lifecycle.FragmentLifecycle of the NewbieGuide library (not
// served).
package com.app.hubert.guide.lifecycle;

public interface FragmentLifecycle {
    void onDestroyView();
}
