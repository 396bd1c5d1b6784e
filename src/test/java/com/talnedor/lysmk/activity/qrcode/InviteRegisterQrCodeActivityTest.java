/*
 * Starts InviteRegisterQrCodeActivity directly for a signed-in user and decodes its QR image. It
 * checks that the image encodes the registration link with the invite code, waiting with settle
 * because the link arrives from the gateway asynchronously.
 */
package com.talnedor.lysmk.activity.qrcode;

import static com.talnedor.lysmk.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ImageView;

import com.talnedor.lysmk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class InviteRegisterQrCodeActivityTest {
    @Test
    public void theInviteCodeCarriesTheServersRegistrationLink() {
        Codes.signedIn(true);
        InviteRegisterQrCodeActivity invite = Codes.start(new Intent(RuntimeEnvironment.getApplication(), InviteRegisterQrCodeActivity.class));
        ImageView code = invite.findViewById(R.id.iv_invite_register_qrcode);
        // The image view is fetched once before the wait, so the layout must already hold it when
        // the page is created.
        settle(() -> Codes.read(code) != null);
        assertEquals("http://localhost:8080/static/register.html?inviteCode=INV0001", Codes.read(code));
    }
}
