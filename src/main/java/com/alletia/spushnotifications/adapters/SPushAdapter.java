package com.alletia.spushnotifications.adapters;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alletia.spushnotifications.R;
import com.alletia.spushnotifications.databinding.RowSpushBinding;
import com.alletia.spushnotifications.model.SModPushNotification;
import com.alletia.spushnotifications.styles.SPushNotificationsStyleManager;
import com.alletia.spushnotifications.styles.StyleSPushNotifications;
import com.alletia.sutils.classes.SDateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SPushAdapter extends RecyclerView.Adapter<SPushAdapter.ViewHolder>
{
    private static final String DATE_FORMAT = "yyyyMMddHHmmss";
    private final List<SModPushNotification> mItems = new ArrayList<>();
    private final SModPushNotificationListener mListener;
    private final StyleSPushNotifications mStyle;

    public interface SModPushNotificationListener
    {
        void onClick(@NonNull SModPushNotification item);
    }

    public SPushAdapter(@NonNull Context context, @NonNull SModPushNotificationListener listener)
    {
        this.mListener = listener;
        this.mStyle = SPushNotificationsStyleManager.Current(context).getStyle();
    }

    public void setItems(List<SModPushNotification> list)
    {
        // The diff must be computed before the list is cleared. The callback holds mItems itself
        // as the old list, not a copy, so clearing first would diff against an empty list.
        DiffUtil.Callback callback = new SModPushNotificationDiffCallback(mItems, list);
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(callback);
        this.mItems.clear();
        this.mItems.addAll(list);
        // Dispatching after the swap lets the adapter report the new contents when the
        // RecyclerView rebinds the changed rows.
        diffResult.dispatchUpdatesTo(this);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Fonts, sizes and the unread bar colour are the same for every row, so they are set once
        // per created holder rather than on each bind.
        RowSpushBinding mBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.row_spush, parent, false);

        mBinding.txtDescription.setCustomFont(this.mStyle.getCellStyle().getStrDescFontFamily());
        mBinding.txtDescription.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.mStyle.getCellStyle().getFontSizeDesc());

        mBinding.txtDate.setCustomFont(this.mStyle.getCellStyle().getStrDateFontFamily());
        mBinding.txtDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.mStyle.getCellStyle().getFontSizeDate());

        mBinding.viewNewMessageIndicator.setBackgroundColor(this.mStyle.getCellStyle().getStateUnread().getUnreadBarColor(parent.getContext()));

        return new ViewHolder(mBinding);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        holder.mItem = mItems.get(position);
        SModPushNotification notif = holder.mItem;
        holder.b.txtDescription.setText(notif.getStrDescripcio());
        // The stored date is a 14-digit value in DATE_FORMAT and is re-rendered with the style's
        // display format.
        try
        {
            Date date = SDateUtils.getDate(notif.getStrDate(), DATE_FORMAT);
            String formatDate = mStyle.getCellStyle().getDateFormat();
            String dateInString = SDateUtils.getDate(date.getTime(), formatDate);
            // The first letter of the date is capitalized
            dateInString = dateInString.substring(0, 1).toUpperCase() + dateInString.substring(1);
            holder.b.txtDate.setText(dateInString);
        }
        catch (Exception ex)
        {
            // In case of error, than put empty date in the label
            holder.b.txtDate.setText("");
        }

        if ("webview".equals(notif.strCode))
        {
            holder.b.txtDescription.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_attach, 0);
        }
        else
        {
            // Clears the icon explicitly, since a recycled row may still show it from a "webview"
            // item.
            holder.b.txtDescription.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        holder.b.viewNewMessageIndicator.setVisibility(notif.isNew ? View.VISIBLE : View.INVISIBLE);
        holder.b.layoutInfoNotificacio.setBackgroundResource(notif.isNew ? R.drawable.notification_unread : R.drawable.notification_read);
        holder.b.txtDate.setTextColor(notif.isNew ? mStyle.getCellStyle().getStateUnread().getFontColorDate() : mStyle.getCellStyle().getStateNormal().getFontColorDate());
        holder.b.txtDescription.setTextColor(notif.isNew ? mStyle.getCellStyle().getStateUnread().getFontColorDesc() : mStyle.getCellStyle().getStateNormal().getFontColorDesc());

        // Reads holder.mItem when the click happens, so a holder rebound to another position
        // reports its current item.
        holder.b.getRoot().setOnClickListener(view -> mListener.onClick(holder.mItem));
    }

    @Override
    public int getItemCount()
    {
        return mItems.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder
    {
        final RowSpushBinding b;
        SModPushNotification mItem;

        ViewHolder(RowSpushBinding view)
        {
            super(view.getRoot());
            b = view;
        }

    }

    private class SModPushNotificationDiffCallback extends DiffUtil.Callback
    {
        private List<SModPushNotification> oldList;
        private List<SModPushNotification> newList;

        private SModPushNotificationDiffCallback(List<SModPushNotification> oldList, List<SModPushNotification> newList)
        {
            this.oldList = oldList;
            this.newList = newList;
        }

        @Override
        public int getOldListSize()
        {
            return oldList.size();
        }

        @Override
        public int getNewListSize()
        {
            return newList.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition)
        {
            // Identity by id only; content changes are detected separately through equals.
            return oldList.get(oldItemPosition).getId() == newList.get(newItemPosition).getId();
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition)
        {
            return oldList.get(oldItemPosition).equals(newList.get(newItemPosition));
        }
    }
}
