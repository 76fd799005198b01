package com.syvenex.zlj;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import standin.StandInServer;

/**
 * Not a regular test (its name matches none of surefire's default includes): the "start" command.
 * Starts the stand-in server, launches the manifest's LAUNCHER activity under Robolectric, follows the
 * screens it starts (as the device would; server calls run on other threads, so it waits a few
 * seconds for them), acting as a user on a first run who agrees to the privacy terms (tvYes) and
 * leaves the welcome guide (tv_jump), and prints the screens it passes and what the last one shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenDump {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start();
        try {
            show();
        } finally {
            server.stop();
        }
    }

    private void show() throws Exception {
        // The clock moves only as the loop below moves it (frames would otherwise move it, and a
        // repeating smooth scroll on the home screen would keep the looper busy for ever).
        ShadowChoreographer.setPaused(true);
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(ctx.getPackageName());
        List<ResolveInfo> found = ctx.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) throw new IllegalStateException("no LAUNCHER activity in the manifest");
        String name = found.get(0).activityInfo.name;
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        Activity a = Robolectric.buildActivity(cls, main.setClassName(ctx, name)).setup().get();
        System.out.println("-> " + name);
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < 100; i++) {
            Intent next = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> nextCls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                a = Robolectric.buildActivity(nextCls, next).setup().get();
                System.out.println("-> " + nextCls.getName());
                i = 0;
            }
            Dialog d = ShadowDialog.getLatestDialog();
            View yes = d != null && d.isShowing() ? d.findViewById(R.id.tvYes) : null;
            View jump = a.findViewById(R.id.tv_jump);
            if (yes != null) {
                System.out.println("   agrees to the privacy terms");
                yes.performClick();
            } else if (jump != null && i == 20) {
                System.out.println("   leaves the welcome guide");
                jump.performClick();
            }
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        name = a.getClass().getName();

        StringBuilder out = new StringBuilder();
        out.append("== ").append(name).append(" — ").append(a.getTitle()).append('\n');
        dump(a.getWindow().getDecorView(), 0, out);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (!d.isShowing()) continue;
            out.append("== dialog ").append(d.getClass().getName()).append('\n');
            dump(d.getWindow().getDecorView(), 0, out);
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) out.append("== toast: ").append(toast).append('\n');
        System.out.print(out);
        System.out.flush();
    }

    private static void dump(View v, int depth, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = "";
        if (v.getId() != View.NO_ID) {
            try { id = " #" + v.getResources().getResourceEntryName(v.getId()); } catch (RuntimeException e) { id = " #0x" + Integer.toHexString(v.getId()); }
        }
        String text = (v instanceof TextView && ((TextView) v).getText().length() > 0) ? " \"" + ((TextView) v).getText() + "\"" : "";
        if (!id.isEmpty() || !text.isEmpty() || v instanceof ViewGroup && depth < 3) {
            out.append("  ".repeat(depth)).append(v.getClass().getSimpleName()).append(id).append(text).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1, out);
        }
    }
}
