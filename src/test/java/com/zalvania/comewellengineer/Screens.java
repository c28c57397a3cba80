package com.zalvania.comewellengineer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Follows the app from screen to screen the way the host does: each started activity is created and shown. */
public class Screens {
    /** Lets the main looper run (clock included) for about ms; then starts the next activity asked for, if any. */
    public static Activity follow(Activity current, long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) return start(next);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(c, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts a user sees on the screen (hints of empty inputs in brackets). */
    public static List<String> texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** The texts of the visible views in v, which may be a row drawn by an adapter (hints of empty inputs in brackets). */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<String>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            if (t.getText().length() > 0) out.add(t.getText().toString());
            else if (v instanceof EditText && t.getHint() != null) out.add("[" + t.getHint() + "]");
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** The text of the view, or null while the screen has no such view (a fragment not yet shown). */
    public static String text(Activity a, int id) {
        View v = a.findViewById(id);
        return v == null ? null : ((TextView) v).getText().toString();
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** The row (cell) at position of a list or grid, as its adapter draws it now. */
    public static View row(AbsListView lv, int position) {
        return lv.getAdapter().getView(position, null, lv);
    }

    /** The row (cell) of a list or grid whose texts include text, as its adapter draws it now, or null. */
    public static View row(AbsListView lv, String text) {
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View v = row(lv, i);
            if (texts(v).contains(text)) return v;
        }
        return null;
    }

    /** The content of the popup window shown last, while it shows; else null. */
    public static View popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p != null && p.isShowing() ? p.getContentView() : null;
    }

    /** The topmost shown window (popup or dialog) holding a view with this id, or null. */
    public static View popup(int id) {
        List<View> v = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = v.size() - 1; i >= 0; i--)
            if (v.get(i).findViewById(id) != null && v.get(i).isShown()) return v.get(i);
        return null;
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
