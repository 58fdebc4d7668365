/*
 * Static state shared by the layers and items: bitmaps, sizes and colours, the view offset and
 * zoom, the record list, and two tables keyed by record target. The update list gathers records
 * waiting for a server fetch; PlanetLayer fills it in draw and drains it on timer. The refresh
 * list gathers records whose star data changed. Because everything is static, only one map's state
 * exists at a time.
 */
package com.velvevel.spaceview;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.velvevel.spaceview.bean.SpaceRecodeBean;

import java.util.Collection;
import java.util.Hashtable;
import java.util.List;

public class SpaceViewGlobal {

	public static final int SUBJECT_JUNIOR_MATH = 1;
	public static final int SUBJECT_HIGH_MATH = 4;
	public static final int SUBJECT_PRIMARY_MATH = 5;
	
	public static int subject = 0;

	public static float dp;
	public static float ratio = 1f;		//屏幕密度影响比例
	public static Bitmap backgroundImg;
	public static Bitmap planetBgImgHigh;
	public static Bitmap planetBgImgLow;
	public static Bitmap unknowImg;
	public static Bitmap starYellowImg;
	public static Bitmap starBlackImg;
	
	public static final int PLANET_TYPE_UNKNOW = 0;
	public static final int PLANET_TYPE_UNIT = 1;
	public static final int PLANET_TYPE_POINT = 2;
	
	/**
	 * One day, 86,400,000 ms. It is compared with an item's last queue time before that item is
	 * fetched again.
	 */
	public static final long PLANET_UPDATE_TIME = 24 * 60 * 60 * 1000;
	/**
	 * Ten seconds, in milliseconds.
	 */
	public static final long UPDATE_LIST_REFRESH_TIME = 10 * 1000;
	public static final int HALO_FRAMES_NUM = 80;					//光环闪烁次数
	public static final int HALO_MAX_EXTEND_WIDTH = 60;			//光环最大尺寸
	/**
	 * Keyed by target, so each record can be waiting at most once.
	 */
	private static Hashtable<String,SpaceRecodeBean> updateList = new Hashtable<String, SpaceRecodeBean>();		//定时更新列表
	private static Hashtable<String,SpaceRecodeBean> refreshList = new Hashtable<String, SpaceRecodeBean>();		//刷新动画列表
	
	public static float density = 0f;		//屏幕密度
	
	public static int radiusLevel1 = 300;	//默认半径
	public static int radiusLevel2 = 180;	
	public static int radiusLevel3 = 143;
	public static int radiusLevel4 = 106;
	public static int radiusLevel5 = 70;
	
	public static final int fontLengthLevel2 = 10;		//字符限制长度
	public static final int fontLengthLevel3 = 12;
	public static final int fontLengthLevel4 = 12;
	public static final int fontLengthLevel5 = 20;
	
	public static int fontSizeLevel1 = 320;	//默认的字体大小，未相对设备屏幕密度计算
	public static int fontSizeLevel2 = 128;	
	public static int fontSizeLevel3 = 96;
	public static int fontSizeLevel4 = 72;
	public static int fontSizeLevel5 = 15;

	public static int mapWidth = 8534;
	public static int mapHeight = 8342;
	
	public static float progressWidth = 15f;		//进度条宽度
	public static float progressOffset = 7f;		//进度条偏移量
	public static float lineStrokeWidth = 3f;		//连接线和进度条宽度
	public static float starStrokeWidth = 3f;		//star宽高
	public static float textStrokeWidth = 3f;		//text笔宽
	
	public static float windowWidth;	//屏幕宽度
	public static float windowHeight;	//屏幕高度

	public static SpaceView.SpaceViewEventListener mSpaceViewEventListener = null;
	
	public static final int lineColor = 0xff4f5763;		 //连接线的颜色
	
	public static final int haloColor = Color.rgb(0, 121, 255); //光环的颜色
	public static final int progressColor = Color.rgb(242, 165, 31);//进度条的颜色
	public static final int backgroundColor = 0xff293342;

	/**
	 * A point's screen position is its world coordinate × zoom - offset, so a positive offset
	 * moves the map left or up.
	 */
	public static float offsetX = 0;		//当前偏移量
	public static float offsetY = 0;

	public static List<SpaceRecodeBean> data = null;
	
	/**
	 * Records deeper than this level are drawn as a single point and are not queued for fetching.
	 */
	public static int level = 5;					//显示的层级
	public static float zoom = 0.4F;				//当前缩放比例
	public static int currentNodeId = 0; //当前选中的id
	public static float MaxZoom = 2;				//最大缩放比例
	public static float MinZoom = 0.4F;			//最小缩放比例
	
	public static float zoomLevel1 = 0.4F; 		//默认层级的缩放比例
	public static float zoomLevel2 = 0.65F;
	public static float zoomLevel3 = 0.97F;
	public static float zoomLevel4 = 1.6F;

	public static boolean isAutomatic = false;			//自动移动
	public static float autoZoomStep = 0F;				//每次缩放的步长
	public static float autoZoomTarget = 0F;				//缩放目标
	public static float autoMoveStepX = 0F;			//自动移动的步长
	public static float autoMoveStepY = 0F;
	public static float autoMoveTargetX = 0F;
	public static float autoMoveTargetY = 0F;
	
	public static boolean inited = false;

	public static boolean leftMenuShowing = false;

	/**
	 * Returns the table's live values view. Clearing the table also empties any collection already
	 * taken from it, so callers must finish reading first.
	 */
	public static Collection<SpaceRecodeBean> getUpdateList() {
		if(updateList != null)
			return updateList.values();
		return null;
	}
	
	/**
	 * Keeps the first bean added for a target; later beans with the same target are ignored until
	 * the list is cleared.
	 */
	public static void addUpdateNode(SpaceRecodeBean bean){
		if(updateList != null)
			if(!updateList.containsKey(bean.getTarget()))
				updateList.put(bean.getTarget(),bean);
	}
	
	public static void clearUpdateList(){
		if(updateList != null)
			updateList.clear();
	}
	
	public static Collection<SpaceRecodeBean> getRefreshList() {
		if(refreshList != null)
			return refreshList.values();
		return null;
	}
	
	/**
	 * Unlike addUpdateNode, put replaces an existing entry, so the latest bean for a target wins.
	 */
	public static void addRefreshList(SpaceRecodeBean bean){
		if(refreshList != null)
			refreshList.put(bean.getTarget(),bean);
	}
	
	public static void clearRefreshList(){
		if(refreshList != null)
			refreshList.clear();
	}
	
	
	
}
