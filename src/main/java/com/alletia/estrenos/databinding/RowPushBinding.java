/*
 * Gives typed access to a row layout with a FrameLayout root holding a CardView (card), an
 * ImageView (image), a plain View (clickImage) and a TextView (description). mapBindings places
 * each view at the slot named in the id table, the constructor copies those slots into fields,
 * attaches this binding to the root and requests a first rebind. No variables are bound, so
 * executeBindings only clears the dirty flag.
 */
package com.alletia.estrenos.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alletia.estrenos.R;

public class RowPushBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  private long mDirtyFlags = -1L;
  @NonNull
  public final CardView card;
  @NonNull
  public final View clickImage;
  @NonNull
  public final TextView description;
  @NonNull
  public final ImageView image;
  @NonNull
  private final FrameLayout mboundView0;

  static {
    // card is slot 1, image 2, clickImage 3, description 4; slot 0 is the root.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.card, 1);
    sViewsWithIds.put(R.id.image, 2);
    sViewsWithIds.put(R.id.clickImage, 3);
    sViewsWithIds.put(R.id.description, 4);
  }

  public RowPushBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    // Five slots: root plus four id entries.
    final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
    this.card = (CardView) bindings[1];
    // clickImage is typed as a plain View, so any view with that id passes the cast.
    this.clickImage = (View) bindings[3];
    this.description = (TextView) bindings[4];
    this.image = (ImageView) bindings[2];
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
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Returns true for any id without storing a value, since no variable fields exist.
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
  public static RowPushBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // A view with a missing or foreign tag throws here instead of being bound.
    if (!"layout/row_push_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new RowPushBinding(bindingComponent, view);
  }
}
