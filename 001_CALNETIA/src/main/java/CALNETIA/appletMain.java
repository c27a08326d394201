package CALNETIA;

import evtaLin.mapListOfMolecules;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Point;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The map of the chosen database: a click on a pixel lists that bin's molecules, and a list of
 * molecules typed at the side is located on the map.
 */
public class appletMain extends JApplet {

    /** The part's settings resource: its databases, its own address, its bins folder and its map. */
    static final Properties settings = new Properties();
    static {
        try (InputStream in = appletMain.class.getResourceAsStream("/calnetia.properties")) {
            settings.load(in);
        } catch (IOException e) {
            throw new ExceptionInInitializerError(e);
        }
    }
    /** The server's bins folder; the setting calnetia.host replaces the part's own address. */
    public static final String binsUrl = System.getProperty("calnetia.host", settings.getProperty("host")) + settings.getProperty("bins");
    public static String dbName = "";
    public static String mapName = settings.getProperty("map");
    public static Point mapSize = new Point(Integer.parseInt(settings.getProperty("mapSize")), Integer.parseInt(settings.getProperty("mapSize")));
    public static infoWindow displayInfoOnBinView;

    JComboBox<String> dbChooser;
    JCheckBox namesOnly;
    imageHandler ih;
    JTextArea molList;
    JButton locate;

    public void init() {
        displayInfoOnBinView = new infoWindow();
        dbChooser = new JComboBox<>(settings.getProperty("databases").split(","));
        namesOnly = new JCheckBox("Names only (molecules too large to display)");
        ih = new imageHandler(this);
        molList = new JTextArea(20, 18);
        locate = new JButton("Locate Molecules");

        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
        top.add(new JLabel("Database:"));
        top.add(dbChooser);
        top.add(namesOnly);
        JPanel side = new JPanel(new BorderLayout());
        side.add(new JLabel("SMILES, or a list headed SMI or MQN:"), BorderLayout.NORTH);
        side.add(new JScrollPane(molList), BorderLayout.CENTER);
        side.add(locate, BorderLayout.SOUTH);
        getContentPane().add(top, BorderLayout.NORTH);
        getContentPane().add(ih, BorderLayout.CENTER);
        getContentPane().add(side, BorderLayout.EAST);

        dbChooser.addActionListener(e -> chooseDatabase());
        locate.addActionListener(e -> locateMolecules());
        chooseDatabase();
    }

    void chooseDatabase() {
        dbName = (String) dbChooser.getSelectedItem();
        ih.showMap();
    }

    /** Each non-empty line of the list is one entry. */
    void locateMolecules() {
        ArrayList<String> list = new ArrayList<>();
        for (String line : molList.getText().split("\n")) {
            if (!line.isEmpty()) {
                list.add(line);
            }
        }
        new mapListOfMolecules(this, ih, list).locateMolecules();
    }

    /** Tells the user that a bin of more than 1000 molecules is shown as a sample. */
    public static class infoWindow extends JFrame {
        infoWindow() {
            super("Bin sampled");
            add(new JLabel("  This bin holds more than 1000 molecules: an evenly spaced 1000 of them are shown.  "));
            pack();
            setLocationRelativeTo(null);
        }

        public void displayMsgWindow() {
            setVisible(true);
            toFront();
        }
    }
}
