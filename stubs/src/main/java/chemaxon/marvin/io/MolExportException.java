/* Stand-in for Marvin's export error: a molecule that can't be written in the asked format. */
package chemaxon.marvin.io;

public class MolExportException extends Exception {
    public MolExportException(String msg) {
        super(msg);
    }
}
