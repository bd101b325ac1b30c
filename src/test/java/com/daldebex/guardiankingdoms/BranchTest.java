/*
 * Drives the share and link features through MainActivity's static branch methods. The effects are
 * checked on the Android side: the share sheet dialog, the chooser Intent, the clipboard and the
 * lines logged for the native side. launchWithIdentity sets the share identity that every test
 * needs first. copiedLink reads back the link held by the clipboard so its query parameters can be
 * checked. After each asynchronous step Game.idle runs the main looper, so the dialog or the
 * posted result exists before it is asserted.
 */
package com.daldebex.guardiankingdoms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BranchTest {
    /**
     * Launches a fresh activity and sets the identity strings that later share calls read; the
     * sheet title and the user_action value asserted below come from these arguments.
     */
    private static MainActivity launchWithIdentity() {
        MainActivity activity = Game.launch().get();
        MainActivity.branchSetIdentity("link-1", "quest-1", "hero-1", "42", "Pat", "Join me", "A kingdom awaits",
                "https://img.test/1.png", "Dragon Quest", "Share with friends", "default", "copied");
        return activity;
    }

    private static Uri copiedLink(MainActivity activity) {
        // The copy is posted, so the looper is idled before the clipboard is read; the first item
        // of the primary clip is taken as the link.
        MainActivity.branchCopyLinkToClipboard();
        Game.idle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        return Uri.parse(clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void shareSheetPickSetsUserActionAndSendsLink() {
        MainActivity activity = launchWithIdentity();
        MainActivity.branchShowDefaultSharingInterface("");
        Game.idle();
        ShadowAlertDialog sheet = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Share with friends", sheet.getTitle().toString());
        // Four share targets are expected, and item 1 is the one that reports EMAIL to the native
        // side.
        assertEquals(4, sheet.getItems().length);
        sheet.clickOnItem(1);
        Game.idle();

        assertTrue(Game.nativeCalls().contains("default_share(EMAIL)"));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The started activity is a chooser, and its EXTRA_INTENT carries the send Intent whose
        // text is the description followed by the link.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("A kingdom awaits https://"));
        Uri link = copiedLink(activity);
        // After a copy, the link carries the player id from the identity as player_id and the
        // value copied as user_action.
        assertEquals("42", link.getQueryParameter("player_id"));
        assertEquals("copied", link.getQueryParameter("user_action"));
    }

    @Test
    public void bossAndHeroSheetsAndTranslations() {
        MainActivity activity = launchWithIdentity();
        MainActivity.branchShowBossBattleSharingInterface("Dragon", "Beat the dragon", 3, "battle-9", "quest-9");
        Game.idle();
        // Item 0 of the boss sheet reports FACEBOOK, followed by the quest id, the number argument
        // 3 and the battle id, in that order.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Game.idle();
        assertTrue(Game.nativeCalls().contains("boss_share(FACEBOOK, quest-9, 3, battle-9)"));

        MainActivity.branchShowHeroSharingInterface("Knight", "hero-5", "My knight");
        Game.idle();
        AlertDialog heroSheet = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("My knight", shadowOf(heroSheet).getTitle().toString());
        // Item 3 of the hero sheet is expected to report only the hero id.
        shadowOf(heroSheet).clickOnItem(3);
        Game.idle();
        assertTrue(Game.nativeCalls().contains("hero_share(hero-5)"));

        // Links made after resetting translations must carry the new title and image, which the
        // copied link shows.
        MainActivity.branchResetTranslations("Viens jouer", "tag", "https://img.test/fr.png", "Dragon FR", "Partager");
        Uri link = copiedLink(activity);
        assertEquals("Viens jouer", link.getQueryParameter("title"));
        assertEquals("https://img.test/fr.png", link.getQueryParameter("image_url"));
    }

    @Test
    public void purchaseEventIsLogged() {
        launchWithIdentity();
        // A revenue of 499 is logged as 4.99, so the amount is taken in hundredths of the
        // currency.
        MainActivity.branchTrackPurchase("t-1", "USD", 499, "gems");
        assertTrue(Game.logs("Branch").contains(
                "event PURCHASE transaction=t-1 currency=USD revenue=4.99 description=gems"));
    }
}
