/*
 * Collects a handwritten signature for a bank contract and submits it in two network steps. After
 * the user confirms, initNetDataSavePic1 renders the signature pad to a bitmap and writes it as a
 * PNG on a worker thread. The result goes back to mHandler as a message: what 1 carries the File,
 * and any other value reports failure. mHandler uploads the file with the stored U_TOKEN. Given a
 * relative path, initNetDataSavePic2 sends it with the activity's customerID, keeps the returned
 * state in dataCustomerState and tells the host through pageClickListener. The loading indicator
 * turned on before the thread starts is turned off on each result or error branch of this chain.
 */
package com.ixtefen.lr.etc.module.run_through.sign_bank;

import android.content.Intent;
import android.dy.util.OpenStartUtil;
import android.dy.util.SharePreferenceUtil;
import android.dy.widget.SweetAlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBasePager;
import com.ixtefen.lr.etc.base.api.LoaderApi1Enter;
import com.ixtefen.lr.etc.base.api.LoaderApiSignBank;
import com.ixtefen.lr.etc.bean.common.ResultSussDataObj;
import com.ixtefen.lr.etc.bean.login.SellUploadBean;
import com.ixtefen.lr.etc.bean.sign_bank.CustomerIdStateBean;
import com.ixtefen.lr.etc.widget.Signature3View;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import rx.functions.Action1;

public class SignBankContractFragment extends DyBasePager {
    TextView mTvGoContract;
    Signature3View mSignaturePad;
    Button mBtnGoAhead;
    Button mBtnGoPay;
    Unbinder unbinder;
    private String dataUid;
    private Bitmap mSignBitmap;
    public CustomerIdStateBean dataCustomerState;
    /**
     * Bound to the looper of the thread that constructs the fragment, so the worker thread in
     * initNetDataSavePic1 hands its result here instead of touching views itself.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // An empty token ends the chain here, before any upload, and clears the loading
                // indicator that the submit step turned on.
                String token = SharePreferenceUtil.getPersonal("U_TOKEN");
                if (TextUtils.isEmpty(token)) {
                    showViewLoading(false);
                    showToast("token信息为空");
                    return;
                }
                // obj is a File only for what 1, as posted by initNetDataSavePic1.
                File mFile = (File) msg.obj;
                String filePath = mFile.getAbsolutePath();
                LoaderApi1Enter.getInstance().picUpload(token, filePath)
                        .subscribe(new Action1<SellUploadBean>() {
                            @Override
                            public void call(SellUploadBean sellUploadBean) {
                                // Success needs the server flag to equal ok in any letter case; a
                                // null or empty flag counts as failure.
                                if (!TextUtils.isEmpty(sellUploadBean.getSuccess()) && sellUploadBean.getSuccess().equalsIgnoreCase("ok")) {
                                    if (TextUtils.isEmpty(sellUploadBean.getData().getRelativePath())) {
                                        showViewLoading(false);
                                        showToastSweetDialog("未获取图片路径", sellUploadBean.getMsg());
                                    } else {
                                        String filePathData = sellUploadBean.getData().getRelativePath();
                                        // The loading indicator stays on; initNetDataSavePic2
                                        // turns it off when the contract call ends.
                                        initNetDataSavePic2(filePathData);
                                    }
                                } else {
                                    showViewLoading(false);
                                    showToastSweetDialog("上传失败", sellUploadBean.getMsg());
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                showViewLoading(false);
                                showToast("上传签名失败");
                            }
                        });
            } else {
                // Any other code, which the worker sends as 2 when writing the file fails, ends
                // the flow with a failure dialog.
                showViewLoading(false);
                showToastSweetFail("签名加载失败", false);
            }
        }
    };

    @Override
    protected void onCreateViewContent(View rootView) {
        // Binding must run first: it fills mSignaturePad and the buttons and wires their clicks to
        // onViewClicked, and the unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);

        dataUid = SharePreferenceUtil.getPersonal("U_TOKEN");
        // Pad setup is a white background, pen width 10 and black ink; the clear action reapplies
        // the same three values.
        mSignaturePad.setBackColor(Color.WHITE);
        mSignaturePad.setPaintWidth(10);
        mSignaturePad.setPenColor(Color.BLACK);
    }

    @Override
    protected int onCreateViewId() {
        return R.layout.bank_sign_user_contract;
    }

    @Override
    protected void fromNetGetData() {
        dataUid = SharePreferenceUtil.getPersonal("U_TOKEN");
    }

    /**
     * Handles the four views wired by the binding class; the int codes passed to pageClickListener
     * are interpreted by the host.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_go_contract:
                OpenStartUtil.start(getActivity(), ActivitySignBankContract.class);
                break;
            case R.id.btn_go_ahead:

                // Go ahead only notifies the host when a listener has been set.
                if (pageClickListener != null) {
                    pageClickListener.operate(1101, null);
                }
                break;
            case R.id.btn_go_pay:
                // Submission waits for confirmation: the listener passed here dismisses the dialog
                // and only then starts initNetDataSavePic1.
                showToastDialog("信息确认",
                        "手写签名完成;" +
                                "请确保信息正确!",
                        "检查一下",
                        "确认提交",
                        new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {

                                sweetAlertDialog.dismiss();
                                initNetDataSavePic1();
                            }
                        });
                break;
            case R.id.tv_clear_sign:
                // After onDestroyView the unbinder has set mSignaturePad to null, so a late click
                // returns without touching it.
                if (mSignaturePad == null) {
                    return;
                }
                // Clearing is followed by the same pen settings as in onCreateViewContent, so the
                // pad matches its first appearance.
                mSignaturePad.clear();
                mSignaturePad.setBackColor(Color.WHITE);
                mSignaturePad.setPaintWidth(10);
                mSignaturePad.setPenColor(Color.BLACK);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size, capturing exactly what the
     * pad shows; the view must already be laid out, since Bitmap.createBitmap rejects a zero width
     * or height.
     */
    private Bitmap getViewBitmap(View v) {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }

    private void initNetDataSavePic1() {
        // An untouched pad only shows a toast; nothing is saved or submitted.
        if (!mSignaturePad.getTouched()) {
            showToast("您没有签名~");
            return;
        }

        mSignBitmap = getViewBitmap(mSignaturePad);

        if (mSignBitmap == null) {
            showToastSweetDialog("签名失败", "为获取到签名");
            return;
        }
        // Turned on here and turned off by whichever later step ends the flow.
        showViewLoading(true);

        // Write the signature to external storage off the main thread, then hand the file to mHandler
        new Thread(new Runnable() {
            private ByteArrayOutputStream baos;
            private byte[] byteArray;

            @Override
            public void run() {
                // path and dirFile name the same hljEtc folder on external storage; mkdir creates
                // only that folder, not missing parents.
                String path = Environment.getExternalStorageDirectory().toString() + "/hljEtc/";
                File dirFile = new File(Environment.getExternalStorageDirectory().toString(), "hljEtc");
                if (!dirFile.exists()) {
                    dirFile.mkdir();
                }
                // The millisecond timestamp gives each attempt its own name, so repeated
                // submissions write separate files; the delete matters only on a name clash.
                File mFile = new File(path, "signBankContract" + System.currentTimeMillis() + ".png");
                if (mFile.exists()) {
                    mFile.delete();
                }

                baos = new ByteArrayOutputStream();
                // PNG is lossless, so the quality argument of 100 does not change the output.
                mSignBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byteArray = baos.toByteArray();
                if (byteArray == null) {
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(2);
                    }
                    return;
                }
                // Any exception while opening or writing the file is reported as message 2, which
                // the handler shows as a failure.
                try {
                    OutputStream outputStream = new FileOutputStream(mFile);
                    outputStream.write(byteArray);
                    outputStream.close();
                    if (mHandler != null) {
                        // The file, not the bytes, travels to the handler, which uploads it by its
                        // absolute path.
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = mFile;
                        mHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(2);
                    }
                }
            }
        }).start();
    }

    /**
     * Second network step: sends the activity's customerID as a string together with the
     * server-relative path returned by the upload.
     */
    private void initNetDataSavePic2(String mSignBitmapUrl) {
        // Reads customerID from the host activity through pagerDataProvider with a null default;
        // the value must be non-null for the toString call below.
        Object mCusId = pagerDataProvider.getDataFromActivity(0, "customerID", null);
        LoaderApiSignBank.getInstance()
                .getSignContract(
                        mCusId.toString(),
                        mSignBitmapUrl)
                .subscribe(new Action1<ResultSussDataObj<CustomerIdStateBean>>() {
                    @Override
                    public void call(ResultSussDataObj<CustomerIdStateBean> resultSussDataObj) {
                        showViewLoading(false);
                        // Only the exact code 1000000 counts as success: the returned state is
                        // then kept in dataCustomerState and the host is told through operate with
                        // code 1102. Otherwise only the server message is shown and the user can
                        // submit again.
                        if (TextUtils.equals("1000000", resultSussDataObj.getSuccess())) {
                            showToast(resultSussDataObj.getMsg());
                            dataCustomerState = resultSussDataObj.getData();
                            pageClickListener.operate(1102, "签字完成");
                        } else {
                            showToast(resultSussDataObj.getMsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showViewLoading(false);
                        showToast("上传签名失败");
                    }
                });
    }


    /**
     * Returns a folder under the external storage root; mkdirs also returns false when the folder
     * already exists, so the log line appears then too, and the File is returned either way.
     */
    public File getAlbumStorageDir(String albumName) {
        File file = new File(Environment.getExternalStorageDirectory(), albumName);
        if (!file.mkdirs()) {
            Log.e("SignaturePad", "Directory not created");
        }
        return file;
    }

    /**
     * JPEG has no alpha channel, so the signature is drawn over a white canvas first to keep
     * transparent areas white; quality is 80, and an IOException from opening the file reaches the
     * caller.
     */
    public void saveBitmapToJPG(Bitmap bitmap, File photo) throws IOException {
        Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, null);
        OutputStream stream = new FileOutputStream(photo);
        newBitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        stream.close();
    }

    /**
     * Saves the signature as a JPEG in the draw folder and broadcasts a media scan so gallery apps
     * can list it; returns true only when no IOException occurred.
     */
    public boolean addSignatureToGallery(Bitmap signature) {
        boolean result = false;
        try {
            File photo = new File(getAlbumStorageDir("draw"), String.format("fwefawfew.jpg", System.currentTimeMillis()));
            saveBitmapToJPG(signature, photo);
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(photo);
            mediaScanIntent.setData(contentUri);
            getActivity().sendBroadcast(mediaScanIntent);
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Re-encodes the bitmap as JPEG and decodes it back, scaled down toward 480 wide or 800 tall.
     */
    public static Bitmap compressScale(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Size is counted in whole kilobytes by integer division; output above 1024 KB is encoded
        // again at quality 50.
        if (baos.toByteArray().length / 1024 > 1024) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // This first decode only reads bounds: it fills outWidth and outHeight and returns no
        // bitmap.
        newOpts.inJustDecodeBounds = true;
        Bitmap bitmap1 = BitmapFactory.decodeStream(isBm, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = 800f;
        float ww = 480f;
        int be = 1;
        // The longer side picks the factor: a 1080 by 600 image gives 1080 / 480 = 2.25, truncated
        // to 2, while a square image or one within the limits keeps 1.
        if (w > h && w > ww) {
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0) {
            be = 1;
        }
        // The decoder may round this factor down to a power of two.
        newOpts.inSampleSize = be;
        // A fresh stream is needed because the bounds pass already consumed the first one.
        isBm = new ByteArrayInputStream(baos.toByteArray());
        bitmap1 = BitmapFactory.decodeStream(isBm, null, newOpts);
        return bitmap1;

    }
}
