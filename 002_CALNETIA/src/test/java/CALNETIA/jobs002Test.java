/*
 * Runs bench's checks against the GDB-4c CALNETIA part, started once for all tests. In place of
 * MQN search this part has two search buttons, one for each dimension. They open the GDB-4c-2D and
 * GDB-4c-3D search pages with the selected SMILES.
 */
package CALNETIA;

import static CALNETIA.bench.*;
import static org.junit.Assert.*;

import evtaLin.mapListOfMolecules;

import java.awt.Point;
import java.net.URI;

import javax.swing.JLabel;

import org.junit.BeforeClass;
import org.junit.Test;

public class jobs002Test {
    @BeforeClass
    public static void startProgram() throws Exception {
        start("GDB-4c CALNETIA");
    }

    @Test
    public void everyDatabaseShowsItsMap() throws Exception {
        assertEveryDatabaseShowsItsMap();
    }

    @Test
    public void clickListsTheBin() throws Exception {
        assertEquals("1", pane(openBin("GDB-4c", 4, 5, false)).getM(0).getName());
    }

    @Test
    public void largeBinShowsEvenlySpacedThousand() throws Exception {
        assertLargeBinSampled();
    }

    @Test
    public void namesOnlyViewReadsEachLayout() throws Exception {
        MolWindow w = openBin("DrugBank", 13, 5, true);
        assertTrue(find(w, JLabel.class, "").getText().startsWith("Molecules too large to display!"));
        assertEquals(" Aspirin DB00945 approved", pane(w).getM(0).getName());
        assertEquals("CHEMBL25 aspirin", pane(openBin("ChEMBL.50", 13, 5, true)).getM(0).getName());
        // In GDB-4c's names-only layout, entry 0 of bin 5,5 is the bare id 2.
        assertEquals("2", pane(openBin("GDB-4c", 5, 5, true)).getM(0).getName());
    }

    @Test
    public void searchesOpenTheSelectedSmiles() throws Exception {
        for (String dim : new String[] {"2D", "3D"}) {
            // The button label and the page path both carry the dimension, so each pass checks its
            // own button's page, the '+' encoding and the warning.
            press(openBin("DrugBank", 12, 10, false), 0, "Search in GDB-4c-" + dim);
            URI u = nextUrl();
            assertEquals(System.getProperty("calnetia.host") + "/GDB-4c-" + dim + "-search/index.html", u.getScheme() + "://" + u.getAuthority() + u.getPath());
            assertEquals("CN1CCC[C@H]1c2cccnc2", u.getQuery());
            assertSmilesEncoded("DrugBank", "Search in GDB-4c-" + dim);
            // Passing -1 presses with no cell selected, so the warning must show and no URL is
            // recorded.
            press(openBin("DrugBank", 12, 10, false), -1, "Search in GDB-4c-" + dim);
            assertTrue(MolWindow.smw.isShowing());
        }
    }

    @Test
    public void saveBinWritesTheBinAsServed() throws Exception {
        assertSaveBin("GDB-4c", 4, 5, "C1CCC1 1");
    }

    @Test
    public void listMarksItsMolecules() throws Exception {
        // Only the first mark is compared; xyz fails to locate, so just one molecule is counted.
        locate("GDB-4c", "C1CCC1\nxyz");
        assertEquals(new Point(4, 5), applet.ih.marks.get(0));
        assertEquals("1 Molecules Located on the Map!", mapListOfMolecules.msg);
    }
}
