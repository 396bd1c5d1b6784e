/*
 * History-key rule that returns the same empty key for each of the four business list kinds:
 * display, ads, recommend and personal.
 */
package com.talnedor.lysmk.app.dynamic;

import com.talnedor.opensdk.manager.OpenDelegateDefined;

/**
 * 动态服务 - 空值生成规则
 */
class EmptyHistoryKeyRule implements OpenDelegateDefined.IOpenDynamicResourceHistoryKeyGenerateRule {

    final UmsOpenManager bizContext;

    EmptyHistoryKeyRule(UmsOpenManager bizContext) {
        this.bizContext = bizContext;
    }

    @Override
    public String getKeyForDisplayBizList() {
        return "";
    }

    @Override
    public String getKeyForDisplayAdsBizList() {
        return "";
    }

    @Override
    public String getKeyForRecommendBizList() {
        return "";
    }

    @Override
    public String getKeyForPersonalBizList() {
        return "";
    }
}
