/*
 * Starts the MQN CALNETIA part once through bench on the sample data and checks each job a user
 * can do. These are loading every database's map, listing a clicked bin, sampling a large bin, the
 * names-only view, the Look In and MQN search pages, the no-selection warning, Save Bin, and
 * locating each kind of list. All tests share the one running program and bench's static applet.
 * Browser URLs are read in the order they were recorded, so each test must take every URL it
 * causes.
 */
package CALNETIA;

import static CALNETIA.bench.*;
import static org.junit.Assert.*;

import evtaLin.mapListOfMolecules;

import java.awt.Point;
import java.net.URI;
import java.util.Arrays;
import java.util.stream.Collectors;

import javax.swing.JLabel;

import org.junit.BeforeClass;
import org.junit.Test;

public class jobsTest {
    @BeforeClass
    public static void startProgram() throws Exception {
        // The title picks the standalone frame whose content pane holds the part's applet.
        start("MQN CALNETIA");
    }

    @Test
    public void everyDatabaseShowsItsMap() throws Exception {
        assertEveryDatabaseShowsItsMap();
    }

    @Test
    public void clickListsTheBin() throws Exception {
        assertEquals("Aspirin DB00945 approved", pane(openBin("DrugBank", 13, 5, false)).getM(0).getName());
    }

    @Test
    public void largeBinShowsEvenlySpacedThousand() throws Exception {
        MolWindow w = assertLargeBinSampled();
        // With ids starting at 6 and a step of 1.01, entry 99 is 6 plus 99 × 1.01 rounded down,
        // that is 6 + 99 = 105, just as entry 999 gives 6 + 1008 = 1014.
        assertEquals("6", pane(w).getM(0).getName());
        assertEquals("105", pane(w).getM(99).getName());
    }

    @Test
    public void namesOnlyViewReadsEachLayout() throws Exception {
        MolWindow w = openBin("DrugBank", 13, 5, true);
        // Each database lays out its names-only bin in its own way: DrugBank's names keep a
        // leading space, Pubchem.Extended's start with the id and a suffix, and GDB-11's are bare
        // numbers.
        assertTrue(find(w, JLabel.class, "").getText().startsWith("Molecules too large to display!"));
        assertEquals(" Aspirin DB00945 approved", pane(w).getM(0).getName());
        assertEquals("2244_1 aspirin", pane(openBin("Pubchem.Extended", 13, 5, true)).getM(0).getName());
        assertEquals("2", pane(openBin("GDB-11", 3, 0, true)).getM(1).getName());
    }

    @Test
    public void lookInOpensTheIdCutFromEitherView() throws Exception {
        // Each case is a database, a pixel and the page that Look In must open for the bin's first
        // molecule; the id is cut from the name, e.g. 2244 from 2244_1.
        String[][] cases = {{"DrugBank", "13", "5", "http://www.drugbank.ca/drugs/DB00945"},
            {"Pubchem.Extended", "13", "5", "http://pubchem.ncbi.nlm.nih.gov/summary/summary.cgi?cid=2244"},
            {"ChEMBL.50", "13", "5", "https://www.ebi.ac.uk/chembldb/index.php/compound/inspect/CHEMBL25"},
            {"Categories", "5", "0", "http://pubchem.ncbi.nlm.nih.gov/summary/summary.cgi?cid=750"}};
        for (String[] c : cases) {
            for (boolean namesOnly : new boolean[] {false, true}) {
                press(openBin(c[0], Integer.parseInt(c[1]), Integer.parseInt(c[2]), namesOnly), 0, "Look In");
                // The database name is the assertion message, so a failure shows which layout went
                // wrong.
                assertEquals(c[0], c[3], nextUrl().toString());
            }
        }
        // a category name opens nothing, so the next page is glycine's
        press(openBin("Categories", 6, 0, false), 0, "Look In");
        // If the press on the category name had opened a page, this read would return that URL
        // instead and the check would fail.
        press(openBin("Categories", 5, 0, false), 0, "Look In");
        assertEquals(cases[3][3], nextUrl().toString());
    }

    @Test
    public void mqnSearchOpensTheSelectedSmiles() throws Exception {
        MolWindow w = openBin("Pubchem.Extended", 12, 10, false);
        press(w, 0, "MQN search");
        URI u = nextUrl();
        // Only scheme, authority and path are compared here, so that the query can be checked on
        // its own against the SMILES.
        assertEquals(System.getProperty("calnetia.host") + "/pcbrowser2/index.html", u.getScheme() + "://" + u.getAuthority() + u.getPath());
        // getQuery decodes the query, so this holds only if the SMILES went out encoded and came
        // back unchanged.
        assertEquals("CN1CCC[C@H]1c2cccnc2", u.getQuery());
        assertSmilesEncoded("DrugBank", "MQN search");
    }

    @Test
    public void noSelectionShowsTheWarning() throws Exception {
        for (String button : new String[] {"Look In", "MQN search"}) {
            // Passing -1 skips the cell click, so the button is pressed with nothing selected and
            // the warning window must show.
            press(openBin("DrugBank", 13, 5, false), -1, button);
            assertTrue(MolWindow.smw.isShowing());
        }
    }

    @Test
    public void saveBinWritesTheBinAsServed() throws Exception {
        assertSaveBin("DrugBank", 13, 5, "CC(=O)Oc1ccccc1C(=O)O Aspirin DB00945 approved");
    }

    /**
     * Builds an MQN line of 42 comma-joined counts, all zero but entries 11 and 35; mqn(6, 1) sets
     * v[11] to 6 and v[35] to 1.
     */
    static String mqn(int heavyAtoms, int sixRings) {
        int[] v = new int[42];
        v[11] = heavyAtoms;
        v[35] = sixRings;
        return Arrays.stream(v).mapToObj(String::valueOf).collect(Collectors.joining(","));
    }

    @Test
    public void eachListTypeMarksItsMolecules() throws Exception {
        // With no header, lines are taken as SMILES: CCO lands at 3,0 and benzene at 6,5, while
        // xyz fails and isn't counted, so 2 are reported.
        locate("DrugBank", "CCO\nc1ccccc1\nxyz");
        assertEquals(Arrays.asList(new Point(3, 0), new Point(6, 5)), applet.ih.marks);
        assertEquals("2 Molecules Located on the Map!", mapListOfMolecules.msg);
        // Under the SMI header the 51-carbon chain is logged as exotic, so only aspirin, at 13,5,
        // counts.
        locate("DrugBank", "SMI\nCC(=O)Oc1ccccc1C(=O)O\n" + "C".repeat(51));
        assertTrue(applet.ih.marks.contains(new Point(13, 5)));
        assertTrue(logWindow.log.text.getText().contains("C".repeat(51) + " Falied to Locate (Exotic Molecule)!"));
        assertEquals("1 Molecules Located on the Map!", mapListOfMolecules.msg);
        // Under the MQN header mqn(6, 1) lands at 6,5, while mqn(55, 0) and the three-number line
        // are both logged as failures, each on its own line and in list order.
        locate("DrugBank", "MQN\n" + mqn(6, 1) + "\n" + mqn(55, 0) + "\n1,2,3");
        assertTrue(applet.ih.marks.contains(new Point(6, 5)));
        assertTrue(logWindow.log.text.getText().contains(mqn(55, 0) + " Falied to Locate!\n1,2,3 Falied to Locate!"));
        assertEquals("1 Molecules Located on the Map!", mapListOfMolecules.msg);
    }
}
