package com.talnedor.lysmk.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.symetor.sdk.SdkManager;
import com.talnedor.lysmk.AppTestSupport;
import com.talnedor.lysmk.cons.UserLevels;
import com.talnedor.lysmk.util.VersionChecker;
import com.talnedor.opensdk.manager.OpenDelegateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyAppTest {

    /** The application the system made has run onCreate to its end: main-process start included. */
    @Test
    public void startRunsWholeInTheMainProcess() {
        // Read before the test support takes the uncaught handler back.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        AppTestSupport.gateway();
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        assertSame(app, MyApp.getInstance());
        assertNotNull(MyApp.getAppContext());
        // The wallet SDK's licence is refused.
        assertFalse(SdkManager.getInstance().isVerified());
        // First start of this version: it is recorded.
        assertTrue(app.isVersionUpdated());
        assertFalse(VersionChecker.checkAndBumpVersion());
        // The managers are up: the open SDK has its delegates, the user is logged out.
        assertNotNull(OpenDelegateManager.getProcessDelegate());
        assertFalse(UserLevels.isRealNameLevelAtLeast(1));
    }
}
