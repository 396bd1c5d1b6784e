/*
 * Weex component that shows a QR code in an ImageView, built from the qrcode, showLogo and charset
 * properties. Each property setter stores its value and redraws the whole bitmap from all three
 * fields. A redraw can therefore run before the other properties have arrived, using their
 * defaults of false and null.
 */
package com.talnedor.opensdk.weex.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.util.QrCodeUtils;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

public class UmsXmQrcodeImageView extends WXComponent<ImageView> {

    /**
     * Decoded once, when the host view is created, and reused for every redraw that shows a logo.
     */
    private Bitmap logoBitmap;
    private boolean showLogo;
    private String qrcode;
    private String charset;

    public UmsXmQrcodeImageView(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
    }

    @Override
    protected ImageView initComponentHostView(@NonNull Context context) {
        logoBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.app_icon_xmsmk);
        return new ImageView(context);
    }

    private void setQrcodeImage() {
        // The side length is the instance's Weex width, so the code fills that width whatever the
        // component's own size.
        int maxSideLen = getInstance().getWeexWidth();
        if (TextUtils.isEmpty(qrcode)) {
            getHostView().setImageBitmap(null);
            // INVISIBLE keeps the view's layout space while hiding it. A later non-empty qrcode
            // makes it visible again.
            getHostView().setVisibility(View.INVISIBLE);
            return;
        }
        getHostView().setVisibility(View.VISIBLE);
        Bitmap bitmap;
        // With showLogo set, the app icon decoded earlier is passed to the utility together with
        // the text; otherwise only the text and charset are encoded.
        if (showLogo) {
            bitmap = QrCodeUtils.createQrCodeWithLogo(qrcode, maxSideLen, logoBitmap, charset);
        } else {
            bitmap = QrCodeUtils.createQrCodeWithCharset(qrcode, maxSideLen, charset);
        }
        getHostView().setImageBitmap(bitmap);
    }

    @WXComponentProp(name = "showLogo")
    public void setQrcode(boolean showLogo) {
        this.showLogo = showLogo;
        setQrcodeImage();
    }

    @WXComponentProp(name = "qrcode")
    public void setQrcode(String newQrcode) {
        qrcode = newQrcode;
        setQrcodeImage();
    }

    @WXComponentProp(name = "charset")
    public void setCharset(String newCharset) {
        charset = newCharset;
        setQrcodeImage();
    }

}
