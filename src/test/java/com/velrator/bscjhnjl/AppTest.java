/*
 * Drives MainActivity and WebActivity under Robolectric to check the first-launch consent flow: a
 * dialog that Back cannot close, its privacy-policy link, the agree and refuse buttons, and the
 * delayed jump to WebActivity once FIRST_START is stored as false. The tests read the same
 * preference file the app writes. The firstLaunch helper must run before main is read.
 */
package com.velrator.bscjhnjl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * FIRST_START reads as true when absent, so a missing key counts as a first launch.
     */
    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("NB_First_START", Activity.MODE_PRIVATE);
    }

    private Activity main;

    /**
     * Creates and resumes MainActivity, then returns the latest dialog Robolectric recorded, which
     * is null if none was shown.
     */
    private AlertDialog firstLaunch() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Idling runs anything the click queued on the main looper before assertions check its
        // effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstLaunchShowsDialogThatBackDoesNotDismiss() {
        AlertDialog dialog = firstLaunch();
        assertTrue(dialog.isShowing());
        // The dialog stays up, so it must be non-cancelable.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void policyLinkOpensPrivacyPolicy() {
        TextView msg = (TextView) shadowOf(firstLaunch()).getView();
        Spanned text = (Spanned) msg.getText();
        // Fires the first clickable span in the message, as a tap on the policy link would.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(msg);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://share.example/s/privacy-policy", intent.getDataString());
    }

    @Test
    public void agreeStoresFlagAndOpensWebActivity() {
        click(firstLaunch(), AlertDialog.BUTTON_POSITIVE);
        assertFalse(prefs().getBoolean("FIRST_START", true));
        assertEquals(WebActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void refuseFinishesAndAsksAgainNextLaunch() {
        AlertDialog first = firstLaunch();
        click(first, AlertDialog.BUTTON_NEUTRAL);
        assertTrue(main.isFinishing());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(prefs().getBoolean("FIRST_START", true));
        // A relaunch shows a new dialog because refusing left FIRST_START unset.
        assertNotSame(first, firstLaunch());
    }

    @Test
    public void laterLaunchOpensWebActivityAfterDelay() {
        prefs().edit().putBoolean("FIRST_START", false).commit();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // After 1900 ms nothing has started, and after 2100 ms it has, so the delay lies between
        // the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(main).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(WebActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void webActivityLoadsSite() {
        Activity web = Robolectric.buildActivity(WebActivity.class).setup().get();
        ViewGroup content = web.findViewById(android.R.id.content);
        // The WebView is the only view WebActivity sets, so it is the content frame's first child.
        assertEquals("https://share.example/", shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
    }
}
