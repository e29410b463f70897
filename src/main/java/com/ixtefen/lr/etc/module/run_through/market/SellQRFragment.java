/*
 * Shows a promotional QR code for the signed-in user. fromNetGetData fetches the user info, takes
 * its userId, and passes it to generateQRImage. That method builds the bitmap on an IO thread and
 * shows it on the main thread. The finished bitmap is kept in qrcode_bitmap, which the long-press
 * dialog later hands to the save or share path. When the host activity supplies a "titleBarTitle"
 * value, a custom white title bar replaces the base one.
 */
package com.ixtefen.lr.etc.module.run_through.market;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.dy.picture.ImageUtil;
import android.dy.util.ToastUtils;
import android.dy.view.DyTitleClick;
import android.dy.view.DyTitleWhite;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBasePager;
import com.ixtefen.lr.etc.base.api.LoaderApiSignBank;
import com.ixtefen.lr.etc.utils.LogUtil;
import com.ixtefen.lr.etc.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SellQRFragment extends DyBasePager {
    /**
     * The same tag is used for both LogUtil and android.util.Log output, so one logcat filter
     * shows the whole QR flow.
     */
    private static final String TAG = "rendl";
    @BindView(R.id.qr_share_view)
    ImageView qrView;
    /**
     * Set only in onNext of generateQRImage, so it stays null until the first bitmap is delivered.
     */
    private Bitmap qrcode_bitmap;
    @Override
    protected void onCreateViewContent(View contentView) {
        // Binding has to run before generateQRImage touches qrView, or that field is still null.
        ButterKnife.bind(this,contentView);
    }

    @Override
    protected void fromNetGetData() {
        // Both callbacks below hide the loader. On success, generateQRImage shows it again and
        // keeps it up until the bitmap arrives.
        showViewLoading(true);
        LoaderApiSignBank.getInstance().getUserInfo(new HashMap<String, Object>()).subscribe(new Action1<Map>() {
            @Override
            public void call(Map map) {
                showViewLoading(false);
                // The success field is compared as a string with one fixed code. Any other value
                // shows the error dialog and no QR code is built.
                if (!TextUtils.equals("1000000",map.get("success").toString())) {
                    showToastSweetDialog("错误","生成推广二维码失败");
                    return;
                }
                // The response's data entry is read as a nested map, and its userId is converted
                // to a string for the QR content.
                String userId = ((Map)map.get("data")).get("userId").toString();
                LogUtil.d(TAG,"start generate qrcode");
                generateQRImage(userId);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // A network failure only clears the loader; no message is shown and no QR code is
                // generated.
                showViewLoading(false);
            }
        });
    }
    @Override
    protected View titleBarSet() {
        // The custom bar is used only when the host activity returns a non-null title at index 0.
        // Its back button first goes to pageClickListener as operate(0, "back"), and only without
        // a listener does it finish the activity.
        if (pagerDataProvider != null && pagerDataProvider.getDataFromActivity(0,"titleBarTitle",null) != null) {
            DyTitleWhite titleBar = new DyTitleWhite(mContext);

            titleBar.showStatusBarHeight(true);
            titleBar.setTxtTitleName(pagerDataProvider.getDataFromActivity(0,"titleBarTitle",null).toString());
            titleBar.setClickTitleListener(new DyTitleClick() {
                @Override
                public void onClick(View view) {
                    if (view.getId() == R.id.title_bar_back) {
                        if (pageClickListener != null) {
                            pageClickListener.operate(0, "back");
                        } else if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                }
            });
            return titleBar;
        }
        return super.titleBarSet();
    }

    /**
     * The dialog cannot be cancelled from outside, so it closes only through a choice or the
     * Cancel button. Item 0 saves and item 1 shares, then the dialog is dismissed. Both options
     * read qrcode_bitmap as it is at that moment.
     */
    private void  imgChooseDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        dialog.setCancelable(false);
        dialog.setTitle("选择").setSingleChoiceItems(new String[]{"存储至手机", "分享"}, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                switch (i) {
                    case 0:
                        saveImg(qrcode_bitmap);
                        break;
                    case 1:
                        shareImg(qrcode_bitmap);
                        break;
                }
                dialogInterface.dismiss();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        dialog.create();
        dialog.show();
    }

    private void saveImg(Bitmap curImg) {
        // The image is saved under the fixed name "qr_sell.jpg", and a toast reports whether
        // saving succeeded.
        boolean success = ImageUtil.saveImageToGallery(getContext(),curImg,"qr_sell.jpg");
        if (success) {
            ToastUtils.getInstance().msg("图片已保存至相册");
        } else {
            ToastUtils.getInstance().msg("保存图片失败，请稍后重试");
        }
    }
    private void shareImg(Bitmap curImg) {
        // insertImage returns null when the insert fails; sharing is then skipped.
        if (curImg == null) {
            ToastUtils.getInstance().msg("分享图片失败，请稍后重试");
            return;
        }
        String path = MediaStore.Images.Media.insertImage(getContext().getContentResolver(), curImg, null,null);
        if (path == null) {
            ToastUtils.getInstance().msg("分享图片失败，请稍后重试");
            return;
        }
        // The content string returned by MediaStore is parsed into the Uri that the receiving app
        // reads through EXTRA_STREAM.
        Uri uri = Uri.parse(path);
        Intent share_intent = new Intent();
        share_intent.setAction(Intent.ACTION_SEND);//设置分享行为
        share_intent.setType("image/*");//设置分享内容的类型
        share_intent.putExtra(Intent.EXTRA_STREAM, uri);
        //创建分享的Dialog
        share_intent = Intent.createChooser(share_intent, "分享");
        // Wrapping the intent in a chooser makes the user pick a target app on every share.
        startActivity(share_intent);
    }


    /**
     * Emits one bitmap built on Schedulers.io() and delivers it on the Android main thread, which
     * is required before the ImageView can be touched. The producer calls onNext only, and
     * onCompleted and onError are empty.
     */
    public void generateQRImage(final String someID) {
        showViewLoading(true);
        Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                // Requires pagerDataProvider to be non-null and to return a "QRPhone" value at
                // index 0. That value is read once for this log and again as the last QR argument.
                Log.d(TAG,"start create qrcode:" + pagerDataProvider.getDataFromActivity(0,"QRPhone",null).toString());
                Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.icon);
                // someID is appended as the query value of the encoded link. The bitmap is 500 by
                // 500, and the app's mipmap icon is passed along with 0.2F and the phone string.
                Bitmap wxcodeLog = Utils.createQRCodeBitmap("https://promo.example/weixin/applite?o=" + someID,
                        500, 500, "UTF-8", "H", "1", Color.BLACK, Color.WHITE, icon,
                        0.2F,pagerDataProvider.getDataFromActivity(0,"QRPhone",null).toString());
                Log.d(TAG,"end create qr code");
                subscriber.onNext(wxcodeLog);
            }
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<Bitmap>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable throwable) {
                }

                @Override
                public void onNext(Bitmap bitmap) {
                    // The bitmap is stored before it is displayed, so the save and share options
                    // work on exactly what the user sees.
                    qrcode_bitmap = bitmap;
                    Log.d(TAG,"onNext: start show qrcode");
                    showViewLoading(false);
                    qrView.setImageBitmap(bitmap);
                }
            });
        // The long-press listener is attached right away, before the bitmap arrives. The dialog
        // can therefore open while qrcode_bitmap is still null.
        qrView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                imgChooseDialog();
                return true;
            }
        });
    }

    @Override
    protected int onCreateViewId() {
        // Supplies the layout that contains qr_share_view, which the binding class looks up.
        return R.layout.activity_remote_share;
    }




}
