package CALNETIA;

import java.awt.Desktop;
import java.net.URI;
import java.net.URL;

/** Opens a URL in the system browser; the query is quoted where it holds characters a URI can't. */
public class connectToInternet {
    public connectToInternet(String url) {
        try {
            URL u = new URL(url);
            int q = url.indexOf('?');
            Desktop.getDesktop().browse(new URI(u.getProtocol(), u.getAuthority(), u.getPath(), q < 0 ? null : url.substring(q + 1), null));
        } catch (Exception e) {
            logWindow.updateLog("Could not open " + url + ": " + e + "\n");
        }
    }
}
