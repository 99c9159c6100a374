/*
 * Shows groups as cards in a RecyclerView, picking each item's layout from its group's item type:
 * either a camera card (these differ in their number of thumbnail slots) or an add entry.
 * setGroupInfoList swaps in the backing list and refreshes all rows. onCreateViewHolder inflates
 * the layout for a type, and onBindViewHolder fills camera cards through bindItemHolder, which
 * loads one thumbnail per slot from ThumbManager with Glide. On a click, a holder reads the group
 * at its current adapter position from the shared list and passes it with an action code to the
 * registered OnItemActionListener.
 */
package com.bravora.modulemain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalvafen.http.manager.ThumbManager;
import com.dalvafen.http.pojo.device.ThumbInfo;
import com.bravora.commonutils.pojo.CameraInfo;
import com.bravora.commonutils.pojo.GroupInfo;
import com.bravora.commonutils.weight.JAImageView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulesrc.ResourceIds;

import java.util.List;

/**
 * Shows one card per group, sized by how many camera thumbnails the group's item type carries,
 * plus an add entry.
 */
public class GroupRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Used both to inflate item layouts and as the context Glide loads thumbnails with.
     */
    private Context context;
    /**
     * Null until setOnItemActionListener runs; each click handler checks for null and then does
     * nothing.
     */
    private OnItemActionListener itemActionListener;

    /**
     * Read by all inner holders by adapter position on click; stored as passed, not copied, and
     * while null getItemCount reports zero.
     */
    private List<GroupInfo> groupInfoList;

    public GroupRecyclerAdapter(Context context) {
        this.context = context;
    }

    public void setGroupInfoList(List<GroupInfo> groupInfoList) {
        this.groupInfoList = groupInfoList;
        // Every visible row is rebound, since the old and new lists are not compared.
        notifyDataSetChanged();
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.itemActionListener = listener;
    }

    @Override
    public int getItemViewType(int position) {

        // The item type is used unchanged as the view type, so onCreateViewHolder,
        // onBindViewHolder and bindItemHolder all switch on the same values; for example, type 6
        // gets the four-slot card.
        return groupInfoList.get(position).getItemType();
    }

    // view types: 0 = 1 camera, 6/7/8/9 = 4/6/8/9 cameras, 12 = 12 cameras, 11 = 16 cameras, 5 = add entry
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        // A new card size needs a matching case here, in onBindViewHolder and in bindItemHolder,
        // since all three are keyed by the same type value.
        switch (viewType) {

            case 0:
                holder = new CardViewNVR1(inflateView(R.layout.modulemain_adapter_nvr_card_1_main, parent));
                break;
            case 6:
                holder = new CardViewNVR4(inflateView(R.layout.modulemain_adapter_nvr_card_4_main, parent));
                break;
            case 7:
                holder = new CardViewNVR6(inflateView(R.layout.modulemain_adapter_nvr_card_6_main, parent));
                break;
            case 8:
                holder = new CardViewNVR8(inflateView(R.layout.modulemain_adapter_nvr_card_8_main, parent));
                break;
            case 9:
                holder = new CardViewNVR9(inflateView(R.layout.modulemain_adapter_nvr_card_9_main, parent));
                break;
            case 12:
                holder = new CardViewNVR12(inflateView(R.layout.modulemain_adapter_nvr_card_12_main, parent));
                break;
            case 11:
                holder = new CardViewNVR16(inflateView(R.layout.modulemain_adapter_nvr_card_16_main, parent));
                break;
            case 5:
                // The add entry's holder does not extend CardViewNVRHolder, which is why
                // onBindViewHolder passes over type 5.
                holder = new AddViewHolder(inflateView(R.layout.modulemain_adapter_nvr_add, parent));
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        GroupInfo groupInfo = groupInfoList.get(position);

        // Only camera-card types reach bindItemHolder; the add entry needs nothing per position
        // because its label is set once in its constructor.
        switch (groupInfo.getItemType()) {

            case 0:
            case 6:
            case 7:
            case 8:
            case 9:
            case 12:
            case 11:
                bindItemHolder((CardViewNVRHolder) holder, groupInfo);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {

        // A null list counts as empty, so the adapter can be attached before setGroupInfoList is
        // called.
        return groupInfoList == null ? 0 : groupInfoList.size();
    }

    private View inflateView(int layoutId, ViewGroup parent) {

        // Passing parent with attachToRoot false gives the item the parent's layout params while
        // leaving the attaching to RecyclerView.
        return LayoutInflater.from(context).inflate(layoutId, parent, false);
    }

    /**
     * Fills each thumbnail slot of a camera card from the group's camera list, then sets the group
     * name.
     */
    private void bindItemHolder(CardViewNVRHolder holder, GroupInfo groupInfo) {

        List<JAImageView> thumbViews = null;

        // The list is read from the concrete holder, because itemThumbIvs is declared on each
        // subclass and not on CardViewNVRHolder.
        switch (groupInfo.getItemType()) {
            case 0:
                thumbViews = ((CardViewNVR1)holder).itemThumbIvs;
                break;
            case 6:
                thumbViews = ((CardViewNVR4)holder).itemThumbIvs;
                break;
            case 7:
                thumbViews = ((CardViewNVR6)holder).itemThumbIvs;
                break;
            case 8:
                thumbViews = ((CardViewNVR8)holder).itemThumbIvs;
                break;
            case 9:
                thumbViews = ((CardViewNVR9)holder).itemThumbIvs;
                break;
            case 12:
                thumbViews = ((CardViewNVR12)holder).itemThumbIvs;
                break;
            case 11:
                thumbViews = ((CardViewNVR16)holder).itemThumbIvs;
                break;
            default:
                break;
        }

        List<CameraInfo> cameraInfoList = groupInfo.getCameraList();

        // The loop runs over slots, not cameras: on a four-slot card whose group has two cameras,
        // slots 0 and 1 show those cameras and slots 2 and 3 show the default image, while cameras
        // past the slot count are not shown.
        for (int i = 0; i < thumbViews.size(); i++){

            JAImageView currentThumbIv = thumbViews.get(i);
            // An exception while looking up or loading one slot is caught for that slot alone, so
            // the remaining slots and the name are still filled.
            try {

                if (null != cameraInfoList && i < cameraInfoList.size()) {

                    CameraInfo cameraInfo = cameraInfoList.get(i);
                    ThumbInfo thumb = ThumbManager.peekInstance().getThumb(cameraInfo.getConnectKey(), cameraInfo.getChannel());

                    //没缩略图
                    if (null == thumb) {

                        Glide.with(context).load(R.mipmap.modulemain_group_default_thumb).apply(new RequestOptions().centerCrop()).into(currentThumbIv);
                    } else {

                        // A stored thumbnail loads from its path with the default image as
                        // placeholder until it arrives; dontAnimate turns off Glide's transition,
                        // so the image replaces the placeholder directly.
                        Glide.with(context).load(thumb.getPath()).apply(new RequestOptions().dontAnimate().placeholder(R.mipmap.modulemain_group_default_thumb)).into(currentThumbIv);
                    }
                } else {

                    // Slots beyond the camera list, and every slot when the list is null, get the
                    // same center-cropped default image as a camera without a thumbnail.
                    Glide.with(context).load(R.mipmap.modulemain_group_default_thumb).apply(new RequestOptions().centerCrop()).into(currentThumbIv);
                }
            } catch (Exception ignored) {
            }
        }

        holder.itemNameTv.setText(groupInfo.getName());
    }

    /**
     * Base holder for every camera card. It binds the card, play icon and name views, which each
     * layout must contain, plus function views a layout may leave out, and it handles clicks on
     * all of them; subclasses add only their thumbnail list.
     */
    public class CardViewNVRHolder extends RecyclerView.ViewHolder{

        @BindView(R2.id.modulemain_group_recycler_item_01) CardView itemCardView;
        @BindView(R2.id.modulemain_group_recycler_item_iv_play) ImageView itemPlayIv;
        @BindView(R2.id.modulemain_group_recycler_item_name) TextView itemNameTv;

        @Nullable @BindView(R2.id.modulemain_group_recycler_item_rl_1) LinearLayout itemFunc1Ll;
        @Nullable @BindView(R2.id.modulemain_group_recycler_item_tv_1) TextView itemFunc1Tv;
        @Nullable @BindView(R2.id.modulemain_group_recycler_item_rl_2) LinearLayout itemFunc2Ll;
        @Nullable @BindView(R2.id.modulemain_group_recycler_item_tv_2) TextView itemFunc2Tv;
        @Nullable @BindView(R2.id.modulemain_group_recycler_item_rl_3) LinearLayout itemFunc3Ll;
        @Nullable @BindView(R2.id.modulemain_group_recycler_item_tv_3) TextView itemFunc3Tv;

        @OnClick(R2.id.modulemain_group_recycler_item_01)
        void onItemClicked(View view){

            // Read at click time rather than saved at bind time, so the reported group matches the
            // row even after items above it were added or removed.
            int bindPosition = getAdapterPosition();

            // A negative value is RecyclerView.NO_POSITION (-1): the holder is not tied to an item
            // right now, such as during a pending update, so the click is dropped.
            if (bindPosition < 0){

                return;
            }

            if (null != itemActionListener) {

                itemActionListener.onItemAction(view, groupInfoList.get(bindPosition), bindPosition, 1);
            }
        }
        /**
         * The three function handlers repeat the card click's position check and differ only in
         * the action code they report.
         */
        @OnClick(R2.id.modulemain_group_recycler_item_rl_1)
        void onFunction1Clicked(View view){

            int bindPosition = getAdapterPosition();

            if (bindPosition < 0){

                return;
            }

            if (null != itemActionListener) {

                itemActionListener.onItemAction(view, groupInfoList.get(bindPosition), bindPosition, 2);
            }
        }
        @OnClick(R2.id.modulemain_group_recycler_item_rl_2)
        void onFunction2Clicked(View view){

            int bindPosition = getAdapterPosition();

            if (bindPosition < 0){

                return;
            }

            if (null != itemActionListener) {

                itemActionListener.onItemAction(view, groupInfoList.get(bindPosition), bindPosition, 3);
            }
        }
        @OnClick(R2.id.modulemain_group_recycler_item_rl_3)
        void onFunction3Clicked(View view){

            int bindPosition = getAdapterPosition();

            if (bindPosition < 0){

                return;
            }

            if (null != itemActionListener) {

                itemActionListener.onItemAction(view, groupInfoList.get(bindPosition), bindPosition, 4);
            }
        }

        public CardViewNVRHolder(View itemView) {
            super(itemView);

            // Must run before the null checks below because it assigns the annotated fields; it
            // binds for the runtime class of this, so a subclass's itemThumbIvs is filled by this
            // same call.
            ButterKnife.bind(this, itemView);

            // Labels come from ResourceIds once per holder rather than on each bind, since they do
            // not depend on the group.
            if (null != itemFunc1Tv) {
                itemFunc1Tv.setText(ResourceIds.groupFunction1Text);
            }
            if (null != itemFunc2Tv) {
                itemFunc2Tv.setText(ResourceIds.groupFunction2Text);
            }
            if (null != itemFunc3Tv) {
                itemFunc3Tv.setText(ResourceIds.groupFunction3Text);
            }
        }
    }

    /**
     * One-slot card; its single view is still a list so bindItemHolder can treat every card size
     * alike.
     */
    public class CardViewNVR1 extends CardViewNVRHolder{

        @BindViews({R2.id.modulemain_group_recycler_item_iv_1})
        List<JAImageView> itemThumbIvs;

        public CardViewNVR1(View itemView) {
            super(itemView);
        }
    }

    public class CardViewNVR4 extends CardViewNVRHolder{

        @BindViews({R2.id.modulemain_group_recycler_item_iv_1, R2.id.modulemain_group_recycler_item_iv_2,
                R2.id.modulemain_group_recycler_item_iv_3, R2.id.modulemain_group_recycler_item_iv_4})
        List<JAImageView> itemThumbIvs;

        public CardViewNVR4(View itemView) {
            super(itemView);
        }
    }

    public class CardViewNVR6 extends CardViewNVRHolder{

        @BindViews({R2.id.modulemain_group_recycler_item_iv_1, R2.id.modulemain_group_recycler_item_iv_2,
                R2.id.modulemain_group_recycler_item_iv_3, R2.id.modulemain_group_recycler_item_iv_4,
                R2.id.modulemain_group_recycler_item_iv_5, R2.id.modulemain_group_recycler_item_iv_6})
        List<JAImageView> itemThumbIvs;

        public CardViewNVR6(View itemView) {
            super(itemView);
        }
    }

    public class CardViewNVR8 extends CardViewNVRHolder{

        @BindViews({R2.id.modulemain_group_recycler_item_iv_1, R2.id.modulemain_group_recycler_item_iv_2,
                R2.id.modulemain_group_recycler_item_iv_3, R2.id.modulemain_group_recycler_item_iv_4,
                R2.id.modulemain_group_recycler_item_iv_5, R2.id.modulemain_group_recycler_item_iv_6,
                R2.id.modulemain_group_recycler_item_iv_7, R2.id.modulemain_group_recycler_item_iv_8})
        List<JAImageView> itemThumbIvs;

        public CardViewNVR8(View itemView) {
            super(itemView);
        }
    }

    public class CardViewNVR9 extends CardViewNVRHolder{

        @BindViews({R2.id.modulemain_group_recycler_item_iv_1, R2.id.modulemain_group_recycler_item_iv_2,
                R2.id.modulemain_group_recycler_item_iv_3, R2.id.modulemain_group_recycler_item_iv_4,
                R2.id.modulemain_group_recycler_item_iv_5, R2.id.modulemain_group_recycler_item_iv_6,
                R2.id.modulemain_group_recycler_item_iv_7, R2.id.modulemain_group_recycler_item_iv_8,
                R2.id.modulemain_group_recycler_item_iv_9})
        List<JAImageView> itemThumbIvs;

        public CardViewNVR9(View itemView) {
            super(itemView);
        }
    }

    public class CardViewNVR12 extends CardViewNVRHolder{

        @BindViews({R2.id.modulemain_group_recycler_item_iv_1, R2.id.modulemain_group_recycler_item_iv_2,
                R2.id.modulemain_group_recycler_item_iv_3, R2.id.modulemain_group_recycler_item_iv_4,
                R2.id.modulemain_group_recycler_item_iv_5, R2.id.modulemain_group_recycler_item_iv_6,
                R2.id.modulemain_group_recycler_item_iv_7, R2.id.modulemain_group_recycler_item_iv_8,
                R2.id.modulemain_group_recycler_item_iv_9, R2.id.modulemain_group_recycler_item_iv_10,
                R2.id.modulemain_group_recycler_item_iv_11, R2.id.modulemain_group_recycler_item_iv_12})
        List<JAImageView> itemThumbIvs;

        public CardViewNVR12(View itemView) {
            super(itemView);
        }
    }

    public class CardViewNVR16 extends CardViewNVRHolder{

        @BindViews({R2.id.modulemain_group_recycler_item_iv_1, R2.id.modulemain_group_recycler_item_iv_2,
                R2.id.modulemain_group_recycler_item_iv_3, R2.id.modulemain_group_recycler_item_iv_4,
                R2.id.modulemain_group_recycler_item_iv_5, R2.id.modulemain_group_recycler_item_iv_6,
                R2.id.modulemain_group_recycler_item_iv_7, R2.id.modulemain_group_recycler_item_iv_8,
                R2.id.modulemain_group_recycler_item_iv_9, R2.id.modulemain_group_recycler_item_iv_10,
                R2.id.modulemain_group_recycler_item_iv_11, R2.id.modulemain_group_recycler_item_iv_12,
                R2.id.modulemain_group_recycler_item_iv_13, R2.id.modulemain_group_recycler_item_iv_14,
                R2.id.modulemain_group_recycler_item_iv_15, R2.id.modulemain_group_recycler_item_iv_16})
        List<JAImageView> itemThumbIvs;

        public CardViewNVR16(View itemView) {
            super(itemView);
        }
    }

    /**
     * The add entry is itself an element of groupInfoList, with item type 5, so its click hands
     * the listener that element and action 1, the same code a card click uses.
     */
    public class AddViewHolder extends RecyclerView.ViewHolder{

        @BindView(R2.id.modulemain_nvr_recycler_add_iv) ImageView itemAddIv;
        @BindView(R2.id.modulemain_nvr_recycler_add_tv) TextView itemAddTv;

        @OnClick({R2.id.modulemain_nvr_recycler_add_layout})
        void onAddClicked(View view){

            int bindPosition = getAdapterPosition();

            if (bindPosition < 0){

                return;
            }

            if (null != itemActionListener) {

                itemActionListener.onItemAction(view, groupInfoList.get(bindPosition), bindPosition, 1);
            }
        }

        public AddViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Set once here because onBindViewHolder skips this holder, so nothing overwrites it
            // on rebinding.
            itemAddTv.setText(ResourceIds.groupAddText);
        }
    }

    // action: 1 = item or add entry, 2/3/4 = function buttons 1/2/3
    public interface OnItemActionListener{

        /**
         * groupPos is the adapter position at click time, an index into the list given to
         * setGroupInfoList; action carries the code passed by the handler that was clicked.
         */
        void onItemAction(View itemActionView, GroupInfo groupInfo, int groupPos, int action);
    }
}
