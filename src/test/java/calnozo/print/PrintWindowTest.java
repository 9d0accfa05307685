/*
 * Opens the print window from a graph's first menu item and renders page 0 of its print panel into
 * a white image the size of a default PageFormat page. Pixel counts then show a black header band
 * near the top of the imageable area and the red Ta1 line below it, and page 1 reports that no
 * such page exists. Settings are set before start so that the graph and the print use a red Ta1
 * line with autoscale.
 */
package calnozo.print;

import calnozo.graph.newest.GraphWindow;
import calnozo.main.Start;
import calnozo.preferences.PreferencesEngine;
import calnozo.preferences.Preferences_ChartsettingsStruct;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.nio.file.Path;

import javax.swing.JMenuItem;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static calnozo.TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

class PrintWindowTest {

    @TempDir
    Path home;
    Start start;

    @AfterEach
    void tearDown() {
        stop(start);
    }

    /**
     * Counts the pixels of one exact colour over the half-open ranges fromX to toX and fromY to
     * toY. The bounds must lie inside the image.
     */
    private static int count(BufferedImage image, int fromX, int toX, int fromY, int toY, int rgb) {
        int count = 0;
        for (int x = fromX; x < toX; x++) {
            for (int y = fromY; y < toY; y++) {
                count += image.getRGB(x, y) == rgb ? 1 : 0;
            }
        }
        return count;
    }

    @Test
    void thePageHoldsTheHeaderAndTheDataLines() {
        Preferences_ChartsettingsStruct settings = PreferencesEngine.getInstance().get_Preferences_ChartsettingsStruct();
        settings.at1_ckb = true;
        settings.at1_color = Color.RED;
        settings.axis_Tabs_autoscale_chk = true;
        start = start(home);
        store(engine(start), 1L, "Tent 1", "Week 1", readings(100));
        window(start).refreshTree(null, null);
        GraphWindow graph = openGraph(start, "Tent 1", "Week 1");

        JMenuItem print = graph.getJMenuBar().getMenu(0).getItem(0);
        assertEquals("Print", print.getText());
        click(print);
        PrintWindow printWindow = waitForWindow(PrintWindow.class);
        PrintPanel page = field(printWindow, "printPanel");

        PageFormat format = new PageFormat();
        BufferedImage image = new BufferedImage((int) format.getWidth(), (int) format.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        // A white background means every black or red pixel counted below came from the print
        // call.
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        assertEquals(Printable.PAGE_EXISTS, onEdt(() -> page.print(g, format, 0)));
        int left = (int) format.getImageableX();
        int top = (int) format.getImageableY();
        // The header is looked for in a band 180 wide, from 220 to 400 right of the imageable
        // origin and 50 high. The line is looked for anywhere below that band.
        assertTrue(count(image, left + 220, left + 400, top, top + 50, Color.BLACK.getRGB()) > 50, "header");
        assertTrue(count(image, 0, image.getWidth(), top + 50, image.getHeight(), Color.RED.getRGB()) > 100, "Ta1 line");
        // Index 1 gives NO_SUCH_PAGE, so the output is a single page.
        assertEquals(Printable.NO_SUCH_PAGE, onEdt(() -> page.print(g, format, 1)));

        click(find(printWindow, javax.swing.JButton.class, b -> "Close".equals(b.getText())));
        assertFalse(onEdt(printWindow::isDisplayable));
    }
}
