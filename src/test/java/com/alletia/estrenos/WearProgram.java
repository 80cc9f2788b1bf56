package com.alletia.estrenos;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;

import com.google.android.gms.wearable.Wearable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the Wear app in this process beside the phone app, as a host starts a second program:
 * from its manifest (src/wear/AndroidManifest.xml, on the class path as wear/AndroidManifest.xml)
 * it makes its activities known with their themes and creates its Application. Robolectric runs
 * one manifest, the phone app's; the two programs share the package and the resources.
 */
public final class WearProgram {

    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    private WearProgram() {
    }

    /**
     * Returns the Wear app's launcher activity.
     */
    public static Class<? extends Activity> start() throws Exception {
        Application phone = RuntimeEnvironment.getApplication();
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element application = (Element) factory.newDocumentBuilder()
                .parse(WearProgram.class.getClassLoader().getResourceAsStream("wear/AndroidManifest.xml"))
                .getElementsByTagName("application").item(0);
        String launcher = null;
        NodeList activities = application.getElementsByTagName("activity");
        for (int i = 0; i < activities.getLength(); i++) {
            Element activity = (Element) activities.item(i);
            ActivityInfo info = new ActivityInfo();
            info.name = className(activity);
            info.packageName = phone.getPackageName();
            info.applicationInfo = phone.getApplicationInfo();
            String theme = activity.hasAttributeNS(ANDROID, "theme") ? activity.getAttributeNS(ANDROID, "theme")
                    : application.getAttributeNS(ANDROID, "theme");
            // "@style/Name" or "@android:style/Name"
            info.theme = phone.getResources().getIdentifier(theme.substring(1), null, phone.getPackageName());
            shadowOf(phone.getPackageManager()).addOrUpdateActivity(info);
            if (activity.getElementsByTagName("category").getLength() > 0) {
                launcher = info.name;
            }
        }
        Application wear = (Application) Class.forName(className(application)).newInstance();
        ReflectionHelpers.callInstanceMethod(Application.class, wear, "attach",
                ClassParameter.from(Context.class, phone.getBaseContext()));
        wear.onCreate();
        return Class.forName(launcher).asSubclass(Activity.class);
    }

    private static String className(Element element) {
        return "com.alletia.estrenos" + element.getAttributeNS(ANDROID, "name");
    }

    /**
     * The data layer stand-in keeps its listeners for the whole process, while each test has new
     * programs: a test that uses the data layer drops the listeners of the other tests' programs
     * before it runs and its own after.
     */
    public static void forgetEarlierPrograms() {
        Map<?, ?> listeners = ReflectionHelpers.getField(Wearable.DataApi, "mListeners");
        listeners.clear();
    }
}
