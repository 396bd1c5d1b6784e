// Stand-in for the liveness SDK's face server (the paths SaasClient calls), answered by the gateway stand-in.
package gateway;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * Stand-in for the face server that the liveness SDK's SaasClient calls under face/. Replies carry
 * rtn (0 for success, 1 for a refusal) and message. An uploaded image (its Base64 as sent) is kept
 * per user_id and database_image_type; the status lists the kept types. Comparisons are plain: the
 * same Base64 text scores similarity 1.0 with pair_verify_result 1, any other 0.0 with 0. Image
 * packages (the liveness detector's capture) are not read: check_image_package is not answered, and
 * a package compared stands for no image.
 */
final class FaceServer {

    /** Kept images by user_id, then by image type. */
    private final Map<String, Map<Integer, String>> images = new ConcurrentHashMap<String, Map<Integer, String>>();

    JSONObject upload(GatewayServer.Call call) {
        String content = call.params.getString("database_image_content");
        if (content == null || content.isEmpty()) {
            return reply(1, "缺少图片");
        }
        images.computeIfAbsent(call.params.getString("user_id"), id -> new ConcurrentSkipListMap<Integer, String>())
                .put(call.params.getIntValue("database_image_type"), content);
        return reply(0, "成功");
    }

    JSONObject status(GatewayServer.Call call) {
        JSONArray list = new JSONArray();
        for (Integer type : kept(call).keySet()) {
            JSONObject item = new JSONObject();
            item.put("database_image_type", type);
            list.add(item);
        }
        JSONObject reply = reply(0, "成功");
        reply.put("database_image_list", list);
        return reply;
    }

    /** The query image against the images kept for the user. */
    JSONObject verifyUser(GatewayServer.Call call) {
        Map<Integer, String> kept = kept(call);
        if (kept.isEmpty()) {
            return reply(1, "用户未上传图片");
        }
        return pair(kept.containsValue(call.params.getString("query_image_content")) ? 1 : 0);
    }

    /** The two images sent, against each other. */
    JSONObject verifyPair(GatewayServer.Call call) {
        return pair(score(call.params.getString("database_image_content"), call.params.getString("query_image_content")));
    }

    /** Database (a), ID card (b) and query (c) images, each pair scored. */
    JSONObject verifyTriple(GatewayServer.Call call) {
        String a = image(call, "upload_database_image");
        String b = image(call, "upload_idcard_image");
        String c = image(call, "verify_query_image");
        JSONObject result = new JSONObject();
        result.put("similarity", Math.min(score(c, a), score(c, b)));
        result.put("similarity_idcard_database", score(a, b));
        result.put("similarity_query_idcard", score(c, b));
        result.put("similarity_query_database", score(c, a));
        JSONObject reply = reply(0, "成功");
        reply.put("verify_result", result);
        return reply;
    }

    private Map<Integer, String> kept(GatewayServer.Call call) {
        Map<Integer, String> kept = images.get(call.params.getString("user_id"));
        return kept == null ? Collections.<Integer, String>emptyMap() : kept;
    }

    private static String image(GatewayServer.Call call, String key) {
        return call.params.getJSONObject(key).getJSONObject("user_info").getString("image_content");
    }

    private static int score(String one, String other) {
        return one != null && one.equals(other) ? 1 : 0;
    }

    private static JSONObject pair(int same) {
        JSONObject reply = reply(0, same == 1 ? "比对通过" : "比对未通过");
        reply.put("pair_verify_result", same);
        reply.put("pair_verify_similarity", (double) same);
        return reply;
    }

    private static JSONObject reply(int rtn, String message) {
        JSONObject reply = new JSONObject();
        reply.put("rtn", rtn);
        reply.put("message", message);
        return reply;
    }
}
