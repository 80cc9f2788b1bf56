/*
 * Gives typed access to a list item with a LinearLayout root and seven inner views: five TextViews
 * (rowTitle, title, data, director, genero), one ImageView and a divider held as a plain View. The
 * static id table assigns each of them a slot in the array returned by mapBindings, and the
 * constructor copies those slots into fields, then tags the root with this binding and asks for a
 * rebind. Since no variables exist, rebinding only clears the dirty flag.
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
import android.widget.TextView;

import com.alletia.estrenos.R;

public class ItemPeliProximamenteBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  private long mDirtyFlags = -1L;
  @NonNull
  public final TextView data;
  @NonNull
  public final TextView director;
  @NonNull
  public final View divider;
  @NonNull
  public final TextView genero;
  @NonNull
  public final ImageView image;
  @NonNull
  public final TextView rowTitle;
  @NonNull
  public final TextView title;
  @NonNull
  private final LinearLayout mboundView0;

  static {
    // Slots 1 to 7 follow the order of the put calls; slot 0 is kept for the root.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.rowTitle, 1);
    sViewsWithIds.put(R.id.image, 2);
    sViewsWithIds.put(R.id.divider, 3);
    sViewsWithIds.put(R.id.title, 4);
    sViewsWithIds.put(R.id.data, 5);
    sViewsWithIds.put(R.id.director, 6);
    sViewsWithIds.put(R.id.genero, 7);
  }

  public ItemPeliProximamenteBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    // Size 8 is the root plus seven id entries; a mismatch would leave slots unfilled or out of
    // range.
    final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
    this.data = (TextView) bindings[5];
    this.director = (TextView) bindings[6];
    // The divider is cast only to View, so any view type with that id is accepted.
    this.divider = (View) bindings[3];
    this.genero = (TextView) bindings[7];
    this.image = (ImageView) bindings[2];
    this.rowTitle = (TextView) bindings[1];
    this.title = (TextView) bindings[4];
    this.mboundView0 = (LinearLayout) bindings[0];
    // The root's layout tag is cleared once mapping is done, and setRootTag then stores this
    // binding on the root.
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
  public static ItemPeliProximamenteBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // A view without this layout's tag, or with none, throws here instead of being bound.
    if (!"layout/item_peli_proximamente_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ItemPeliProximamenteBinding(bindingComponent, view);
  }
}
