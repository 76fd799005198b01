/*
 * Provides a stock search screen that filters a local SQLite stock table as the user types and,
 * while the box is empty, shows a panel of recently used stocks with live quotes plus a set of
 * encyclopedia articles. initViews binds views, adapters and prefs, initData reads the launch
 * intent, loads the hot panel and may resync the local table from the server, and initListeners
 * wires every click, touch and text change. Each result list is owned by the activity and shared
 * with its adapter, so lists are changed in place and the adapter is then notified. In pick mode a
 * tapped stock is returned to the caller; otherwise its hot count is raised and a K-line or
 * teacher page is opened.
 */
package com.syvenex.zlj.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.base.BaseActivity;
import com.syvenex.zlj.model.BaiKeObject;
import com.syvenex.zlj.model.SearchStockObj;

import app.adapter.BaseRecyclerAdapter;
import app.adapter.BaseViewHolder2;
import app.adapter.SearchStockAdapter;
import app.api.ArticleApi;
import app.api.F10UrlConfig;
import app.api.StockRepository;
import app.chart.Constants;
import app.error.ChartException;
import app.http.HttpUtil;
import app.localstore.DatabaseManager;
import app.localstore.StockLocalDao;
import app.recycler.ItemClickListener;
import app.util2.DateUtils;
import app.util2.FileUtils;
import app.util2.ImageLoader;
import app.util2.NumberFormatter;
import app.util2.PinyinUtils;
import app.util2.PrefsStore;
import app.util2.StockUtils;
import app.util.CancellableTask;
import app.util.DebugLog;
import app.util.PermissionHelper;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import stock.Stock;

public class StockSearchActivity extends BaseActivity {
    /**
     * Request code passed with every RECORD_AUDIO permission request made from the voice button.
     */
    public static final int PERMISSION_REQUEST_CODE = 100;
    public EditText searchEdit;
    public View voiceView;
    public View recentSearchView;
    public TextView titleView;
    /**
     * Backing list of searchAdapter; only cleared and refilled on the main thread, then the
     * adapter is notified.
     */
    public List<SearchStockObj> searchResults = new ArrayList<>();
    public ListView searchListView;
    public SearchStockAdapter searchAdapter;

    public LinearLayout historyLayout;

    public TextView clearHistoryView;
    public View cleanFooterView;

    public View clearButton;
    public InputMethodManager inputMethodManager;
    public Dialog voiceDialog;
    public ImageView speechImage;

    public RecyclerView historyRecycler;
    /**
     * Backing list of historyAdapter, refilled by loadHotStocks and emptied by clearHistory.
     */
    public List<SearchStockObj> historyList = new ArrayList<>();

    public HistoryAdapter historyAdapter;

    public Bundle extras = null;
    /**
     * Set from the "needCodeBack" extra; when true, a tapped stock is handed back through
     * setResult instead of being opened, and its hot count is not raised.
     */
    public boolean pickMode = false;

    public ArticleAdapter articleAdapter;
    public RecyclerView articleRecycler;
    /**
     * Holds the articles after the first one; the first is shown separately in baikeTopView.
     */
    public List<BaiKeObject.BaikeInfo> articleList = new ArrayList<>();

    public View baikeTopView;
    public View baikeDivider;
    public ImageView coverImage;
    public ImageView teacherImage;
    public TextView baikeTitle;
    public TextView baikeAuthor;
    public TextView baikeDate;
    public TextView emptyRecentView;

    /**
     * Cover article currently shown in baikeTopView; null until loadHotStocks returns at least one
     * article, and the top view click does nothing while it is null.
     */
    public BaiKeObject.BaikeInfo baikeInfo;

    /**
     * Matches a lowercase "j" followed only by digits, checked on the lowercased keyword, so
     * "J123" matches as well and is searched by code.
     */
    public Pattern codePattern = Pattern.compile("^j[0-9]+$");

    public static final String TAG = "StockSearchActivity";

    /**
     * Settings store "sp_setting", holding dbVersion and refreshStockDate; created in initViews,
     * so initData must not run before it.
     */
    public PrefsStore prefs;

    /**
     * Asks for confirmation, then resets hot counts in both the stock and teacher tables and
     * empties the on-screen list; it does not reload, so the panel stays empty until loadHotStocks
     * runs again.
     */
    private void clearHistory(View view) {
        new AlertDialog.Builder(this)
                .setTitle("提示").setMessage("您确定要清空历史记录?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        StockLocalDao.resetHotByTable("search_table");
                        StockLocalDao.resetHotByTable("teacher_table");
                        historyList.clear();
                        historyAdapter.notifyDataSetChanged();
                    }
                }).setNegativeButton("取消", null).show();
    }

    /**
     * Creates the voice dialog once and caches it, setting speechImage at the same time; later
     * calls return the same instance, so show and dismiss act on one dialog.
     */
    public final Dialog getVoiceDialog() {
        if (voiceDialog == null) {
            voiceDialog = new Dialog(this, R.style.dialogNoTitle);
            View contentView = View.inflate(this, R.layout.dialog_voice, null);
            speechImage = contentView.findViewById(R.id.iv_speech);
            voiceDialog.setContentView(contentView);
        }
        return voiceDialog;
    }

    /**
     * Shows the hot panel, then gathers stocks and articles in doInBackground and applies them in
     * onResult; the panel lists at most six stocks.
     */
    public final void loadHotStocks() {
        historyLayout.setVisibility(View.VISIBLE);
        new CancellableTask<SearchResult>(getNetTag()) {
            @Nullable
            @Override
            public SearchResult doInBackground() throws ChartException {
                List<SearchStockObj> list = new ArrayList<>();
                List<SearchStockObj> allHot = StockLocalDao.getHotSearchStocks();
                // When the local store has no hot rows, no quotes are requested, but the article
                // fetch below still runs.
                if (allHot.size() > 0) {
                    list.clear();
                    for (SearchStockObj stockObj : allHot) {
                        // Non-teacher rows whose code starts with "sh900" or "sz200" are collected
                        // and removed, so they never reach the panel.
                        if (stockObj.getTeacherId() == 0) {
                            if (stockObj.getCode().startsWith("sh900") || stockObj.getCode().startsWith("sz200")) {
                                list.add(stockObj);
                            }
                        }
                    }
                    allHot.removeAll(list);

                    List<String> codes = new ArrayList<>();
                    // The cap is applied after filtering, so up to six remaining rows are kept;
                    // for example nine rows with two filtered out leave seven, trimmed to the
                    // first six.
                    if (allHot.size() > 6) {
                        allHot = allHot.subList(0, 6);
                    }
                    for (int i = 0; i < allHot.size(); i++) {
                        if (!TextUtils.isEmpty(allHot.get(i).getCode())) {
                            codes.add(allHot.get(i).getCode());
                        }
                    }
                    if (codes.size() > 0) {
                        // One quote request covers all kept codes; rows with an empty code are
                        // skipped here and keep their stored price fields.
                        List<Stock.BaseQuote> results = StockRepository.INSTANCE.getBaseQuotes(codes);
                        if (results != null) {
                            for (int i = 0; i < results.size(); i++) {
                                Stock.BaseQuote baseQuote = results.get(i);
                                // Quotes are matched to rows by code, and the inner loop stops at
                                // the first matching row, so a duplicated code only updates its
                                // first occurrence.
                                for (int j = 0; j < allHot.size(); j++) {
                                    if (!TextUtils.isEmpty(allHot.get(j).getCode()) && allHot.get(j).getCode().equals(baseQuote.getCode())) {
                                        // Close and previous close are divided by 1000 as floats,
                                        // e.g. a close of 12345 becomes 12.345; the increase is
                                        // element 1 of the array StockUtils.calcChangeAndPercent
                                        // returns for those two prices.
                                        allHot.get(j).setPrice(baseQuote.getClose() / 1000f);
                                        allHot.get(j).setIncrease(StockUtils.calcChangeAndPercent(baseQuote.getClose() / 1000f, baseQuote.getPreClose() / 1000f)[1]);
                                        // Integer division by 100 drops the remainder, e.g. a
                                        // volume of 12345 is stored as 123.
                                        allHot.get(j).setVol(baseQuote.getVolume() / 100L);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                // Articles are fetched on every call, independent of whether any hot stocks were
                // found.
                List<BaiKeObject.BaikeInfo> articles = ArticleApi.INSTANCE.searchArticles(5, 1);
                SearchResult result = new SearchResult();
                result.stocks = allHot;
                result.articles = articles;
                return result;
            }

            @Override
            public void onResult(@Nullable final SearchResult result) {
                // Both lists are cleared first so a null or partial result never leaves rows from
                // an earlier load on screen.
                historyList.clear();
                articleList.clear();
                if (result != null && result.stocks != null) {
                    historyList.addAll(result.stocks);
                }

                // An empty stock list shows the empty-state text and hides the clear button;
                // otherwise the reverse.
                if (historyList.size() > 0) {
                    emptyRecentView.setVisibility(View.GONE);
                    clearHistoryView.setVisibility(View.VISIBLE);
                } else {
                    emptyRecentView.setVisibility(View.VISIBLE);
                    clearHistoryView.setVisibility(View.GONE);
                }
                historyAdapter.notifyDataSetChanged();

                // The first article fills the top cover view and is kept in baikeInfo for its
                // click; a null or empty article list hides the cover view.
                if (result != null && result.articles != null) {
                    if (result.articles.size() > 0) {
                        baikeTopView.setVisibility(View.VISIBLE);
                        BaiKeObject.BaikeInfo cover = result.articles.get(0);
                        baikeInfo = cover;
                        ImageLoader.loadUrl(ArticleApi.INSTANCE.getBaseUrl() + "/" + cover.image, coverImage, 1);
                        ImageLoader.loadUrlByFlag(ArticleApi.INSTANCE.getBaseUrl() + "/" + cover.createBy.portrait, teacherImage, true);
                        baikeDate.setText(cover.createDate);
                        baikeAuthor.setText(cover.author);
                        baikeTitle.setText(cover.title);
                        // The remaining articles go to the grid, e.g. five articles give one cover
                        // and four grid items; a single article leaves the grid empty.
                        if (result.articles.size() > 1) {
                            articleList.addAll(result.articles.subList(1, result.articles.size()));
                        }
                    } else {
                        baikeTopView.setVisibility(View.GONE);
                    }
                } else {
                    baikeTopView.setVisibility(View.GONE);
                }
                articleAdapter.notifyDataSetChanged();
            }
        }.run();
    }

    /**
     * Carries the stock and article lists from doInBackground to onResult in one object; either
     * list may be null.
     */
    public static class SearchResult {
        public List<SearchStockObj> stocks;
        public List<BaiKeObject.BaikeInfo> articles;
    }

    /**
     * 搜索股票
     */
    public final void searchStocks(final String keyWords) {
        // Hides the hot panel and the clear-history footer before searching, so only the result
        // list is visible.
        historyLayout.setVisibility(View.GONE);
        cleanFooterView.setVisibility(View.GONE);


        PermissionHelper.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                boolean isDigitKeyWord = TextUtils.isDigitsOnly(keyWords) ? true : false;


                List<SearchStockObj> searchs = null;
                // Picks the column to match: an all-digit keyword or a "j"+digits keyword searches
                // by code, e.g. "600" or "j12".
                if (isDigitKeyWord || codePattern.matcher(keyWords.toLowerCase()).find()) {
                    searchs = StockLocalDao.searchStocksLike("code", keyWords);
                } else {
                    // Otherwise a keyword with Chinese characters matches the name column; Latin
                    // text under five characters matches first-letter spelling, e.g. "payh", while
                    // five or more matches the full spelling, e.g. "pingan".
                    if (StockUtils.containsChinese(keyWords)) {//中文直接搜名称
                        searchs = StockLocalDao.searchStocksLike("name", keyWords);
                    } else if (keyWords.length() < 5) {
                        searchs = StockLocalDao.searchStocksLike("firstsp", keyWords);
                    } else {
                        searchs = StockLocalDao.searchStocksLike("spell", keyWords);
                    }
                }
                // A null result posts nothing, so the list keeps whatever the previous search
                // showed.
                if (searchs != null) {
                    final List<SearchStockObj> list = new ArrayList<>();
                    for (SearchStockObj stockObj : searchs) {
                        if (stockObj.getTeacherId() == 0) {
                            if (stockObj.getCode().startsWith("sh900") || stockObj.getCode().startsWith("sz200")) {
                                list.add(stockObj);
                            }
                        }
                    }
                    // Drops the same "sh900"/"sz200" non-teacher codes that loadHotStocks hides
                    // from the hot panel.
                    searchs.removeAll(list);

                    final List<SearchStockObj> found = searchs;
                    // searchResults is changed and searchAdapter notified together on the main
                    // thread because this code runs on the thread pool.
                    PermissionHelper.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // Results are discarded if the box text changed since this search
                            // began, e.g. a late answer for "60" arriving after "600" was typed
                            // does not overwrite the newer list.
                            if (!keyWords.equals(searchEdit.getText().toString())) {
                                return;
                            }
                            searchResults.clear();
                            searchResults.addAll(found);
                            searchAdapter.notifyDataSetChanged();
                        }
                    });

                }
            }
        });

    }

    /**
     * 刷新数据库
     */
    public final void refreshStockDb() {

        // Closes any progress indicator before starting; onResult closes it again once the sync
        // finishes.
        PermissionHelper.dismissProgress();

        new CancellableTask<Boolean>(false) {
            @Nullable
            @Override
            public Boolean doInBackground() throws ChartException {
                try {
                    // The parent directory of the database path is the target folder for the
                    // bundled database copy.
                    final String db_path = getDatabasePath("stock_search.db").getParent();
                    // On a first install or cleared settings (dbVersion zero or below), the
                    // bundled stock_search.db is copied from raw resources, and group_version in
                    // "sp_user" is reset to 0.
                    if (prefs.getInt("dbVersion") <= 0) {
                        DebugLog.error("copy db file");
                        PrefsStore sp_user = new PrefsStore(getApplication(), "sp_user");
                        sp_user.putInt("group_version", 0);
                        FileUtils.copyRawResource(getApplicationContext(), db_path,
                                "stock_search.db", R.raw.stock_search);
                    }
                    // Written after the copy check on every run, so later calls skip the copy and
                    // only sync from the server.
                    prefs.putInt("dbVersion", 12);

                    // The server list maps code to name; a null or empty map leaves the table and
                    // refreshStockDate unchanged.
                    Stock.CodeNameList codeNameList = StockRepository.INSTANCE.getCodeNameList();
                    if (codeNameList != null) {
                        Map<String, String> completeStockList = codeNameList.getListMap();
                        if (null != completeStockList && completeStockList.size() > 0) {
                            long startTime = System.currentTimeMillis();
                            SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
                            // All writes share one transaction, so search_table changes in a single
                            // commit.
                            db.beginTransaction();

                            // A new or renamed code/name pair is stored with the name's full
                            // spelling and first-letter spelling. These feed the "spell" and
                            // "firstsp" searches in searchStocks. A row that already has the
                            // code and name keeps its spelling and hot count.
                            for (Map.Entry<String, String> entry : completeStockList.entrySet()) {
                                // Counts rows with this exact code and name; any match means the
                                // pair is already present, so it is skipped.
                                if (DatabaseUtils.queryNumEntries(db, "search_table", "code=? and name=?",
                                        new String[]{entry.getKey(), entry.getValue()}) > 0) {
                                    continue;
                                }
                                ContentValues values = new ContentValues();
                                values.put("name", entry.getValue());
                                values.put("code", entry.getKey());
                                values.put("spell", PinyinUtils.toSpell(entry.getValue()));
                                values.put("firstsp", PinyinUtils.toFirstSpell(entry.getValue()));
                                values.put("market", "");
                                // CONFLICT_REPLACE lets a row clashing on a unique constraint be
                                // replaced rather than failing the insert.
                                db.insertWithOnConflict("search_table", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                            }
                            db.setTransactionSuccessful();
                            db.endTransaction();
                            // The sync time is stored only after a successful commit, so a failed
                            // or empty fetch leaves the old time and initData will try again next
                            // launch.
                            prefs.putLong("refreshStockDate", System.currentTimeMillis());
                            DebugLog.debug("db coast " + completeStockList.size() + " = " + (System.currentTimeMillis() - startTime));
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    DebugLog.debug("db coast Exception " + e.toString());
                }
                return Boolean.TRUE;
            }

            @Override
            public void onResult(@Nullable Boolean success) {
                // Ignores the result and only closes the progress indicator.
                PermissionHelper.dismissProgress();
            }
        }.run();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_stock_search;
    }

    @Override
    public void initData() {
        // Reads the launch extras; without an intent, pickMode stays false and extras stays null.
        Intent intent = getIntent();
        if (null != intent) {
            extras = intent.getExtras();
            pickMode = intent.getBooleanExtra("needCodeBack", false);
        }
        titleView.setText("搜索");

        // The adapter receives the shared searchResults list and the inverse of pickMode.
        searchAdapter = new SearchStockAdapter(this, searchResults, !pickMode);
        searchListView.setAdapter(searchAdapter);

        loadHotStocks();

        // A missing refreshStockDate reads as 0, which is always before the threshold, so the
        // first launch always syncs; later launches sync only when the stored time is earlier than
        // DateUtils.getNineFifteenMillis().
        long lastSyncTime = prefs.getLongWithDefault("refreshStockDate", 0);
        DebugLog.error("上次刷新====" + lastSyncTime);
        if (lastSyncTime < DateUtils.getNineFifteenMillis()) {
            refreshStockDb();
        }
    }

    @Override
    public void initListeners() {
        // Uses historyAdapter and articleAdapter created in initViews, so initViews must run
        // before this method.
        clearHistoryView.setOnClickListener(view -> clearHistory(view));
        historyAdapter.setOnItemClickListener2(new ItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Hot count for the tapped row plus one, e.g. a row with hot 3 is written back as
                // 4.
                SearchStockObj searchStockObj = historyList.get(position);
                int plus = searchStockObj.getHot() + 1;
                // In pick mode the code and name are returned with RESULT_OK and the screen
                // closes.
                if (pickMode) {
                    Intent data = new Intent();
                    data.putExtra("code", searchStockObj.getCode());
                    data.putExtra("name", searchStockObj.getName());
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    // A teacherId of 0 marks a stock row, updated in search_table by code; any
                    // other value is a teacher row, updated in teacher_table by its id as a
                    // string, which opens the teacher home page.
                    if (searchStockObj.getTeacherId() == 0) {
                        StockLocalDao.updateHot("search_table", plus, "code", searchStockObj.getCode());
                        StockUtils.openSingleKLine(StockSearchActivity.this, searchStockObj.getName(), searchStockObj.getCode());
                    } else {
                        StockLocalDao.updateHot("teacher_table", plus, "teacherid", searchStockObj.getTeacherId() + "");
                        Intent intent = new Intent(StockSearchActivity.this, TeacherHomePageActivity.class);
                        intent.putExtra("teacherId", searchStockObj.getTeacherId());
                        startActivity(intent);
                    }
                }
            }
        });

        // Opens the cover article's detail page by appending its id to the wiki detail URL.
        baikeTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (baikeInfo != null) {
                    Intent intent = new Intent(StockSearchActivity.this, WebViewActivity.class);
                    intent.putExtra(WebViewActivity.PARAM_TITLE, "百科详情");
                    intent.putExtra("url", F10UrlConfig.INSTANCE.getWikipediaDetailUrl() + baikeInfo.id);
                    startActivity(intent);
                }
            }
        });

        articleAdapter.setOnItemClickListener2(new ItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                Intent intent = new Intent(StockSearchActivity.this, WebViewActivity.class);
                intent.putExtra(WebViewActivity.PARAM_TITLE, "百科详情");
                // Grid positions index articleList directly, which excludes the cover article.
                intent.putExtra("url", F10UrlConfig.INSTANCE.getWikipediaDetailUrl() + articleList.get(position).id);
                startActivity(intent);

            }
        });

        // Focuses the search box so typing goes straight into the search.
        searchEdit.requestFocus();

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text hides the hot panel and runs a search on each change.
                if (!TextUtils.isEmpty(s.toString())) {
                    historyLayout.setVisibility(View.GONE);
                    DebugLog.debug("搜索内容 =" + s.toString());
                    // Text longer than ten characters starts no search, so the list keeps the
                    // results of the last search that ran.
                    if (s.toString().length() > 10) {
                        return;
                    }
                    searchStocks(s.toString());
                } else {
                    // Clearing the text empties the results and reloads the hot panel, so it shows
                    // fresh quotes and counts.
                    historyLayout.setVisibility(View.VISIBLE);
                    searchResults.clear();
                    searchAdapter.notifyDataSetChanged();
                    loadHotStocks();
                }

            }
        });

        voiceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A network type of -1 stops the voice flow with a toast before any
                        // permission check.
                        int networkType = HttpUtil.getNetworkType(StockSearchActivity.this);
                        if (networkType == -1) {
                            ToastUtils.showToast(StockSearchActivity.this, Constants.NETWORK_ERROR_MESSAGE);
                            return false;
                        }
                        // Without RECORD_AUDIO, the permission is requested directly when a
                        // rationale is due, otherwise after an explaining dialog; either way the
                        // voice dialog is not shown on this press.
                        if (ContextCompat.checkSelfPermission(StockSearchActivity.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(StockSearchActivity.this, Manifest.permission.RECORD_AUDIO)) {
                                ActivityCompat.requestPermissions(StockSearchActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, PERMISSION_REQUEST_CODE);
                            } else {
                                new AlertDialog.Builder(StockSearchActivity.this)
                                        .setMessage("语音搜索需要获取录音权限")
                                        .setPositiveButton("获取", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                ActivityCompat.requestPermissions(StockSearchActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, PERMISSION_REQUEST_CODE);
                                            }
                                        })
                                        .setNegativeButton(R.string.cancel, null).show();
                            }
                            return false;
                        }

                        // With network and permission present, pressing down shows the voice
                        // dialog.
                        getVoiceDialog().show();
                        break;
                    case MotionEvent.ACTION_UP:

                        // Releasing the press dismisses the voice dialog.
                        getVoiceDialog().dismiss();
                        break;
                }


                return false;

            }
        });

        searchListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the result list hides the keyboard; returning false keeps scrolling
                // and item clicks working.
                getInputMethodManager().hideSoftInputFromWindow(v.getWindowToken(), 0);//隐藏键盘
                return false;
            }
        });

        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The footer view sits after the last result, so a position at or past
                // searchResults.size() is the footer; after confirmation it resets both hot tables
                // and empties the results.
                if (position >= searchResults.size()) {
                    new AlertDialog.Builder(StockSearchActivity.this)
                            .setTitle("提示").setMessage("您确定要清空历史记录?")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    StockLocalDao.resetHotByTable("search_table");
                                    StockLocalDao.resetHotByTable("teacher_table");
                                    cleanFooterView.setVisibility(View.GONE);
                                    searchResults.clear();
                                    searchAdapter.notifyDataSetChanged();
                                }
                            }).setNegativeButton("取消", null).show();
                    return;
                }

                SearchStockObj searchStockObj = searchResults.get(position);
                int plus = searchStockObj.getHot() + 1;
                // Same pick, hot-count and navigation rules as the hot panel's click handler,
                // applied to search results.
                if (pickMode) {
                    Intent data = new Intent();
                    data.putExtra("code", searchStockObj.getCode());
                    data.putExtra("name", searchStockObj.getName());
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    if (searchStockObj.getTeacherId() == 0) {
                        StockLocalDao.updateHot("search_table", plus, "code", searchStockObj.getCode());
                        StockUtils.openSingleKLine(StockSearchActivity.this, searchStockObj.getName(), searchStockObj.getCode());
                    } else {
                        StockLocalDao.updateHot("teacher_table", plus, "teacherid", searchStockObj.getTeacherId() + "");
                        Intent intent = new Intent(StockSearchActivity.this, TeacherHomePageActivity.class);
                        intent.putExtra("teacherId", searchStockObj.getTeacherId());
                        startActivity(intent);
                    }
                }
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the editable triggers afterTextChanged with empty text, which restores
                // the hot panel.
                searchEdit.getEditableText().clear();
            }
        });
    }


    @Override
    public void initViews(Bundle savedInstanceState) {
        // Binds views, prefs and adapters; initData and initListeners both depend on what is set
        // here.
        searchEdit = findViewById(R.id.et_search);
        voiceView = findViewById(R.id.tv_voice);
        recentSearchView = findViewById(R.id.tv_recent_search);
        titleView = findViewById(R.id.recent_tv);
        searchListView = findViewById(R.id.lv_search);
        historyLayout = findViewById(R.id.ll_history);
        historyRecycler = findViewById(R.id.rclv_seach_history);
        // Both the hot list and the article list lay out as two-column grids.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        historyRecycler.setLayoutManager(layoutManager);
        articleRecycler = findViewById(R.id.rclv_seach_article);
        GridLayoutManager articleManager = new GridLayoutManager(this, 2);
        articleRecycler.setLayoutManager(articleManager);

        clearHistoryView = findViewById(R.id.tv_recent_delete);
        emptyRecentView = findViewById(R.id.tv_recent_no);
        baikeTopView = findViewById(R.id.v_baike_top);
        baikeDivider = baikeTopView.findViewById(R.id.v_baike_diver);
        // The divider inside the cover view is kept invisible but still takes its space.
        baikeDivider.setVisibility(View.INVISIBLE);
        coverImage = baikeTopView.findViewById(R.id.sdvCover);
        teacherImage = baikeTopView.findViewById(R.id.sdvTeacher);
        baikeTitle = baikeTopView.findViewById(R.id.tv_popular_find_title);
        baikeAuthor = baikeTopView.findViewById(R.id.tv_popular_find_name);
        baikeDate = baikeTopView.findViewById(R.id.tv_popular_find_time);

        // Must be created before initData reads refreshStockDate and before refreshStockDb uses
        // it.
        prefs = new PrefsStore(this, "sp_setting");

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StockUtils.hideKeyboard(StockSearchActivity.this);
                finish();
            }
        });
        findViewById(R.id.delete_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StockUtils.hideKeyboard(StockSearchActivity.this);
                finish();
            }
        });

        // The footer is added to the list before any adapter is set and starts hidden; its clicks
        // are handled by the list's item listener.
        cleanFooterView = View.inflate(this, R.layout.search_clean, null);
        searchListView.addFooterView(cleanFooterView);
        cleanFooterView.setVisibility(View.GONE);

        clearButton = findViewById(R.id.iv_del);

        // Each adapter wraps the activity's own list, so later in-place changes show after
        // notifyDataSetChanged.
        historyAdapter = new HistoryAdapter(historyList);
        historyRecycler.setAdapter(historyAdapter);

        articleAdapter = new ArticleAdapter(articleList);
        articleRecycler.setAdapter(articleAdapter);


    }


    /**
     * Looks up the input method service once and caches it for the keyboard-hiding touch handler.
     */
    public InputMethodManager getInputMethodManager() {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        return inputMethodManager;
    }

    @Override
    public void onResume() {
        // Re-renders current results, and reloads the hot panel when the box is empty so it picks
        // up hot counts changed by item clicks.
        super.onResume();
        if (searchAdapter != null) {
            searchAdapter.notifyDataSetChanged();
        }
        if (TextUtils.isEmpty(searchEdit.getText().toString())) {
            loadHotStocks();
        }
    }

    /**
     * Binds each hot-panel row's name and its increase text.
     */
    public static class HistoryAdapter extends BaseRecyclerAdapter<SearchStockObj> {

        public HistoryAdapter(@NonNull List<SearchStockObj> data) {
            super(data);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.v2_item_search_history;
        }

        @Override
        public void bindData(@NonNull BaseViewHolder2 holder, int position, SearchStockObj item, int rowType) {
            holder.setText2(R.id.tv_recent_search_name, item.getName());
            TextView tvRecentSearchInc = (TextView) holder.getView(R.id.tv_recent_search_inc);
            // The increase is formatted by NumberFormatter and suffixed with "%", then coloured by
            // StockUtils according to its value.
            tvRecentSearchInc.setText(NumberFormatter.formatTwoDecimalsFloat(item.getIncrease()) + "%");
            StockUtils.setChangeTextColorNoIcon(item.getIncrease(), tvRecentSearchInc);
        }
    }

    /**
     * Binds only the title of each article in the grid.
     */
    public static class ArticleAdapter extends BaseRecyclerAdapter<BaiKeObject.BaikeInfo> {

        public ArticleAdapter(@NonNull List<BaiKeObject.BaikeInfo> data) {
            super(data);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.v2_item_search_article;
        }

        @Override
        public void bindData(@NonNull BaseViewHolder2 holder, int position, BaiKeObject.BaikeInfo item, int rowType) {
            holder.setText2(R.id.tv_recent_search_article_title, item.title);
        }
    }

    /**
     * Only delegates to super; a newly granted permission takes effect on the next press, because
     * the ACTION_DOWN handler checks it again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }
}
