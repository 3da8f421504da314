/*
 * Drives MainActivity under Robolectric and checks what it shows and how it reacts: the tab strip
 * and skill grid built from string arrays, the second page's text with its mail links, the share
 * menu item's chooser intent, and the confirm dialog on back. Each test gets a fresh activity from
 * setUp, and page reaches a fragment's views through the pager's adapter.
 */
package com.landevex.lifeskills;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.landevex.lifeskills.adapter.TabPagerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        // setupActivity takes the activity through create, start, resume and visible, so fragment
        // views exist before any test reads them.
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    private View page(int position) {
        ViewPager pager = activity.findViewById(R.id.pager);
        // Works only while getItem returns the fragment the pager has attached; an unattached
        // fragment has no view, and the chained calls would then throw.
        return ((TabPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    @Test
    public void showsTwoTabsAndTheTwelveSkills() {
        String[] tabTitles = activity.getResources().getStringArray(R.array.main_item_title);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        for (int i = 0; i < tabTitles.length; i++) {
            assertEquals(tabTitles[i], tabs.getTabAt(i).getText());
        }

        String[] skills = activity.getResources().getStringArray(R.array.life_skills);
        RecyclerView items = page(0).findViewById(R.id.items);
        // RecyclerView counts only laid-out children, so 12 also asserts that all twelve items are
        // laid out; the loop casts each child, so every grid item must be a Button.
        assertEquals(12, items.getChildCount());
        for (int i = 0; i < skills.length; i++) {
            assertEquals(skills[i], ((Button) items.getChildAt(i)).getText().toString());
        }
    }

    @Test
    public void thanksPageShowsTextWithMailLinks() {
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
        // The thanks page carries the same items grid as page 0, but hidden, with the scroll view
        // shown instead.
        View thanks = page(1);
        assertEquals(View.GONE, thanks.findViewById(R.id.items).getVisibility());
        assertEquals(View.VISIBLE, thanks.findViewById(R.id.scrollView).getVisibility());
        TextView text = thanks.findViewById(R.id.thanks_giving);
        // The cast needs the text to be styled text, such as text built from HTML; a plain String
        // would fail here.
        URLSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class);
        assertEquals(2, links.length);
        assertEquals("mailto:feedback@brightway.example", links[0].getURL());
        assertEquals("mailto:developer@brightway.example", links[1].getURL());
        // Without LinkMovementMethod the links would still render, but tapping them would do
        // nothing.
        assertTrue(text.getMovementMethod() instanceof LinkMovementMethod);
    }

    @Test
    public void shareOpensATextChooser() {
        shadowOf(activity).clickMenuItem(R.id.share_app);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent as its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Life Skills", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // Only the end of the text is fixed, so the part before the app id can change without
        // breaking the test.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=com.landevex.lifeskills"));
    }

    @Test
    public void backAsksBeforeExiting() {
        // The first back press must only show a dialog; its negative button dismisses it and the
        // activity keeps running.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The dialog's button handling and dismissal are posted to the main looper, so it is
        // drained before state is checked.
        idleMainLooper();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // A second back press builds a new dialog, so getLatestDialog is read again before the
        // positive button is clicked.
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleMainLooper();
        assertTrue(activity.isFinishing());
        // Besides finishing, the positive path starts an intent with the home category, which
        // takes the user to the launcher.
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }
}
