/*
 * Binds the activity_movie_videos layout's root RelativeLayout and five ID-listed views to typed
 * fields. The layout has no includes and the class has no variables or observed fields, so the
 * dirty flag only tracks the pending first pass. invalidateAll sets the flag, executeBindings
 * clears it and hasPendingBindings reads it, each under the instance lock. The static inflate and
 * bind methods create instances after checking the root's layout tag.
 */
package com.alletia.estrenos.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alletia.estrenos.R;
import com.alletia.sbaseobjects.views.SProgressBar;

public class ActivityMovieVideosBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  /**
   * Only bit 0x1 is used; the initial -1 marks work as pending before the constructor's
   * invalidateAll runs.
   */
  private long mDirtyFlags = -1L;
  @NonNull
  public final LinearLayout container;
  @NonNull
  public final ImageView navBack;
  @NonNull
  public final SProgressBar progresLoading;
  @NonNull
  public final RelativeLayout relativeVideoFragment;
  @NonNull
  public final FrameLayout relativeVideoList;
  @NonNull
  private final RelativeLayout mboundView0;

  static {
    // Slot 0 is the root and slots 1 to 5 come from these IDs, giving the 6 slots passed to
    // mapBindings.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.navBack, 1);
    sViewsWithIds.put(R.id.container, 2);
    sViewsWithIds.put(R.id.relative_video_fragment, 3);
    sViewsWithIds.put(R.id.relative_video_list, 4);
    sViewsWithIds.put(R.id.progresLoading, 5);
  }

  public ActivityMovieVideosBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Zero observable local fields, which is why onFieldChange returns false every time.
    super(bindingComponent, root, 0);
    final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
    this.container = (LinearLayout) bindings[2];
    this.mboundView0 = (RelativeLayout) bindings[0];
    // Clears the consumed layout tag; a second bind() on this root then fails the tag check.
    this.mboundView0.setTag(null);
    this.navBack = (ImageView) bindings[1];
    this.progresLoading = (SProgressBar) bindings[5];
    this.relativeVideoFragment = (RelativeLayout) bindings[3];
    this.relativeVideoList = (FrameLayout) bindings[4];
    setRootTag(root);
    invalidateAll();
  }

  /**
   * Sets the single bit and schedules executeBindings.
   */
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
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }

  @NonNull
  public static ActivityMovieVideosBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityMovieVideosBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    return (ActivityMovieVideosBinding) android.databinding.DataBindingUtil.<ViewDataBinding>inflate(inflater, com.alletia.estrenos.R.layout.activity_movie_videos, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityMovieVideosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityMovieVideosBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    return bind(inflater.inflate(com.alletia.estrenos.R.layout.activity_movie_videos, null, false), bindingComponent);
  }

  @NonNull
  public static ActivityMovieVideosBinding bind(@NonNull View view) {
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityMovieVideosBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    // Rejects, with a RuntimeException naming the tag, any root whose tag is not
    // layout/activity_movie_videos_0, including null or a root that was already bound.
    if (!"layout/activity_movie_videos_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ActivityMovieVideosBinding(bindingComponent, view);
  }
}
