/*
 * Dialog that shows an image Glide loads from a URL set beforehand. show refuses to open without a
 * URL, then loads the bitmap into imageView. When the bitmap arrives, the close button becomes
 * visible and the view height is set to keep the bitmap's aspect ratio at the view's current
 * width.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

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

public class ImageDialog extends RatioDialog {

    public ImageView imageView;

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the dialog.
     */
    private Handler handler = new Handler();
    private ImageView closeButton;
    private String imageUrl;

    public ImageDialog(@NonNull Context context) {
        super(context);
    }

    private void initViews() {
        closeButton = findViewById(R.id.L5);
        imageView = findViewById(R.id.a6);
        closeButton.setVisibility(View.GONE);
        closeButton.setOnClickListener(this::onCloseClick);
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.E);
        initViews();
    }

    @Override
    public void show() {
        // With a null or empty URL, nothing is shown and no load starts.
        if (TextUtils.isEmpty(imageUrl)) return;
        // super.show runs first so onCreate has bound imageView and closeButton before the request
        // and its listener use them.
        super.show();

        RequestBuilder<Bitmap> bitmapRequest = Glide.with(getContext()).asBitmap();
        bitmapRequest.load(imageUrl);
        // DiskCacheStrategy.ALL keeps both the original data and the decoded resource in the disk
        // cache.
        RequestBuilder requestInstance = bitmapRequest.apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL));
        requestInstance.addListener(new RequestListener<Bitmap>() {
            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                // Resizing is posted through handler rather than done inline; returning false lets
                // Glide still deliver the bitmap to imageView.
                handler.post(() -> resizeImage(resource));
                return false;
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                // Returning false leaves failure handling to Glide, and the close button stays
                // hidden.
                return false;
            }

            private void resizeImage(Bitmap bitmap) {
                closeButton.setVisibility(View.VISIBLE);
                // Height is set to width ratio times bitmap height. Example: a 1000x500 bitmap in
                // a 500px view gives fraction 0.5 and height 250. A 0 view width gives a zero
                // fraction.
                float fraction = imageView.getWidth() * 1.f / bitmap.getWidth();
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
                params.height = (int) (fraction * bitmap.getHeight());
                imageView.setLayoutParams(params);
            }
        });
        requestInstance.into(this.imageView);
    }
}
