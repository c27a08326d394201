package CALNETIA;

import static org.junit.Assert.*;

import chemaxon.marvin.beans.MViewPane;
import com.sun.net.httpserver.HttpServer;
import server.mapServer;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.GZIPInputStream;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Starts a part as MainStandalone does, against the map server stand-in on the sample data, with a
 * test browser registered under HOME that records each URL it is asked to open.
 */
public class bench {
    public static appletMain applet;
    static File opened;
    static int seen;

    public static appletMain start(String title) throws Exception {
        HttpServer http = mapServer.start(0, new File(System.getProperty("calnetia.data")));
        System.setProperty("calnetia.host", "http://localhost:" + http.getAddress().getPort());
        File home = new File(System.getenv("HOME"));
        opened = new File(home, "opened.txt");
        opened.delete();
        File script = new File(home, "browser.sh");
        write(script, "#!/bin/sh\necho \"$1\" >> " + opened + "\n");
        script.setExecutable(true);
        write(new File(home, ".local/share/applications/testbrowser.desktop"), "[Desktop Entry]\nType=Application\nName=testbrowser\nExec="
                + script + " %u\nMimeType=x-scheme-handler/http;x-scheme-handler/https;\n");
        write(new File(home, ".config/mimeapps.list"), "[Default Applications]\nx-scheme-handler/http=testbrowser.desktop\nx-scheme-handler/https=testbrowser.desktop\n");
        MainStandalone.main(new String[0]);
        for (Frame f : Frame.getFrames()) {
            if (f.getTitle().equals(title) && f.isShowing()) {
                applet = (appletMain) ((JFrame) f).getContentPane().getComponent(0);
            }
        }
        return applet;
    }

    static void write(File f, String text) throws IOException {
        f.getParentFile().mkdirs();
        Files.writeString(f.toPath(), text);
    }

    /** Clicks pixel x,y of database db's map and returns the MolWindow that opens. */
    public static MolWindow openBin(String db, int x, int y, boolean namesOnly) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof MolWindow) {
                    w.dispose();
                }
            }
            applet.dbChooser.setSelectedItem(db);
            applet.namesOnly.setSelected(namesOnly);
            applet.ih.dispatchEvent(new MouseEvent(applet.ih, MouseEvent.MOUSE_CLICKED, 0, 0, x * imageHandler.ZOOM + 1, y * imageHandler.ZOOM + 1, 1, false));
        });
        for (Window w : Window.getWindows()) {
            if (w instanceof MolWindow && w.isShowing()) {
                return (MolWindow) w;
            }
        }
        return null;
    }

    /** The first component of class k in c, a button only where its text holds text. */
    public static <T extends Component> T find(Container c, Class<T> k, String text) {
        for (Component x : c.getComponents()) {
            if (k.isInstance(x) && (!(x instanceof AbstractButton) || ((AbstractButton) x).getText().contains(text))) {
                return k.cast(x);
            }
            T inner = x instanceof Container ? find((Container) x, k, text) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    public static MViewPane pane(MolWindow w) {
        return find(w, MViewPane.class, "");
    }

    /** Clicks cell i of the window's table, then the button labelled label. */
    public static void press(MolWindow w, int i, String label) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            if (i >= 0) {
                Component cell = ((Container) pane(w).getContentPane().getComponent(0)).getComponent(i);
                cell.dispatchEvent(new MouseEvent(cell, MouseEvent.MOUSE_PRESSED, 0, 0, 2, 2, 1, false));
            }
            find(w, AbstractButton.class, label).doClick();
        });
    }

    /** The next URL that the browser was asked to open. */
    public static URI nextUrl() throws Exception {
        for (int t = 0; t < 200; t++) {
            List<String> lines = opened.exists() ? Files.readAllLines(opened.toPath()) : List.of();
            if (lines.size() > seen) {
                return new URI(lines.get(seen++));
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no URL was opened");
    }

    /** Presses Save Bin, saves to dir under the proposed name and returns that name once written. */
    public static String saveBin(MolWindow w, File dir) throws Exception {
        SwingUtilities.invokeLater(() -> find(w, AbstractButton.class, "Save Bin").doClick());
        FileDialog fd = null;
        for (int t = 0; t < 100 && fd == null; t++) {
            Thread.sleep(100);
            for (Window x : Window.getWindows()) {
                if (x instanceof FileDialog && x.isShowing()) {
                    fd = (FileDialog) x;
                }
            }
        }
        String name = fd.getFile();
        FileDialog dialog = fd;
        // the AWT file dialog (the tests turn GTK's off): the file name field gets the whole path, and
        // the last panel's first button is Save
        SwingUtilities.invokeAndWait(() -> {
            for (Component c : dialog.getComponents()) {
                if (c instanceof TextField && ((TextField) c).getText().equals(name)) {
                    ((TextField) c).setText(new File(dir, name).getPath());
                }
            }
            Button save = (Button) ((Container) dialog.getComponent(dialog.getComponentCount() - 1)).getComponent(0);
            save.dispatchEvent(new ActionEvent(save, ActionEvent.ACTION_PERFORMED, save.getLabel()));
        });
        File f = new File(dir, name);
        for (int t = 0; t < 100 && f.length() == 0; t++) {
            Thread.sleep(100);
        }
        return name;
    }

    /** Start: each database that the part lists shows its map. */
    public static void assertEveryDatabaseShowsItsMap() throws Exception {
        for (int i = 0; i < applet.dbChooser.getItemCount(); i++) {
            int k = i;
            SwingUtilities.invokeAndWait(() -> applet.dbChooser.setSelectedIndex(k));
            assertNotNull(applet.dbChooser.getItemAt(k), applet.ih.map);
        }
    }

    /** Sampled bin: GDB-13's pixel 7,0 holds 1010 molecules, ids 6 to 1015, so the step is 1.01. */
    public static MolWindow assertLargeBinSampled() throws Exception {
        MolWindow w = openBin("GDB-13", 7, 0, false);
        assertEquals(1000, ((Container) pane(w).getContentPane().getComponent(0)).getComponentCount());
        assertEquals("1014", pane(w).getM(999).getName());
        assertTrue(appletMain.displayInfoOnBinView.isShowing());
        return w;
    }

    /** Save Bin: the bin x,y of db, saved under x-y.gz, holds its one line. */
    public static void assertSaveBin(String db, int x, int y, String line) throws Exception {
        File dir = Files.createTempDirectory("bins").toFile();
        assertEquals(x + "-" + y + ".gz", saveBin(openBin(db, x, y, false), dir));
        try (GZIPInputStream in = new GZIPInputStream(new FileInputStream(new File(dir, x + "-" + y + ".gz")))) {
            assertEquals(line + "\n", new String(in.readAllBytes()));
        }
        // a write that fails is shown in the log: here x-y.gz is a folder that holds a file
        File taken = Files.createTempDirectory("bins").toFile();
        write(new File(taken, x + "-" + y + ".gz/kept"), "");
        saveBin(openBin(db, x, y, false), taken);
        String shown = "The bin could not be saved to " + new File(taken, x + "-" + y + ".gz");
        for (int t = 0; t < 100 && (logWindow.log == null || !logWindow.log.text.getText().contains(shown)); t++) {
            Thread.sleep(100);
        }
        assertTrue(logWindow.log != null && logWindow.log.text.getText().contains(shown));
    }

    /** The search button of db's bin 2,0 (sodium chloride) sends the charge's '+' encoded, not as a space. */
    public static void assertSmilesEncoded(String db, String button) throws Exception {
        press(openBin(db, 2, 0, false), 0, button);
        assertEquals("[Na+].[Cl-]", URLDecoder.decode(nextUrl().getRawQuery(), StandardCharsets.UTF_8));
    }

    /** Locates the list on db's map. */
    public static void locate(String db, String list) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            applet.dbChooser.setSelectedItem(db);
            applet.molList.setText(list);
            applet.locateMolecules();
        });
    }
}
