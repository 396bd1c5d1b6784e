package com.talnedor.lysmk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.talnedor.lysmk.cons.AppConfig;
import com.talnedor.lysmk.net.NetApi;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import gateway.GatewayServer;

import org.robolectric.RuntimeEnvironment;

/**
 * Shared by the Robolectric tests: one gateway stand-in per test JVM, with every server setting of
 * the app pointed at it, and a way to let the main looper run while replies arrive.
 */
public final class AppTestSupport {
    /** The manifest's settings point at this address; tests replace it with the stand-in's. */
    private static final String MANIFEST_HOST = "http://localhost:8080/";

    private static GatewayServer gateway;

    private AppTestSupport() {
    }

    /**
     * Starts the stand-in once and points NetApi and the manifest's address settings at it. Call
     * it from @Before: the application exists by then. MyApp's crash handler would end the test
     * JVM on a background thread's exception, so the default handler is taken back as well.
     */
    public static synchronized GatewayServer gateway() {
        Thread.setDefaultUncaughtExceptionHandler(null);
        String base = startGateway().baseUrl();
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        for (String key : metaData.keySet()) {
            Object value = metaData.get(key);
            if (value instanceof String && ((String) value).startsWith(MANIFEST_HOST)) {
                metaData.putString(key, base + ((String) value).substring(MANIFEST_HOST.length()));
            }
        }
        return gateway;
    }

    /**
     * Starts the stand-in once and points NetApi and the app's server key at it; usable before the application exists
     * (the start harness calls it from @BeforeClass so that MyApp's start reaches the stand-in).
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
