/*
 * A static data-access layer over a local SQLite database reached through DatabaseManager,
 * covering watchlist groups (stock_group), the stocks in each group (my_stock), teachers, users,
 * notes and a searchable stock table, plus a small key-value cache kept in preferences. Read
 * methods turn cursor rows into model objects. Write methods build ContentValues and often wrap
 * batches in one transaction. The sort column "hot" is shared by several tables and carries list
 * order: callers append with count+1 or renumber from 1. When a permissions string is cached in
 * Constants, the add and remove flows call the remote stock API on a background task first. Only
 * after that call succeeds do they change the local rows.
 */
package app.localstore;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.syvenex.zlj.MyApplication;
import com.syvenex.zlj.model.EventOwn;
import com.syvenex.zlj.model.GroupAddObject;
import com.syvenex.zlj.model.GroupListObject;
import com.syvenex.zlj.model.NoteBean;
import com.syvenex.zlj.model.PermissionInfoObject;
import com.syvenex.zlj.model.SearchStockObj;
import com.syvenex.zlj.model.StockActionObject;
import com.syvenex.zlj.model.StockInfo;
import com.syvenex.zlj.model.StockObj;
import com.syvenex.zlj.model.TeacherList;
import com.syvenex.zlj.model.UserObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.chart.Constants;
import app.cache.CacheManager;
import androidx.collection.LongSparseArray;
import app.error.ChartException;
import org.greenrobot.eventbus.EventBus;
import app.util.CancellableTask;
import app.util.DebugLog;
import app.util.Md5Utils;
import app.util.PermissionHelper;
import app.api.MyStockApi;
import app.api.ZljApi;
import app.util2.PinyinUtils;
import app.util2.PermissionManager;
import app.util2.PrefsStore;
import app.util2.StockUtils;

/**
 * Holds no state of its own. Every method is static and goes through the DatabaseManager singleton
 * or the preference and cache helpers, so all callers share the same tables.
 */
public class StockLocalDao {

  /**
   * Returns the id column of every group as a string, in no set order. An empty table gives an
   * empty list, not null, because moveToFirst fails and the loop never runs.
   */
  public static List<String> getGroupIds() {
    List<String> retList = new ArrayList<>();
    Cursor c =
        DatabaseManager.getInstance()
            .query("stock_group", new String[] {"id"}, null, null, null, null, null,
                null);
    if (c != null) {
      if (c.moveToFirst()) {
        do {
          retList.add(c.getString(0));
        } while (c.moveToNext());
      }
      c.close();
    }
    return retList;
  }

  /**
   * Codes of one group in display order ("hot" ascending). The list size is used by
   * addStockToGroup to give a new stock the next position.
   */
  public static List<String> getStockCodesByGroup(long groupID) {
    Cursor cursor =
        DatabaseManager.getInstance()
            .query("my_stock", new String[] {"code"},
                "groupID=?", new String[] {groupID + ""}, null, null,
                "hot asc", null);
    List<String> retList = new ArrayList<>();
    if (cursor != null) {
      if (cursor.moveToFirst()) {
        do {
          retList.add(cursor.getString(0));
        } while (cursor.moveToNext());
      }
      cursor.close();
    }
    return retList;
  }

  /**
   * Builds one StockInfo per row of the group, ordered by "hot". Columns are read by their
   * position in the projection array, so that array and the getters must change together; the
   * "rate" column fills turnRate.
   */
  public static List<StockInfo> getStockInfosByGroup(long groupID) {
    List<StockInfo> retList = new ArrayList<>();
    Cursor cursor =
        DatabaseManager.getInstance()
            .query(
                "my_stock",
                new String[] {"name", "code", "price", "vol", "increase", "hot", "rate"},
                "groupID=?", new String[] {groupID + ""}, null, null,
                "hot asc", null);
    if (cursor != null) {
      if (cursor.moveToFirst()) {
        do {
          StockInfo si = new StockInfo();
          si.name = cursor.getString(0);
          si.code = cursor.getString(1);
          si.price = cursor.getFloat(2);
          si.vol = cursor.getLong(3);
          si.increase = cursor.getFloat(4);
          si.hot = cursor.getInt(5);
          si.turnRate = cursor.getFloat(6);
          retList.add(si);
        } while (cursor.moveToNext());
      }
      cursor.close();
    }
    return retList;
  }

  /**
   * Visible teachers are rows whose show value is 0; saveTeacher sets show to 1 to hide one.
   * Results come highest "sort" first.
   */
  public static List<TeacherList.ListBean.InfoBean> getVisibleTeachersSorted() {
    Cursor cursor =
        DatabaseManager.getInstance()
            .query("teacher_table", new String[] {"name", "teacherid", "sort", "show",
                    "avatar"},
                "show=?", new String[] {"0"}, null, null, "sort desc", null);
    List<TeacherList.ListBean.InfoBean> retList = new ArrayList<>();
    if (cursor != null) {
      if (cursor.moveToFirst()) {
        do {
          TeacherList.ListBean.InfoBean tl = new TeacherList.ListBean.InfoBean();
          tl.title = cursor.getString(0);
          tl.id = cursor.getLong(1);
          tl.sort = cursor.getInt(2);
          tl.show = cursor.getInt(3);
          tl.cover = cursor.getString(4);
          retList.add(tl);
        } while (cursor.moveToNext());
      }
      cursor.close();
    }
    return retList;
  }

  /**
   * Same filter and mapping as getVisibleTeachersSorted but with no ORDER BY, so row order is
   * whatever SQLite returns.
   */
  public static List<TeacherList.ListBean.InfoBean> getVisibleTeachers() {
    Cursor cursor =
        DatabaseManager.getInstance()
            .query("teacher_table", new String[] {"name", "teacherid", "sort", "show",
                    "avatar"},
                "show=?", new String[] {"0"}, null, null, null, null);
    List<TeacherList.ListBean.InfoBean> retList = new ArrayList<>();
    if (cursor != null) {
      if (cursor.moveToFirst()) {
        do {
          TeacherList.ListBean.InfoBean tl = new TeacherList.ListBean.InfoBean();
          tl.title = cursor.getString(0);
          tl.id = cursor.getLong(1);
          tl.sort = cursor.getInt(2);
          tl.show = cursor.getInt(3);
          tl.cover = cursor.getString(4);
          retList.add(tl);
        } while (cursor.moveToNext());
      }
      cursor.close();
    }
    return retList;
  }

  /**
   * Returns 0 both when the group has no row and when its stored version is 0. A caller can't tell
   * these apart.
   */
  public static int getGroupVersion(long gid) {
    Cursor cursor =
        DatabaseManager.getInstance()
            .query("stock_group", new String[] {"version"},
                "id=?", new String[] {gid + ""}, null, null, null, null);
    int version = 0;
    if (cursor != null) {
      if (cursor.moveToFirst()) {
        version = cursor.getInt(0);
      }
      cursor.close();
    }
    return version;
  }

  /**
   * Never returns null: when no row has this exact name, the caller gets a SearchStockObj with no
   * fields set. The pinyin columns are queried but not copied into the object.
   */
  public static SearchStockObj findSearchStock(String name) {
    SearchStockObj searchStockObj = new SearchStockObj();
    Cursor cursor =
        DatabaseManager.getInstance()
            .query("search_table", new String[] {"name", "code", "hot", "spell", "firstsp"},
                "name=?", new String[] {name}, null, null, null, null);
    if (cursor != null) {
      if (cursor.moveToFirst()) {
        searchStockObj.setName(cursor.getString(0));
        searchStockObj.setCode(cursor.getString(1));
        searchStockObj.setHot(cursor.getInt(2));
      }
      cursor.close();
    }
    return searchStockObj;
  }

  /**
   * The code is lowercased before matching, so stored codes are expected in lower case. If several
   * rows match, the loop keeps overwriting and the last row's name is returned; no match gives "".
   */
  public static String getSearchStockName(String code) {
    Cursor cursor =
        DatabaseManager.getInstance()
            .query("search_table", new String[] {"name", "code"},
                "code=? ", new String[] {code.toLowerCase()}, null, null,
                null, null);
    String stockName = "";
    if (cursor != null) {
      if (cursor.moveToFirst()) {
        do {
          stockName = cursor.getString(0);
        } while (cursor.moveToNext());
      }
      cursor.close();
    }
    return stockName;
  }

  /**
   * Looks up a teacher by the server id and also prunes duplicates as a side effect. The row _id
   * values are kept in step with retList. For example, three rows with _id 4, 9 and 12 delete rows
   * 9 and 12 and return the teacher from row 4. The result has only title and id filled, or is
   * null when nothing matches.
   */
  public static TeacherList.ListBean.InfoBean findTeacherByTeacherId(String tid) {
    Cursor cursor =
        DatabaseManager.getInstance()
            .query("teacher_table", new String[] {"_id", "name", "teacherid"},
                "teacherid=?", new String[] {tid}, null, null, null, null);
    List<TeacherList.ListBean.InfoBean> retList = new ArrayList<>();
    List<Long> rowIds = new ArrayList<>();
    if (cursor != null) {
      if (cursor.moveToFirst()) {
        do {
          TeacherList.ListBean.InfoBean tl = new TeacherList.ListBean.InfoBean();
          rowIds.add(cursor.getLong(0));
          tl.title = cursor.getString(1);
          tl.id = cursor.getLong(2);
          retList.add(tl);
        } while (cursor.moveToNext());
      }
      cursor.close();
    }

    // drop duplicate rows, keeping the first one
    if (rowIds.size() > 1) {
      for (int i = 1; i < retList.size(); i++) {
        deleteTeacherRowById(rowIds.get(i) + "");
      }
    }

    if (retList.size() > 0) return retList.get(0);

    return null;
  }

  /**
   * Like getVisibleTeachersSorted but without the show filter, so hidden teachers are included
   * too.
   */
  public static List<TeacherList.ListBean.InfoBean> getAllTeachersSorted() {
    Cursor cursor =
        DatabaseManager.getInstance()
            .query("teacher_table", new String[] {"name", "teacherid", "sort", "show",
                    "avatar"},
                null, null, null, null, "sort desc", null);
    List<TeacherList.ListBean.InfoBean> retList = new ArrayList<>();
    if (cursor != null) {
      if (cursor.moveToFirst()) {
        do {
          TeacherList.ListBean.InfoBean tl = new TeacherList.ListBean.InfoBean();
          tl.title = cursor.getString(0);
          tl.id = cursor.getLong(1);
          tl.sort = cursor.getInt(2);
          tl.show = cursor.getInt(3);
          tl.cover = cursor.getString(4);
          retList.add(tl);
        } while (cursor.moveToNext());
      }
      cursor.close();
    }
    return retList;
  }

  /**
   * Returns null when no row has this uid, so callers must null-check before use.
   */
  public static UserObject.DataEntity findUserById(long uid) {
    Cursor cursor =
        DatabaseManager.getInstance()
            .query("user", new String[] {"name", "avatar", "time"},
                "uid=?", new String[] {String.valueOf(uid)}, null, null, null, null);
    UserObject.DataEntity dataEntity = null;
    if (cursor != null) {
      if (cursor.moveToFirst()) {
        dataEntity = new UserObject.DataEntity();
        dataEntity.setUsername(cursor.getString(0));
        dataEntity.setAvatar(cursor.getString(1));
        dataEntity.setTime(cursor.getLong(2));
      }
      cursor.close();
    }
    return dataEntity;
  }

  /**
   * All groups in display order. The "hot" column is exposed as the entity's sort value, which
   * saveGroups and syncGroups set from 1 upward.
   */
  public static List<GroupListObject.MyDataEntity> getGroupList() {
    Cursor cursor =
        DatabaseManager.getInstance()
            .query("stock_group",
                new String[] {"id", "name", "uid", "hot"}, null, null,
                null, null, "hot asc", null);
    List<GroupListObject.MyDataEntity> groupsList = new ArrayList<>();
    if (cursor != null) {
      if (cursor.moveToFirst()) {
        do {
          GroupListObject.MyDataEntity ma = new GroupListObject.MyDataEntity();
          ma.setId(cursor.getLong(0));
          ma.setTitle(cursor.getString(1));
          ma.setUid(cursor.getLong(2));
          ma.setSort(cursor.getInt(3));
          groupsList.add(ma);
        } while (cursor.moveToNext());
      }
      cursor.close();
    }
    return groupsList;
  }

  /**
   * The id arrives as a string and is matched against the id column. Only the first matching row
   * is returned, or null when there is none.
   */
  public static GroupListObject.MyDataEntity findGroupById(String gid) {
    DebugLog.info("已在分组" + gid);
    Cursor cursor =
        DatabaseManager.getInstance()
            .query("stock_group",
                new String[] {"id", "name", "uid", "hot"},
                "id=?", new String[] {gid + ""}, null, null,
                "hot asc", null);

    List<GroupListObject.MyDataEntity> groupsList = new ArrayList<>();
    if (cursor != null) {
      if (cursor.moveToFirst()) {
        do {
          GroupListObject.MyDataEntity ma = new GroupListObject.MyDataEntity();
          ma.setId(cursor.getLong(0));
          ma.setTitle(cursor.getString(1));
          ma.setUid(cursor.getLong(2));
          ma.setSort(cursor.getInt(3));
          groupsList.add(ma);
        } while (cursor.moveToNext());
      }
      cursor.close();
    }
    if (groupsList.size() > 0) {
      return groupsList.get(0);
    } else {
      return null;
    }
  }

  /**
   * Same as getStockCodesByGroup but with a SQL LIMIT taken from limit; for example limit 5 yields
   * at most the first five codes by "hot". The cursor's count is logged before it is read.
   */
  public static List<String> getStockCodesByGroupLimit(long groupID, int limit) {
    DebugLog.info("本地查询");
    Cursor cursor =
        DatabaseManager.getInstance()
            .query("my_stock", new String[] {"code", "groupID"},
                "groupID=?",
                new String[] {groupID + ""}, null, null, "hot asc",
                limit + "");
    DebugLog.info("本地查询结束" + cursor.getCount());
    List<String> retList = new ArrayList<>();
    if (cursor.moveToFirst()) {
      do {
        retList.add(cursor.getString(0));
      } while (cursor.moveToNext());
    }
    cursor.close();
    return retList;
  }

  /**
   * Lists every group holding this stock, as group id strings. An empty or null code returns an
   * empty list at once, without querying.
   */
  public static List<String> getGroupIdsByCode(String code) {
    if (TextUtils.isEmpty(code)) return new ArrayList<>();
    Cursor cursor =
        DatabaseManager.getInstance()
            .query("my_stock", new String[] {"code", "groupID"},
                "code=?", new String[] {code.toLowerCase()}, null, null,
                null, null);
    List<String> gids = new ArrayList<>();
    if (cursor != null) {
      if (cursor.moveToFirst()) {
        do {
          gids.add(cursor.getString(1));
        } while (cursor.moveToNext());
      }
      cursor.close();
    }
    return gids;
  }

  /**
   * True when the code sits in at least one group; an empty code is false through
   * getGroupIdsByCode.
   */
  public static boolean isStockInAnyGroup(String code) {
    List<String> gids = getGroupIdsByCode(code);
    return gids != null && gids.size() > 0;
  }

  /**
   * Checks membership by row count only. The code is lowercased to match how addStock and
   * addStockToGroup callers store it.
   */
  public static boolean isStockInGroup(String code, long groupId) {
    if (TextUtils.isEmpty(code)) return false;
    Cursor cursor =
        DatabaseManager.getInstance()
            .query("my_stock", new String[] {"code"},
                "code=? and groupID=?",
                new String[] {code.toLowerCase(), groupId + ""}, null, null, null, null);
    if (cursor != null) {
      if (cursor.getCount() > 0) {
        cursor.close();
        return true;
      }
      cursor.close();
    }
    return false;
  }

  /**
   * Unlike the stock lookups, the code is matched as given, not lowercased.
   */
  public static boolean hasNote(String code, long uid) {
    Cursor cursor =
        DatabaseManager.getInstance()
            .query("note", null,
                "code=? and uid=?",
                new String[] {code, uid + ""}, null, null, null, null);
    if (cursor != null) {
      if (cursor.getCount() > 0) {
        cursor.close();
        return true;
      }
      cursor.close();
    }
    return false;
  }

  /**
   * With no cached permissions string this returns false without parsing anything. Otherwise the
   * permission data is parsed and the method returns true at the first teacher role that
   * StockUtils accepts. If the loop ends, the flag holds the last role's false result. A
   * ChartException is printed and also gives false.
   */
  public static boolean hasTeacherRole() {
    if (TextUtils.isEmpty(Constants.teacherPermissionsCache)) return false;

    boolean isTeacherEffective = false;
    try {
      PermissionInfoObject.DataBean db =
          ZljApi.INSTANCE.getPermissionDataDefault(Constants.teacherPermissionsCache, "");

      if (db != null && db.teacher_roles != null) {
        for (PermissionInfoObject.TeacherRolesBean trb : db.teacher_roles) {
          isTeacherEffective = StockUtils.isValidTeacherRole(trb);

          if (isTeacherEffective) return true;
        }
      }
    } catch (ChartException e) {
      e.printStackTrace();
    }

    return isTeacherEffective;
  }

  /**
   * Inserts a new note row each call, with no check for an existing note on the same code and uid.
   * getNotesByCodeAndUid later folds such repeats into one row.
   */
  public static void saveNote(NoteBean noteBean) {
    ContentValues initialValues = new ContentValues();
    initialValues.put("code", noteBean.code);
    initialValues.put("name", noteBean.name);
    initialValues.put("price", noteBean.price);
    initialValues.put("time", noteBean.time);
    initialValues.put("content", noteBean.content);
    initialValues.put("add_time", noteBean.add_time);
    initialValues.put("uid", noteBean.uid);
    DatabaseManager.getInstance().insert("note", null, initialValues);
  }

  /**
   * A title containing the fixed marker text is forced to show=1, which keeps it out of the
   * visible-teacher queries. The spell and firstsp columns hold the title's pinyin and its
   * initials for search. This mutates the passed object as well as inserting a row.
   */
  public static void saveTeacher(TeacherList.ListBean.InfoBean teacherLis) {
    if (teacherLis.title.contains("示例讲师")) {
      teacherLis.show = 1;
    }
    ContentValues initialValues = new ContentValues();
    initialValues.put("name", teacherLis.title);
    initialValues.put("teacherid", teacherLis.id);
    initialValues.put("spell", PinyinUtils.toPinyin(teacherLis.title));
    initialValues.put("firstsp", PinyinUtils.toFirstLetters(teacherLis.title));
    initialValues.put("avatar", teacherLis.cover);
    initialValues.put("show", teacherLis.show);
    DatabaseManager.getInstance().insert("teacher_table", null, initialValues);
  }

  /**
   * Plain insert that returns the result of DatabaseManager.insert. Use updateUser or saveUsers
   * when the uid may already exist.
   */
  public static long saveUser(UserObject.DataEntity dataEntity) {
    ContentValues initialValues = new ContentValues();
    initialValues.put("uid", dataEntity.getId());
    initialValues.put("name", dataEntity.getUsername());
    initialValues.put("avatar", dataEntity.getAvatar());
    initialValues.put("time", dataEntity.getTime());
    return DatabaseManager.getInstance().insert("user", null, initialValues);
  }

  /**
   * Upserts a batch of users. The uids already stored are read inside the same transaction. Each
   * entity then becomes an update when its uid is among them and an insert otherwise. Everything
   * commits together at setTransactionSuccessful.
   */
  public static void saveUsers(List<UserObject.DataEntity> dataEntities) {
    List<Long> dataIds = new ArrayList<>();
    SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
    db.beginTransaction();
    Cursor cursor =
        db.query("user", new String[] {"uid"}, null, null,
            null, null, null);
    if (cursor != null) {
      if (cursor.moveToFirst()) {
        do {
          dataIds.add(cursor.getLong(0));
        } while (cursor.moveToNext());
      }
      cursor.close();
    }
    for (UserObject.DataEntity entity : dataEntities) {
      ContentValues initialValues = new ContentValues();
      initialValues.put("uid", entity.getId());
      initialValues.put("name", entity.getUsername());
      initialValues.put("avatar", entity.getAvatar());
      initialValues.put("time", entity.getTime());
      if (dataIds.contains(entity.getId())) {
        db.update("user", initialValues,
            "uid=?", new String[] {String.valueOf(entity.getId())});
      } else {
        db.insert("user", null, initialValues);
      }
    }
    db.setTransactionSuccessful();
    db.endTransaction();
  }

  /**
   * Replaces the whole group table. It is cleared first, then each entity is inserted with "hot"
   * numbered 1, 2, 3… in list order. A null data list returns before the clear, so existing groups
   * survive. When map is given but has no entry for an id, the put stores null as the version.
   */
  public static void saveGroups(List<GroupListObject.MyDataEntity> data, Map<Long, Integer> map) {
    if (data == null) return;
    clearTable("stock_group");
    SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
    db.beginTransaction();
    int sort = 1;
    for (GroupListObject.MyDataEntity entity : data) {
      ContentValues initialValues = new ContentValues();
      initialValues.put("name", entity.getTitle());
      initialValues.put("id", entity.getId());
      initialValues.put("uid", entity.getUid());
      if (map != null) {
        initialValues.put("version", map.get(entity.getId()));
      }
      initialValues.put("hot", sort++);
      DebugLog.warn("insert=" + entity.getId());
      db.insert("stock_group", null, initialValues);
    }
    db.setTransactionSuccessful();
    db.endTransaction();
  }

  /**
   * Up to 20 search entries with a positive hot value, highest first; rows at hot 0 never appear
   * here.
   */
  public static List<SearchStockObj> getHotSearchStocks(){
    List<SearchStockObj> retList = new ArrayList<>();
    String whereClause = "hot>?";
    String whereArgs[] = {"0"};
    Cursor cursor =
            DatabaseManager.getInstance()
                    .query("search_table",
                            new String[]{"name", "code", "hot", "spell", "firstsp"},
                            whereClause, whereArgs, null, null, "hot desc", "20");
    readSearchStocks(cursor, retList);
    return retList;
  }

  /**
   * Every row of search_table with no ordering, read through readSearchStocks.
   */
  public static List<SearchStockObj> getAllSearchStocks() {
    List<SearchStockObj> retList = new ArrayList<>();
    Cursor cursor =
        DatabaseManager.getInstance()
            .query("search_table",
                new String[]{"name", "code", "hot", "spell", "firstsp"},
                null, null, null, null, null, null);
    readSearchStocks(cursor, retList);
    return retList;
  }

  /**
   * Appends a group at the end of the order: with 4 groups stored, the new one gets hot 5. The uid
   * and version columns are left unset.
   */
  public static long saveGroup(GroupAddObject.InfoEntity data) {
    ContentValues initialValues = new ContentValues();
    initialValues.put("id", data.getId());
    initialValues.put("name", data.getTitle());
    initialValues.put("hot", getGroupIds().size() + 1);
    return DatabaseManager.getInstance().insert("stock_group", null, initialValues);
  }

  /**
   * Returns the notes for one stock and user, newest "time" first, and collapses several notes
   * into one as a side effect.
   */
  public static List<NoteBean> getNotesByCodeAndUid(String code, long uid) {
    String whereClause = "code=? and uid=?";
    String whereArgs[] = {code, uid + ""};
    List<NoteBean> retList = new ArrayList<>();

    Cursor c =
        DatabaseManager.getInstance()
            .query(
                "note",
                new String[] {
                    "code",
                    "name",
                    "price",
                    "time",
                    "content",
                    "add_time",
                    "uid"
                },
                whereClause,
                whereArgs,
                null,
                null,
                "time desc",
                null);

    if (c != null) {
      if (c.moveToFirst()) {
        do {
          NoteBean noteBean = new NoteBean();
          String code_ = c.getString(0);
          String name = c.getString(1);
          String price = c.getString(2);
          long date = c.getLong(3);
          String content = c.getString(4);
          long addTime = c.getLong(5);
          long uid_ = c.getLong(6);

          noteBean.code = code_;
          noteBean.name = name;
          noteBean.price = price;
          noteBean.time = date;
          noteBean.content = content;
          noteBean.add_time = addTime;
          noteBean.uid = uid_;

          retList.add(noteBean);
        } while (c.moveToNext());
      }
      c.close();
    }

    // merge several notes of one stock into the newest one
    if (retList.size() > 1) {
      NoteBean nearstNote = retList.get(0);
      StringBuilder sb = new StringBuilder();
      for (NoteBean noteBean : retList) {
        sb.append(noteBean.content);
        sb.append("\n");
      }
      sb.deleteCharAt(sb.length() - 1);
      nearstNote.content = sb.toString();
      nearstNote.price = retList.get(retList.size() - 1).price;
      nearstNote.add_time = retList.get(retList.size() - 1).add_time;
      deleteNote(code, uid);
      saveNote(nearstNote);
      retList.clear();
      retList.add(nearstNote);
    }
    return retList;
  }

  /**
   * Moves each listed code from one group to another in a single transaction. Setting "hot" to 0
   * puts the moved stocks ahead of any with a positive order in the target group's "hot asc"
   * listing. Codes are matched as given, not lowercased.
   */
  public static void moveStocksToGroup(List<String> stockList, long fromGroup,
      long targetGroup) {
    SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
    db.beginTransaction();
    for (String s : stockList) {
      ContentValues initialValues = new ContentValues();
      initialValues.put("groupID", targetGroup);
      initialValues.put("hot", 0);
      db.update("my_stock", initialValues,
          "code=? and groupID=?",
          new String[] {s, fromGroup + ""});
    }

    db.setTransactionSuccessful();
    db.endTransaction();
  }

  /**
   * Passing "code" as GROUP BY gives one row per stock code for this user. Because the projection
   * is null, values are read by position 1 through 7 of the note table's full column list,
   * skipping position 0. A change to that table's column order would shift every field.
   */
  public static List<NoteBean> getNotesByUid(long uid) {
    List<NoteBean> retList = new ArrayList<>();

    Cursor c =
        DatabaseManager.getInstance()
            .query(
                "note",
                null,
                "uid=?",
                new String[] {String.valueOf(uid)},
                "code",
                null,
                "time desc",
                null);

    if (c != null) {
      if (c.moveToFirst()) {
        do {
          NoteBean noteBean = new NoteBean();
          String code = c.getString(1);
          String name = c.getString(2);
          String price = c.getString(3);
          long date = c.getLong(4);
          String content = c.getString(5);
          long addTime = c.getLong(6);
          long uid_ = c.getLong(7);

          noteBean.code = code;
          noteBean.name = name;
          noteBean.price = price;
          noteBean.time = date;
          noteBean.content = content;
          noteBean.add_time = addTime;
          noteBean.uid = uid_;

          retList.add(noteBean);
        } while (c.moveToNext());
      }
      c.close();
    }
    return retList;
  }

  /**
   * With no cached permissions string, the stock is only added locally and the callback runs at
   * once. Otherwise a progress dialog shows while the remote "add" runs in the background. On
   * success the group's version is stored from the server reply there. The local row is added and
   * the callback run only in onResult, and only when the result is true.
   */
  public static void addStock(Activity activity, String code, final String name, final long gid,
      final Runnable callback) {
    if (TextUtils.isEmpty(code)) return;
    final String codeLowerCase = code.toLowerCase();

    if (TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
      addStockToGroup(name, codeLowerCase, gid);
      if (callback != null) callback.run();
    } else {
      PermissionHelper.showLoadingWithMessage(activity, "操作中...");
      new CancellableTask<Boolean>() {
        @Override
        public Boolean doInBackground() throws ChartException {
          boolean[] interrupted = new boolean[1];
          final String addStock = "add";
          StockActionObject.DataEntity data =
              MyStockApi.modifyStock(Constants.teacherPermissionsCache, gid, codeLowerCase, addStock,
                  0, null);

          // A non-null reply from the server is what marks success, and its version number is
          // copied to the local group row.
          if (data != null) {
            int version = data.getVersion();
            updateGroupVersion(gid, version);
          }

          if (interrupted[0]) return Boolean.TRUE;

          return data != null;
        }

        @Override
        public void onResult(Boolean ok) {
          PermissionHelper.dismissProgress();
          // On null or false the dialog is still dismissed, but nothing is written locally and the
          // callback is not run.
          if (ok == null || !ok) return;

          addStockToGroup(name, codeLowerCase, gid);
          if (callback != null) callback.run();
        }
      }.run();
    }
  }

  /**
   * Returns 0 without inserting when the code is already in the group, so repeated adds don't
   * duplicate rows. Otherwise the stock goes last: a group of 3 codes gives it hot 4. The return
   * value is the insert result.
   */
  public static long addStockToGroup(String name, String code, long groupID) {
    if (isStockInGroup(code, groupID)) return 0;
    List<String> codes = getStockCodesByGroup(groupID);
    ContentValues initialValues = new ContentValues();
    initialValues.put("name", name);
    initialValues.put("code", code);
    initialValues.put("groupID", groupID);
    initialValues.put("hot", codes.size() + 1);
    return DatabaseManager.getInstance().insert("my_stock", null, initialValues);
  }

  /**
   * Reorders "hot" in search_table after a stock is chosen. The chosen code is set to the number
   * of rows, and every other row drops by one, never below 0. With rows at hot 5, 2 and 0 and the
   * second one chosen, the result is 4, 3 and 0. The read always uses search_table, while the
   * updates use tableName and keyHot as the table and key column. Always returns 1.
   */
  public static int reorderSearchHot(String tableName, String keyHot, final String code) {
    Cursor c =
        DatabaseManager.getInstance()
            .query(
                "search_table",
                new String[]{"name", "code", "hot", "spell", "firstsp"},
                null,
                null,
                null,
                null,
                "hot desc",
                null);

    List<SearchStockObj> retList = new ArrayList<>();
    readSearchStocks(c, retList);

    DatabaseManager.getInstance().getDatabase().beginTransaction();

    for (int i = 0; i < retList.size(); i++) {
      ContentValues initialValues = new ContentValues();
      SearchStockObj obj = retList.get(i);
      if (obj.getCode().equals(code)) {
        initialValues.put("hot", retList.size());
      } else {
        initialValues.put(
            "hot", (obj.getHot() - 1 > 0 ? obj.getHot() - 1 : 0));
      }

      DatabaseManager.getInstance()
          .update(
              tableName,
              initialValues,
              keyHot + " = ?",
              new String[]{obj.getCode()});
    }

    DatabaseManager.getInstance().getDatabase().setTransactionSuccessful();
    DatabaseManager.getInstance().getDatabase().endTransaction();

    return 1;
  }

  /**
   * The first parameter is a column name, placed straight into the WHERE text, while key is
   * wrapped as %key% for a substring match. At most 20 rows come back, ordered by code descending.
   */
  public static List<SearchStockObj> searchStocksLike(String table, String key) {
    List<SearchStockObj> retList = new ArrayList<>();
    Cursor cursor =
        DatabaseManager.getInstance()
            .query("search_table",
                new String[]{"name", "code", "hot", "spell", "firstsp"},
                table + " like?", new String[]{"%" + key + "%"}, null, null, "code" + " desc", "20");
    readSearchStocks(cursor, retList);
    return retList;
  }

  /**
   * Same substring match as searchStocksLike but returns the 20 rows with the highest hot value
   * first.
   */
  public static List<SearchStockObj> searchStocksByHot(String table, String key) {
    List<SearchStockObj> retList = new ArrayList<>();
    Cursor cursor =
        DatabaseManager.getInstance()
            .query("search_table",
                new String[]{"name", "code", "hot", "spell", "firstsp"},
                table + " like?", new String[]{"%" + key + "%"}, null, null, "hot desc", "20");
    readSearchStocks(cursor, retList);
    return retList;
  }

  /**
   * Swaps a group's stock rows for the given list inside one transaction, so readers never see the
   * group half-filled. Only code, hot and groupID are written, leaving name and price columns
   * empty until saveStockInfos fills them.
   */
  public static void replaceGroupStocks(List<StockObj> stockList, long groupId) {
    SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
    db.beginTransaction();

    db.delete("my_stock", "groupID=?",
        new String[] {groupId + ""});

    for (StockObj stock : stockList) {
      ContentValues initialValues = new ContentValues();
      initialValues.put("code", stock.code);
      initialValues.put("hot", stock.hot);
      initialValues.put("groupID", groupId);
      db.insert("my_stock", null, initialValues);
    }

    db.setTransactionSuccessful();
    db.endTransaction();
  }

  /**
   * Returns the number of rows updated, 0 when no group has that id.
   */
  public static int renameGroup(long groupID, String groupName) {
    ContentValues initialValues = new ContentValues();
    initialValues.put("name", groupName);
    return DatabaseManager.getInstance()
            .update("stock_group", initialValues, "id=?", new String[]{groupID + ""});
  }

  /**
   * Each call inserts a new row, so the same name can appear more than once; deleteCache removes
   * all rows of a name.
   */
  public static long saveCache(String name, String content) {
    // 缓存动作记录
    DebugLog.debug("cache action =" + content);

    ContentValues initialValues = new ContentValues();
    initialValues.put("name", name);
    initialValues.put("content", content);
    return DatabaseManager.getInstance().insert("cache", null, initialValues);
  }

  /**
   * Merges server groups into the table without clearing it. An id already stored, compared as
   * strings, is updated, and a new one is inserted. "hot" is renumbered 1, 2, 3… in list order,
   * and null entries are skipped without using a number. A version is written only when map holds
   * one for that id. The map is cleared after the commit, so the caller's map is emptied.
   */
  public static void syncGroups(List<GroupListObject.MyDataEntity> data, Map<Long, Integer> map) {
    if (data == null) return;
    List<String> groupIds = getGroupIds();

    DebugLog.warn("group size=" + groupIds.size());
    for (String id : groupIds) {
      DebugLog.warn("id=" + id);
    }
    SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
    db.beginTransaction();
    int sort = 1;
    for (GroupListObject.MyDataEntity entity : data) {
      if (entity == null) continue;
      ContentValues initialValues = new ContentValues();
      initialValues.put("name", entity.getTitle());
      initialValues.put("id", entity.getId());
      initialValues.put("uid", entity.getUid());
      if (map != null && map.get(entity.getId()) != null) {
        initialValues.put("version", map.get(entity.getId()));
      }
      initialValues.put("hot", sort++);
      if (groupIds.contains(entity.getId() + "")) {
        DebugLog.warn("update=" + entity.getId());
        db.update("stock_group", initialValues,
            "id=?", new String[] {entity.getId() + ""});
      } else {
        DebugLog.warn("insert=" + entity.getId());
        db.insert("stock_group", null, initialValues);
      }
    }
    db.setTransactionSuccessful();
    db.endTransaction();
    if (map != null) map.clear();
  }

  /**
   * Sets hot to 0 on every row of the named table that isn't already 0 and returns how many rows
   * changed.
   */
  public static int resetHotByTable(String table) {
    ContentValues initialValues = new ContentValues();
    initialValues.put("hot", 0);
    return DatabaseManager.getInstance()
        .update(table, initialValues, "hot != 0", null);
  }

  /**
   * Flushes a per-group cache into my_stock. A group with a non-empty list has its rows upserted.
   * A null or empty list deletes every stock in that group. The cache is cleared afterwards, so
   * the caller's array is empty on return.
   */
  public static void syncAllGroupStocks(LongSparseArray<List<StockInfo>> cache) {
    final int len = cache.size();
    for (int i = 0; i < len; i++) {
      long gid = cache.keyAt(i);
      DebugLog.warn("自选 group=" + gid);
      List<StockInfo> stocks = cache.get(gid);
      if (stocks != null && stocks.size() > 0) saveStockInfos(stocks, gid);
      else deleteStocksInGroup(gid);
    }

    cache.clear();
  }

  /**
   * Upserts a group's stock rows in one transaction. The list is copied first and loops over the
   * copy. The existing codes are read before the transaction, and each code present there is
   * updated by code and group while others are inserted. Codes are compared exactly, without
   * lowercasing. Rows not in data are left in place.
   */
  public static void saveStockInfos(List<StockInfo> data, long groupId) {
    List<StockInfo> infos = new ArrayList<>();
    infos.addAll(data);
    List<String> codes = getStockCodesByGroup(groupId);
    SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
    db.beginTransaction();
    for (StockInfo info : infos) {
      ContentValues initialValues = new ContentValues();
      initialValues.put("name", info.name);
      initialValues.put("code", info.code);
      initialValues.put("price", info.price);
      initialValues.put("vol", info.vol);
      initialValues.put("rate", info.turnRate);
      initialValues.put("increase", info.increase);
      initialValues.put("hot", info.hot);
      initialValues.put("groupID", groupId);

      if (codes.contains(info.code)) {
        DebugLog.debug("update=" + info.code);
        db.update("my_stock", initialValues,
            "code=? and groupID=?",
            new String[] {info.code, groupId + ""});
      } else {
        DebugLog.debug("insert=" + info.code);
        db.insert("my_stock", null, initialValues);
      }
    }
    db.setTransactionSuccessful();
    db.endTransaction();
  }

  /**
   * Mirrors addStock for one group. With no cached permissions string it deletes locally at once.
   * Otherwise the remote "del" runs in the background and the group version is updated from the
   * reply. The local row is removed and the callback run only after a true result.
   */
  public static void removeStock(Activity activity, String code, final long gid, final Runnable callback) {
    if (TextUtils.isEmpty(code)) return;
    final String codeLowerCase = code.toLowerCase();

    if (TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
      deleteStockFromGroup(codeLowerCase, gid);
      if (callback != null) callback.run();
    } else {
      PermissionHelper.showLoadingWithMessage(activity, "操作中...");
      new CancellableTask<Boolean>() {
        @Override
        public Boolean doInBackground() throws ChartException {
          boolean[] interrupted = new boolean[1];
          final String stockDel = "del";
          StockActionObject.DataEntity data =
              MyStockApi.modifyStock(Constants.teacherPermissionsCache, gid, codeLowerCase, stockDel,
                  0, null);

          if (data != null) {
            int version = data.getVersion();
            updateGroupVersion(gid, version);
          }

          if (interrupted[0]) return Boolean.TRUE;

          return data != null;
        }

        @Override
        public void onResult(Boolean ok) {
          PermissionHelper.dismissProgress();
          if (ok == null || !ok) return;

          deleteStockFromGroup(codeLowerCase, gid);
          if (callback != null) callback.run();
        }
      }.run();
    }
  }

  /**
   * Removes a stock from every group holding it. When permissions are cached, each group is
   * handled on its own in the background. A remote "del" is sent, and only a non-null reply
   * updates that group's version and deletes the local row. The background step always returns
   * true, so the callback runs even if some groups failed.
   */
  public static void removeStockFromAllGroups(Activity activity, String code, final Runnable callback) {
    if (TextUtils.isEmpty(code)) return;
    final String codeLowerCase = code.toLowerCase();

    if (TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
      deleteStockByCode(codeLowerCase);
      if (callback != null) callback.run();
    } else {
      PermissionHelper.showLoadingWithMessage(activity, "操作中...");
      new CancellableTask<Boolean>() {
        @Override
        public Boolean doInBackground() throws ChartException {
          List<String> gids = getGroupIdsByCode(codeLowerCase);

          for (int i = 0; i < gids.size(); i++) {
            final String stockDel = "del";
            StockActionObject.DataEntity data =
                MyStockApi.modifyStock(Constants.teacherPermissionsCache,
                    Long.parseLong(gids.get(i)), codeLowerCase, stockDel, 0, null);

            if (data != null) {
              int version = data.getVersion();
              updateGroupVersion(Long.parseLong(gids.get(i)), version);
              // 更新本地
              deleteStockFromGroup(codeLowerCase, Long.parseLong(gids.get(i)));
            }
          }

          return true;
        }

        @Override
        public void onResult(Boolean ok) {
          // The edit event is posted before the ok check, so listeners refresh whatever the
          // outcome.
          EventBus.getDefault().post(new EventOwn(EventOwn.EVENT_STOCK_EDITE));
          PermissionHelper.dismissProgress();
          if (ok == null || !ok) return;
          if (callback != null) callback.run();
        }
      }.run();
    }
  }

  /**
   * An empty time skips both writes. Otherwise the time is stored under the raw key via
   * CacheManager. The value goes into a preference file under the MD5 of the key, with the user or
   * shared file chosen by isUser. getCacheValue reads the value back with the same hashing.
   */
  public static void saveCacheValue(boolean isUser, String key, String value, String time) {
    if (TextUtils.isEmpty(time)) return;
    savePrefs(key, time);
    PrefsStore prefs =
        new PrefsStore(MyApplication.context, isUser ? "sp_cache_user" : "sp_cache");
    String keyMd5 = Md5Utils.md5OfString(key);
    prefs.putString(keyMd5, value);
  }

  /**
   * Stores the version that the server returned for a group; returns the number of rows updated.
   */
  public static int updateGroupVersion(long groupID, int version) {
    ContentValues initialValues = new ContentValues();
    initialValues.put("version", version);
    return DatabaseManager.getInstance()
            .update("stock_group", initialValues, "id=?", new String[]{groupID + ""});
  }

  /**
   * The key column name is placed into the WHERE text, while the code is bound as an argument.
   */
  public static int updateHot(String table, int hot, String key, String code) {
    ContentValues initialValues = new ContentValues();
    initialValues.put("hot", hot);
    return DatabaseManager.getInstance()
            .update(table, initialValues, key + " = ?", new String[]{code});
  }

  /**
   * Overwrites every column of the note matching this uid and code, including code and uid
   * themselves. Returns the row count, 0 when no such note exists.
   */
  public static int updateNote(NoteBean noteBean) {
    ContentValues initialValues = new ContentValues();
    initialValues.put("code", noteBean.code);
    initialValues.put("name", noteBean.name);
    initialValues.put("price", noteBean.price);
    initialValues.put("time", noteBean.time);
    initialValues.put("content", noteBean.content);
    initialValues.put("add_time", noteBean.add_time);
    initialValues.put("uid", noteBean.uid);
    return DatabaseManager.getInstance().update("note", initialValues,
            "uid=? and code=?",
            new String[] {String.valueOf(noteBean.uid), noteBean.code});
  }

  /**
   * Removes every note for this stock and user, which is how getNotesByCodeAndUid clears the rows
   * it merged.
   */
  public static int deleteNote(String code, long uid) {
    return DatabaseManager.getInstance().delete("note",
        "uid=? and code=?",
        new String[] {String.valueOf(uid), code});
  }

  /**
   * Deletes each listed code from one group inside a single transaction; codes are matched exactly
   * as given.
   */
  public static void deleteGroupStocks(List<String> codes, long gID) {
    SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
    db.beginTransaction();
    for (String s : codes) {
      db.delete("my_stock",
          "code=? and groupID=?",
          new String[] {s, gID + ""});
    }
    db.setTransactionSuccessful();
    db.endTransaction();
  }

  /**
   * Refreshes name, pinyin and avatar for a teacher by server id. Sort and show are left
   * untouched, so a user's order and visibility choices survive a refresh.
   */
  public static void updateTeacher(TeacherList.ListBean.InfoBean teacher) {
    ContentValues initialValues = new ContentValues();
    initialValues.put("name", teacher.title);
    initialValues.put("spell", PinyinUtils.toPinyin(teacher.title));
    initialValues.put("firstsp", PinyinUtils.toFirstLetters(teacher.title));
    initialValues.put("avatar", teacher.cover);
    DatabaseManager.getInstance()
            .update("teacher_table", initialValues, "teacherid = ?",
                    new String[]{teacher.id + ""});
  }

  /**
   * The id is bound as a string; returns the number of teacher rows changed.
   */
  public static int updateTeacherSortShow(int sort, int show, String teacherId) {
    ContentValues initialValues = new ContentValues();
    initialValues.put("sort", sort);
    initialValues.put("show", show);
    return DatabaseManager.getInstance()
            .update("teacher_table", initialValues, "teacherid = ?", new String[]{teacherId});
  }

  /**
   * Rewrites a user's row by uid; returns 0 when no row has that uid, in which case nothing is
   * inserted.
   */
  public static int updateUser(UserObject.DataEntity dataEntity) {
    long uid = dataEntity.getId();
    ContentValues initialValues = new ContentValues();
    initialValues.put("uid", dataEntity.getId());
    initialValues.put("name", dataEntity.getUsername());
    initialValues.put("avatar", dataEntity.getAvatar());
    initialValues.put("time", dataEntity.getTime());
    return DatabaseManager.getInstance()
            .update("user", initialValues, "uid=?", new String[]{String.valueOf(uid)});
  }

  /**
   * Maps the first three projected columns as name, code and hot, and closes the cursor itself.
   * Callers must not use the cursor afterwards, and must list those three columns first.
   */
  public static void readSearchStocks(Cursor cursor, List<SearchStockObj> retList) {
    if (cursor != null) {
      if (cursor.moveToFirst()) {
        do {
          SearchStockObj obj = new SearchStockObj();
          obj.setName(cursor.getString(0));
          obj.setCode(cursor.getString(1));
          obj.setHot(cursor.getInt(2));

          retList.add(obj);
        } while (cursor.moveToNext());
      }
      cursor.close();
    }
  }

  /**
   * Same shape as readSearchStocks, but column 1 is read as a numeric teacher id instead of a
   * code. It also closes the cursor.
   */
  public static void readSearchTeachers(Cursor cursor, List<SearchStockObj> retList) {
    if (cursor != null) {
      if (cursor.moveToFirst()) {
        do {
          SearchStockObj obj = new SearchStockObj();
          obj.setName(cursor.getString(0));
          obj.setTeacherId(cursor.getLong(1));
          obj.setHot(cursor.getInt(2));

          retList.add(obj);
        } while (cursor.moveToNext());
      }
      cursor.close();
    }
  }

  /**
   * Returns the value stored by saveCacheValue with the same isUser flag and key. Keys are hashed
   * with MD5, so the raw key never appears in the preference file.
   */
  public static String getCacheValue(boolean isUser, String key) {
    PrefsStore prefs =
        new PrefsStore(MyApplication.context, isUser ? "sp_cache_user" : "sp_cache");
    return prefs.getString(Md5Utils.md5OfString(key));
  }

  /**
   * Shorthand for findTeacherListBean with isAlt true.
   */
  public static TeacherList.ListBean findTeacherInfo(long tId) throws ChartException {
    return findTeacherListBean(tId, true);
  }

  /**
   * Fetches a teacher list from the API, of type 4 when isAlt is true and 1 otherwise, and returns
   * the first entry whose info id equals tId. Returns null when the list is null or no entry
   * matches. API failures surface as ChartException.
   */
  public static TeacherList.ListBean findTeacherListBean(long tId, boolean isAlt) throws ChartException {
    int type = isAlt ? 4 : 1;

    List<TeacherList.ListBean> datas = ZljApi.INSTANCE.getTeacherList(type);

    if (datas == null) return null;

    for (TeacherList.ListBean listBean : datas) {
      if (listBean.info != null && listBean.info.id == tId) return listBean;
    }

    return null;
  }

  public static boolean hasAccess(long tId) throws ChartException {
    return PermissionManager.canViewTeacher(tId);
  }

  /**
   * Deletes all rows of the named table through DatabaseManager and returns its result.
   */
  public static int clearTable(String table) {
    return DatabaseManager.getInstance().clearTable(table);
  }

  public static void savePrefs(String key, String value) {
    CacheManager.getInstance().save(key, value, "");
  }

  public static int deleteGroup(long groupID) {
    return DatabaseManager.getInstance().delete("stock_group",
        "id=?", new String[] {groupID + ""});
  }

  /**
   * Removes one stock from one group. The code is matched exactly, so callers pass the lowercased
   * form.
   */
  public static int deleteStockFromGroup(String code, long groupID) {
    return DatabaseManager.getInstance().delete("my_stock",
        "code=? and groupID=?",
        new String[] {code, groupID + ""});
  }

  /**
   * Removes the stock from every group at once; this is the local-only path of
   * removeStockFromAllGroups.
   */
  public static int deleteStockByCode(String code) {
    return DatabaseManager.getInstance().delete("my_stock",
        "code=? ",
        new String[] {code});
  }

  /**
   * Empties a group's stocks but keeps its row in stock_group.
   */
  public static int deleteStocksInGroup(long groupID) {
    return DatabaseManager.getInstance().delete("my_stock",
        "groupID=?", new String[] {groupID + ""});
  }

  public static int deleteCache(String cacheName) {
    return DatabaseManager.getInstance().delete("cache",
        "name=?", new String[] {cacheName});
  }

  /**
   * Deletes by the local row _id, not the server teacher id. findTeacherByTeacherId uses it to
   * drop duplicate rows.
   */
  public static void deleteTeacherRowById(String tId) {
    DatabaseManager.getInstance().delete("teacher_table",
        "_id = ?", new String[] { tId });
  }

  /**
   * Deletes every row with this server teacher id, duplicates included.
   */
  public static void deleteTeacherById(String tid) {
    DatabaseManager.getInstance().delete("teacher_table",
        "teacherid = ?", new String[] { tid });
  }

  /**
   * Reads a value from CacheManager with "" as the default.
   */
  public static String getSetting(String key) {
    return CacheManager.getInstance().get(key, "");
  }
}
