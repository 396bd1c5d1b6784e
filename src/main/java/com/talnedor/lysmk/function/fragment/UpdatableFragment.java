/*
 * Base fragment that keeps its view across rebuilds and reloads its content when the shared
 * dynamic resource workspace changes. onCreate registers it with the event bus and keeps the host
 * as a BaseActivity; onResume and workspace-change events call refreshWorkspace, which looks at
 * the async prepare flag and may switch workspaces or start a new prepare. Change events post a
 * RefreshRunnable that refreshes and then calls the subclass's loadData.
 */
package com.talnedor.lysmk.function.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnedor.lysmk.activity.base.BaseActivity;
import com.talnedor.lysmk.app.dynamic.DynamicPrepareGate;
import com.talnedor.opensdk.cons.DynamicAsynPrepareFlag;
import com.talnedor.opensdk.cons.DynamicResourceWorkspace;
import com.talnedor.opensdk.download.process.DynamicResourceManager;
import com.talnedor.opensdk.download.process.ResourceManager;
import com.talnedor.opensdk.event.model.DynamicResourceWorkspaceChangedEvent;
import com.talnedor.opensdk.util.UmsEventBusUtils;
import com.talnedor.opensdk.util.UmsLog;

import java.util.List;

/**
 * 封装的基础Fragment
 */
public abstract class UpdatableFragment extends Fragment {
    /**
     * Created when the fragment is constructed, so it posts to that thread's looper.
     */
    protected Handler handler = new Handler();
    /**
     * Makes a Success flag switch workspaces only once until Error or Ready resets it.
     */
    protected boolean resourcePrepared = false;
    // 全局View变量
    protected ViewGroup contentView;

    public BaseActivity activity;

    protected LayoutInflater inflater;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // On restore, a tagged fragment removes the first restored fragment that shares its tag
        // before super.onCreate runs.
        if (savedInstanceState != null && getTag() != null) {
            FragmentManager fm = getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();

            List<Fragment> fragments = fm.getFragments();
            if (fragments != null && fragments.size() > 0) {
                // 处理与自己tag相同的已恢复Fragment
                for (Fragment fragment : fragments) {
                    if (fragment != null && getTag().equals(fragment.getTag())) {
                        ft.remove(fragment);
                        break;
                    }
                }
            }
            ft.commit();
        }
        // Registered before super.onCreate and unregistered in onDestroy, so events arrive between
        // those two points.
        UmsEventBusUtils.register(this);
        // The host must be a BaseActivity, or this cast throws.
        activity = (BaseActivity) this.getActivity();
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is built and initView runs only once per fragment instance.
        if (contentView == null) {//防止initview的时候view为空了
            contentView = (ViewGroup) buildView(inflater, container, savedInstanceState);
            this.inflater = inflater;
            initView(contentView);
        } else {
            ViewGroup parent = (ViewGroup) contentView.getParent();
            if (parent != null) {//已加载！要防止addView
                parent.removeView(contentView);
            }
        }
        return contentView;
    }

    /* 
    * 初始化View,建议protected
    */
    protected abstract void initView(View view);

    /* 
    * 布局id
    */
    protected abstract int getLayoutId();

    protected abstract void loadData() throws Exception;

    protected View buildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent so the cached view can later be attached anywhere.
        return inflater.inflate(getLayoutId(), null, false);
    }


    /**
     * Called from onResume and RefreshRunnable; any exception is logged and ignored.
     */
    public void refreshWorkspace() {
        try {
            DynamicAsynPrepareFlag flag = DynamicResourceManager.getInstance().getFlag();

            DynamicResourceWorkspace workspace = ResourceManager.getInstance().getResourceWorkspace().getResourceWorkspace();
            DynamicResourceWorkspace backupSpace = ResourceManager.getInstance().getResourceBackspace().getResourceWorkspace();
            UmsLog.i("workspace hasUpdated = " + workspace.hasUpdated() + " backupWorkspace hasUpdated = " + backupSpace.hasUpdated());
            // If both the main and backup workspaces report updates, nothing else is done.
            if (workspace.hasUpdated() && backupSpace.hasUpdated()) {
                UmsLog.i("两个空间均已经完成更新,退出.");
                return;
            }
            // On first Success: mark prepared, close the gate, switch to the other workspace and
            // start a new prepare.
            if (flag == DynamicAsynPrepareFlag.Success && !resourcePrepared) {
                resourcePrepared = true;//对于每个Fragment，调用一次即可。
                DynamicPrepareGate.disable();
                DynamicResourceManager.getInstance().changeWorkspace();
                DynamicResourceManager.getInstance().asynPrepare();
            } else if (flag == DynamicAsynPrepareFlag.Error) {
                DynamicPrepareGate.disable();
                resourcePrepared = false;
                DynamicResourceManager.getInstance().asynPrepare();
            } else if (flag == DynamicAsynPrepareFlag.Ready) {
                DynamicPrepareGate.disable();
                resourcePrepared = false;
                DynamicResourceManager.getInstance().asynPrepare();
            }
        } catch (Exception e) {
            UmsLog.e("", e);
        }
    }

    /**
     * 重载事件
     *
     * @param event 工作空间变更事件
     */
    public void onEventMainThread(DynamicResourceWorkspaceChangedEvent event) {
        // No refresh is posted while the gate reports ready.
        if (DynamicPrepareGate.getInstance().isReady()) {
            return;
        }
        // Posted rather than run inline, so the refresh and reload happen on a later pass of the
        // looper.
        handler.post(new RefreshRunnable(this));
    }

    @Override
    public void onDestroy() {
        // Cleared before unregistering; a RefreshRunnable that runs later would see a null
        // activity.
        activity = null;
        UmsEventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume checks the workspace again.
        refreshWorkspace();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Child fragments get the visibility hint only while this fragment is resumed.
        if (isResumed()) {
            FragmentManager fm = getChildFragmentManager();//getchild为子fragment
            List<Fragment> fragments = fm.getFragments();
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    if (fragment != null) {
                        fragment.setUserVisibleHint(isVisibleToUser);//兼容viewpager内部子fragment滑动。
                    }
                }
            }
        }
    }

    protected void addChildFragment(int id, Fragment frag) {
        // Uses the fragment's own tag when it has one, otherwise the value returned by the helper
        // call.
        addChildFragment(id, frag, frag.getTag() == null ? d.a.a.a.e.a(32) : frag.getTag());
    }

    protected void addChildFragment(int id, Fragment frag, String tag) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(id, frag, tag);
        // commit is asynchronous, so the child is not added yet when this method returns.
        ft.commit();
    }
}
