/*
 * Extends BaseBean with a pointState list that getPointState returns by reference; toString shows
 * only that list.
 */
package com.velvevel.lovemath.bean;

import java.util.List;

public class QuizFinishBean extends BaseBean{

	private List<PointStateBean> pointState;
	
	
	public List<PointStateBean> getPointState() {
		return pointState;
	}
	public void setPointState(List<PointStateBean> pointState) {
		this.pointState = pointState;
	}
	@Override
	public String toString() {
		return "QuizFinishBean [pointState=" + pointState + "]";
	}
	
}
