/*
 * Holds typed references to the views of the video list row, found once from the root view by
 * mapBindings using the id-to-slot table built in the static block. It binds no variables:
 * setVariable stores nothing, and executeBindings only clears the pending flag that the
 * constructor's invalidateAll set. bind wraps a view only when its tag is this layout's marker.
 */
package com.alletia.estrenos.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alletia.estrenos.R;

public class VideoListItemBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  /**
   * Starts with every bit set, but the constructor's invalidateAll sets it to 1 at once; any
   * nonzero value means a rebind is pending.
   */
  private long mDirtyFlags = -1L;
  @NonNull
  public final RelativeLayout background;
  @NonNull
  public final ImageView ivPlay;
  @NonNull
  public final ImageView thumbnail;
  @NonNull
  public final TextView title;
  @NonNull
  public final TextView tvDuration;
  @NonNull
  public final TextView tvNew;
  @NonNull
  public final TextView type;

  static {
    // Each view id maps to its slot in the bindings array; slot 0 is the root, which has no entry
    // here, so the array handed to mapBindings has 7 slots.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.thumbnail, 1);
    sViewsWithIds.put(R.id.ivPlay, 2);
    sViewsWithIds.put(R.id.tvDuration, 3);
    sViewsWithIds.put(R.id.title, 4);
    sViewsWithIds.put(R.id.type, 5);
    sViewsWithIds.put(R.id.tvNew, 6);
  }

  public VideoListItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
    this.background = (RelativeLayout) bindings[0];
    // Clears the layout marker tag that bind checked, before setRootTag tags the root for this
    // binding.
    this.background.setTag(null);
    this.ivPlay = (ImageView) bindings[2];
    this.thumbnail = (ImageView) bindings[1];
    this.title = (TextView) bindings[4];
    this.tvDuration = (TextView) bindings[3];
    this.tvNew = (TextView) bindings[6];
    this.type = (TextView) bindings[5];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // Takes the same lock as hasPendingBindings and executeBindings, so the flag is read and
    // written under one monitor.
    synchronized(this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Stores nothing and reports every id as handled.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }

  @NonNull
  public static VideoListItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // A view with any other tag, a null tag included, is rejected with a RuntimeException.
    if (!"layout/video_list_item_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new VideoListItemBinding(bindingComponent, view);
  }
}
