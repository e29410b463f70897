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

/**
 * The start (README): mvn -q test -Dtest=AppStart
 * Plays the phone's part: grants what its user would, launches the manifest's launcher activity
 * with the real DyApplication, agrees to the privacy notice as the user, and prints each screen
 * it reaches (view tree with texts) with a PNG under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Host.grantPhone();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(Host.app().getPackageName());
        List<ResolveInfo> launchers = Host.app().getPackageManager().queryIntentActivities(main, 0);
        String launcher = launchers.get(0).activityInfo.name;
        System.out.println("Application: " + Host.app().getClass().getName());
        System.out.println("Launcher: " + launcher);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launcher);
        Activity activity = Robolectric.buildActivity(cls, main.setClassName(Host.app(), launcher)).setup().get();
        Host.idle(200);
        show(activity, "1-start");
        if (Host.dialog() != null && Host.dialog().isShowing()) {
            System.out.println("The user agrees to the privacy notice.");
            Host.click(Host.dialog().getWindow().getDecorView(), "同意");
        }
        Host.idle(2000);
        while (org.robolectric.Shadows.shadowOf(activity).peekNextStartedActivity() != null) {
            activity = Host.next(activity);
            Host.idle(1000);
        }
        show(activity, "2-" + activity.getClass().getSimpleName());
    }

    private static void show(Activity activity, String name) throws Exception {
        System.out.println("=== Screen: " + activity.getClass().getName());
        int i = 0;
        for (View root : Host.windows(activity)) {
            System.out.print(Host.tree(root));
            System.out.println("PNG: " + Host.png(root, name + (i++ == 0 ? "" : "-dialog" + i)).getPath());
        }
    }
}
