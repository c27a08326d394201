/* Stand-in for Marvin's table options: how many molecules, and in how many columns, a table shows. */
package chemaxon.marvin.view.swing;

public class TableOptions {
    public int maxSize = Integer.MAX_VALUE;
    public int maxCols = 4;
    public boolean molNameShown;

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    /** Cells are text only, so there is one way to show them. */
    public void setViewHandlerType(int viewHandlerType) {
    }

    /** The grid scrolls, so any number of rows shows. */
    public void setMaxRows(int maxRows) {
    }

    public void setMaxCols(int maxCols) {
        this.maxCols = maxCols;
    }

    public void setMolNameShown(boolean molNameShown) {
        this.molNameShown = molNameShown;
    }
}
