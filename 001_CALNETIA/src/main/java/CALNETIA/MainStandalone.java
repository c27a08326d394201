/*
 * Starts the program outside a browser: a start window shows while the applet panel is built and
 * initialised inside a 900 by 660 frame, which replaces it after fixed pauses.
 */
package CALNETIA;

import java.awt.BorderLayout;

import javax.swing.JFrame;

public class MainStandalone {
public static void main(String  [] args) throws InterruptedException{
      final JFrame app = new JFrame("MQN CALNETIA");
      beginWindow bw = new beginWindow();
      Thread.sleep(2000);   
      app.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
      app.setSize(900, 660);
      app.setLayout(new BorderLayout());
      appletMain applet = new appletMain();
      applet.init();
      app.getContentPane().add(applet, BorderLayout.CENTER);
      Thread.sleep(3000);
      app.setVisible(true);
      bw.setVisible(false);
      
      
      
}
}
