/*
 * Exercises IabManager against the StoreBillingService that Game.launch binds for the vending
 * billing Intent. It covers product details, a purchase flow, claiming and consuming, setup result
 * codes and the retry pacing for products the store lacks. Products and purchases are added to
 * Game.store. Results come back asynchronously, so the tests wait with Game.await or move the
 * clock with Game.advance in 250 ms ticks. A claimed purchase reaches the native side as
 * nativeClaimPurchaseFromServer.
 */
package com.daldebex.guardiankingdoms.IAP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.daldebex.guardiankingdoms.Game;
import com.daldebex.guardiankingdoms.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    /**
     * price_amount_micros 4990000 is 4.99 in millionths; the claim line later shows it as 499, in
     * hundredths (4990000 / 10000).
     */
    private static final String GEM = "{\"productId\":\"gem\",\"price_currency_code\":\"USD\",\"price_amount_micros\":4990000}";
    private static final String OWNED = "{\"productId\":\"gem\",\"purchaseToken\":\"tok-1\",\"purchaseState\":0,\"developerPayload\":\"p\"}";

    @Test
    public void skusDetailsPurchaseAndConsume() throws Exception {
        MainActivity activity = Game.launch().get();
        Game.store.addProduct("gem", GEM);
        IabManager.AddSKUs(new String[] {"gem"});
        // Details arrive on a later tick, so the test waits until the list is filled.
        Game.await(() -> !IabManager.GetSKUDetails().isEmpty());
        assertEquals(4990000, IabManager.GetSKUDetails().get(0).getPriceAmountMicros());

        IabManager.PurchaseSKU("gem");
        Game.await(() -> shadowOf(activity).getLastIntentSenderRequest() != null);
        // The activity result is sent under request code 1023, and a canceled result must report a
        // failure with an empty first field and the text "User canceled.".
        shadowOf(activity).callOnActivityResult(1023, Activity.RESULT_CANCELED, null);
        assertTrue(Game.nativeCalls().contains("nativeBroadcastPurchaseFailure(, User canceled.)"));

        // the store's purchase fails verification against the placeholder key, so no query keeps it
        Game.store.addPurchase("tok-1", OWNED, "c2ln");
        // Marking the player logged in lets the inventory query run; after two ticks no
        // nativeClaim line may appear.
        activity.iabManager.setLoggedIn();
        Game.advance(500);
        assertTrue(activity.iabManager.toString(), Game.nativeCalls().stream().noneMatch(c -> c.startsWith("nativeClaim")));

        Inventory verified = new Inventory();
        verified.addSkuDetails(new SkuDetails(GEM));
        verified.addPurchase(new Purchase("inapp", OWNED, "c2ln"));
        // Handing a ready inventory straight to onQueryInventoryFinished takes the store query out
        // of the path, so the claim is checked with GEM supplying currency USD and price 499.
        activity.iabManager.onQueryInventoryFinished(new IabResult(0, "ok"), verified);
        assertTrue(Game.nativeCalls().contains("nativeClaimPurchaseFromServer(gem, tok-1, p, USD, 499)"));
        IabManager.ConsumePurchase("tok-1");
        // Consuming is finished once the store's list of inapp purchases is empty.
        Game.await(() -> Game.store.getPurchases(3, "", "inapp", null).getStringArrayList("INAPP_PURCHASE_DATA_LIST").isEmpty());
    }

    @Test
    public void setupEndsOnTwoOrThreeAndRetriesOtherwise() {
        MainActivity activity = Game.launch().get();
        int bound = shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size();
        // Codes 3 and 2 both end setup: "Billing is not possible" is logged twice, and four
        // seconds later no new bind has been made.
        activity.iabManager.onIabSetupFinished(new IabResult(3, "unavailable"));
        activity.iabManager.onIabSetupFinished(new IabResult(2, "service unavailable"));
        Game.advance(4000);
        assertEquals(bound, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
        assertEquals(2, Collections.frequency(Game.logs("IabHelper"), "Billing is not possible"));

        // Any other code, here 6, schedules a new bind: none exists after 3000 ms and one more
        // exists after 3250 ms, so the retry delay lies in that range.
        activity.iabManager.onIabSetupFinished(new IabResult(6, "error"));
        Game.advance(3000);
        assertEquals(bound, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
        Game.advance(250);
        assertEquals(bound + 1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
    }

    @Test
    public void missingSkusAreQueriedWithGrowingGaps() {
        Game.launch();
        // The store does not offer this product, so it keeps being queried, and each query logs a
        // line under IabManager.
        IabManager.AddSKUs(new String[] {"not_offered"});
        Game.advance(20000);
        List<String> queries = Game.logs("IabManager");
        // after the first queries the gaps grow by 5 ticks each: far fewer than one a tick
        assertTrue(queries.size() + " queries", queries.size() >= 3 && queries.size() < 15);
    }
}
