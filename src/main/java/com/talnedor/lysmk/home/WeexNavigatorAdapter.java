package com.talnedor.lysmk.home;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.talnedor.opensdk.weex.WeexActivity;
import com.taobao.weex.appfram.navigator.IActivityNavBarSetter;

import java.util.Map;

class WeexNavigatorAdapter implements IActivityNavBarSetter {
    final WeexServiceFragment fragment;

    WeexNavigatorAdapter(WeexServiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean push(String s) {
        Map<String, String> map = JSON.parseObject(s, new MapTypeReference(this));
        String url = map.get("url");

        Intent it = new Intent(fragment.getContext(), WeexActivity.class);
        it.putExtra("code", "BIZ-LOCAL-XM-SERVICE-NEW");
        it.putExtra("WEEX_URL", url);
        fragment.startActivity(it);
        return true;
    }

    @Override
    public boolean pop(String s) {
        return false;
    }

    @Override
    public boolean clearNavBarLeftItem(String s) {
        return false;
    }

    @Override
    public boolean clearNavBarMoreItem(String s) {
        return false;
    }

    @Override
    public boolean clearNavBarRightItem(String s) {
        return false;
    }

    @Override
    public boolean setNavBarLeftItem(String s) {
        return false;
    }

    @Override
    public boolean setNavBarMoreItem(String s) {
        return false;
    }

    @Override
    public boolean setNavBarRightItem(String s) {
        return false;
    }

    @Override
    public boolean setNavBarTitle(String s) {
        return false;
    }
}
