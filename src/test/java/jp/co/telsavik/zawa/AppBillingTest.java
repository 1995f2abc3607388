/*
 * Tests AppBilling against Play Store billing services that are bound to its launch through
 * Robolectric. The tests cover binding and unbinding, reading and consuming purchases, an error
 * answered by the store, the buy flow and its result, the error messages, immersive mode and the
 * relaunch. launch installs the given store for the billing intent before building the activity,
 * so each test picks its store first; PaidStore and the anonymous subclass change what the store
 * holds or answers.
 */
package jp.co.telsavik.zawa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.android.vending.billing.PlayStore;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerProxyActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AppBillingTest {

    /**
     * These are the system UI flags the decor view must hold after the game goes immersive; the
     * test compares the whole value, so no other flag may be set.
     */
    private static final int IMMERSIVE = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

    /** A store where the player bought two items, made paid here, in the tests alone. */
    static class PaidStore extends PlayStore {
        /**
         * Purchases are kept in insertion order, so token-a comes first and takes index 0 in
         * getPurchase's output and token-b takes index 1.
         */
        PaidStore() {
            purchases.put("token-a", "test03");
            purchases.put("token-b", "test04");
        }

        /**
         * The store answers success with a PendingIntent, so Buy goes on to start the purchase
         * screen instead of stopping on an error code.
         */
        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
            Bundle answer = new Bundle();
            answer.putInt("RESPONSE_CODE", 0);
            Intent screen = new Intent(RuntimeEnvironment.getApplication(), UnityPlayerProxyActivity.class);
            answer.putParcelable("BUY_INTENT",
                    PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, screen, PendingIntent.FLAG_IMMUTABLE));
            return answer;
        }
    }

    /** Binds the store as the phone does, then launches the game's activity. */
    private static ActivityController<AppBilling> launch(PlayStore store) {
        // The package and action must match the intent AppBilling binds, or Robolectric would not
        // hand it this store.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName("com.android.vending", PlayStore.class.getName()), store);
        // setup runs create, start and resume, so the store is already bound when the test reads
        // the activity.
        return Robolectric.buildActivity(AppBilling.class).setup();
    }

    @Test
    public void bindsTheStoreOnCreateAndUnbindsItOnDestroy() {
        ActivityController<AppBilling> controller = launch(new PlayStore());
        assertEquals(controller.get(), UnityPlayer.currentActivity);
        // Exactly one connection is bound on create, and the check after destroy expects exactly
        // one to be unbound.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());

        controller.destroy();
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
    }

    @Test
    public void readsAndConsumesThePurchasesThatAStoreHolds() throws Exception {
        AppBilling billing = launch(new PaidStore()).get();
        assertEquals(2, billing.getPurchaseCount());
        assertTrue(billing.untreatedPurchase());
        // The string is the purchase count, then a JSON object from index to purchase data, then a
        // JSON object from index to signature; the signatures here are empty strings.
        assertEquals("2#{\"0\":\"{\\\"productId\\\":\\\"test03\\\",\\\"purchaseToken\\\":\\\"token-a\\\"}\","
                + "\"1\":\"{\\\"productId\\\":\\\"test04\\\",\\\"purchaseToken\\\":\\\"token-b\\\"}\"}"
                + "#{\"0\":\"\",\"1\":\"\"}", billing.getPurchase());

        assertTrue(billing.getSkuDetail());

        // Consuming a held token answers 0 and removes it from the store, so the count falls from
        // 2 to 1.
        assertEquals(0, billing.consumeParchase("token-a"));
        assertEquals(1, billing.getPurchaseCount());
        assertEquals(0, billing.consumeParchase("token-b"));
        assertFalse(billing.untreatedPurchase());
        // Consuming token-b a second time makes the store answer 8; that answer becomes the error
        // code and also clears the connect flag.
        assertEquals(8, billing.consumeParchase("token-b"));
        assertEquals(8, billing.getErrorCode());
        assertFalse(billing.getConnectFlag());
    }

    @Test
    public void answersFalseToEveryReadWhenTheStoreAnswersAnError() throws Exception {
        // This store answers code 6 with no purchase or detail lists, so every read must fail.
        AppBilling billing = launch(new PlayStore() {
            @Override
            public Bundle getPurchases(int apiVersion, String packageName, String type, String token) {
                Bundle answer = new Bundle();
                answer.putInt("RESPONSE_CODE", 6);
                return answer;
            }

            @Override
            public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) {
                // The detail query reuses the same failing answer, so it also returns code 6.
                return getPurchases(apiVersion, packageName, type, null);
            }
        }).get();
        assertEquals(0, billing.getPurchaseCount());
        assertEquals("false", billing.getPurchase());
        assertFalse(billing.untreatedPurchase());
        assertFalse(billing.getSkuDetail());
        // After all the failed reads, the last code the store answered is kept as the error code.
        assertEquals(6, billing.getErrorCode());
    }

    @Test
    public void buyEndsOnAnErrorCodeElseTakesTheStoresResult() {
        AppBilling unpaid = launch(new PlayStore()).get();
        // The flag is raised first so that the test can see Buy clear it when the store refuses.
        unpaid.setConnectFlag(true);
        unpaid.Buy("test03", "payload");
        // The plain store always answers 3 to a buy request, so Buy stops there with that code.
        assertEquals(3, unpaid.getErrorCode());
        assertFalse(unpaid.getConnectFlag());

        AppBilling billing = launch(new PaidStore()).get();
        billing.Buy("test03", "payload");
        ShadowActivity.IntentSenderRequest request = shadowOf(billing).getLastIntentSenderRequest();
        // The purchase screen is started for result with request code 1001, the code
        // namesEachErrorCode also uses to deliver results.
        assertEquals(1001, request.requestCode);
        assertEquals(0, billing.getErrorCode());
        assertTrue(billing.getConnectFlag());

        // The RESPONSE_CODE in the result intent becomes the error code; a nonzero code such as 7
        // also clears the connect flag.
        shadowOf(billing).callOnActivityResult(request.requestCode, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 7));
        assertEquals(7, billing.getErrorCode());
        assertFalse(billing.getConnectFlag());
    }

    @Test
    public void namesEachErrorCode() {
        AppBilling billing = launch(new PlayStore()).get();
        // The index of each message is its response code; code 9 is beyond the named codes, and
        // for it getErrorMessage is expected to give null.
        String[] messages = {
            "成功しました", "購入をキャンセルされました", "購入できませんでした", "課金APIがサポート外です",
            "この商品は購入できません", "リクエストが不正です", "APIの動作中に致命的なエラーが発生しました",
            "アイテムをすでに所有しています", "アイテムを持っていないため消費できませんでした", null,
        };
        for (int code = 0; code < messages.length; code++) {
            shadowOf(billing).callOnActivityResult(1001, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", code));
            assertEquals(code, billing.getErrorCode());
            assertEquals(messages[code], billing.getErrorMessage());
        }
    }

    @Test
    public void goesImmersiveOnFocusAndOnReset() {
        ActivityController<AppBilling> controller = launch(new PlayStore());
        AppBilling billing = controller.get();
        // Adding FLAG_FULLSCREEN before focus lets the test check that going immersive clears that
        // window flag.
        billing.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        controller.windowFocusChanged(true);
        // Half a second of idling lets the main-looper tasks run, including any that were posted
        // with a delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(IMMERSIVE, billing.getWindow().getDecorView().getSystemUiVisibility());
        assertEquals(0, billing.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Clearing the visibility by hand proves that resetImmersiveMode, and not the earlier
        // focus change, sets the flags again.
        billing.getWindow().getDecorView().setSystemUiVisibility(0);
        billing.resetImmersiveMode();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(IMMERSIVE, billing.getWindow().getDecorView().getSystemUiVisibility());
    }

    @Test
    public void launchActivityStartsTheGame() {
        AppBilling billing = launch(new PlayStore()).get();
        // Launching with these arguments starts AppBilling itself, as the next started intent
        // shows.
        AppBilling.launchActivity(billing, false, "", 0);
        assertEquals(AppBilling.class.getName(), shadowOf(billing).getNextStartedActivity().getComponent().getClassName());
    }
}
