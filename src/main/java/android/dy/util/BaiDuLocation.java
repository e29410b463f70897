/*
 * Keeps one shared instance that gets a single address-level fix from the Baidu location SDK and
 * hands it to a one-shot BaiDuLocationListener. location() stores the listener and starts a lookup
 * at once, unless the device is on Android M or later without coarse location permission; in that
 * case it requests the permission, and the Activity must pass the result to
 * onRequestPermissionsResult. resultInfo() re-delivers the last fix held in the public fields
 * while it passes its freshness checks, and otherwise builds a new client and starts it. Every
 * delivery clears the listener, so each location() call yields at most one callback.
 */
package android.dy.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BaiDuLocation {
    private LocationClient mLocationClient = null;
    /**
     * resultInfo parses time with this pattern to judge how old the cached fix is.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static BaiDuLocation location;
    /**
     * Written by onReceiveLocation and re-delivered as they are by resultInfo when the cache is
     * reused.
     */
    public String province, address, city, area ,time;
    public double longitude, latitude;
    /**
     * Pending callback; cleared after each delivery or permission denial, so a later fix reaches
     * nobody until location() is called again.
     */
    private BaiDuLocationListener localListener;
    private Context mContext;

    private BaiDuLocation() {
    }

    public static BaiDuLocation instance() {
        if (location == null)
            location = new BaiDuLocation();
        return location;
    }

    /**
     * Creates a fresh LocationClient on the application context and replaces mLocationClient. It
     * registers a listener that copies the fix into the fields, notifies and clears localListener,
     * then stops the client.
     */
    private void initLocation(Context ctx) {
        //声明LocationClient类
        mLocationClient = new LocationClient(ctx.getApplicationContext());
        //配置定位参数
        LocationClientOption option = new LocationClientOption();
        //设置定位模式
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //设置返回的坐标类型为gcj02
        option.setCoorType("gcj02");
        //设置发起定位请求的间隔时间 单位ms  如果大于1000ms  才是连续定位
        option.setScanSpan(0);
        //设置是否需要地址信息
        option.setIsNeedAddress(true);
        //设置是否打开GPS进行定位
        option.setOpenGps(true);
        //设置是否当GPS有效时按照1S1次频率输出GPS结果
        option.setLocationNotify(true);
        //设置定位服务是否随进程结束
        option.setIgnoreKillProcess(true);
        option.setIgnoreKillProcess(false);
        //设置是否需要返回位置描述
        option.setIsNeedLocationDescribe(true);
        //设置是否需要返回位置详情
        option.setIsNeedLocationPoiList(true);
        //设置是否收集crash信息
        option.SetIgnoreCacheException(false);
        //设置是否允许模拟GPS结果
        option.setEnableSimulateGps(false);

        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                //获取位置信息
                province = bdLocation.getProvince();
                address = bdLocation.getAddrStr();
                city = bdLocation.getCity();
                area = bdLocation.getDistrict();
                time = bdLocation.getAdCode();
                longitude = bdLocation.getLongitude();
                latitude = bdLocation.getLatitude();

                if (localListener != null) {
                    localListener.result(province, city, area, address,time, longitude, latitude);
                }
                localListener = null;

                // Stops the client after the first fix, so this client sends no further updates.
                mLocationClient.stop();
            }
        });
    }

    /**
     * Reuses the cached fix only if it is under an hour old, city is non-empty and longitude is
     * not below 1; otherwise the result arrives later in onReceiveLocation.
     */
    private void resultInfo(Context context) {
        ToastUtils.getInstance().msg("获取位置...");
        //判断缓存的定位.超过1小时 重新定位
        boolean needUpdate = true;
        if (!TextUtils.isEmpty(time)) {
            try {
                Date cacheTime = sdf.parse(time);
                long diff = System.currentTimeMillis() - cacheTime.getTime();
                // Integer division truncates: a fix 59 minutes old gives 0 hours and is reused,
                // while one 90 minutes old gives 1 and forces a lookup. A parse failure leaves
                // needUpdate true.
                long hours = Math.abs(diff / (60 * 60 * 1000));
                if (hours < 1)
                    needUpdate = false;
            } catch (Exception ignored) {
            }
        }
        //表示数据没问题.
        if (!needUpdate && !TextUtils.isEmpty(city) && !(longitude < 1)) {
            if (localListener != null)
                localListener.result(province, city, area, address, time, longitude, latitude);
            localListener = null;
            return;
        }
        //再去定位 获取定位
        initLocation(context);
        //开始定位
        mLocationClient.start();
        // initLocation must run first, since it creates the client these calls use.
        mLocationClient.requestLocation();
    }

    /**
     * 百度地图的 定位
     *
     * @param context
     */
    public void location(Activity context, BaiDuLocationListener localListener) {
        // Stored for onRequestPermissionsResult, which receives no context of its own.
        this.mContext = context.getApplicationContext();
        this.localListener = localListener;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                // Request code 1 must match the check in onRequestPermissionsResult; no lookup
                // starts until that method is called.
                context.requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
            } else {
                resultInfo(context);
            }
        } else {
            resultInfo(context);
        }
    }

    /**
     * Must be called from the host Activity's permission callback; other request codes or empty
     * permission arrays are ignored and leave the listener pending.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            if (permissions != null && permissions.length > 0) {
                if (permissions[0].equals(Manifest.permission.ACCESS_COARSE_LOCATION) &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    resultInfo(mContext);
                } else {
                    ToastUtils.getInstance().msg("您禁止了定位权限,请打开定位权限！");
                    // On denial the listener is dropped without any callback.
                    localListener = null;
                }
            }
        }
    }
}
