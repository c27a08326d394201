package CALNETIA;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/** Saves a bin from the server to a file, bytes as served. */
public class getBinFileFromServer {
    public void saveBinFile(String bin, String file) throws IOException {
        try (InputStream in = new URL(appletMain.binsUrl + bin).openStream()) {
            Files.copy(in, Paths.get(file), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
