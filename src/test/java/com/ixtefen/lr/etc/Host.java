package com.ixtefen.lr.etc;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.nfc.NfcAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNfcAdapter;

/** The phone around the app in tests and in the start: what its user grants, the clock, the screen. */
public final class Host {
    private Host() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * A new app process: Robolectric keeps one class loader for the tests of a run, so the app's
     * singletons (getInstance() caches), cached Retrofit clients (bound to an earlier server's
     * address) and static flags are dropped as a process restart would.
     */
    public static void freshProcess() {
        for (String root : new String[]{"com/ixtefen/lr/etc", "android/dy", "com/clj/fastble"}) {
            File dir = new File("target/classes", root);
            freshProcess(dir, root.replace('/', '.'));
        }
        DyApplication.loadingDialogIsShow = false;
        // ButterKnife's click debounce is process-wide: a test that ends before the looper lets
        // it re-enable would swallow the next test's first click
        setStatic(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        // so is the support library's LocalBroadcastManager: the earlier tests' activities (never
        // destroyed) would still receive this test's broadcasts
        setStatic(android.support.v4.content.LocalBroadcastManager.class, "mInstance", null);
        // and the file provider's roots: an earlier test's storage directories would refuse this one's files
        setStatic(android.support.v4.content.FileProvider.class, "sCache", new java.util.HashMap<>());
        DyApplication.user = null;
    }

    private static void setStatic(Class<?> c, String name, Object value) {
        try {
            java.lang.reflect.Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void freshProcess(File dir, String pkg) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                freshProcess(f, pkg + "." + f.getName());
            } else if (f.getName().endsWith(".class") && !f.getName().equals("R.class") && !f.getName().startsWith("R$")) {
                try {
                    Class<?> c = Class.forName(pkg + "." + f.getName().replace(".class", ""), false, Host.class.getClassLoader());
                    for (java.lang.reflect.Field field : c.getDeclaredFields()) {
                        int m = field.getModifiers();
                        if (java.lang.reflect.Modifier.isStatic(m) && !java.lang.reflect.Modifier.isFinal(m)
                                && (field.getType() == c || field.getType() == retrofit2.Retrofit.class) && !android.app.Application.class.isAssignableFrom(c)) {
                            field.setAccessible(true);
                            field.set(null, null);
                        }
                    }
                } catch (Throwable ignored) {
                    // a class that cannot load here holds no singleton of ours
                }
            }
        }
    }

    /**
     * Starts the backend's stand-in on a free loopback port and points the app's settings at it
     * (the backend's and the OCR service's).
     */
    public static standin.server.EtcServer server() {
        try {
            standin.server.EtcServer server = new standin.server.EtcServer().start();
            android.dy.Config.BASE_URL = server.url();
            android.dy.Config.BAIDU_OCR_URL = server.url();
            return server;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Logs in through the login screen as the user would and returns the main screen it opens,
     * once the customer and user queries that follow the login have been stored.
     */
    public static MainActivity login(standin.server.EtcServer server, String phone, String password) {
        com.ixtefen.lr.etc.start.ActivityEnter enter =
                Robolectric.buildActivity(com.ixtefen.lr.etc.start.ActivityEnter.class).setup().get();
        View page = enter.getListPages().get(0).getView();
        ((TextView) page.findViewById(R.id.edtPhone)).setText(phone);
        ((TextView) page.findViewById(R.id.edtPw)).setText(password);
        click(page, "登录");
        await(() -> shadowOf(enter).peekNextStartedActivity() != null);
        await(() -> !android.dy.util.SharePreferenceUtil.getPersonal("userId").isEmpty());
        await(() -> server.calls.contains("phone/customer/queryCustomerInfo"));
        idle(500);
        return next(enter);
    }

    /** The text of the latest toast (a plain one, or one with its own view as ToastUtils.msg), or null. */
    public static String toast() {
        android.widget.Toast latest = org.robolectric.shadows.ShadowToast.getLatestToast();
        TextView own = latest == null || latest.getView() == null ? null : find(latest.getView(), TextView.class);
        return own != null ? own.getText().toString() : org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /**
     * What a phone's user grants: location (with GPS on), camera, storage; Bluetooth and NFC are
     * on. The phone also runs the app's services: binding one of the manifest's services gets
     * that service's own binder.
     */
    public static void grantPhone() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(NfcAdapter.getDefaultAdapter(app())).setEnabled(true);
        try {
            for (ServiceInfo s : app().getPackageManager().getPackageInfo(app().getPackageName(),
                    PackageManager.GET_SERVICES).services) {
                Intent intent = new Intent().setClassName(app(), s.name);
                @SuppressWarnings("unchecked")
                Service service = Robolectric.buildService((Class<? extends Service>) Class.forName(s.name), intent)
                        .create().get();
                shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(),
                        service.onBind(intent));
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the main looper run for the given time. */
    public static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** Runs the main looper until the condition holds (server answers come from io threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            idle(50);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the activity that the given one asked for, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(app()).getNextStartedActivity();
        }
        if (intent == null) {
            throw new AssertionError("no activity was started by " + from.getClass().getSimpleName());
        }
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The started activity finished; the system hands its result to the one that asked for it. */
    public static void result(Activity started, Activity caller) {
        shadowOf(caller).receiveResult(started.getIntent(), shadowOf(started).getResultCode(),
                shadowOf(started).getResultIntent());
        idle(100);
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The window of the shown dialog that says this, once one does: a dialog opened on a server's
     * answer comes later than the tap, after the loading dialog or none.
     */
    public static View awaitDialog(String text) {
        View[] found = new View[1];
        try {
            await(() -> {
                for (Dialog d : ShadowDialog.getShownDialogs()) {
                    if (d.isShowing() && withText(d.getWindow().getDecorView(), text) != null) {
                        found[0] = d.getWindow().getDecorView();
                        return true;
                    }
                }
                return false;
            });
        } catch (AssertionError e) {
            throw new AssertionError("no dialog shows \"" + text + "\"");
        }
        return found[0];
    }

    /** The view with this text (first found, depth first), or null. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())
                && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = withText(g.getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The first view of this type (depth first), or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                T v = find(g.getChildAt(i), type);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /**
     * A tap on the view showing the text: it reaches the view, or the first clickable view around
     * it; a row of a list view is an item click of the list.
     */
    public static void click(View root, String text) {
        View v = withText(root, text);
        if (v == null) {
            throw new AssertionError("no view shows \"" + text + "\"\n" + tree(root));
        }
        // a list row takes the click on its item view (or its list's item click), not on the text inside it
        while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        if (!v.isClickable() && v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        } else {
            v.performClick();
        }
        idle(500);
    }

    /** The view tree with ids and the texts shown. */
    public static String tree(View root) {
        StringBuilder sb = new StringBuilder();
        tree(root, "", sb);
        return sb.toString();
    }

    private static void tree(View v, String indent, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        sb.append(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Resources.NotFoundException ignored) {
                sb.append(" #").append(Integer.toHexString(v.getId()));
            }
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            sb.append(" \"").append(t.getText()).append('"');
            if (t.getText().length() == 0 && t.getHint() != null) {
                sb.append(" hint \"").append(t.getHint()).append('"');
            }
        }
        sb.append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                tree(g.getChildAt(i), indent + "  ", sb);
            }
        }
    }

    /** Saves a PNG of the view under target/screens/. */
    public static File png(View root, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screens", name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        return out;
    }

    /** Every window on screen, top last: the activity's and the dialogs'. */
    public static List<View> windows(Activity activity) {
        List<View> roots = new ArrayList<>();
        roots.add(activity.getWindow().getDecorView());
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                roots.add(d.getWindow().getDecorView());
            }
        }
        return roots;
    }
}
