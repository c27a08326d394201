package CALNETIA;

import java.awt.Desktop;
import java.net.URI;

/** Opens a URL in the system browser; callers encode the query. */
public class connectToInternet {
    public connectToInternet(String url) {
        try {
            Desktop.getDesktop().browse(new URI(url));
        } catch (Exception e) {
            logWindow.updateLog("Could not open " + url + ": " + e + "\n");
        }
    }
}
