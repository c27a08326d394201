/* Stand-in for Marvin's viewer pane, not a renderer: a grid of cells, each with a molecule's name
   and SMILES text, no drawings; a click selects one cell. */
package chemaxon.marvin.beans;

import chemaxon.marvin.view.swing.TableOptions;
import chemaxon.marvin.view.swing.TableSupport;
import chemaxon.struc.Molecule;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public class MViewPane extends JScrollPane {
    private final JPanel grid = new JPanel();
    private final JPanel content = new JPanel(new BorderLayout());
    private final TableSupport tableSupport = new TableSupport(this::show);
    private List<Molecule> mols = new ArrayList<>();
    private int selected = -1;
    private int borderWidth = 1;

    public MViewPane() {
        // the grid keeps to the top, its cells keeping their height
        grid.setOpaque(false);
        content.add(grid, BorderLayout.NORTH);
        setViewportView(content);
    }

    public void setBorderWidth(int w) {
        borderWidth = w;
    }

    /** Cells show no drawings, so there are no hydrogens and no popup menus to set. */
    public void setImplicitH(String s) {
    }

    public void setPopupMenusEnabled(boolean b) {
    }

    public int getSelectedIndex() {
        return selected;
    }

    public Molecule getM(int i) {
        return mols.get(i);
    }

    public TableSupport getTableSupport() {
        return tableSupport;
    }

    public Container getContentPane() {
        return content;
    }

    private void show(List<Molecule> list) {
        TableOptions o = tableSupport.getTableOptions();
        mols = list;
        selected = -1;
        grid.removeAll();
        grid.setLayout(new GridLayout(0, o.maxCols, 4, 4));
        for (int i = 0; i < list.size(); i++) {
            Molecule m = list.get(i);
            JTextArea cell = new JTextArea((o.molNameShown ? m.getName() + "\n" : "") + m.toFormat("smiles"));
            cell.setEditable(false);
            cell.setLineWrap(true);
            cell.setPreferredSize(new Dimension(170, 120));
            cell.setBorder(BorderFactory.createLineBorder(Color.GRAY, borderWidth));
            final int index = i;
            cell.addMouseListener(new MouseAdapter() {
                public void mousePressed(MouseEvent e) {
                    select(index);
                }
            });
            grid.add(cell);
        }
        grid.revalidate();
        grid.repaint();
        // the cells' carets would scroll to the last cell
        SwingUtilities.invokeLater(() -> getViewport().setViewPosition(new Point()));
    }

    private void select(int index) {
        if (selected >= 0) {
            ((JTextArea) grid.getComponent(selected)).setBorder(BorderFactory.createLineBorder(Color.GRAY, borderWidth));
        }
        selected = index;
        ((JTextArea) grid.getComponent(index)).setBorder(BorderFactory.createLineBorder(Color.BLUE, borderWidth + 2));
    }
}
