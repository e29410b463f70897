/*
 * Shows a contract PDF bundled in the app's assets, with a page counter, and provides helpers that
 * copy that asset to external storage or save a PNG snapshot of the viewer on a background thread.
 * Worker threads do not touch views; they post to mHandler, whose what code picks the outcome.
 * Code 1 loads the given File into the viewer, 3 hides loading and toasts the message text, and
 * any other code toasts a load failure. onCreate binds views through ButterKnife, then loads the
 * asset straight into the viewer with fromAsset.
 */
package com.ixtefen.lr.etc.module.run_through.sign_bank;

import android.dy.view.DyTitleClick;
import android.dy.view.DyTitleWhite;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.ixtefen.lr.etc.R;
import com.ixtefen.lr.etc.base.DyBaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ActivitySignBankContract extends DyBaseActivity  {
    @Override
    protected boolean isSupportSwipeBack() {
        return false;
    }

    DyTitleWhite mTitleBar;
    PDFView mPdfView;
    TextView mTvCount;
    /**
     * The UI thread captures this bitmap in initNetDataSavePic1 before starting the worker thread
     * that compresses it.
     */
    private Bitmap mSignBitmap;
    /**
     * Serves as both the asset path and the file name under hljEtc, so the copy on disk mirrors
     * the asset's name.
     */
    private String mFileName="signBankContract.pdf";
    /**
     * Built on the main thread when the activity is created, so handleMessage runs on the UI
     * thread and may update views for the worker threads.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==3){
                showViewLoading(false);
                showToastSweet(msg.obj.toString());
            }else if(msg.what==1){
                showViewLoading(false);
                // Code 1 must carry a File. Unlike the load in onCreate, this one turns off
                // swiping and double tap.
                mPdfView.fromFile((File)msg.obj)
                        .defaultPage(0)
                        .enableDoubletap(false)
                        .swipeHorizontal(false)
                        .onPageChange(new OnPageChangeListener() {
                            @Override
                            public void onPageChanged(int i, int i1) {
                                if(mTvCount!=null){
                                    // The listener gets a zero-based page and the page count, so
                                    // the first of five pages shows "1/5".
                                    mTvCount.setText((i+1)+"/"+i1);
                                }
                            }
                        })
                        .enableSwipe(false)
                        .load();
            }else{
                // Code 2, which the worker threads post on failure, and any unknown code end here.
                showViewLoading(false);
                showToastSweet("协议加载失败",true);
            }
        }
    };
    /**
     * Keeps link navigation inside the WebView: it loads the URL itself and returns true, so the
     * system does not hand the link elsewhere.
     */
    public class AppWebViewClients extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        whereId=3;
        super.setSystemStateBar(1);
        setContentView(R.layout.bank_sign_contract_activity);
        // Must precede the mTitleBar and mPdfView calls below, which the binding assigns.
        ButterKnife.bind(this);
        mTitleBar.showStatusBarHeight(true);
        mTitleBar.setTxtTitleName("电子合同");
        mTitleBar.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View view) {
                if(view.getId()==R.id.title_bar_back){
                    finish();
                }
            }
        });

        mPdfView.fromAsset(mFileName)
                .enableAnnotationRendering(true)
                .defaultPage(0)
                .onPageChange(new OnPageChangeListener() {
                    @Override
                    public void onPageChanged(int i, int i1) {
                        // Same one-based counter as the handler's load.
                        if(mTvCount!=null){
                            mTvCount.setText((i+1)+"/"+i1);
                        }
                    }
                })
                .load();
    }
    /**
     * Draws the view at its current size into a new ARGB_8888 bitmap. A view not yet laid out has
     * width or height 0, and createBitmap throws on that.
     */
    private Bitmap getViewBitmap(View v) {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }
    /**
     * Saves the snapshot as pdf<millis>.png in hljEtc on external storage and reports through code
     * 3 with a success or failure text.
     */
    private void initNetDataSavePic1() {
        mSignBitmap = getViewBitmap(mPdfView);
        if (mSignBitmap == null) {
            showToastSweet("保存失败");
            return;
        }
        showViewLoading(true);
        new Thread(new Runnable() {
            public void run() {
                String path = Environment.getExternalStorageDirectory()
                        .toString() + "/hljEtc/";
                File fileA = new File(Environment.getExternalStorageDirectory()
                        .toString(), "hljEtc");
                // mkdir creates only the last directory, so the external storage root must already
                // exist.
                if (!fileA.exists()) {
                    fileA.mkdir();
                }
                File file = new File(path,
                        "pdf" + System.currentTimeMillis() + ".png");
                if (file.exists()) {
                    file.delete();
                }
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                mSignBitmap.compress(Bitmap.CompressFormat.PNG, 100,
                        byteArrayOutputStream);
                byte[] bytes = byteArrayOutputStream.toByteArray();
                if (bytes == null) {
                    //返回结果失败
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(2);
                    }
                    return;
                }
                try {
                    FileOutputStream outputStream = new FileOutputStream(file);
                    outputStream.write(bytes);
                    outputStream.close();
                    //返回结果成功
                    if (mHandler != null) {
                        Message message = new Message();
                        message.what = 3;
                        message.obj = "保存成功";
                        mHandler.sendMessage(message);
                    }
                } catch (Exception e) {
                    //返回结果失败
                    if (mHandler != null) {
                        Message message = new Message();
                        message.what = 3;
                        message.obj = "保存失败";
                        mHandler.sendMessage(message);
                    }
                }
            }
        }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Copies the asset to hljEtc/<mFileName> on a worker thread and posts code 1 with the File so
     * the handler displays it. An existing copy is reused without copying again, and an
     * IOException posts code 2.
     */
    private void writeResponseBodyToDisk() {
        showViewLoading(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream is = null;
                OutputStream os = null;
                String filePath = Environment.getExternalStorageDirectory()
                        .toString() + "/hljEtc/";
                File fileA = new File(Environment.getExternalStorageDirectory()
                        .toString(), "hljEtc");
                if (!fileA.exists()) {
                    fileA.mkdir();
                }
                File pdfFile = new File(filePath, mFileName);
                if(pdfFile.exists()){
                    if (mHandler != null) {
                        Message message = new Message();
                        message.what = 1;
                        message.obj = pdfFile;
                        mHandler.sendMessage(message);
                    }
                    return;
                }
                try {
                    // The asset is copied through a 4096-byte buffer; a 10000-byte asset goes in
                    // reads of 4096, 4096 and 1808.
                    byte[] fileReader = new byte[4096];
                    is = getAssets().open(mFileName);
                    os = new FileOutputStream(pdfFile);
                    while (true) {
                        int read = is.read(fileReader);
                        // read returns -1 at end of stream; each write uses only the count just
                        // read, because the last chunk is usually shorter than the buffer.
                        if (read == -1) {
                            break;
                        }
                        os.write(fileReader, 0, read);
                    }
                    os.flush();
                    if (mHandler != null) {
                        Message message = new Message();
                        message.what = 1;
                        message.obj = pdfFile;
                        mHandler.sendMessage(message);
                    }
                }catch (IOException e){
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(2);
                    }
                }finally {
                    // Closes both streams on every path. A close failure posts code 2 too, even
                    // after code 1 was already sent.
                    try {
                        if (is != null) {
                            is.close();
                        }
                        if (os != null) {
                            os.close();
                        }
                    }catch (IOException e){
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(2);
                        }
                    }
                }
            }
        }).start();
    }
    public void setMsgId(String url) {
        if(TextUtils.isEmpty(url) || !(url.endsWith("pdf") || url.endsWith("PDF")) ){
            if ((!TextUtils.isEmpty(url)) && (url.endsWith("doc") || url.endsWith("docx")
                    || url.endsWith("xlsx"))) {
                showToastSweet("正在打开请稍后");
                url = url.replace("://", "%3A%2F%2F");
                url = url.replace("/", "%2F");
            } else {
                showToastSweet("文件格式不支持");
            }
        }
    }
}
