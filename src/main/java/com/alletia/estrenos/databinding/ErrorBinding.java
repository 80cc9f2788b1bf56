/*
 * Binds the error layout that ActivityMainBinding and FragmentEnCarteleraBinding include: a
 * LinearLayout root with a title, an image, a message, a reload button in a container and a
 * progress bar. Once included, the including binding drives its invalidateAll, hasPendingBindings
 * and executeBindings. It has no expressions of its own, so those methods only set and clear the
 * dirty flag.
 */
package com.alletia.estrenos.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alletia.estrenos.R;

public class ErrorBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  private long mDirtyFlags = -1L;
  @NonNull
  public final FrameLayout btnContainer;
  @NonNull
  public final ImageView image;
  @NonNull
  public final TextView message;
  @NonNull
  public final ProgressBar progress;
  @NonNull
  public final Button reload;
  @NonNull
  public final TextView title;
  @NonNull
  private final LinearLayout mboundView0;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.title, 1);
    sViewsWithIds.put(R.id.image, 2);
    sViewsWithIds.put(R.id.message, 3);
    sViewsWithIds.put(R.id.btnContainer, 4);
    sViewsWithIds.put(R.id.reload, 5);
    sViewsWithIds.put(R.id.progress, 6);
  }

  public ErrorBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    // Seven slots: 0 is the root, and 1 to 6 are the IDs registered in the static block.
    final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
    this.btnContainer = (FrameLayout) bindings[4];
    this.image = (ImageView) bindings[2];
    this.message = (TextView) bindings[3];
    this.progress = (ProgressBar) bindings[6];
    // reload sits in slot 5 and btnContainer in slot 4; the static block's order decides the slot,
    // not the order of the fields.
    this.reload = (Button) bindings[5];
    this.title = (TextView) bindings[1];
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
      // The including bindings call this from their own hasPendingBindings, so a set flag here
      // makes the whole screen report pending work.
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
  public static ErrorBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // Only a root tagged "layout/error_0" is accepted; any other tag throws with that tag in the
    // message.
    if (!"layout/error_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ErrorBinding(bindingComponent, view);
  }
}
