/* Stand-in for Marvin's document source: the molecules that a table shows, in order. */
package chemaxon.marvin.io;

import chemaxon.struc.Molecule;

import java.util.List;

public class ArrayMDocSource {
    final List<Molecule> mols;

    public ArrayMDocSource(List<Molecule> mols) {
        this.mols = mols;
    }

    public List<Molecule> getMolecules() {
        return mols;
    }
}
