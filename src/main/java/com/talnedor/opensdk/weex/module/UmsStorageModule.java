package com.talnedor.opensdk.weex.module;

import com.taobao.weex.appfram.storage.WXStorageModule;

/**
 * @see com.taobao.weex.appfram.storage.WXStorageModule
 */

public class UmsStorageModule extends WXStorageModule {

}
