/*
 * Checks the main database window against a real engine. The tests cover what its tree lists after
 * a restart, how Remove confirms before deleting, that a failed delete ends its transaction, and
 * how selecting a dataset or a project fills the detail labels, buttons and preview. Datasets are
 * seeded straight into the engine, and the tree is refreshed by hand before anything is selected.
 * Each test starts the application itself, and tearDown stops whichever instance the field holds
 * last.
 */
package calnozo.main;

import calnozo.database.DatabaseEngine;
import calnozo.database.Dataset_Holder;

import com.sleepycat.je.Environment;
import com.sleepycat.je.StatsConfig;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static calnozo.TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

class DatabaseWindowTest {

    @TempDir
    Path home;
    Start start;

    @AfterEach
    void tearDown() {
        stop(start);
    }

    @Test
    void aNewStartShowsWhatTheDatabaseHolds() {
        start = start(home);
        assertEquals(List.of(), treeNames(window(start)));
        store(engine(start), 1L, "Tent 1", "Week 1", readings(10));
        // Stopping and starting again on the same home shows that the stored dataset is read back
        // from disk.
        stop(start);

        start = start(home);
        assertEquals(List.of("Tent 1/Week 1"), treeNames(window(start)));
    }

    @Test
    void removeAsksAndDeletesOnlyOnOk() {
        start = start(home);
        DatabaseEngine engine = engine(start);
        store(engine, 1L, "Tent 1", "Week 1", readings(10));
        // The seed bypasses the window, so the tree is rebuilt before the dataset can be selected.
        window(start).refreshTree(null, null);

        select(window(start), "Tent 1", "Week 1");
        clickLater(button(window(start), "Remove"));
        // Cancelling the confirmation, whose text names both dataset and project, must leave the
        // tree and the stored record in place.
        assertTrue(answer("Delete?", JOptionPane.CANCEL_OPTION).contains("Week 1 @ Tent 1"));
        assertEquals(List.of("Tent 1/Week 1"), treeNames(window(start)));
        assertNotNull(engine.get_Dataset_Holder(1L));

        clickLater(button(window(start), "Remove"));
        // On OK a second message reports the deletion. The tree empties only after that message,
        // hence the wait.
        answer("Delete?", JOptionPane.OK_OPTION);
        answer("Information", JOptionPane.OK_OPTION);
        waitFor(() -> treeNames(window(start)).isEmpty());
        assertEquals(0, engine.get_indexList().size());
        assertNull(engine.get_Dataset_IndexHolder(1L));
    }

    @Test
    void aDeleteThatFindsNoRecordEndsItsTransaction() throws Exception {
        start = start(home);
        DatabaseEngine engine = engine(start);
        Dataset_Holder missing = new Dataset_Holder();
        missing.set_ds_dataID(7L);
        // deleteData runs off the test thread because it raises a modal error that this thread
        // must answer. Id 7 was never stored.
        CompletableFuture<Boolean> deleted = CompletableFuture.supplyAsync(() -> engine.deleteData(missing, false));
        assertTrue(answer("Error", JOptionPane.OK_OPTION).contains("Failed to delete"));
        assertFalse(deleted.get());
        Environment env = field(engine, "env");
        // No active transaction left in the engine's environment shows that the failed delete
        // ended its transaction.
        assertEquals(0, env.getTransactionStats(new StatsConfig()).getNActive());
    }

    @Test
    void selectingADatasetShowsItAndSelectingItsProjectClearsIt() {
        start = start(home);
        Dataset_Holder holder = store(engine(start), 1L, "Tent 1", "Week 1", readings(100));
        DatabaseWindow window = window(start);
        window.refreshTree(null, null);
        JLabel startdate = field(window, "startdateLB");
        PreviewPanel preview = field(window, "previewPanel1");

        select(window, "Tent 1", "Week 1");
        String shown = onEdt(startdate::getText);
        // The start date label uses a day-month-year pattern with seconds, built from the holder's
        // start time.
        assertEquals(new java.text.SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(new java.util.Date(holder.get_ds_startDate())), shown);
        assertTrue(onEdt(() -> button(window, "Open").isEnabled() && button(window, "Export").isEnabled()
            && button(window, "Change").isEnabled() && button(window, "Remove").isEnabled()));
        // More than 100 blue pixels means the preview drew the readings.
        assertTrue(drawnPixels(preview) > 100);

        select(window, "Tent 1");
        assertEquals("-", onEdt(startdate::getText));
        assertEquals("Tent 1", onEdt(() -> ((JLabel) field(window, "projectnmLB")).getText()));
        assertFalse(onEdt(() -> button(window, "Open").isEnabled() || button(window, "Remove").isEnabled()));
        assertEquals(0, drawnPixels(preview));
    }

    /**
     * Paints the preview into an off-screen RGB image of its current size and counts the pixels
     * exactly equal to Color.BLUE. The panel needs a non-zero width and height, since
     * BufferedImage rejects zero sizes.
     */
    private static int drawnPixels(PreviewPanel preview) {
        return onEdt(() -> {
            BufferedImage image = new BufferedImage(preview.getWidth(), preview.getHeight(), BufferedImage.TYPE_INT_RGB);
            preview.paint(image.getGraphics());
            int count = 0;
            for (int x = 0; x < image.getWidth(); x++) {
                for (int y = 0; y < image.getHeight(); y++) {
                    count += image.getRGB(x, y) == Color.BLUE.getRGB() ? 1 : 0;
                }
            }
            return count;
        });
    }
}
