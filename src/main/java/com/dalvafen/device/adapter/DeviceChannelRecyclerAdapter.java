/*
 * Shows a list of strings as rows, marks the row at the selected index with an image, and reports
 * the string of a tapped row to a listener. replaceItems swaps the whole list and redraws every
 * row. setSelectedPosition only stores the index and does not trigger a redraw itself. Row holders
 * read the adapter's current list and listener when they are clicked.
 */
package com.dalvafen.device.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvafen.device.R;
import com.dalvafen.device.R2;

import java.util.ArrayList;
import java.util.List;

public class DeviceChannelRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  public interface ItemClickListener {
    void onItemClick(String content);
  }

  private ItemClickListener itemClickListener;
  protected Context context;

  protected List<String> items;
  protected int selectedPosition;

  public int getSelectedPosition() {
    return selectedPosition;
  }

  public DeviceChannelRecyclerAdapter(Context context) {
    this.context = context;
    items = new ArrayList<>();
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public ChannelItemHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
    View view = LayoutInflater.from(context).inflate(R.layout.Q1, null);
    return new ChannelItemHolder(view);
  }

  /**
   * Null input leaves the list untouched and returns false. An empty list clears all rows and
   * returns true. The elements are copied into this adapter's own list, so later changes to
   * newItems do not show.
   */
  public boolean replaceItems(List<String> newItems) {
    boolean ret = false;
    if (newItems != null) {
      items.clear();
      items.addAll(newItems);
      ret = true;
      notifyDataSetChanged();
    }

    return ret;
  }

  public void setOnItemClickListener(ItemClickListener listener) {
    itemClickListener = listener;
  }

  public void setSelectedPosition(int position) {
    selectedPosition = position;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    ChannelItemHolder itemHolder = (ChannelItemHolder) holder;
    itemHolder.contentTv.setText(items.get(position));
    // For example, with selectedPosition 2, row 2 gets the mark and every other row has its image
    // cleared. The clearing matters because a recycled holder still shows the image from its
    // previous row.
    if (position == selectedPosition) {
      itemHolder.imgIv.setImageResource(R.mipmap.M0);
    } else {
      itemHolder.imgIv.setImageBitmap(null);
    }
  }

  public class ChannelItemHolder extends RecyclerView.ViewHolder {

    @BindView(R2.id.h1)
    TextView contentTv;
    @BindView(R2.id.X3)
    ImageView imgIv;

    public ChannelItemHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

    @OnClick(R2.id.n4)
    public void onItemClicked(View view) {
      // getAdapterPosition is negative when the holder has no current position, and the upper
      // bound guards against the list having shrunk since the row was bound.
      int position = getAdapterPosition();
      if (position < 0 || position >= items.size()) {
        return;
      }

      if (itemClickListener != null) {
        itemClickListener.onItemClick(items.get(position));
      }
    }
  }
}
