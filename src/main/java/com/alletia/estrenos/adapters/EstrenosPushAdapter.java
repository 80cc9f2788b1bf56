/*
 * Shows push notifications as cards that can be tapped. setItems diffs the current rows against a
 * new list with a nested DiffUtil callback, then replaces the rows and dispatches the changes.
 * Binding styles each card by the item's isNew flag and shows an image only when the item has an
 * image URL. Taps on the card and on the image go to the listener given at construction.
 */
package com.alletia.estrenos.adapters;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.alletia.estrenos.R;
import com.alletia.estrenos.databinding.RowPushBinding;
import com.alletia.sbaseobjects.objects.SFragmentActivity;
import com.alletia.spushnotifications.model.SModPushNotification;

import java.util.ArrayList;
import java.util.List;

public class EstrenosPushAdapter extends RecyclerView.Adapter<EstrenosPushAdapter.ViewHolder> {

    /**
     * The only source for binding and item count. It is changed in place, never reassigned, so the
     * diff callback built in setItems sees the same object.
     */
    private final List<SModPushNotification> mItems = new ArrayList<>();
    private final SModPushNotificationListener mListener;

    public EstrenosPushAdapter(@NonNull SModPushNotificationListener listener) {
        mListener = listener;
    }

    /**
     * Calculates the diff while mItems still holds the old rows, because the callback keeps a
     * reference to mItems rather than a copy. If mItems were cleared first, the old list would
     * look empty. Passing mItems itself as notifications would leave the adapter empty, since
     * clear() would empty both lists.
     */
    public void setItems(List<SModPushNotification> notifications) {
        SModPushNotificationDiffCallback diffCallback = new SModPushNotificationDiffCallback(mItems, notifications);
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallback);

        mItems.clear();
        mItems.addAll(notifications);
        diffResult.dispatchUpdatesTo(this);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RowPushBinding binding =
                DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.row_push, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The click lambdas read holder.mItem when the click happens, not when they are created. A
        // recycled holder therefore reports whichever item was bound to it last.
        holder.mItem = mItems.get(position);

        final Context c = holder.b.getRoot().getContext();
        holder.b.description.setText(holder.mItem.getStrDescripcio());

        // Both branches set elevation, background and text alpha. A recycled card must not keep
        // the unread look of the item it showed before. Unread cards get 6dp elevation and full
        // opacity; read cards get 1dp and 0.6 alpha.
        if (holder.mItem.isNew) {
            holder.b.card.setCardElevation(SFragmentActivity.dpToPx(c, 6));
            holder.b.card.setCardBackgroundColor(ContextCompat.getColor(c, R.color.pushBackgroundCard));
            holder.b.description.setAlpha(1f);
        } else {
            holder.b.card.setCardElevation(SFragmentActivity.dpToPx(holder.b.getRoot().getContext(), 1));
            holder.b.card.setCardBackgroundColor(ContextCompat.getColor(c, R.color.pushBackgroundReadCard));
            holder.b.description.setAlpha(0.6f);
        }

        // A null or empty URL hides both the image and its tap target. Otherwise both are shown,
        // and the tap target passes the URL and the description to the listener.
        if (!TextUtils.isEmpty(holder.mItem.getUrlImg())) {
            holder.b.image.setVisibility(View.VISIBLE);
            holder.b.clickImage.setVisibility(View.VISIBLE);
            holder.b.clickImage.setOnClickListener((v) -> mListener.onImageClicked(holder.mItem.getUrlImg(), holder.mItem.getStrDescripcio()));
            Glide.with(holder.b.image).load(holder.mItem.getUrlImg()).into(holder.b.image);
        } else {
            holder.b.image.setVisibility(View.GONE);
            holder.b.clickImage.setVisibility(View.GONE);
        }

        holder.b.getRoot().setOnClickListener((v) -> mListener.onClick(holder.mItem));
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Holds references to the two lists it is given, not copies, which is why setItems must call
     * calculateDiff before it changes mItems.
     */
    private class SModPushNotificationDiffCallback extends DiffUtil.Callback {

        private List<SModPushNotification> oldList;
        private List<SModPushNotification> newList;

        private SModPushNotificationDiffCallback(List<SModPushNotification> oldList, List<SModPushNotification> newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        @Override public int getOldListSize() {
            return oldList.size();
        }

        @Override public int getNewListSize() {
            return newList.size();
        }

        @Override public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // Rows count as the same item when their ids compare equal. Only then does
            // areContentsTheSame decide, through the model's equals, whether the row needs
            // rebinding.
            return oldList.get(oldItemPosition).getId() == newList.get(newItemPosition).getId();
        }

        @Override public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            return oldList.get(oldItemPosition).equals(newList.get(newItemPosition));
        }
    }

    /**
     * Keeps the row binding and the notification last bound to it, for the click handlers.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        final RowPushBinding b;

        SModPushNotification mItem;

        ViewHolder(RowPushBinding binding) {
            super(binding.getRoot());

            b = binding;
        }

    }

    /**
     * onClick receives the whole notification. onImageClicked is only called with a URL that is
     * not empty; the description text may be null.
     */
    public interface SModPushNotificationListener {

        void onClick(@NonNull SModPushNotification pushNotification);

        void onImageClicked(@NonNull String url, @Nullable String text);

    }
}
