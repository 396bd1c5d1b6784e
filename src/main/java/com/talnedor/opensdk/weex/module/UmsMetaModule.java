/*
 * Inherits all behaviour from WXMetaModule, adding nothing of its own.
 */
package com.talnedor.opensdk.weex.module;

import com.taobao.weex.ui.module.WXMetaModule;

public class UmsMetaModule extends WXMetaModule {

}
