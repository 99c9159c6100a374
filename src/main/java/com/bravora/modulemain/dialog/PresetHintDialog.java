/*
 * Shows a preset prompt dialog with a title, an optional text field, a preview image and cancel
 * and confirm buttons, and reports the user's choice through ResultListener. Callers construct it
 * with a mode, then optionally set text, hint, visibility, an image URL and a listener. onCreate
 * inflates the layout and binds the views, so setters that touch views directly need the dialog to
 * have been created first. Each bitmap loaded through Glide passes through setPreviewBitmap, which
 * sizes the image view from the bitmap's aspect ratio. The mode decides the title's top padding
 * and whether confirm passes the typed text to the listener.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.LayoutDirection;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.text.TextUtilsCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bravora.commonutils.dialog.RatioDialog;
import com.bravora.modulemain.R;
import com.bravora.modulesrc.ResourceIds;

import java.util.Locale;

public class PresetHintDialog extends RatioDialog {

    /**
     * A mode of 2 selects the large title padding and is the only mode in which confirm sends the
     * edited text; every other value behaves the same way.
     */
    private int mode;
    private final int smallPadding;
    private final int largePadding;
    /**
     * The screen size is read once in the constructor, and onStart sizes the window from these
     * values, so later size changes are not picked up here.
     */
    private final int screenHeight;
    private final int screenWidth;
    /**
     * Holds the last non-empty URL given to loadImage and is passed back to the listener on both
     * cancel and confirm; it stays null if loadImage never received a URL.
     */
    private String imageUrl;

    private ResultListener listener;

    private final static int placeholderResId = R.mipmap.preset_placeholder;

    @BindView(7241)
    TextView mTitleTv;
    @BindView(7240)
    LinearLayout mPresetEditLl;
    @BindView(7238)
    EditText mPresetEditEt;
    @BindView(7239)
    ImageView mPresetIv;
    @BindView(7236)
    ImageView mPresetClearIv;
    @BindView(7235)
    TextView mCancelTv;
    @BindView(7237)
    TextView mConfirmTv;
    @BindView(7944)
    TextView presetTipsTv;

    public PresetHintDialog(@NonNull final Context context, int mode) {
        super(context);

        this.mode = mode;

        // Both paddings are resolved to pixels up front, so applyTitlePadding only has to choose
        // between them.
        this.largePadding=this.context.getResources().getDimensionPixelSize(R.dimen.preset_title_padding_large);
        this.smallPadding=this.context.getResources().getDimensionPixelSize(R.dimen.preset_title_padding_small);
        this.screenHeight=context.getResources().getDisplayMetrics().heightPixels;
        this.screenWidth=context.getResources().getDisplayMetrics().widthPixels;

    }

    private void loadPlaceholder(){
        // Decodes the bundled placeholder synchronously and gives it the same sizing as a loaded
        // image; this runs when a Glide load fails.
        Bitmap placeholder= BitmapFactory.decodeResource(context.getResources(), placeholderResId);
        setPreviewBitmap(placeholder);
    }

    private void setPreviewBitmap(Bitmap bitmap) {
        // A null bitmap leaves the view unchanged.
        if (bitmap==null){
            return;
        }
        int srcW = bitmap.getWidth();
        int srcH = bitmap.getHeight();
        int imgWidth = mPresetIv.getWidth();
        // The height follows the bitmap's aspect ratio at the view's current width: a 600 px wide
        // view and a 400x300 bitmap give 600*300/400 = 450. If the view has not been laid out yet,
        // its width is 0 and the height comes out 0.
        int imgHeight=imgWidth*srcH/srcW;

        // Limit the preview height to half of its width
        int maxHeight=(int) (imgWidth*0.5f);
        // Continuing the example, the cap is 300, so 450 is cut to 300 and the image is
        // center-cropped into the shorter box. Once set, CENTER_CROP stays in place for later
        // bitmaps.
        if (imgHeight>maxHeight){
            imgHeight=maxHeight;
            mPresetIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        // The cast relies on the image view's parent being a LinearLayout.
        LinearLayout.LayoutParams lp= (LinearLayout.LayoutParams) mPresetIv.getLayoutParams();
        lp.height=imgHeight;
        lp.width=imgWidth;
        mPresetIv.setLayoutParams(lp);
        mPresetIv.setImageBitmap(bitmap);


    }

    /**
     * 根据类型设置标题距离顶部的边距
     */
    private void applyTitlePadding() {
        int padding;

        if (mode == 2) {
            padding = largePadding;
        }
        else {
            padding = smallPadding;
        }

        if (mTitleTv!=null) {
            // Only the top padding changes with mode; the bottom padding always uses the large
            // value. The null check covers calls made before the views are bound.
            mTitleTv.setPadding(0, padding, 0, largePadding);
        }
    }

    public void setConfirmText(String text) {
        mConfirmTv.setText(text);
    }

    public void setConfirmTextColor(@ColorRes int colorRes) {
        mConfirmTv.setTextColor(ContextCompat.getColor(context, colorRes));
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public void setEditHint(int resId) {
        mPresetEditEt.setHint(resId);
    }

    public void setEditText(String text) {
        mPresetEditEt.setText(text);
        // The cursor moves to the end only when the text is at most 32 characters; longer text
        // keeps the cursor wherever setText leaves it.
        if(text.length()<=32){
            mPresetEditEt.setSelection(text.length());
        }
    }

    /**
     * GONE rather than INVISIBLE, so the hidden edit row takes up no space.
     */
    public void setEditVisible(boolean isShow) {
        if (isShow) {
            mPresetEditLl.setVisibility(View.VISIBLE);
        } else {
            mPresetEditLl.setVisibility(View.GONE);
        }
    }

    public void loadImage(String url) {

        // A non-empty URL is remembered for the listener and loaded with no memory or disk
        // caching, so each call fetches the image again.
        if(!TextUtils.isEmpty(url)) {
            imageUrl=url;
            RequestBuilder<Bitmap> requestBuilder = Glide.with(context).asBitmap().load(url);
            requestBuilder.apply(new RequestOptions()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE))
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            // Falls back to decoding the placeholder directly; returning false
                            // lets Glide carry on with its usual failure handling on the target.
                            loadPlaceholder();
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            // Resizes the view to fit the bitmap; returning false lets Glide still
                            // place the bitmap into mPresetIv.
                            setPreviewBitmap(resource);
                            return false;
                        }
                    }).into(mPresetIv);
        }else {
            // With no URL, the placeholder resource goes through the same listener path, so it
            // gets the same sizing; imageUrl keeps any earlier value.
            RequestBuilder rb=Glide.with(context).asBitmap().load(placeholderResId);
            rb.listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    loadPlaceholder();
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    setPreviewBitmap(resource);
                    return false;
                }
            }).into(mPresetIv);
        }

    }


    public void setTitleText(String text) {
        mTitleTv.setText(text);
    }

    @OnClick(7235)
    void onClickCancel() {
        // With no listener the dialog always closes; with a listener, its return value decides.
        boolean isDismiss = true;
        if (listener != null) {
            isDismiss = listener.onResult(mode, false, null,imageUrl);
        }
        if (isDismiss) {
            dismiss();
        }
    }

    @OnClick(7236)
    void onClickClear() {
        mPresetEditEt.setText("");
    }

    @OnClick(7237)
    void onClickConfirm() {
        // The trimmed text is passed only when mode is 2; in any other mode the listener receives
        // null for desc.
        String text = mPresetEditEt.getText().toString().trim();
        boolean isDismiss = true;
        if (listener != null) {
            isDismiss = listener.onResult(mode, true,(mode != 2)? null : text,imageUrl);
        }
        if (isDismiss) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because bind looks up the bound views
        // inside it.
        setContentView(R.layout.d_new_preset_hint);
        ButterKnife.bind(this);
        mCancelTv.setText(context.getResources().getString(ResourceIds.cancel));

        presetTipsTv.setText(ResourceIds.presetTips);
        // In right-to-left locales the confirm and cancel buttons swap backgrounds.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == LayoutDirection.RTL) {
            // Swap the button backgrounds for right-to-left layouts
            try {
                Drawable drawable = mConfirmTv.getBackground();
                mConfirmTv.setBackground(mCancelTv.getBackground());
                mCancelTv.setBackground(drawable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            // The width is 80% of the smaller screen side, so 1080x2340 gives 1080*0.8 = 864 px,
            // and the width is the same in portrait and landscape.
            int width = screenHeight >= screenWidth ? screenWidth : screenHeight;
            // Assigning instead of OR-ing replaces every existing window flag, leaving dim-behind
            // as the only one.
            lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            lp.width = (int) (width * 0.8);
            window.setAttributes(lp);
        }
        // Runs here, after onCreate has bound mTitleTv, so the padding is applied each time the
        // dialog starts.
        applyTitlePadding();
    }

    /**
     * An implementation returns true to let the dialog dismiss itself and false to keep it open;
     * desc is null on cancel and whenever the mode is not 2.
     */
    public interface ResultListener {
        /**
         *
         * @param mode 配置类型
         * @param isConfirm 是否确定
         * @param desc  描述
         * @param imgUrl 图片URL
         */
        boolean onResult(int mode, boolean isConfirm, String desc,String imgUrl);
    }
}
