/* Stand-in for Marvin's Molecule: a name and a CDK molecule, written out as SMILES by CDK. */
package chemaxon.struc;

import chemaxon.marvin.io.MolExportException;

import java.io.IOException;

import org.openscience.cdk.aromaticity.Aromaticity;
import org.openscience.cdk.aromaticity.ElectronDonation;
import org.openscience.cdk.exception.CDKException;
import org.openscience.cdk.graph.Cycles;
import org.openscience.cdk.interfaces.IAtomContainer;
import org.openscience.cdk.smiles.SmiFlavor;
import org.openscience.cdk.smiles.SmilesGenerator;

public class Molecule {
    private final IAtomContainer mol;
    private String name = "";

    public Molecule(IAtomContainer mol) {
        this.mol = mol;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAtomCount() {
        return mol.getAtomCount();
    }

    public void aromatize() {
        try {
            new Aromaticity(ElectronDonation.daylight(), Cycles.or(Cycles.all(), Cycles.all(6))).apply(mol);
        } catch (CDKException e) {
            throw new IllegalStateException(e);
        }
    }

    /** "smiles:u" gives the unique (canonical) SMILES, any other format a SMILES with stereo. */
    public String toFormat(String format) {
        try {
            return exportToFormat(format);
        } catch (MolExportException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String exportToFormat(String format) throws MolExportException, IOException {
        // Format options are not parsed, so only the exact string "smiles:u" gives canonical
        // output, and formats such as "mol" or "sdf" still give SMILES, unlike Marvin, which
        // writes those formats.
        int flavor = SmiFlavor.UseAromaticSymbols | (format.equals("smiles:u") ? SmiFlavor.Unique : SmiFlavor.Isomeric);
        try {
            return new SmilesGenerator(flavor).create(mol);
        } catch (CDKException e) {
            throw new MolExportException(e.getMessage());
        }
    }
}
