/*
 * Runs bench's checks against the FL-CALNETIA part, started once for all tests. The part's bins
 * come from fragrance and taste databases. Look In is checked in both views for three of them, and
 * MQN search is checked with a cell other than the first. The tests share the one running program,
 * and each takes the browser URLs it causes in order.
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

public class jobs003Test {
    @BeforeClass
    public static void startProgram() throws Exception {
        start("FL-CALNETIA");
    }

    @Test
    public void everyDatabaseShowsItsMap() throws Exception {
        assertEveryDatabaseShowsItsMap();
    }

    @Test
    public void clickListsTheBin() throws Exception {
        // The click view shows the plain name, eugenol, for FragranceDB's bin 12,5.
        assertEquals("eugenol", pane(openBin("FragranceDB", 12, 5, false)).getM(0).getName());
    }

    @Test
    public void largeBinShowsEvenlySpacedThousand() throws Exception {
        assertLargeBinSampled();
    }

    @Test
    public void namesOnlyViewReadsEachLayout() throws Exception {
        MolWindow w = openBin("ChEMBL", 11, 5, true);
        assertTrue(find(w, JLabel.class, "").getText().startsWith("Molecules too large to display!"));
        // ChEMBL's names-only layout keeps a leading space before the name.
        assertEquals(" vanillin CHEMBL13883 fl", pane(w).getM(0).getName());
        assertEquals("1183 vanillin", pane(openBin("PubChem.FL", 11, 5, true)).getM(0).getName());
        assertEquals("ZINC00000053_1", pane(openBin("ZINC.FL", 11, 5, true)).getM(0).getName());
    }

    @Test
    public void lookInOpensTheIdCutFromEitherView() throws Exception {
        // Every case uses pixel 11,5; the opened page carries the id cut from the first name, so
        // ZINC00000053_1 gives ZINC00000053.
        String[][] cases = {{"ChEMBL", "https://www.ebi.ac.uk/chembldb/index.php/compound/inspect/CHEMBL13883"},
            {"PubChem.FL", "http://pubchem.ncbi.nlm.nih.gov/summary/summary.cgi?cid=1183"},
            {"ZINC.FL", "http://zinc.docking.org/substance/ZINC00000053"}};
        for (String[] c : cases) {
            for (boolean namesOnly : new boolean[] {false, true}) {
                press(openBin(c[0], 11, 5, namesOnly), 0, "Look In");
                // The database name is the assertion message, so a failure names the layout.
                assertEquals(c[0], c[1], nextUrl().toString());
            }
        }
    }

    @Test
    public void mqnSearchOpensTheSelectedSmiles() throws Exception {
        // Cell 1 is pressed, so the query must be the second molecule's SMILES rather than the
        // first one's.
        press(openBin("FragranceDB", 11, 5, false), 1, "MQN search");
        URI u = nextUrl();
        assertEquals(System.getProperty("calnetia.host") + "/FragranceBrowser/index.html", u.getScheme() + "://" + u.getAuthority() + u.getPath());
        assertEquals("CC(C)[C@@H]1CC[C@@H](C)C[C@H]1O", u.getQuery());
        // In this part the sodium chloride bin 2,0 is taken from TasteDB.
        assertSmilesEncoded("TasteDB", "MQN search");
    }

    @Test
    public void noSelectionShowsTheWarning() throws Exception {
        for (String button : new String[] {"Look In", "MQN search"}) {
            press(openBin("ChEMBL", 11, 5, false), -1, button);
            assertTrue(MolWindow.smw.isShowing());
        }
    }

    @Test
    public void saveBinWritesTheBinAsServed() throws Exception {
        // The saved file must decompress to the bin's single line of SMILES and name.
        assertSaveBin("FragranceDB", 12, 5, "COc1cc(CC=C)ccc1O eugenol");
    }

    @Test
    public void listMarksItsMolecules() throws Exception {
        locate("FragranceDB", "COc1cc(C=O)ccc1O\nxyz");
        // Only the first mark is compared; xyz fails, so one molecule is counted.
        assertEquals(new Point(11, 5), applet.ih.marks.get(0));
        assertEquals("1 Molecules Located on the Map!", mapListOfMolecules.msg);
    }
}
