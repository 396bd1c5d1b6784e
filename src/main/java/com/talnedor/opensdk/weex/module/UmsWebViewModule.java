package com.talnedor.opensdk.weex.module;

import com.taobao.weex.ui.module.WXWebViewModule;

/**
 * @see com.taobao.weex.ui.module.WXWebViewModule
 */

public class UmsWebViewModule extends WXWebViewModule {

}
