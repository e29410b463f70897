package com.ixtefen.lr.etc;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.devices.SimBox;
import standin.devices.SimCard;
import standin.devices.SimObu;

/**
 * The start (README): mvn -q test -Dtest=AppStart
 * Plays the phone's part: starts the backend's stand-in (with one seeded user, DEMO_PHONE /
 * DEMO_PASSWORD), grants what the phone's user would, offers the device stand-ins (a card box and
 * an OBU, each with an ETC card) to the phone's Bluetooth scans, launches the manifest's launcher activity
 * with the real DyApplication, agrees to the privacy notice as the user, and prints each screen
 * it reaches (view tree with texts) with a PNG under target/screens/.
 * With -Dstart.login=PHONE:PASSWORD it also types that login into the login screen as the user.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    static final String DEMO_PHONE = "13800000000";
    static final String DEMO_PASSWORD = "123456";

    @Test
    public void start() throws Exception {
        standin.server.EtcServer server = Host.server();
        // Seeds the one account the printed hint names. Registering through the app works as well.
        server.store.addUser(DEMO_PHONE, "演示用户", DEMO_PASSWORD, "-1", "5");
        System.out.println("Backend stand-in: " + server.url() + " (log in with " + DEMO_PHONE + " / "
                + DEMO_PASSWORD + ", or register first)");
        Host.grantPhone();
        SimBox box = SimBox.offer(new SimCard("52010123456789012345", "贵A12345", 0, "演示用户", 10000));
        SimObu obu = new SimObu("5201231809000001", "贵A12345", 0, 1)
                .insert(new SimCard("52010123456789054321", "贵A12345", 0, "演示用户", 5000)).offer();
        System.out.println("Devices: card box " + box.name() + " and OBU " + obu.name()
                + ", each with an ETC card, in the phone's Bluetooth scans");
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(Host.app().getPackageName());
        List<ResolveInfo> launchers = Host.app().getPackageManager().queryIntentActivities(main, 0);
        // Takes the first launcher the manifest declares. With none declared, this throws rather
        // than starting anything.
        String launcher = launchers.get(0).activityInfo.name;
        System.out.println("Application: " + Host.app().getClass().getName());
        System.out.println("Launcher: " + launcher);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launcher);
        // The class name is set on the same intent that resolved it, so the activity sees the
        // launcher intent a phone would send.
        Activity activity = Robolectric.buildActivity(cls, main.setClassName(Host.app(), launcher)).setup().get();
        Host.idle(200);
        show(activity, "1-start");
        // The privacy dialog shows only while no consent is stored, so a later start may go on
        // with no dialog.
        if (Host.dialog() != null && Host.dialog().isShowing()) {
            System.out.println("The user agrees to the privacy notice.");
            Host.click(Host.dialog().getWindow().getDecorView(), "同意");
        }
        Host.idle(2000);
        // Follows each screen the current one starts, such as splash to login, until one starts
        // nothing more.
        while (org.robolectric.Shadows.shadowOf(activity).peekNextStartedActivity() != null) {
            activity = Host.next(activity);
            Host.idle(1000);
        }
        show(activity, "2-" + activity.getClass().getSimpleName());
        String login = System.getProperty("start.login", "");
        // The property is split on its colons. For "13800000000:123456", the phone is the part
        // before the first colon and the password the part after it.
        if (login.contains(":")) {
            View root = activity.getWindow().getDecorView();
            ((android.widget.TextView) root.findViewById(R.id.edtPhone)).setText(login.split(":")[0]);
            ((android.widget.TextView) root.findViewById(R.id.edtPw)).setText(login.split(":")[1]);
            System.out.println("The user logs in as " + login.split(":")[0]);
            Host.click(root, "登录");
            final Activity from = activity;
            // A login either opens a screen or only shows a toast, so whichever comes first ends
            // the wait.
            Host.await(() -> org.robolectric.Shadows.shadowOf(from).peekNextStartedActivity() != null
                    || org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null);
            System.out.println("Toast: " + Host.toast());
            // Moves on only when a screen was started. A refused login stays on the login screen
            // and just prints its toast.
            if (org.robolectric.Shadows.shadowOf(activity).peekNextStartedActivity() != null) {
                activity = Host.next(activity);
                Host.idle(1000);
                show(activity, "3-" + activity.getClass().getSimpleName());
            }
        }
        server.stop();
    }

    private static void show(Activity activity, String name) throws Exception {
        System.out.println("=== Screen: " + activity.getClass().getName());
        int i = 0;
        for (View root : Host.windows(activity)) {
            System.out.print(Host.tree(root));
            // The first window is the activity's and gets no suffix. Because i is already
            // incremented, dialogs are named "-dialog2", "-dialog3" and so on.
            System.out.println("PNG: " + Host.png(root, name + (i++ == 0 ? "" : "-dialog" + i)).getPath());
        }
    }
}
