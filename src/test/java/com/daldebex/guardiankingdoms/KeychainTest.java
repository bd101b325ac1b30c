/*
 * Checks getDeprecatedKeychainOnDisk, which reads an encrypted keychain line from a gamedata.dta
 * file or from preferences and returns it decrypted, or null. The encrypt helper builds values the
 * way the tests expect stored ones to be built. The write helper puts one line into a per-id
 * GuardianKingdoms folder. Storage permission gates the read, the external Documents copy wins
 * over the local one, and the preference value is returned when no file exists.
 */
package com.daldebex.guardiankingdoms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Environment;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class KeychainTest {
    /**
     * The key is the first 16 bytes of the SHA-1 digest, which is 20 bytes long, used as an
     * AES-128 key in ECB mode with PKCS5 padding; the cipher text is Base64 without line breaks.
     */
    private static String encrypt(String text) throws Exception {
        byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-1")
                .digest("ENCRYPTION_KEY_PLACEHOLDER".getBytes(StandardCharsets.UTF_8)), 16);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    /**
     * Creates the folder when needed and writes the value plus a newline, replacing any earlier
     * file of that name.
     */
    private static void write(File dir, String line) throws Exception {
        dir.mkdirs();
        Files.write(new File(dir, "gamedata.dta").toPath(), (line + "\n").getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void keychainIsReadFromLocalStorageAndDecrypted() throws Exception {
        // Read access depends on this grant; the last test leaves it out and expects null.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = Game.launch().get();
        write(new File(activity.getFilesDir(), "GuardianKingdoms77"), encrypt("keychain-77"));
        assertEquals("keychain-77", MainActivity.getDeprecatedKeychainOnDisk("77"));
    }

    @Test
    public void externalFileComesFirstThenPreferences() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = Game.launch().get();
        // commit writes synchronously, so the value is already stored for the read that follows.
        activity.getSharedPreferences("activity_prefs", Context.MODE_PRIVATE).edit()
                .putString("kcid", encrypt("from-prefs")).commit();
        assertEquals("from-prefs", MainActivity.getDeprecatedKeychainOnDisk("5"));

        // With external storage mounted, the public Documents copy is expected to win over the
        // local file written after it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        write(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS),
                "GuardianKingdoms5"), encrypt("external"));
        write(new File(activity.getFilesDir(), "GuardianKingdoms5"), encrypt("local"));
        assertEquals("external", MainActivity.getDeprecatedKeychainOnDisk("5"));

        // A line that is not Base64 cipher text yields null, and no exception reaches the caller.
        write(new File(activity.getFilesDir(), "GuardianKingdoms6"), "not encrypted");
        assertNull(MainActivity.getDeprecatedKeychainOnDisk("6"));
    }

    @Test
    public void nothingIsReadWithoutStoragePermission() throws Exception {
        MainActivity activity = Game.launch().get();
        write(new File(activity.getFilesDir(), "GuardianKingdoms77"), encrypt("keychain-77"));
        assertNull(MainActivity.getDeprecatedKeychainOnDisk("77"));
    }
}
