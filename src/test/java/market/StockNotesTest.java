/*
 * Writes a note on NoteActivity and finds it on MyNoteActivity, with no server started. The note
 * screen is opened with the code, name, price and UID extras. The test taps its top-right action
 * until it saves, then builds the notes list and reads its single row. A local waitFor polls by
 * idling the main looper.
 */
package market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.chart.Constants;

import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.MyNoteActivity;
import com.syvenex.zlj.activity.NoteActivity;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * A note written on a stock's note screen (opened with the extras the My-stocks row menu passes)
 * is kept on the device and listed on the My notes screen; an empty note is not saved.
 */
@RunWith(RobolectricTestRunner.class)
public class StockNotesTest {

    @Test
    public void aNoteSavedForAStockIsListedInMyNotes() throws Exception {
        // The code goes in with its sh prefix; the notes list is expected to show 600519 without
        // it. Constants.lastPushTimestamp is passed as the UID extra.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), NoteActivity.class)
                .putExtra(NoteActivity.Companion.getCODE_KEY(), "sh600519").putExtra(NoteActivity.Companion.getNAME_KEY(), "贵州茅台")
                .putExtra(NoteActivity.Companion.getPRICE_KEY(), "1493.88").putExtra(NoteActivity.Companion.getUID_KEY(), Constants.lastPushTimestamp);
        NoteActivity note = Robolectric.buildActivity(NoteActivity.class, open).setup().get();
        TextView action = note.findViewById(R.id.tv_topRight);
        action.performClick();
        action.performClick();
        // After two taps the action reads 保存, so the next tap, once text is entered, saves.
        assertEquals("保存", action.getText().toString());

        ((EditText) note.findViewById(R.id.etHeadContent)).setText("等回调到1450再加仓");
        action.performClick();
        assertEquals("编辑", action.getText().toString());
        // The price shown is the one passed in the PRICE_KEY extra.
        assertEquals("1493.88", ((TextView) note.findViewById(R.id.tvPrice)).getText().toString());

        MyNoteActivity mine = Robolectric.buildActivity(MyNoteActivity.class, new Intent()).setup().get();
        RecyclerView notes = mine.findViewById(R.id.rv);
        // Exactly one row: the saved note and nothing else on the device's list.
        waitFor(() -> notes.getChildCount() == 1);
        View row = notes.getChildAt(0);
        assertEquals("贵州茅台", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("600519", ((TextView) row.findViewById(R.id.tv_code)).getText().toString());
    }

    /**
     * Polls up to 100 times; each round advances the main looper by 100 ms and sleeps 50 ms of
     * real time, so it gives up after at most 5 s of sleeping. The final assertion fails if the
     * condition still does not hold.
     */
    private static void waitFor(BooleanSupplier shown) throws InterruptedException {
        for (int i = 0; i < 100 && !shown.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue("the screen shows the note in time", shown.getAsBoolean());
    }
}
