/*
 * Binds a list item with a RelativeLayout root containing an ImageView (image) and a TextView
 * (title). mapBindings fills three slots, 0 for the root and 1 and 2 from the id table, and the
 * constructor turns them into fields, records this binding on the root and requests a first
 * rebind. There are no variables, so executeBindings just clears the dirty flag.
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

public class ItemPeliCarteleraBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  private long mDirtyFlags = -1L;
  @NonNull
  public final ImageView image;
  @NonNull
  public final TextView title;
  @NonNull
  private final RelativeLayout mboundView0;

  static {
    // Slot numbers here must agree with the indices read in the constructor: image at 1, title at
    // 2.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.image, 1);
    sViewsWithIds.put(R.id.title, 2);
  }

  public ItemPeliCarteleraBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    // A size of 3 is the root plus the two ids.
    final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
    this.image = (ImageView) bindings[1];
    this.title = (TextView) bindings[2];
    this.mboundView0 = (RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // Flag changes are made under this object's lock so a rebind running on another thread sees a
    // consistent value.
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
  public static ItemPeliCarteleraBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // A missing or different tag fails this check and throws, rather than binding the wrong view
    // hierarchy.
    if (!"layout/item_peli_cartelera_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ItemPeliCarteleraBinding(bindingComponent, view);
  }
}
