/*
 * Turns each record in SpaceViewGlobal.data into a drawable item, draws the items, handles taps,
 * and keeps their star counts current. While drawing, a record is added to the shared update list
 * when its level is shown, is above 1, and it was last queued more than PLANET_UPDATE_TIME ago. On
 * each timer tick, every queued target and level goes to the server in one POST, and the list is
 * then cleared. The reply's module, unit and subunit entries are matched to "u" targets, and its
 * point entries to "p" targets, through updatePlanet. stopUpdate and allowUpdate affect only this
 * queueing, not requests already sent.
 */
package com.velvevel.spaceview;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.velvevel.lovemath.GloableParams;
import com.velvevel.lovemath.util.Debug;
import com.velvevel.lovemath.util.GsonUtil;
import com.velvevel.spaceview.bean.PointBean;
import com.velvevel.spaceview.bean.SkyMapBean;
import com.velvevel.spaceview.bean.SkyMapRequestBean;
import com.velvevel.spaceview.bean.SpaceRecodeBean;
import com.velvevel.spaceview.bean.UnitBean;
import com.velvevel.spaceview.utils.SpaceViewDBUtils;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class PlanetLayer extends DrawLayer {
	public static final int UNKNOWN_PLANET = 0;
	public static final int NODE_PLANET = 1;
	public static final int POINT_PLANET = 2;
	
	private List<PlanetItem> planets = null;
	private boolean allowUpdate = true;
	public PlanetLayer(boolean renew){
		planets = new ArrayList<PlanetItem>();
		Random r = new Random();
		for(int i = 0; i < SpaceViewGlobal.data.size(); i++){
			SpaceRecodeBean bean = SpaceViewGlobal.data.get(i);
			// A random brightness from 0 to 99 is handed to each item.
			int bright = r.nextInt(100);
			// The target prefix picks the item class: "u" gives a node item and "p" gives a point
			// item. Any other prefix adds a null entry, which every use of the items skips.
			int type = getPlanetType(bean.getTarget());
			PlanetItem planet = null;
			switch (type) {
			case NODE_PLANET:
				planet = new NodePlanetItem(bean,bright);
				break;
			case POINT_PLANET:
				planet = new PointPlanetItem(bean,bright);
				break;

			default:
				break;
			}
			// The record whose id equals currentNodeId starts out selected, so the current node is
			// highlighted when the layer is built.
			if(planet != null && bean.getId() == SpaceViewGlobal.currentNodeId){
				planet.select();
			}
			planets.add(planet);
			// On renew, the view is centred on a level-1 record; if there are several, the last
			// one wins. Example: x1 = 1000, zoom 0.4 and window width 1080 give offsetX = 400 -
			// 540 = -140, so the record lands on screen at 400 + 140 = 540.
			if(renew && bean.getLevel() == 1){
				SpaceViewGlobal.offsetX = bean.getX1() * SpaceViewGlobal.zoom - SpaceViewGlobal.windowWidth / 2;
				SpaceViewGlobal.offsetY = bean.getY1() * SpaceViewGlobal.zoom - SpaceViewGlobal.windowHeight / 2;
			}
		}
	}

	public void stopUpdate(){
		allowUpdate = false;
	}
	
	public void allowUpdate(){
		allowUpdate = true;
	}
	
	@Override
	public void draw(Canvas canvas) {
		for(int i = 0; i < planets.size(); i++){
			PlanetItem item = planets.get(i);
			if(item != null && item.needDraw()){
				// All four conditions must hold before queueing. Level-1 records and levels deeper
				// than the shown level are never fetched, and allowUpdate = false stops queueing
				// while drawing goes on.
				if(item.bean.getLevel() <= SpaceViewGlobal.level
						&& item.bean.getLevel( ) > 1
						&& System.currentTimeMillis() - item.updateTime > SpaceViewGlobal.PLANET_UPDATE_TIME
						&& allowUpdate){
					SpaceViewGlobal.addUpdateNode(item.bean);
					// Stamping the time here means the same item is not queued again for a full
					// PLANET_UPDATE_TIME, however often draw runs.
					item.updateTime = System.currentTimeMillis();
				}
				item.draw(canvas);
			}
		}
		
	}
	
	/**
	 * Every item is tested, so a tap also unselects all the items it missed. If several items
	 * contain the point, all of them stay selected and the last one's record is returned. The
	 * result is null when nothing is hit.
	 */
	public SpaceRecodeBean onClick(MotionEvent event){
		SpaceRecodeBean result = null;
		for (int i = 0; i < this.planets.size(); i++) {
			PlanetItem planet = planets.get(i);
			if (planet != null ) {
				if (planet.selected(event.getX(), event.getY())) {
					planet.select();
					result = planet.bean;
				} else {
					planet.unSelect();
				}
			}
		}
		return result;
	}
	
	/**
	 * Every item whose target equals rid is updated, not only the first. Grade, star and star
	 * total are each compared, and a change to any of them marks the record for redraw.
	 */
	public void updatePlanet(String rid,int type,int grade,int star,int startotal,int errtotal){
		if(planets != null){
			for(int i = 0; i < planets.size(); i++){
				if(planets.get(i) != null && planets.get(i).bean.getTarget().equals(rid)){
					boolean bReset = false;
					if(planets.get(i).bean.getGrade() != grade){
						planets.get(i).bean.setGrade(grade);
						bReset = true;
					}
					if(planets.get(i).bean.getStar() != star){
						planets.get(i).bean.setStar(star);
						bReset = true;
					}
					if(planets.get(i).bean.getStartotal() != startotal){
						planets.get(i).bean.setStartotal(startotal);
						bReset = true;
					}
					if(bReset){	
						// Only node items are re-initialised after a change. Point items read
						// grade and star from their record on each draw.
						if(planets.get(i).getType() == PlanetLayer.NODE_PLANET){
							((NodePlanetItem)planets.get(i)).reInitialized();
						}
						SpaceViewGlobal.addRefreshList(planets.get(i).bean);	
					}
				}
			}
		}
		
	}
	/**
	 * 根据id从新获取数据
	 * @param rid
	 */
	public void updatePlanetStar(String rid){
		if(planets != null){
			int index = -1;
			for(int i = 0; i < this.planets.size(); i++){
				if(planets.get(i) != null && planets.get(i).bean.getTarget().equals(rid)){
					index = i;
				}
			}
			if(index >= 0){
				if(planets.get(index).bean.getLevel() > 1){
					planets.get(index).updateTime = 0;
					SpaceViewDBUtils.resetStarTimestamp(SpaceViewGlobal.subject, planets.get(index).bean.getTarget());
					if(planets.get(index).bean.getLevel() > 2){
						updatePlanetStar(planets.get(index).bean.getSource());
					}

				}
			}
		}
	}
	
	/**
	 * The prefix test is case-sensitive; only a lowercase "u" or "p" is recognised.
	 */
	private int getPlanetType(String rid){
		if(rid.startsWith("u"))
			return NODE_PLANET;
		if(rid.startsWith("p"))
			return POINT_PLANET;
		
		return UNKNOWN_PLANET;
	}
	
	@Override
	public void timer() {
		this.refreshPlanet();
	}
	
	private void refreshPlanet(){
		Collection<SpaceRecodeBean> recodes = SpaceViewGlobal.getUpdateList();
		if(recodes != null && !recodes.isEmpty()){		//使用skymap批量更新
			loadSkyMap(recodes);
			// The list is cleared only after loadSkyMap has copied every record into the request.
			// getUpdateList returns a live view of the table, so clearing it first would send an
			// empty batch.
			SpaceViewGlobal.clearUpdateList();
		}
	}
	
	private void loadSkyMap(Collection<SpaceRecodeBean> recodes){
		String json_url = "https://api.skymap.example/detector/view/loveMath/getknowledgeskyMap" + GloableParams.HEADER;
		RequestParams params = new RequestParams();
		// Visitor sessions send the visitor sid and uid instead of the signed-in user's.
		if (GloableParams.VISITOR_FLAG) {
			params.addQueryStringParameter("sid", GloableParams.VISITOR_SID);
			params.addQueryStringParameter("uid", GloableParams.VISITOR_UID);
		} else {
			params.addQueryStringParameter("sid", GloableParams.SID);
			params.addQueryStringParameter("uid", GloableParams.UID);
		}
	
		SkyMapRequestBean smrBean = new SkyMapRequestBean();
		Iterator<SpaceRecodeBean> iter = recodes.iterator();
		while(iter.hasNext()){
			SpaceRecodeBean bean = iter.next();
			// Each target is sent together with its level. The reply is matched back to items by
			// target alone.
			smrBean.addRid(bean.getTarget(),bean.getLevel());
		}
		params.addQueryStringParameter("knowledgeskyMap", smrBean.getJSON());
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, json_url, params,
                new RequestCallBack<String>() {
           @Override
           public void onFailure(HttpException error, String msg) {
                if (error.getExceptionCode() == 500) {
				}
            }

            @Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				
				// The body is parsed only when it contains "recode". A parse failure is logged and
				// leaves the items unchanged, and only recode 0 counts as success.
				if (responseInfo.result.contains("recode")) {
					SkyMapBean bean = null;
					try {
						bean = GsonUtil.jsonToBean(responseInfo.result
								.trim(), SkyMapBean.class);
					} catch (JsonSyntaxException e) {
						bean = null;
						Debug.println(e);
					}
					if (bean != null) {
						if (bean.getRecode() == 0) {
							List<UnitBean> units = bean.getModule();
							if (units != null) {
								for (int i = 0; i < units.size(); i++) {
									// Units get the "u" prefix back, so their ids match the node
									// targets built in the constructor.
									updatePlanet("u" + units.get(i).getId(), SpaceViewGlobal.PLANET_TYPE_UNIT,
											0, units.get(i).getStar(),units.get(i).getStartotal(),units.get(i).getErrtotal());
								}
							}	
							units = bean.getUnit();
							if (units != null) {
								for (int i = 0; i < units.size(); i++) {
									updatePlanet("u" + units.get(i).getId(), SpaceViewGlobal.PLANET_TYPE_UNIT,
											0, units.get(i).getStar(),units.get(i).getStartotal(),units.get(i).getErrtotal());
								}
							}	
							units = bean.getSubunit();
							if (units != null) {
								for (int i = 0; i < units.size(); i++) {
									updatePlanet("u" + units.get(i).getId(), SpaceViewGlobal.PLANET_TYPE_UNIT,
											0, units.get(i).getStar(),units.get(i).getStartotal(),units.get(i).getErrtotal());
								}
							}	
							List<PointBean> points = bean.getPoint();
							if (points != null) {
								for (int i = 0; i < points.size(); i++) {
									// Points get the "p" prefix and carry their own grade, which
									// decides between the question mark and the stars when drawn.
									updatePlanet("p" + points.get(i).getId(), SpaceViewGlobal.PLANET_TYPE_POINT,
											points.get(i).getGrade(), points.get(i).getStar(),points.get(i).getStartotal(),points.get(i).getErrtotal());
								}
							}		
						}
					}
				}
			}
        });
		
	}
	
}
