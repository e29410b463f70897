package com.ixtefen.lr.etc.module.run_through.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ixtefen.lr.etc.Host;
import com.ixtefen.lr.etc.UserActions;
import com.ixtefen.lr.etc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.server.EtcServer;
import standin.server.Store.User;

/** 我的推广二维码 (company types 1 to 3): the QR code of the user's own promotion link. */
@RunWith(RobolectricTestRunner.class)
public class MarketQRTest {
    private EtcServer server;

    @Before
    public void phone() {
        Host.freshProcess();
        Host.grantPhone();
        server = Host.server();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void theQrCodeCarriesTheUsersLinkAndIsSaved() throws Exception {
        User user = server.store.addUser("13900006666", "孙八", "pass123", "2", "2");
        UserActions.logIn(server, user);

        ActivityMarketQR qr = Robolectric.buildActivity(ActivityMarketQR.class).setup().get();
        View root = qr.getWindow().getDecorView();
        assertNotNull(Host.withText(root, "我的二维码"));
        ImageView image = root.findViewById(R.id.qr_share_view);
        // The wait ends once a BitmapDrawable is set, since the cast below needs one.
        Host.await(() -> image.getDrawable() instanceof BitmapDrawable);
        assertTrue(server.calls.contains("phone/customer/getUserInfo"));

        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // A fixed 500 by 500 region is read, so the bitmap must be at least that large or
        // getPixels throws; QRCodeReader decodes only QR codes.
        int[] pixels = new int[500 * 500];
        bitmap.getPixels(pixels, 0, 500, 0, 0, 500, 500);
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(500, 500, pixels)))).getText();
        assertEquals("https://promo.example/weixin/applite?o=" + user.userId, link);

        // The long press opens a list dialog, and its first entry is clicked directly.
        image.performLongClick();
        AlertDialog choose = (AlertDialog) Host.dialog();
        choose.getListView().performItemClick(null, 0, 0);
        Host.idle(500);
        // The toast uses its own layout, so its text is read from the toast_txt view.
        View toast = ShadowToast.getLatestToast().getView();
        assertEquals("图片已保存至相册", ((TextView) toast.findViewById(R.id.toast_txt)).getText().toString());
        // A missing file has length 0, so a positive length shows the save wrote bytes.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "qrcode/qr_sell.jpg").length() > 0);
    }
}
