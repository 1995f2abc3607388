package liber.IntentReceiveActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.unity3d.player.UnityPlayerActivity;
import com.unity3d.player.UnityPlayerProxyActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntentReceiveActivityTest {

    @Test
    public void recordsTheLaunchSchemeThenStartsTheProxyActivityAndFinishes() {
        // The liber scheme of this URI is the one that is recorded under the preference key liber.
        Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse("liber://open?stage=3"));
        Activity activity = Robolectric.buildActivity(UnityPlayerActivity.class, launch).setup().get();

        IntentReceiveActivity.getInstance().Init("Receiver");
        // The preferences file is named after the package, and the count under key liber goes from
        // its default of 0 to 1.
        assertEquals(1, activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE)
                .getInt("liber", 0));
        // Finishing has not happened yet, so the start-and-finish step must be posted to the main
        // looper and not run inside Init.
        assertFalse(activity.isFinishing());

        // Ten milliseconds of idling is enough to run that posted step, after which the proxy
        // activity is started and the activity finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertEquals(UnityPlayerProxyActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
