package com.fenbetor.taltalio.bean;

/**
 * 订单中的一项商品
 */
public class OrderChargeDetail {
	private String goodsName;
	private String price;

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
