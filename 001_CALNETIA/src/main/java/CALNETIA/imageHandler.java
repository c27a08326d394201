package CALNETIA;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

/**
 * Shows the chosen database's map from the server, each map pixel as a ZOOM x ZOOM square. A
 * click on a pixel opens a MolWindow on that pixel's bin.
 */
public class imageHandler extends JPanel {
    static final int ZOOM = 10;
    final appletMain applet;
    BufferedImage map;
    final ArrayList<Point> marks = new ArrayList<>();

    imageHandler(appletMain applet) {
        this.applet = applet;
        setBackground(Color.WHITE);
        setPreferredSize(new Dimension(appletMain.mapSize.x * ZOOM, appletMain.mapSize.x * ZOOM));
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                int x = e.getX() / ZOOM, y = e.getY() / ZOOM;
                if (x < appletMain.mapSize.x && y < appletMain.mapSize.x) {
                    openBin(x, y);
                }
            }
        });
    }

    /** Loads the map of appletMain.dbName; the marks of the last map go. */
    void showMap() {
        marks.clear();
        try {
            map = ImageIO.read(new URL(appletMain.binsUrl + "map/" + appletMain.dbName + "/" + appletMain.mapName + "/" + appletMain.mapSize.x));
        } catch (Exception e) {
            map = null;
            logWindow.updateLog("The map of " + appletMain.dbName + " could not be loaded: " + e + "\n");
        }
        repaint();
    }

    /** The bin path has x and y as parts 4 and 5, which Save Bin joins to "x-y.gz". */
    void openBin(int x, int y) {
        String bin = "bins/" + appletMain.dbName + "/" + appletMain.mapName + "/" + appletMain.mapSize.x + "/" + x + "/" + y;
        try {
            MolWindow mw = new MolWindow();
            mw.setTitle(appletMain.dbName + ": bin " + x + ", " + y);
            mw.setVisible(true);
            if (applet.namesOnly.isSelected()) {
                mw.handlerForLargeMolecules(bin);
            } else {
                mw.setMolsFile(bin);
            }
            mw.validate();
        } catch (Exception e) {
            logWindow.updateLog("Bin " + x + ", " + y + " could not be opened: " + e + "\n");
        }
    }

    /** Marks pixel x,y of the map with a red ring. */
    public void locateMolPixcel(int x, int y) {
        marks.add(new Point(x, y));
        repaint();
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (map != null) {
            g.drawImage(map, 0, 0, map.getWidth() * ZOOM, map.getHeight() * ZOOM, null);
        }
        g.setColor(Color.RED);
        for (Point p : marks) {
            g.drawOval(p.x * ZOOM - 4, p.y * ZOOM - 4, ZOOM + 7, ZOOM + 7);
            g.drawOval(p.x * ZOOM - 5, p.y * ZOOM - 5, ZOOM + 9, ZOOM + 9);
        }
    }
}
