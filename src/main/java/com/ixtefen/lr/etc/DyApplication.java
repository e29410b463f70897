package com.ixtefen.lr.etc;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.dy.util.SharePreferenceUtil;
import android.dy.util.ToastUtils;
import android.os.Environment;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.ixtefen.lr.etc.bean.UserInfoBean;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CopyOnWriteArrayList;

public class DyApplication extends MultiDexApplication {
    private static CopyOnWriteArrayList<Activity> activities = new CopyOnWriteArrayList<>();
    /**
     * Set in onCreate, so getInstance() returns null for anything that runs before the
     * application's onCreate.
     */
    static DyApplication instance;
    public static boolean loadingDialogIsShow;

    public static int versionCode = 1;
    public static String packageName = "";

    public static UserInfoBean.InfoBean user;
    public static DyApplication getInstance() {
        return instance;
    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files before any class outside the main dex is loaded; it
        // must stay the first thing after attachBaseContext.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the helpers below so that anything they call through getInstance() sees
        // a non-null application.
        instance = this;

        ToastUtils.init(this);
        getCacheDir();

        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);

    }


    @Override   // 系统内存紧张时回调
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Once the UI is hidden, the whole Glide memory cache is dropped; trimMemory still runs
        // afterwards for every level.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            Glide.get(DyApplication.this).clearMemory();
        }
        Glide.get(DyApplication.this).trimMemory(level);
    }

    @Override   // 手机运行内存过低的时候会调起
    public void onLowMemory() {
        super.onLowMemory();
        Glide.get(DyApplication.this).clearMemory();
    }

    /**
     * On the first try (tryCount 0) the asset is copied under external storage; on an IOException
     * it retries once into internal files. An existing target file is left untouched and never
     * overwritten, even if it is partial.
     */
    private File copyResurces(String name, String checkName, int tryCount) {
        InputStream is;
        FileOutputStream fos;
        File file = null;
        File files;
        try {
            if (tryCount == 0) {
                // The path is concatenated with no separator, so the file is created beside the
                // storage root rather than inside it.
                files = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "hljEtc" + checkName);
                file = files.getParentFile();
                if (!file.exists()) {
                    file.mkdirs();
                }
            }else {
                files = new File(getFilesDir(),checkName);
            }
            file = files;
            // Only the existence of the file is checked, not its size or content.
            if (!file.exists()) {
                file.createNewFile();
                is = getAssets().open(name);
                fos = new FileOutputStream(file);
                //读取流
                int len;
                byte[] buffer = new byte[4096];
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
                is.close();
                fos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (tryCount == 0) {
                // Recursion stops here because the retry call passes tryCount 1, which never
                // recurses again.
                file = copyResurces(name,checkName,1);
            }
        }
        return file;
    }

    //获取进程名
    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            // cmdline holds NUL-separated arguments, so readLine returns the process name followed
            // by the NUL padding that trim removes.
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        // Reached only when reading throws; an empty file gives back an empty or null line
        // instead.
        return null;
    }

    public static void addActivity(Activity activity) {
        // The same activity can be added more than once; finishActivity(Activity) removes only one
        // occurrence.
        activities.add(activity);
    }
    public static void finishActivity(Activity activity) {
        if (null != activity) {
            activities.remove(activity);
            activity.finish();
        }
    }

    /**
     退出程序
     */
    public static void exit() {
        // The copy-on-write list lets finish() callbacks remove entries while this loop runs
        // without a ConcurrentModificationException.
        for (Activity activity : activities) {
            if (activity != null) {
                activity.finish();
            }
        }
        System.exit(0);
    }
    public void finishActivity() {
        for (Activity activity : activities) {
            if (activity != null) {
                activity.finish();
            }
        }
        // Entries are not removed from the list before the process is killed.
        android.os.Process.killProcess(android.os.Process.myPid());

    }



    public void setAppPrivacyPolicy(boolean state) {
        SharePreferenceUtil.getInstance().saveToSP("AppPrivacyState",state);
    }
    public boolean getAppPrivacyPolicy() {

        // Defaults to false, so the policy counts as not accepted until setAppPrivacyPolicy(true)
        // has been saved.
        return SharePreferenceUtil.getInstance().getBoolean("AppPrivacyState", false);
    }


    public PackageInfo getLocalPackageInfo(){
        return getPackageInfo(getPackageName());
    }
    /**
     * 获取指定包名的包信息，找不到时返回null
     */
    public PackageInfo getPackageInfo(String packageName) {
        PackageInfo info = null;
        try {
            PackageManager packageManager = getPackageManager();
            info = packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info;
    }

}
