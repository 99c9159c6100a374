/*
 * Bottom-sheet menu offering copy and refresh actions under a title built from a URL's host.
 * createContentView binds the view fields and the click handlers. Copy and refresh notify the
 * MoreActionListener first and then close the sheet through onCancelClick.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bravora.commonutils.dialog.X35BottomSheetDialog;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulesrc.ResourceIds;

/**
 * 商城页面 更多 菜单弹窗
 */

public class X35CustomerStoreMoreDialog extends X35BottomSheetDialog {

    public interface MoreActionListener{

        void onRefresh();
        void onCopy();

    }

    private MoreActionListener listener;
    @BindView(R2.id.b5)
    TextView mTitleTv;
    @BindView(R2.id.X4)
    TextView mCopyTv;
    @BindView(R2.id.a5)
    TextView mRefreshTv;

    public X35CustomerStoreMoreDialog(Context context) {
        super(context);
        // Runs in the constructor and sets texts only on fields that are already bound at that
        // point; unbound fields are left unchanged.
        initTexts();
    }

    private void initTexts(){
        if (mCopyTv != null) mCopyTv.setText(ResourceIds.Hi);
        if (mRefreshTv != null) mRefreshTv.setText(ResourceIds.kk);

    }

    public void setListener(MoreActionListener listener) {
        this.listener = listener;
    }

    /**
     * 设置title域名
     * @param url
     */
    public void setTitleUrl(String url){
        // Does nothing if the title view is not bound yet.
        if (mTitleTv!= null){
            mTitleTv.setText(getContext().getString(ResourceIds.zF,extractHost(url)));
        }
    }

    private String extractHost(String url){
        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            if (!TextUtils.isEmpty(host)) return host;
        } catch (Exception e) {
            e.printStackTrace();
        }

        int hostIndex = url.indexOf("https://");
        int nonHttps = url.indexOf("http://");
        if (hostIndex != -1) {
            url = url.substring("https://".length());
        } else if (nonHttps != -1) {
            url = url.substring("http://".length());
        }

        return url;
    }

    @Override
    protected View createContentView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.t, null);
        ButterKnife.bind(this,view);
        return view;
    }

    @OnClick({R2.id.W4})
    public void onCancelClick(){
        // Copy and refresh also close through here, so the isShowing check keeps dismiss from
        // running on a sheet that is not visible.
        if (isShowing()) dismiss();
    }

    @OnClick({R2.id.Y4})
    public void onCopyLickClick(){
        // The listener is notified before the sheet closes.
        if (listener != null) listener.onCopy();
        onCancelClick();
    }

    @OnClick({R2.id.Z4})
    public void onRefreshClick(){
        if (listener != null) listener.onRefresh();
        onCancelClick();
    }

}
