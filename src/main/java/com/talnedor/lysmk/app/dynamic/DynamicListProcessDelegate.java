/*
 * Handles the business-list side of the open SDK: it gates native screens on the user's real-name
 * level and drives DynamicResourceManager to refresh or rebuild the displayed business lists. Each
 * update method first tells its multi-listener with doInit how many update events to expect. It
 * then makes that many manager calls sharing one workspace and listener, and reports any exception
 * through sendUnableProcessError instead of letting it escape.
 */
package com.talnedor.lysmk.app.dynamic;

import android.app.Activity;
import android.content.Intent;

import com.talnedor.lysmk.cons.UserLevels;
import com.talnedor.opensdk.cons.DynamicResourceWorkspace;
import com.talnedor.opensdk.download.listener.ResourceManagerCheckUserInvalidMultiListener;
import com.talnedor.opensdk.download.listener.ResourceManagerMultiListener;
import com.talnedor.opensdk.download.listener.ResourceNetProcessListener;
import com.talnedor.opensdk.download.process.DynamicResourceManager;
import com.talnedor.opensdk.manager.OpenDelegateDefined;
import com.talnedor.opensdk.util.UmsLog;

/**
 * 与业务列表处理相关的代理类
 */
class DynamicListProcessDelegate implements OpenDelegateDefined.IOpenDynamicListProcess{

    final UmsOpenManager host;
    DynamicListProcessDelegate(UmsOpenManager host){
        this.host = host;
    }

    @Override
    public void openNativeActivity(Activity sender, Intent intent) {
        // The level travels in the intent itself; a missing userLevel extra reads as 0 and goes
        // through the same check as any other value.
        int userLevel = intent.getIntExtra("userLevel", 0);
        if(!UserLevels.isRealNameLevelAtLeast(userLevel)){
            // Below the required level the intent is never started; the sender is redirected using
            // the intent's level and a fixed third argument of 0.
            PackAuthChecker.redirectByLevel(sender, userLevel, 0);
            return ;
        }
        sender.startActivity(intent);
    }

    @Override
    public void getRecommendBizList(ResourceNetProcessListener<OpenDelegateDefined.IRecommendBizListResponse> listener) throws Exception {
        throw new Exception("无实现");
    }

    @Override
    public void getPersonalBizList(ResourceNetProcessListener<OpenDelegateDefined.IPersonalBizListResponse> listener) throws Exception {
        throw new Exception("无实现");
    }

    @Override
    public void getDisplayBizList(ResourceNetProcessListener<OpenDelegateDefined.IDisplayBizListResponse> listener) throws Exception {
        throw new Exception("无实现");
    }

    @Override
    public void updatePersonalBizList(String addCode, ResourceNetProcessListener<OpenDelegateDefined.IUpdatePersonalBizListResponse> listener) throws Exception {
        throw new Exception("无实现");
    }

    @Override
    public void refreshList(DynamicResourceWorkspace space, ResourceManagerMultiListener listener) throws Exception {
        // Exceptions from the manager are not caught here and reach the caller directly.
        DynamicResourceManager.getInstance().refreshDisplayBizList(space, listener);
    }

    @Override
    public void updateListByHistory(DynamicResourceWorkspace space, ResourceManagerMultiListener listener) throws Exception {
        try {
            // One expected event, matching the single history update that follows.
            listener.doInit(1);
            DynamicResourceManager.getInstance().updateDisplayBizListByHistory(space, listener);
        } catch (Exception e) {
            listener.sendUnableProcessError("对要展示的业务批量更新时失败.", e);
        }
    }

    @Override
    public void updateList(DynamicResourceWorkspace space, ResourceManagerCheckUserInvalidMultiListener listener) throws Exception {
        try {
            // Checked inside the try so the catch below never runs with a null listener; a null
            // listener means only a log entry and no updates.
            if (listener == null) {
                UmsLog.e("更新业务列表代理类的入参的监听器位空，将退出");
                return;
            }
            listener.doInit(3); // 更新的事件数
            // Business list, category list, then display list, which gives the three events
            // announced to doInit; an exception in an earlier call skips the later ones.
            DynamicResourceManager.getInstance().updateBizlist(space, listener);
            DynamicResourceManager.getInstance().updateCategoryList(space, listener);
            DynamicResourceManager.getInstance().updateDisplayBizList(space, listener);
        } catch (Exception e) {
            listener.sendUnableProcessError("对要展示的业务批量更新时失败.", e);
        }
    }

}
