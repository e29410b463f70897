/*
 * Drives the guide screen under Robolectric on a fresh simulated process. It counts the pager's
 * pages and taps the next button once per page, checking that only the third tap opens
 * MainActivity, finishes the guide and stores the version from the intent.
 */
package com.ixtefen.lr.etc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.dy.util.SharePreferenceUtil;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The guide: three pages, then the main screen; the version seen is remembered. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Before
    public void phone() {
        // Dropping cached singletons keeps an earlier test's preference instance from answering
        // the versionCode read at the end.
        Host.freshProcess();
        Host.grantPhone();
    }

    @Test
    public void threePagesThenTheMainScreen() {
        Intent intent = new Intent(Host.app(), GuideActivity.class).putExtra("version", 7);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
        View root = guide.getWindow().getDecorView();
        ViewPager pager = root.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());

        Host.click(root, "下一步");
        assertEquals(1, pager.getCurrentItem());
        Host.click(root, "下一步");
        assertEquals(2, pager.getCurrentItem());
        // Two taps reach the last page without leaving; a started activity here would mean the
        // guide ends a page early.
        assertNull(shadowOf(guide).peekNextStartedActivity());

        Host.click(root, "下一步");
        assertEquals(MainActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
        // The 7 put in the intent extra is the value stored under versionCode.
        assertEquals(7, SharePreferenceUtil.getInstance().getInt("versionCode"));
    }
}
