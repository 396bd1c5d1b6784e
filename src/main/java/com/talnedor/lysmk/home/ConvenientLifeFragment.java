/*
 * Only two values differ from BizFragment here: the category string "convenient_life" and layout
 * type 1, where HomeFragment uses 2.
 */
package com.talnedor.lysmk.home;

import android.support.annotation.NonNull;

import com.talnedor.lysmk.function.fragment.BizFragment;

/**
 * 便民生活：更多业务页中"convenient_life"分类下的业务列表
 */
public class ConvenientLifeFragment extends BizFragment {

    @NonNull
    @Override
    protected String getCategory() {
        return "convenient_life";
    }

    @NonNull
    @Override
    protected int getLayoutType() {
        return 1;
    }
}
