package com.syvenex.zlj.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.syvenex.zlj.R;
import com.syvenex.zlj.model.CourseObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * Lessons against the stand-in server: the free video list shows the server's free videos and a
 * tap plays the chosen one; a system lesson picked from the chapter list is fetched and handed to
 * the video player (whose stand-in then reports the site unavailable).
 */
@RunWith(RobolectricTestRunner.class)
public class LessonsTest {
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
        ShadowChoreographer.setPaused(true);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void freeVideoListOpensTheChosenVideo() throws Exception {
        V2MoreFreeVideoActivity list = (V2MoreFreeVideoActivity) launch(new Intent().setClassName("com.syvenex.zlj", V2MoreFreeVideoActivity.class.getName()));
        List<String> titles = new ArrayList<>();
        for (CourseObject.DataBean course : list.dataList) {
            titles.add(course.title);
        }
        assertEquals(Arrays.asList("止损与仓位", "读财报的三张表", "如何判断趋势", "开盘前的准备"), titles);

        list.recyclerView.recyclerView.getChildAt(0).performClick();
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals("4", play.getStringExtra("freeId"));
        V2VodPlayActivity player = (V2VodPlayActivity) launch(play);
        assertEquals("止损与仓位", player.titleView.getText().toString());
    }

    @Test
    public void systemLessonIsFetchedAndHandedToThePlayer() throws Exception {
        Activity list = launch(new Intent().setClassName("com.syvenex.zlj", V2AllSystemLessonActivity.class.getName()));
        ExpandableListView chapters = list.findViewById(R.id.els);
        int position = chapters.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));
        assertEquals("1.资产负债表", ((TextView) chapters.getChildAt(position).findViewById(R.id.tv_title)).getText().toString());

        chapters.performItemClick(chapters.getChildAt(position), position, 0);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals("1", detail.getStringExtra("videoId"));
        launch(detail);
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_tips);
        assertEquals("站点不可用", toast.getText().toString());
    }

    /** Opens the screen and moves the main looper on while its server calls run on other threads. */
    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        return activity;
    }
}
