/*
 * Lets a page take a photo or pick one from the gallery and hands back the path of a compressed
 * JPEG. The page calls dialogInit and dialogShow, and from its click listener calls
 * getImageCameraPermission or getImagePicture. Both start work through the given Activity, whose
 * permission and activity results must be passed on to onRequestPermissionsResult and
 * onActivityResult here. mCameraUri carries the camera's target from openCamera to the result, and
 * returnPicType is the code reported on success, with 0 used for failures.
 */
package android.dy.picture;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 拍照/相册选图:底部选择框(DialogChoosePreview)、相机权限申请、结果处理。
 * 图片压缩后存入缓存目录,通过 PhonePicListener 回调(returnPicType, 文件路径);
 * 失败或权限被拒回调(0, 提示信息)。
 * 权限/页面结果由宿主 Activity 转给调用页面,再交给本类的 onRequestPermissionsResult/onActivityResult。
 */
public class PhoneCameraUtil {
    /**
     * These request codes let the two result methods ignore results that belong to the host's
     * other requests.
     */
    private static final int REQUEST_PERMISSION = 7101;
    private static final int REQUEST_CAMERA = 7102;
    private static final int REQUEST_ALBUM = 7103;
    /**
     * Longest side in pixels the decoded picture may keep after power-of-two sampling.
     */
    private static final int MAX_SIDE = 1600;

    private final Context mContext;
    private final Activity mActivity;
    private DialogChoosePreview mDialog;
    /**
     * Set by openCamera before the camera starts and read back when its result arrives. The camera
     * writes the full photo to this URI.
     */
    private Uri mCameraUri;
    /**
     * Reported as the type on success. Keep it nonzero, because 0 marks a failure message.
     */
    private int returnPicType = 1;

    public interface PhonePicListener {
        void instruct(int type, String message);
    }

    public PhoneCameraUtil(Context context, Activity activity) {
        mContext = context;
        mActivity = activity;
    }

    /**
     * 创建选择框(DialogChoosePreview):拍照(tag "camera")、相册(tag "PhotoAlbum")、取消(tag "cancel"),
     * 点击都交给 listener
     */
    public void dialogInit(View.OnClickListener listener) {
        // Must run before dialogShow, which calls show on this dialog with no null check.
        mDialog = new DialogChoosePreview(mContext, listener);
    }

    /**
     * 显示选择框;title 为所选图片的说明,选择框不显示标题
     */
    public void dialogShow(String title) {
        mDialog.show();
    }

    public void dialogDismiss() {
        if (mDialog != null) mDialog.dismiss();
    }

    /**
     * 成功回调时使用的类型码
     */
    public void setReturnPicType(int returnPicType) {
        this.returnPicType = returnPicType;
    }

    private String[] cameraPermissions() {
        // Android 10 以下相机照片写入媒体库需要存储权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        return new String[]{Manifest.permission.CAMERA};
    }

    /**
     * 已有权限直接拍照,否则申请权限(结果见 onRequestPermissionsResult)
     */
    public void getImageCameraPermission() {
        // The first missing permission triggers one request for the whole set. The camera opens
        // directly only when every permission is already granted.
        for (String p : cameraPermissions()) {
            if (ContextCompat.checkSelfPermission(mContext, p) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(mActivity, cameraPermissions(), REQUEST_PERMISSION);
                return;
            }
        }
        openCamera();
    }

    private void openCamera() {
        // A MediaStore row is inserted first so the camera app has a URI to write the full-size
        // photo to. The timestamp keeps the display names apart.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        mCameraUri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
        // Lets the camera app write to the URI passed in EXTRA_OUTPUT.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        mActivity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * 打开相册选图
     */
    public void getImagePicture() {
        // Picks from the images collection. The chosen item's URI comes back in the result
        // intent's data.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        mActivity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    /**
     * 相机权限结果:全部允许则拍照,否则回调提示
     */
    public void onRequestPermissionsResult(int requestCode, int[] grantResults, PhonePicListener listener) {
        // Results with any other request code belong to the host and are left alone.
        if (requestCode != REQUEST_PERMISSION) return;
        for (int r : grantResults) {
            if (r != PackageManager.PERMISSION_GRANTED) {
                listener.instruct(0, "未获得相机权限,请在设置中开启");
                return;
            }
        }
        // An empty result array, which Android gives when the request is interrupted, opens
        // nothing and reports nothing.
        if (grantResults.length > 0) openCamera();
    }

    /**
     * 拍照/相册结果:压缩保存后回调图片路径;取消时不回调
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, PhonePicListener listener) {
        Uri uri;
        if (requestCode == REQUEST_CAMERA) {
            // The camera result carries no URI of its own; the photo is at the URI made in
            // openCamera.
            uri = mCameraUri;
            if (resultCode != Activity.RESULT_OK) {
                // 取消拍照,删掉预先插入的空记录
                if (uri != null) mContext.getContentResolver().delete(uri, null, null);
                return;
            }
        } else if (requestCode == REQUEST_ALBUM) {
            if (resultCode != Activity.RESULT_OK) return;
            // A gallery pick returns the image URI as the intent data, and a missing intent is
            // treated as no image.
            uri = data == null ? null : data.getData();
        } else {
            // Any other request code is ignored, with no callback.
            return;
        }
        if (uri == null) {
            listener.instruct(0, "未获取到图片");
            return;
        }
        try {
            // On success the message argument is the absolute path of the new cache file.
            listener.instruct(returnPicType, saveCompressed(uri));
        } catch (IOException e) {
            e.printStackTrace();
            listener.instruct(0, "图片读取失败");
        }
    }

    /**
     * 按最长边不超过 MAX_SIDE 采样,JPEG(80) 保存到缓存目录,返回文件路径
     */
    private String saveCompressed(Uri uri) throws IOException {
        // The first decode reads only the bounds. The stream is then opened again for the real
        // decode, because the first pass has consumed it.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = mContext.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        // The sample doubles until the longest side fits. For 4000x3000 the checks are 4000, 2000
        // and then 1000, so the sample is 4 and the decoded size is about 1000x750.
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) sample *= 2;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap;
        try (InputStream in = mContext.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        // decodeStream returns null for data it cannot decode. Throwing here makes the caller
        // report a read failure.
        if (bitmap == null) throw new IOException("decode failed: " + uri);
        File file = new File(mContext.getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        // The bitmap is recycled once it is written, since only the file path is passed on.
        bitmap.recycle();
        return file.getAbsolutePath();
    }
}
