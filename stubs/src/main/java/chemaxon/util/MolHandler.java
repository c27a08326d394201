/* Stand-in for Marvin's MolHandler: reads one SMILES with CDK. */
package chemaxon.util;

import chemaxon.struc.Molecule;

import java.io.IOException;

import org.openscience.cdk.exception.InvalidSmilesException;
import org.openscience.cdk.silent.SilentChemObjectBuilder;
import org.openscience.cdk.smiles.SmilesParser;

public class MolHandler {
    private final Molecule mol;

    /** "" gives an empty molecule; text that isn't SMILES throws. */
    public MolHandler(String smiles) throws IOException {
        try {
            mol = new Molecule(new SmilesParser(SilentChemObjectBuilder.getInstance()).parseSmiles(smiles));
        } catch (InvalidSmilesException e) {
            throw new IOException("Not SMILES: " + smiles, e);
        }
    }

    public Molecule getMolecule() {
        return mol;
    }
}
