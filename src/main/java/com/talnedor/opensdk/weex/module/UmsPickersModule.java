package com.talnedor.opensdk.weex.module;

import com.taobao.weex.appfram.pickers.WXPickersModule;

/**
 * @see com.taobao.weex.appfram.pickers.WXPickersModule
 */

public class UmsPickersModule extends WXPickersModule {

}
