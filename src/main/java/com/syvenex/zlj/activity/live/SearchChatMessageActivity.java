/*
 * Searches the chat messages of one live room for today's date as the user types, and lets the
 * user pick a hit to send that message's page back to the caller. initData reads the room,
 * sub-room, teacher and token from the launching intent and builds two reusable tasks. searchTask
 * runs after each non-empty edit and refills the shared searchResults list behind the highlighting
 * adapter. pageTask runs after a row click and looks up the page of the chosen msgId; a positive
 * page is returned with RESULT_OK and the activity finishes. initData and initListeners use the
 * views bound in initViews, so initViews has to run first.
 */
package com.syvenex.zlj.activity.live;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.KeywordHighlightAdapter;
import app.api.ZljApi;
import app.api.RoomMessageApi;
import app.chart.Constants;
import app.error.ChartException;
import app.input.InputUtils;
import app.localstore.StockLocalDao;
import app.recycler.ItemClickListener;
import app.util.CancellableTask;
import app.util.PermissionHelper;
import app.util.ToastUtils;
import app.util2.StockUtils;

import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.base.BaseActivity;
import com.syvenex.zlj.model.RoomMessage;
import com.syvenex.zlj.model.RoomMessageSearchListObject;
import com.syvenex.zlj.model.UserInfoByTokenObject;
import com.syvenex.zlj.model.UserObject;

import androidx.annotation.Nullable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

//搜索直播间聊天记录
public class SearchChatMessageActivity extends BaseActivity {

    public EditText searchEdit;
    public View clearButton;
    public RecyclerView searchList;

    public KeywordHighlightAdapter adapter;
    /**
     * The adapter is built on this list, which is only cleared and refilled in place and never
     * reassigned.
     */
    public List<RoomMessageSearchListObject.RoomMessageSearchObject.SearchContentObject> searchResults = new ArrayList<>();
    public CancellableTask<RoomMessageSearchListObject.RoomMessageSearchObject> searchTask;
    public CancellableTask<Integer> pageTask;
    /**
     * Holds the whole current text of the search box; it is set to an empty string when the box is
     * cleared, which makes a late searchTask result be dropped.
     */
    public String keyword;
    /**
     * The day being searched, set once in initData as yyyy-MM-dd in UTC+8, so a device clock at
     * 17:00 UTC already counts as the following day.
     */
    public String date;
    public String messageToken;
    public long roomId;
    public long subRoomId;
    public long teacherId;
    /**
     * Id of the last clicked result; it is set before pageTask runs because its query and its
     * result intent both read it.
     */
    public long msgId;
    public int position;

    @Override
    public void initData() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        date = simpleDateFormat.format(new Date(System.currentTimeMillis()));

        // getLongExtra gives -1 when an id extra is missing, and getStringExtra gives null for a
        // missing token.
        roomId = getIntent().getLongExtra("roomId",-1);
        subRoomId = getIntent().getLongExtra("sub_roomId",-1);
        teacherId = getIntent().getLongExtra("teacherId",-1);
        messageToken = getIntent().getStringExtra("messageToken");

        adapter = new KeywordHighlightAdapter(searchResults);
        adapter.setOnItemClickListener2(new ItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // Hides the keyboard and shows a loading indicator that pageTask's onResult
                // dismisses, whatever page it gets.
                InputUtils.hideSoftInput(searchEdit);
                RoomMessageSearchListObject.RoomMessageSearchObject.SearchContentObject messageObject = searchResults.get(position);
                msgId = messageObject.getId();
                SearchChatMessageActivity.this.position = position;
                PermissionHelper.showLoading(SearchChatMessageActivity.this);
                pageTask.run();
            }
        });
        searchList.setLayoutManager(new LinearLayoutManager(this));
        searchList.setAdapter(adapter);


        // Built once and rerun on every keyword change, so each run reads the field values current
        // at that time.
        searchTask = new CancellableTask<RoomMessageSearchListObject.RoomMessageSearchObject>(getNetTag(),false) {
            @Override
            public void onResult(@Nullable RoomMessageSearchListObject.RoomMessageSearchObject result) {
                // A result arriving after the box was emptied is ignored, so stale hits don't
                // reappear under cleared text.
                if (TextUtils.isEmpty(keyword))
                    return;
                // Old hits are always removed first, so a null or empty list leaves the view empty
                // with no highlight words.
                searchResults.clear();
                if (result != null && result.getList() != null && result.getList().size()>0) {
                    searchResults.addAll(result.getList());
                    // The server's txt is split on spaces into highlight words, so "a b" gives
                    // ["a","b"]; text without a space becomes a one-element array, and null gives
                    // null.
                    String txt = result.getTxt();
                    String[] splits0;
                    if (txt != null && txt.contains(" "))
                        splits0 = txt.split(" ");
                            else
                                splits0 = txt == null ? null : new String[]{"" + txt};
                    adapter.setKeywords(splits0);
                } else
                    adapter.setKeywords(null);

                adapter.notifyDataSetChanged();
            }

            @Nullable
            @Override
            public RoomMessageSearchListObject.RoomMessageSearchObject doInBackground() throws ChartException {
                return RoomMessageApi.searchMessages(messageToken, keyword,date,roomId,subRoomId);
            }
        };

        pageTask = new CancellableTask<Integer>() {

            @Override
            public void onResult(@Nullable Integer page) {
                PermissionHelper.dismissProgress();
                // Only a positive page counts; null or 0 shows a toast and keeps the search screen
                // open.
                if (page != null && page > 0) {
                    Intent intent = new Intent();
                    // The result intent carries both the page and the clicked msgId.
                    intent.putExtra("page",page);
                    intent.putExtra("msgId",msgId);
                    setResult(RESULT_OK,intent);
                    finish();
                } else {
                    ToastUtils.showToastWithAppContext("没有获取到此条消息的页码");
                }
            }

            @Nullable
            @Override
            public Integer doInBackground() throws ChartException {
                return RoomMessageApi.findMessageLocation(
                        messageToken,msgId,date,roomId,subRoomId,20);
            }
        };
    }

    @Override
    public void initListeners() {
        // Clicking the view with this numeric id hides the keyboard before closing.
        findViewById(2131296856).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StockUtils.hideKeyboard(SearchChatMessageActivity.this);
                finish();
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged below with empty text, which resets the
                // list without a request.
                searchEdit.getEditableText().clear();
            }
        });

        searchEdit.requestFocus();


        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each non-empty edit searches with the full text; an empty box clears the keyword
                // and the results locally.
                if (!TextUtils.isEmpty(editable.toString())) {
                    keyword = editable.toString();
                    searchTask.run();
                } else {
                    keyword = "";
                    searchResults.clear();
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceStateNullable) {
        searchEdit = findViewById(R.id.et_search);
        clearButton = findViewById(R.id.iv_del);
        searchList = findViewById(R.id.rclv_chat_search_list);
    }

    /**
     * Fills in sender avatars on the given messages in the background, then refreshes the adapter.
     * A sender found in the local store with a record under 24 hours old reuses the stored avatar.
     * All other uids are collected without duplicates, fetched in one comma-joined request,
     * applied to every matching message and saved back with the current time. A null or empty list
     * returns at once.
     */
    public final void fillAvatars(final List<RoomMessage> messages, final KeywordHighlightAdapter adapter) {
        if (messages == null || messages.size() <= 0)
            return;

        new CancellableTask<List<RoomMessage>>(tag) {

            @Nullable
            @Override
            public List<RoomMessage> doInBackground() throws ChartException {
                StringBuilder builder = new StringBuilder();
                HashSet<Long> idSet = new HashSet<>();

                for (RoomMessage it : messages) {

                    if (it.getUid()==Constants.lastPushTimestamp)
                    {
                        it.setmAvatar(Constants.cachedAvatar);
                    }
                    UserObject.DataEntity user =StockLocalDao.findUserById(it.getUid());
                    // This becomes true when a fresh cached avatar was applied,
                    // and then the uid is not fetched.
                    boolean cachedUserFresh=false;
                    if (user != null) {
                        long now = System.currentTimeMillis();
                        long queryTime = user.getTime();
                        // Fresh means stored less than 24 hours ago; a record saved 25 hours
                        // earlier is stale, so that uid is fetched again.
                        if (now-queryTime < 24L* DateUtils.HOUR_IN_MILLIS) {
                            it.setmAvatar(user.getAvatar());
                            cachedUserFresh=true;
                        }
                    }


                    if (!cachedUserFresh) {
                        // The set keeps each uid once even when that user sent several messages.
                        idSet.add(it.getUid());
                    }
                }

                for (Long id : idSet) {
                    builder.append(id);
                    builder.append(",");
                }

                // Nothing is requested when every sender was fresh; otherwise the trailing comma
                // is removed, so ids 7 and 9 become "7,9" or "9,7", since HashSet order is not
                // fixed.
                if (builder.length() > 0) {
                    builder.deleteCharAt(builder.length() - 1);

                    List<UserObject.DataEntity> users = new ArrayList<>();
                    List<UserInfoByTokenObject.InfoBean> infos = ZljApi.INSTANCE.getUserInfoList(builder.toString());
                    if (infos != null) {
                        for (UserInfoByTokenObject.InfoBean it : infos) {
                            RoomMessage messageToFill = null;
                            // Every message from this user gets the avatar; messageToFill only
                            // records that at least one matched, so users with no message here are
                            // not cached.
                            for (RoomMessage iter : messages) {
                                if (iter.getUid() == it.id) {
                                    iter.setmAvatar(it.avatar);
                                    messageToFill = iter;
                                }
                            }
                            if (messageToFill != null) {
                                messageToFill.setmAvatar(it.avatar);
                                UserObject.DataEntity user = new UserObject.DataEntity();
                                // The current time makes this record count as fresh for the next
                                // 24 hours.
                                user.setTime(System.currentTimeMillis());
                                user.setAvatar(it.avatar);
                                user.setId(it.id);
                                user.setUsername(it.nickname);
                                users.add(user);
                            }
                        }
                    }

                    if (!users.isEmpty())
                        StockLocalDao.saveUsers(users);
                }
                // The messages are changed in place, so onResult only needs to refresh the
                // adapter.
                return messages;
            }

            @Override
            public void onResult(@Nullable List<RoomMessage> result) {
                adapter.notifyDataSetChanged();
            }
        }.run();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_vip_live_message_search;
    }
}
