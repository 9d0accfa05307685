/*
 * Helps GUI tests start the program with user.home set to a scratch folder, reach its private
 * fields by reflection and run Swing work on the event dispatch thread. It finds components by
 * type and text, and it polls for windows and dialogs, taking up to 20 seconds before failing. It
 * also builds sample readings, the logger's byte format and stored datasets. A typical test calls
 * start, stores data with store, calls refreshTree, then selects and clicks, and ends with stop.
 * An action that opens a modal dialog must be fired with clickLater, so that the test thread stays
 * free to answer the dialog through answer or chooseFile.
 */
package calnozo;

import calnozo.database.DatabaseEngine;
import calnozo.database.Dataset;
import calnozo.database.Dataset_Holder;
import calnozo.database.Dataset_IndexHolder;
import calnozo.graph.newest.GraphWindow;
import calnozo.main.DatabaseWindow;
import calnozo.main.Start;
import calnozo.preferences.PreferencesEngine;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import static org.junit.jupiter.api.Assertions.fail;

/**
 * Starts the program in a scratch home folder, finds its windows and answers its dialogs.
 */
public class TestSupport {

    /**
     * Start time of every sample series. It is built in the default time zone, so formatted local
     * times of the readings begin at 08:00 in any zone the tests run in.
     */
    public static final long T0 = new GregorianCalendar(2024, Calendar.MARCH, 5, 8, 0, 0).getTimeInMillis();

    static {
        // the stored preferences stay under the build's test home (surefire's user.home), whatever home a start gets
        PreferencesEngine.getInstance();
    }

    /**
     * user.home is set before Start is built, so anything Start derives from user.home falls under
     * the given folder. The property is not reset afterwards.
     */
    public static Start start(Path home) {
        System.setProperty("user.home", home.toString());
        return onEdt(Start::new);
    }

    /**
     * Disposes every window and closes the database, as Exit does without ending the JVM.
     */
    public static void stop(Start start) {
        // Windows are disposed on the EDT, and the calling thread waits for that before the
        // database is closed.
        onEdt(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
            return null;
        });
        engine(start).closeDatabase();
    }

    public static DatabaseEngine engine(Start start) {
        // Start's private fields are read by name through field.
        return field(start, "dbengine");
    }

    public static DatabaseWindow window(Start start) {
        return field(start, "dbwindow");
    }

    /**
     * Looks only at fields declared on the runtime class itself, not on its superclasses; a
     * missing field becomes an AssertionError. The cast is unchecked, so a wrong T shows up as a
     * ClassCastException at the caller's assignment.
     */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the task on the EDT and blocks until it finishes. The result comes back through a
     * one-element array because a lambda cannot assign a local. Any exception surfaces here as an
     * AssertionError. invokeAndWait throws an Error when called on the EDT itself, so this method
     * is for test threads only.
     */
    public static <T> T onEdt(Callable<T> task) {
        Object[] result = new Object[1];
        try {
            EventQueue.invokeAndWait(() -> {
                try {
                    result[0] = task.call();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        @SuppressWarnings("unchecked")
        T t = (T) result[0];
        return t;
    }

    /**
     * Clicks later, for a button whose action waits in a modal dialog.
     */
    public static void clickLater(AbstractButton button) {
        // invokeLater returns at once, so the test thread can answer the modal dialog that doClick
        // will block on.
        EventQueue.invokeLater(button::doClick);
    }

    public static void click(AbstractButton button) {
        // Waits until the action has run, which suits actions that open no modal dialog.
        onEdt(() -> {
            button.doClick();
            return null;
        });
    }

    /**
     * Depth-first search in component order. A matching container is returned before its children,
     * and null means no match. Separate windows, such as dialogs the container owns, are not
     * searched.
     */
    public static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && test.test(type.cast(c))) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = find((Container) c, type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static AbstractButton button(Container root, String text) {
        // Matches the button text exactly; the first match in search order wins.
        return find(root, AbstractButton.class, b -> text.equals(b.getText()));
    }

    /**
     * Waits for a showing window of that type that holds a component the test accepts.
     */
    public static <W extends Window> W waitForWindow(Class<W> type, Predicate<W> test) {
        // Polls every 50 ms on the calling thread, checking windows on the EDT, and gives up after
        // 20 seconds. Only showing windows count.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            W found = onEdt(() -> {
                for (Window w : Window.getWindows()) {
                    if (type.isInstance(w) && w.isShowing() && test.test(type.cast(w))) {
                        return type.cast(w);
                    }
                }
                return null;
            });
            if (found != null) {
                return found;
            }
            sleep(50);
        }
        // fail always throws; the return only satisfies the compiler.
        return fail("no window " + type.getSimpleName());
    }

    public static <W extends Window> W waitForWindow(Class<W> type) {
        return waitForWindow(type, w -> true);
    }

    /**
     * Answers the next message or confirm dialog with that title and returns its text.
     */
    public static String answer(String title, int option) {
        // The dialog must both carry the title and contain a JOptionPane, so other dialogs with
        // the same title are skipped.
        JDialog dialog = waitForWindow(JDialog.class, d -> title.equals(d.getTitle()) && find(d, JOptionPane.class, p -> true) != null);
        return onEdt(() -> {
            JOptionPane pane = find(dialog, JOptionPane.class, p -> true);
            // Setting the pane's value closes the dialog that JOptionPane's show method made, and
            // that method then returns this option.
            pane.setValue(option);
            return String.valueOf(pane.getMessage());
        });
    }

    /**
     * Picks the file in the next file chooser.
     */
    public static void chooseFile(File file) {
        // Takes the first showing dialog that holds a JFileChooser. approveSelection closes it as
        // if the user pressed the approve button.
        JDialog dialog = waitForWindow(JDialog.class, d -> find(d, JFileChooser.class, c -> true) != null);
        onEdt(() -> {
            JFileChooser chooser = find(dialog, JFileChooser.class, c -> true);
            chooser.setSelectedFile(file);
            chooser.approveSelection();
            return null;
        });
    }

    /**
     * Selects the node with that path of names in the database window's tree; null names select the root.
     */
    public static void select(DatabaseWindow window, String... names) {
        // The tree is read from the window's private field. With no names the loop below is
        // skipped and the root is selected.
        JTree tree = field(window, "tree");
        onEdt(() -> {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getModel().getRoot();
            // Each name is looked up among the current node's children. When siblings share a
            // name, the last one found wins.
            for (String name : names) {
                DefaultMutableTreeNode next = null;
                for (int i = 0; i < node.getChildCount(); i++) {
                    if (name.equals(node.getChildAt(i).toString())) {
                        next = (DefaultMutableTreeNode) node.getChildAt(i);
                    }
                }
                if (next == null) {
                    // fail throws, so node is never set to null.
                    fail("no node " + name);
                }
                node = next;
            }
            tree.setSelectionPath(new TreePath(node.getPath()));
            return null;
        });
    }

    /**
     * Tree node names under the root, as "project/dataset".
     */
    public static List<String> treeNames(DatabaseWindow window) {
        // Walks only two levels, project nodes and then their dataset nodes, naming each by
        // toString. A project with no datasets adds no entry.
        JTree tree = field(window, "tree");
        return onEdt(() -> {
            List<String> names = new ArrayList<>();
            DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
            for (int p = 0; p < root.getChildCount(); p++) {
                for (int d = 0; d < root.getChildAt(p).getChildCount(); d++) {
                    names.add(root.getChildAt(p) + "/" + root.getChildAt(p).getChildAt(d));
                }
            }
            return names;
        });
    }

    /**
     * n readings a minute apart from T0, whose values move too little for the import's outlier rules;
     * each field differs from the next reading's.
     */
    public static ArrayList<Dataset> readings(int n) {
        // Worked example for i = 1: At1 20.1, At2 21.1, Pt 22.1, RH 60.1, VPD 1.14, CO2 801,
        // powerW 601, PowerP 99. The export test expects exactly these values.
        ArrayList<Dataset> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            Dataset ds = new Dataset();
            ds.dateL = T0 + i * 60000L;
            ds.At1 = (200 + i % 5) / 10.0;
            ds.At2 = (210 + i % 4) / 10.0;
            ds.Pt = (220 + i % 3) / 10.0;
            ds.RH = (600 + i % 6) / 10.0;
            ds.VPD = (113 + i % 3) / 100.0;
            ds.CO2 = 800 + i % 7;
            ds.powerW = 600 + i % 5;
            ds.PowerP = 100 - i % 3;
            ds.LampStatus = ' ';
            // Blocks of 60 readings alternate: i 0 to 59 get '*', i 60 to 119 get ' ', and i 120
            // gets '*' again.
            ds.CO2Status = (i / 60) % 2 == 0 ? '*' : ' ';
            ds.LimitL = 20;
            ds.LimitH = 30;
            ds.LimitS = 35;
            ds.CO2Setpoint = 900;
            list.add(ds);
        }
        return list;
    }

    /**
     * The readings as the logger writes them: 45-byte records, 16-bit numbers low byte first.
     */
    public static byte[] loggerRecords(List<Dataset> list) {
        // Each record is 45 bytes. It holds 7 bytes of date and time with one comma, then 7 words
        // at 3 bytes each, then 6 single values at 2 bytes each, then 5 bytes of setpoint with its
        // terminator (7 + 21 + 12 + 5). The Calendar uses the default time zone, matching T0.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Calendar cal = Calendar.getInstance();
        for (Dataset ds : list) {
            cal.setTimeInMillis(ds.dateL);
            out.writeBytes(new byte[] { (byte) cal.get(Calendar.DAY_OF_MONTH), (byte) (cal.get(Calendar.MONTH) + 1),
                (byte) (cal.get(Calendar.YEAR) - 2000), ',', (byte) cal.get(Calendar.HOUR_OF_DAY), (byte) cal.get(Calendar.MINUTE),
                (byte) cal.get(Calendar.SECOND) });
            // Decimals are scaled to integers with rounding, so a product like 20.1 * 10 cannot
            // truncate to 200. For example, At1 20.1 becomes 201 and is written as bytes 201 and
            // 0.
            int[] words = { (int) Math.round(ds.At1 * 10), (int) Math.round(ds.At2 * 10), (int) Math.round(ds.Pt * 10),
                (int) Math.round(ds.RH * 10), (int) Math.round(ds.VPD * 100), ds.CO2, ds.powerW };
            for (int word : words) {
                out.writeBytes(new byte[] { ',', (byte) word, (byte) (word >> 8) });
            }
            for (int b : new int[] { ds.PowerP, ds.LampStatus, ds.CO2Status, ds.LimitL, ds.LimitH, ds.LimitS }) {
                out.writeBytes(new byte[] { ',', (byte) b });
            }
            out.writeBytes(new byte[] { ',', (byte) ds.CO2Setpoint, (byte) (ds.CO2Setpoint >> 8), ';', '\n' });
        }
        return out.toByteArray();
    }

    /**
     * Fills an index and a full holder with the same id, names and first and last dates, so the
     * list must not be empty. The tree is not refreshed here; tests call refreshTree afterwards.
     */
    public static Dataset_Holder store(DatabaseEngine engine, long id, String project, String dataset, ArrayList<Dataset> list) {
        Dataset_IndexHolder index = new Dataset_IndexHolder();
        Dataset_Holder holder = new Dataset_Holder();
        index.set_ds_dataID(id);
        holder.set_ds_dataID(id);
        index.set_ds_projectName(project);
        holder.set_ds_projectName(project);
        index.set_ds_datasetName(dataset);
        holder.set_ds_datasetName(dataset);
        index.set_ds_startDate(list.get(0).dateL);
        holder.set_ds_startDate(list.get(0).dateL);
        index.set_ds_stopDate(list.get(list.size() - 1).dateL);
        holder.set_ds_stopDate(list.get(list.size() - 1).dateL);
        holder.set_ds_dataset(list);
        engine.addData(index, holder);
        engine.add_newProject(project);
        return holder;
    }

    /**
     * Opens the graph window on a stored dataset through the database window's Open button.
     */
    public static GraphWindow openGraph(Start start, String project, String dataset) {
        // The dataset must already be in the tree, so refreshTree has to run after store.
        select(window(start), project, dataset);
        click(button(window(start), "Open"));
        return waitForWindow(GraphWindow.class);
    }

    /**
     * Every field of two readings, for comparing them in one assertion.
     */
    public static String text(Dataset ds) {
        // Fields are joined with spaces, so two readings compare in a single assertEquals and a
        // failure shows every field.
        return ds.dateL + " " + ds.At1 + " " + ds.At2 + " " + ds.Pt + " " + ds.RH + " " + ds.VPD + " " + ds.CO2 + " " + ds.powerW + " "
            + ds.PowerP + " " + ds.LampStatus + " " + ds.CO2Status + " " + ds.LimitL + " " + ds.LimitH + " " + ds.LimitS + " " + ds.CO2Setpoint;
    }

    /**
     * Polls on the calling thread rather than the EDT, and fails once 20 seconds have passed.
     */
    public static void waitFor(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            sleep(50);
        }
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag instead of throwing; callers keep polling.
            Thread.currentThread().interrupt();
        }
    }
}
