// Stand-in for the Weex SDK (engine and renderer; no registry serves it).
package com.taobao.weex.appfram.navigator;

/**
 * Stand-in for the Weex SDK (not served): the app's handler of navigator calls (push opens a page).
 */
public interface IActivityNavBarSetter {
    boolean push(String param);

    boolean pop(String param);

    boolean setNavBarRightItem(String param);

    boolean clearNavBarRightItem(String param);

    boolean setNavBarLeftItem(String param);

    boolean clearNavBarLeftItem(String param);

    boolean setNavBarMoreItem(String param);

    boolean clearNavBarMoreItem(String param);

    boolean setNavBarTitle(String param);
}
