/*
 * Wraps a layout whose root view is itself a RecyclerView, exposed as recycler. With no includes
 * and no extra ids, mapBindings needs a single slot, index 0 for the root; the constructor clears
 * the root's layout tag, stores this binding on it and schedules a rebind, and executeBindings
 * only resets the dirty flag.
 */
package com.alletia.estrenos.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;

public class FragmentVideoListBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;
  private long mDirtyFlags = -1L;
  @NonNull
  public final RecyclerView recycler;

  public FragmentVideoListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    // Both tables are null, so only the root is collected and a size of 1 matches that single
    // slot.
    final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
    this.recycler = (RecyclerView) bindings[0];
    this.recycler.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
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
  public static FragmentVideoListBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // Any view not carrying this layout's tag, including one with no tag at all, throws here
    // instead of being cast.
    if (!"layout/fragment_video_list_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new FragmentVideoListBinding(bindingComponent, view);
  }
}
