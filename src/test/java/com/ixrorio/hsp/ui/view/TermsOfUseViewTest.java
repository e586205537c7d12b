/*
 * Exercises TermsOfUseView in the Korean locale, where it is shown as a view, and in the US
 * locale, where the callback answers at once and no view is shown. Tests open the view through
 * showTermsOfUseView and openViewActivity, find its widgets by tag in the activity's decor view,
 * click or tap them, and read seven check boxes as a digit string. Callback values collect in
 * results, which assertClosedWith compares with a single value once the activity finishes.
 * Preferences are emptied before each test so the saved push choices can be compared exactly, and
 * the default locale is put back after each test.
 */
package com.ixrorio.hsp.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import com.ixrorio.hsp.HSPConfiguration;
import com.ixrorio.hsp.HSPMessage;
import com.ixrorio.hsp.HspTestCase;
import com.ixrorio.hsp.ui.HSPUiActivity;
import com.ixrorio.hsp.ui.HSPUiLauncher;
import com.ixrorio.hsp.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.co.ixrorio.sk10461.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class TermsOfUseViewTest extends HspTestCase {
    /**
     * One entry per callback call, so a second answer would fail the singletonList checks.
     */
    private final List<Boolean> results = new ArrayList<Boolean>();
    /**
     * Read when the test instance is built, before inKorea changes the default, so restoreLocale
     * brings back the JVM's locale.
     */
    private final Locale locale = Locale.getDefault();
    private HSPUiActivity activity;

    @Before
    public void inKorea() {
        Locale.setDefault(Locale.KOREA);
        // commit is synchronous, so the store is empty before the view runs.
        PreferenceUtil.getPreferences().edit().clear().commit();
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    private void open(boolean showPushAd) throws Exception {
        results.clear();
        TermsOfUseView.showTermsOfUseView(game, showPushAd, results::add);
        activity = openViewActivity();
    }

    private View view(String tag) {
        return activity.getWindow().getDecorView().findViewWithTag(tag);
    }

    /**
     * performClick runs the click handling even on a view that is not clickable, unlike tap, which
     * goes through touch handling.
     */
    private void click(String... tags) {
        for (String tag : tags) {
            view(tag).performClick();
        }
    }

    /** A finger's tap: down and up on the view, which takes it only when it is clickable. */
    private void tap(String tag) {
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Touches at (1, 1) in view coordinates, inside any view larger than one pixel.
            view(tag).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
        }
        // The click that ACTION_UP triggers is posted to the main looper, so the looper must idle
        // before checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The check state of the all-check, the mandatory toggle, its three items, ad push and night push. */
    private String checks() {
        String s = "";
        for (String tag : new String[] {"toggle_all", "toggle_mandatoryItems", "termsOfUse",
                "privacyCollection", "privacyProviding", "push_ad", "push_ad_night"}) {
            // Appends one digit per tag in the order above; "0111110" means the all-check and
            // night push are off and the rest are on.
            s += ((CheckBox) view("checkBox_" + tag)).isChecked() ? 1 : 0;
        }
        return s;
    }

    private void assertClosedWith(boolean agreed) throws Exception {
        // The callback alone is not enough: the activity must also be finishing, and idling lets
        // it close before the current view is checked.
        await(() -> !results.isEmpty() && activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(agreed), results);
        assertNull(HSPUiLauncher.getInstance().getCurrentView());
    }

    @Test
    public void agreeingSavesThePushChoicesShowsThemAndCallsBackTrue() throws Exception {
        open(true);
        // All boxes start unchecked. The all-check sets all seven, and unchecking night push also
        // clears the all-check, giving "0111110".
        assertEquals("0000000", checks());
        click("checkBox_toggle_all");
        assertEquals("1111111", checks());
        click("checkBox_push_ad_night");
        assertEquals("0111110", checks());
        click("button_agree");
        assertClosedWith(true);
        // Keys carry the package name and a dot, and the store must hold exactly these three
        // entries.
        String p = game.getPackageName() + ".";
        Map<String, Object> saved = new HashMap<String, Object>();
        saved.put(p + HSPMessage.IS_CALL_PUSH_AGREE_ALERT, true);
        saved.put(p + HSPMessage.AD_PUSH_KEY, true);
        saved.put(p + HSPMessage.AD_NIGHT_PUSH_KEY, false);
        assertEquals(saved, PreferenceUtil.getPreferences().getAll());
        // Calendar.MONTH counts from zero, hence the +1, and month and day are not zero-padded.
        Calendar c = Calendar.getInstance();
        assertEquals("[" + RuntimeEnvironment.getApplication().getString(R.string.app_name) + "] "
                + c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DATE)
                + ": advertising push agreed, night push declined", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checksFoldingNightPushAgreeGateAndDetailPages() throws Exception {
        open(true);
        View items = view("layout_mandatoryItems");
        assertEquals(View.GONE, items.getVisibility());
        click("layout_unfold_mandatoryItems");
        assertEquals(View.VISIBLE, items.getVisibility());
        // Taps on the three items change nothing, and the string stays all zeros.
        for (String item : new String[] {"termsOfUse", "privacyCollection", "privacyProviding"}) {
            tap("checkBox_" + item);
        }
        assertEquals("0000000", checks());
        click("checkBox_unfold_mandatoryItems");
        assertEquals(View.GONE, items.getVisibility());

        View night = view("checkBox_push_ad_night");
        // Night push only becomes clickable once ad push is checked; then clicking it gives
        // "0000011".
        assertFalse(night.isClickable());
        click("checkBox_push_ad", "checkBox_push_ad_night");
        assertEquals("0000011", checks());
        // Agreeing with the mandatory items unchecked does nothing, as the empty results at the
        // end show. The mandatory toggle then checks its items, and with both pushes on the
        // all-check as well.
        click("button_agree");
        click("checkBox_toggle_mandatoryItems");
        assertEquals("1111111", checks());
        // Unchecking ad push also unchecks night push and makes it unclickable again.
        click("checkBox_push_ad");
        assertEquals("0111100", checks());
        assertFalse(night.isClickable());
        // The all-check was off, so the first click checks all seven. Unchecking the mandatory
        // toggle then clears the all-check and the three items but keeps both pushes.
        click("checkBox_toggle_all", "checkBox_toggle_mandatoryItems");
        assertEquals("0000011", checks());
        click("checkBox_toggle_all", "checkBox_toggle_all");
        assertEquals("0000000", checks());
        // Agree with nothing checked keeps the view open and gives no callback.
        click("button_agree");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(results.isEmpty());
        assertTrue(HSPUiLauncher.getInstance().getCurrentView() instanceof TermsOfUseView);

        // Detail pages are expected under the launching URL with /launching replaced by /terms/.
        // The pages list pairs each item tag with its page name, so view_privacyCollection_detail
        // must open base + "collection".
        String base = HSPConfiguration.getInstance(game).getLaunchingUrl().replace("/launching", "/terms/");
        List<String> pages = Arrays.asList("termsOfUse", "ixrorio", "privacyCollection", "collection",
                "privacyProviding", "providing");
        for (int i = 0; i < pages.size(); i += 2) {
            server.requests.clear();
            click("view_" + pages.get(i) + "_detail");
            await(() -> HSPUiLauncher.getInstance().getCurrentView() instanceof HSPWebView);
            assertEquals(base + pages.get(i + 1), HSPUiLauncher.getInstance().getCurrentView().getUiUri().getParameter("url"));
            // The only request recorded while a page opens is one to /launching.
            assertEquals(Collections.singletonList("/launching"), server.requests);
            activity.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(HSPUiLauncher.getInstance().getCurrentView() instanceof TermsOfUseView);
        }
        assertTrue(results.isEmpty());
        activity.onBackPressed();
        assertClosedWith(false);
    }

    @Test
    public void withoutPushAdBackDeclinesAndAgreeSavesNothing() throws Exception {
        open(false);
        // Without push ad, the all-check and both push boxes are hidden. The mandatory toggle
        // still checks its items and the hidden all-check, giving "1111100".
        for (String tag : new String[] {"checkBox_toggle_all", "checkBox_push_ad", "checkBox_push_ad_night"}) {
            assertEquals(View.GONE, view(tag).getVisibility());
        }
        click("checkBox_toggle_mandatoryItems");
        assertEquals("1111100", checks());
        // Backing out declines even with every mandatory item checked.
        activity.onBackPressed();
        assertClosedWith(false);

        open(false);
        assertEquals("0000000", checks());
        click("checkBox_toggle_mandatoryItems", "button_agree");
        assertClosedWith(true);
        // Agreeing without push ad stores no preference and shows no toast.
        assertTrue(PreferenceUtil.getPreferences().getAll().isEmpty());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void elsewhereTheCallbackAgreesAtOnceWithoutAView() throws Exception {
        // Outside Korea the callback answers true at once. Idling afterwards confirms that no
        // activity, no view and no second answer follow.
        Locale.setDefault(Locale.US);
        TermsOfUseView.showTermsOfUseView(game, true, results::add);
        assertEquals(Collections.singletonList(true), results);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(HSPUiLauncher.getInstance().getCurrentView());
        assertEquals(Collections.singletonList(true), results);
    }
}
