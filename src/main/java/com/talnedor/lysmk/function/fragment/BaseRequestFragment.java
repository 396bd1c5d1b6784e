/*
 * Base fragment that caches its root view across view rebuilds, tracks network request tags so
 * pending requests end with the fragment, and shows a loading dialog through the host when
 * possible. Subclasses give a layout id and an initView; onCreateView inflates once and calls
 * initView only on the first pass. The activity field is set in onAttach and cleared in onDestroy,
 * and showToast depends on it.
 */
package com.talnedor.lysmk.function.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.talnedor.lysmk.activity.base.BaseActivity;
import com.talnedor.lysmk.activity.login.LoginBaseActivity;
import com.talnedor.lysmk.app.callback.LoadingView;
import com.talnedor.lysmk.net.RequestLauncher;
import com.talnedor.lysmk.net.RequestTag;
import com.talnedor.lysmk.util.DialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：封装fragment的基类
 * 1.提供单个fragment内request的统一管理
 * 2.防止Fragment 不断叠加
 */
public abstract class BaseRequestFragment extends Fragment implements LoadingView {
    // 全局View变量
    protected ViewGroup contentView;

    // fragment的activity
    public Activity activity;

    /**
     * Set only on the first onCreateView, together with the cached contentView.
     */
    protected LayoutInflater inflater;

    /** 内部维护加载的dialog*/
    private Dialog loadingDialog;

    /**
     * Holds at most one tag, because createRequestTag removes the previous tag before adding the
     * new one; onDestroy cancels whatever it holds.
     */
    private List<RequestTag> requestTags = new ArrayList<>();

    /**
     * The tag handed out most recently; null until the first createRequestTag call.
     */
    private RequestTag currentTag;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /* 
    * 初始化View,建议protected
    */
    protected abstract void initView(View view);

    /* 
    * 布局id
    */
    protected abstract int getLayoutId();

    /**
     * 功能：构造view
     */
    protected View buildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with no parent, so the cached view is not bound to the first container it is
        // shown in.
        return inflater.inflate(getLayoutId(), null, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only on restore and only for tagged fragments: it removes the first restored fragment
        // with the same tag, before super.onCreate runs.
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
            // Committed even when nothing was removed; commit is asynchronous.
            ft.commit();
        }
        super.onCreate(savedInstanceState);
    }


    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // contentView is kept after the view is destroyed, so later calls reuse it instead of
        // inflating again.
        if (contentView == null) {//防止initview的时候view为空了
            contentView = (ViewGroup) buildView(inflater, container, savedInstanceState);
            this.inflater = inflater;
            initView(contentView);
        } else {
            // 缓存的rootView需要判断是否已经被加过parent如果有需要从parent删除如果不进行判断就不可以从viewpager移除fragment
            ViewGroup parent = (ViewGroup) contentView.getParent();
            if (parent != null) {
                // Android allows a view only one parent, and adding a view that already has one
                // throws, so the cached view is detached first.
                parent.removeView(contentView);
            }
        }
        return contentView;
    }

    @Override
    public void onDestroy() {
        activity = null;
        // Cancels pending requests for every tracked tag before the list is dropped.
        if (requestTags != null) {
            for (RequestTag tag : requestTags) {
                RequestLauncher.cancelByTag(tag);
            }
        }
        requestTags = null;
        super.onDestroy();
    }

    public void showToast(int res) {
        // Uses the activity field from onAttach, so this needs the fragment to be attached.
        Toast.makeText(activity, getText(res), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading() {
        // A BaseActivity host shows its own loading indicator; otherwise one dialog is created
        // lazily, reused, and shown only if not already visible.
        if(getActivity() instanceof BaseActivity){
            ((BaseActivity)getActivity()).showLoading();
        }else{
            if (loadingDialog == null) {
                loadingDialog = DialogUtils.showConnectingDialog(getActivity(), false);
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    @Override
    public void dismissLoading(){
        // Mirrors showLoading: the host hides its indicator, or the local dialog is dismissed if
        // it was ever made.
        if(getActivity() instanceof BaseActivity){
            ((BaseActivity)getActivity()).dismissLoading();
        }else{
            if(loadingDialog != null){
                loadingDialog.dismiss();
            }
        }

    }

    /**
     * 功能：获取RequestTag,接管请求
     *
     * @return 新建的RequestTag
     */
    public RequestTag createRequestTag() {
        // Starting a new request group cancels the previous group's pending requests and stops
        // tracking that tag.
        if (currentTag != null) { // 新建tag,取消前一个tag
            RequestLauncher.getInstance();
            RequestLauncher.cancelByTag(currentTag);
            requestTags.remove(currentTag);
        }
        currentTag = new RequestTag();
        requestTags.add(currentTag);
        return currentTag;
    }

    //跳转登录
    public void jumpLogin(int requestCode){
        // Starts the login screen from the host activity with the given request code.
        LoginBaseActivity.jumpLogin(getActivity(),requestCode);
    }


}
