/*
 * Recommendation response that adds a list of entries to the inherited status. Each entry is a
 * static nested class with an icon URL, title, description and download link.
 */
package com.velvevel.lovemath.bean;

import java.util.List;

/**
 * 学习推荐的返回 bean。
 */
public class StudyRecommendedBean extends BaseBean {

	private List<Recommendation> recommendation;// 推荐列表

	public List<Recommendation> getRecommendation() {
		return recommendation;
	}

	/**
	 * 推荐列表的一项。
	 */
	public static class Recommendation {

		private String headurl;// 图标URL
		private String title;// 标题
		private String content;// 介绍
		private String link;// 下载链接

		public String getHeadurl() {
			return headurl;
		}

		public String getTitle() {
			return title;
		}

		public String getContent() {
			return content;
		}

		public String getLink() {
			return link;
		}

	}

}
