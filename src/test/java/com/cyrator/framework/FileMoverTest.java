/*
 * Tests FileMover's two moveFile forms on real files in a JUnit temporary folder. One form moves a
 * file to a full destination path. The other takes a source folder, a folder name and a file name,
 * works out a storage root from the source folder, and moves the file into that folder under the
 * root. The tests also check that a failed move throws IOException and leaves the source in place,
 * and that a folder with no recognised root moves nothing.
 */
package com.cyrator.framework;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileMoverTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Creates the nested folder and an empty save.dat in it; the asserts fail the test if either
     * already exists, so each folder path is used once per test.
     */
    private File savedFile(String folder) throws Exception {
        File dir = new File(temp.getRoot(), folder);
        assertTrue(dir.mkdirs());
        File file = new File(dir, "save.dat");
        assertTrue(file.createNewFile());
        return file;
    }

    @Test
    public void movesTheFileToItsDestination() throws Exception {
        File src = savedFile("from");
        File dest = new File(temp.newFolder("to"), "moved.dat");

        FileMover.moveFile(src.getPath(), dest.getPath());

        assertTrue(dest.exists());
        assertFalse(src.exists());
    }

    @Test
    public void aMoveThatFailsThrowsAndLeavesTheFile() throws Exception {
        File src = savedFile("from");
        // The folder named missing is never created, so the move cannot succeed.
        File dest = new File(temp.getRoot(), "missing/moved.dat");

        try {
            FileMover.moveFile(src.getPath(), dest.getPath());
            fail("a failed move must not pass as a move");
        } catch (IOException expected) {
        }
        assertTrue(src.exists());
    }

    @Test
    public void movesASavedFileIntoAFolderOfTheStorageRoot() throws Exception {
        // The root here is the part before /Android/, so ".../sdcard/Android/data/com.game/files"
        // gives ".../sdcard" and the file should land in ".../sdcard/Saves/save.dat".
        File saved = savedFile("sdcard/Android/data/com.game/files");
        File dest = new File(temp.newFolder("sdcard", "Saves"), "save.dat");

        FileMover.moveFile(saved.getParent(), "Saves", "save.dat");

        assertTrue(dest.exists());
        assertFalse(saved.exists());
    }

    @Test
    public void storageRootRules() throws Exception {
        // Without /Android/, the root is the part before the last /data/.
        File internal = savedFile("data/data/com.game/files");
        File dest = new File(temp.newFolder("data", "Saves"), "save.dat");
        // Traced: ".../data/data/com.game/files" cuts at the second /data/, leaving ".../data", so
        // the target is ".../data/Saves/save.dat".
        FileMover.moveFile(internal.getParent(), "Saves", "save.dat");
        assertTrue(dest.exists());
        assertFalse(internal.exists());

        // With neither, nothing moves and nothing is thrown.
        File elsewhere = savedFile("sdcard/files");
        temp.newFolder("sdcard", "Backup");
        // Backup exists, so a move would have worked if one were tried; the file staying put shows
        // that none was tried.
        FileMover.moveFile(elsewhere.getParent(), "Backup", "save.dat");
        assertTrue(elsewhere.exists());
    }
}
