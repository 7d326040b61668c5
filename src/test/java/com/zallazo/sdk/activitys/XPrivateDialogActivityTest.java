/*
 * Robolectric tests of the agreement launch screen: each starts whatever activity the manifest's
 * launcher entry names, after editing the app's meta-data or preferences, then checks which dialog
 * shows, what gets started and whether the activity finishes. Helpers find the latest dialog's
 * views by resource name, tap spans in the agreement text and read the next started intent.
 * Meta-data edits go into Robolectric's package info, so they hold for every later launch within
 * the same test, and each launch builds a fresh activity.
 */
package com.zallazo.sdk.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalmeza.qianguo.GameMainActivity;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class XPrivateDialogActivityTest {
    /**
     * Expected prefix of the viewed policy pages; the channel id and the page file are appended to
     * it.
     */
    private static final String POLICY = "https://gw.policy-host.example/policy/c/";
    private final Application app = RuntimeEnvironment.getApplication();

    private Bundle metaData() {
        // Changes to this bundle are what the code under test reads back through the package
        // manager.
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
    }

    private int id(String type, String name) {
        return app.getResources().getIdentifier(name, type, app.getPackageName());
    }

    /** Starts the activity that the manifest's launcher entry names, as a launcher would. */
    private Activity launch() throws Exception {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Loads the class by name so the tests follow whichever launcher the manifest declares;
        // setup() runs create, start and resume.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private void assertStartedGame(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameMainActivity.class.getName(), next.getComponent().getClassName());
        // isFinishing turns true once finish() has been called.
        assertTrue(activity.isFinishing());
    }

    private void assertStayed(Activity activity) {
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    private View view(String name) {
        return ShadowDialog.getLatestDialog().findViewById(id("id", name));
    }

    /** Taps link 0 or 1 of the agreement text and returns the text that link covers. */
    private String clickLink(int index) {
        Spanned text = (Spanned) ((TextView) view("tv_dialog_content")).getText();
        // Throws ArrayIndexOutOfBoundsException when the text has fewer than index + 1 clickable
        // spans.
        ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[index];
        // Calling onClick directly acts as a tap without needing layout or touch coordinates.
        link.onClick(view("tv_dialog_content"));
        return text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString();
    }

    private String viewedUrl(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        return next.getDataString();
    }

    @Test
    public void dialogOffStartsGameAndFinishes() throws Exception {
        // With the flag off the launch must hand straight to the game, and no dialog may ever be
        // created.
        metaData().putBoolean("isShowPrivateDialog", false);
        assertStartedGame(launch());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void gameActivityAbsentOrUnknownKeepsLaunchScreen() throws Exception {
        metaData().putBoolean("isShowPrivateDialog", false);
        // First with the key removed, then with a class name that cannot load: both times the
        // launch screen stays open instead of crashing.
        metaData().remove("GameMainActivity");
        assertStayed(launch());
        metaData().putString("GameMainActivity", "com.dalmeza.qianguo.NoSuchActivity");
        assertStayed(launch());
    }

    @Test
    public void metaDataReadsAppValuesAndDefaultsWhenAbsent() {
        // The app's manifest supplies true and channel 1001; after clear() the readers fall back
        // to false and 0.
        assertTrue(XPrivateDialogActivity.getMetaDataBoolean(app, "isShowPrivateDialog"));
        assertEquals(1001, XPrivateDialogActivity.getMetaDataInt(app, "begindChannelId"));
        metaData().clear();
        assertFalse(XPrivateDialogActivity.getMetaDataBoolean(app, "isShowPrivateDialog"));
        assertEquals(0, XPrivateDialogActivity.getMetaDataInt(app, "begindChannelId"));
    }

    @Test
    public void firstLaunchShowsAgreementDialogThatBackCannotClose() throws Exception {
        Activity activity = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertStayed(activity);
        assertEquals(app.getString(id("string", "begind_agreement")), ((TextView) view("tv_dialog_content")).getText().toString());
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Computed with the same float product and int cast the dialog builder uses, so truncation
        // matches exactly.
        assertEquals((int) (app.getResources().getDisplayMetrics().widthPixels * 0.85f), params.width);
        assertEquals(Gravity.CENTER, params.gravity);
        assertEquals(0.5f, params.dimAmount, 0f);
        assertEquals(id("style", "core_translate_style"), params.windowAnimations);

        // Back leaves the dialog open because it is built non-cancelable, and outside taps are
        // turned off as well.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
    }

    @Test
    public void policyLinksViewChannelPagesAndOnlyLogWithNoViewer() throws Exception {
        Activity activity = launch();
        assertEquals("《用户协议》", clickLink(0));
        assertEquals(POLICY + "1001/protocol.html", viewedUrl(activity));
        assertEquals("《隐私政策》", clickLink(1));
        assertEquals(POLICY + "1001/privacy.html", viewedUrl(activity));

        // Without a channel id the page URL carries 0, the getMetaDataInt default.
        metaData().remove("begindChannelId");
        activity = launch();
        clickLink(0);
        assertEquals(POLICY + "0/protocol.html", viewedUrl(activity));

        // checkActivities(true) makes startActivity throw when no activity resolves the intent;
        // the click must swallow that failure and start nothing.
        shadowOf(app).checkActivities(true);
        clickLink(1);
        assertStayed(activity);
    }

    @Test
    public void agreeIsStoredStartsGameAndLaterLaunchesSkipDialog() throws Exception {
        Activity activity = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        view("btn_ok").performClick();
        // Dialog dismiss listeners are delivered through the main looper, so it is idled before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(app.getSharedPreferences("agreePrivate", Activity.MODE_PRIVATE).getBoolean("agreePrivate", false));
        assertFalse(dialog.isShowing());
        assertStartedGame(activity);

        assertStartedGame(launch());
        // The first dialog is still the latest one, proving the second launch created none.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void declineClosesAndExitsWithStatusZero() throws Exception {
        Activity activity = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An array so the anonymous SecurityManager can record the exit code; -1 means exit never
        // ran.
        final int[] status = {-1};
        SecurityManager old = System.getSecurityManager();
        // Vetoing checkExit turns System.exit into a SecurityException the test catches, while the
        // empty checkPermission blocks nothing else.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException();
            }
        });
        try {
            view("tv_cancel").performClick();
            fail("System.exit was not called");
        } catch (SecurityException expected) {
        } finally {
            // Restored in finally so a failed click never leaves exits blocked for later tests.
            System.setSecurityManager(old);
        }
        assertEquals(0, status[0]);
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
        // Declining must finish the screen without starting the game.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
