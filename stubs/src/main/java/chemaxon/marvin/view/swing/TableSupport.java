/* Stand-in for Marvin's table support: fills a pane's grid of cells from a document source. */
package chemaxon.marvin.view.swing;

import chemaxon.marvin.io.ArrayMDocSource;
import chemaxon.struc.Molecule;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;

public class TableSupport {
    private final TableOptions options = new TableOptions();
    private final Consumer<List<Molecule>> view;
    private List<Molecule> shown = new ArrayList<>();

    /** view shows the molecules that start hands it. */
    public TableSupport(Consumer<List<Molecule>> view) {
        this.view = view;
    }

    public TableOptions getTableOptions() {
        return options;
    }

    public void makeTableMenu(JMenu menu) {
        JCheckBoxMenuItem names = new JCheckBoxMenuItem("Show Molecule Names", options.molNameShown);
        names.addActionListener(e -> {
            options.setMolNameShown(names.isSelected());
            view.accept(shown);
        });
        menu.add(names);
    }

    /** Shows at most the options' maxSize molecules of the source. */
    public void start(ArrayMDocSource source, String title) {
        List<Molecule> mols = source.getMolecules();
        shown = mols.subList(0, Math.min(mols.size(), options.maxSize));
        view.accept(shown);
    }
}
