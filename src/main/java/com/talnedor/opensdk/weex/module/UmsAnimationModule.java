package com.talnedor.opensdk.weex.module;

import com.taobao.weex.ui.animation.WXAnimationModule;

/**
 * Inherits all behaviour from WXAnimationModule unchanged.
 */
public class UmsAnimationModule extends WXAnimationModule {

}
