/*
 * Robolectric tests of SecureStorage's two stores: named fields in a JSON file at a given path,
 * and keyed values in named shared preferences. Each store must read back what was written, give
 * null for a key that was never written, and, for the file, keep the plain value out of the stored
 * bytes.
 */
package com.alipay.apmobilesecuritysdk.secure;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class SecureStorageTest {
    @Test
    public void jsonFieldsRoundTripEncryptedAndKeepEachOther() throws Exception {
        // The file sits in a subfolder of the app files directory, so the write must work when the
        // parent folder does not exist yet.
        String path = new File(RuntimeEnvironment.getApplication().getFilesDir(), "sec/device.json").getPath();
        SecureStorage.writeJsonField(path, "tid", "T-42");
        // Writing a second field to the same file must keep the first one, as the next two
        // assertions check.
        SecureStorage.writeJsonField(path, "utdid", "U-7");
        assertEquals("T-42", SecureStorage.readJsonField(path, "tid"));
        assertEquals("U-7", SecureStorage.readJsonField(path, "utdid"));
        // Reads the raw file bytes and checks that the plain value is absent, so the field is not
        // stored as clear text.
        assertFalse(new String(Files.readAllBytes(new File(path).toPath())).contains("T-42"));
        // An absent field reads back as null rather than as an empty string.
        assertNull(SecureStorage.readJsonField(path, "absent"));
    }

    @Test
    public void prefsValuesRoundTrip() {
        Context ctx = RuntimeEnvironment.getApplication();
        // The prefs store is keyed by context, prefs name and key; an unknown key gives null.
        SecureStorage.writeSecureValue(ctx, "sec_prefs", "token", "abc");
        assertEquals("abc", SecureStorage.readSecureValue(ctx, "sec_prefs", "token"));
        assertNull(SecureStorage.readSecureValue(ctx, "sec_prefs", "other"));
    }
}
