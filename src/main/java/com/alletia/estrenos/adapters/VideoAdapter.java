/*
 * Lists a movie's videos as rows with a YouTube thumbnail, title, type, duration and a "new"
 * badge, and forwards row taps with position and item to a VideoListener. It keeps its own copy of
 * the entries, replaced wholesale by setItems, and tracks one selected row whose play icon is
 * drawn selected. The isDvd flag, fixed at construction, switches the badge colours and the play
 * icon drawable. Binding an entry clears its new flag, so the badge shows only until that entry is
 * first bound.
 */
package com.alletia.estrenos.adapters;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.alletia.estrenos.R;
import com.alletia.estrenos.databinding.VideoListItemBinding;
import com.alletia.estrenos.datamanager.DatamanagerEstrenos;
import com.alletia.estrenos.datamanager.database.model.Model_Video;
import com.alletia.estrenos.global.EstrenosUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {
    private final List<Model_Video> mValues = new ArrayList<>();
    private final VideoListener mListener;
    private final boolean isDvd;
    /**
     * Starts at 0, so the first row shows as selected before any call to setItemSelected.
     */
    private int itemSelected;

    public VideoAdapter(Context context, List<Model_Video> entries, boolean isDvd, VideoListener listener) {
        mValues.addAll(entries);
        mListener = listener;
        this.isDvd = isDvd;
        for (Model_Video entry : entries) {
            // Each entry's id is passed to DatamanagerEstrenos.updateVideos as the adapter is
            // built, before any row is bound.
            DatamanagerEstrenos.updateVideos(context, entry.getId());
        }
        this.notifyDataSetChanged();
    }

    public void setItemSelected(int pos) {
        int oldPos = itemSelected;
        itemSelected = pos;
        // Both the new and the previous row are redrawn so the old one loses its selected icon;
        // selecting the current row again just redraws it twice.
        notifyItemChanged(pos);
        notifyItemChanged(oldPos);

    }

    public void setItems(List<Model_Video> videos) {
        mValues.clear();
        mValues.addAll(videos);
        this.notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        VideoListItemBinding binding = DataBindingUtil.inflate(inflater, R.layout.video_list_item, parent, false);
        ViewHolder vh = new ViewHolder(binding);
        // Set once per holder, because isDvd never changes for this adapter.
        binding.tvNew.setBackgroundResource(isDvd ? R.color.colorDomestic : R.color.colorPrimarySplash);
        binding.tvNew.setTextColor(isDvd ? Color.WHITE : Color.parseColor("#845D16"));
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        Model_Video entry = holder.mItem;
        VideoListItemBinding mBinding = holder.mBinding;

        if (isDvd) {
            mBinding.ivPlay.setImageDrawable(ContextCompat.getDrawable(mBinding.ivPlay.getContext(), R.drawable.btn_play_small_selector_dvd));
        }
        mBinding.ivPlay.setSelected(position == itemSelected);

        mBinding.title.setText(entry.getTitle());
        // The type line is hidden when it would only repeat the title.
        if (!entry.getTitle().equals(entry.getType())) {
            mBinding.type.setText(entry.getType());
            mBinding.type.setVisibility(View.VISIBLE);
        } else {
            mBinding.type.setVisibility(View.GONE);
        }
        mBinding.ivPlay.setVisibility(View.VISIBLE);
        String thumbUrl1 = "http://img.youtube.com/vi/";
        String thumbUrl2 = EstrenosUtils.getIdVideoFromFullUrl(entry.getUrlVideo());
        String thumbUrl3 = "/hqdefault.jpg";

        Glide.with(mBinding.thumbnail.getContext())
                .load(thumbUrl1 + thumbUrl2 + thumbUrl3)
                .into(mBinding.thumbnail);

        mBinding.tvDuration.setText(getDurationFormatted(entry.getDuration()));

        if (entry.isNewMovie()) {
            mBinding.tvNew.setVisibility(View.VISIBLE);
        } else {
            mBinding.tvNew.setVisibility(View.GONE);
        }
        // The flag is cleared on the same Model_Video object the caller passed in, so a later bind
        // of this entry, after scrolling back, hides the badge.
        entry.setNewMovie(false);

        mBinding.background.setOnClickListener(v -> {
            mListener.onClick(holder.getAdapterPosition(), holder.mItem);
        });
    }

    /**
     * Splits duration into whole groups of 60 and a remainder by repeated subtraction, padding
     * each part to at least two digits: 125 gives 2 and 5, returned as "02:05", and 60 gives
     * "01:00". The first part has no cap, so 6000 gives "100:00".
     */
    private String getDurationFormatted(int duration) {
        String strHores, strMin;
        int intHores, intMin;
        strHores = strMin = "";
        intHores = intMin = 0;

        while (duration >= 60) {
            intHores++;
            duration = duration - 60;

        }
        intMin = duration;

        if (intMin < 10) {
            strMin += "0";
        }
        strMin += intMin;

        if (intHores < 10) {
            strHores += "0";
        }
        strHores += intHores;

        return strHores + ":" + strMin;

    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public interface VideoListener {
        void onClick(int position, Model_Video item);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final VideoListItemBinding mBinding;
        Model_Video mItem;

        ViewHolder(VideoListItemBinding binding) {
            super(binding.getRoot());
            mBinding = binding;
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mBinding.title.getText() + "'";
        }
    }
}
