/*
 * Fastjson type token for Map<String, Object>, used by JsonUtils2.parseJsonMap.
 */
package com.talnedor.lysmk.util;

import com.alibaba.fastjson.TypeReference;

import java.util.Map;

final class MapTypeReference extends TypeReference<Map<String, Object>> {
}
