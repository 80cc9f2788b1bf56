package com.alletia.spushnotifications.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.alletia.sbaseobjects.views.STextView;
import com.alletia.spushnotifications.R;
import com.alletia.spushnotifications.classes.PreferencesSPush;
import com.alletia.spushnotifications.model.SModPushCategory;
import com.alletia.spushnotifications.styles.SPushNotificationsStyleManager;
import com.alletia.spushnotifications.styles.StyleSPushNotificationsCell;

import java.util.ArrayList;
import java.util.List;

public class NotificationCategoryAdapter extends BaseAdapter
{
    private LayoutInflater mInflater;
    private SModPushCategory mEnabled;
    @NonNull
    private StyleSPushNotificationsCell mStyle;
    @NonNull
    private List<SModPushCategory> mItems;

    public NotificationCategoryAdapter(@NonNull Context context)
    {
        super();
        this.mItems = new ArrayList<>();
        // Placeholder row shown while there are no categories. Its id is -1 and its checked state
        // is read from preferences only once, here.
        mEnabled = new SModPushCategory(-1, context.getString(R.string.smodpushnotifications_action_enable), PreferencesSPush.isEnabled(context));
        mInflater = LayoutInflater.from(context);
        // The cell style is resolved once and reused for every row.
        this.mStyle = SPushNotificationsStyleManager.Current(context).getStyle().getCellStyle();
    }

    /**
     * Copies the given entries, so later changes to the caller's list are not seen until this is
     * called again.
     */
    public void updateCategories(@NonNull List<SModPushCategory> categories)
    {
        this.mItems.clear();
        this.mItems.addAll(categories);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        View v = convertView;
        if (v == null)
        {
            // Font, size and colours are set only when a row is first inflated. Recycled rows keep
            // them, since every row shares one style.
            v = mInflater.inflate(R.layout.smodpushnotifications_item_category_list, parent, false);
            holder = new ViewHolder();
            holder.txtDescription = (STextView) v.findViewById(R.id.txtDescription);
            holder.pbEnabled = (ProgressBar) v.findViewById(R.id.pbEnabled);
            holder.ivEnabled = (ImageView) v.findViewById(R.id.ivEnabled);
            holder.layoutBaseNotificacio = (RelativeLayout) v.findViewById(R.id.layoutBaseNotificacio);
            holder.layoutInfoNotificacio = (RelativeLayout) v.findViewById(R.id.layoutInfoNotificacio);
            holder.txtDescription.setCustomFont(mStyle.getStrDescFontFamily());
            holder.txtDescription.setTextSize(mStyle.getFontSizeDesc());
            holder.txtDescription.setTextColor(mStyle.getStateUnread().getFontColorDesc());
            holder.layoutBaseNotificacio.setBackgroundColor(mStyle.getStateUnread().getBackgroundColor());
            holder.layoutInfoNotificacio.setBackgroundColor(mStyle.getStateUnread().getBackgroundColor());
            v.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) v.getTag();
        }
        final SModPushCategory item = getItem(position);
        holder.txtDescription.setText(item.getStrTitle());
        // The image and visibility are set on every bind because a recycled row still holds the
        // previous item's state.
        holder.ivEnabled.setImageResource(item.getEnabled() ? R.drawable.ic_checked : R.drawable.ic_unchecked);
        if (item.thinking)
        {
            holder.ivEnabled.setVisibility(View.INVISIBLE);
            holder.pbEnabled.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.ivEnabled.setVisibility(View.VISIBLE);
            holder.pbEnabled.setVisibility(View.INVISIBLE);
        }
        return v;
    }

    public static class ViewHolder
    {
        public STextView txtDescription;
        public ImageView ivEnabled;
        public RelativeLayout layoutInfoNotificacio;
        public RelativeLayout layoutBaseNotificacio;
        public ProgressBar pbEnabled;
    }

    @Override
    public int getCount()
    {
        // Never returns 0: an empty list still shows the single placeholder row.
        return mItems.isEmpty() ? 1 : mItems.size();
    }

    @Override
    public SModPushCategory getItem(int position)
    {
        return mItems.isEmpty() ? mEnabled : mItems.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Returns -1 for the placeholder row.
        return getItem(position).getId();
    }
}
