/*
 * Shows a set of molecules fetched from the server in a Marvin table and lets the user act on the
 * selected one. The constructor builds the layout, then adapts the buttons and target URLs to
 * appletMain.dbName, then configures the table, so a caller fills the window only afterwards. It
 * fills the window through setMolsFile (full structures) or handlerForLargeMolecules (name-only
 * rows from a gzip text file). Both record the server path in file, which Save Bin later reuses.
 * The lookup and MQN buttons build a URL from the selected molecule and hand it to
 * connectToInternet.
 */
package CALNETIA;

import chemaxon.formats.MolImporter;
import chemaxon.marvin.beans.MViewPane;
import chemaxon.marvin.io.ArrayMDocSource;
import chemaxon.marvin.view.swing.TableOptions;
import chemaxon.marvin.view.swing.TableSupport;
import chemaxon.struc.Molecule;
import chemaxon.util.MolHandler;

import java.awt.Color;
import java.awt.FileDialog;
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
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JRootPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingWorker;

public final class MolWindow extends JFrame{
        private JButton doMqnSearch;
        private JButton downloadBin;
        private JButton lookInDatabse;
        private JMenu menu;
        private JMenuBar menubar;   
        private MViewPane mvpane;
        TableSupport tableSupport;
        TableOptions tableOption;
        /**
         * One warning frame shared by all MolWindow instances; it is created on the first
         * construction only and reused afterwards.
         */
        static selectMolWarning smw;
    /**
     * Order matters: setOptions renames and removes buttons that initComponents creates, and
     * initMyComponents fills the menu and reads the table support of the pane built there.
     */
    public MolWindow() throws InterruptedException {
        initComponents();
        setOptions();
        initMyComponents();
        // A later window hides a warning that an earlier window may have left on screen.
        if(smw!=null) smw.setVisible(false);
        if(smw==null) {
            smw=new selectMolWarning();
            // Undecoration must be set before the frame is first shown, which is why it happens
            // right after construction.
            smw.setUndecorated(true);
            smw.getRootPane().setWindowDecorationStyle(JRootPane.PLAIN_DIALOG);
        }
    }
    /**
     * The label is laid out by default; setMolsFile removes it, so it stays only in windows filled
     * by handlerForLargeMolecules.
     */
    private JLabel largeMolWarningLabel;
   
    private void initComponents() {
        mvpane = new MViewPane();
        lookInDatabse = new javax.swing.JButton();
        doMqnSearch = new javax.swing.JButton();
        largeMolWarningLabel = new javax.swing.JLabel();
        downloadBin = new javax.swing.JButton();
        menubar = new javax.swing.JMenuBar();
        menu = new javax.swing.JMenu();
        FormListener formListener = new FormListener();
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // Popup menus stay off during layout and are switched back on at the end of
        // initMyComponents.
        mvpane.setPopupMenusEnabled(false);
        lookInDatabse.setText("Look In Pubchem or Chembl");
        lookInDatabse.addActionListener(formListener);
        doMqnSearch.setText("MQN Search");
        doMqnSearch.setOpaque(true);
        doMqnSearch.addActionListener(formListener);
        largeMolWarningLabel.setBackground(new java.awt.Color(226, 219, 245));
        largeMolWarningLabel.setFont(new java.awt.Font("Liberation Serif", java.awt.Font.BOLD, 14));
        largeMolWarningLabel.setForeground(new java.awt.Color(15, 15, 210));
        largeMolWarningLabel.setText("Molecules too large to display! Select the cell and look in database.");
        largeMolWarningLabel.setOpaque(true);
        downloadBin.setText("Save Bin");
        downloadBin.addActionListener(formListener);
        menu.setText("Display Options");
        menubar.add(menu);
        setJMenuBar(menubar);
        // The viewer spans the full width and takes all extra height. The button row and the
        // warning label sit under it, and a trailing gap of 0 to 307 pixels absorbs extra width.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(mvpane, GroupLayout.DEFAULT_SIZE, 734, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(doMqnSearch)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(lookInDatabse)
                                .addGap(18, 18, 18)
                                .addComponent(downloadBin))
                            .addComponent(largeMolWarningLabel, GroupLayout.PREFERRED_SIZE, 427, GroupLayout.PREFERRED_SIZE))
                        .addGap(0, 307, Short.MAX_VALUE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(mvpane, GroupLayout.DEFAULT_SIZE, 547, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(doMqnSearch)
                    .addComponent(lookInDatabse)
                    .addComponent(downloadBin))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(largeMolWarningLabel)
                .addGap(13, 13, 13))
        );
        pack();
    }

    /**
     * Routes each button's event by comparing the source object with the three button fields.
     */
    private class FormListener implements java.awt.event.ActionListener {
        FormListener() {}
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            if (evt.getSource() == MolWindow.this.lookInDatabse) {
                MolWindow.this.lookInDatabseActionPerformed(evt);
            }
            else if (evt.getSource() == MolWindow.this.doMqnSearch) {
                MolWindow.this.doMqnSearchActionPerformed(evt);
            }
            else if (evt.getSource() == MolWindow.this.downloadBin) {
                MolWindow.this.downloadBinActionPerformed(evt);
            }
        }
    }

    /**
     * The database key is read from the molecule name, whose layout matches what
     * handlerForLargeMolecules writes. For ZINC, a name "ZINC12_3 x" gives the first token
     * "ZINC12_3", then the part before the underscore, "ZINC12". For other databases the
     * second-to-last space-separated token is used. For example, " 7 CHEMBL5 0.2" splits to ["",
     * "7", "CHEMBL5", "0.2"], so index 2 gives "CHEMBL5".
     */
    private void lookInDatabseActionPerformed(java.awt.event.ActionEvent evt) {
        if (mvpane.getSelectedIndex() < 0) smw.setVisible(true);
        else
            if (appletMain.dbName.startsWith("ZINC")) { // executed for ZINC DB
                Molecule m = mvpane.getM(mvpane.getSelectedIndex());
                String[] sarry = m.getName().split(" ");
                String name = sarry[0].split("_")[0];
                new connectToInternet(dataBaseLookUp_url + name);
            } else { // executed for other DB
                Molecule m = mvpane.getM(mvpane.getSelectedIndex());
                String[] sarry = m.getName().split(" ");
                String name = sarry[sarry.length - 2];
                new connectToInternet(dataBaseLookUp_url + name);
            }
    }
    /**
     * Without a selection only the warning is shown. Otherwise the SMILES is encoded so characters
     * such as '#' or '=' survive in the query string.
     */
    private void doMqnSearchActionPerformed(java.awt.event.ActionEvent evt) {
        if (mvpane.getSelectedIndex() < 0) smw.setVisible(true);
        else {
            Molecule m = mvpane.getM(mvpane.getSelectedIndex());
            // The SMILES text is appended to mqnSearch_url URL-encoded.
            String smi = m.toFormat("smiles:q");
            new connectToInternet(mqnSearch_url + URLEncoder.encode(smi, StandardCharsets.UTF_8));
        }
    }

    /**
     * The action command defaults to the button text, so this matches the Save Bin button.
     */
    private void downloadBinActionPerformed(java.awt.event.ActionEvent evt) {
        if(evt.getActionCommand().equals("Save Bin")){
            try {
                
                // file must have at least six '/'-separated parts, or the indexing throws. Parts 5
                // and 6 form the name: "a/b/c/d/e/f" gives "e-f.gz".
                String defaultNameForFileToSave=file.split("/")[4]+"-"+file.split("/")[5]+".gz";
                fileSaveBox(file,defaultNameForFileToSave);
            } catch (IOException ex) {
                Logger.getLogger(MolWindow.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }
    /**
     * The grid shows 4 rows by 4 columns with names under each structure, and makeTableMenu fills
     * the Display Options menu from these table options.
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
     * Server-relative path of the bin currently shown. Both loaders set it, and the Save Bin
     * handler reads it.
     */
    String file="";
    /**
     * The URL is the calnetia.host system property (or its default) plus a fixed path plus in.
     * Every molecule is read into memory before anything is shown.
     */
    public void setMolsFile(String in) throws Exception {
        remove(largeMolWarningLabel);
        
        String fileName = System.getProperty("calnetia.host", "http://203.0.113.10:8080")+"/CALNETIA/runCALNETIA.v9.fragencies/" + in;
        System.out.println(fileName);
         file=in;
        MolImporter mi = new MolImporter(fileName);
        ArrayList<Molecule> mols = new ArrayList<>();

        Molecule mol = null;

        try {
        while ((mol = mi.read()) != null) {
            mols.add(mol);
        }
        } finally {
        // Closing in finally releases the importer even when a read throws.
        mi.close();
        }
        // more than 1000 molecules: show an evenly spaced sample of 1000
        if (mols.size() > 1000) {
            // Sampling uses a fractional step with truncation. For 2500 molecules the step is 2.5,
            // so indices 0, 2, 5, 7, 10 and so on are taken. The last index is (int)(999 × 2.5) =
            // 2497, which stays below the size.
            double counter = 0;
            double step = (double) mols.size() / 1000;
            ArrayList<Molecule> molsToDisplay = new ArrayList<>();
            for (int i = 0; i < 1000; i++) {
                molsToDisplay.add(mols.get((int) counter));
                counter += step;
            }
            // Only the sampled molecules are kept; the full list is emptied.
            mols.clear();
            final ArrayMDocSource arrMD = new ArrayMDocSource(molsToDisplay);
            tableSupport.start(arrMD, fileName);
            // Tells the user that only a sample of the bin is displayed.
            appletMain.displayInfoOnBinView.displayMsgWindow(); 
        } else {
            final ArrayMDocSource arrMD = new ArrayMDocSource(mols);
            tableSupport.start(arrMD, fileName);
        }

    }
    /**
     * Both URLs are set by setOptions and stay empty when no database prefix matches.
     */
    String dataBaseLookUp_url = "";
    String mqnSearch_url = "";
    /**
     * Prefixes are tested in order and the first match wins; every path returns null. For
     * Fragrance, GDB and Taste the lookup button is taken off the window, so its empty lookup URL
     * is never used. An unmatched dbName leaves both URLs empty and all buttons in place.
     */
    String setOptions() {

        if (appletMain.dbName.startsWith("Fragrance")) {
            doMqnSearch.setText("MQN search");
            doMqnSearch.setToolTipText("Do MQN search for Selected Molecule in FragranceDB");
            doMqnSearch.setSelected(false);
            mqnSearch_url = System.getProperty("calnetia.host", "http://203.0.113.10:8080")+"/FragranceBrowser/index.html?";
            remove(lookInDatabse);
            return null;
        } 
        
        
        if(appletMain.dbName.startsWith("ChEMBL")){
            lookInDatabse.setText("Look In ChEMBL");
            lookInDatabse.setToolTipText("Look Selected Molecule in ChEMBL Database");
            lookInDatabse.setSelected(false);
            
             doMqnSearch.setText("MQN search");
            doMqnSearch.setToolTipText("Do MQN search for Selected Molecule in ChEMBL.FL");
            doMqnSearch.setSelected(false);
            
            dataBaseLookUp_url = "https://www.ebi.ac.uk/chembldb/index.php/compound/inspect/";
            mqnSearch_url = System.getProperty("calnetia.host", "http://203.0.113.10:8080")+"/CHEMBL-MQNBrowser/index.html?";
            
            return null;
        }
        
        
           if (appletMain.dbName.startsWith("GDB")) {
            doMqnSearch.setText("MQN search");
            doMqnSearch.setToolTipText("Do MQN search for Selected Molecule in GDB-13.FL");
            doMqnSearch.setSelected(false);
            mqnSearch_url = System.getProperty("calnetia.host", "http://203.0.113.10:8080")+"/FragranceBrowser/index.html?";
            remove(lookInDatabse);
            return null;
        } 
        
        
        
         if(appletMain.dbName.startsWith("PubChem")){
            lookInDatabse.setText("Look In Pubchem");
            lookInDatabse.setSelected(false);
            lookInDatabse.setToolTipText("Look Selected Molecule in PubChem Database");
            doMqnSearch.setToolTipText("Do MQN search for Selected Molecule in PubChem.FL");
            doMqnSearch.setText("MQN search");
            doMqnSearch.setSelected(false);
            dataBaseLookUp_url = "http://pubchem.ncbi.nlm.nih.gov/summary/summary.cgi?cid=";
            mqnSearch_url = System.getProperty("calnetia.host", "http://203.0.113.10:8080")+"/FragranceBrowser/index.html?";
            return null;
        }
        if(appletMain.dbName.startsWith("ZINC")){
               lookInDatabse.setText("Look In ZINC");
            lookInDatabse.setSelected(false);
            lookInDatabse.setToolTipText("Look Selected Molecule in ZINC Database");
            doMqnSearch.setToolTipText("Do MQN search for Selected Molecule in ZINC.FL");
            doMqnSearch.setText("MQN search");
            doMqnSearch.setSelected(false);
            dataBaseLookUp_url = "http://zinc.docking.org/substance/";
            mqnSearch_url = System.getProperty("calnetia.host", "http://203.0.113.10:8080")+"/FragranceBrowser/index.html?";
            return null;
        }
        if(appletMain.dbName.startsWith("Taste")){
            doMqnSearch.setText("MQN search");
            doMqnSearch.setToolTipText("Do MQN search for Selected Molecule in TasteDB");
            doMqnSearch.setSelected(false);
            mqnSearch_url = System.getProperty("calnetia.host", "http://203.0.113.10:8080")+"/FragranceBrowser/index.html?";
            remove(lookInDatabse);
            return null;
        }
        
        return null;
    }
    /**
     * Reads a gzip text file line by line, splitting each line on single spaces. Each line becomes
     * an empty molecule that carries only a name, so the table shows names that the lookup button
     * can use. ChEMBL needs an exact name match and at least four columns; PubChem and ZINC match
     * by substring and need three and two columns. The ChEMBL name starts with a space and has
     * three tokens, so the lookup's second-to-last rule picks column 2. The PubChem name picks
     * column 1.
     */
    void handlerForLargeMolecules(String fileName) throws MalformedURLException, IOException{
         file=fileName;
        URL url = new URL(System.getProperty("calnetia.host", "http://203.0.113.10:8080")+"/CALNETIA/runCALNETIA.v9.fragencies/" + fileName);
            URLConnection  servletConnection = url.openConnection();
            servletConnection.setDoInput(true);
            BufferedReader in = new BufferedReader(new InputStreamReader(new GZIPInputStream(servletConnection.getInputStream())));
            String line = "";
            ArrayList<Molecule> mols=new ArrayList<>();
            try {
            // The three checks are separate ifs, not else-ifs, but all share one reader. A dbName
            // that matches more than one check sees the stream already consumed, and its table
            // receives the molecules gathered so far.
            if(appletMain.dbName.equals("ChEMBL")){
            while ((line = in.readLine()) != null) {
                String[] tmp = line.split(" ");

                Molecule tmpmol = new MolHandler("").getMolecule();
                tmpmol.setName(" " + tmp[1] + " " + tmp[2] + " " + tmp[3]);
                mols.add(tmpmol);
                }
                
            final ArrayMDocSource arrMD = new ArrayMDocSource(mols);
            tableSupport.start(arrMD, fileName);
            }
            
            if(appletMain.dbName.contains("PubChem")){
            while ((line = in.readLine()) != null) {
                String[] tmp = line.split(" ");

                Molecule tmpmol = new MolHandler("").getMolecule();
                tmpmol.setName(tmp[1] + " " + tmp[2]);
                mols.add(tmpmol);
                }
            final ArrayMDocSource arrMD = new ArrayMDocSource(mols);
            tableSupport.start(arrMD, fileName);
            }
            
            if(appletMain.dbName.contains("ZINC")){
            while ((line = in.readLine()) != null) {
                String[] tmp = line.split(" ");

                Molecule tmpmol = new MolHandler("").getMolecule();
                tmpmol.setName(tmp[1]);
                mols.add(tmpmol);
                }
            final ArrayMDocSource arrMD = new ArrayMDocSource(mols);
            tableSupport.start(arrMD, fileName);
            }
            } finally {
                // The reader is closed even when parsing a line throws.
                in.close();
            }
     }
    /**
     * Downloads and writes the bin off the event thread through getBinFileFromServer.
     */
    class saveBinMols extends SwingWorker{ 
        String binFileFromHost;
        String saveToFile;
        saveBinMols(String binFileFromHost,String saveToFile){
            this.binFileFromHost=binFileFromHost;
            this.saveToFile=saveToFile;
        }
        @Override
        protected Object doInBackground() throws Exception {
            getBinFileFromServer gbfs=new getBinFileFromServer();
            gbfs.saveBinFile(binFileFromHost,saveToFile);
            return null;
        }
        // A failed download or write is shown in the log.
        @Override
        protected void done() {
            // done runs on the event thread. get rethrows a failure from doInBackground wrapped in
            // an ExecutionException, so getCause gives the original error.
            try {
                get();
            } catch (Exception ex) {
                logWindow.updateLog("The bin could not be saved to " + saveToFile + ": " + ex.getCause() + "\n");
            }
        }
        
    }
     /**
      * A modal AWT save dialog needs an owner frame. A throwaway one is made and disposed once the
      * dialog returns.
      */
     void fileSaveBox(String binFileFromHost,String defaultFileNameTosave) throws IOException {
          JFrame owner = new JFrame();
          owner.setSize(300,300);
          FileDialog fd = new FileDialog(owner, "Save File", FileDialog.SAVE);
          fd.setFile(defaultFileNameTosave);
          fd.setVisible(true);
          owner.dispose();
          String fileName = fd.getFile();
          // dialog was cancelled
          if (fileName == null) {
              return;
          }
          // The path is the directory plus the file name. The download then starts in the
          // background, so this method returns before the save finishes.
          String dirName = fd.getDirectory();
          String saveToFile = dirName + fileName;
           saveBinMols saveBinMols=new saveBinMols(binFileFromHost,saveToFile);
           saveBinMols.execute();
          
    
     }
    /**
     * Small fixed-size frame with one centred message, shown when a button needs a selected
     * molecule.
     */
    class selectMolWarning extends JFrame {
        selectMolWarning() throws InterruptedException {
            setSize(300,100);
            // The frame is not showing yet when this runs, so positioning relative to itself
            // places it in the centre of the screen.
            setLocationRelativeTo(this);
            setResizable(false);
            JLabel wrng=new JLabel("Please select molecule first!");
            wrng.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
            getContentPane().add(wrng);
            setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        }
    }
}
