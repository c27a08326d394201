/*
 * Runs the appletMain panel as a desktop program: it shows a beginWindow, builds a 900x660 frame
 * around the initialized panel, then shows the frame and hides the first window.
 */
package CALNETIA;

import java.awt.BorderLayout;

import javax.swing.JFrame;

public class MainStandalone {
  
    public static void main(String[] args) throws InterruptedException{
       JFrame app = new JFrame("GDB-4c CALNETIA");
       beginWindow bw = new beginWindow();
       // The pauses of 2 and 3 seconds keep bw on screen while the main frame is built, and bw is
       // hidden only once the frame appears.
       Thread.sleep(2000);
       app.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
       app.setSize(900,660);
       app.setLayout(new BorderLayout());
       appletMain applet = new appletMain();
       applet.init();
       app.getContentPane().add(applet, BorderLayout.CENTER);
       Thread.sleep(3000);
       app.setVisible(true);
       bw.setVisible(false);
    }
}
