/*
 * Opens the chart preferences window from a graph of a seeded dataset. It checks that Apply/Save
 * carries a change into three places: the settings struct, the user Preferences node of
 * PreferencesEngine, and the open graph's panel. openPreferences sets RH on, CO2 off and Celsius
 * on that struct before the application starts, so every test begins from the same toggles. Other
 * tests cover a refused non-numeric minimum and Reset clearing the stored node.
 */
package calnozo.preferences;

import calnozo.graph.newest.ColorChooserWindow;
import calnozo.graph.newest.GraphDrawworker_analog;
import calnozo.graph.newest.GraphPanel;
import calnozo.graph.newest.GraphWindow;
import calnozo.graph.newest.GraphYHolder_analog;
import calnozo.main.Start;

import java.awt.Color;
import java.nio.file.Path;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static calnozo.TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

class ChartCommon_PrefsWindowTest {

    @TempDir
    Path home;
    Start start;
    GraphWindow graph;
    ChartCommon_PrefsWindow prefsWindow;
    /**
     * Fetched through PreferencesEngine.getInstance(). The tests read back here the values that
     * Apply/Save writes.
     */
    final Preferences_ChartsettingsStruct settings = PreferencesEngine.getInstance().get_Preferences_ChartsettingsStruct();

    @BeforeEach
    void openPreferences() {
        settings.rh_ckb = true;
        settings.co2_ckb = false;
        settings.display_format = PreferencesHelper.degree_celcius;
        start = start(home);
        store(engine(start), 1L, "Tent 1", "Week 1", readings(100));
        window(start).refreshTree(null, null);
        graph = openGraph(start, "Tent 1", "Week 1");
        click(button(graph, "Preferences"));
        prefsWindow = waitForWindow(ChartCommon_PrefsWindow.class);
    }

    @AfterEach
    void tearDown() {
        stop(start);
    }

    private JCheckBox checkbox(String text) {
        return find(prefsWindow, JCheckBox.class, c -> text.equals(c.getText()));
    }

    @Test
    void savedSettingsReachTheGraphAndTheStore() {
        Color chosen = new Color(200, 30, 100);
        // Each click toggles its box, so RH goes off and CO2 goes on, starting from the values set
        // before start.
        click(checkbox("RH"));
        click(checkbox("CO2"));
        // The colour buttons are held in a map keyed by line name; the at1 entry opens the
        // chooser.
        click(((java.util.Map<String, javax.swing.JButton>) field(prefsWindow, "colorBT")).get("at1"));
        ColorChooserWindow chooser = waitForWindow(ColorChooserWindow.class);
        onEdt(() -> {
            find(chooser, JColorChooser.class, c -> true).setColor(chosen);
            find(prefsWindow, JComboBox.class, c -> true).setSelectedItem("°F");
            return null;
        });
        click(button(chooser, "Use"));
        // its close box closes only the chooser
        onEdt(() -> {
            chooser.dispatchEvent(new java.awt.event.WindowEvent(chooser, java.awt.event.WindowEvent.WINDOW_CLOSING));
            return null;
        });
        assertFalse(onEdt(chooser::isDisplayable));
        click(button(prefsWindow, "Apply/Save"));

        assertFalse(settings.rh_ckb);
        assertTrue(settings.co2_ckb);
        assertEquals(chosen, settings.at1_color);
        assertEquals(PreferencesHelper.degree_fahrenheid, settings.display_format);
        Preferences stored = Preferences.userNodeForPackage(PreferencesEngine.class);
        // The defaults passed to the getters are the opposite of the expected values, so a key
        // that was never written fails the check. chosen.getRGB() includes full alpha and is never
        // 0.
        assertFalse(stored.getBoolean("rh_ckb", true));
        assertEquals(chosen.getRGB(), stored.getInt("at1_color", 0));
        assertEquals(PreferencesHelper.degree_fahrenheid, stored.getInt("display_format", 0));

        GraphPanel panel = graph.get_graphPanel();
        // The open graph picks up the colour, the hidden RH line and the °F unit without being
        // reopened.
        assertEquals(chosen, ((GraphDrawworker_analog) field(panel, "line_at1")).getDrawColor());
        assertFalse(((GraphDrawworker_analog) field(panel, "line_rh")).getDrawEnabled());
        assertEquals("°F", ((GraphYHolder_analog) field(panel, "yholder_Tabs")).getUnits());
    }

    @Test
    void aMinimumThatIsNoNumberIsRefusedAndNothingApplied() {
        click(checkbox("RH"));
        onEdt(() -> {
            ((JTextField) field(prefsWindow, "tabsMinTF")).setText("abc");
            return null;
        });
        clickLater(button(prefsWindow, "Apply/Save"));
        // The error names the rejected text. RH, toggled just before, stays on, so no part of the
        // form was applied.
        assertTrue(answer("Error", JOptionPane.OK_OPTION).contains("abc"));
        assertTrue(settings.rh_ckb);
    }

    @Test
    void resetRemovesEverySavedSetting() throws Exception {
        click(button(prefsWindow, "Apply/Save"));
        Preferences stored = Preferences.userNodeForPackage(PreferencesEngine.class);
        // The user preference store lives outside the temporary home, so Reset alone must empty
        // the node. The save beforehand makes sure there are keys to remove.
        assertTrue(stored.keys().length > 0);
        click(button(prefsWindow, "Reset"));
        assertEquals(List.of(), List.of(stored.keys()));
    }
}
