/*
 * Reports a message twice: once to the program's logger and once in a modal message box. The box
 * is always opened on the event dispatch thread, whatever thread calls, so the handlers can be
 * used from background work.
 */
package calnozo.common;

import calnozo.main.Start;

import java.awt.EventQueue;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JOptionPane;

public class CommonUtilities {

    public static void errorHandler(String text) {
        Start.logger.error(text);
        showMessage(text, "Error", JOptionPane.ERROR_MESSAGE);
    }

    public static void infoHandler(String text) {
        Start.logger.info(text);
        showMessage(text, "Information", JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * The message is shown on the event thread; a worker thread waits until it is closed.
     */
    private static void showMessage(String text, String title, int type) {
        Runnable message = () -> JOptionPane.showMessageDialog(null, text, title, type);
        if (EventQueue.isDispatchThread()) {
            // On the event thread, invokeAndWait would throw an Error, so the dialog runs directly
            // here.
            message.run();
        } else {
            try {
                EventQueue.invokeAndWait(message);
            } catch (InterruptedException | InvocationTargetException e) {
                // A failure is only logged, and the caller goes on as if the message had been
                // seen.
                Start.logger.error("message not shown: " + e);
            }
        }
    }
}
