/* Stand-in for Marvin's MolImporter: reads a molecule file from a URL, gzip or plain, one
   "SMILES name..." a line, the name being the rest of the line. */
package chemaxon.formats;

import chemaxon.struc.Molecule;
import chemaxon.util.MolHandler;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.zip.GZIPInputStream;

public class MolImporter {
    private final BufferedReader in;

    public MolImporter(String url) throws IOException {
        InputStream is = new BufferedInputStream(new URL(url).openStream());
        is.mark(2);
        boolean gzip = is.read() == 0x1f && is.read() == 0x8b;
        is.reset();
        in = new BufferedReader(new InputStreamReader(gzip ? new GZIPInputStream(is) : is));
    }

    /** The next molecule, or null at the end of the file. */
    public Molecule read() throws IOException {
        String line;
        do {
            line = in.readLine();
            if (line == null) {
                return null;
            }
            line = line.trim();
        } while (line.isEmpty());
        String[] parts = line.split("\\s+", 2);
        Molecule mol = new MolHandler(parts[0]).getMolecule();
        mol.setName(parts.length > 1 ? parts[1] : "");
        return mol;
    }

    public void close() throws IOException {
        in.close();
    }
}
