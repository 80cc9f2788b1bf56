/*
 * Push-notification list screen built on SPushBaseFragment, which calls the hooks here to get its
 * views, adapter and messaging service. The no-data, error and loading views are inflated from
 * layouts on first request and cached, and their reload buttons call getData. Scrolling the list
 * hides or shows MainActivity's UI, the loading view runs a star and a popcorn animation between
 * onShowLoading and onHideLoading, and image clicks open Manager.obreImatge.
 */
package com.alletia.estrenos.fragments;

import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.alletia.estrenos.Manager;
import com.alletia.estrenos.R;
import com.alletia.estrenos.activities.MainActivity;
import com.alletia.estrenos.adapters.EstrenosPushAdapter;
import com.alletia.estrenos.databinding.ErrorBinding;
import com.alletia.estrenos.databinding.LoadingIconBinding;
import com.alletia.estrenos.push.FirebaseEstrenos;
import com.alletia.sbaseobjects.listeners.ScrollHideListener;
import com.alletia.spushnotifications.base.PushMessagingServiceBase;
import com.alletia.spushnotifications.base.SPushBaseFragment;
import com.alletia.spushnotifications.model.SModPushNotification;

import java.util.List;

public class EstrenosSPushFragment extends SPushBaseFragment implements EstrenosPushAdapter.SModPushNotificationListener {

    private EstrenosPushAdapter mAdapter;
    private Animation mStarAnimation;
    private Animation mPopcornAnimation;

    private ErrorBinding mNoDataBinding;
    private ErrorBinding mErrorBinding;
    private LoadingIconBinding mLoadingBinding;

    @Override
    protected void onLayoutReady() {
        // Besides the background colour, attaches a scroll listener that asks MainActivity to hide
        // or show its UI; the cast sits inside try, so a host of another type only gets the
        // exception logged through elog.
        if (getRecyclerView() != null) {
            getRecyclerView().setBackgroundColor(ContextCompat.getColor(mContext, R.color.pushBackground));
            getRecyclerView().addOnScrollListener(new ScrollHideListener(new ScrollHideListener.StartScrollListener() {
                @Override
                public void hideUI() {
                    try {
                        MainActivity activity = (MainActivity) getActivity();
                        if (activity != null) {
                            activity.amagaUI();
                        }

                    } catch (Exception ex) {
                        elog(ex);
                    }
                }

                @Override
                public void showUI() {
                    try {
                        MainActivity activity = (MainActivity) getActivity();
                        if (activity != null) {
                            activity.mostraUI();
                        }
                    } catch (Exception ex) {
                        elog(ex);
                    }
                }
            }));
        }
    }

    @Nullable
    @Override
    protected View getCustomNoDataLayout() {
        // Inflated once and reused; the title is made INVISIBLE, so it still takes its space in
        // the layout.
        if (mNoDataBinding == null) {
            mNoDataBinding = DataBindingUtil.inflate(getInflater(), R.layout.error, getParent(), false);
            mNoDataBinding.title.setVisibility(View.INVISIBLE);
            mNoDataBinding.image.setImageResource(R.drawable.graphic_data_empty);
            mNoDataBinding.message.setText(R.string.smodpushnotifications_no_notifications_available);
            mNoDataBinding.reload.setOnClickListener(v -> getData());
        }
        return mNoDataBinding.getRoot();
    }

    @Nullable
    @Override
    protected View getCustomErrorLayout() {
        // Same layout as the no-data view, inflated once, with the error graphic and a reload
        // button calling getData.
        if (mErrorBinding == null) {
            mErrorBinding = DataBindingUtil.inflate(getInflater(), R.layout.error, getParent(), false);
            mErrorBinding.image.setImageResource(R.drawable.graphic_error);
            mErrorBinding.reload.setOnClickListener(v -> getData());
        }
        return mErrorBinding.getRoot();
    }

    @Override
    protected boolean setCustomErrorMessage(@NonNull String error) {
        // Always returns false and sets no text on mErrorBinding.
        return false;
    }

    @Nullable
    @Override
    protected View getCustomLoadingLayout() {
        // Cached binding; onShowLoading uses mLoadingBinding directly, so this must have run
        // before loading is shown.
        if (mLoadingBinding == null) {
            mLoadingBinding = DataBindingUtil.inflate(getInflater(), R.layout.loading_icon, getParent(), false);
        }
        return mLoadingBinding.getRoot();
    }

    @Nullable
    @Override
    protected RecyclerView.Adapter getCustomAdapter() {
        // Built once, with this fragment as the image-click listener.
        if (mAdapter == null) {
            mAdapter = new EstrenosPushAdapter(this);
        }
        return mAdapter;
    }

    @Override
    protected void setItems(@NonNull List<SModPushNotification> list) {
        // Uses mAdapter without a null check, so getCustomAdapter must have created it first.
        mAdapter.setItems(list);
    }

    @NonNull
    @Override
    protected PushMessagingServiceBase getPushMessagingService() {
        // Creates a new FirebaseEstrenos on each call.
        return new FirebaseEstrenos();
    }

    @Override
    protected boolean showToolbar() {
        return false;
    }

    @Override
    protected void onShowLoading() {
        // Both animations are loaded on the first show and reused afterwards.
        if (mStarAnimation == null) {
            mStarAnimation = AnimationUtils.loadAnimation(mContext, R.anim.star_spin);
        }

        if (mPopcornAnimation == null) {
            mPopcornAnimation = AnimationUtils.loadAnimation(mContext, R.anim.popcorn_anim);
        }

        mLoadingBinding.front.startAnimation(mStarAnimation);
        mLoadingBinding.fons.startAnimation(mPopcornAnimation);
    }

    @Override
    protected void onHideLoading() {
        // The null checks cover a hide that comes before any show.
        if (mStarAnimation != null) {
            mStarAnimation.cancel();
        }

        if (mPopcornAnimation != null) {
            mPopcornAnimation.cancel();
        }
    }

    @Override
    public void onImageClicked(@NonNull String imageUrl, @Nullable String message) {
        // message may be null and is passed on unchanged.
        Manager.obreImatge(mContext, imageUrl, message);
    }
}
