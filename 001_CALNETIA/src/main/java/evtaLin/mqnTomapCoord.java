package evtaLin;

import CALNETIA.appletMain;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Asks the server for the pixel of a molecule, given by its 42 MQN counts, on a map. */
public class mqnTomapCoord {
    final String query;

    public mqnTomapCoord(String mqn, String dbName, String mapName, int mapSize) {
        this("mqn", mqn, dbName, mapName, mapSize);
    }

    mqnTomapCoord(String key, String mol, String dbName, String mapName, int mapSize) {
        query = "coord?db=" + URLEncoder.encode(dbName, StandardCharsets.UTF_8) + "&map=" + URLEncoder.encode(mapName, StandardCharsets.UTF_8)
                + "&size=" + mapSize + "&" + key + "=" + URLEncoder.encode(mol, StandardCharsets.UTF_8);
    }

    /** {x, y}; an answer that isn't two numbers, or the server's refusal of a molecule off the map, throws. */
    public int[] getCoordForYourMol() throws IOException {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new URL(appletMain.binsUrl + query).openStream()))) {
            String[] xy = in.readLine().trim().split(" ");
            return new int[] {Integer.parseInt(xy[0]), Integer.parseInt(xy[1])};
        }
    }
}
