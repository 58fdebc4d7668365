/*
 * Collects rid/level pairs in the order they are added and serializes the whole object with Gson.
 * The field name rids and Rid's field names become the JSON keys, so renaming them changes the
 * request.
 */
package com.velvevel.spaceview.bean;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * getknowledgeskyMap 的参数 knowledgeskyMap：{"rids":[{"rid":"u1001","level":3},{"rid":"p100111","level":5}]}，rid 为星球的 target。
 */
public class SkyMapRequestBean {

	private List<Rid> rids = new ArrayList<Rid>();

	/**
	 * Duplicates are kept; the same rid added twice appears twice in the JSON.
	 */
	public void addRid(String rid, int level) {
		rids.add(new Rid(rid, level));
	}

	public String getJSON() {
		return new Gson().toJson(this);
	}

	private static class Rid {
		private String rid;
		private int level;

		Rid(String rid, int level) {
			this.rid = rid;
			this.level = level;
		}
	}
}
