package CALNETIA;

import static CALNETIA.bench.*;
import static org.junit.Assert.*;

import evtaLin.mapListOfMolecules;

import java.awt.Container;
import java.awt.Point;
import java.io.File;
import java.io.FileInputStream;
import java.net.URI;
import java.nio.file.Files;
import java.util.zip.GZIPInputStream;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

public class jobs002Test {
    @BeforeClass
    public static void startProgram() throws Exception {
        start("GDB-4c CALNETIA");
    }

    @Test
    public void everyDatabaseShowsItsMap() throws Exception {
        for (int i = 0; i < applet.dbChooser.getItemCount(); i++) {
            int k = i;
            SwingUtilities.invokeAndWait(() -> applet.dbChooser.setSelectedIndex(k));
            assertNotNull(applet.dbChooser.getItemAt(k), applet.ih.map);
        }
    }

    @Test
    public void clickListsTheBin() throws Exception {
        assertEquals("1", pane(openBin("GDB-4c", 4, 5, false)).getM(0).getName());
    }

    @Test
    public void largeBinShowsEvenlySpacedThousand() throws Exception {
        MolWindow w = openBin("GDB-13", 7, 0, false);
        assertEquals(1000, ((Container) pane(w).getContentPane().getComponent(0)).getComponentCount());
        assertEquals("1014", pane(w).getM(999).getName());
        assertTrue(appletMain.displayInfoOnBinView.isShowing());
    }

    @Test
    public void namesOnlyViewReadsEachLayout() throws Exception {
        MolWindow w = openBin("DrugBank", 13, 5, true);
        assertTrue(find(w, JLabel.class, "").getText().startsWith("Molecules too large to display!"));
        assertEquals(" Aspirin DB00945 approved", pane(w).getM(0).getName());
        assertEquals("CHEMBL25 aspirin", pane(openBin("ChEMBL.50", 13, 5, true)).getM(0).getName());
        assertEquals("2", pane(openBin("GDB-4c", 5, 5, true)).getM(0).getName());
    }

    @Test
    public void searchesOpenTheSelectedSmiles() throws Exception {
        for (String dim : new String[] {"2D", "3D"}) {
            press(openBin("DrugBank", 12, 10, false), 0, "Search in GDB-4c-" + dim);
            URI u = nextUrl();
            assertEquals(System.getProperty("calnetia.host") + "/GDB-4c-" + dim + "-search/index.html", u.getScheme() + "://" + u.getAuthority() + u.getPath());
            assertEquals("CN1CCC[C@H]1c2cccnc2", u.getQuery());
        }
    }

    @Test
    public void saveBinWritesTheBinAsServed() throws Exception {
        File dir = Files.createTempDirectory("bins").toFile();
        assertEquals("4-5.gz", saveBin(openBin("GDB-4c", 4, 5, false), dir));
        try (GZIPInputStream in = new GZIPInputStream(new FileInputStream(new File(dir, "4-5.gz")))) {
            assertEquals("C1CCC1 1\n", new String(in.readAllBytes()));
        }
    }

    @Test
    public void listMarksItsMolecules() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            applet.dbChooser.setSelectedItem("GDB-4c");
            applet.molList.setText("C1CCC1\nxyz");
            applet.locateMolecules();
        });
        assertEquals(new Point(4, 5), applet.ih.marks.get(0));
        assertEquals("1 Molecules Located on the Map!", mapListOfMolecules.msg);
    }
}
