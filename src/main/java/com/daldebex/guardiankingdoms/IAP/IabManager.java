/*
 * Drives in-app billing through an IabHelper from a single main-thread loop: run() ticks every 250
 * ms while resumed, and each tick does at most one step, which is to query the inventory, consume
 * queued purchases, or launch the next queued purchase flow. Static entry points reach the
 * instance held by MainActivity, queue work under the skuList lock and request an immediate tick.
 * Helper callbacks store results, report claims, successes and failures to native code, and then
 * tick again. Ticks do nothing until setup succeeds; setup failures other than two response codes
 * are retried.
 */
package com.daldebex.guardiankingdoms.IAP;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.daldebex.guardiankingdoms.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;

public class IabManager implements IabHelper.OnIabSetupFinishedListener,
        IabHelper.OnQueryInventoryFinishedListener,
        IabHelper.OnConsumeMultiFinishedListener,
        IabHelper.OnIabPurchaseFinishedListener,
        Runnable
{
    private final static String TAG = "IabManager";

    /**
     * Also the lock object guarding inventory and both pending lists; AddSKUs appends without
     * dropping duplicates.
     */
    private final ArrayList<String> skuList = new ArrayList<>();
    /**
     * Purchases the game asked to consume; each stays here until a consume result for it succeeds.
     */
    private final ArrayList<com.daldebex.guardiankingdoms.IAP.Purchase> pendingConsumePurchases = new ArrayList<>(); 
    /**
     * SKUs waiting for a purchase flow, launched first in, first out, one per tick.
     */
    private final ArrayList<String> pendingToPurchaseList = new ArrayList<>();
    private Inventory inventory;
    private IabHelper helper;
    private boolean billingEnabled = false;
    /**
     * Server claims in onQueryInventoryFinished are only made once this is set.
     */
    private boolean loggedIn = false;
    /**
     * Ticks to wait between re-queries while the inventory lacks a wanted SKU; it grows by 5 after
     * each query started from innerTick, giving waits of 5, 10, 15 ticks (1.25 s, 2.5 s, 3.75 s at
     * 250 ms per loop tick, quick ticks also counting).
     */
    private int backOffTargetTicks = 0;
    private int backOffTicks = 0;
    /**
     * Bound to the main looper, so ticks, setup retries and login handling run on the main thread;
     * pause() clears everything posted here.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public IabManager(Context context) {
        helper = new IabHelper(context,
                "YOUR_BASE64_ENCODED_PUBLIC_KEY");
        // The result arrives in onIabSetupFinished; no tick acts before setup is done.
        helper.startSetup(this);
    }

    @Override
    public void run() {
        innerTick();
        // Reposts itself, so one post starts a loop that runs until pause() removes it.
        handler.postDelayed(this, 250);
    }

    public void setLoggedIn() {
        IabManager manager = this;
        // Posted at the front so the flag is set ahead of any pending tick.
        handler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                loggedIn = true;
                // If setup is still running, the first tick after it queries the inventory
                // instead, since none is held yet.
                if (helper.setupDone) {
                    try {
                        helper.queryInventoryAsync(true, skuList, null, manager);
                    } catch (IabHelper.IabException e) {
                        // we just won't do it then
                    }
                }
            }
        });
    }

    /**
     * Runs one tick ahead of queued messages without rescheduling itself, so it starts no second
     * loop.
     */
    private void quickTick() {
        handler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                innerTick();
            }
        });
    }

    /**
     * Each call does at most one step and returns, so an outstanding query holds back consumes and
     * purchases until a later tick.
     */
    private synchronized void innerTick() {

        // billingEnabled stays false after the two setup codes that stop retries; setupDone is
        // false until the current helper finishes setup.
        if (!billingEnabled || !helper.setupDone) {
            return;
        }

        try {
            // Any exception from this check skips the whole tick; the next tick tries again.
            helper.verifyBillingService("TEST");
        } catch (Exception e) {
            return;
        }

        // if we don't have an inventory (or there are new skuDetails for sale and we aren't too worried about backing off)
        if (inventory == null || (!inventory.getSkus().containsAll(skuList) && ++backOffTicks >= backOffTargetTicks)) {
            try {
                helper.queryInventoryAsync(true, skuList, null, this);
            } catch (IabHelper.IabException e) {
                // we're going to try again shortly anyway
            }
            // Reset and widen the wait even when starting the query threw, so the first query
            // (inventory null) sets the target to 5.
            backOffTicks = 0;
            backOffTargetTicks += 5;
            return;
        }

        // consume whatever we know we can consume that is known to be valid
        if (pendingConsumePurchases.size() > 0) {
            try {
                // Passes the live list; successes are removed in onConsumeMultiFinished, and
                // failures stay to be resent on a later tick.
                helper.consumeAsync(pendingConsumePurchases, this);
            } catch (IabHelper.IabException e) {
                // we'll try again shortly
            }
            return;
        }

        // if we have anything to purchase, lets try kick off the purchase flow
        // if we can't do anything, let's just sit idle
        if (pendingToPurchaseList.size() <= 0) {
            return;
        }

        String sku = pendingToPurchaseList.get(0);
        try {
            // The SKU is only dequeued when the launch did not throw, so a failed launch is
            // retried on a later tick.
            helper.launchPurchaseFlow((Activity) Cocos2dxActivity.getContext(), sku, 1023, this);
            pendingToPurchaseList.remove(0);
        } catch (IabHelper.IabException e) {
            // we've got more ticks, lets just try again shortly!
        }
    }

    public void pause() {
        // Removes every pending loop tick, quick tick and setup retry; resume() restarts the loop.
        handler.removeCallbacksAndMessages(null);
    }

    public void resume() {
        handler.post(this);
    }

    @Override
    public void onIabSetupFinished(final IabResult result) {
        if (result.isFailure()) {
            Crashlytics.log("IabHelper: failed to setup IAB " + result.getMessage());
            // These two codes leave billing disabled with no retry; every other failure retries
            // setup after 3100 ms.
            if (result.getResponse() == 3 || result.getResponse() == 2) {
                Log.i("IabHelper", "Billing is not possible");
                billingEnabled = false;
                return;
            }

            Log.e("IabHelper", "failed to setup IAB " + result.getMessage());
            if (helper != null) {
                final IabManager manager = this;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            helper.startSetup(manager);
                        } catch (Exception e) {
                            Log.e("IabHelper", "Failed to setup IAB: "+e.getLocalizedMessage());
                        }
                    }
                }, 3100);
            }
            return;

        } else {
            billingEnabled = true;   // we are good to go
            // Posting the Runnable itself runs a tick now and starts the repeating loop, since
            // run() reposts; with no inventory held, that tick queries one.
            handler.postAtFrontOfQueue(this);  // lets queue up a query
        }
    }

    @Override
    public void onIabDisconnected(Context context) {
        // Replaces the helper and reruns setup; the held inventory and queues are kept, and ticks
        // do nothing until the new helper finishes setup.
        helper = new IabHelper(context,
                "YOUR_BASE64_ENCODED_PUBLIC_KEY");

        helper.startSetup(this);
    }

    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
        if (result.isFailure()) {
            Log.e(TAG, "failed to onQueryInventoryFinished IAB " + result.getMessage());
        } else {
            Log.e(TAG, "got inventory details");

            // Swap and scan under the skuList lock so the static entry points see a consistent
            // inventory.
            synchronized (skuList) {
                this.inventory = inventory;
                for (com.daldebex.guardiankingdoms.IAP.Purchase purchase : this.inventory.getPurchases()) {
                    // purchase state 0: completed purchase waiting to be claimed
                    if (loggedIn && purchase.getPurchaseState() == 0) {
                        SkuDetails skuDetails = this.inventory.getSkuDetails(purchase.getSku());
                        // The price is sent in hundredths of the currency unit: 1,990,000 micros /
                        // 10000 = 199. Each successful query repeats the claim while the purchase
                        // still shows state 0.
                        nativeClaimPurchaseFromServer(purchase.getSku(), purchase.getToken(), purchase.getPayload(), skuDetails.getPriceCurrencyCode(), (int)(skuDetails.getPriceAmountMicros() / 10000));
                    }
                }
            }
        }

        // Ticks again whether or not the query failed, so queued work moves on.
        quickTick();
    }

    @Override
    public void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results) {
        // purchases and results are matched by index.
        for (int i = 0; i < purchases.size(); i++) {
            if (results.get(i).isFailure()) {
                Log.e(TAG, "failed to consume "+purchases.get(i).toString()+" "+results.get(i).getMessage());
            } else {
                synchronized (skuList) {
                    // Failed consumes stay queued and are resent on a later tick.
                    pendingConsumePurchases.remove(purchases.get(i));
                }
            }
        }
        quickTick();
    }

    @Override
    public void onIabPurchaseFinished(IabResult result, Purchase info) {
        if (result.isFailure()) {
            Log.i(TAG, "purchase finished in failure "+result.getMessage());
            // info may be null on failure, and then an empty SKU is reported.
            nativeBroadcastPurchaseFailure(info == null ? "" : info.getSku(), result.getMessage());
        } else {
            // The purchase is not consumed here; consuming waits for ConsumePurchase to queue it.
            nativeBroadcastPurchaseSuccess(info.getSku(), info.getToken(), info.getPayload());
        }
        quickTick();
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns whether the helper took the result as its own.
        boolean handled = helper.handleActivityResult(requestCode, resultCode, data);
        if (handled) {
            // try to refresh inventory after seeing a purchase go through
            try {
                // The refreshed inventory lets onQueryInventoryFinished claim the new purchase
                // when logged in.
                helper.queryInventoryAsync(true, skuList, null, this);
            } catch (IabHelper.IabException e) {
                // we'll try again shortly anyway
            }
        }
        return handled;
    }

    private static IabManager activityIABManager() {
        // Assumes the Cocos2dx context is MainActivity; its iabManager may be null, and each
        // static entry point then does nothing.
        MainActivity activity = (MainActivity) Cocos2dxActivity.getContext();
        return activity.iabManager;
    }

    /**
     * New SKUs make containsAll fail until an inventory with them arrives, which sends ticks down
     * the backoff re-query path.
     */
    static void AddSKUs(String[] skus) {
        IabManager mgr = IabManager.activityIABManager();
        if (mgr == null) {
            return;
        }

        // mutate 'skuList' with a lock
        synchronized (mgr.skuList) {
            for (String sku : skus) {
                mgr.skuList.add(sku);
            }
            mgr.quickTick(); // call for a refresh at the front of the queue
        }
    }

    static List<SkuDetails> GetSKUDetails() {
        IabManager mgr = IabManager.activityIABManager();
        if (mgr == null || mgr.inventory == null) {
            // An empty list when nothing is loaded yet, so callers never get null.
            return new ArrayList<>();
        }
        synchronized (mgr.skuList) {
            return mgr.inventory.getAllSkuDetails();
        }
    }

    static void PurchaseSKU(String sku) {
        IabManager mgr = IabManager.activityIABManager();
        if (mgr == null) {
            return;
        }
        synchronized (mgr.skuList) {
            // Only queued here; the flow starts on a tick once no consumes are pending.
            mgr.pendingToPurchaseList.add(sku);
            mgr.quickTick();
        }
    }

    static void ConsumePurchase(String sku) {
        IabManager mgr = IabManager.activityIABManager();
        if (mgr == null) {
            return;
        }
        synchronized (mgr.skuList) {
            if (mgr.inventory == null) {
                Log.e(TAG, "INVENTORY IS NULL WHEN TRYING TO CONSUME PURCHASE");
                return;
            }
            for (Purchase p : mgr.inventory.getPurchases()) {
                // The argument is compared with each purchase's token; the first match is queued,
                // and no match queues nothing but still ticks.
                if (p.getToken().equals(sku)) {
                    mgr.pendingConsumePurchases.add(p);
                    break;
                }
            }
            mgr.quickTick(); // call for a refresh at the front of the queue
        }
    }

    /**
     * Native hooks into the game for purchase failure, purchase success and server claims, with
     * claim prices in hundredths.
     */
    public static native void nativeBroadcastPurchaseFailure(String sku, String reason);

    public static native void nativeBroadcastPurchaseSuccess(String sku, String token, String payload);

    public static native void nativeClaimPurchaseFromServer(String sku, String token, String payload, String isoCode, int cents);
}
