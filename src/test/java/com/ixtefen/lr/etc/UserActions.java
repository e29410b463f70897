package com.ixtefen.lr.etc;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.dy.util.SharePreferenceUtil;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtefen.lr.etc.main.control.HomeTabAdapter;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.server.EtcServer;
import standin.server.Store;

/** What a user does on the screens, beyond Host's clicks: log in, tiles, rows, keys, results. */
public final class UserActions {
    private UserActions() {
    }

    /** Stores what the login screen stores for this user. */
    public static void logIn(EtcServer server, Store.User u) {
        // The store's token is saved both as U_TOKEN and as uId, as the login screen saves it.
        String token = server.store.login(u);
        SharePreferenceUtil.setPersonal("U_TOKEN", token);
        SharePreferenceUtil.setPersonal("uId", token);
        SharePreferenceUtil.setPersonal("loginUserCpyId", u.companyId);
        SharePreferenceUtil.setPersonal("loginCompanyType", u.companyType);
        SharePreferenceUtil.setPersonal("uRole", u.role);
        SharePreferenceUtil.setPersonal("USER_NAME", u.name);
        SharePreferenceUtil.setPersonal("uPhone", u.phone);
        SharePreferenceUtil.setPersonal("userId", u.userId);
    }

    /**
     * Clicks a home tile. The main screen's draft layout gives the tile list no height yet, so the
     * list is laid out at a phone's size first.
     */
    public static void clickTile(Activity main, String name) {
        RecyclerView list = tiles(main.getWindow().getDecorView());
        assertNotNull("home tiles", list);
        // Lays the list out at 1080×1200 exactly. Without a height, the RecyclerView has no
        // children to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1200);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Tiles are matched by tag, not by shown text. Only tiles that fit in the 1200 px
            // height are children and can be found.
            if (name.equals(list.getChildAt(i).getTag())) {
                list.getChildAt(i).performClick();
                Host.idle(500);
                return;
            }
        }
        throw new AssertionError("no tile " + name);
    }

    private static RecyclerView tiles(View v) {
        // The tile list is told apart from other lists by its HomeTabAdapter.
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof HomeTabAdapter) {
            return (RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView found = tiles(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for the text to show under root; else fails with the views that show. */
    public static void awaitText(View root, String text) {
        try {
            Host.await(() -> Host.withText(root, text) != null);
        } catch (AssertionError e) {
            throw new AssertionError("no \"" + text + "\" in\n" + Host.tree(root));
        }
    }

    /** Clicks the nearest clickable view around the text (a list row, a key). */
    public static void press(View root, String text) {
        View v = Host.withText(root, text);
        assertNotNull("no view shows " + text + "\n" + Host.tree(root), v);
        // Climbs to the first view with a click listener, not the first clickable one as
        // Host.click does.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        Host.idle(300);
    }

    public static void tap(View root, int id) {
        root.findViewById(id).performClick();
        Host.idle(500);
    }

    public static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the latest toast, a plain one or one with its own view (ToastUtils.msg). */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // A toast with its own view gives its TextView's text or null. Only a plain toast falls
        // back to Host.toast.
        if (t != null && t.getView() != null) {
            TextView v = Host.find(t.getView(), TextView.class);
            return v == null ? null : v.getText().toString();
        }
        return Host.toast();
    }

    /** The top dialog's window. */
    public static View dialog() {
        // Fails with "no dialog" rather than a null pointer.
        assertNotNull("no dialog", Host.dialog());
        return Host.dialog().getWindow().getDecorView();
    }

    /** A finger writing on a view. */
    public static void sign(View pad) {
        // Ten moves 10 ms apart step 15 px right while y cycles 40, 60, 20. The last move is at
        // (170, 40), where the finger lifts at 120 ms.
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        for (int i = 1; i <= 10; i++) {
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 20 + i * 15, 20 + (i % 3) * 20, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 170, 40, 0));
    }

    /** The screen the activity started for a result (taken off both of the phone's lists). */
    public static ShadowActivity.IntentForResult forResult(Activity from) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull("nothing started for a result", started);
        // A start for a result is also on the plain started list. It is taken off there too, so a
        // later Host.next does not start it again.
        shadowOf(from).getNextStartedActivity();
        return started;
    }

    /** Runs the screen the activity started for a result and hands its result back. */
    public static void runForResult(Activity from) throws Exception {
        ShadowActivity.IntentForResult started = forResult(from);
        Activity child = Robolectric.buildActivity(Class.forName(started.intent.getComponent().getClassName())
                .asSubclass(Activity.class), started.intent).setup().get();
        // The child's result is read right after setup, so only a result set while it was created
        // is handed back.
        shadowOf(from).receiveResult(started.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        Host.idle(500);
    }

    /**
     * Runs the scan screen the app started for a result and shows its camera a code with this
     * text (the camera and the decoding of its frames are the phone's part), then hands the
     * screen's result back to the activity that asked for it.
     */
    public static void scan(Activity from, String text) {
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = forResult(from);
        // the phone plays the scanner's beep: any sound is a short one
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(200, 0));
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(asked.intent.getComponent().getClassName());
            Activity scanner = Robolectric.buildActivity(cls, asked.intent).setup().get();
            com.journeyapps.barcodescanner.DecoratedBarcodeView view = Host.find(scanner.getWindow().getDecorView(),
                    com.journeyapps.barcodescanner.DecoratedBarcodeView.class);
            // BarcodeView keeps its result callback in the private field "callback". Calling it
            // with a QR result plays the part of a decoded frame.
            java.lang.reflect.Field f = com.journeyapps.barcodescanner.BarcodeView.class.getDeclaredField("callback");
            f.setAccessible(true);
            ((com.journeyapps.barcodescanner.BarcodeCallback) f.get(view.getBarcodeView())).barcodeResult(
                    new com.journeyapps.barcodescanner.BarcodeResult(new com.google.zxing.Result(text, null, null,
                            com.google.zxing.BarcodeFormat.QR_CODE), null));
            // Lets the scan screen handle the result and set its own before that result is read.
            Host.idle(500);
            shadowOf(from).receiveResult(asked.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
            Host.idle(500);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
