package com.talnedor.opensdk.weex.module;

import com.taobao.weex.appfram.navigator.WXNavigatorModule;

/**
 * @see com.taobao.weex.appfram.navigator.WXNavigatorModule
 */

public class UmsNavigatorModule extends WXNavigatorModule {

}
