/*
 * Opens GoParkCheckActivity the way a business pack does, by calling the umsXmsmk module's
 * goParkCheck on a WXSDKInstance bound to a bare activity, with a card number, expiry and empty
 * scene type, and then building the activity that call starts. The code the page draws in
 * iv_qr_code is read back with Codes.read. A photo-verified holder gets card, masked name, tips
 * and a code; a code whose time runs out is fetched again; an unverified holder is asked for a
 * photo and no code is requested.
 */
package com.talnedor.lysmk.activity.qrcode;

import static com.talnedor.lysmk.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talnedor.lysmk.R;
import com.taobao.weex.WXSDKInstance;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The park entry check, opened by a business pack through the umsXmsmk module's goParkCheck. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class GoParkCheckActivityTest {
    private GoParkCheckActivity goParkCheck() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, String> options = new HashMap<>();
        options.put("cardNum", "T0001234");
        options.put("cardExpire", "2025-12-31");
        options.put("sceneType", "");
        // "cb" is the callback id the module call answers to; the call only starts the activity,
        // so the test builds it.
        new WXSDKInstance(page).callModuleMethod("umsXmsmk", "goParkCheck", options, "cb");
        return Codes.start(shadowOf(page).getNextStartedActivity());
    }

    private static String code(Activity park) {
        return Codes.read((ImageView) park.findViewById(R.id.iv_qr_code));
    }

    @Test
    public void theTravelCardHolderSeesTheirCardAndEntryCode() {
        Codes.signedIn(true);
        GoParkCheckActivity park = goParkCheck();
        // The code and the second tips line can appear later, so the test waits for both.
        settle(() -> code(park) != null && park.findViewById(R.id.ll_tips2).getVisibility() == View.VISIBLE);
        // This code comes from qrcode/generate's reply file, not from a reply set in the test.
        assertTrue(code(park).startsWith("XMSMK-ID-"));
        assertEquals(park.getString(R.string.travel_card_go_park_tips2, "鼓浪屿", 3), ((TextView) park.findViewById(R.id.tips2)).getText().toString());
        assertEquals(park.getString(R.string.travel_card_num, "T0001234"), ((TextView) park.findViewById(R.id.tv_card_no)).getText().toString());
        assertEquals(park.getString(R.string.travel_card_name, "*三"), ((TextView) park.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.GONE, park.findViewById(R.id.upload_photo_container).getVisibility());
        assertEquals(View.VISIBLE, park.findViewById(R.id.ll_tips2).getVisibility());
    }

    @Test
    public void theEntryCodeIsRenewedWhenItsTimeRunsOut() {
        // The first reply's validDuration of 1 runs out at once, so the page asks again; the
        // second, 60, lasts, which keeps the count at two.
        List<JSONObject> calls = Codes.record(Codes.signedIn(true), "qrcode/generate",
                "{\"respCode\":\"200\",\"errMsg\":\"\",\"qrcode\":\"PARK-1\",\"validDuration\":1}",
                "{\"respCode\":\"200\",\"errMsg\":\"\",\"qrcode\":\"PARK-2\",\"validDuration\":60}");
        GoParkCheckActivity park = goParkCheck();
        settle(() -> "PARK-2".equals(code(park)));
        assertEquals("PARK-2", code(park));
        assertEquals(2, calls.size());
    }

    @Test
    public void anUnverifiedHolderIsAskedForTheirPhotoAndGetsNoCode() {
        // With no replies given, each call would be answered from the reply file, so zero calls
        // means the page never asked for a code.
        List<JSONObject> calls = Codes.record(Codes.signedIn(false), "qrcode/generate");
        GoParkCheckActivity park = goParkCheck();
        settle();
        assertEquals(View.VISIBLE, park.findViewById(R.id.upload_photo_container).getVisibility());
        assertEquals(0, calls.size());
    }
}
