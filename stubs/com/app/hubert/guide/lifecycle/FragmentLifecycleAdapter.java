// Stand-in for com.app.hubert.guide.lifecycle.FragmentLifecycleAdapter of the NewbieGuide library
// (not served): a FragmentLifecycle that does nothing.
package com.app.hubert.guide.lifecycle;

public class FragmentLifecycleAdapter implements FragmentLifecycle {
    @Override
    public void onDestroyView() {
    }
}
