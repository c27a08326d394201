/* Stand-in for Marvin's table options: how many molecules, rows and columns a table shows. */
package chemaxon.marvin.view.swing;

public class TableOptions {
    public int maxSize = Integer.MAX_VALUE;
    public int viewHandlerType;
    public int maxRows = 4;
    public int maxCols = 4;
    public boolean molNameShown;

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public void setViewHandlerType(int viewHandlerType) {
        this.viewHandlerType = viewHandlerType;
    }

    public void setMaxRows(int maxRows) {
        this.maxRows = maxRows;
    }

    public void setMaxCols(int maxCols) {
        this.maxCols = maxCols;
    }

    public void setMolNameShown(boolean molNameShown) {
        this.molNameShown = molNameShown;
    }
}
