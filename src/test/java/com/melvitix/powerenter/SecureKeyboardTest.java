/*
 * Opens the secure keyboard screen from a PEEditText and from a PEWebProxyBridge on a WebView. It
 * types digits by touching computed key positions on the keyboard's surface and checks what each
 * caller receives. The field is expected to show one mask character per digit and give the digits
 * back through getClearText. The web page is expected to get a javascript: call with the field
 * name and current length, and reopening the keyboard resets that length to 0.
 */
package com.melvitix.powerenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The PowerEnter secure keyboard: a field or a web page opens it, and typing on it reaches them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SecureKeyboardTest {
    private static final int WIDTH = 720;
    private static final int HEIGHT = 1280;
    /**
     * Key order of the 3-column, 4-row grid, left to right and top to bottom; K is the confirm key
     * pressed last.
     */
    private static final String KEYS = "123456789D0K";

    /** Types the digits on the keyboard screen the intent starts, then presses its confirm key. */
    private static PEKbdActivity typeAndConfirm(Intent intent, String digits) throws Exception {
        PEKbdActivity kbd = Robolectric.buildActivity(PEKbdActivity.class, intent).setup().get();
        Field renderer = PEKbdActivity.class.getDeclaredField("renderer");
        renderer.setAccessible(true);
        // the GL thread never runs here: the surface is given its size as it would be
        ((GLSurfaceView.Renderer) renderer.get(kbd)).onSurfaceChanged(null, WIDTH, HEIGHT);
        // The touch target is the first child of the first child of the content view.
        View surface = ((ViewGroup) kbd.findViewById(android.R.id.content)).getChildAt(0);
        surface = ((ViewGroup) surface).getChildAt(0);
        for (char c : (digits + "K").toCharArray()) {
            int i = KEYS.indexOf(c);
            // The keys fill the bottom 37.5% of the surface, from 800 to 1280 px, so each row is
            // 120 px high and each column 240 px wide. Example: '6' is index 5, in column 2 and
            // row 1, so it is touched at x = 600, y = 980; 'K' at index 11 is touched at x = 600,
            // y = 1220.
            float top = HEIGHT * 0.625f;
            float x = (i % 3 + 0.5f) * WIDTH / 3;
            float y = top + (i / 3 + 0.5f) * (HEIGHT - top) / 4;
            long now = SystemClock.uptimeMillis();
            surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
            // Idling runs anything the touch posted to the main looper before the next key is
            // pressed.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return kbd;
    }

    @Test
    public void typingOnTheKeyboardFillsTheFieldWithMasks() throws Exception {
        Activity form = Robolectric.buildActivity(Activity.class).setup().get();
        PEEditText password = new PEEditText(form);
        form.setContentView(password);
        KbdAttrSet attrs = new KbdAttrSet();
        attrs.name = "payPwd";
        // randomKeys false keeps the fixed key order that the coordinates in typeAndConfirm rely
        // on.
        attrs.randomKeys = false;
        password.initialize(attrs, form);

        long now = SystemClock.uptimeMillis();
        // An up event on the field opens the keyboard activity, whose intent is then taken from
        // the form's shadow.
        password.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        PEKbdActivity kbd = typeAndConfirm(shadowOf(form).getNextStartedActivity(), "1236");

        assertEquals("****", password.getText().toString());
        assertEquals("1236", password.getClearText());
        assertTrue(kbd.isFinishing());
    }

    @Test
    public void aWebPagesKeyboardReportsEachKeyToThePage() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WebView webView = new WebView(page);
        page.setContentView(webView, new LinearLayout.LayoutParams(-1, -1));
        PEWebProxyBridge bridge = new PEWebProxyBridge(page, webView);
        bridge.createKeyBoard("loginPwd");
        // Turns off random key order for the same reason: the touch positions need the fixed
        // layout.
        bridge.setKeyBoardRandom("loginPwd", false);
        bridge.initPEKeyBoard("loginPwd");
        bridge.setUpdateInterface("loginPwd", "onPwd");
        bridge.openKeyBoard("loginPwd");

        typeAndConfirm(shadowOf(page).getNextStartedActivity(), "90");
        // The page receives the field name and the new length, 2 for two digits, through the
        // update function set above.
        assertEquals("javascript:onPwd(\"loginPwd\",2)", shadowOf(webView).getLastLoadedUrl());
        assertEquals(2, bridge.getLength("loginPwd"));

        // Opened again, the keyboard clears the field and tells the page so.
        bridge.openKeyBoard("loginPwd");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:onPwd(\"loginPwd\",0)", shadowOf(webView).getLastLoadedUrl());
        assertEquals(0, bridge.getLength("loginPwd"));
    }
}
