// Stand-in for com.chenenyu.router.IRouter of the chenenyu Router library (not served): one
// navigation request, as Router.build returns it.
package com.chenenyu.router;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

public interface IRouter {
    IRouter with(Bundle bundle);

    IRouter with(String key, Object value);

    IRouter addFlags(int flags);

    IRouter requestCode(int requestCode);

    IRouter anim(int enterAnim, int exitAnim);

    void go(Context context);

    void go(Fragment fragment);
}
