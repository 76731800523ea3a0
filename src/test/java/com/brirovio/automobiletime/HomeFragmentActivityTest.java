/*
 * Checks that the package's launch intent resolves to HomeFragmentActivity and that each of the
 * four values of the "tab" extra puts the expected fragment class into home_container, with its
 * expected view inflated.
 */
package com.brirovio.automobiletime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.brirovio.automobiletime.activities.HomeFragmentActivity;
import com.brirovio.automobiletime.fragment.FoundationFragment;
import com.brirovio.automobiletime.fragment.HomepageFragment;
import com.brirovio.automobiletime.fragment.MessageFragment;
import com.brirovio.automobiletime.fragment.MineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentActivityTest {

    @Test
    public void launcherShowsEachTabWithItsFragmentView() {
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage resolves the manifest's launcher entry, so the next assertion
        // fails if any other activity becomes the launcher.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(HomeFragmentActivity.class.getName(), launch.getComponent().getClassName());
        // Both arrays are indexed by tab: for example, tab 2 must show a MessageFragment whose
        // view contains topic_ev, while tabs 0 and 3 both expect a webview.
        Class<?>[] fragments = {HomepageFragment.class, FoundationFragment.class, MessageFragment.class,
                MineFragment.class};
        int[] views = {R.id.webview, R.id.sure_tv, R.id.topic_ev, R.id.webview};
        for (int tab = 0; tab < 4; tab++) {
            // A fresh activity is built for each tab from a copy of the launch intent, so the
            // extra set for one tab does not stay on the shared intent.
            HomeFragmentActivity activity = Robolectric.buildActivity(HomeFragmentActivity.class,
                    new Intent(launch).putExtra("tab", tab)).setup().get();
            Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.home_container);
            assertTrue(fragments[tab].isInstance(shown));
            assertNotNull(shown.getView().findViewById(views[tab]));
        }
    }
}
