/*
 * Writes a file into the Config.IMAGE_DIRECTORY_NAME folder on external storage and asks the
 * support FileProvider for its content URI under the app's provider authority. It then reads the
 * file back through the content resolver and expects the same bytes.
 */
package com.mirabex.tdo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FileProviderTest {

    @Test
    public void aSharedFileIsServedBackThroughItsContentUri() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File folder = new File(Environment.getExternalStorageDirectory(), Config.IMAGE_DIRECTORY_NAME);
        // The folder may not exist in fresh test storage, and Files.write would fail without it.
        folder.mkdirs();
        File photo = new File(folder, "photo.jpg");
        byte[] bytes = "picture bytes".getBytes(StandardCharsets.UTF_8);
        Files.write(photo.toPath(), bytes);

        // getUriForFile throws IllegalArgumentException unless a provider with this authority is
        // declared and one of its configured paths covers the photo's folder.
        Uri uri = FileProvider.getUriForFile(context, "com.mirabex.tdo.provider", photo);

        assertEquals("content", uri.getScheme());
        assertEquals("com.mirabex.tdo.provider", uri.getAuthority());
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }
}
