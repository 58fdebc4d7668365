/*
 * Reads and updates the "relation" table in three bundled SQLite databases, one per math subject,
 * which the static block opens once when the class is first loaded. Each row is found by numeric
 * id, by its target string, or by level, and its source column holds the target of its parent row,
 * so the rows form a tree. Grading a point (target "p" plus the point id) sets that row's grade
 * and star. It then adds the change in stars to up to three ancestors, clamping each between 0 and
 * that ancestor's startotal. updatePoints does this for a batch in memory and writes each row
 * once, while updatePoint writes every step as it goes.
 */
package com.velvevel.spaceview.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velvevel.lovemath.GloableParams;
import com.velvevel.lovemath.bean.PointStateBean;
import com.velvevel.lovemath.dao.AssetsDatabaseManager;
import com.velvevel.spaceview.SpaceViewGlobal;
import com.velvevel.spaceview.bean.SpaceRecodeBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SpaceViewDBUtils {

    private static final String TAG = "SqliteUtil";
    /**
     * Table name joined into every SQL string and update call below, in all three databases.
     */
    private static String tableName = "relation";
    private static final String JuniorMath = "juniormath.sqlite";
    private static final String HighMath = "highmath.sqlite";
    private static final String PrimaryMath = "primarymath.sqlite";
    /**
     * The three handles are shared by every method through selectDatabase, set only in the static
     * block and not closed anywhere in this class.
     */
    private static SQLiteDatabase db_junior_math = null;
    private static SQLiteDatabase db_high_math = null;
    private static SQLiteDatabase db_primary_math = null;

    static {
        // The manager must be initialised with the context before getManager is called, or there
        // is no manager to open the asset databases.
        AssetsDatabaseManager.initManager(GloableParams.context);
        AssetsDatabaseManager mg = AssetsDatabaseManager.getManager(); // 获取管理对象，因为数据库需要通过管理对象才能够获取
        db_junior_math = mg.getDatabase(JuniorMath);
        db_high_math = mg.getDatabase(HighMath);
        db_primary_math = mg.getDatabase(PrimaryMath);
    }

    // 按学科编号选择数据库，未知学科使用初中数学库
    private static SQLiteDatabase selectDatabase(int subject) {
        SQLiteDatabase db;
        switch (subject) {
            case SpaceViewGlobal.SUBJECT_JUNIOR_MATH:
                db = db_junior_math;
                break;
            case SpaceViewGlobal.SUBJECT_HIGH_MATH:
                db = db_high_math;
                break;
            case SpaceViewGlobal.SUBJECT_PRIMARY_MATH:
                db = db_primary_math;
                break;
            default:
                db = db_junior_math;
        }
        return db;
    }

    /**
     * The UPDATE has no WHERE clause, so every row in each of the three databases loses its
     * progress (siteadv, grade, date, star), while structure columns such as source, target, label
     * and level stay as they are.
     */
    public static void resetAllDatabase() {
        String sql = "UPDATE " + tableName + " SET siteadv=0, grade=0, date=0, star=0";
        SQLiteDatabase db;

        db = selectDatabase(SpaceViewGlobal.SUBJECT_JUNIOR_MATH);
        db.execSQL(sql);
        db = selectDatabase(SpaceViewGlobal.SUBJECT_HIGH_MATH);
        db.execSQL(sql);
        db = selectDatabase(SpaceViewGlobal.SUBJECT_PRIMARY_MATH);
        db.execSQL(sql);
    }


    /**
     * Returns an open cursor that the caller must close. The id is aliased to _id because
     * Android's CursorAdapter requires that column name.
     */
    public static Cursor search(int subject, String key) {
        SQLiteDatabase db = selectDatabase(subject);
        String sql = "SELECT id AS _id,source,label,type FROM " + tableName + " WHERE label LIKE ?"
                + " AND id > 0 ORDER BY label ASC";
        // The key is wrapped in % on both sides, so it matches anywhere in the label: "al" matches
        // "algebra". An empty key gives "%%", which matches every non-null label. Rows with id 0
        // or below are excluded.
        Cursor cursor = db.rawQuery(sql, new String[]{"%" + key + "%"});
        return cursor;
    }

    /**
     * Collects every row whose level is at most the given level, in no set order, into a new list.
     * The list is empty when nothing matches. Column indexes 0 to 15 in the loop must stay in step
     * with the SELECT list.
     */
    public static List<SpaceRecodeBean> getStarByLeve(int subject, int level) {
        List<SpaceRecodeBean> beanList = new ArrayList<SpaceRecodeBean>();
        SQLiteDatabase db = selectDatabase(subject);
        String sql = "select id,source,target,type,x0,y0,x1,y1,label,level,siteadv,video,grade,date,star,startotal from "
                + tableName + " where level <= " + level;
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            SpaceRecodeBean bean = new SpaceRecodeBean();
            bean.setId(cursor.getInt(0));
            bean.setSource(cursor.getString(1));
            bean.setTarget(cursor.getString(2));
            bean.setType(cursor.getInt(3));
            bean.setX0(cursor.getFloat(4));
            bean.setY0(cursor.getFloat(5));
            bean.setX1(cursor.getFloat(6));
            bean.setY1(cursor.getFloat(7));
            bean.setLabel(cursor.getString(8));
            bean.setLevel(cursor.getInt(9));
            bean.setSiteadv(cursor.getInt(10));
            bean.setVideo(cursor.getInt(11));
            bean.setGrade(cursor.getInt(12));
            bean.setDate(cursor.getInt(13));
            bean.setStar(cursor.getInt(14));
            bean.setStartotal(cursor.getInt(15));
            beanList.add(bean);
        }
        cursor.close();
        return beanList;
    }

    /**
     * Returns the first row with this id, or null when there is none. The cursor is closed either
     * way.
     */
    public static SpaceRecodeBean getStarById(int subject, int id) {
        SpaceRecodeBean bean = null;
        SQLiteDatabase db = selectDatabase(subject);
        String sql = "select id,source,target,type,x0,y0,x1,y1,label,level,siteadv,video,grade,date,star,startotal from "
                + tableName + " where id = " + id;
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.moveToNext()) {
            bean = new SpaceRecodeBean();
            bean.setId(cursor.getInt(0));
            bean.setSource(cursor.getString(1));
            bean.setTarget(cursor.getString(2));
            bean.setType(cursor.getInt(3));
            bean.setX0(cursor.getFloat(4));
            bean.setY0(cursor.getFloat(5));
            bean.setX1(cursor.getFloat(6));
            bean.setY1(cursor.getFloat(7));
            bean.setLabel(cursor.getString(8));
            bean.setLevel(cursor.getInt(9));
            bean.setSiteadv(cursor.getInt(10));
            bean.setVideo(cursor.getInt(11));
            bean.setGrade(cursor.getInt(12));
            bean.setDate(cursor.getInt(13));
            bean.setStar(cursor.getInt(14));
            bean.setStartotal(cursor.getInt(15));
        }
        cursor.close();

        return bean;
    }

    /**
     * The target is bound as a parameter rather than joined into the SQL. If several rows share a
     * target, only the first one read is returned, and null is returned when no row matches.
     */
    public static SpaceRecodeBean getStarByRid(int subject, String rid) {
        SpaceRecodeBean bean = null;
        SQLiteDatabase db = selectDatabase(subject);
        String sql = "select id,source,target,type,x0,y0,x1,y1,label,level,siteadv,video,grade,date,star,startotal from "
                + tableName + " where target = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(rid)});
        if (cursor.moveToNext()) {
            bean = new SpaceRecodeBean();
            bean.setId(cursor.getInt(0));
            bean.setSource(cursor.getString(1));
            bean.setTarget(cursor.getString(2));
            bean.setType(cursor.getInt(3));
            bean.setX0(cursor.getFloat(4));
            bean.setY0(cursor.getFloat(5));
            bean.setX1(cursor.getFloat(6));
            bean.setY1(cursor.getFloat(7));
            bean.setLabel(cursor.getString(8));
            bean.setLevel(cursor.getInt(9));
            bean.setSiteadv(cursor.getInt(10));
            bean.setVideo(cursor.getInt(11));
            bean.setGrade(cursor.getInt(12));
            bean.setDate(cursor.getInt(13));
            bean.setStar(cursor.getInt(14));
            bean.setStartotal(cursor.getInt(15));
        }
        cursor.close();

        return bean;
    }

    /**
     * A null or empty list does nothing. The subject comes from GloableParams.SUBJECTID, and a
     * non-numeric value throws NumberFormatException out of this method.
     */
    public static void updatePoints(List<PointStateBean> states) {
        if (states != null && states.size() > 0) {

            int subject = Integer.parseInt(GloableParams.SUBJECTID);
            // Keyed by target, so each row is written once after the loop. A row that an earlier
            // point of the batch changed is read from here, so two points' changes to a shared
            // ancestor add up.
            HashMap<String,SpaceRecodeBean> changedPlanet = new HashMap<>();

            for (int i = 0; i < states.size(); i++) {
                PointStateBean psBean = states.get(i);

                // Stars are the grade minus one, with a floor of 0: grade 3 gives 2 stars, and
                // grade 1 or 0 gives 0.
                int grade = Integer.parseInt(psBean.getGrade());
                String pointid = psBean.getPoint();
                int siteadv = psBean.getSiteadv();
                int star = 0;
                if (grade > 1) {
                    star = grade - 1;
                }

                // Point rows are stored with target "p" plus the point id.
                SpaceRecodeBean bean = getPendingStarByRid(changedPlanet, subject, "p" + pointid);
                // A missing row or an unchanged grade skips the point and its whole ancestor
                // chain.
                if (bean != null && bean.getGrade() != grade) {
                    // The delta can be negative. Stored star 1 and new grade 4 give star 3, so the
                    // delta is +2; a later regrade to 2 gives star 1 and a delta of -2.
                    int increaseStar = star - bean.getStar();
                    bean.setStar(star);
                    bean.setGrade(grade);
                    bean.setSiteadv(siteadv);
                    changedPlanet.put(bean.getTarget(), bean);

                    // The parent is the row whose target equals this row's source.
                    bean = getPendingStarByRid(changedPlanet, subject, bean.getSource());
                    if (bean != null) {
                        // Example: a parent at star 5 with startotal 6 and a delta of +2 gives 7,
                        // which is clamped to 6. The next level still adds the full delta, not the
                        // clamped one.
                        star = bean.getStar() + increaseStar;
                        if (star < 0) {
                            star = 0;
                        } else if (star > bean.getStartotal()) {
                            star = bean.getStartotal();
                        }
                        bean.setStar(star);
                        changedPlanet.put(bean.getTarget(), bean);

                        bean = getPendingStarByRid(changedPlanet, subject, bean.getSource());
                        if (bean != null) {
                            star = bean.getStar() + increaseStar;
                            if (star < 0) {
                                star = 0;
                            } else if (star > bean.getStartotal()) {
                                star = bean.getStartotal();
                            }
                            bean.setStar(star);
                            changedPlanet.put(bean.getTarget(), bean);

                            // The third ancestor is reached only when the second ancestor's level
                            // is above 2. So a point moves at most three ancestors.
                            if (bean.getLevel() > 2) {
                                bean = getPendingStarByRid(changedPlanet, subject, bean.getSource());
                                if (bean != null) {
                                    star = bean.getStar() + increaseStar;
                                    if (star < 0) {
                                        star = 0;
                                    } else if (star > bean.getStartotal()) {
                                        star = bean.getStartotal();
                                    }
                                    bean.setStar(star);
                                    changedPlanet.put(bean.getTarget(), bean);
                                }
                            }
                        }
                    }
                }

            }

            // Each changed row is written once, by id. The date on every written row, ancestors
            // included, is set to the current time, and ancestors keep the grade and siteadv they
            // were read with.
            if (!changedPlanet.isEmpty()) {
                for (SpaceRecodeBean bean : changedPlanet.values()) {
                    updateStarById(subject, Integer.toString(bean.getId()), bean.getGrade(), bean.getStar(), bean.getSiteadv());
                }
                changedPlanet.clear();
            }
        }
    }

    /**
     * The row of this target as an earlier point of the batch left it, else as stored.
     */
    private static SpaceRecodeBean getPendingStarByRid(HashMap<String, SpaceRecodeBean> changedPlanet, int subject, String rid) {
        // Prefers the copy already changed in this batch, so stars are not read back stale from
        // the database.
        SpaceRecodeBean bean = changedPlanet.get(rid);
        return bean != null ? bean : getStarByRid(subject, rid);
    }

    /**
     * Handles a single point and writes each row immediately. A non-numeric subjectid is caught
     * below, so nothing is changed.
     */
    public static void updatePoint(String subjectid, String pointid, int grade, int siteadv) {
        try {
            int subject = Integer.parseInt(subjectid);

            int star = 0;
            if (grade > 1) {
                star = grade - 1;
            }

            // Uses the same star rule as updatePoints: grade minus one, never below 0.
            SpaceRecodeBean bean = getStarByRid(subject, "p" + pointid);
            if (bean != null && bean.getGrade() != grade) {
                ContentValues cv = new ContentValues();
                cv.put("grade", grade);
                cv.put("siteadv", siteadv);
                cv.put("star", star);
                // Only the point's own row gets the current time, in milliseconds, as its date.
                cv.put("date", System.currentTimeMillis());

                SQLiteDatabase db = selectDatabase(subject);
                String[] args = {"p" + pointid};
                // Matches on target, so every row with that target is updated.
                db.update(tableName, cv, "target=?", args);

                //逐级向上修改父节点的星数
                int increaseStar = star - bean.getStar();
                // Each ancestor is read fresh from the database after the row below it has been
                // written.
                bean = getStarByRid(subject, bean.getSource());
                if (bean != null) {
                    star = bean.getStar() + increaseStar;
                    if (star < 0) {
                        star = 0;
                    } else if (star > bean.getStartotal()) {
                        star = bean.getStartotal();
                    }
                    // Unlike the batch path, this call also sets the ancestor's grade to 0 and its
                    // date to 0 along with the new star.
                    updatePlanetGrade(subject, bean.getTarget(), 0, star);
                    bean = getStarByRid(subject, bean.getSource());
                    if (bean != null) {
                        star = bean.getStar() + increaseStar;
                        if (star < 0) {
                            star = 0;
                        } else if (star > bean.getStartotal()) {
                            star = bean.getStartotal();
                        }
                        updatePlanetGrade(subject, bean.getTarget(), 0, star);
                        // As in updatePoints, the third ancestor is changed only when the second
                        // one has level above 2.
                        if (bean.getLevel() > 2) {
                            bean = getStarByRid(subject, bean.getSource());
                            if (bean != null) {
                                star = bean.getStar() + increaseStar;
                                if (star < 0) {
                                    star = 0;
                                } else if (star > bean.getStartotal()) {
                                    star = bean.getStartotal();
                                }
                                updatePlanetGrade(subject, bean.getTarget(), 0, star);

                            }
                        }
                    }
                }
            }
        } catch (NumberFormatException e) {
        }
    }

    /**
     * Overwrites grade and star and zeroes the date for every row with this target.
     */
    public static void updatePlanetGrade(int subject, String rid, int grade, int star) {
        ContentValues cv = new ContentValues();
        cv.put("grade", grade);
        cv.put("star", star);
        cv.put("date", 0);

        SQLiteDatabase db = selectDatabase(subject);
        String[] args = {rid};
        db.update(tableName, cv, "target=?", args);
    }

    /**
     * Sets only the grade, zeroes the date and leaves star unchanged.
     */
    public static void updatePlanetGrade(int subject, String rid, int grade) {
        ContentValues cv = new ContentValues();
        cv.put("grade", grade);
        cv.put("date", 0);

        SQLiteDatabase db = selectDatabase(subject);
        String[] args = {rid};
        db.update(tableName, cv, "target=?", args);
    }

    /**
     * Sets only the star, zeroes the date and leaves grade unchanged.
     */
    public static void updatePlanetStar(int subject, String rid, int star) {
        ContentValues cv = new ContentValues();
        cv.put("star", star);
        cv.put("date", 0);

        SQLiteDatabase db = selectDatabase(subject);
        String[] args = {rid};
        db.update(tableName, cv, "target=?", args);
    }

    /**
     * Sets grade, star and startotal on rows matched by target, and stamps the date with the
     * current time in milliseconds.
     */
    public static void updateStar(int subject, String rid, int grade, int star, int startotal, int errtotal) {
        ContentValues cv = new ContentValues();
        cv.put("grade", grade);
        cv.put("star", star);
        cv.put("startotal", startotal);
        cv.put("date", System.currentTimeMillis());

        SQLiteDatabase db = selectDatabase(subject);
        String[] args = {rid};
        db.update(tableName, cv, "target=?", args);
    }



    /**
     * Matches by numeric id passed as a string, and stores siteadv as a float. updatePoints calls
     * this overload to write its batch.
     */
    public static void updateStarById(int subject, String id, int grade, int star, float siteadv) {
        ContentValues cv = new ContentValues();
        cv.put("grade", grade);
        cv.put("star", star);
        cv.put("siteadv", siteadv);
        cv.put("date", System.currentTimeMillis());

        SQLiteDatabase db = selectDatabase(subject);
        String[] args = {id};
        db.update(tableName, cv, "id=?", args);
    }

    /**
     * Same as updateStar, but rows are matched by id instead of target.
     */
    public static void updateStarById(int subject, String id, int grade, int star, int startotal, int errtotal) {
        ContentValues cv = new ContentValues();
        cv.put("grade", grade);
        cv.put("star", star);
        cv.put("startotal", startotal);
        cv.put("date", System.currentTimeMillis());

        SQLiteDatabase db = selectDatabase(subject);
        String[] args = {id};
        db.update(tableName, cv, "id=?", args);
    }

    /**
     * Zeroes only the date of rows with this target and leaves every other column as it is.
     */
    public static void resetStarTimestamp(int subject, String rid) {
        ContentValues cv = new ContentValues();
        cv.put("date", 0);

        SQLiteDatabase db = selectDatabase(subject);
        String[] args = {rid};
        db.update(tableName, cv, "target=?", args);
    }

}
