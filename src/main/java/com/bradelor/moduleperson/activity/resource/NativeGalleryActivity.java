/*
 * Shows a swipeable full-screen gallery of local photos and videos taken from the static
 * sResourceList, with a title bar for the item's name or timestamp, a share button and a slide-in
 * delete bar. onCreate sets things up in a fixed order, and onPageSelected keeps currentIndex and
 * the title in step with the pager. Deleting goes from the dialog to onAlertDialogClick and then
 * to switchToAdjacentPage, which scrolls to a neighbour with a slowed PageScroller. After a 1200
 * ms delay, removePageDelayed reports the index through presenter and drops the item from the
 * adapter. The shared Handler carries these delayed steps and is emptied in onDestroy.
 */
package com.bradelor.moduleperson.activity.resource;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chenenyu.router.Router;
import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.R2;
import com.bradelor.moduleperson.adapter.GalleryPagerAdapter;
import com.bradelor.moduleperson.base.BaseActivity;
import com.bradelor.moduleperson.event.EventHub;
import com.bradelor.moduleperson.pojo.LocalResourceInfo;
import com.bradelor.moduleperson.widget.GalleryViewPager;
import com.bradelor.moduleperson.widget.PageScroller;
import com.bravora.commonutils.dialog.ConfirmDialog;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.utils.AnimUtils;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.commonutils.utils.FileUriUtil;
import com.bravora.commonutils.utils.FileUtils;
import com.bravora.commonutils.utils.StatusBarUtils2;
import com.bravora.modulesrc.ResourceIds;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

/**
 * 本地照片视图画廊。本类采用 GalleryViewPager 实现 ViewPager
 */

public class NativeGalleryActivity extends BaseActivity implements GalleryPagerAdapter.PageActionListener, ViewPager
        .OnPageChangeListener, ConfirmDialog.OnDialogClickListener {
    @BindView(R2.id.iv_title_bar_back)
    ImageView mTitleBarBackIv;
    @BindView(R2.id.tv_title_bar_theme)
    TextView mTitleBarThemeTv;
    @BindView(R2.id.fl_title_bar_func)
    FrameLayout mTitleBarFuncFl;
    @BindView(R2.id.iv_title_bar_func)
    ImageView mTitleBarFuncIv;
    @BindView(R2.id.v_title_line)
    View mTitleLineV;
    @BindView(R2.id.fl_title_bar)
    FrameLayout mTitleBarLayout;
    @BindView(R2.id.ll_delete)
    LinearLayout mDeleteLl;
    @BindView(R2.id.iv_delete)
    ImageView mDeleteIv;
    @BindView(R2.id.tv_delete)
    TextView mDeleteTv;

    @BindView(R2.id.vp_native_pic)
    GalleryViewPager mGalleryVp;

    /**
     * Shared with whoever starts the activity: setupViewPager hands it to the adapter and
     * initGalleryTitleBar may read it directly, so it must hold the list before onCreate runs;
     * onDestroy sets it back to null.
     */
    public static List<LocalResourceInfo> sResourceList;//资源列表

    /**
     * Index of the page on show; it starts from the INTENT_FILE_INDEX extra (0 when absent, the
     * int default) and is then updated by onPageSelected.
     */
    int currentIndex;

    boolean nameByTimestamp;//文件名是否以时间戳命名，决定标题显示文件名还是时间，默认文件名

    private GalleryPagerAdapter pagerAdapter;

    private static final int sTitleBarHeightRes = R.dimen.title_bar_height;
    private static final int sDeleteConfirmColor = R.color.dialog_confirm_text;
    private static final int sCancelTextColor = R.color.dialog_cancel_text;
    private static final int sDialogTextSize = R.dimen.dialog_button_text_size;
    private static final int sDeleteTextColor = R.color.delete_text;

    private static final int sDeleteIconRes = R.mipmap.ic_delete;
    private static final int sBackIconRes = R.mipmap.ic_title_back;
    private static final int sShareIconRes = R.mipmap.ic_share;

    private ConfirmDialog deleteDialog;//删除确认对话框

    private ValueAnimator showAnimator;//删除栏显示/隐藏动画
    private ValueAnimator hideAnimator;

    /**
     * Taken from EventHub in initPresenter; deleteResource passes the deleted index to it, and
     * when it is null the deletion is not reported.
     */
    EventHub.IntCallback presenter;

    /**
     * Runs the delayed entrance animation and page removal; onDestroy clears and nulls it, and
     * removePageDelayed posts nothing once it is null.
     */
    private Handler handler = new Handler();

    /**
     * Stays null if the reflection in setupViewPager fails at the field lookup, which is why each
     * use is null-checked.
     */
    private PageScroller scroller;//用于切换页面时调整 ViewPager 滑动时间

    /**
     * Quintic ease-out: with t shifted by -1 the curve gives 0 at t=0, 1 at t=1 and 0.96875 at
     * t=0.5, so most of the scroll happens early and then slows into place.
     */
    private static final Interpolator sScrollInterpolator = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };

    /**
     * The order matters. Router.injectParams must run before setupViewPager, because it fills
     * currentIndex and nameByTimestamp. setupViewPager must run before initGalleryTitleBar, which reads
     * pagerAdapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_native_gallery);
        ButterKnife.bind(this);
        Router.injectParams(this);

        initStatusBar();
        setupViewPager();
        initGalleryTitleBar();
        setupDeleteAnimation();
        initPresenter();
    }

    private void initPresenter() {
        presenter = EventHub.getInstance().getListener();
    }

    private void setupDeleteAnimation() {
        int offsetY = getResources().getDimensionPixelSize(sTitleBarHeightRes);
        offsetY = DensityUtils.dp2px(this, 50);
        // Both animators run 500 ms between 0 and offsetY (50 dp) in opposite directions on the
        // delete bar.
        showAnimator = AnimUtils.createTranslateAnimator(0, offsetY, 500, mDeleteLl);
        hideAnimator = AnimUtils.createTranslateAnimator(offsetY, 0, 500, mDeleteLl);
        // Visibility is switched in the listeners so the bar shows as soon as showing begins and
        // leaves the layout only after hiding ends; onContentTap relies on GONE to tell the hidden
        // state.
        showAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mDeleteLl.setVisibility(View.VISIBLE);
            }
        });
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mDeleteLl.setVisibility(View.GONE);
            }
        });
        // The bar is first set INVISIBLE by initGalleryTitleBar and slides in 500 ms after
        // creation; posting through the handler lets onDestroy cancel it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //进入动画
                showAnimator.start();
            }
        }, 500);
    }

    private void applyStatusBarStyle() {
        if (!StatusBarUtils2.isSupported(this)) return;

        StatusBarUtils2.setTranslucentStatus(this, true);
        StatusBarUtils2.fitsSystemWindows(this);
        StatusBarUtils2.setStatusBarColor(this, Color.WHITE);
        StatusBarUtils2.setLightStatusBar(this, true);
    }

    private void initGalleryTitleBar() {
        deleteDialog = new ConfirmDialog(this);
        deleteDialog.setOnDialogClickListener(this);

        // When the flag is off, the status bar and title bar get the white light style; when it is
        // on, the layout's own styling is kept.
        boolean horizontalStyle = ListConstants.X35_STYLE_ENABLED;
        if (!horizontalStyle) applyStatusBarStyle();

        mTitleBarThemeTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        // The title shows either the time FileUtils derives from the file path or the adapter's
        // title for the item; the same choice is repeated in switchToAdjacentPage and
        // onPageSelected.
        if (nameByTimestamp) {
            mTitleBarThemeTv.setText(FileUtils.formatTimeFromName(this, sResourceList.get(currentIndex)
                    .getFilePath()));
        } else {
            mTitleBarThemeTv.setText(pagerAdapter.getItemTitle(currentIndex));
        }

        mTitleBarLayout.setVisibility(View.VISIBLE);
        mTitleBarLayout.setAlpha(1f);

        if (!horizontalStyle) {
            mTitleBarLayout.setBackgroundColor(Color.WHITE);
            mTitleBarThemeTv.setTextColor(getResources().getColor(R.color.title_text));
            mTitleBarBackIv.setImageResource(sBackIconRes);
        }
        mTitleBarFuncFl.setVisibility(View.VISIBLE);
        mTitleBarFuncIv.setImageResource(sShareIconRes);
        mDeleteLl.setVisibility(View.INVISIBLE);
        mDeleteIv.setImageResource(sDeleteIconRes);
        mDeleteTv.setText(getSourceString(ResourceIds.DELETE));
        mDeleteTv.setTextColor(getResources().getColor(sDeleteTextColor));
    }

    //显示删除确认对话框
    private void showDeleteDialog() {
        // The dialog is normally created in initGalleryTitleBar, so this only covers a call that
        // comes before it.
        if (deleteDialog == null) {
            deleteDialog = new ConfirmDialog(this);
            deleteDialog.setOnDialogClickListener(this);
        }

        // Skipping an open dialog keeps repeated taps from showing it twice. The positive button
        // is labelled cancel and the negative one delete, and onAlertDialogClick acts only on the
        // tv_confirm view.
        if (!deleteDialog.isShowing()) {
            deleteDialog.show();
            deleteDialog.messageView.setText(getSourceString(ResourceIds.DELETE_CONFIRM_MESSAGE));
            deleteDialog.positiveButton.setText(getSourceString(ResourceIds.CANCEL));
            deleteDialog.positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                    .getDimension(sDialogTextSize));
            deleteDialog.positiveButton.setTextColor(getResources().getColor(sCancelTextColor));
            deleteDialog.negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                    .getDimension(sDialogTextSize));
            deleteDialog.negativeButton.setTextColor(getResources().getColor(sDeleteConfirmColor));
            deleteDialog.negativeButton.setText(getSourceString(ResourceIds.DELETE));
        }
    }

    @Override
    public void onPlayClick() {
        Intent playIntent = new Intent(NativeGalleryActivity.this, NativePlayActivity.class);
        // The filename extra is the title text on screen, which is the formatted time when
        // nameByTimestamp is set.
        String filename = mTitleBarThemeTv.getText().toString();
        List<LocalResourceInfo> items = pagerAdapter.getItems();
        String filePath = items.get(currentIndex).getFilePath();
        playIntent.putExtra("INTENT_FILE_PATH", filePath);
        playIntent.putExtra("INTENT_FILENAME", filename);
        startActivity(playIntent);
    }

    @Override
    public void onAlertDialogClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.tv_confirm) {
            // 删除确认
            switchToAdjacentPage();
        }
    }

    @OnClick(R2.id.ll_delete)
    void onDeleteClicked(View v) {
        showDeleteDialog();
    }

    /**
     * The parameter shadows the field: it is the index being deleted, which may differ from the
     * page shown after the scroll.
     */
    private void deleteResource(int currentIndex) {
        if (presenter != null) {
            presenter.onEvent(currentIndex);
        }
        Toast.makeText(this, ResourceIds.DELETED_TIP, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.status_bar);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static list keeps the old items from reaching the next launch, and removing
        // all callbacks stops a pending entrance animation or page removal from touching the
        // destroyed activity.
        sResourceList = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Here currentIndex is the deleted item's index captured before the scroll;
     * NativeGalleryActivity.this.currentIndex is the page selected now.
     */
    private void removePageDelayed(final int currentIndex, final boolean backward) {
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int nextIndex = backward ? currentIndex - 1 : currentIndex + 1;

                    // The item is removed only when the selected page is not before nextIndex; if
                    // the user has scrolled back past it during the delay, nothing is removed or
                    // reported.
                    if (nextIndex <= NativeGalleryActivity.this.currentIndex) {
                        deleteResource(currentIndex);
                        pagerAdapter.getItems().remove(currentIndex);
                        pagerAdapter.notifyDataSetChanged();

                        // Removal shifts later items down by one. In the forward case, deleting
                        // index 2 after moving to 3 puts the shown item at index 2, so
                        // re-selecting it without animation keeps the same picture on screen.
                        if (nextIndex == NativeGalleryActivity.this.currentIndex) {
                            mGalleryVp.setCurrentItem(currentIndex, false);
                        }
                    }
                    // Restores the normal 500 ms scroll after the slowed 1200 ms one used for the
                    // deletion.
                    if (scroller != null) {
                        scroller.setDuration(500);
                    }
                }
            }, 1200);
        }
    }

    private void switchToAdjacentPage() {
        List<LocalResourceInfo> items = pagerAdapter.getItems();

        // Despite its name this is the last valid index, e.g. 4 for five items.
        int pageCount = pagerAdapter.getCount() - 1;

        int currentIndex = this.currentIndex;
        int nextIndex;
        // Deleting the last page moves back one; with a single item (last index 0) the item is
        // reported and the activity closes; otherwise it moves forward. E.g. with five items,
        // index 4 goes to 3 and index 2 goes to 3.
        if (pageCount == currentIndex) {
            if (pageCount == 0) {
                deleteResource(currentIndex);
                finish();
            } else {
                nextIndex = currentIndex - 1;
                if (nameByTimestamp) {
                    mTitleBarThemeTv.setText(FileUtils.formatTimeFromName(this, items.get(nextIndex)
                            .getFilePath()));
                } else {
                    mTitleBarThemeTv.setText(pagerAdapter.getItemTitle(nextIndex));
                }

                // The scroll is slowed to 1200 ms to match the delay in removePageDelayed, so the
                // item is dropped once the neighbour is in place.
                if (null != scroller) {
                    scroller.setDuration(1200);
                }
                mGalleryVp.setCurrentItem(this.currentIndex - 1, true);
                removePageDelayed(currentIndex, true);
            }
        } else {
            nextIndex = currentIndex + 1;
            if (nameByTimestamp) {
                mTitleBarThemeTv.setText(FileUtils.formatTimeFromName(this, items.get(nextIndex)
                        .getFilePath()));
            } else {
                mTitleBarThemeTv.setText(pagerAdapter.getItemTitle(nextIndex));
            }

            if (null != scroller) {
                scroller.setDuration(1200);
            }
            mGalleryVp.setCurrentItem(this.currentIndex + 1, true);
            removePageDelayed(currentIndex, false);
        }
    }

    private void setupViewPager() {
        pagerAdapter = new GalleryPagerAdapter(this);
        pagerAdapter.setItems(sResourceList);
        pagerAdapter.setPageListener(this);

        try {
            Class<ViewPager> viewPagerClass = ViewPager.class;
            // ViewPager keeps its Scroller in the private mScroller field; swapping in a
            // PageScroller with sScrollInterpolator lets the delete path change the scroll
            // duration. Any failure is only logged and the pager keeps its own scroller.
            Field scrollerField = viewPagerClass.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            scroller = new PageScroller(this, sScrollInterpolator);
            scrollerField.set(mGalleryVp, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mGalleryVp.setAdapter(pagerAdapter);
        // currentIndex comes from the intent and must be within the list for the title lookup in
        // initGalleryTitleBar.
        mGalleryVp.setCurrentItem(currentIndex);
        mGalleryVp.setOnPageChangeListener(this);
    }

    @Override
    public void onContentTap() {
        // The bar counts as hidden only when GONE, which hideAnimator sets at its end; while it is
        // still INVISIBLE before the entrance animation, a tap starts hideAnimator.
        if (mDeleteLl.getVisibility() == View.GONE) {
            showAnimator.start();
        } else {
            hideAnimator.start();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // ignore
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps currentIndex in step with the pager so the delete, play and share actions use the
        // page on screen.
        this.currentIndex = position;
        if (nameByTimestamp) {
            mTitleBarThemeTv.setText(FileUtils.formatTimeFromName(this, pagerAdapter.getItems().get(currentIndex)
                    .getFilePath()));
        } else {
            mTitleBarThemeTv.setText(pagerAdapter.getItemTitle(position));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // ignore
    }

    @OnClick(R2.id.fl_title_bar_func)
    void onShareClicked(View v) {
        // Returns when the index is out of range, e.g. once the list is empty; the MIME type is
        // then picked from isImage.
        if (pagerAdapter.getCount() <= currentIndex) return;

        LocalResourceInfo resInfo = pagerAdapter.getItems().get(currentIndex);
        FileUriUtil.shareFile(this, new File(resInfo.getFilePath()),
                resInfo.isImage() ? "image/*" : "video/*", "");

    }
}
