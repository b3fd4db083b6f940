/*
 * Shows the signed-in user's code as a QR image and as text, and lets the user copy it. The code
 * comes from UserUtils.getCode() and is read again on copy rather than cached.
 */
package com.fenlafen.locate.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlafen.locate.R;
import com.fenlafen.locate.utils.StatusBarUtil;
import com.fenlafen.locate.utils.UserUtils;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_qr_code)
public class QrCodeActivity extends BaseActivity {

    @ViewInject(R.id.qr_code_iv)
    private ImageView qrCodeIv;
    @ViewInject(R.id.id_tv)
    private TextView idTv;
    @ViewInject(R.id.copy_tv)
    private TextView copyTv;

    @Override
    protected void initViews() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWitheWindowColor();
        StatusBarUtil.StatusBarLightMode(this);
        initUI();
    }

    protected void initUI(){
        String code = UserUtils.getCode();
        // CodeUtils draws a 480 by 480 pixel QR bitmap of the code; the null argument means no
        // logo is placed in the centre.
        Bitmap qrBitmap = CodeUtils.createImage(code, 480, 480, null);

        qrCodeIv.setImageBitmap(qrBitmap);

        // The same string is shown as text, so the image and the label always match.
        idTv.setText(code);

    }

    @Event({R.id.back_iv, R.id.copy_tv})
    private void pageEventOnclick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.copy_tv:
                // Any failure, including a missing clipboard service, is caught and printed. In
                // that case no toast is shown.
                try {
                    ClipboardManager clipboardManager = (ClipboardManager) this.getSystemService(CLIPBOARD_SERVICE);
                    // The clip is plain text labelled "locate_code", built from a fresh read of
                    // the user code.
                    ClipData clipData = ClipData.newPlainText("locate_code", UserUtils.getCode());
                    clipboardManager.setPrimaryClip(clipData);
                    Toast.makeText(this, "手机账号已复制", Toast.LENGTH_LONG).show();
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
        }
    }

}
