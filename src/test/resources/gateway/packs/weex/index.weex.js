// { "framework": "Vue" }
// 业务首页：显示用户信息，点击进入原生的社保查询页
var xmsmk = weex.requireModule('umsXmsmk');
var modal = weex.requireModule('modal');
new Vue({
	el: '#root',
	data: {user: {}},
	template: '<div><text>市民服务</text><text @click="open">社保查询</text></div>',
	created: function () {
		var self = this;
		xmsmk.getUserInfo(function (ret) {
			self.user = ret;
		});
	},
	methods: {
		open: function () {
			xmsmk.openPage({name: 'native_socials_query', userLevel: '2'}, function (ret) {
				modal.toast({message: ret.result});
			});
		}
	}
});
