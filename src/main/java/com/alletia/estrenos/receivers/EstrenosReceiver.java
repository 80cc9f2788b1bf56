package com.alletia.estrenos.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alletia.estrenos.WearPreferences;
import com.alletia.estrenos.models.Model_Movie;

import java.util.List;

/**
 * Hands the stored new releases to its listener on each "estrenos updated" broadcast
 * (EstrenosWearActivity.BROADCAST_ESTRENOS_UPDATED), which WearDataListener sends once it has
 * stored what the phone sent.
 */
public class EstrenosReceiver extends BroadcastReceiver {

  private final EstrenosReceivedListener mListener;

  public EstrenosReceiver(EstrenosReceivedListener listener) {
    mListener = listener;
  }

  @Override public void onReceive(Context context, Intent intent) {
    mListener.onEstrenosReceived(WearPreferences.getEstrenos(context));
  }

  public interface EstrenosReceivedListener {
    void onEstrenosReceived(List<Model_Movie> estrenos);
  }
}
