/*
 * Plain holder for one map record. Its coordinates are map units; the drawing code turns them into
 * screen positions with zoom and offsets. x0/y0 is the parent's center, so LineLayer draws each
 * parent-to-child link from one record. type, video and date have setters but no getters.
 */
package com.velvevel.spaceview.bean;

/**
 * 地图数据库 relation 表的一行（一个星球）。
 */
public class SpaceRecodeBean {

	private int id;	//行号，0 为学科根节点
	private String source;	//父星球的 target
	private String target;	//u+单元id 或 p+考点id
	private int type;	//1 单元，2 考点
	private float x0;	//父星球中心（地图坐标）
	private float y0;
	private float x1;	//星球中心（地图坐标）
	private float y1;
	private String label;	//名称
	/**
	 * Compared against SpaceViewGlobal.level to decide whether the planet is drawn in full; it
	 * also picks the radius, the font size and the name-length limit.
	 */
	private int level;	//层级 1..5
	private int siteadv;
	private int video;
	private int grade;	//0 为未测试
	private int date;	//更新时间
	/**
	 * star and startotal set the progress arc; after they change, NodePlanetItem.reInitialized
	 * must run before the arc follows.
	 */
	private int star;	//星数
	private int startotal;	//总星数

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public void setType(int type) {
		this.type = type;
	}

	public float getX0() {
		return x0;
	}

	public void setX0(float x0) {
		this.x0 = x0;
	}

	public float getY0() {
		return y0;
	}

	public void setY0(float y0) {
		this.y0 = y0;
	}

	public float getX1() {
		return x1;
	}

	public void setX1(float x1) {
		this.x1 = x1;
	}

	public float getY1() {
		return y1;
	}

	public void setY1(float y1) {
		this.y1 = y1;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getSiteadv() {
		return siteadv;
	}

	public void setSiteadv(int siteadv) {
		this.siteadv = siteadv;
	}

	public void setVideo(int video) {
		this.video = video;
	}

	public int getGrade() {
		return grade;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	public void setDate(int date) {
		this.date = date;
	}

	public int getStar() {
		return star;
	}

	public void setStar(int star) {
		this.star = star;
	}

	public int getStartotal() {
		return startotal;
	}

	public void setStartotal(int startotal) {
		this.startotal = startotal;
	}
}
