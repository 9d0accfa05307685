/*
 * Tests the export dialog end to end. Each test starts the program in a temporary home, stores 120
 * readings as Tent 1 / Week 1, selects them and opens ExportDialog through the Export button. One
 * test writes the logger format and imports it back field by field. The other two write delimited
 * text, one with TAB and one with commas under a German default locale, and check the header and
 * one known line.
 */
package calnozo.exporter;

import calnozo.database.Dataset;
import calnozo.importer.ImportDialog;
import calnozo.main.Start;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static calnozo.TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

class ExportTest {

    @TempDir
    Path home;
    Start start;
    /**
     * 120 readings cover one dosing block and one non-dosing block of CO2 status.
     */
    final ArrayList<Dataset> readings = readings(120);
    ExportDialog dialog;

    @BeforeEach
    void openExport() {
        start = start(home);
        store(engine(start), 1L, "Tent 1", "Week 1", readings);
        window(start).refreshTree(null, null);
        select(window(start), "Tent 1", "Week 1");
        click(button(window(start), "Export"));
        dialog = waitForWindow(ExportDialog.class);
    }

    @AfterEach
    void tearDown() {
        stop(start);
    }

    private void save(File file) {
        // Save opens a modal file chooser and then a message, so it is clicked later and both are
        // answered from this thread. The expected text is matched exactly as the program writes
        // it.
        clickLater(button(dialog, "Save"));
        chooseFile(file);
        assertTrue(answer("Information", JOptionPane.OK_OPTION).contains("Export succesfull"));
    }

    @Test
    void theDatFileImportsBackTheSameReadings() {
        File file = home.resolve("week1.DAT").toFile();
        save(file);
        // 45 bytes for each 45-byte record plus 45 more bytes; for 120 readings that is 5445.
        assertEquals(45 + 45 * readings.size(), file.length());

        // The button text is lowercase and must match exactly.
        clickLater(button(window(start), "import"));
        chooseFile(file);
        ImportDialog importDialog = waitForWindow(ImportDialog.class);
        // The import engine's parsed list is read through two reflective hops, without completing
        // the import.
        ArrayList<Dataset> back = field(field(importDialog, "engine"), "currentImportedDataset_tickdataArrayList");
        assertEquals(readings.size(), back.size());
        for (int i = 0; i < readings.size(); i++) {
            assertEquals(text(readings.get(i)), text(back.get(i)));
        }
    }

    @Test
    void theTextFileHoldsAHeaderAndALinePerReadingInTheChosenDelimiter() throws Exception {
        onEdt(() -> {
            button(dialog, "delimited text (.CVS)").setSelected(true);
            ((JComboBox<?>) field(dialog, "delimiterCB")).setSelectedItem("TAB");
            return null;
        });
        // The name is given without an extension; the file read below carries .CVS.
        save(home.resolve("week1").toFile());

        List<String> lines = Files.readAllLines(home.resolve("week1.CVS"), StandardCharsets.UTF_8);
        assertEquals(readings.size() + 1, lines.size());
        assertEquals("date\ttime\tAt1\tAt2\tPt\tRH\tVPD\tCO2\tPowerW\tPowerP\tLamp status\tCO2 status\tLimit L\tLimit H\tLimit S\tCO2 setpoint",
            lines.get(0));
        // Index 0 is the header, so this is reading 1: T0 plus one minute, with the values from
        // readings. VPD is printed with three decimals, the lamp status is a space and the CO2
        // status is '*'.
        assertEquals("05-03-24\t08:01:00\t20.1\t21.1\t22.1\t60.1\t1.140\t801\t601\t99\t \t*\t20\t30\t35\t900", lines.get(2));
    }

    @Test
    void commaDelimitedDecimalsKeepTheirPointInALocaleThatWritesAComma() throws Exception {
        Locale locale = Locale.getDefault();
        // The German locale writes decimals with a comma. The finally block restores the old
        // locale even when saving fails, before the file is read.
        Locale.setDefault(Locale.GERMANY);
        try {
            onEdt(() -> {
                button(dialog, "delimited text (.CVS)").setSelected(true);
                ((JComboBox<?>) field(dialog, "delimiterCB")).setSelectedItem(",");
                return null;
            });
            save(home.resolve("week1").toFile());
        } finally {
            Locale.setDefault(locale);
        }
        List<String> lines = Files.readAllLines(home.resolve("week1.CVS"), StandardCharsets.UTF_8);
        // Same reading as in the TAB test: fields are split by commas, and the decimals still use
        // points.
        assertEquals("05-03-24,08:01:00,20.1,21.1,22.1,60.1,1.140,801,601,99, ,*,20,30,35,900", lines.get(2));
    }
}
