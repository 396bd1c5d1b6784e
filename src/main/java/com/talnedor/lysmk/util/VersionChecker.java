/*
 * Stores the fixed number 26 under "version_code_key" and reports whether it was greater than the
 * stored value.
 */
package com.talnedor.lysmk.util;

import com.talnedor.lysmk.app.MyApp;
import com.talnedor.opensdk.manager.OpenHistoryDataManager;

public class VersionChecker {

    /**
     * Initializes the history store with the app context before reading. A stored 25 gives 26 - 25
     * > 0, so 26 is saved and true returned. A stored 26 or more returns false and writes nothing.
     */
    public static boolean checkAndBumpVersion() {
        boolean persisted = false;
        {
            boolean flag = false;
            OpenHistoryDataManager.getInstance().init(MyApp.getAppContext());
            int persistedLocal = OpenHistoryDataManager.getHistoryIntData(versionKey());
            if(26 - persistedLocal > 0) {
                flag = true;
                OpenHistoryDataManager.setHistoryData(versionKey(), 26);
            }

            persisted = flag;
        }
        return persisted;
    }

    public static String versionKey() {
        return "version_code_key";
    }

}
