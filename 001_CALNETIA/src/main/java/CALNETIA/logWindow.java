/*
 * Gathers messages from anywhere in the program into one shared window, which is made on the first
 * message and shown again with each later one.
 */
package CALNETIA;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** The log: a window that shows every message written to it. */
public class logWindow extends JFrame {
    static logWindow log;
    final JTextArea text = new JTextArea(20, 50);

    logWindow() {
        super("CALNETIA log");
        text.setEditable(false);
        add(new JScrollPane(text));
        pack();
    }

    /**
     * Synchronized, so that two threads logging at once can't both create the window.
     */
    public static synchronized void updateLog(String msg) {
        if (log == null) {
            log = new logWindow();
        }
        log.text.append(msg);
        log.setVisible(true);
    }
}
