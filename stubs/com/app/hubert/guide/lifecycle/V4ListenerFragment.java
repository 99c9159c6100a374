// Stand-in for com.app.hubert.guide.lifecycle.V4ListenerFragment of the NewbieGuide library (not
// served): a view-less child fragment that tells the guide when its host fragment's view goes.
package com.app.hubert.guide.lifecycle;

import androidx.fragment.app.Fragment;

public class V4ListenerFragment extends Fragment {
    private FragmentLifecycle lifecycle;

    public void setFragmentLifecycle(FragmentLifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (lifecycle != null) {
            lifecycle.onDestroyView();
        }
    }
}
