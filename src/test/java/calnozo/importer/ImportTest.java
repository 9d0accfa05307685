/*
 * Drives the import flow end to end against a freshly started application in a temporary home. A
 * logger file is written, picked through the Import button, and the resulting ImportDialog is then
 * either completed into the database or inspected for its decoded readings. The helpers
 * importFile, newProject and store wrap the steps in the order the dialog needs them: file first,
 * then project, then dataset name and Import. The application starts before each test and stops
 * after it, and each test gets its own temporary home.
 */
package calnozo.importer;

import calnozo.database.AddNewProjectDialog;
import calnozo.database.DatabaseEngine;
import calnozo.database.Dataset;
import calnozo.database.Dataset_Holder;
import calnozo.database.Dataset_IndexHolder;
import calnozo.main.Start;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static calnozo.TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

class ImportTest {

    @TempDir
    Path home;
    Start start;

    @BeforeEach
    void setUp() {
        start = start(home);
    }

    @AfterEach
    void tearDown() {
        stop(start);
    }

    /**
     * Picks the file through the Import button and waits for the dialog that asks where to store it.
     */
    private ImportDialog importFile(byte[] content) throws Exception {
        Path file = Files.write(home.resolve("logger.DAT"), content);
        clickLater(button(window(start), "import"));
        chooseFile(file.toFile());
        return waitForWindow(ImportDialog.class);
    }

    /**
     * Creates a project through the dialog's own New project button. The name goes into the first
     * text field of the add dialog, and onEdt sets it on the Swing event thread.
     */
    private void newProject(ImportDialog dialog, String name) {
        click(button(dialog, "New project"));
        AddNewProjectDialog add = waitForWindow(AddNewProjectDialog.class);
        onEdt(() -> {
            find(add, JTextField.class, f -> true).setText(name);
            return null;
        });
        click(button(add, "Add this project"));
    }

    /**
     * Fills in the dataset name and presses Import without waiting, because the outcome arrives as
     * a message that the caller must answer.
     */
    private void store(ImportDialog dialog, String dataset) {
        onEdt(() -> {
            ((JTextField) field(dialog, "datasetTF")).setText(dataset);
            return null;
        });
        clickLater(button(dialog, "Import"));
    }

    @Test
    void aLoggerFileIsStoredUnderANewProject() throws Exception {
        List<Dataset> file = readings(300);
        ImportDialog dialog = importFile(loggerRecords(file));
        // A label reading 300 shows that the dialog counted every record in the file.
        assertNotNull(find(dialog, javax.swing.JLabel.class, l -> "300".equals(l.getText())));
        newProject(dialog, "Tent 1");
        store(dialog, "Week 1");
        assertEquals("Week 1 succesfully imported", answer("Information", JOptionPane.OK_OPTION));
        // The dialog closes only after the message is dismissed, so the test waits for that before
        // it reads the database.
        waitFor(() -> !dialog.isDisplayable());

        DatabaseEngine engine = engine(start);
        assertEquals(List.of("Tent 1/Week 1"), treeNames(window(start)));
        // The index start and stop dates must match the first and last readings, here positions 0
        // and 299 of 300.
        Dataset_IndexHolder index = engine.get_indexList().get(0);
        assertEquals(file.get(0).dateL, index.get_ds_startDate());
        assertEquals(file.get(299).dateL, index.get_ds_stopDate());
        Dataset_Holder stored = engine.get_Dataset_Holder(index.get_ds_dataID());
        assertEquals(300, stored.get_ds_dataset().size());
        // Spot checks the first two records, a middle one and the last one by their text form,
        // rather than comparing all 300.
        for (int i : new int[] { 0, 1, 150, 299 }) {
            assertEquals(text(file.get(i)), text(stored.get_ds_dataset().get(i)));
        }
    }

    @Test
    void aNameTakenInThatProjectIsRefused() throws Exception {
        // Seeds Tent 1/Week 1 with id 1 directly in the engine, so that the import collides with
        // it.
        calnozo.TestSupport.store(engine(start), 1L, "Tent 1", "Week 1", readings(10));
        ImportDialog dialog = importFile(loggerRecords(readings(20)));
        onEdt(() -> {
            ((javax.swing.JComboBox<?>) field(dialog, "projectCB")).setSelectedItem("Tent 1");
            return null;
        });
        store(dialog, "Week 1");
        assertTrue(answer("Error", JOptionPane.OK_OPTION).contains("already used"));
        // The refused import leaves the dialog open and the index still at its single seeded
        // entry.
        assertTrue(onEdt(dialog::isShowing));
        assertEquals(1, engine(start).get_indexList().size());
    }

    @Test
    void decodingSmoothsASpikeSkipsJunkAndKeepsTheLastRecord() throws Exception {
        ArrayList<Dataset> file = readings(50);
        // Reading 20 gets a spike of 60.0 in At1. The five bytes written between records 29 and 30
        // match no record.
        file.get(20).At1 = 60.0;
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        content.writeBytes(loggerRecords(file.subList(0, 30)));
        content.writeBytes(new byte[] { 1, 44, 2, 44, 59 });
        content.writeBytes(loggerRecords(file.subList(30, 50)));
        ImportDialog dialog = importFile(content.toByteArray());

        // Reads the decoded list from the dialog's engine before anything is stored.
        ArrayList<Dataset> decoded = field(field(dialog, "engine"), "currentImportedDataset_tickdataArrayList");
        assertEquals(50, decoded.size());
        // There are still 50 records: the junk adds none, the spike at 20 takes the reading of
        // record 19, and records 30 and 49 after the junk decode unchanged.
        assertEquals(file.get(19).At1, decoded.get(20).At1);
        assertEquals(text(file.get(30)), text(decoded.get(30)));
        assertEquals(text(file.get(49)), text(decoded.get(49)));
    }

    @Test
    void aSensorThatDropsOutIsFilledWithItsLastReadingUpToTheEndOfTheFile() throws Exception {
        ArrayList<Dataset> file = readings(50);
        // At1 drops to zero for records 11 to 16, and again from 40 up to the final record, 49.
        for (int i : new int[] { 11, 12, 13, 14, 15, 16, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49 }) {
            file.get(i).At1 = 0.0;
        }
        ImportDialog dialog = importFile(loggerRecords(file));

        ArrayList<Dataset> decoded = field(field(dialog, "engine"), "currentImportedDataset_tickdataArrayList");
        assertEquals(50, decoded.size());
        // Record 14 holds the reading of record 10, the last one before the first gap. Record 49
        // holds that of record 39, so a gap that runs to the end of the file is filled too, and no
        // zero survives.
        assertEquals(file.get(10).At1, decoded.get(14).At1);
        assertEquals(file.get(39).At1, decoded.get(49).At1);
        assertTrue(decoded.stream().noneMatch(ds -> ds.At1 == 0.0));
    }
}
