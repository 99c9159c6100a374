/*
 * Pages through alert message images in a ViewPager, one zoomable PhotoView per message. A message
 * with no image URL shows a placeholder. Otherwise the URL is cut at '?' and digested into a cache
 * file name, and an existing cache file is loaded in place of the URL. After a successful load the
 * bitmap is saved to that file through CacheManager unless the file already exists. Each load
 * records on its message whether it failed, and a tap on a page is passed to an optional listener.
 */
package com.bradelor.moduleperson.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bradelor.moduleperson.R;
import com.dalvafen.http.pojo.message.AlertMessageInfo;
import com.bravora.commonutils.cache.CacheManager;
import com.bravora.commonutils.cache.impl.BitmapFileCache;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;
import com.bravora.commonutils.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * <pre>
 *     desc   : 报警信息图片适配器
 * </pre>
 */
public class MessageInfoImageAdapter extends PagerAdapter {
    /**
     * Shown both when a message has no URL and while an image is loading.
     */
    public static final int placeholderRes = R.mipmap.E0;

    private List<AlertMessageInfo> messages;
    private Context context;
    private OnImageTapListener tapListener;

    public MessageInfoImageAdapter(Context context) {
        this.messages = new ArrayList<>();
        this.context = context;
    }

    /**
     * Copies the given messages, and null just empties the list. There is no notifyDataSetChanged
     * here, so the caller must refresh the pager.
     */
    public void setMessages(List<AlertMessageInfo> messages) {
        this.messages.clear();
        if (null != messages) {
            this.messages.addAll(messages);
        }
    }

    public void setOnImageTapListener(OnImageTapListener tapListener) {
        this.tapListener = tapListener;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // object is the PhotoView that instantiateItem returned, so removing it drops the page.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    /**
     * 实例化布局
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(context);
        final AlertMessageInfo messageInfo = messages.get(position);
        String url = messageInfo.getOssImageUrl();
        final String fileName;
        // A null or empty URL gets the placeholder, with no listener and no caching. fileName
        // stays unassigned on this path and is only read in the other branch.
        if (TextUtils.isEmpty(url)) {
            Glide.with(context).load(placeholderRes).into(photoView);
        } else {
            int queryIndex = url.indexOf("?");
            // The query string is stripped before digesting, so URLs that differ only after '?'
            // share one cache file; for example, 'a.jpg?token=1' and 'a.jpg?token=2' both hash
            // 'a.jpg'.
            fileName = EncryptionUtil.digest((queryIndex >= 0 ? url.substring(0, queryIndex) : url).getBytes());
            if (!TextUtils.isEmpty(fileName)) {
                File file = new File(FileUtils.getMessageCachePath() + fileName);
                if (file.exists()) {
                    // A cached copy takes the URL's place, so Glide reads from disk instead.
                    url = file.getAbsolutePath();
                }
            }
            RequestBuilder<Bitmap> requestBuilder = Glide.with(context).asBitmap();
            requestBuilder.load(url);
            // override(Integer.MIN_VALUE) is Glide's original-size value, so the bitmap is loaded
            // at full resolution; dontAnimate turns off the fade-in.
            RequestBuilder<Bitmap> glideRequest = requestBuilder.apply(new RequestOptions().override(Integer.MIN_VALUE).placeholder(placeholderRes).dontAnimate());

            /**
             * 自定义图片加载监听实现图片加载成功时缓存文件
             */
            glideRequest.listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    if (null == resource) {
                        messageInfo.setLoadImageException(true);
                    } else {
                        messageInfo.setLoadImageException(false);
                        if (null != fileName && !TextUtils.isEmpty(fileName)) {
                            String messageCachePath = FileUtils.getMessageCachePath();
                            final String cachePath = messageCachePath + fileName;
                            final File cacheFile = new File(cachePath);
                            // Saving only when the file is missing means a page that was loaded
                            // from the cache is not written again.
                            if (!cacheFile.exists()) {
                                // 获取CacheManager
                                CacheManager.Builder builder = new CacheManager.Builder();
                                builder.setValidator(new BitmapFileCache());
                                builder.setExpire(259200000L);

                                // 使用cache方式缓存图片
                                builder.getManager().save(new BitmapFileCache.BitmapSource(cacheFile, resource), cachePath, 11);
                            }
                        }
                    }
                    return false;
                }

                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    // Returning false leaves failure handling to Glide, so the PhotoView keeps its
                    // placeholder.
                    messageInfo.setLoadImageException(true);
                    return false;
                }
            });
            glideRequest.into(photoView);
        }

        // A tap anywhere on the page calls the listener when one is set; without one the tap is
        // ignored.
        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                if (null != tapListener) {
                    tapListener.onImageTap();
                }
            }
        });
        container.addView(photoView);
        // The view itself is the page key, which isViewFromObject matches by identity.
        return photoView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    public interface OnImageTapListener {
        void onImageTap();
    }
}
