package CALNETIA;

import java.awt.BorderLayout;

import javax.swing.JFrame;

/**
 * Standalone version of the application.
 * Runs appletMain inside a frame instead of a web browser.
 */
public class MainStandalone {

	public static void main(String[] args) throws InterruptedException {
		JFrame app = new JFrame("FL-CALNETIA");
		beginWindow bw=new beginWindow();
		// Together with the pause below, this holds off the main frame by five seconds; bw is
		// hidden only after the frame is shown.
		Thread.sleep(2000);
		app.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		app.setSize(900, 660); // window size
		app.setLayout(new BorderLayout());
		appletMain applet = new appletMain();
		applet.init();
		app.getContentPane().add(applet, BorderLayout.CENTER);
		Thread.sleep(3000);
		app.setVisible(true); // open application
		bw.setVisible(false);
	}
}
