/*
 * Shows a list of videos in a RecyclerView and reports a tap to the listener as a video id taken
 * from the video URL, then highlights the tapped row. The DVD flag comes from the "isDvd" argument
 * or setDvd, and is handed to the adapter only when the first setItems call creates it; later
 * calls reuse that adapter. The current list is kept in mVideos and saved in instance state.
 */
package com.alletia.estrenos.YouTubeStuff;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alletia.estrenos.R;
import com.alletia.estrenos.adapters.VideoAdapter;
import com.alletia.estrenos.databinding.FragmentVideoListBinding;
import com.alletia.estrenos.datamanager.database.model.Model_Video;
import com.alletia.estrenos.global.EstrenosUtils;
import com.alletia.estrenos.objects.classes.EstrenosFragment;

import java.util.ArrayList;

public class YouTubeVideoListFragment extends EstrenosFragment {

  private FragmentVideoListBinding mBinding;
  private VideoAdapter adapter;
  /**
   * Read only when the adapter is created, so changing it afterwards does not affect an existing
   * adapter.
   */
  private boolean isDvd;
  private ArrayList<Model_Video> mVideos;

  public void setDvd(boolean _isDvd) { isDvd = _isDvd; }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle bundle = getArguments();
    if (bundle != null) {
      // When arguments exist they override any value set earlier through setDvd, since onCreate
      // runs afterwards.
      isDvd = bundle.getBoolean("isDvd", false);
    }
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_video_list, container, false);
    return mBinding.getRoot();
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    if (savedInstanceState != null) {
      // The restored list is only stored in mVideos; nothing here refills the adapter from it.
      mVideos = savedInstanceState.getParcelableArrayList("mVideos");
    }
    mBinding.recycler.setLayoutManager(new LinearLayoutManager(getContext()));
    // The adapter is still null if setItems has not been called yet; setItems attaches it later.
    mBinding.recycler.setAdapter(adapter);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putParcelableArrayList("mVideos", mVideos);
  }

  public void setItems(YoutubeVideoClickedListener listener, ArrayList<Model_Video> _videos) {
    if (adapter == null) {
      // Uses mBinding, so setItems has to come after onCreateView, or it throws on the null
      // binding.
      adapter = new VideoAdapter(getActivity(), _videos, isDvd, (index, video) -> {
        listener.onVideoClicked(EstrenosUtils.getIdVideoFromFullUrl(video.getUrlVideo()));
        // The listener is notified first, then the tapped index is marked as selected.
        setSelection(index);
      });
      mBinding.recycler.setAdapter(adapter);
    } else {
      adapter.setItems(_videos);
    }
    mVideos = _videos;
  }

  public void setSelection(int index) {
    // Before the first setItems there is no adapter, and the call does nothing.
    if (adapter != null) {
      adapter.setItemSelected(index);
    }
  }

  public interface YoutubeVideoClickedListener {
    void onVideoClicked(String videoId);
  }
}
