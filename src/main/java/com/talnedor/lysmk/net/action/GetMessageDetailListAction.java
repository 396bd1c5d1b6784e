package com.talnedor.lysmk.net.action;

import com.talnedor.lysmk.net.BaseResponse;
import com.talnedor.lysmk.net.NetApi;
import com.talnedor.lysmk.net.RequestParams;

/**
 * @desp :
 * 消息详情接口，点击详情后，后台发起请求获取消息，并返回如下信息
 */
public class GetMessageDetailListAction {
    public static class Params extends RequestParams {
        public String msgTypeId;//	N	24	100		消息类型
		/**
		 * A String, so leading zeros in the id are kept.
		 */
		public String msgId;//	N	24	0000002016080915051700981	会员号

        @Override
        public Class<? extends BaseResponse> getConvertClass() {
            return Response.class;
        }

        @Override
        public String getUrl() {
            return NetApi.BaseUrl.BASE_URL + "msg/msg-detail-list";
        }
    }

    /**
     * One message per reply, despite the list in the class name.
     */
    public static class Response extends BaseResponse {
        public String msgId;//	自增长ID	N	10		消息
        public String resourceUrl;//	消息处理地址	N	255		消息详情
        public String msgInfo;//	消息体	N	255		消息体
        public String resourceType;//资源类型
        public String resourceParams;//	消息通道编号	N	25		消息处理资源对应的参数
        public String createTime;//	创建时间	D	20	系统时间	消息创建时间
    }

    /**
     * Has the same fields as Response but is not a BaseResponse. Keep the two in step when fields
     * change.
     */
    public static class NotifyMessageDetail {
        public String msgId;//	自增长ID	N	10		消息
        public String resourceUrl;//	消息处理地址	N	255		消息详情
        public String msgInfo;//	消息体	N	255		消息体
        public String resourceType;//资源类型
        public String resourceParams;//	消息通道编号	N	25		消息处理资源对应的参数
        public String createTime;//	创建时间	D	20	系统时间	消息创建时间
    }

}
