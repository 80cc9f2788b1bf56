/*
 * Gives typed access to a row layout with a FrameLayout root holding an ImageView (image), a plain
 * View (click), a TextView (mas) and a ProgressBar (progress). The static id table fixes each
 * view's slot in the mapBindings result, the constructor copies the slots into fields, stores this
 * binding on the root and schedules a rebind. Nothing is bound to variables, so the rebind cycle
 * only moves the dirty flag from 0x1 to 0.
 */
package com.alletia.estrenos.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alletia.estrenos.R;

public class RowCastMovieBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  private long mDirtyFlags = -1L;
  @NonNull
  public final View click;
  @NonNull
  public final ImageView image;
  @NonNull
  public final TextView mas;
  @NonNull
  public final ProgressBar progress;
  @NonNull
  private final FrameLayout mboundView0;

  static {
    // Slots 1 to 4 in put order; the constructor reads them back by the same numbers.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.image, 1);
    sViewsWithIds.put(R.id.click, 2);
    sViewsWithIds.put(R.id.mas, 3);
    sViewsWithIds.put(R.id.progress, 4);
  }

  public RowCastMovieBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    // Size 5 is the root plus four ids.
    final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
    // click is cast only to View, so it works with whatever view type carries that id.
    this.click = (View) bindings[2];
    this.image = (ImageView) bindings[1];
    this.mas = (TextView) bindings[3];
    this.progress = (ProgressBar) bindings[4];
    this.mboundView0 = (FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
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
        // True from construction until the first executeBindings run, since the flag starts
        // non-zero.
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
  public static RowCastMovieBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // Rejects any view whose tag is not this layout's, including an untagged one, by throwing.
    if (!"layout/row_cast_movie_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new RowCastMovieBinding(bindingComponent, view);
  }
}
