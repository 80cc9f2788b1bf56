/*
 * Configures the notification-list screen by handing its base activity a layout, a frame container
 * id, an options menu and a fragment.
 */
package com.alletia.spushnotifications.test;

import com.alletia.spushnotifications.R;
import com.alletia.spushnotifications.base.SModPushNotificationsListBaseActivity;
import com.alletia.spushnotifications.base.SModPushNotificationsListBaseFragment;

public class PushActivityTest extends SModPushNotificationsListBaseActivity {


	@Override
	protected int getLayout()
	{
		return R.layout.activity_push_notifications_list;
	}
	@Override
	protected int getFrameLayout()
	{
		return R.id.content_frame_list_notifications;
	}

	@Override
	protected SModPushNotificationsListBaseFragment newFragmentInstance() {
		// Builds a new fragment on each call rather than reusing a cached one.
		return new PushFragmentTest();
	}

	@Override
	protected int getMenu() {
		return R.menu.activity_push_notifications_list;
	}

}
