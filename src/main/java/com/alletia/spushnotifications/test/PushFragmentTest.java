/*
 * Fills in the notification-list fragment's hooks with fixed choices: each view getter looks up
 * one widget by id in the given layout view, the three loading-state flags all report false,
 * notification clicks are not handled, and the adapter and refresh colors fall back to the base
 * class defaults.
 */
package com.alletia.spushnotifications.test;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alletia.sbaseobjects.views.STextView;
import com.alletia.spushnotifications.R;
import com.alletia.spushnotifications.base.SModPushNotificationsListBaseFragment;
import com.alletia.spushnotifications.model.SModPushNotification;

import java.util.ArrayList;

public class PushFragmentTest extends SModPushNotificationsListBaseFragment{

	@Override
	protected int getLayout() {
		return R.layout.fragment_push_notifications_list;
	}
	@Override
	protected ProgressBar getPbLoading(View vLayout) {
		return (ProgressBar) vLayout.findViewById(R.id.pbLoading);
	}
	@Override
	protected TextView getLoading(View vLayout) {
		// The lookup is cast to STextView, so the view with this id must be one or a
		// ClassCastException follows; the result is returned as a plain TextView.
		return (STextView) vLayout.findViewById(R.id.txtLoading);
	}
	@Override
	protected TextView getNoResults(View vLayout) {
		return (STextView) vLayout.findViewById(R.id.txtNoResults);
	}
	@Override
	protected ListView getListNotificacions(View vLayout) {
		return (ListView) vLayout.findViewById(R.id.listNotificacions);
	}
	@Override
	protected SwipeRefreshLayout getSwipeRefreshLayout(View vLayout) {
		return (SwipeRefreshLayout) vLayout.findViewById(R.id.swipe_container);
	}
	@Override
	protected boolean isLoading() {
		return false;
	}
	@Override
	protected boolean loadingDone() {
		return false;
	}
	@Override
	protected boolean loadingDoneNoData() {
		return false;
	}
	@Override
	protected BaseAdapter getAdapter(ArrayList<SModPushNotification> _arrayNotificacions) {
		return getDefaultAdapter(_arrayNotificacions);
	}

	@Override
	protected boolean clickNotificacio(SModPushNotification notif) {
		// Returns false for every notification passed in, including null, without reading it.
		return false;
	}

	@Override
	protected int[] getSwipeRefreshColors() {
		return defaultSwipeColors;
	}
	

}
