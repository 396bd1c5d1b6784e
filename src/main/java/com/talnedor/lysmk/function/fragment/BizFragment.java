/*
 * Lists business entries for one category in a RecyclerView and opens the one the user taps. The
 * subclass gives a category and a layout type; initView picks the layout manager from that type,
 * builds an IconPackAdapter with the same type, creates the launcher and click callback, then
 * loads data from DynamicResourceManager. When UpdatableFragment reports a workspace change,
 * loadData runs again and may replace the items.
 */
package com.talnedor.lysmk.function.fragment;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.app.dynamic.NativePackLauncher;
import com.talnedor.lysmk.function.adapter.IconPackAdapter;
import com.talnedor.lysmk.model.PackItem;
import com.talnedor.lysmk.util.Logger;
import com.talnedor.opensdk.download.model.IconPack;
import com.talnedor.opensdk.download.model.ShowPack;
import com.talnedor.opensdk.download.process.DynamicResourceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：处理业务Fragment
 */
public abstract class BizFragment extends UpdatableFragment {
    /**
     * Set in initView from the base layout, whose id is rv_biz.
     */
    protected RecyclerView recyclerView;
    /**
     * Read by OwnerClickCallback to find the tapped item.
     */
    protected IconPackAdapter<IconPack> adapter;
    /**
     * 0 gives a five-column grid, 1 a vertical list, anything else a two-column grid with an empty
     * view and loading spinner; the same value chooses the adapter's row binder.
     */
    private int layoutType = -1;
    /**默认无数据的View*/
    private View emptyView;

    /**当前点击的业务*/
    ShowPack selectedPack;

    /**
     * Created in initView, before the click listener and the first loadData, so taps always find
     * it set.
     */
    NativePackLauncher loader;

    /**
     * 加载动画
     */
    private ImageView loadingView;


    @Override
    protected void initView(View view) {
        // Runs once per fragment instance, since the base class caches the root view.
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_biz);

        RecyclerView.LayoutManager lm = null;

        layoutType =getLayoutType();
        if (layoutType == 0) {
            // A five-column grid, which the adapter pairs with MineFunctionHolder rows.
            lm = new GridLayoutManager(getActivity(), 5);
        } else if (layoutType == 1) {
            // A vertical list; the adapter uses SelectedServiceHolder for type 1.
            lm = new LinearLayoutManager(getActivity());
        } else {
            // Only this branch looks up emptyView and loadingView, so for types 0 and 1 they stay
            // null and loadData skips the empty toggle.
            lm = new GridLayoutManager(getActivity(), 2);
            // 查找无数据页面，并且开启动画
            emptyView =  view.findViewById(R.id.ll_empty);
            loadingView = (ImageView) view.findViewById(R.id.progress_bar);
            startLoadingAnimation();
        }
        // Lets the RecyclerView size itself to its content.
        lm.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(lm);
        // The adapter starts empty and gets real items only from loadData.
        List<IconPack> items = new ArrayList<>();
        adapter = new IconPackAdapter<>(activity, items, layoutType);
        recyclerView.setAdapter(adapter);

        // The launcher is keyed by the concrete subclass name.
        loader = new NativePackLauncher(getActivity(), getClass().getName());

        adapter.setOnItemClickListener(new OwnerClickCallback(BizFragment.this));

        // A load failure is logged and leaves the list empty rather than stopping initView.
        try {
            loadData();
        } catch (Exception e) {
            Logger.logStackTrace(e);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_biz_base;
    }

    @NonNull
    protected abstract String getCategory();

    @NonNull
    protected abstract int getLayoutType();

    @Override
    protected void loadData() throws Exception {
        // Fetches the icon packs for this fragment's category from the shared resource manager.
        List<IconPack> packs = (List<IconPack>) DynamicResourceManager.getInstance()
                .getIconPackByCategory(getCategory());
        // An empty or null result leaves the adapter's previous items in place.
        // Only layouts that have an empty view toggle it.
        if (packs != null && !packs.isEmpty()) {
            adapter.setItems(packs);
            if (emptyView != null){
                // Passing true shows the list and hides the empty view.
                toggleEmptyState(true);
            }
        }else {
            if (emptyView != null){
                toggleEmptyState(false);
            }
        }
    }

    /**
     * 动画
     */
    private void startLoadingAnimation() {
        // Spins 0 to 359 degrees around the view's own centre (type 1 means relative to self,
        // pivot at 0.49 and 0.5 of its size).
        RotateAnimation localRotateAnimationTwo = new RotateAnimation(0.0F, 359.0F,
                1, 0.49F, 1, 0.5F);
        localRotateAnimationTwo.setDuration(800);
        // -1 repeats without end, and mode 1 restarts from 0 each cycle; the linear interpolator
        // keeps the speed even.
        localRotateAnimationTwo.setRepeatCount(-1);
        localRotateAnimationTwo.setRepeatMode(1);
        localRotateAnimationTwo.setInterpolator(new LinearInterpolator());
        loadingView.setAnimation(localRotateAnimationTwo);
    }

    @Override
    public void onDestroy() {
        // The base class unregisters from the event bus first, then the launcher is reset.
        super.onDestroy();
        if (loader != null) {
            loader.reset();
        }
    }

    public void onEventMainThread(PackItem event) {
        // Passes the pack check result on to the launcher; loader is set in initView.
        loader.onCheckResult(event);
    }

    private void toggleEmptyState(boolean loaded){
        // loaded true hides the empty view and shows the list; false does the opposite.
        emptyView.setVisibility(loaded ? View.GONE : View.VISIBLE);
        recyclerView.setVisibility(loaded ? View.VISIBLE : View.GONE);
    }
}
