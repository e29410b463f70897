/*
 * Builds a bottom-styled dialog whose buttons all report to one click listener supplied by the
 * caller, which can tell them apart by view id or by the string tag set on each. The dialog is
 * built once in the constructor. show() toggles it, and setImgUrl() reveals the preview button
 * with the image URL as its tag, for the listener to read.
 */
package android.dy.picture;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.ixtefen.lr.etc.R;

/**
 * 用于 图片选择/拍照/ 预览
 * <p>
 */

public class DialogChoosePreview {
    private Context mCtx;
    private Dialog dialog;
    private View.OnClickListener clickListen;
    private View btnPreview;

    public DialogChoosePreview(Context c, View.OnClickListener listener) {
        this.mCtx = c;
        this.clickListen = listener;
        initDialog();
    }

    public void show() {
        // initDialog() rebuilds the dialog and rebinds every button to clickListen if no dialog
        // exists.
        if (dialog == null)
            initDialog();
        // show() acts as a toggle: calling it while the dialog is already visible closes it
        // instead.
        if (dialog.isShowing())
            dialog.dismiss();
        else
            dialog.show();
    }

    public void dismiss() {
        if (dialog != null)
            dialog.dismiss();
    }

    private void initDialog() {
        View vContent = LayoutInflater.from(mCtx).inflate(R.layout.z_win_camera_dialog, null);
        dialog = new Dialog(mCtx, R.style.Dialog_Dy_bottom);
        dialog.setCancelable(true);
        dialog.setContentView(vContent);
        dialog.setCanceledOnTouchOutside(true);
        btnPreview = vContent.findViewById(R.id.camera_preview);
        // The preview button stays hidden until setImgUrl() receives a non-empty URL.
        btnPreview.setVisibility(View.GONE);
        btnPreview.setOnClickListener(clickListen);
        // camera_par gets the shared listener but no tag, so the listener can identify it only by
        // the view itself.
        vContent.findViewById(R.id.camera_par).setOnClickListener(clickListen);
        Button btn = (Button) vContent.findViewById(R.id.camera_open);
        // These tags are the strings the shared listener can compare against to pick an action.
        btn.setTag("camera");
        btn.setOnClickListener(clickListen);
        btn = (Button) vContent.findViewById(R.id.camera_pic);
        btn.setTag("PhotoAlbum");
        btn.setOnClickListener(clickListen);
        btn = (Button) vContent.findViewById(R.id.camera_cancel);
        btn.setTag("cancel");
        btn.setOnClickListener(clickListen);
    }

    private String dataImgUrl;

    public void setImgUrl(String img) {
        try {
            // Null or empty input hides the button but leaves dataImgUrl and the button tag from
            // any earlier call unchanged.
            if (TextUtils.isEmpty(img)) {
                btnPreview.setVisibility(View.GONE);
            } else {
                dataImgUrl = img;
                btnPreview.setVisibility(View.VISIBLE);
                btnPreview.setTag(dataImgUrl);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
