/*
 * Shows a single image full-screen inside a dialog. Glide loads the image from a URL string into a
 * GestureImageView that supports panning, zooming up to 2x, double tap and rotation. A close icon
 * dismisses the dialog. All setup happens in the constructor, so the viewer is ready to show as
 * soon as it is constructed.
 */
package com.ixtefen.lr.etc.widgets;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.alexvasilkov.gestures.Settings;
import com.alexvasilkov.gestures.views.GestureImageView;
import com.bumptech.glide.Glide;
import com.ixtefen.lr.etc.R;

/**
 * 查看大图模式 对话框
 */
public class ImageViewer extends Dialog {

    private String imageUrl;
    private ImageView ivClose;
    private GestureImageView ivImage;


    public ImageViewer(Context context, String url) {
        // The full-screen black theme with no title bar gives the image the whole screen.
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.imageUrl = url;
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_image_viewer);
        ivClose = findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ivImage = findViewById(R.id.show_image);
        // Overscroll is set to zero so the image cannot be dragged past its edges. Fit INSIDE with
        // centre gravity places the whole image, centred, within the view.
        ivImage.getController().getSettings()
                .setMaxZoom( 2f ) // Maximum zoom 2x
                .setDoubleTapZoom(-1f)
                .setPanEnabled(true)
                .setZoomEnabled(true)
                .setDoubleTapEnabled(true)
                .setRotationEnabled(true)
                .setRestrictRotation(true)
                .setOverscrollDistance(0f,0f)
                .setOverzoomFactor(2f)
                .setFillViewport(false)
                .setFitMethod(Settings.Fit.INSIDE)
                .setGravity(Gravity.CENTER);
        // The placeholder is shown while the image loads, and the error image is shown if loading
        // fails. A null url makes Uri.parse throw here, before Glide is ever reached.
        Glide.with(getContext())
                .load(Uri.parse(imageUrl))
                .placeholder(R.mipmap.z_img_load_def)
                .error(R.mipmap.z_img_def_rect)
                .into(ivImage);
    }

}
