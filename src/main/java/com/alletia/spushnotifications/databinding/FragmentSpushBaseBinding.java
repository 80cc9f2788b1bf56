/*
 * Data binding for fragment_spush_base. The constructor maps the inflated tree once into typed
 * fields, and the static inflate and bind methods are the ways to obtain one. The layout declares
 * no variables or expressions, so the dirty flag only records that a rebind was requested and
 * executeBindings just clears it. SPushBaseFragment reads toolbar, container, list, loading and
 * message from it.
 */
package com.alletia.spushnotifications.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alletia.spushnotifications.R;

/**
 * Binding of fragment_spush_base (SPushBaseFragment).
 */
public class FragmentSpushBaseBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  /**
   * Starts at -1 (all bits set) and is set to 1 by invalidateAll in the constructor; any non-zero
   * value counts as pending.
   */
  private long mDirtyFlags = -1L;
  @NonNull
  public final Toolbar toolbar;
  @NonNull
  public final FrameLayout container;
  @NonNull
  public final RecyclerView list;
  @NonNull
  public final ProgressBar loading;
  @NonNull
  public final TextView message;
  @NonNull
  private final View mboundView0;

  static {
    // Slot 0 is the root; the views with ids follow.
    sViewsWithIds = new SparseIntArray();
    // Each id's number is its slot in the array that mapBindings returns; the constructor reads
    // the same slots, so the two must match.
    sViewsWithIds.put(R.id.toolbar, 1);
    sViewsWithIds.put(R.id.container, 2);
    sViewsWithIds.put(R.id.list, 3);
    sViewsWithIds.put(R.id.loading, 4);
    sViewsWithIds.put(R.id.message, 5);
  }

  public FragmentSpushBaseBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    // Six slots: the root plus the five views with ids.
    final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
    this.mboundView0 = (View) bindings[0];
    // The root's tag is cleared once mapping is done; setRootTag then links this binding to the
    // root.
    this.mboundView0.setTag(null);
    this.toolbar = (Toolbar) bindings[1];
    this.container = (FrameLayout) bindings[2];
    this.list = (RecyclerView) bindings[3];
    this.loading = (ProgressBar) bindings[4];
    this.message = (TextView) bindings[5];
    setRootTag(root);
    // Schedules the first binding pass, which has nothing to bind.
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
      // With no variables declared, any id is accepted and ignored.
      return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are bound, so no change ever triggers a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    // The layout has no expressions; this only clears the pending state.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }

  @NonNull
  public static FragmentSpushBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_spush_base, root, attachToRoot);
  }

  @NonNull
  public static FragmentSpushBaseBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // Only a root carrying this layout's tag is accepted, so a view from another layout fails at
    // once with a RuntimeException.
    if (!"layout/fragment_spush_base_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new FragmentSpushBaseBinding(bindingComponent, view);
  }
}
