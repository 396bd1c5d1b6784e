package com.talnedor.opensdk.weex.module;

import com.taobao.weex.ui.module.WXTimerModule;

/**
 * @see com.taobao.weex.ui.module.WXTimerModule
 */

public class UmsTimerModule extends WXTimerModule {

}
