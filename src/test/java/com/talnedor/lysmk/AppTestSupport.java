package com.talnedor.lysmk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.talnedor.lysmk.cons.AppConfig;
import com.talnedor.lysmk.net.BaseRequest;
import com.talnedor.lysmk.net.NetApi;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;
import java.util.function.BooleanSupplier;

import gateway.GatewayServer;
import gateway.OpenAccountServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Shared by the Robolectric tests: one gateway stand-in per test JVM, with every server setting of
 * the app pointed at it, and a way to let the main looper run while replies arrive.
 */
public final class AppTestSupport {
    /** The manifest's settings point at this address; tests replace it with the stand-in's. */
    private static final String MANIFEST_HOST = "http://localhost:8080/";

    private static GatewayServer gateway;
    /** The application of the test that last reset the stand-in: each test gets a new one. */
    private static Application resetFor;
    private static Path externalStorage;

    private AppTestSupport() {
    }

    /**
     * Starts the stand-in once and points NetApi and the manifest's server settings at it. Call
     * it from @Before: the application exists by then. The first call in a test puts the stand-in
     * back as it started (no users, sessions or answers that an earlier test put). MyApp's crash
     * handler would end the test JVM on a background thread's exception, so the default handler is
     * taken back as well.
     */
    public static synchronized GatewayServer gateway() {
        Thread.setDefaultUncaughtExceptionHandler(null);
        String base = startGateway().baseUrl();
        Application app = RuntimeEnvironment.getApplication();
        if (resetFor != app) {
            resetFor = app;
            gateway.reset();
            // A new app holds no session in memory, as a new process would.
            BaseRequest.setX_Session_ID(null);
            forgetEarlierScreens(de.greenrobot.event.EventBus.getDefault(), app);
            forgetEarlierScreens(org.greenrobot.eventbus.EventBus.getDefault(), app);
            // One external storage per test JVM, with the shared folders on it as on a phone:
            // FileProvider and AppletConstant keep the folders they first see, while Robolectric
            // gives each test new ones.
            if (externalStorage == null) {
                try {
                    externalStorage = Files.createTempDirectory("external-storage");
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
            ShadowEnvironment.setExternalStorageDirectory(externalStorage);
            ShadowEnvironment.setExternalStoragePublicDirectory(externalStorage);
        }
        Bundle metaData = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        for (String key : metaData.keySet()) {
            Object value = metaData.get(key);
            if (value instanceof String && ((String) value).startsWith(MANIFEST_HOST)) {
                metaData.putString(key, base + ((String) value).substring(MANIFEST_HOST.length()));
            }
        }
        // The e-sign SDK's RSA keys (its own private key, its server's public key) are settings too.
        metaData.putString("osign_sdk_private_key", OpenAccountServer.sdkPrivateKey());
        metaData.putString("osign_sdk_server_public_key", OpenAccountServer.serverPublicKey());
        return gateway;
    }

    /**
     * Unregisters from an event bus the screens (activities, fragments, views, dialogs) of earlier
     * tests: they stay registered, as a screen does until it is destroyed, and would answer this
     * test's events.
     */
    private static void forgetEarlierScreens(Object bus, Application app) {
        try {
            Field field = bus.getClass().getDeclaredField("typesBySubscriber");
            field.setAccessible(true);
            Map<?, ?> subscribers = (Map<?, ?>) field.get(bus);
            for (Object subscriber : new ArrayList<Object>(subscribers.keySet())) {
                Context context = subscriber instanceof Activity ? (Activity) subscriber
                        : subscriber instanceof Fragment ? ((Fragment) subscriber).getContext()
                        : subscriber instanceof View ? ((View) subscriber).getContext()
                        : subscriber instanceof Dialog ? ((Dialog) subscriber).getContext() : null;
                if (context != null && context.getApplicationContext() != app) {
                    bus.getClass().getMethod("unregister", Object.class).invoke(bus, subscriber);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Starts the stand-in once and points NetApi and the app's server key at it; usable before the
     * application exists (the start harness calls it from @BeforeClass so that MyApp's start reaches the stand-in).
     */
    public static synchronized GatewayServer startGateway() {
        try {
            if (gateway == null) {
                gateway = new GatewayServer().start();
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        NetApi.BaseUrl.BASE_URL = gateway.baseUrl();
        NetApi.BaseUrl.WEB_STATIC_HOST = gateway.baseUrl() + "static/";
        // The app encrypts secrets with its server's RSA key, whose modulus the first commit blanks:
        // give it the stand-in's, as the server's address is given.
        AppConfig.EnvKeyHolder.keyBytes = gateway.rsaModulus();
        return gateway;
    }

    /** Lets the main looper run, and replies arrive, until the condition holds (at most ~5 s). */
    public static boolean settle(BooleanSupplier done) {
        return settle(done, 100);
    }

    /** Lets the main looper run for about a second, for work that has no visible end. */
    public static void settle() {
        settle(() -> false, 10);
    }

    private static boolean settle(BooleanSupplier done, int rounds) {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }
}
