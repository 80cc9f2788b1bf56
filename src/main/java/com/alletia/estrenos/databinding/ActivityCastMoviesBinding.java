/*
 * Gives typed access to the nine views of the activity_cast_movies layout and tracks whether a
 * rebind is pending. The constructor maps the inflated tree into a slot array, using the id table
 * built in the static block, and then marks itself dirty. executeBindings only clears that mark,
 * because no variables or observed fields are bound. Views inflated directly pass through bind,
 * which checks the root's tag before building the binding.
 */
package com.alletia.estrenos.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alletia.estrenos.R;

import net.opacapp.multilinecollapsingtoolbar.CollapsingToolbarLayout;

public class ActivityCastMoviesBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id in the layout to its slot in the array that mapBindings fills, with slot 0
     * left for the root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final AppBarLayout appBarLayout;
    @NonNull
    public final ImageView cartell;
    @NonNull
    public final ImageView click;
    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;
    @NonNull
    public final CoordinatorLayout coordinator;
    @NonNull
    public final RecyclerView list;
    @NonNull
    public final ConstraintLayout relativeCartell;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final View view2;
    /**
     * Starts at -1, with all bits set, so hasPendingBindings reports true even before the
     * constructor's invalidateAll sets it to 1. Zero means nothing is pending.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.app_bar_layout, 1);
        sViewsWithIds.put(R.id.collapsing_toolbar, 2);
        sViewsWithIds.put(R.id.relative_cartell, 3);
        sViewsWithIds.put(R.id.cartell, 4);
        sViewsWithIds.put(R.id.click, 5);
        sViewsWithIds.put(R.id.view2, 6);
        sViewsWithIds.put(R.id.toolbar, 7);
        sViewsWithIds.put(R.id.list, 8);
    }

    public ActivityCastMoviesBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Nine slots hold the root CoordinatorLayout at 0 and the eight views with ids at 1 to 8,
        // matching the table above, so each cast below reads the slot its id was given.
        Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.appBarLayout = (AppBarLayout)bindings[1];
        this.cartell = (ImageView)bindings[4];
        this.click = (ImageView)bindings[5];
        this.collapsingToolbar = (CollapsingToolbarLayout)bindings[2];
        this.coordinator = (CoordinatorLayout)bindings[0];
        // The root's tag is cleared after mapping, and setRootTag then attaches this binding to
        // the root.
        this.coordinator.setTag(null);
        this.list = (RecyclerView)bindings[8];
        this.relativeCartell = (ConstraintLayout)bindings[3];
        this.toolbar = (Toolbar)bindings[7];
        this.view2 = (View)bindings[6];
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any variable id without storing anything, so no call here changes the views.
        return true;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields are registered, since the constructor passes a field count of 0, so
        // there is never a change to report.
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized(this) {
            // Copies and resets the flags in one locked step so a concurrent invalidateAll is not
            // lost. The copy is not used further, so no view is updated.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

    }

    @NonNull
    public static ActivityCastMoviesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityCastMoviesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_cast_movies, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityCastMoviesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityCastMoviesBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Unlike the overload above, this inflates with the plain LayoutInflater and hands the
        // view to bind, where it must pass the tag check.
        return bind(inflater.inflate(R.layout.activity_cast_movies, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityCastMoviesBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityCastMoviesBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root from this layout carries the tag layout/activity_cast_movies_0. Any other tag, or
        // none at all, makes this throw instead of casting the wrong views.
        if (!"layout/activity_cast_movies_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ActivityCastMoviesBinding(bindingComponent, view);
        }
    }
}
