/*
 * Shows a three-page swipeable introduction made of GuidanceFragment pages in a ViewPager, with a
 * PageIndicator that draws dots into a layout. Scroll offsets reach the indicator through
 * GuidePageListener, which reads the package-visible indicator field. gotoMainPage opens the main
 * screen, sets key_first_run to false in preferences and closes the guide.
 */
package com.talnedor.lysmk.activity.guide;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.talnedor.lysmk.R;
import com.talnedor.lysmk.activity.MainActivity;
import com.talnedor.lysmk.activity.base.BaseActivity;
import com.talnedor.lysmk.app.MyApp;
import com.talnedor.lysmk.function.adapter.FragmentListPagerAdapter;
import com.talnedor.lysmk.guidance.GuidanceFragment;
import com.talnedor.lysmk.guidance.PageIndicator;
import com.talnedor.lysmk.util.PreferenceUtils;

import java.util.ArrayList;

/**
 * 引导页
 */
public class ActivityGuide extends BaseActivity {

    /** 页面数据 */
    private ArrayList<Fragment> fragments;
    /** viewpager */
    private ViewPager viewPager;
    /** 圆点布局 */
    private LinearLayout marksLayout;
    /** 滑动控制相关 */
    PageIndicator indicator;

    /**
     * 初始化页面控件
     */
    private void initView() {
        // Pages are numbered from 1, while ViewPager positions start at 0.
        GuidanceFragment page1 = GuidanceFragment.newInstance(1);
        GuidanceFragment page2 = GuidanceFragment.newInstance(2);
        GuidanceFragment page3 = GuidanceFragment.newInstance(3);


        fragments = new ArrayList<Fragment>();
        fragments.add(page1);
        fragments.add(page2);
        fragments.add(page3);

        viewPager = (ViewPager) findViewById(R.id.guide_vp);
        viewPager.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.setCurrentItem(0);

        marksLayout = (LinearLayout)findViewById(R.id.ll_marks);

        // The indicator takes the page count, the start index 0, a color and a pair of colors from
        // resources. It is built before the page listener is set, because scroll callbacks read
        // this field.
        indicator = new PageIndicator(
                this,
                fragments.size(),
                0,
                getResources().getColor(R.color.gray_e1e7f0),
                new int[]{getResources().getColor(R.color.gray_ca7), getResources().getColor(R.color.blue_1966ff)},
                marksLayout
        );

        viewPager.setOnPageChangeListener(new GuidePageListener(this));
    }

    /**
     * 跳转到主页
     */
    public void gotoMainPage(){
        startActivity(new Intent(this, MainActivity.class));
        //设置引导页已展示，下次不展示
        PreferenceUtils.putBoolean(MyApp.getAppContext(),"key_first_run",false);
        // finish removes the guide, so Back from the main screen does not return here.
        finish();
    }

    /* (非 Javadoc)
     * <p>Title: onCreate</p>
     * <p>Description: </p>
     * @param savedInstanceState
     * @see BaseActivity#onCreate(Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        initView();
    }

    /**
     * 指定页面
     *
     * @param position 目标页码
     */
    public void setCurrentPosition(final int position){
        // Taking the position modulo 3 keeps it within the three pages, so 3 maps to page 0 and 4
        // maps to page 1.
        viewPager.setCurrentItem(position % 3);
    }

}
