/*
 * Binds the en-cartelera fragment layout: a FrameLayout root that includes the error layout, a
 * SwipeRefreshLayout and a RecyclerView. The included layout becomes an ErrorBinding held in
 * errorLayoutCartellera. The invalidate, pending and execute methods each act on this binding's
 * flag first and then on that included binding.
 */
package com.alletia.estrenos.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.alletia.estrenos.R;

public class FragmentEnCarteleraBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  private long mDirtyFlags = -1L;
  @Nullable
  public final ErrorBinding errorLayoutCartellera;
  @NonNull
  public final RecyclerView recyclerCartellera;
  @NonNull
  public final SwipeRefreshLayout swipeCartellera;
  @NonNull
  private final FrameLayout mboundView0;

  static {
    // Four slots: 0 is the root, 1 is the included ErrorBinding, and 2 and 3 are the swipe layout
    // and the list keyed by ID below.
    sIncludes = new ViewDataBinding.IncludedLayouts(4);
    // The include tagged "error" sits directly in the root, slot 0, and its binding goes in slot
    // 1.
    sIncludes.setIncludes(0,
        new String[] {"error"},
        new int[] {1},
        new int[] {R.layout.error});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.swipeCartellera, 2);
    sViewsWithIds.put(R.id.recyclerCartellera, 3);
  }

  public FragmentEnCarteleraBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
    this.errorLayoutCartellera = (ErrorBinding) bindings[1];
    // Marks the error binding as contained here, so its rebind requests go through this binding.
    setContainedBinding(this.errorLayoutCartellera);
    this.recyclerCartellera = (RecyclerView) bindings[3];
    this.swipeCartellera = (SwipeRefreshLayout) bindings[2];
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
    // The included error binding is invalidated along with the fragment, so a full rebind reaches
    // it too.
    errorLayoutCartellera.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // When this binding's own flag is clear, pending work in the error binding still makes the
    // fragment report pending bindings.
    if (errorLayoutCartellera.hasPendingBindings()) {
      return true;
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
    // Runs the error binding's pending work after this binding's flag is cleared.
    executeBindingsOn(errorLayoutCartellera);
  }

  @NonNull
  public static FragmentEnCarteleraBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // Any root without the tag "layout/fragment_en_cartelera_0" throws, including one already
    // bound, whose tag the constructor set to null.
    if (!"layout/fragment_en_cartelera_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new FragmentEnCarteleraBinding(bindingComponent, view);
  }
}
