/*
 * Connects a DeviceAddItemHolder2 to its row view. It looks up the title, content and image views,
 * stores them on the holder, and routes their events back to it. Clicks on the content field go to
 * onTextClicked, its text changes go to onTextChanged, and clicks on the image go to
 * onImageClicked. unbind clears the holder fields, removes both click listeners and the text
 * watcher, and throws if the bindings were already cleared.
 */
package com.dalvafen.device.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class DeviceAddItemRecyclerAdapter$DeviceAddItemHolder2_ViewBinding implements Unbinder {
  private DeviceAddItemRecyclerAdapter.DeviceAddItemHolder2 target;

  private View contentView;

  private TextWatcher contentViewTextWatcher;

  /**
   * Retained so that unbind can remove the image click listener.
   */
  private View imageView;

  @UiThread
  public DeviceAddItemRecyclerAdapter$DeviceAddItemHolder2_ViewBinding(
      final DeviceAddItemRecyclerAdapter.DeviceAddItemHolder2 target, View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.R9, "field 'titleTv'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.d1, "field 'contentEdt', method 'onTextClicked', and method 'onTextChanged'");
    target.contentEdt = Utils.castView(view, R.id.d1, "field 'contentEdt'", EditText.class);
    contentView = view;
    // DebouncingOnClickListener from the binding library drops rapid repeat clicks before it calls
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTextClicked(p0);
      }
    });
    // The content field gets both a click listener and a text watcher, and unbind removes both of
    // them.
    contentViewTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(contentViewTextWatcher);
    // The local variable view is reused for the image view once the content view's listeners are
    // attached.
    view = Utils.findRequiredView(source, R.id.W3, "field 'imageIv' and method 'onImageClicked'");
    target.imageIv = Utils.castView(view, R.id.W3, "field 'imageIv'", ImageView.class);
    imageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceAddItemRecyclerAdapter.DeviceAddItemHolder2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.contentEdt = null;
    target.imageIv = null;

    // Listeners are detached before the references are nulled, so the views stop calling into the
    // released holder.
    contentView.setOnClickListener(null);
    ((TextView) contentView).removeTextChangedListener(contentViewTextWatcher);
    contentViewTextWatcher = null;
    contentView = null;
    imageView.setOnClickListener(null);
    imageView = null;
  }
}
