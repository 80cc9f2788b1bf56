/*
 * Gives typed access to a list item whose FrameLayout root holds two RelativeLayouts, two
 * ImageViews and two TextViews, each found by its id. The static id table fixes which slot of the
 * mapBindings array each view lands in, and the constructor copies those slots into public fields
 * before tagging the root with this binding. With no variables, the rebind cycle only moves the
 * dirty flag between 0x1 and 0.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alletia.estrenos.R;

public class ItemPeliBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  private long mDirtyFlags = -1L;
  @NonNull
  public final ImageView image;
  @NonNull
  public final ImageView imageTop;
  @NonNull
  public final RelativeLayout relativeNoPrimera;
  @NonNull
  public final RelativeLayout relativePrimera;
  @NonNull
  public final TextView title;
  @NonNull
  public final TextView titlePoster;
  @NonNull
  private final FrameLayout mboundView0;

  static {
    // Ids map to slots 1 to 6, slot 0 being the root; each view that carries one of these ids is
    // stored at its slot.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.relativePrimera, 1);
    sViewsWithIds.put(R.id.imageTop, 2);
    sViewsWithIds.put(R.id.title, 3);
    sViewsWithIds.put(R.id.relativeNoPrimera, 4);
    sViewsWithIds.put(R.id.image, 5);
    sViewsWithIds.put(R.id.titlePoster, 6);
  }

  public ItemPeliBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    // A size of 7 equals the root plus the six id entries above.
    final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
    // Fields are read by slot, not in table order: image comes from slot 5, imageTop from slot 2,
    // and so on, matching the put calls in the static block.
    this.image = (ImageView) bindings[5];
    this.imageTop = (ImageView) bindings[2];
    this.relativeNoPrimera = (RelativeLayout) bindings[4];
    this.relativePrimera = (RelativeLayout) bindings[1];
    this.title = (TextView) bindings[3];
    this.titlePoster = (TextView) bindings[6];
    this.mboundView0 = (FrameLayout) bindings[0];
    // Clearing the root's layout tag after mapping frees the tag slot; setRootTag then records
    // this binding on the root view.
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
  public static ItemPeliBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // Only a view tagged for this layout is accepted; anything else, null tag included, raises a
    // RuntimeException.
    if (!"layout/item_peli_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ItemPeliBinding(bindingComponent, view);
  }
}
