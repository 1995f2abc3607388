/*
 * Tests that WebViewGetUrl.GetUrl gives null when no page is loaded, both when called on the
 * test's own thread and when called from a separate worker thread that has no Looper, once a
 * UnityPlayerActivity has been set up.
 */
package co.jp.valsarel.WebViewGetUrl;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.unity3d.player.UnityPlayerActivity;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewGetUrlTest {

    @Test
    public void givesNullWhileNoPageIsLoaded() throws Exception {
        Robolectric.setupActivity(UnityPlayerActivity.class);
        assertNull(WebViewGetUrl.GetUrl());
    }

    @Test
    public void worksFromTheGamesThreadThatHasNoLooper() throws Exception {
        Robolectric.setupActivity(UnityPlayerActivity.class);
        ExecutorService game = Executors.newSingleThreadExecutor();
        Future<String> url = game.submit(new Callable<String>() {
            public String call() throws Exception {
                return WebViewGetUrl.GetUrl();
            }
        });
        // Robolectric runs main-looper tasks only when it is idled, so this loop keeps running
        // whatever the worker's call posts to the main thread until the future completes; without
        // it a call that waits on such a task would never return.
        while (!url.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        game.shutdown();
        assertNull(url.get());
    }
}
