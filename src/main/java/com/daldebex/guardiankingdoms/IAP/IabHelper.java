/*
 * Binds to the store's billing service and checks v3 support for "inapp" items. It then offers
 * three operations: paging through owned purchases with an optional price lookup, consuming
 * purchases, and a two-phase purchase flow. Each operation checks the binder and claims
 * asyncOperation through flagStartAsync. runAsync makes the remote calls on a new thread, then
 * clears the claim on the main thread before calling the listener. The purchase flow claims again
 * when the buy screen opens, and handleActivityResult releases that claim. Inventory and purchase
 * results both pass through verifyPurchase against the Base64 public key.
 */
package com.daldebex.guardiankingdoms.IAP;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * Talks to Play's in-app billing service (v3, "inapp" items). One asynchronous operation runs at a
 * time, off the main thread; its listener is called on the main thread. Purchase data is verified
 * against the public key: what fails verification is dropped from inventories and reported as a
 * failure from the purchase flow.
 */
public class IabHelper {
    /**
     * The codes 0 and 3 come from the store and are passed through unchanged inside IabResult. The
     * negative codes mark failures that this class detects itself.
     */
    static final int BILLING_RESPONSE_RESULT_OK = 0;
    static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    static final int IABHELPER_BAD_RESPONSE = -1002;
    static final int IABHELPER_VERIFICATION_FAILED = -1003;
    static final int IABHELPER_USER_CANCELLED = -1005;
    static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
    static final int IABHELPER_ASYNC_IN_PROGRESS = -1011;

    private static final String TAG = "IabHelper";
    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE_INAPP = "inapp";

    /**
     * Becomes true only after isBillingSupported answers OK, and false again on disconnect. No
     * method here reads it; the operations check service instead.
     */
    public boolean setupDone = false;

    private final Context context;
    private final String signatureBase64;
    /**
     * Bound to the main looper, so flag clearing and every listener call made by runAsync happen
     * on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Null until onServiceConnected runs, and null again after onServiceDisconnected.
     * verifyBillingService rejects operations while it is null.
     */
    private IInAppBillingService service;
    /**
     * Name of the running operation, or null when idle. It is read and written only by the
     * synchronized flagStartAsync and flagEndAsync.
     */
    private String asyncOperation = null;
    /**
     * Stays -1 until a purchase launches. handleActivityResult accepts a result only when its
     * request code equals this value.
     */
    private int purchaseRequestCode = -1;
    /**
     * Non-null only while a launched purchase waits for its activity result. It is cleared once
     * handleActivityResult takes it.
     */
    private OnIabPurchaseFinishedListener purchaseListener;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);

        /**
         * Called from onServiceDisconnected with the stored application context, not an Activity.
         */
        void onIabDisconnected(Context context);
    }

    public interface OnQueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnConsumeMultiFinishedListener {
        void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    /** Thrown when an operation cannot start or the store answers with an error. */
    public static class IabException extends IabResultException {
        IabException(int response, String message) {
            super(response, message);
        }

        IabException(int response, String message, Exception cause) {
            super(response, message, cause);
        }
    }

    /**
     * Keeps the application context, so the helper holds no Activity. The key stays Base64-encoded
     * and is decoded on each verification.
     */
    public IabHelper(Context context, String base64PublicKey) {
        this.context = context.getApplicationContext();
        this.signatureBase64 = base64PublicKey;
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        // The listener hears from these callbacks only if bindService below succeeds. The
        // framework calls them on the main thread.
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // The binder is stored before the support check, so verifyBillingService passes
                // from here on, whatever the check returns.
                service = IInAppBillingService.Stub.asInterface(binder);
                if (service == null) {
                    listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                            "Billing service unavailable on device."));
                    return;
                }
                int response;
                try {
                    response = service.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP);
                } catch (RemoteException e) {
                    listener.onIabSetupFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION,
                            "RemoteException while setting up in-app billing."));
                    return;
                }
                // Any nonzero code goes to the listener unchanged, and setupDone stays false.
                if (response != BILLING_RESPONSE_RESULT_OK) {
                    listener.onIabSetupFinished(new IabResult(response, "Error checking for billing v3 support."));
                    return;
                }
                // Set before the listener runs, so the listener already sees setup as done.
                setupDone = true;
                listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                service = null;
                setupDone = false;
                listener.onIabDisconnected(context);
            }
        };
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Naming the package makes the intent explicit, which bindService requires for services on
        // current Android versions.
        intent.setPackage("com.android.vending");
        // When binding fails, no connection callback will follow, so the listener is told here,
        // synchronously on the caller's thread.
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
        }
    }

    public void verifyBillingService(String tag) throws IabException {
        if (service == null) {
            // The tag only labels the message. The public operations call this before
            // flagStartAsync, so a disconnected service never leaves a claim behind.
            throw new IabException(IABHELPER_REMOTE_EXCEPTION, tag + ": the billing service is not connected.");
        }
    }

    /**
     * Synchronized so that the test and the set are one step across threads. A second caller gets
     * ASYNC_IN_PROGRESS, and its listener is never called.
     */
    private synchronized void flagStartAsync(String operation) throws IabException {
        if (asyncOperation != null) {
            throw new IabException(IABHELPER_ASYNC_IN_PROGRESS, "Can't start async operation (" + operation
                    + ") because another async operation (" + asyncOperation + ") is in progress.");
        }
        asyncOperation = operation;
    }

    private synchronized void flagEndAsync() {
        asyncOperation = null;
    }

    /** Work runs off the main thread; its report runs on the main thread once the operation has ended. */
    private interface Work<T> {
        T run();
    }

    private interface Report<T> {
        void deliver(T outcome);
    }

    /**
     * Uses one new thread per operation. flagEndAsync runs before deliver, so a listener may start
     * the next operation from inside its own callback.
     */
    private <T> void runAsync(final Work<T> work, final Report<T> report) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final T outcome = work.run();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        flagEndAsync();
                        report.deliver(outcome);
                    }
                });
            }
        }).start();
    }

    /**
     * Not-connected and busy errors are thrown here, synchronously; otherwise the listener is
     * called later on the main thread.
     */
    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreItemSkus,
                                    List<String> moreSubsSkus, final OnQueryInventoryFinishedListener listener)
            throws IabException {
        verifyBillingService("queryInventory");
        flagStartAsync("refresh inventory");
        // The SKU list is copied on the caller's thread, so later changes the caller makes don't
        // reach the worker. A null list becomes empty, which skips the price lookup.
        final List<String> skus = moreItemSkus == null ? new ArrayList<String>() : new ArrayList<>(moreItemSkus);
        // The work returns either an Inventory or the IabResult carried by the exception, and
        // deliver tells them apart with instanceof.
        runAsync(new Work<Object>() {
            @Override
            public Object run() {
                try {
                    return queryInventory(querySkuDetails, skus);
                } catch (IabException e) {
                    return e.getResult();
                }
            }
        }, new Report<Object>() {
            @Override
            public void deliver(Object outcome) {
                if (outcome instanceof Inventory) {
                    listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK,
                            "Inventory refresh successful."), (Inventory) outcome);
                } else {
                    listener.onQueryInventoryFinished((IabResult) outcome, null);
                }
            }
        });
    }

    /**
     * Pages through owned purchases until the continuation token is null or empty. For example, a
     * first page that returns token "t" and a second that returns none make two getPurchases
     * calls. Prices are fetched only when requested and the list is non-empty. Remote failures
     * become REMOTE_EXCEPTION, and JSON parse errors from Purchase or SkuDetails become
     * BAD_RESPONSE.
     */
    private Inventory queryInventory(boolean querySkuDetails, List<String> skus) throws IabException {
        Inventory inventory = new Inventory();
        try {
            String continueToken = null;
            do {
                Bundle owned = service.getPurchases(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP,
                        continueToken);
                // Bundle.getInt returns 0 for a missing key, so a missing RESPONSE_CODE counts as
                // OK.
                int response = owned.getInt("RESPONSE_CODE");
                if (response != BILLING_RESPONSE_RESULT_OK) {
                    throw new IabException(response, "Error refreshing inventory (querying owned items).");
                }
                ArrayList<String> dataList = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> signatureList = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                // Signatures are matched to purchase data by index. A purchase that fails
                // verification is logged and left out, and the loop goes on.
                for (int i = 0; i < dataList.size(); i++) {
                    if (verifyPurchase(dataList.get(i), signatureList.get(i))) {
                        inventory.addPurchase(new Purchase(ITEM_TYPE_INAPP, dataList.get(i), signatureList.get(i)));
                    } else {
                        Log.w(TAG, "Purchase signature verification FAILED, not adding item: " + dataList.get(i));
                    }
                }
                continueToken = owned.getString("INAPP_CONTINUATION_TOKEN");
            } while (continueToken != null && !continueToken.isEmpty());

            if (querySkuDetails && !skus.isEmpty()) {
                Bundle query = new Bundle();
                query.putStringArrayList("ITEM_ID_LIST", new ArrayList<>(skus));
                Bundle details = service.getSkuDetails(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP, query);
                int response = details.getInt("RESPONSE_CODE");
                if (response != BILLING_RESPONSE_RESULT_OK) {
                    throw new IabException(response, "Error refreshing inventory (querying prices of items).");
                }
                for (String json : details.getStringArrayList("DETAILS_LIST")) {
                    inventory.addSkuDetails(new SkuDetails(json));
                }
            }
        } catch (RemoteException e) {
            throw new IabException(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.", e);
        } catch (org.json.JSONException e) {
            throw new IabException(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.", e);
        }
        return inventory;
    }

    /** Consumes each purchase in turn; the results match the purchases by index. */
    public void consumeAsync(List<Purchase> purchaseList, final OnConsumeMultiFinishedListener listener)
            throws IabException {
        verifyBillingService("consume");
        flagStartAsync("consume");
        // The copy is both what the worker consumes and what the listener receives, so
        // results.get(i) always belongs to purchases.get(i).
        final List<Purchase> purchases = new ArrayList<>(purchaseList);
        runAsync(new Work<List<IabResult>>() {
            @Override
            public List<IabResult> run() {
                List<IabResult> results = new ArrayList<>();
                for (Purchase purchase : purchases) {
                    // One failed consume does not stop the rest; each purchase gets its own
                    // result.
                    results.add(consume(purchase));
                }
                return results;
            }
        }, new Report<List<IabResult>>() {
            @Override
            public void deliver(List<IabResult> results) {
                listener.onConsumeMultiFinished(purchases, results);
            }
        });
    }

    private IabResult consume(Purchase purchase) {
        String token = purchase.getToken();
        // Purchase reads the token with optString, which returns an empty string when both keys
        // are absent. Such a purchase is rejected without a remote call.
        if (token == null || token.isEmpty()) {
            return new IabResult(IABHELPER_BAD_RESPONSE, "PurchaseInfo is missing token for sku: " + purchase.getSku());
        }
        try {
            int response = service.consumePurchase(API_VERSION, context.getPackageName(), token);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                return new IabResult(response, "Error consuming sku " + purchase.getSku());
            }
            return new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku());
        } catch (RemoteException e) {
            return new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming. PurchaseInfo: " + purchase);
        }
    }

    /** Asks the store for the buy screen and starts it for a result with requestCode. */
    public void launchPurchaseFlow(final Activity activity, final String sku, final int requestCode,
                                   final OnIabPurchaseFinishedListener listener) throws IabException {
        verifyBillingService("launchPurchaseFlow");
        flagStartAsync("launchPurchaseFlow");
        // The work returns the store's Bundle or a REMOTE_EXCEPTION result. The Bundle's
        // RESPONSE_CODE is checked later, on the main thread.
        runAsync(new Work<Object>() {
            @Override
            public Object run() {
                try {
                    return service.getBuyIntent(API_VERSION, context.getPackageName(), sku, ITEM_TYPE_INAPP, "");
                } catch (RemoteException e) {
                    return new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow");
                }
            }
        }, new Report<Object>() {
            @Override
            public void deliver(Object outcome) {
                // runAsync has already released the "launchPurchaseFlow" claim by the time this
                // runs.
                IabResult failure = outcome instanceof IabResult ? (IabResult) outcome : null;
                if (failure == null) {
                    Bundle buyIntentBundle = (Bundle) outcome;
                    int response = buyIntentBundle.getInt("RESPONSE_CODE");
                    if (response != BILLING_RESPONSE_RESULT_OK) {
                        failure = new IabResult(response, "Unable to buy item");
                    } else {
                        try {
                            // A missing BUY_INTENT leaves pendingIntent null. Its use below then
                            // throws and is reported through the catch as "Failed to send intent."
                            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                            // Re-claims the helper as "purchase", which holds until
                            // handleActivityResult. Request code and listener are stored before
                            // the launch so the result can be matched.
                            flagStartAsync("purchase");
                            purchaseRequestCode = requestCode;
                            purchaseListener = listener;
                            // The result returns to this activity's onActivityResult with
                            // requestCode. The caller must pass it to handleActivityResult.
                            activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode,
                                    new Intent(), 0, 0, 0);
                        } catch (Exception e) {
                            // Releases the claim just made, so a failed launch leaves the helper
                            // free.
                            flagEndAsync();
                            failure = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Failed to send intent.");
                        }
                    }
                }
                if (failure != null) {
                    listener.onIabPurchaseFinished(failure, null);
                }
            }
        });
    }

    /** Finishes a purchase started by launchPurchaseFlow; returns whether requestCode was its own. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are left untouched so the caller can route them elsewhere. Because
        // purchaseListener is cleared below, a repeated result with the same code also returns
        // false.
        if (requestCode != purchaseRequestCode || purchaseListener == null) {
            return false;
        }
        // The claim is released and the listener detached before any callback, so the listener may
        // start a new operation.
        flagEndAsync();
        OnIabPurchaseFinishedListener listener = purchaseListener;
        purchaseListener = null;
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
            return true;
        }
        if (data == null) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result"), null);
            return true;
        }
        // A missing RESPONSE_CODE defaults to OK. For example, resultCode RESULT_OK with
        // RESPONSE_CODE 7 reaches the check below and reports code 7.
        int response = data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
        // Cancel and null data are checked first. Any other non-OK result code then reports
        // UNKNOWN_PURCHASE_RESPONSE, whatever the response extra says.
        if (resultCode != Activity.RESULT_OK) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE,
                    "Unknown purchase response."), null);
            return true;
        }
        if (response != BILLING_RESPONSE_RESULT_OK) {
            listener.onIabPurchaseFinished(new IabResult(response, "Problem purchasing item."), null);
            return true;
        }
        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
        try {
            // Parsed before verification, so a purchase that fails its signature check is still
            // handed to the listener alongside VERIFICATION_FAILED.
            Purchase purchase = new Purchase(ITEM_TYPE_INAPP, purchaseData, signature);
            if (!verifyPurchase(purchaseData, signature)) {
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_VERIFICATION_FAILED,
                        "Signature verification failed for sku " + purchase.getSku()), purchase);
                return true;
            }
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
        } catch (Exception e) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
        }
        return true;
    }

    /** Whether the purchase data carries a valid SHA1withRSA signature under the public key. */
    private boolean verifyPurchase(String signedData, String signature) {
        // Null data or a missing signature counts as unverified, without touching the key.
        if (signedData == null || signature == null || signature.isEmpty()) {
            return false;
        }
        try {
            // The key is decoded and parsed on every call. A bad key or bad Base64 lands in the
            // catch below and returns false.
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(signatureBase64, Base64.DEFAULT))));
            // The signature covers the UTF-8 bytes of the raw purchase JSON, so the exact string
            // from the store must be passed in.
            verifier.update(signedData.getBytes("UTF-8"));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            Log.e(TAG, "Signature verification failed: " + e);
            return false;
        }
    }
}
