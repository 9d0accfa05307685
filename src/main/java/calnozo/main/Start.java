package calnozo.main;

import calnozo.database.DatabaseEngine;

import java.awt.EventQueue;
import java.awt.Font;
import java.io.File;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Starts the program: opens the database and shows the database window.
 * The database and the preferences files are kept under the user's home folder.
 */
public class Start {
    /**
     * The one logger for the whole program, reached as Start.logger.
     */
    public static final Logger logger = LogManager.getLogger(Start.class);
    public static final Font tickFont = new Font(Font.SANS_SERIF, Font.PLAIN, 10); //ticks of the axes
    public static final Font legendFont = new Font(Font.SANS_SERIF, Font.PLAIN, 11); //legends and axis values
    public static final Font labelFont = new Font(Font.SANS_SERIF, Font.PLAIN, 12); //axis titles, drawn rotated
    
    private final DatabaseEngine dbengine;
    private final DatabaseWindow dbwindow;

    public Start() {
        this.dbengine = new DatabaseEngine(this);
        // The database is opened before the window that reads it is built.
        this.dbengine.openDatabase();
        this.dbwindow = new DatabaseWindow(this, this.dbengine);
        this.dbwindow.setVisible(true);
    }

    /**
     * Folder of the program's own files under user.home; it is created when missing.
     */
    private String get_dir(String name) {
        // For example <home>/.dimlux_datalogger/database. Each call creates the folder if it is
        // missing, so callers can use it at once.
        File dir = new File(System.getProperty("user.home"), ".dimlux_datalogger" + File.separator + name);
        dir.mkdirs();
        return dir.getPath();
    }

    /**
     * Folder of the Berkeley DB JE environment; it must exist before the environment is opened.
     */
    public String get_dbdir() {
        return get_dir("database");
    }

    public String get_prefsfilesdir() {
        return get_dir("preferences");
    }

    /**
     * Closes the database and ends the program.
     */
    public void exitProgram() {
        logger.info("Closing program");
        this.dbengine.closeDatabase();
        // The database is closed first, because System.exit ends the JVM without returning.
        System.exit(0);
    }

    public static void main(String[] args) {
        // All Swing objects, and the database opening, are created on the event thread.
        EventQueue.invokeLater(Start::new);
    }
}
