/*
 * Tests MediaStorage.Companion.getInstance: resizing a file that doesn't decode as an image, and
 * clearAll deleting stored files while keeping the video folder.
 */
package com.calravel.base.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calravel.base.TestApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class MediaStorageTest {

    @Test
    public void aPickedFileThatIsNoImageIsNotResized() {
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a phone, a file that is no image decodes to null
        MediaStorage storage = MediaStorage.Companion.getInstance();
        // The fresh file from getNewPngFile is passed as the picked file; it doesn't decode, so
        // saveResizedImage is expected to return null.
        assertNull(storage.saveResizedImage(storage.getNewPngFile()));
    }

    @Test
    public void clearAllEmptiesTheVideoFolderToo() {
        MediaStorage storage = MediaStorage.Companion.getInstance();
        File video = storage.getNewVideoFile();
        File png = storage.getNewPngFile();
        assertTrue(video.exists() && png.exists());

        storage.clearAll();
        assertFalse(png.exists());
        assertFalse(video.exists());
        // The files are gone, but the folder itself is expected to remain.
        assertTrue(video.getParentFile().isDirectory());
    }
}
