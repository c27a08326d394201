/*
 * Shows the molecules of one bin in a table inside a frame, with three actions: saving the bin
 * file to disk, and opening a 2D or 3D search page for the selected molecule. Bins come from a
 * server whose base is the calnetia.host system property. setMolsFile reads real structures, while
 * handlerForLargeMolecules reads a gzipped text list and shows only names. The constructor must
 * run initComponents before setOptions and initMyComponents, because the later steps use the
 * widgets it creates. Either loader sets the file field that Save Bin later uses, and one
 * selectMolWarning is shared by every window.
 */
package CALNETIA;

import chemaxon.formats.MolImporter;
import chemaxon.marvin.beans.MViewPane;
import chemaxon.marvin.io.ArrayMDocSource;
import chemaxon.marvin.io.MolExportException;
import chemaxon.marvin.view.swing.TableOptions;
import chemaxon.marvin.view.swing.TableSupport;
import chemaxon.struc.Molecule;
import chemaxon.util.MolHandler;

import java.awt.Color;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.GZIPInputStream;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JRootPane;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;

public final class MolWindow extends JFrame {

    /**
     * The shared warning frame is created only on the first construction; later windows hide the
     * existing one, so a warning left open by an earlier window does not linger.
     */
    public MolWindow() throws InterruptedException {
        initComponents();
        setOptions();
        initMyComponents();
        if (smw != null)
            smw.setVisible(false);
        if (smw == null) {
            smw = new selectMolWarning();
            smw.setUndecorated(true);
            smw.getRootPane().setWindowDecorationStyle(JRootPane.PLAIN_DIALOG);
        }
    }

    private void initComponents() {
   
        mvpane = new MViewPane();
        largeMolWarningLabel = new JLabel();
        downloadBin = new JButton();
        search2D = new JButton();
        search3D = new JButton();
        menubar = new JMenuBar();
        menu = new JMenu();

        FormListener formListener = new FormListener();

        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        // if we close this window, we free it
 
        mvpane.setPopupMenusEnabled(false);

        // setMolsFile removes this label from the frame, while handlerForLargeMolecules leaves it
        // in place, so it stays visible only for bins loaded as names.
        largeMolWarningLabel.setBackground(new Color(226, 219, 245));
        largeMolWarningLabel.setFont(new Font("Liberation Serif", Font.BOLD, 14));
        largeMolWarningLabel.setForeground(new Color(15, 15, 210));
        largeMolWarningLabel.setText("Molecules too large to display! Select the cell and look in database.");
        largeMolWarningLabel.setOpaque(true);

        downloadBin.setText("Save Bin");
        downloadBin.addActionListener(formListener);

        search2D.setText("Search in GDB-4c-2D");
        search2D.addActionListener(formListener);

        search3D.setText("Search in GDB-4c-3D");
        search3D.addActionListener(formListener);

        menu.setText("Display Options");
        
        menubar.add(menu);
        setJMenuBar(menubar);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The viewer prefers 734 by 546 pixels and grows to fill spare space, while the label and
        // the three buttons keep fixed preferred widths in the rows below it.
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(mvpane, GroupLayout.DEFAULT_SIZE, 734, Short.MAX_VALUE)
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(largeMolWarningLabel, GroupLayout.PREFERRED_SIZE, 427, GroupLayout.PREFERRED_SIZE)
                            .addGap(0, 0, Short.MAX_VALUE)))
                    .addContainerGap())
                .addGroup(layout.createSequentialGroup()
                    .addGap(21, 21, 21)
                    .addComponent(downloadBin, GroupLayout.PREFERRED_SIZE, 96, GroupLayout.PREFERRED_SIZE)
                    .addGap(26, 26, 26)
                    .addComponent(search2D, GroupLayout.PREFERRED_SIZE, 189, GroupLayout.PREFERRED_SIZE)
                    .addGap(18, 18, 18)
                    .addComponent(search3D, GroupLayout.PREFERRED_SIZE, 198, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(mvpane, GroupLayout.DEFAULT_SIZE, 546, Short.MAX_VALUE)
                    .addGap(18, 18, 18)
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(downloadBin, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                        .addComponent(search2D)
                        .addComponent(search3D))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(largeMolWarningLabel)
                    .addGap(13, 13, 13))
        );

        pack();
    }

    /**
     * Routes each click by comparing the event source with the three button fields; events from
     * any other source are ignored.
     */
    private class FormListener implements ActionListener {

        FormListener() {
        }

        public void actionPerformed(ActionEvent evt) {
            if (evt.getSource() == downloadBin) {
                MolWindow.this.downloadBinActionPerformed(evt);
            } else if (evt.getSource() == search2D) {
                MolWindow.this.search2DActionPerformed(evt);
            } else if (evt.getSource() == search3D) {
                MolWindow.this.search3DActionPerformed(evt);
            }
        }
    }

    /**
     * The command must equal the button text, so renaming the button without changing this string
     * stops saving. The default name joins the fifth and sixth slash-separated segments of file
     * with a hyphen: for a/b/c/d/bin12/part3 it is bin12-part3.gz. This requires file to hold at
     * least six segments.
     */
    private void downloadBinActionPerformed(ActionEvent evt)
    {
        if (evt.getActionCommand().equals("Save Bin"))
        {
            try {
                String defaultNameForFileToSave = file.split("/")[4]+"-"+file.split("/")[5]+".gz";
                fileSaveBox(file, defaultNameForFileToSave);
            } catch (IOException ex) {
                Logger.getLogger(MolWindow.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * With no selected cell, the shared warning is shown and no page is opened. Otherwise the
     * selected molecule is exported as SMILES, URL-encoded and appended to the 2D search page, so
     * CC(=O)O becomes index.html?CC%28%3DO%29O.
     */
    private void search2DActionPerformed(ActionEvent evt) {
        if (mvpane.getSelectedIndex() < 0) {
            smw.setVisible(true);
            return;
        }

        // If the SMILES export fails, smi stays "" and the search page opens with an empty query.
        Molecule m = mvpane.getM(mvpane.getSelectedIndex());
        String smi = "";
        try {
            smi = m.exportToFormat("smiles:q0-H");
        } catch (MolExportException ex) {
            Logger.getLogger(MolWindow.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(MolWindow.class.getName()).log(Level.SEVERE, null, ex);
        }
        new connectToInternet(search2D_url+"index.html?"+URLEncoder.encode(smi, StandardCharsets.UTF_8));
    }

    /**
     * Follows the same steps as search2DActionPerformed, including the empty query when export
     * fails, but uses the 3D base URL set by setOptions.
     */
    private void search3DActionPerformed(ActionEvent evt) {
        if (mvpane.getSelectedIndex() < 0) {
            smw.setVisible(true);
            return;
        }

        Molecule m = mvpane.getM(mvpane.getSelectedIndex());
        String smi = "";
        try {
            smi = m.exportToFormat("smiles:q0-H");
        } catch (MolExportException ex) {
            Logger.getLogger(MolWindow.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(MolWindow.class.getName()).log(Level.SEVERE, null, ex);
        }
        new connectToInternet(search3D_url+"index.html?"+URLEncoder.encode(smi, StandardCharsets.UTF_8));
    }

    // Variables declaration - do not modify
    private MViewPane mvpane;
    private JLabel largeMolWarningLabel;
    private JButton downloadBin;
    private JButton search2D;
    private JButton search3D;
    private JMenu menu;
    private JMenuBar menubar;

    /**
     * Taken from the viewer in initMyComponents, so it is set once the constructor returns. Both
     * loaders push their molecule lists into the viewer through it, so neither may run before
     * then.
     */
    TableSupport tableSupport;
    TableOptions tableOption;
    /**
     * Static, so every MolWindow shows the same warning frame, which the first constructor
     * creates.
     */
    static selectMolWarning smw;

    /**
     * Configures the viewer's table as a 4 by 4 grid that shows molecule names. It fills the
     * Display Options menu with the table's own menu and turns popup menus back on after
     * initComponents disabled them.
     */
    private void initMyComponents() {
        tableSupport = mvpane.getTableSupport();
        tableOption = tableSupport.getTableOptions();
        tableOption.setMaxSize(1000);

        tableOption.setViewHandlerType(1);
        tableOption.setMaxRows(4);
        tableOption.setMaxCols(4);
        tableOption.setMolNameShown(true);

        tableSupport.makeTableMenu(menu);
        mvpane.getContentPane().setBackground(Color.LIGHT_GRAY);
        mvpane.setPopupMenusEnabled(true);

    }
    /**
     * Holds the bin path relative to the server's fragments folder and is set by either loader. It
     * is empty until one of them runs, and Save Bin uses it both as the download source and for
     * the default file name.
     */
    String file = "";

    /**
     * Reads every molecule of the bin from the server into memory through MolImporter, closing the
     * importer even when reading fails, then hands the list to the table. Bins of up to 1000
     * molecules are shown whole. Larger bins are thinned as below, and appletMain is asked to show
     * its message window.
     */
    public void setMolsFile(String file) throws Exception{
        remove(largeMolWarningLabel);
        String fileName = System.getProperty("calnetia.host", "http://203.0.113.10:8080")+"/CALNETIA/runCALNETIA-fragments.v1/"+file;
        this.file = file;
        MolImporter mi = new MolImporter(fileName);
        Molecule m;
        ArrayList<Molecule> mols = new ArrayList<>();
        try {
        while ((m = mi.read()) != null) {
            mols.add(m);
        }
        } finally {
        mi.close();
        }
        if (mols.size() > 1000)
        {
            // show 1000 molecules sampled evenly across the bin
            double counter = 0;
            // The step is the bin size over 1000, and adding it up makes index i equal to
            // floor(i*step). For 2500 molecules the step is 2.5 and the indices run 0, 2, 5, 7, 10
            // up to 2497. Since 999*step is below the size, the last index stays in range.
            double step = mols.size()/1000.0;
            ArrayList<Molecule> molsToDisplay = new ArrayList<>();
            for(int i=0; i<1000; i++)
            {
                molsToDisplay.add(mols.get((int)counter));
                counter += step;
            }
            // Only the 1000 sampled molecules are passed on, so the full list is emptied once the
            // sample is built.
            mols.clear();
            ArrayMDocSource arrMD = new ArrayMDocSource(molsToDisplay);
            tableSupport.start(arrMD,fileName)  ;
            appletMain.displayInfoOnBinView.displayMsgWindow();
        } else {
        ArrayMDocSource arrMD = new ArrayMDocSource(mols);
        tableSupport.start(arrMD,fileName);
        }
    }
    /**
     * These are the search base URLs; setOptions fills the first two during construction.
     */
    String search2D_url = "";
    String search3D_url = "";
    String mqnSearch_url = "";
    String xfsearch_url  = "";
    /**
     * Builds both search base URLs from the calnetia.host property or its default, each ending in
     * a slash so that index.html can be appended. The constructor ignores the null it returns.
     */
    String setOptions()
    {
        search2D_url = System.getProperty("calnetia.host", "http://203.0.113.10:8080")+"/GDB-4c-2D-search/";
        search3D_url = System.getProperty("calnetia.host", "http://203.0.113.10:8080")+"/GDB-4c-3D-search/";
        return null;
    }

    /**
     * Loads a gzipped, space-separated text listing of the bin and adds one named entry per line,
     * without structures. The first field of each line is skipped, and appletMain.dbName decides
     * which of the following fields form the name. A line with too few fields stops loading with
     * an exception. If no test matches the database name, nothing is shown; the reader is closed
     * in every case.
     */
    void handlerForLargeMolecules(String fileName) throws MalformedURLException, IOException
    {
        file = fileName;
        URL url = new URL(System.getProperty("calnetia.host", "http://203.0.113.10:8080")+"/CALNETIA/runCALNETIA-fragments.v1/"+fileName);
        URLConnection servletConnection = url.openConnection();
        servletConnection.setDoInput(true);
        BufferedReader in =
                new BufferedReader(
                new InputStreamReader(
                new GZIPInputStream(
                servletConnection.getInputStream())));
        String line = "";
        ArrayList<Molecule> mols = new ArrayList<>();
        try {
        // DrugBank names join fields 2 to 4 behind a leading space, so the line x A B C gives the
        // name " A B C".
        if (appletMain.dbName.equals("DrugBank"))
        {
        while ((line = in.readLine()) != null) {
            String[] tmp = line.split(" ");
            Molecule tmpmol = new MolHandler("").getMolecule();
            tmpmol.setName(" "+tmp[1]+" "+tmp[2]+" "+tmp[3]);
            mols.add(tmpmol);

        }
        ArrayMDocSource arrMD = new ArrayMDocSource(mols);
        tableSupport.start(arrMD,fileName);
        }
        // These databases use fields 2 and 3, so the line x A B gives the name A B.
        if (appletMain.dbName.contains("Pubchem") || appletMain.dbName.contains("ChEMBL.50") || appletMain.dbName.contains("Categories"))
        {
            while ((line = in.readLine()) != null) {
                String[] tmp = line.split(" ");
                Molecule tmpmol = new MolHandler("").getMolecule();
                tmpmol.setName(tmp[1]+" "+tmp[2]);
                mols.add(tmpmol);
            }
            ArrayMDocSource arrMD = new ArrayMDocSource(mols);
            tableSupport.start(arrMD,fileName);
        }
        // GDB bins take the second field alone as the name.
        if (appletMain.dbName.contains("GDB"))
        {
            while ((line = in.readLine()) != null) {
                String[] tmp = line.split(" ");
                Molecule tmpmol = new MolHandler("").getMolecule();
                tmpmol.setName(tmp[1]);
                mols.add(tmpmol);

            }
            ArrayMDocSource arrMD = new ArrayMDocSource(mols);
            tableSupport.start(arrMD,fileName);
        }
        } finally {
            in.close();
        }
    }

    /**
     * Downloads the bin off the Swing event thread through getBinFileFromServer; done then runs on
     * the event thread once the work has ended.
     */
    class saveBinMols extends SwingWorker
    {
        String binFileFromHost;
        String saveToFile;
        saveBinMols(String binFileFromHost,String saveToFile)
        {
            this.binFileFromHost = binFileFromHost;
            this.saveToFile = saveToFile;
        }
        protected Object doInBackground() throws Exception {
            getBinFileFromServer gbfs = new getBinFileFromServer();
            gbfs.saveBinFile(binFileFromHost, saveToFile);
            return null;
        }
        // A failed download or write is shown in the log.
        protected void done() {
            try {
                get();
            } catch (Exception ex) {
                // get wraps a failure from doInBackground in an ExecutionException, so its cause
                // is what names the real error.
                logWindow.updateLog("The bin could not be saved to " + saveToFile + ": " + ex.getCause() + "\n");
            }
        }


    }
   
    /**
     * The AWT save dialog blocks until it is closed, so the temporary owner frame can be disposed
     * right after it. A chosen path starts the download in the background, and the method returns
     * at once.
     */
    void fileSaveBox(String binFileFromHost, String defaultFileNameTosave) throws IOException
    {
       JFrame owner = new JFrame();
       owner.setSize(300, 300);
       FileDialog fd = new FileDialog(owner, "Save File", FileDialog.SAVE);
       fd.setFile(defaultFileNameTosave);
       fd.setVisible(true);
       owner.dispose();
       String fileName = fd.getFile();
       // dialog was cancelled
       if (fileName == null)
           return;
       String dirName = fd.getDirectory();
       // The path joins the directory and file name exactly as the dialog returns them, with no
       // separator added.
       String saveToFile = dirName+fileName;
       saveBinMols saveBinMols1 = new saveBinMols(binFileFromHost,saveToFile);
      saveBinMols1.execute();
    }
 /**
  * A small fixed-size frame with one centred message, created once as the shared smw. Closing it
  * only disposes it, so a later search without a selection can show it again.
  */
 class selectMolWarning extends JFrame{
        selectMolWarning() throws InterruptedException
    {
        setSize(300, 100);
        setLocationRelativeTo(this);
        setResizable(false);
        JLabel wrng = new JLabel("Please select molecule first!");
        wrng.setHorizontalAlignment(SwingConstants.CENTER);
        getContentPane().add(wrng);
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    }
}
}
