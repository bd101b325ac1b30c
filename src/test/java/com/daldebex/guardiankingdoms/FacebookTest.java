/*
 * Checks the login, friend list and app event paths of MainActivity's static methods, reading the
 * native-lib log and the FacebookAppEvents tag. The friends query needs a current access token.
 * The login test therefore asks once without a token, then logs in through the activity result,
 * and only then serves a canned friends answer.
 */
package com.daldebex.guardiankingdoms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {
    @Test
    public void loginThenFriends() throws Exception {
        MainActivity activity = Game.launch().get();
        // With no current token, the friends call is expected to answer the native side at once
        // with three nulls.
        AccessToken.setCurrentAccessToken(null);
        MainActivity.getFacebookFriends();
        assertTrue(Game.nativeCalls().contains("nativeFacebookFriendsReceived(null, null, null)"));

        MainActivity.logIntoFacebook();
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK,
                new Intent().putExtra("access_token", "fb-token").putExtra("user_id", "9"));
        assertTrue(Game.nativeCalls().contains("nativeFacebookLoginCallback(fb-token)"));

        // The canned graph answer must be in place before the query; the query completes
        // asynchronously, hence Game.idle before the check.
        GraphRequest.putGraphObject("/me/friends", new JSONObject(
                "{\"data\":[{\"id\":\"11\",\"name\":\"Ann\",\"picture\":{\"data\":{\"url\":\"https://pics.test/11\"}}}]}"));
        MainActivity.getFacebookFriends();
        Game.idle();
        assertTrue(Game.nativeCalls().contains("nativeFacebookFriendsReceived([Ann], [11], [https://pics.test/11])"));
    }

    @Test
    public void appEventsAreLogged() {
        Game.launch();
        MainActivity.logFacebookEvent(0, 1);
        MainActivity.logFacebookEvent(1, 12);
        // The first argument picks the event kind: 0 logs tutorial completion and 1 logs level
        // achieved with the second argument as the level, while kind 2 is absent from the expected
        // list and logs nothing.
        MainActivity.logFacebookEvent(2, 5);
        MainActivity.facebookTrackScreen("Shop", "ShopScene");
        MainActivity.facebookTrackEventWithParams("raid", new String[] {"boss", "7"});
        MainActivity.facebookTrackPurchase("EUR", 1.99);
        assertEquals(java.util.Arrays.asList("fb_mobile_tutorial_completion fb_success=true",
                "fb_mobile_level_achieved fb_level=12", "set_current_screen className=ShopScene name=Shop",
                "raid params=[boss, 7]", "purchase 1.99 EUR"), Game.logs("FacebookAppEvents"));
    }
}
