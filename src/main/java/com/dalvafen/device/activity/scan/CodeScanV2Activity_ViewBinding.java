package com.dalvafen.device.activity.scan;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

/**
 * Binds the camera surface, title, prompt, album and "not found" views of the scan base.
 */
public class CodeScanV2Activity_ViewBinding implements Unbinder {

    private CodeScanV2Activity target;

    @UiThread
    public CodeScanV2Activity_ViewBinding(CodeScanV2Activity target, View source) {
        this.target = target;

        target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.scan_surface_view, "field 'mSurfaceView'", SurfaceView.class);
        target.mCommonTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title_common, "field 'mCommonTitleTv'", TextView.class);
        target.mNotFoundTv = Utils.findRequiredViewAsType(source, R.id.tv_not_found, "field 'mNotFoundTv'", TextView.class);
        target.mPromptLl = Utils.findRequiredViewAsType(source, R.id.prompt_ll, "field 'mPromptLl'", LinearLayout.class);
        target.mPromptTv = Utils.findRequiredViewAsType(source, R.id.prompt_tv, "field 'mPromptTv'", TextView.class);
        target.mPromptIv = Utils.findRequiredViewAsType(source, R.id.scan_prompt_iv, "field 'mPromptIv'", ImageView.class);
        target.mAlbumLl = Utils.findRequiredViewAsType(source, R.id.scan_code_album_ll, "field 'mAlbumLl'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CodeScanV2Activity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSurfaceView = null;
        target.mCommonTitleTv = null;
        target.mNotFoundTv = null;
        target.mPromptLl = null;
        target.mPromptTv = null;
        target.mPromptIv = null;
        target.mAlbumLl = null;
    }
}
