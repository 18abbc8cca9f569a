/*
 * Immutable holder of one category's five string values, set once in the constructor and only read
 * through the getters; none is checked, so null or empty values pass through unchanged.
 */
package com.milelio.sms.dragonMSG.ad.storage;

/**
 * One category of the category file.
 */
public final class CategoryItem {
	private final String name;
	private final String per;
	private final String img;
	private final String hot;
	private final String news;

	public CategoryItem(String name, String per, String img, String hot, String news) {
		this.name = name;
		this.per = per;
		this.img = img;
		this.hot = hot;
		this.news = news;
	}

	public final String getName() {
		return name;
	}

	public final String getPer() {
		return per;
	}

	public final String getImg() {
		return img;
	}

	public final String getHot() {
		return hot;
	}

	public final String getNews() {
		return news;
	}
}
