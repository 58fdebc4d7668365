/*
 * Draws a zoomable, draggable map of planets for the current subject on a SurfaceView, keeping
 * zoom, scroll offsets, window size and display level in static fields of SpaceViewGlobal that the
 * layers also read. surfaceCreated derives screen-scaled sizes, restores the view around the
 * stored node, and builds a LineLayer beneath a PlanetLayer. It then starts three workers: a
 * drawing thread every 15 ms, an auto-move loop every 33 ms that steps the offsets toward a moveTo
 * target, and a Timer that makes the UI-thread handler call timer() on each layer. One finger
 * drags the offsets, two fingers zoom through the scale detector, and a tap reports the planet hit
 * by PlanetLayer to the listener. setSubject only affects the next surfaceCreated, which reads the
 * subject.
 */
package com.velvevel.spaceview;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.velvevel.lovemath.R;
import com.velvevel.spaceview.bean.SpaceRecodeBean;
import com.velvevel.spaceview.utils.SpaceViewDBUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SpaceView extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "SpaceView";

    /**
     * Read by both worker loops; setting it true in stopSurface ends them after their current
     * pass.
     */
    private boolean isStop = false;
    private boolean isPause = false;

    /**
     * animationThread runs animationTask (auto move) and mThread runs the drawing loop; mThread is
     * null whenever no drawing thread has been started since the last stopSurface.
     */
    private Thread animationThread;
    private Runnable animationTask;
    private Thread mThread;
    /**
     * Stays null when the subject is 0, in which case onTouchEvent ignores all input.
     */
    private PlanetLayer planetLayer;


    // 各学科地图的尺寸
    private final int mapWidth_1=8534;
    private final int mapHeight_1=8342;
    private final int mapWidth_4=8887;
    private final int mapHeight_4=8843;
    private final int mapWidth_5=8534;
    private final int mapHeight_5=8342;
    // 星球的大小
    private final int radiusLevel1 = 400;
    private final int radiusLevel2 = 250;
    private final int radiusLevel3 = 170;
    private final int radiusLevel4 = 135;
    private final int radiusLevel5 = 80;
    // 字体的大小
    private final int fontSizeLevel1 = 50;
    private final int fontSizeLevel2 = 30;
    private final int fontSizeLevel3 = 22;
    private final int fontSizeLevel4 = 18;
    private final int fontSizeLevel5 = 17;


    // 缩放比例的上下限
    private final float MaxZoom = 2.0f;
    private final float MinZoom = 0.4f;
    // 画线的最初尺寸
    private final float InitZoom = 0.4f;

    // 各层级的缩放比例分界
    private final float zoomLevel1 = 0.4f;
    private final float zoomLevel2 = 0.65f;
    private final float zoomLevel3 = 0.97f;
    private final float zoomLevel4 = 1.6f;


    /**
     * Scaled by density and ratio, e.g. density 3.0 and ratio 1.0 give a 21 px bar width and 9 px
     * offset.
     */
    private final float progressWidth = 7.0f;
    private final float progressOffset = 3.0f;

    private Timer timer;

    /**
     * Last touch position of the drag; a value of 0 is taken as no anchor, so that axis is not
     * dragged on the next move.
     */
    float startX = 0;
    float startY = 0;

    /**
     * Bound to the looper of the thread that builds the view, so each layer's timer() runs there
     * rather than on the Timer thread.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    for (int i = 0; i < layerList.size(); i++) {
                        DrawLayer layer = layerList.get(i);
                        if (layer != null) {
                            layer.timer();
                        }
                    }
                    break;
            }
            super.handleMessage(msg);
        }

    };

    TimerTask task = null;
    /**
     * Drawn in list order, so earlier entries lie beneath later ones.
     */
    List<DrawLayer> layerList = null;

    private GestureDetector mGestureDetector;
    private ScaleGestureDetector mScaleGestureDetector;

    /**
     * beforeLoading and afterLoading bracket surfaceCreated; onPlanetSelected fires on a tap that
     * hits a planet.
     */
    public interface SpaceViewEventListener {
        void beforeLoading();

        void afterLoading();

        void onPlanetSelected(SpaceRecodeBean bean);
    }

    public SpaceView(Context context) {
        super(context);
    }

    /**
     * The constructor used by layout inflation; it creates the gesture detectors and registers the
     * surface callback.
     */
    public SpaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new MyGestureListener());
        mScaleGestureDetector = new ScaleGestureDetector(context, new MyScaleGestureListener());
        getHolder().addCallback(this);
        setFocusable(true);
    }

    public SpaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While an auto move runs, all touches are swallowed, so drag and zoom cannot fight the
        // animation. Without a planet layer (subject 0) there is nothing to touch either.
        if (SpaceViewGlobal.isAutomatic || planetLayer == null) {
            return true;
        }
        // One pointer drags and feeds tap detection; two or more pointers go to the scale
        // detector.
        if (event.getPointerCount() < 2) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startX = event.getX();
                    startY = event.getY();
                    // Planet updates are held while a finger is down, and on release the pending
                    // node changes are written to the database.
                    planetLayer.stopUpdate();
                    break;
                case MotionEvent.ACTION_UP:
                    planetLayer.allowUpdate();
                    updateLocalCache();
                    break;
                case MotionEvent.ACTION_MOVE:         //拖动消息
                    if (startX > 0) {
                        // Moving the finger left by d raises the offset by d, e.g. offset 100,
                        // anchor 500, finger now at 480 gives 120. The result is clamped to [0,
                        // mapWidth * zoom - windowWidth], e.g. 8534 * 0.4 - 1080 = 2333.6.
                        float x = SpaceViewGlobal.offsetX + startX - event.getX();
                        if (x < 0) {
                            SpaceViewGlobal.offsetX = 0;
                        } else if (x > SpaceViewGlobal.mapWidth * SpaceViewGlobal.zoom - SpaceViewGlobal.windowWidth) {
                            SpaceViewGlobal.offsetX = SpaceViewGlobal.mapWidth * SpaceViewGlobal.zoom - SpaceViewGlobal.windowWidth;
                        } else {
                            SpaceViewGlobal.offsetX = x;
                        }
                    }
                    if (startY > 0) {
                        float y = SpaceViewGlobal.offsetY + startY - event.getY();
                        if (y < 0) {
                            SpaceViewGlobal.offsetY = 0;
                        } else if (y > SpaceViewGlobal.mapHeight * SpaceViewGlobal.zoom - SpaceViewGlobal.windowHeight) {
                            SpaceViewGlobal.offsetY = SpaceViewGlobal.mapHeight * SpaceViewGlobal.zoom - SpaceViewGlobal.windowHeight;
                        } else {
                            SpaceViewGlobal.offsetY = y;
                        }
                    }
                    // Re-anchoring makes each move apply only the distance since the previous
                    // event.
                    startX = event.getX();
                    startY = event.getY();
                    break;
            }
            mGestureDetector.onTouchEvent(event);
        } else {
            // Clearing the anchors means that, when a finger stays after a pinch, its first move
            // only re-anchors instead of jumping by the distance covered during the pinch.
            startX = 0;
            startY = 0;
            mScaleGestureDetector.onTouchEvent(event);
        }
        return true;
    }


    /**
     * 更新本地缓存数据库
     */
    private void updateLocalCache() {
        // Writes grade, star and star total of every node in the refresh list to the database
        // under the current subject, then empties the list; an empty or null list writes nothing.
        Collection<SpaceRecodeBean> beans = SpaceViewGlobal.getRefreshList();
        if (beans != null && !beans.isEmpty()) {
            for (SpaceRecodeBean bean : beans) {
                SpaceViewDBUtils.updateStarById(SpaceViewGlobal.subject, Integer.toString(bean.getId()), bean.getGrade(), bean.getStar(), bean.getStartotal(), 0);
            }
            SpaceViewGlobal.clearRefreshList();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (SpaceViewGlobal.mSpaceViewEventListener != null) {
            SpaceViewGlobal.mSpaceViewEventListener.beforeLoading();
        }

        // A fresh list on each creation, so layers from an earlier surface are dropped.
        layerList = new ArrayList<DrawLayer>();
        //密度
        SpaceViewGlobal.density = getResources().getDisplayMetrics().density;                                            // 获取密度（1.5 2.0 3.0）；

        //窗口的大小
        SpaceViewGlobal.windowWidth = getWidth();
        SpaceViewGlobal.windowHeight = getHeight();

        // Density relative to 1.5, e.g. density 3.0 gives dp 2.0.
        SpaceViewGlobal.dp = SpaceViewGlobal.density / 1.5f;
        SpaceViewGlobal.lineStrokeWidth = 1 * SpaceViewGlobal.density;            //线条的显示宽度       画笔的宽度
        SpaceViewGlobal.starStrokeWidth = 1 * SpaceViewGlobal.density;
        SpaceViewGlobal.textStrokeWidth = 1 * SpaceViewGlobal.density;

        //计算屏幕的尺寸比率
        if (SpaceViewGlobal.windowWidth < SpaceViewGlobal.windowHeight) {
            SpaceViewGlobal.ratio = SpaceViewGlobal.windowWidth / 1080f;                  //算一个合适的比例
        } else {
            SpaceViewGlobal.ratio = SpaceViewGlobal.windowWidth / 1920f;
        }
        // 星球的半径
        SpaceViewGlobal.radiusLevel1 = radiusLevel1;
        SpaceViewGlobal.radiusLevel2 = radiusLevel2;
        SpaceViewGlobal.radiusLevel3 = radiusLevel3;
        SpaceViewGlobal.radiusLevel4 = radiusLevel4;
        SpaceViewGlobal.radiusLevel5 = radiusLevel5;

        // 字体的大小
        SpaceViewGlobal.fontSizeLevel1 = fontSizeLevel1;
        SpaceViewGlobal.fontSizeLevel2 = fontSizeLevel2;
        SpaceViewGlobal.fontSizeLevel3 = fontSizeLevel3;
        SpaceViewGlobal.fontSizeLevel4 = fontSizeLevel4;
        SpaceViewGlobal.fontSizeLevel5 = fontSizeLevel5;


        SpaceViewGlobal.MaxZoom = MaxZoom * SpaceViewGlobal.ratio;
        SpaceViewGlobal.MinZoom = MinZoom * SpaceViewGlobal.ratio;


        // 按屏幕比例换算各层级的缩放分界
        SpaceViewGlobal.zoomLevel1 = zoomLevel1 * SpaceViewGlobal.ratio;

        SpaceViewGlobal.zoomLevel2 = zoomLevel2 * SpaceViewGlobal.ratio;

        SpaceViewGlobal.zoomLevel3 = zoomLevel3 * SpaceViewGlobal.ratio;

        SpaceViewGlobal.zoomLevel4 = zoomLevel4 * SpaceViewGlobal.ratio;

        // A negative node id is treated as node 0.
        if (SpaceViewGlobal.currentNodeId < 0) {
            SpaceViewGlobal.currentNodeId = 0;
        }
        // When the stored node exists, zoom is set just past the boundary for its level. A level 2
        // node gets zoomLevel2 + 0.01, which getLevelByZoom reports as display level 3.
        SpaceRecodeBean bean = SpaceViewDBUtils.getStarById(SpaceViewGlobal.subject, SpaceViewGlobal.currentNodeId);

        //移动的初始坐标点
        if (bean != null) {
            SpaceViewGlobal.inited = true;
            if (bean.getLevel() <= 1) {
                SpaceViewGlobal.zoom = SpaceViewGlobal.zoomLevel1;           //恢复到上次的尺寸大小
            } else if (bean.getLevel() == 2) {
                SpaceViewGlobal.zoom = SpaceViewGlobal.zoomLevel2 + 0.01f;
            } else if (bean.getLevel() == 3) {
                SpaceViewGlobal.zoom = SpaceViewGlobal.zoomLevel3 + 0.01f;
            } else if (bean.getLevel() == 4) {
                SpaceViewGlobal.zoom = SpaceViewGlobal.zoomLevel4 + 0.01f;
            } else if (bean.getLevel() >= 5) {
                SpaceViewGlobal.zoom = SpaceViewGlobal.MaxZoom;
            }
            // Centres the node on screen, e.g. x1 4000, zoom 0.65, width 1080 gives 2600 - 540 =
            // 2060; the result is not clamped to the map.
            SpaceViewGlobal.offsetX = bean.getX1() * SpaceViewGlobal.zoom - SpaceViewGlobal.windowWidth / 2f;     //原先的位置换算
            SpaceViewGlobal.offsetY = bean.getY1() * SpaceViewGlobal.zoom - SpaceViewGlobal.windowHeight / 2f;
        }
        if (!SpaceViewGlobal.inited) {
            SpaceViewGlobal.zoom = InitZoom * SpaceViewGlobal.ratio;
        }

        //根据相应的单元格的尺寸调整进度条的大小
        SpaceViewGlobal.progressWidth = progressWidth * SpaceViewGlobal.density * SpaceViewGlobal.ratio;
        SpaceViewGlobal.progressOffset = progressOffset * SpaceViewGlobal.density * SpaceViewGlobal.ratio;

        // 加载到内存中，取东西就简单起来
        SpaceViewGlobal.planetBgImgHigh = BitmapFactory.decodeResource(getResources(), R.drawable.spaceview_cell_background);
        SpaceViewGlobal.planetBgImgLow = BitmapFactory.decodeResource(getResources(), R.drawable.spaceview_cell_background_low);
        SpaceViewGlobal.starBlackImg = BitmapFactory.decodeResource(getResources(), R.drawable.star_black);
        SpaceViewGlobal.starYellowImg = BitmapFactory.decodeResource(getResources(), R.drawable.star_yellow);
        SpaceViewGlobal.unknowImg = BitmapFactory.decodeResource(getResources(), R.drawable.unknow);

        SpaceViewGlobal.level = getLevelByZoom(SpaceViewGlobal.zoom);

        // Subject 0 builds no layers, so only the background colour is drawn.
        if (SpaceViewGlobal.subject != 0) {
            // A subject matching none of the three constants keeps whatever map size was set
            // before.
            if (SpaceViewGlobal.subject == SpaceViewGlobal.SUBJECT_JUNIOR_MATH) {
                SpaceViewGlobal.mapWidth = mapWidth_1;
                SpaceViewGlobal.mapHeight = mapHeight_1;
            } else if (SpaceViewGlobal.subject == SpaceViewGlobal.SUBJECT_HIGH_MATH) {
                SpaceViewGlobal.mapWidth = mapWidth_4;
                SpaceViewGlobal.mapHeight = mapHeight_4;
            } else if (SpaceViewGlobal.subject == SpaceViewGlobal.SUBJECT_PRIMARY_MATH) {
                SpaceViewGlobal.mapWidth = mapWidth_5;
                SpaceViewGlobal.mapHeight = mapHeight_5;
            }

            SpaceViewGlobal.data = SpaceViewDBUtils.getStarByLeve(SpaceViewGlobal.subject, 5);        //获取数据信息

            // Added first so the lines are drawn beneath the planets.
            DrawLayer lineLayer = new LineLayer();
            layerList.add(lineLayer);

            // The flag passed to PlanetLayer is true only on a creation where neither a stored
            // node nor an earlier creation had set inited.
            if (!SpaceViewGlobal.inited) {
                planetLayer = new PlanetLayer(true);
                SpaceViewGlobal.inited = true;
            } else {
                planetLayer = new PlanetLayer(false);
            }
            layerList.add(planetLayer);
        }
        // A surface created again after surfaceDestroyed starts drawing again.
        isStop = false;
        startMainThread();

        // 自动移动动画线程
        animationTask = new Runnable() {
            @Override
            public void run() {
                while (!isStop) {                                   //线程结束了，就不干活了
                    long startTime = System.currentTimeMillis();

                    timer();

                    long endTime = System.currentTimeMillis();
                    if (endTime - startTime < 33) {
                        try {
                            //线程睡眠的时间
                            Thread.sleep(33 - (endTime - startTime));//毫秒
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
        // A resumeSurface before this may have started the loop again already.
        if (animationThread == null || !animationThread.isAlive()) {
            animationThread = new Thread(animationTask);
            animationThread.start();
        }

        // 每10秒通知各图层刷新
        task = new TimerTask() {
            @Override
            public void run() {

                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        };
        // A daemon Timer, so its thread does not keep the process alive.
        timer = new Timer(true);
        // 执行相应的任务，隔延迟
        timer.schedule(task, 1000, SpaceViewGlobal.UPDATE_LIST_REFRESH_TIME);

        if (SpaceViewGlobal.mSpaceViewEventListener != null) {
            SpaceViewGlobal.mSpaceViewEventListener.afterLoading();
        }
    }

    /**
     * 清除定时器
     */
    public void clearTime() {
        if (timer != null) {
            timer.cancel();
        }
        if (task != null) {
            task.cancel();
        }
    }

    /**
     * Moves each axis one step while the next step stays within its target. As soon as either axis
     * would pass its target, isAutomatic goes false and both axes stop. For example, offset 0,
     * target 100 and step 30 give 30, 60, 90 and then stop at 90.
     */
    private void timer() {
        if (SpaceViewGlobal.isAutomatic) {
            if (SpaceViewGlobal.autoMoveStepX > 0) {
                float x = SpaceViewGlobal.offsetX + SpaceViewGlobal.autoMoveStepX;
                if (x > SpaceViewGlobal.autoMoveTargetX) {
                    SpaceViewGlobal.autoMoveStepX = 0;
                    SpaceViewGlobal.isAutomatic = false;
                } else {
                    SpaceViewGlobal.offsetX = x;
                }
            } else if (SpaceViewGlobal.autoMoveStepX < 0) {
                float x = SpaceViewGlobal.offsetX + SpaceViewGlobal.autoMoveStepX;
                if (x < SpaceViewGlobal.autoMoveTargetX) {
                    SpaceViewGlobal.autoMoveStepX = 0;
                    SpaceViewGlobal.isAutomatic = false;
                } else {
                    SpaceViewGlobal.offsetX = x;
                }
            }


            if (SpaceViewGlobal.autoMoveStepY > 0) {
                float y = SpaceViewGlobal.offsetY + SpaceViewGlobal.autoMoveStepY;
                if (y > SpaceViewGlobal.autoMoveTargetY) {
                    SpaceViewGlobal.autoMoveStepY = 0;
                    SpaceViewGlobal.isAutomatic = false;
                } else {
                    SpaceViewGlobal.offsetY = y;
                }
            } else if (SpaceViewGlobal.autoMoveStepY < 0) {
                float y = SpaceViewGlobal.offsetY + SpaceViewGlobal.autoMoveStepY;
                if (y < SpaceViewGlobal.autoMoveTargetY) {
                    SpaceViewGlobal.autoMoveStepY = 0;
                    SpaceViewGlobal.isAutomatic = false;
                } else {
                    SpaceViewGlobal.offsetY = y;
                }
            }
        }
    }


    // 绘制所有图层
    protected void draw() {
        // lockCanvas returns null when the surface is not ready, and that frame is skipped.
        Canvas canvas = this.getHolder().lockCanvas();
        if (canvas != null) {
            canvas.drawColor(SpaceViewGlobal.backgroundColor);
            for (int i = 0; i < layerList.size(); i++) {
                DrawLayer layer = layerList.get(i);
                if (layer != null) {
                    layer.draw(canvas);
                }
            }
            this.getHolder().unlockCanvasAndPost(canvas);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // isStop ends both the drawing loop and the auto-move loop, and stopSurface clears mThread
        // so that the next surfaceCreated starts a drawing thread again.
        stopSurface();
        // Cancelling the Timer ends the periodic layer refresh; surfaceCreated builds a new one.
        timer.cancel();
        timer = null;
    }

    /**
     * A drawing thread is created only when none exists, so repeated calls do not run two.
     */
    private void startMainThread() {
        if (mThread == null) {
            mThread = new Thread(new Runnable() {

                int counter = 0;

                @Override
                public void run() {
                    while (!isStop) {
                        long startTime = System.currentTimeMillis();

                        //页面隐藏时，刷新次数
                        if (!SpaceViewGlobal.leftMenuShowing || counter < 2) {//左侧页面不显示时
                            draw();
                            counter++;
                        }

                        long endTime = System.currentTimeMillis();
                        // Caps the loop at one frame per 15 ms, roughly 66 frames a second.
                        if (endTime - startTime < 15) {
                            try {
                                Thread.sleep(15 - (endTime - startTime));//毫秒
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
            mThread.start();
        }
    }

    /**
     * 停止刷新图层显示
     */
    public void stopSurface() {
        // The interrupt wakes a sleeping loop early; it prints the exception, sees isStop and
        // exits.
        isStop = true;
        if (mThread != null) {
            mThread.interrupt();
            mThread = null;
        }
    }

    /**
     * 恢复图层显示
     */
    public void resumeSurface() {
        isStop = false;
        // The drawing thread starts here, and the auto-move loop again if stopSurface ended it;
        // surfaceCreated makes the first one.
        startMainThread();
        // Restarts the auto-move loop only if surfaceCreated made it once and it has since ended.
        if (animationThread != null && !animationThread.isAlive()) {
            animationThread = new Thread(animationTask);
            animationThread.start();
        }
    }

    /**
     * 移动到指定点
     *
     * @param x        目标点 x坐标
     * @param y        目标点 y坐标
     * @param duration 移动所用的时间
     */
    public void moveTo(float x, float y, int duration) {
        // Turns map point (x, y) into the offset that centres it at the current zoom, clamped to
        // [0, map extent * zoom]. The step is the distance over whole 33 ms frames, e.g. duration
        // 1000 gives 30 frames, so moving from 500 to 2000 steps 50 px per frame.
        SpaceViewGlobal.autoMoveTargetX = SpaceViewGlobal.zoom * x - SpaceViewGlobal.windowWidth / 2f;
        if (SpaceViewGlobal.autoMoveTargetX < 0) {
            SpaceViewGlobal.autoMoveTargetX = 0;
        } else if (SpaceViewGlobal.autoMoveTargetX > SpaceViewGlobal.mapWidth * SpaceViewGlobal.zoom) {
            SpaceViewGlobal.autoMoveTargetX = SpaceViewGlobal.mapWidth * SpaceViewGlobal.zoom;
        }
        SpaceViewGlobal.autoMoveStepX = (SpaceViewGlobal.autoMoveTargetX - SpaceViewGlobal.offsetX) / (duration / 33);

        SpaceViewGlobal.autoMoveTargetY = SpaceViewGlobal.zoom * y - SpaceViewGlobal.windowHeight / 2f;
        if (SpaceViewGlobal.autoMoveTargetY < 0) {
            SpaceViewGlobal.autoMoveTargetY = 0;
        } else if (SpaceViewGlobal.autoMoveTargetY > SpaceViewGlobal.mapHeight * SpaceViewGlobal.zoom) {
            SpaceViewGlobal.autoMoveTargetY = SpaceViewGlobal.mapHeight * SpaceViewGlobal.zoom;
        }
        SpaceViewGlobal.autoMoveStepY = (SpaceViewGlobal.autoMoveTargetY - SpaceViewGlobal.offsetY) / (duration / 33);

        // Set last, so the auto-move loop starts only after both steps and targets are in place.
        SpaceViewGlobal.isAutomatic = true;
    }

    /**
     * Maps zoom to display levels 1 to 5 against the scaled boundaries, e.g. at ratio 1.0 zoom 0.3
     * gives 1, 0.5 gives 2, 0.8 gives 3, 1.2 gives 4 and 1.8 gives 5.
     */
    public int getLevelByZoom(float zoom) {
        int level = 1;
        if (zoom < SpaceViewGlobal.zoomLevel1) {
            level = 1;
        } else if (zoom >= SpaceViewGlobal.zoomLevel1 && zoom < SpaceViewGlobal.zoomLevel2) {
            level = 2;
        } else if (zoom >= SpaceViewGlobal.zoomLevel2 && zoom < SpaceViewGlobal.zoomLevel3) {
            level = 3;
        } else if (zoom >= SpaceViewGlobal.zoomLevel3 && zoom < SpaceViewGlobal.zoomLevel4) {
            level = 4;
        } else if (zoom > SpaceViewGlobal.zoomLevel4) {
            level = 5;
        }
        return level;
    }

    /**
     * 设置当前学科
     *
     * @param subject 学科
     */
    public void setSubject(int subject) {
        // Resets the node to 0 only on an actual change, so the next surfaceCreated starts from
        // node 0 of the new subject.
        if (SpaceViewGlobal.subject != subject) {               //切换了，就不是原先的
            SpaceViewGlobal.subject = subject;
            SpaceViewGlobal.currentNodeId = 0;

        }
    }

    public void selectPlanet(String id, int type) {
    }

    /**
     * Stored in a static field, so the most recent listener set on any SpaceView receives the
     * events.
     */
    public void setSpaceViewEventListener(SpaceViewEventListener listener) {
        SpaceViewGlobal.mSpaceViewEventListener = listener;
    }

    //因为处理手势，所以回调
    private class MyGestureListener implements GestureDetector.OnGestureListener {               //手势触摸监听
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        /**
         * planetLayer cannot be null here, because onTouchEvent returns before feeding the
         * detector when it is.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent e) {           //单击，回调选中星球
            SpaceRecodeBean bean = planetLayer.onClick(e);
            if (bean != null && SpaceViewGlobal.mSpaceViewEventListener != null) {
                SpaceViewGlobal.mSpaceViewEventListener.onPlanetSelected(bean);
            }
            return false;
        }
    }


    /**
     * Each onScale applies only the span change since the previous call, so the zoom compounds
     * over the pinch.
     */
    private class MyScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {

        private float oldDist;
        private float newDist;

        @Override
        public boolean onScale(ScaleGestureDetector detector) {            //手势缩放触摸
            newDist = detector.getCurrentSpan();
            // Ratio of the finger spans, e.g. 200 to 220 gives 1.1, taking zoom from 0.5 to 0.55.
            float scale = newDist / oldDist;
            float zoom = SpaceViewGlobal.zoom * scale;
            if (zoom > SpaceViewGlobal.MaxZoom) {                // 放大到最大者
                SpaceViewGlobal.zoom = SpaceViewGlobal.MaxZoom;
            } else if (zoom < SpaceViewGlobal.MinZoom) {         //缩小到最小者
                SpaceViewGlobal.zoom = SpaceViewGlobal.MinZoom;
            } else {
                SpaceViewGlobal.zoom = zoom;
                // Keeps the screen centre fixed on the same map point, e.g. offset 1000, width
                // 1080, scale 1.1 gives 1540 * 1.1 - 540 = 1154. When zoom is clamped, the offsets
                // are left unchanged.
                SpaceViewGlobal.offsetX = (SpaceViewGlobal.offsetX + SpaceViewGlobal.windowWidth / 2f) * scale - SpaceViewGlobal.windowWidth / 2f;
                SpaceViewGlobal.offsetY = (SpaceViewGlobal.offsetY + SpaceViewGlobal.windowHeight / 2f) * scale - SpaceViewGlobal.windowHeight / 2f;
            }
            SpaceViewGlobal.level = getLevelByZoom(SpaceViewGlobal.zoom);
            oldDist = newDist;              //这里是重新赋值(重新缩放)
            return false;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {            //手势缩放触摸      原先缩放的宽度距离
            // Both spans start equal, so the first onScale measures from the pinch start;
            // returning true lets the detector go on calling onScale.
            oldDist = detector.getCurrentSpan();
            newDist = detector.getCurrentSpan();
            return true;              //这样设置可以在onScale执行
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        }

    }
}
