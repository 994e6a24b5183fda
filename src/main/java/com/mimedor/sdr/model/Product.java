package com.mimedor.sdr.model;

/**
 * A product of the sample lists; every field is text as the lists build it.
 */
public class Product {
	public String id;
	public String tag;
	public String name;
	public String intro;
	public String spec;
	public String price;
	public String oldPrice;
	public String sales;
	public String picUrl;
	public String focus;

	public Product(String id, String tag, String name, String intro, String spec, String price,
			String oldPrice, String sales, String picUrl, String focus) {
		this.id = id;
		this.tag = tag;
		this.name = name;
		this.intro = intro;
		this.spec = spec;
		this.price = price;
		this.oldPrice = oldPrice;
		this.sales = sales;
		this.picUrl = picUrl;
		this.focus = focus;
	}
}
