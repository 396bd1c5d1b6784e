/*
 * Differs from the other BizFragment pages by its own layout, a title bar padded below the status
 * bar before BizFragment's initView runs, category "home" and layout type 2.
 */
package com.talnedor.lysmk.home;

import android.support.annotation.NonNull;
import android.view.View;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.function.fragment.BizFragment;

/**
 * 首页：展示"home"分类下的业务，点击打开对应业务包
 */
public class HomeFragment extends BizFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView(View view) {
        // 标题栏让出状态栏的高度
        view.findViewById(R.id.rl_title).setPadding(0, activity.getStatusHeight(), 0, 0);
        // Runs after the padding is set, so the base setup works on a title bar that is already
        // padded.
        super.initView(view);
    }

    @NonNull
    @Override
    protected String getCategory() {
        return "home";
    }

    @NonNull
    @Override
    protected int getLayoutType() {
        return 2;
    }
}
