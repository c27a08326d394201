/*
 * Shows a borderless splash window, centred on the screen, with the program's title over the list
 * of databases taken from the settings; the window appears as soon as it is constructed.
 */
package CALNETIA;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

/** The splash shown while the program starts; MainStandalone hides it. */
public class beginWindow extends JWindow {
    public beginWindow() {
        JLabel title = new JLabel("CALNETIA", SwingConstants.CENTER);
        title.setFont(new Font("SansSerif", Font.BOLD, 36));
        title.setForeground(new Color(15, 15, 210));
        // The databases setting is comma-separated, so each comma becomes ", " to read as a list,
        // and the HTML label breaks the text onto lines of its own.
        JLabel dbs = new JLabel("<html><center>Loading the maps of<br>" + appletMain.settings.getProperty("databases").replace(",", ", ") + "<br><br></center></html>", SwingConstants.CENTER);
        getContentPane().add(title, BorderLayout.CENTER);
        getContentPane().add(dbs, BorderLayout.SOUTH);
        getRootPane().setBorder(BorderFactory.createLineBorder(new Color(15, 15, 210), 3));
        getContentPane().setBackground(new Color(226, 219, 245));
        setSize(520, 200);
        setLocationRelativeTo(null);
        // Showing from the constructor means creating the window is all it takes to display it.
        setVisible(true);
    }
}
