/*
 * Holds three views of the activity_cast_image layout, back, image and name, for typed access
 * without lookups by id. Every static inflate and bind overload ends in DataBindingUtil or the
 * inherited bind with that layout id. The shorter overloads fill in the default binding component,
 * and the root and attach arguments are either passed through or set to null and false.
 */
package com.alletia.estrenos.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;
import com.alletia.estrenos.R;

public abstract class ActivityCastImageBinding extends ViewDataBinding {
    @NonNull
    public final ImageView back;
    @NonNull
    public final PhotoView image;
    @NonNull
    public final TextView name;

    /**
     * Stores the views handed in by a concrete subclass, while the superclass receives the binding
     * component, the root view and the count of observed fields.
     */
    protected ActivityCastImageBinding(@Nullable DataBindingComponent bindingComponent, @Nullable View root, int localFieldCount, ImageView back, PhotoView image, TextView name) {
        super(bindingComponent, root, localFieldCount);
        this.back = back;
        this.image = image;
        this.name = name;
    }

    @NonNull
    public static ActivityCastImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityCastImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityCastImageBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityCastImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_cast_image, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityCastImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // With a null root and attachToRoot false, the inflated layout is not added to any parent,
        // so the caller must attach it.
        return DataBindingUtil.inflate(inflater, R.layout.activity_cast_image, null, false, bindingComponent);
    }

    @NonNull
    public static ActivityCastImageBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The inherited bind returns a general ViewDataBinding, so the result is cast to this
        // type.
        return (ActivityCastImageBinding)bind(bindingComponent, view, R.layout.activity_cast_image);
    }
}
