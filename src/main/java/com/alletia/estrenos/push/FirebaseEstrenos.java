package com.alletia.estrenos.push;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.alletia.estrenos.activities.MainActivity;
import com.alletia.estrenos.activities.MovieDetailActivity;
import com.alletia.estrenos.datamanager.webservices.requests.ListRequest;
import com.alletia.spushnotifications.classes.PushMessagingService;

/**
 * The app's push messaging service: the library's own (the app's name, resources and icon), with
 * the app's screens as the notifications' targets.
 */
public class FirebaseEstrenos extends PushMessagingService {

    /**
     * A list code (ListRequest's *_PUSH) opens MainActivity on that section; a movie id as value
     * opens that movie. Both tell the screen the push's code in "fromPush". Anything else gets
     * null, and so the library's list.
     */
    @Override
    protected Intent getCustomNotificationIntent(Context c, Class defaultReceivingActivity, @Nullable String strCode, @Nullable String strValue) {
        Intent intent;
        int section = -1;
        if (ListRequest.TYPE_NOWPLAYING_PUSH.equals(strCode)) {
            section = MainActivity.SECTION_CARTELERA;
        } else if (ListRequest.TYPE_NEWRELEASES_PUSH.equals(strCode)) {
            section = MainActivity.SECTION_ESTRENOS;
        } else if (ListRequest.TYPE_YEARLY_PUSH.equals(strCode)) {
            section = MainActivity.SECTION_PROXIMAMENTE;
        } else if (ListRequest.TYPE_HOME_PUSH.equals(strCode)) {
            section = MainActivity.SECTION_DVD;
        }
        if (section != -1) {
            intent = new Intent(c, MainActivity.class);
            intent.putExtra(MainActivity.KEY_SECTION, section);
        } else {
            try {
                intent = new Intent(c, MovieDetailActivity.class);
                intent.putExtra(MovieDetailActivity.KEY_PELI_ID, Integer.parseInt(strValue));
            } catch (NumberFormatException e) {
                return null;
            }
        }
        intent.putExtra("fromPush", strCode);
        return intent;
    }
}
