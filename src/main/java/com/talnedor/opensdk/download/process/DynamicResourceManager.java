/*
 * Coordinates business resources across the two workspaces that ResourceManager keeps. asynPrepare
 * passes the prepare target, together with a new PrepareListener, to the host's network delegate.
 * The list methods fetch the business list, build icon categories and prepare every pack. The
 * queued ones run on one single-thread executor, so they run in the order they are submitted. The
 * fetched list JSON is also stored as history, so updateDisplayBizListByHistory can restore a
 * workspace without the network. The flag field follows one preparation at a time: Ready at start,
 * Runing while active, then Success or Error.
 */
package com.talnedor.opensdk.download.process;

import com.talnedor.lysmk.net.NetWorkRequest;
import com.talnedor.lysmk.net.RequestError;
import com.talnedor.lysmk.net.RequestLauncher;
import com.talnedor.lysmk.net.RequestListener;
import com.talnedor.lysmk.net.RequestTag;
import com.talnedor.lysmk.net.Timeout;
import com.talnedor.opensdk.cons.DynamicAsynPrepareFlag;
import com.talnedor.opensdk.cons.DynamicResourceWorkspace;
import com.talnedor.opensdk.download.listener.ResourceManagerCheckUserInvalidMultiListener;
import com.talnedor.opensdk.download.listener.ResourceManagerListener;
import com.talnedor.opensdk.download.listener.ResourceManagerMultiListener;
import com.talnedor.opensdk.download.model.BasePack;
import com.talnedor.opensdk.download.model.BizListPack;
import com.talnedor.opensdk.download.model.BizPack;
import com.talnedor.opensdk.download.model.ClientUpdateListPack;
import com.talnedor.opensdk.download.model.ConfCommonPack;
import com.talnedor.opensdk.download.model.IconPack;
import com.talnedor.opensdk.download.model.Resource;
import com.talnedor.opensdk.event.model.DynamicResourceWorkspaceChangedEvent;
import com.talnedor.opensdk.manager.OpenDelegateDefined;
import com.talnedor.opensdk.manager.OpenDelegateManager;
import com.talnedor.opensdk.manager.OpenHistoryDataManager;
import com.talnedor.opensdk.util.UmsEventBusUtils;
import com.talnedor.opensdk.util.UmsLog;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * 动态业务资源：业务列表的获取与历史记录、资源包的准备、工作空间的切换、业务包查询
 */
public class DynamicResourceManager {
    /**
     * Prefix of the history key; historyKey appends a suffix supplied by the host, so each suffix
     * keeps its own stored list.
     */
    private static final String HISTORY_DISPLAY_BIZ_LIST = "display_biz_list";
    private static final DynamicResourceManager instance = new DynamicResourceManager();

    /**
     * 列表更新的各步骤依次在此线程上执行
     */
    private final ExecutorService listWorker = Executors.newSingleThreadExecutor();
    /**
     * Volatile so that getFlag callers on other threads see writes made in asynPrepare and in
     * PrepareListener.
     */
    private volatile DynamicAsynPrepareFlag flag = DynamicAsynPrepareFlag.Ready;
    /**
     * Holds the last successfully fetched client update list; it is null until the first success
     * and stays unchanged after a failed fetch.
     */
    private volatile ClientUpdateListPack clientUpdateList;

    public static DynamicResourceManager getInstance() {
        return instance;
    }

    public DynamicAsynPrepareFlag getFlag() {
        return flag;
    }

    /**
     * 当前工作空间中的业务包，没有时为null
     */
    public BizPack getBiz(String code) {
        // A null space selects the current workspace, and the cast holds because
        // ResourceSpace.getBizPack returns only BizPack instances.
        return (BizPack) ResourceManager.getInstance().getBizPackByCode(null, code);
    }

    /**
     * 备用工作空间中的业务包
     */
    public BasePack getBackspaceBiz(String code) {
        ResourceManager manager = ResourceManager.getInstance();
        // Looks in whichever space is not current, for example SpaceB while SpaceA is current.
        return manager.getBizPackByCode(manager.getResourceBackspace().getResourceWorkspace(), code);
    }

    /**
     * 地址是否在通用配置（CONF-COMMON）的免登地址中
     */
    public boolean isWhiteUrl(String url) {
        // Only the first CONF-COMMON pack in the current workspace is used; without one, every
        // address counts as not listed.
        ConfCommonPack conf = (ConfCommonPack) ResourceManager.getInstance().getConfPack(null, ConfCommonPack.class, "CONF-COMMON");
        return conf != null && conf.isInWhiteUrlList(url);
    }

    public List<IconPack> getIconPackByCategory(String category) {
        // Returns a copy of the sorted category list, which is empty when the category is unknown
        // or categories were never built.
        return ResourceManager.getInstance().getResourceWorkspace().getIconPacks(category);
    }

    /**
     * 在要准备的工作空间中，经宿主更新业务列表并准备全部资源包；完成后标志为Success（有失败时为Error）
     */
    public void asynPrepare() throws Exception {
        // The check and the set happen under the lock, so of two concurrent callers only one
        // proceeds; later calls return with no effect while the flag stays Runing.
        synchronized (this) {
            if (flag == DynamicAsynPrepareFlag.Runing) {
                return;
            }
            flag = DynamicAsynPrepareFlag.Runing;
        }
        // For example, with SpaceA current and not yet updated the target is SpaceA; once SpaceA
        // is marked updated, a later call prepares SpaceB.
        DynamicResourceWorkspace target = ResourceManager.getInstance().getPrepareTarget();
        try {
            // Each call gets a new PrepareListener, so a failure recorded in an earlier run does
            // not carry over.
            OpenDelegateManager.getProcessDelegate().getDynamicUmsNet().updateList(target, new PrepareListener(target));
        } catch (Exception e) {
            // Only a synchronous failure lands here; moving the flag off Runing lets a later
            // asynPrepare start again.
            flag = DynamicAsynPrepareFlag.Error;
            throw e;
        }
    }

    /**
     * 备用空间已更新时切换为当前空间
     */
    public void changeWorkspace() {
        // The event is posted only when a swap actually happened.
        if (ResourceManager.getInstance().changeWorkspace()) {
            UmsEventBusUtils.post(new DynamicResourceWorkspaceChangedEvent());
        }
    }

    public void updateListByHistory(DynamicResourceWorkspace space, ResourceManagerMultiListener listener) throws Exception {
        OpenDelegateManager.getProcessDelegate().getDynamicUmsNet().updateListByHistory(space, listener);
    }

    /**
     * 以上次获取的业务列表恢复工作空间（null为当前空间），已准备好的资源包即可使用
     */
    public void updateDisplayBizListByHistory(DynamicResourceWorkspace space, ResourceManagerMultiListener listener) {
        // Runs on the caller's thread, unlike the queued update methods.
        ResourceSpace resourceSpace = ResourceManager.getInstance().getResourceSpace(space);
        String json = OpenHistoryDataManager.getHistoryData(historyKey());
        // Without stored history the space is left as it is, but the listener still gets its
        // finish event.
        if (json != null) {
            BizListPack list = BizListPack.parse(json, resourceSpace.getResourceWorkspace());
            for (BasePack pack : list.getPacks()) {
                // Only packs whose restore returns true are reported, at 100 percent; the other
                // packs still stay in the list that is set below.
                if (pack.restore()) {
                    listener.onProgress(pack, pack.getName(), 100);
                }
            }
            // The list must be set before buildCategories, because the categories are built from
            // the space's current list.
            resourceSpace.setBizListPack(list);
            resourceSpace.buildCategories();
        }
        listener.sendEventFinished();
    }

    /**
     * 从服务器获取业务列表，放入工作空间并记入历史
     */
    public void updateBizlist(final DynamicResourceWorkspace space, final ResourceManagerMultiListener listener) {
        // Runs on listWorker; fetchBizList blocks that thread for up to the SLOW timeout and so
        // delays every step queued after it.
        listWorker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String json = fetchBizList();
                    ResourceSpace resourceSpace = ResourceManager.getInstance().getResourceSpace(space);
                    BizListPack list = BizListPack.parse(json, resourceSpace.getResourceWorkspace());
                    resourceSpace.setBizListPack(list);
                    // History is written only after parse and setBizListPack have returned, so a
                    // reply whose parse throws never replaces the stored list.
                    OpenHistoryDataManager.setHistoryData(historyKey(), json);
                    listener.onProgress(list, list.getCode(), 100);
                    listener.sendEventFinished();
                } catch (Exception e) {
                    // Any failure, including a timeout in fetchBizList, goes to the error
                    // callback, and no finish event is sent.
                    listener.sendUnableProcessError("更新业务列表失败", e);
                }
            }
        });
    }

    public void updateCategoryList(final DynamicResourceWorkspace space, final ResourceManagerMultiListener listener) {
        listWorker.execute(new Runnable() {
            @Override
            public void run() {
                // When queued after updateBizlist, this step sees the newly set list, because both
                // run in order on listWorker.
                ResourceManager.getInstance().getResourceSpace(space).buildCategories();
                listener.sendEventFinished();
            }
        });
    }

    /**
     * 准备工作空间中的全部资源包
     */
    public void updateDisplayBizList(final DynamicResourceWorkspace space, final ResourceManagerMultiListener listener) {
        listWorker.execute(new Runnable() {
            @Override
            public void run() {
                prepareAll(space, listener, false);
            }
        });
    }

    /**
     * 重新下载工作空间中的全部资源包
     */
    public void refreshDisplayBizList(final DynamicResourceWorkspace space, final ResourceManagerMultiListener listener) {
        listWorker.execute(new Runnable() {
            @Override
            public void run() {
                prepareAll(space, listener, true);
            }
        });
    }

    private void prepareAll(DynamicResourceWorkspace space, final ResourceManagerMultiListener listener, boolean force) {
        // Walks the list held when the task runs; a pack that throws or reports an error is passed
        // on by its code, and the loop carries on.
        for (final BasePack pack : ResourceManager.getInstance().getResourceSpace(space).getBizListPack().getPacks()) {
            try {
                pack.prepare(new ResourceManagerListener() {
                    @Override
                    public void onUpdated(Resource res) {
                        // Completion is reported under the pack's own name rather than a title
                        // taken from the resource.
                        listener.onProgress(res, pack.getName(), 100);
                    }

                    @Override
                    public void onError(Resource res, boolean fatal, String msg, Exception e) {
                        listener.onUnableProcessError(pack.getCode(), e);
                    }

                    @Override
                    public void onProgress(Resource res, String bizTitle, int percent) {
                        listener.onProgress(res, bizTitle, percent);
                    }
                }, force);
            } catch (Exception e) {
                listener.onUnableProcessError(pack.getCode(), e);
            }
        }
        // Sent after the loop every time, even when some packs failed.
        listener.sendEventFinished();
    }

    /**
     * 在列表线程上等待服务器应答，返回完整报文
     */
    private String fetchBizList() throws Exception {
        // A count of one, so whichever callback fires first releases the waiting worker thread.
        final CountDownLatch latch = new CountDownLatch(1);
        // Slot 0 holds the success JSON and slot 1 the error message; a final array lets the
        // anonymous listener write them.
        final String[] result = new String[2];
        BizListAction.Params params = new BizListAction.Params();
        OpenDelegateDefined.Client client = OpenDelegateManager.getProcessDelegate().getClient();
        params.clientVersion = client.getVersion();
        params.osType = String.valueOf(client.getType());
        RequestLauncher.getInstance().doPost(new NetWorkRequest<BizListAction.Response>(params, new RequestTag(),
                new RequestListener<BizListAction.Response>() {
                    @Override
                    public void onSuccess(BizListAction.Response response) {
                        result[0] = response.json;
                        latch.countDown();
                    }

                    @Override
                    public void onError(RequestError error) {
                        result[1] = error.getErrorMsg();
                        latch.countDown();
                    }
                }));
        // A timeout and an error reply both end here; success needs a reply within Timeout.SLOW
        // milliseconds and a non-null json.
        if (!latch.await(Timeout.SLOW.getValue(), TimeUnit.MILLISECONDS) || result[0] == null) {
            throw new Exception("获取业务列表失败:" + result[1]);
        }
        return result[0];
    }

    /**
     * The key is the constant prefix plus the host rule's suffix, read on every call, so a change
     * to the rule takes effect at once.
     */
    private static String historyKey() {
        return HISTORY_DISPLAY_BIZ_LIST + OpenDelegateManager.getProcessDelegate().getDynamicResourceHistoryKeyGenerateRule()
                .getKeyForDisplayBizList();
    }

    /**
     * 获取客户端更新列表，完成后回调 onUpdated
     */
    public void updateClientUpdateList(final ResourceManagerListener listener) {
        // Not queued on listWorker: the reply comes through the request listener, and no thread
        // here waits for it.
        ClientUpdateListAction.Params params = new ClientUpdateListAction.Params();
        OpenDelegateDefined.Client client = OpenDelegateManager.getProcessDelegate().getClient();
        params.clientVersion = client.getVersion();
        params.osType = String.valueOf(client.getType());
        RequestLauncher.getInstance().doPost(new NetWorkRequest<ClientUpdateListAction.Response>(params, new RequestTag(),
                new RequestListener<ClientUpdateListAction.Response>() {
                    @Override
                    public void onSuccess(ClientUpdateListAction.Response response) {
                        // Replaces the cached pack before notifying, so getClientUpdateList
                        // already returns the new range inside onUpdated.
                        clientUpdateList = new ClientUpdateListPack(new ClientUpdateListPack.ClientUpdateRange(response.max, response.min));
                        listener.onUpdated(clientUpdateList);
                    }

                    @Override
                    public void onError(RequestError error) {
                        // Reports the previously cached pack, which is null if no fetch has
                        // succeeded yet.
                        listener.onError(clientUpdateList, false, error.getErrorMsg(), null);
                    }
                }));
    }

    public ClientUpdateListPack.ClientUpdateRange getClientUpdateList() {
        return clientUpdateList != null ? clientUpdateList.getRange() : null;
    }

    /**
     * 异步准备的进度：全部步骤结束后更新标志，成功时标记空间已更新并通知工作空间变化
     */
    private class PrepareListener extends ResourceManagerCheckUserInvalidMultiListener {
        private final DynamicResourceWorkspace target;
        /**
         * Set by any unable-process error; volatile so that a write from one callback thread is
         * visible to onFinish on another.
         */
        private volatile boolean failed;

        PrepareListener(DynamicResourceWorkspace target) {
            this.target = target;
        }

        @Override
        public void onTotalProgress(int percent) {
            UmsLog.i("资源准备进度(" + target.getValue() + "):" + percent);
        }

        @Override
        public void onProgress(Resource resource, String key, int progress) {
        }

        @Override
        public void onUnableProcessError(String key, Exception e) {
            failed = true;
            UmsLog.e("资源准备失败:" + key, e);
        }

        @Override
        public void onFinish() {
            // A recorded failure leaves the target unmarked, so getPrepareTarget picks it again
            // next time and changeWorkspace will not switch to it.
            if (failed) {
                flag = DynamicAsynPrepareFlag.Error;
                return;
            }
            // The target is marked before the volatile flag becomes Success, so a caller that sees
            // Success also sees the target as updated.
            target.setUpdated(true);
            flag = DynamicAsynPrepareFlag.Success;
            UmsEventBusUtils.post(new DynamicResourceWorkspaceChangedEvent());
        }
    }
}
