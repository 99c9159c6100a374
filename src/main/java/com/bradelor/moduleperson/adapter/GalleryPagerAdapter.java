/*
 * Pages through local media files. An image becomes a zoomable PhotoView; a video becomes a frame
 * holding a thumbnail with a centered play button. Glide loads both from the file path and falls
 * back to the same mipmap on error. Taps on content and on the play button go to a single optional
 * PageActionListener. getItemPosition returns POSITION_NONE, so notifyDataSetChanged rebuilds
 * every page. setItems does not notify, so the caller must call notifyDataSetChanged itself.
 */
package com.bradelor.moduleperson.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.pojo.LocalResourceInfo;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class GalleryPagerAdapter extends PagerAdapter {

    private List<LocalResourceInfo> items;
    private Context context;
    private PageActionListener pageListener;

    public GalleryPagerAdapter(Context ctx) {
        context = ctx;
        items = new ArrayList<>();
    }

    public List<LocalResourceInfo> getItems() {
        // Returns the adapter's own list, so changes made to it show up in the pager after the
        // next notify.
        return items;
    }

    public String getItemTitle(int position) {
        // Out-of-range positions get the image prefix string alone as the title.
        String title = context.getResources().getString(ResourceIds.U4);
        if (position >= 0 && position < items.size()) {
            String fileName = items.get(position).getFilePath();
            // Keeps the text after the last '/'. If the path has no slash, lastIndexOf gives -1,
            // and the substring starts at 0, keeping the whole path.
            fileName = fileName.substring(fileName.lastIndexOf("/") + 1);

            String prefix = items.get(position).isImage() ?
                    context.getResources().getString(ResourceIds.U4) :
                    context.getResources().getString(ResourceIds.V4);
            // The extension after the last dot is dropped. For example, "/dcim/clip.mp4" becomes
            // "clip" after the video prefix, and "notes" with no dot is kept whole.
            int dotIndex = fileName.lastIndexOf('.');
            title = prefix + (dotIndex > -1 && dotIndex < fileName.length()
                    ? fileName.substring(0, dotIndex) : fileName);
        }
        return title;
    }

    public void setItems(List<LocalResourceInfo> list) {
        // A null list is ignored, and the previous items stay.
        if (list != null) {
            items.clear();
            items.addAll(list);
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the view returned by instantiateItem, so removing it from the container is
        // all the cleanup a page needs.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LocalResourceInfo resourceInfo = items.get(position);
        View itemView;
        if (resourceInfo.isImage()) {
            PhotoView photoView = new PhotoView(context);
            itemView = photoView;
            Glide.with(context)
                    .load(resourceInfo.getFilePath()).apply(new RequestOptions().error(R.mipmap.o0))
                    .into(photoView);
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    if (pageListener != null) {
                        pageListener.onContentTap();
                    }
                }
            });

            container.addView(itemView);
        } else {
            FrameLayout videoMask = new FrameLayout(context);
            itemView = videoMask;
            videoMask.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (pageListener != null) {
                        pageListener.onContentTap();
                    }
                }
            });

            ImageView videoThumb = new ImageView(context);
            Glide.with(context).load(resourceInfo.getFilePath()).apply(new RequestOptions().placeholder(R.mipmap.o0).error(R.mipmap.o0)).into(videoThumb);
            // The thumbnail fills the frame, and the play button, added after it, is drawn on top.
            videoMask.addView(videoThumb, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            ImageView videoPlay = new ImageView(context);
            // The play button handles its own clicks, so those go to onPlayClick. Taps elsewhere
            // on the frame reach the frame's listener and go to onContentTap.
            videoPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (pageListener != null) {
                        pageListener.onPlayClick();
                    }
                }
            });

            // Converts 54 dp to pixels for the current screen density, giving a square, centered
            // play button.
            int playSize = DensityUtils.dpToPx(context, 54.0F);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(playSize, playSize, Gravity.CENTER);

            videoPlay.setImageResource(R.mipmap.F0);
            videoMask.addView(videoPlay, params);

            container.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }

        return itemView;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Reporting every page as gone makes the pager destroy and recreate all pages on each data
        // change, so replaced items are never shown stale.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Identity comparison works because instantiateItem returns the page view itself as its
        // key object.
        return view == o;
    }

    public void setPageListener(PageActionListener listener) {
        pageListener = listener;
    }

    public interface PageActionListener {
        void onPlayClick();
        void onContentTap();
    }
}
