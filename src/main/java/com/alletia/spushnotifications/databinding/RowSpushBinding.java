/*
 * Data binding for the row_spush layout. Its constructor maps the row's view tree once into typed
 * fields for the unread indicator, the info layout and the description and date texts. The layout
 * has no variables, so the only binding state is a dirty flag that invalidateAll sets and
 * executeBindings clears. A row binding comes from inflate, or from bind on a view already
 * inflated from this layout.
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
import android.widget.LinearLayout;

import com.alletia.sbaseobjects.views.STextView;
import com.alletia.spushnotifications.R;

/**
 * Binding of row_spush (a row of SPushAdapter).
 */
public class RowSpushBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  /**
   * -1 until the constructor's invalidateAll sets it to 1; hasPendingBindings reports any non-zero
   * value.
   */
  private long mDirtyFlags = -1L;
  @NonNull
  public final View viewNewMessageIndicator;
  @NonNull
  public final LinearLayout layoutInfoNotificacio;
  @NonNull
  public final STextView txtDescription;
  @NonNull
  public final STextView txtDate;
  @NonNull
  private final View mboundView0;

  static {
    // Slot 0 is the root; the views with ids follow.
    sViewsWithIds = new SparseIntArray();
    // The slot numbers here are the indices the constructor reads from the mapped array; changing
    // one means changing both.
    sViewsWithIds.put(R.id.viewNewMessageIndicator, 1);
    sViewsWithIds.put(R.id.layoutInfoNotificacio, 2);
    sViewsWithIds.put(R.id.txtDescription, 3);
    sViewsWithIds.put(R.id.txtDate, 4);
  }

  public RowSpushBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    // Five slots: the root and the four views with ids.
    final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
    this.mboundView0 = (View) bindings[0];
    // The layout tag is removed from the root after mapping, and setRootTag then attaches this
    // binding to it.
    this.mboundView0.setTag(null);
    this.viewNewMessageIndicator = (View) bindings[1];
    this.layoutInfoNotificacio = (LinearLayout) bindings[2];
    this.txtDescription = (STextView) bindings[3];
    this.txtDate = (STextView) bindings[4];
    setRootTag(root);
    // Marks the binding dirty and requests the first, empty, pass.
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
      // No variables exist in the row layout, so every id is accepted without effect.
      return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing observable is bound, so field changes never cause a rebind.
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
  public static RowSpushBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.row_spush, root, attachToRoot);
  }

  @NonNull
  public static RowSpushBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // A view inflated from another layout is rejected with a RuntimeException, since its tag
    // differs.
    if (!"layout/row_spush_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new RowSpushBinding(bindingComponent, view);
  }
}
