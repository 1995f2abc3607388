package co.jp.valsarel.WebViewGetUrl;

import static org.junit.Assert.assertNull;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewGetUrlTest {

    @Test
    public void givesNullWhileNoPageIsLoaded() {
        Robolectric.setupActivity(UnityPlayerActivity.class);
        assertNull(WebViewGetUrl.GetUrl());
    }
}
