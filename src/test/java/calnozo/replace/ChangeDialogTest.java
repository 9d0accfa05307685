/*
 * Drives the Change dialog, opened from the main window, to move or rename a stored dataset. setUp
 * seeds Week 1 with 30 readings as id 1 and Week 2 with 40 readings as id 2, both under Tent 1,
 * then refreshes the tree so the change helper can select them. One test moves a dataset to a
 * newly created project under a new name and checks both the holder and the index entry. The other
 * renames onto a name already used in the project and expects a refusal.
 */
package calnozo.replace;

import calnozo.database.AddNewProjectDialog;
import calnozo.database.DatabaseEngine;
import calnozo.database.Dataset_Holder;
import calnozo.main.Start;

import java.nio.file.Path;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static calnozo.TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

class ChangeDialogTest {

    @TempDir
    Path home;
    Start start;
    DatabaseEngine engine;

    @BeforeEach
    void setUp() {
        start = start(home);
        engine = engine(start);
        store(engine, 1L, "Tent 1", "Week 1", readings(30));
        store(engine, 2L, "Tent 1", "Week 2", readings(40));
        window(start).refreshTree(null, null);
    }

    @AfterEach
    void tearDown() {
        stop(start);
    }

    /**
     * Selects the dataset in the tree, presses Change and waits for the dialog that opens.
     */
    private ChangeDialog change(String project, String dataset) {
        select(window(start), project, dataset);
        click(button(window(start), "Change"));
        return waitForWindow(ChangeDialog.class);
    }

    private static void setName(ChangeDialog dialog, String name) {
        onEdt(() -> {
            ((JTextField) field(dialog, "datasetTF")).setText(name);
            return null;
        });
    }

    @Test
    void aDatasetMovesToANewProjectUnderANewName() {
        ChangeDialog dialog = change("Tent 1", "Week 1");
        click(button(dialog, "New project"));
        AddNewProjectDialog add = waitForWindow(AddNewProjectDialog.class);
        onEdt(() -> {
            find(add, JTextField.class, f -> true).setText("Tent 3");
            return null;
        });
        click(button(add, "Add this project"));
        setName(dialog, "Flowering");
        click(button(dialog, "Change"));

        assertFalse(onEdt(dialog::isDisplayable));
        // The data id stays 1. Only the project and the name change, in both the holder and the
        // index.
        assertEquals(List.of("Tent 3/Flowering", "Tent 1/Week 2"), treeNames(window(start)));
        Dataset_Holder moved = engine.get_Dataset_Holder(1L);
        assertEquals("Tent 3", moved.get_ds_projectName());
        assertEquals("Flowering", moved.get_ds_datasetName());
        assertEquals("Tent 3", engine.get_Dataset_IndexHolder(1L).get_ds_projectName());
        // The readings survive the move intact. Comparing with a fresh readings(30) relies on it
        // yielding the same values on every call.
        assertEquals(30, moved.get_ds_dataset().size());
        assertEquals(text(readings(30).get(29)), text(moved.get_ds_dataset().get(29)));
    }

    @Test
    void aNameTakenInTheProjectIsRefused() {
        ChangeDialog dialog = change("Tent 1", "Week 2");
        setName(dialog, "Week 1");
        // clickLater is used because the refusal is a modal error. The message names the project,
        // and the dialog and tree stay unchanged.
        clickLater(button(dialog, "Change"));
        assertTrue(answer("Error", JOptionPane.OK_OPTION).contains("already used in project Tent 1"));
        assertTrue(onEdt(dialog::isShowing));
        assertEquals(List.of("Tent 1/Week 1", "Tent 1/Week 2"), treeNames(window(start)));
    }
}
