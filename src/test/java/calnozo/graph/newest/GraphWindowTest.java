/*
 * Drives the graph window through the GUI. It checks that opening the graph hides the database
 * window and Close shows it again, and that a left-to-right drag zooms while a right-to-left drag
 * restores the full range. It also checks the colours of the CO2 status band, the slider on a
 * sixty-day dataset, and the autoscaled range of an axis holding negative readings. Chart settings
 * live in a process-wide preferences singleton and are changed before the program starts. The
 * third test restores its settings in finally, while the first leaves co2Status_ckb set.
 */
package calnozo.graph.newest;

import calnozo.database.Dataset;
import calnozo.main.Start;
import calnozo.preferences.PreferencesEngine;
import calnozo.preferences.Preferences_ChartsettingsStruct;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.ArrayList;

import javax.swing.JSlider;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static calnozo.TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

class GraphWindowTest {

    @TempDir
    Path home;
    Start start;

    @AfterEach
    void tearDown() {
        stop(start);
    }

    /**
     * Sends press, one drag and release at y 200 with the left button. dispatchEvent runs the
     * panel's mouse handlers on the EDT before onEdt returns, so the assertions see the new range.
     */
    private static void drag(GraphPanel panel, int fromX, int toX) {
        onEdt(() -> {
            int y = 200;
            long now = System.currentTimeMillis();
            panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, now, MouseEvent.BUTTON1_DOWN_MASK, fromX, y, 1, false, MouseEvent.BUTTON1));
            panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_DRAGGED, now, MouseEvent.BUTTON1_DOWN_MASK, toX, y, 0, false, MouseEvent.NOBUTTON));
            panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_RELEASED, now, 0, toX, y, 1, false, MouseEvent.BUTTON1));
            return null;
        });
    }

    @Test
    void theGraphOpensZoomsAndColoursTheCo2BandFromCo2Status() {
        // Set on the shared preferences before the program starts, so that the status band is
        // shown.
        PreferencesEngine.getInstance().get_Preferences_ChartsettingsStruct().co2Status_ckb = true;
        start = start(home);
        store(engine(start), 1L, "Tent 1", "Week 1", readings(240));
        window(start).refreshTree(null, null);

        GraphWindow graph = openGraph(start, "Tent 1", "Week 1");
        assertFalse(onEdt(window(start)::isVisible));
        assertEquals("Week 1", onEdt(graph.get_titlePanel()::getDataset));
        GraphPanel panel = graph.get_graphPanel();
        long first = T0;
        // 240 readings one minute apart, so the last one is at T0 plus 239 minutes.
        long last = T0 + 239 * 60000L;
        assertEquals(first, panel.get_startDateL());
        assertEquals(last, panel.get_lastDateL());

        drag(panel, 300, 600);
        // The zoom must land strictly inside the full range and keep start before end.
        assertTrue(panel.get_startDateL() > first && panel.get_lastDateL() < last);
        assertTrue(panel.get_startDateL() < panel.get_lastDateL());
        drag(panel, 600, 300);
        assertEquals(first, panel.get_startDateL());
        assertEquals(last, panel.get_lastDateL());

        // readings 0-59 and 120-179 are dosing ('*', green), the others are not (' ', yellow)
        GraphYHolder_digital digital = field(panel, "yholder_digital");
        // Pixel row of the CO2 status band, taken from the panel's digital y-holder.
        int band = digital.calcYPixel_fromYFromIndex(GraphPanel.statusco2);
        BufferedImage image = onEdt(() -> {
            // The panel is painted into an offscreen image of its own size so that single pixels
            // can be read.
            BufferedImage img = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB);
            panel.paint(img.getGraphics());
            return img;
        });
        int x0 = field(panel, "x_0");
        int x1 = field(panel, "x_1");
        // With the full range restored, one eighth along the plot is near reading 30, inside the
        // dosing block 0 to 59, so green. Three eighths is near reading 90, in the block 60 to
        // 119, so yellow.
        assertEquals(Color.GREEN.getRGB(), image.getRGB(x0 + (x1 - x0) / 8, band));
        assertEquals(Color.YELLOW.getRGB(), image.getRGB(x0 + (x1 - x0) * 3 / 8, band));

        click(button(graph, "Close"));
        assertTrue(onEdt(window(start)::isVisible));
    }

    @Test
    void theSliderShiftsAZoomOnADatasetOfSixtyDays() {
        start = start(home);
        // 8640 readings ten minutes apart span 86400 minutes, which is sixty days.
        ArrayList<Dataset> list = readings(8640);
        for (int i = 0; i < list.size(); i++) {
            list.get(i).dateL = T0 + i * 600000L;
        }
        store(engine(start), 1L, "Tent 1", "Two months", list);
        window(start).refreshTree(null, null);
        GraphWindow graph = openGraph(start, "Tent 1", "Two months");
        GraphPanel panel = graph.get_graphPanel();

        // A short drag zooms in, leaving the slider room to shift the view.
        drag(panel, 400, 500);
        JSlider slider = field(graph.get_sliderpanel(), "jSlider1");
        onEdt(() -> {
            slider.setValue(slider.getMaximum());
            return null;
        });
        long last = list.get(list.size() - 1).dateL;
        // At the slider's maximum, the visible end plus the offset must lie within one second of
        // the final reading.
        assertTrue(Math.abs(panel.get_lastDateL() + panel.get_offsetX() - last) <= 1000);
    }

    @Test
    void anAutoscaledAxisOfNegativeReadingsHoldsThemInsideItsRange() {
        Preferences_ChartsettingsStruct settings = PreferencesEngine.getInstance().get_Preferences_ChartsettingsStruct();
        // The four settings are saved here and restored in finally, because the singleton outlives
        // this test.
        boolean rh = settings.rh_ckb, powerP = settings.powerP_ckb, vpd = settings.vpd_ckb, autoscale = settings.axis_Per_autoscale_chk;
        settings.rh_ckb = false;
        settings.powerP_ckb = false;
        settings.vpd_ckb = true;
        settings.axis_Per_autoscale_chk = true;
        try {
            start = start(home);
            ArrayList<Dataset> list = readings(100);
            for (Dataset ds : list) {
                ds.VPD = -ds.VPD; // -1.13 to -1.15, drawn ten times larger
            }
            store(engine(start), 1L, "Tent 1", "Week 1", list);
            window(start).refreshTree(null, null);
            GraphPanel panel = openGraph(start, "Tent 1", "Week 1").get_graphPanel();
            onEdt(() -> {
                // The panel is painted once before the axis range is read from its y-holder.
                panel.paint(new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB).getGraphics());
                return null;
            });
            GraphYHolder_analog per = field(panel, "yholder_Per");
            double min = field(per, "minValue");
            double max = field(per, "maxValue");
            // VPD of -1.13 to -1.15, drawn ten times larger, is -11.3 to -11.5. The range must
            // cover both ends and stay below zero.
            assertTrue(min <= -11.5 && -11.3 <= max && max < 0, min + " to " + max);
        } finally {
            settings.rh_ckb = rh;
            settings.powerP_ckb = powerP;
            settings.vpd_ckb = vpd;
            settings.axis_Per_autoscale_chk = autoscale;
        }
    }
}
