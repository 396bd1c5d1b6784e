// 页面接口：ums.call(接口编号, 参数, 回调)，应答经 window.umsApiCallback 回到回调
(function () {
	var callbacks = {}, seq = 0;
	window.ums = {
		call: function (type, data, callback) {
			var id = 'cb' + (++seq);
			callbacks[id] = callback;
			UmsApi.execute(JSON.stringify({type: type, callbackId: id, data: data || {}}));
		}
	};
	window.umsApiCallback = function (id, response) {
		var callback = callbacks[id];
		delete callbacks[id];
		if (callback) {
			callback(response);
		}
	};
})();
