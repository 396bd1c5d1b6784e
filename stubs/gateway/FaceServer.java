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
 * same Base64 text scores similarity 1.0 with pair_verify_result 1, any other 0.0 with 0. An image
 * package (the liveness detector's capture, which the detector stand-in makes of its last frame) is
 * read as that one image: it is compared as an image is and decoded to a list of it.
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
        String query = query(call);
        JSONObject reply = kept.isEmpty() ? reply(1, "用户未上传图片") : pair(query != null && kept.containsValue(query) ? 1 : 0);
        return withImages(call, reply);
    }

    /** The two images sent, against each other. */
    JSONObject verifyPair(GatewayServer.Call call) {
        return withImages(call, pair(score(call.params.getString("database_image_content"), query(call))));
    }

    /** Anti-screen and same-person checks of a package: one frame passes both. */
    JSONObject checkPackage(GatewayServer.Call call) {
        String pack = call.params.getString("query_image_package");
        if (pack == null || pack.isEmpty()) {
            return reply(1, "缺少捕捉数据");
        }
        JSONObject result = packageResult(pack);
        result.put("is_anti_screen_check_passed", true);
        result.put("is_anti_screen_check_score", 1.0);
        result.put("is_same_person", true);
        JSONObject reply = reply(0, "成功");
        reply.put("query_image_package_result", result);
        return reply;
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

    /** The query: a package sent stands for its one image. */
    private static String query(GatewayServer.Call call) {
        String pack = call.params.getString("query_image_package");
        return pack != null ? pack : call.params.getString("query_image_content");
    }

    private static JSONObject withImages(GatewayServer.Call call, JSONObject reply) {
        if (call.params.getBooleanValue("query_image_package_return_image_list")) {
            reply.put("query_image_package_result", packageResult(call.params.getString("query_image_package")));
        }
        return reply;
    }

    private static JSONObject packageResult(String pack) {
        JSONObject result = new JSONObject();
        result.put("customer_defined_content", "");
        result.put("query_image_contents", Collections.singletonList(pack));
        return result;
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
