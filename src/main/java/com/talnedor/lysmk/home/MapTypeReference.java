package com.talnedor.lysmk.home;

import com.alibaba.fastjson.TypeReference;

import java.util.Map;

class MapTypeReference extends TypeReference<Map<String, String>> {
    final WeexNavigatorAdapter navigator;

    MapTypeReference(WeexNavigatorAdapter navigator) {
        this.navigator = navigator;

    }
}
