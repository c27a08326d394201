/* Stand-in for the map server, which can't be had: computes maps, bins and map coordinates from
   one plain molecule list per database, DATA/<dbName>.smi, "SMILES id..." a line.
   The rule: x = heavy atoms * size / 50, y = rings * size / 10; a molecule of 50 heavy atoms or
   10 rings or more lies off the map. Answers under /CALNETIA/<bins folder>/:
     map/<db>/<map>/<size>              the map, a PNG of size x size pixels
     bins/<db>/<map>/<size>/<x>/<y>     the molecules of pixel x,y, gzip-compressed
     coord?db=&map=&size=&smi= (or &mqn=)  "x y", the pixel of that molecule
   Start: java -cp ... server.mapServer PORT DATA */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import javax.imageio.ImageIO;

import org.openscience.cdk.exception.CDKException;
import org.openscience.cdk.graph.Cycles;
import org.openscience.cdk.interfaces.IAtomContainer;
import org.openscience.cdk.silent.SilentChemObjectBuilder;
import org.openscience.cdk.smiles.SmilesParser;

public class mapServer {
    static final int HAC_MAX = 50, RING_MAX = 10;

    record entry(String line, int hac, int rings) {}

    final File data;
    final Map<String, List<entry>> lists = new HashMap<>();

    mapServer(File data) {
        this.data = data;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("map server on port " + args[0] + ", data in " + args[1]);
    }

    public static HttpServer start(int port, File data) throws IOException {
        mapServer ms = new mapServer(data);
        HttpServer http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/CALNETIA/", ms::handle);
        http.start();
        return http;
    }

    void handle(HttpExchange ex) throws IOException {
        int status = 200;
        byte[] body;
        try {
            // /CALNETIA/<folder>/<what>/...
            String[] p = ex.getRequestURI().getPath().split("/");
            if (p.length > 3 && p[3].equals("coord")) {
                Map<String, String> q = query(ex.getRequestURI().getRawQuery());
                int size = Integer.parseInt(q.get("size"));
                int[] hr = q.containsKey("mqn") ? fromMqn(q.get("mqn")) : fromSmiles(q.get("smi"));
                if (hr[0] >= HAC_MAX || hr[1] >= RING_MAX) {
                    throw new IllegalArgumentException("off the map");
                }
                body = (pixel(hr[0], HAC_MAX, size) + " " + pixel(hr[1], RING_MAX, size) + "\n").getBytes(StandardCharsets.UTF_8);
            } else if (p.length == 7 && p[3].equals("map")) {
                body = map(list(p[4]), Integer.parseInt(p[6]));
            } else if (p.length == 9 && p[3].equals("bins")) {
                body = bin(list(p[4]), Integer.parseInt(p[6]), Integer.parseInt(p[7]), Integer.parseInt(p[8]));
            } else {
                status = 404;
                body = "not found\n".getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = e instanceof IOException ? 404 : 400;
            body = (e.getMessage() + "\n").getBytes(StandardCharsets.UTF_8);
        }
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    static int pixel(int value, int max, int size) {
        return value * size / max;
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        for (String kv : raw == null ? new String[0] : raw.split("&")) {
            String[] t = kv.split("=", 2);
            q.put(t[0], t.length > 1 ? URLDecoder.decode(t[1], StandardCharsets.UTF_8) : "");
        }
        return q;
    }

    /** Heavy atoms and rings of a SMILES. */
    static int[] fromSmiles(String smi) throws CDKException {
        IAtomContainer mol = new SmilesParser(SilentChemObjectBuilder.getInstance()).parseSmiles(smi);
        return new int[] {mol.getAtomCount(), Cycles.sssr(mol).numberOfCycles()};
    }

    /** Heavy atoms (the 12th count) and rings (the 33rd to 40th) of the 42 MQN counts. */
    static int[] fromMqn(String mqn) {
        String[] v = mqn.split(",");
        if (v.length != 42) {
            throw new IllegalArgumentException("an MQN entry has 42 counts");
        }
        int rings = 0;
        for (int i = 32; i < 40; i++) {
            rings += Integer.parseInt(v[i].trim());
        }
        return new int[] {Integer.parseInt(v[11].trim()), rings};
    }

    synchronized List<entry> list(String db) throws IOException {
        List<entry> l = lists.get(db);
        if (l == null) {
            l = new ArrayList<>();
            for (String line : Files.readAllLines(new File(data, db + ".smi").toPath())) {
                try {
                    int[] hr = fromSmiles(line.trim().split("\\s+")[0]);
                    l.add(new entry(line.trim(), hr[0], hr[1]));
                } catch (CDKException e) {
                    System.err.println(db + ": skipped " + line);
                }
            }
            lists.put(db, l);
        }
        return l;
    }

    static boolean onMap(entry e) {
        return e.hac < HAC_MAX && e.rings < RING_MAX;
    }

    static byte[] map(List<entry> l, int size) throws IOException {
        int[][] count = new int[size][size];
        for (entry e : l) {
            if (onMap(e)) {
                count[pixel(e.hac, HAC_MAX, size)][pixel(e.rings, RING_MAX, size)]++;
            }
        }
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < size; x++) {
            for (int y = 0; y < size; y++) {
                // blue for a single molecule up to red for a thousand or more
                float f = count[x][y] == 0 ? 0 : Math.min(1f, (float) Math.log10(count[x][y]) / 3f);
                img.setRGB(x, y, count[x][y] == 0 ? Color.WHITE.getRGB() : Color.HSBtoRGB(0.66f * (1 - f), 1f, 0.9f));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static byte[] bin(List<entry> l, int size, int x, int y) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
            for (entry e : l) {
                if (onMap(e) && pixel(e.hac, HAC_MAX, size) == x && pixel(e.rings, RING_MAX, size) == y) {
                    gz.write((e.line + "\n").getBytes(StandardCharsets.UTF_8));
                }
            }
        }
        return out.toByteArray();
    }
}
