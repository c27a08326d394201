package evtaLin;

/** Asks the server for the pixel of a molecule, given by its SMILES, on a map. */
public class smiTomapCoord extends mqnTomapCoord {
    public smiTomapCoord(String smiles, String dbName, String mapName, int mapSize) {
        super("smi", smiles, dbName, mapName, mapSize);
    }
}
