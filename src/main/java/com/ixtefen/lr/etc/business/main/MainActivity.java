/*
 * Main menu screen: after checking that the user is an agent or operator, it shows a nine-item
 * grid whose clicks open the card top-up reader or the card-opening flow when the user holds the
 * matching permission, and show a placeholder dialog otherwise. On creation it also sends users
 * without a stored token to login and, through MainPresenter, uploads the action log once at least
 * seven days have passed since the stored logDate. The presenter calls back uploadLogSucceed,
 * which deletes the log and restarts the seven-day count; onDestroy stops the presenter.
 */
package com.ixtefen.lr.etc.business.main;

import android.content.Context;
import android.content.Intent;
import android.dy.Config;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtefen.lr.etc.Constant;
import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.BaseActivity;
import com.ixtefen.lr.etc.business.about.AboutActivity;
import com.ixtefen.lr.etc.business.card1qt.VehicleDetectionActivity;
import com.ixtefen.lr.etc.business.login.LoginActivity;
import com.ixtefen.lr.etc.business.recharge.ReadCardActivity;
import com.ixtefen.lr.etc.utils.SharedPreferencesUtil;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 系统主页
 */
public class MainActivity extends BaseActivity implements MainContract.View {

    @BindView(R.id.main_menu)
    GridView menuGridView;//菜单

    @BindView(R.id.main_username)
    TextView usernameTextView;//用户名称

    @BindView(R.id.main_exit)
    Button exitButton;//退出

    @BindView(R.id.main_test_tag)
    TextView testTagTextView;//测试标签

    @BindView(R.id.main_about)
    TextView aboutTextView;//关于

    @BindView(R.id.main_user_type)
    TextView userTypeTextView;//用户类型

    private List<MenuEntity> menuEntityList;
    private MenuAdapter menuAdapter;

    private MainPresenter mainPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        // The test tag shows only when Config reports a non-production environment.
        if (Config.isProductionEnvironment()) {
            testTagTextView.setVisibility(View.GONE);
        } else {
            testTagTextView.setVisibility(View.VISIBLE);
        }

        // A user who is neither agent nor operator closes the screen here, returning before the
        // menu, presenter and log check are set up, so mainPresenter stays null.
        if (isAgent()){
            userTypeTextView.setText("代理商");
        } else if (isOperator()){
            userTypeTextView.setText("操作员");
        } else {
            finish();
            return;
        }

        //初始化菜单
        initMenuList();
        // The adapter and the click handler share menuEntityList, so a clicked grid position is
        // also an index into that list.
        menuAdapter = new MenuAdapter(this, menuEntityList);
        menuGridView.setAdapter(menuAdapter);

        menuGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                MenuEntity menuEntity = menuEntityList.get(position);
                // Only QuanCun and KaiKa open another screen; each needs its own permission key,
                // and without it an alert reports that the user has no permission.
                switch (menuEntity.getMenu()) {
                    case QuanCun:
                        if (hasResource("rechargeRead")) {
                            Intent readCardIntent = new Intent(MainActivity.this, ReadCardActivity.class);
                            startActivity(readCardIntent);
                        } else
                            new AlertDialog.Builder(MainActivity.this)
                                    .setTitle("提示")
                                    .setMessage("没有操作权限")
                                    .setPositiveButton("确定", null)
                                    .show();
                        break;

                    case KaiKa:
                        if (hasResource("openCard")) {
                            Intent myCardPurchaseIntent = new Intent(MainActivity.this, VehicleDetectionActivity.class);
                            startActivity(myCardPurchaseIntent);
                        } else
                            new AlertDialog.Builder(MainActivity.this)
                                    .setTitle("提示")
                                    .setMessage("没有操作权限")
                                    .setPositiveButton("确定", null)
                                    .show();
                        break;

                    // The remaining seven items fall through to one shared dialog saying the
                    // feature is still in development.
                    case CheDuiGuanLi:

                    case KaiKaDingDan:

                    case XiaoFeiLiuShui:

                    case QuanCunLiuShui:

                    case TongXingLiuShui:

                    case FaPiaoShenQing:

                    case DuKaChaXun:
                        new AlertDialog.Builder(MainActivity.this)
                                .setTitle("提示")
                                .setMessage("开发中，敬请期待")
                                .setPositiveButton("确定", null)
                                .show();
                        break;
                }

            }
        });
        // With no stored token, LoginActivity is started on top, but this screen keeps setting
        // itself up and stays beneath it.
        if (TextUtils.isEmpty((String) SharedPreferencesUtil.getParam(this, "token", ""))) {
            Intent loginIntent = new Intent(this, LoginActivity.class);
            startActivity(loginIntent);
        }
        usernameTextView.setText(Constant.getUsername(this));

        mainPresenter = new MainPresenter(this);

        // checkLog must run after the presenter exists, since it may call mainPresenter.uploadLog.
        checkLog();
    }

    @Override
    protected void onDestroy() {
        // mainPresenter is null when onCreate returned early for an unrecognised user type.
        if (mainPresenter != null)
            mainPresenter.onStop();
        super.onDestroy();
    }

    /**
     * Time of the last back press that showed the exit hint; it starts at zero, so the first press
     * always shows the hint.
     */
    private long mExitTime;

    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms exit: a press at t shows the toast and records t, and a press
        // at t+1500 finishes the activity.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
            mExitTime = System.currentTimeMillis();
        } else {
            finish();
            super.onBackPressed();
        }

    }

    /**
     * 初始化菜单
     */
    private void initMenuList() {
        // The order here sets the grid order, and so which entry each clicked position resolves
        // to.
        menuEntityList = new ArrayList<>();
        menuEntityList.add(new MenuEntity(Menu.CheDuiGuanLi, "车队管理", R.mipmap.main_icon1));
        menuEntityList.add(new MenuEntity(Menu.KaiKa, "开卡操作", R.mipmap.main_icon2));
        menuEntityList.add(new MenuEntity(Menu.QuanCun, "卡片圈存", R.mipmap.main_icon3));
        menuEntityList.add(new MenuEntity(Menu.KaiKaDingDan, "开卡订单", R.mipmap.main_icon4));
        menuEntityList.add(new MenuEntity(Menu.XiaoFeiLiuShui, "消费流水", R.mipmap.main_icon5));
        menuEntityList.add(new MenuEntity(Menu.QuanCunLiuShui, "圈存流水", R.mipmap.main_icon6));
        menuEntityList.add(new MenuEntity(Menu.TongXingLiuShui, "通行流水", R.mipmap.main_icon7));
        menuEntityList.add(new MenuEntity(Menu.FaPiaoShenQing, "发票申请", R.mipmap.main_icon8));
        menuEntityList.add(new MenuEntity(Menu.DuKaChaXun, "读卡查询", R.mipmap.main_icon9));
    }

    public void onViewClick(View v) {

        switch (v.getId()) {
            case R.id.main_exit:

                // Exit clears the stored preferences before closing the screen.
                SharedPreferencesUtil.clear(MainActivity.this);
                finish();
                break;

            case R.id.main_about:
                Intent aboutIntent = new Intent(this, AboutActivity.class);
                startActivity(aboutIntent);
                break;
        }

    }

    /**
     * Decides whether to upload action.log: a first run only stores today as logDate; later runs
     * upload once the stored date is seven or more days old, and if no log file exists they just
     * restart the count from today. After a failed upload logDate is left as it was, so the next
     * creation of this screen tries again.
     */
    private void checkLog() {

        String logDate = (String) SharedPreferencesUtil.getParam(this, "logDate", "");
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String nowDate = formatter.format(curDate);
        if (logDate.equals("")) {
            SharedPreferencesUtil.setParam(this, "logDate", nowDate);
            return;
        }

        int days = 0;
        try {
            days = daysBetween(logDate, nowDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (days >= 7) {
            File logFile = new File(getFilesDir().getAbsolutePath() + File.separator + "action.log");
            if (logFile.exists())
                mainPresenter.uploadLog(logFile);
            else
                SharedPreferencesUtil.setParam(this, "logDate", nowDate);
        }
    }

    /**
     * Both strings parse to midnight in the default time zone, so their millisecond difference
     * divided by 86,400,000 gives whole days; a stored date seven days before today yields 7.
     * Integer division truncates, and a later fromDate gives a negative count.
     */
    private static int daysBetween(String fromDate, String toDate) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();    //获取日历实例
        cal.setTime(sdf.parse(fromDate));
        long time1 = cal.getTimeInMillis();
        cal.setTime(sdf.parse(toDate));
        long time2 = cal.getTimeInMillis();
        long between_days = (time2 - time1) / (1000 * 3600 * 24);
        return Integer.parseInt(String.valueOf(between_days));
    }

    @Override
    public void uploadLogSucceed() {
        File logFile = new File(getFilesDir().getAbsolutePath() + File.separator + "action.log");
        if (logFile.exists())
            logFile.delete();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());
        String nowDate = formatter.format(curDate);
        SharedPreferencesUtil.setParam(this, "logDate", nowDate);
    }

    @Override
    public void uploadLogFailed() {

    }

    @Override
    public Context getContext() {
        return this;
    }
}
