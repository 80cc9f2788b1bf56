/*
 * Binds a thumbnail layout with a LinearLayout root, a plain View (marginLeft) and an ImageView
 * (img). mapBindings fills three slots from the id table, the constructor copies slots 1 and 2
 * into the public fields, records this binding on the root and requests a first rebind. With no
 * variables, rebinding only resets the dirty flag.
 */
package com.alletia.estrenos.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alletia.estrenos.R;

public class ThumbnailBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  private long mDirtyFlags = -1L;
  @NonNull
  public final ImageView img;
  @NonNull
  public final View marginLeft;
  @NonNull
  private final LinearLayout mboundView0;

  static {
    // marginLeft takes slot 1 and img slot 2; slot 0 is the root.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.marginLeft, 1);
    sViewsWithIds.put(R.id.img, 2);
  }

  public ThumbnailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    // Size 3 matches the root plus the two id entries.
    final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
    this.img = (ImageView) bindings[2];
    // marginLeft is held as a plain View, so any view type with that id satisfies the cast.
    this.marginLeft = (View) bindings[1];
    this.mboundView0 = (LinearLayout) bindings[0];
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
  public static ThumbnailBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // Binding fails with a RuntimeException when the tag is absent or names a different layout.
    if (!"layout/thumbnail_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ThumbnailBinding(bindingComponent, view);
  }
}
