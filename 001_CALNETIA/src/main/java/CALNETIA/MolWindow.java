/*
 * Shows a table of molecules from one result bin fetched from the server named by the
 * calnetia.host property, and lets the user send a selected molecule to an external database page
 * or an MQN search page. The constructor builds the Swing form, then setOptions picks button
 * labels and two base URLs from appletMain.dbName, then the viewer's table options are applied.
 * The caller then fills the table with setMolsFile, or with handlerForLargeMolecules, which builds
 * name-only rows. Button clicks go through one listener to handlers that read the selected row's
 * name or structure and pass a URL to connectToInternet. The loaded bin path is kept in file for
 * the Save Bin download, which runs on a SwingWorker.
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
import javax.swing.SwingWorker;

public final class MolWindow extends JFrame{
/**
 * setOptions must follow initComponents because it relabels or removes the buttons created there,
 * and initMyComponents needs mvpane and menu. The warning window is static, so it is created once
 * and shared by all windows; later constructors only hide it.
 */
public MolWindow() throws InterruptedException {
   initComponents();
   setOptions();
   initMyComponents();
   if(smw != null){
    smw.setVisible(false);
}
 if(smw == null){
 smw = new selectMolWarning();
 smw.setUndecorated(true);
 
                                smw.getRootPane().setWindowDecorationStyle(JRootPane.PLAIN_DIALOG);
                        }
 
   
   
     }
      /** This method is called from within the constructor to
     * initialize the form.
     */
   private void initComponents() {
      mvpane = new MViewPane();
      lookInDatabse = new JButton();
      doMqnSearch = new JButton();
      largeMolWarningLabel = new JLabel();
      downloadBin = new JButton();
      menubar = new JMenuBar();
      menu = new JMenu();

      FormListener formListener = new FormListener();

      // Closing only disposes this window, leaving the rest of the application running.
      setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

      mvpane.setBorderWidth(1);
      mvpane.setImplicitH("hetero");
      mvpane.setPopupMenusEnabled(false);

      lookInDatabse.setText("Look In Pubchem or Chembl");
      lookInDatabse.addActionListener(formListener);

      doMqnSearch.setText("MQN Search");
      doMqnSearch.setOpaque(true);
      doMqnSearch.addActionListener(formListener);

      largeMolWarningLabel.setBackground(new Color(226, 219, 245));
      largeMolWarningLabel.setFont(new Font("Liberation Serif", Font.BOLD, 14)); // NOI18N
      largeMolWarningLabel.setForeground(new Color(15, 15, 210));
      largeMolWarningLabel.setText("Molecules too large to display! Select the cell and look in database.");
      largeMolWarningLabel.setOpaque(true);

      downloadBin.setText("Save Bin");
      downloadBin.addActionListener(formListener);

      menu.setText("Display Options");
      menubar.add(menu);

      setJMenuBar(menubar);

      GroupLayout layout = new GroupLayout(getContentPane());
      getContentPane().setLayout(layout);
      layout.setHorizontalGroup(
         layout.createParallelGroup(Alignment.LEADING)
         .addGroup(layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(layout.createParallelGroup(Alignment.LEADING)
               .addComponent(mvpane, GroupLayout.DEFAULT_SIZE, 734, Short.MAX_VALUE)
               .addGroup(layout.createSequentialGroup()
                  .addComponent(doMqnSearch)
                  .addPreferredGap(ComponentPlacement.UNRELATED)
                  .addComponent(lookInDatabse)
                  .addGap(18, 18, 18)
                  .addComponent(downloadBin)
                  .addGap(158, 325, Short.MAX_VALUE))
               .addComponent(largeMolWarningLabel, GroupLayout.PREFERRED_SIZE, 427, GroupLayout.PREFERRED_SIZE))
            .addContainerGap())
      );
      layout.setVerticalGroup(
         layout.createParallelGroup(Alignment.LEADING)
         .addGroup(layout.createSequentialGroup()
            .addContainerGap()
            .addComponent(mvpane, GroupLayout.DEFAULT_SIZE, 547, Short.MAX_VALUE)
            .addPreferredGap(ComponentPlacement.UNRELATED)
            .addGroup(layout.createParallelGroup(Alignment.BASELINE)
               .addComponent(doMqnSearch)
               .addComponent(lookInDatabse)
               .addComponent(downloadBin))
            .addPreferredGap(ComponentPlacement.RELATED)
            .addComponent(largeMolWarningLabel)
            .addGap(13, 13, 13))
      );

      pack();
   }

   /**
    * Routes each click by comparing the event source with the three buttons.
    */
   private class FormListener implements ActionListener {
      FormListener() {}
      public void actionPerformed(ActionEvent evt) {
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

  private void lookInDatabseActionPerformed(
         ActionEvent evt) {

      // A negative selected index means no cell is selected, so the shared warning is shown
      // instead.
      if(mvpane.getSelectedIndex()<0 ){
      smw.setVisible(true);

      }
      else if(appletMain.dbName.equals("Pubchem.Extended") || appletMain.dbName.equals("Categories")){
          Molecule m =  mvpane.getM(mvpane.getSelectedIndex());
          String [] sarry = m.getName().split(" ");

          String name  = sarry[0].split("_")[0];
          if(!name.equals("ALKANES") && !name.equals("SUGARS") && !name.equals("PEPTIDES") && !name.equals("DIAMONDOID") && !name.equals("DNA")){
          new connectToInternet(dataBaseLookUp_url+name);
          }
      
          
      
      }
      else{
           Molecule m =  mvpane.getM(mvpane.getSelectedIndex());
          String [] sarry = m.getName().split(" ");

          // Other databases take the second-to-last word: the name " a b c" built for DrugBank
          // rows in handlerForLargeMolecules gives "b", and a two-word name "a b" gives "a".
          String name  = sarry[sarry.length-2];

          new connectToInternet(dataBaseLookUp_url+name);
}

   }

   /**
    * The selected molecule is written as SMILES and appended, URL-encoded, as the search page's
    * query string.
    */
   private void doMqnSearchActionPerformed(
         ActionEvent evt) {
       if(mvpane.getSelectedIndex()<0 ){
      smw.setVisible(true);

      }
       else{
          Molecule m = mvpane.getM(mvpane.getSelectedIndex());
          String smi = m.toFormat("smiles:q");
          // URLEncoder turns characters such as '=' or '#' in the SMILES into percent codes so
          // they stay inside the query string.
          new connectToInternet(mqnSearch_url+URLEncoder.encode(smi, StandardCharsets.UTF_8));
       }
   }



 private void downloadBinActionPerformed(ActionEvent evt) {
     // The command is compared with the button text, which a JButton uses as its action command
     // when none is set.
     if(evt.getActionCommand().equals("Save Bin")){
       try {
           // The default name joins the fifth and sixth slash-separated parts of file; e.g.
           // "a/b/c/d/e/f" gives "e-f.gz". file must therefore have at least six parts.
           String defaultNameForFileToSave = file.split("/")[4]+"-"+file.split("/")[5]+".gz";
           fileSaveBox(file, defaultNameForFileToSave);
       } catch (IOException ex) {
           Logger.getLogger(MolWindow.class.getName()).log(Level.SEVERE, null, ex);
       }
     }
   }

   /**
    * Takes the table support from mvpane and fills the Display Options menu with its table menu,
    * so it needs initComponents to have run.
    */
   private void initMyComponents() {
       tableSupport = mvpane.getTableSupport();
       tableOption = tableSupport.getTableOptions();
       // Up to 1000 molecules are shown in a 4 by 4 grid with names under them; setMolsFile
       // samples larger bins down to this size.
       tableOption.setMaxSize(1000);
       tableOption.setViewHandlerType(1);
       tableOption.setMaxRows(4);
       tableOption.setMaxCols(4);
       tableOption.setMolNameShown(true);

       tableSupport.makeTableMenu(menu);

       mvpane.getContentPane().setBackground(Color.LIGHT_GRAY);
       // Popup menus, turned off while the form was built, are enabled once the table is
       // configured.
       mvpane.setPopupMenusEnabled(true);
    	
     
      
   }
     /**
      * Relative server path of the loaded bin, set by setMolsFile or handlerForLargeMolecules and
      * read by the Save Bin handler.
      */
     String file          = "";

   /**
    * Reads every molecule of the bin from its path under runCALNETIA.v8 on the configured host and
    * starts the table with them; the importer is closed even if a read fails. The large-molecule
    * notice is removed because real structures are shown.
    */
   public void setMolsFile(String file) throws Exception{
       
   remove(largeMolWarningLabel);
  String fileName = System.getProperty("calnetia.host", "http://203.0.113.5:8080")+"/CALNETIA/runCALNETIA.v8/"+file;
  this.file  = file;
  MolImporter mi = new MolImporter(fileName);
  ArrayList<Molecule> mols = new ArrayList<Molecule>();
  Molecule mol;
  try {
  while ((mol = mi.read()) != null) {
      mols.add(mol);
   }
  } finally {
    mi.close();
  }
    
    if (mols.size()>1000){
        // Show an evenly spaced sample of 1000 molecules
          double counter = 0;
        // step is the fractional stride between kept indices; with 2500 molecules it is 2.5, so
        // indices 0, 2, 5, 7, 10 and so on are kept, and the last, (int)(999 * 2.5) = 2497, stays
        // below the size.
        double step = mols.size()/1000.0;
        ArrayList<Molecule> molsToDisplay = new ArrayList<Molecule>();
        for(int i=0;i<1000;i++){
            molsToDisplay.add(mols.get((int)counter));
            counter = counter+step;
        }
        mols.clear();
       ArrayMDocSource arrMD = new ArrayMDocSource(molsToDisplay);
       tableSupport.start(arrMD,fileName);
        // After a sampled display, appletMain's message window is shown.
        appletMain.displayInfoOnBinView.displayMsgWindow();
       return;
     }
    ArrayMDocSource arrMD = new ArrayMDocSource(mols);
    tableSupport.start(arrMD,fileName);

}
   /**
    * Base URLs set by setOptions; the selected molecule's identifier or encoded SMILES is appended
    * to them. Both stay empty when no branch matches, and dataBaseLookUp_url stays empty for GDB
    * databases.
    */
   String dataBaseLookUp_url = "";
   String mqnSearch_url = "";

   /**
    * Branches are tested in order, so a name containing DrugBank wins over later checks, and
    * Pubchem.Extended falls into the Pubchem branch. Every path returns null, so the result
    * carries no information.
    */
   String setOptions(){
       if(appletMain.dbName.contains("DrugBank")){

           lookInDatabse.setText("Look In DrugBank");
           lookInDatabse.setSelected(false);
           lookInDatabse.setToolTipText("Look Selected Molecule in DrugBank Database");
           doMqnSearch.setText("MQN search In DrugBank");
           doMqnSearch.setSelected(false);
           doMqnSearch.setToolTipText("Do MQN search for Selected Molecule in DrugBank Database");

           dataBaseLookUp_url = "http://www.drugbank.ca/drugs/";
           mqnSearch_url = System.getProperty("calnetia.host", "http://203.0.113.5:8080")+"/DrugBankBrowser/index.html?";
           return null;
       }
       else if(appletMain.dbName.startsWith("Pubchem") || appletMain.dbName.contains("Categories")){

           lookInDatabse.setText("Look In Pubchem");
           lookInDatabse.setSelected(false);
           lookInDatabse.setToolTipText("Look Selected Molecule in Pubchem Database");
           doMqnSearch.setToolTipText("Do MQN search for Selected Molecule in Pubchem Database");
           doMqnSearch.setText("MQN search In Pubchem");
           doMqnSearch.setSelected(false);
           
           dataBaseLookUp_url = "http://pubchem.ncbi.nlm.nih.gov/summary/summary.cgi?cid=";
           mqnSearch_url = System.getProperty("calnetia.host", "http://203.0.113.5:8080")+"/pcbrowser2/index.html?";
           return null;
       }
       else if(appletMain.dbName.contains("ChEMBL.50")){
    
           lookInDatabse.setText("Look In ChEMBL");           
           lookInDatabse.setToolTipText("Look Selected Molecule in ChEMBL Database");
           lookInDatabse.setSelected(false);
           doMqnSearch.setText("MQN search In ChEMBL");
           doMqnSearch.setToolTipText("Do MQN search for Selected Molecule in ChEMBL Database");
           doMqnSearch.setSelected(false);

           dataBaseLookUp_url = "https://www.ebi.ac.uk/chembldb/index.php/compound/inspect/";
           mqnSearch_url = System.getProperty("calnetia.host", "http://203.0.113.5:8080")+"/CHEMBL-MQNBrowser/index.html?";
        

           return null;
       }
       else if(appletMain.dbName.startsWith("GDB-11")){
           doMqnSearch.setText("MQN search In GDB-11");
           doMqnSearch.setToolTipText("Do MQN search for Selected Molecule in GDB-11 Database");
           doMqnSearch.setSelected(false);



           mqnSearch_url = System.getProperty("calnetia.host", "http://203.0.113.5:8080")+"/GDB11Browser/index.html?";
           // GDB windows get no lookup button, so it is removed and only the MQN search remains.
           this.remove(lookInDatabse);
           return null;
       }
       else if(appletMain.dbName.startsWith("GDB-13")){
           doMqnSearch.setText("MQN search In GDB-13");
           doMqnSearch.setToolTipText("Do MQN search for Selected Molecule in GDB-13 Database");
           doMqnSearch.setSelected(false);



           mqnSearch_url = System.getProperty("calnetia.host", "http://203.0.113.5:8080")+"/gdbbrowser/index.html?";
           this.remove(lookInDatabse);
           return null;
       }
       return null;
   }
   /**
    * Fills the table with name-only rows: the gzipped bin is read line by line, each line is split
    * on single spaces, and chosen words become the row's name. In every branch the line's first
    * word is skipped. The warning label from initComponents stays visible here.
    */
   void handlerForLargeMolecules(String fileName) throws MalformedURLException, IOException{
       file = fileName;
       URL url = new URL(System.getProperty("calnetia.host", "http://203.0.113.5:8080")+"/CALNETIA/runCALNETIA.v8/"+fileName);
       URLConnection servletConnection = url.openConnection();
        
       servletConnection.setDoInput(true);
       BufferedReader in = new BufferedReader(new InputStreamReader(new GZIPInputStream(servletConnection.getInputStream())));
       String str="";
   
        ArrayList<Molecule>  mols= new ArrayList<Molecule>();
        try {
        // DrugBank needs an exact match and builds names with a leading space and three words,
        // which the lookup handler reads through the second-to-last word.
        if(appletMain.dbName.equals("DrugBank")){
        while((str=in.readLine())!=null){
          //Add name  for molecule
          String [] tmp = str.split(" ");
          // No structure is read from the line; the molecule only carries the name for display and
          // lookup.
          Molecule tmpmol = (new MolHandler("")).getMolecule();
          tmpmol.setName(" "+tmp[1]+" "+tmp[2]+" "+tmp[3]); 
          mols.add(tmpmol);
        }
        ArrayMDocSource arrMD = new ArrayMDocSource(mols);
            tableSupport.start(arrMD,fileName);
        }
        // These databases keep the second and third words, matching the two-word names the lookup
        // handler expects.
        if(appletMain.dbName.contains("Pubchem")  || appletMain.dbName.contains("ChEMBL.50") || appletMain.dbName.contains("Categories") ){

        while((str=in.readLine())!=null){
          //Add name  for molecule
          String [] tmp = str.split(" ");
          Molecule tmpmol = (new MolHandler("")).getMolecule();
          tmpmol.setName(tmp[1]+" "+tmp[2]);
          mols.add(tmpmol);
        }
        ArrayMDocSource arrMD = new ArrayMDocSource(mols);
            tableSupport.start(arrMD,fileName);
      }
        if(appletMain.dbName.contains("GDB")){
        while((str=in.readLine())!=null){
          //Add name  for molecule
          String [] tmp = str.split(" ");
          Molecule tmpmol = (new MolHandler("")).getMolecule();
          // GDB rows keep only the second word.
          tmpmol.setName(tmp[1]);
          mols.add(tmpmol);
        }
        ArrayMDocSource arrMD = new ArrayMDocSource(mols);
            
            tableSupport.start(arrMD,fileName);
       }
       
        } finally {
            // Closing the reader also closes the wrapped gzip stream and the connection's input
            // stream.
            in.close();
        }
   }
   /**
    * Downloads the bin in doInBackground, off the event thread, so the window stays responsive;
    * done runs back on the event thread.
    */
   class  saveBinMols extends SwingWorker{
                   String binFileFromHost;
                   String saveToFile;
                   saveBinMols(String binFileFromHost,String saveToFile){
                       this.binFileFromHost  = binFileFromHost;
                       this.saveToFile = saveToFile;
                   }
                    protected Object doInBackground() throws Exception {
                            getBinFileFromServer gbfs = new getBinFileFromServer();
                            gbfs.saveBinFile(binFileFromHost, saveToFile);
                     return null;
                }
                    // A failed download or write is shown in the log.
                    protected void done() {
                            // get rethrows a failure from doInBackground wrapped in an
                            // ExecutionException, so getCause holds the download or write error.
                            try {
                                get();
                            } catch (Exception ex) {
                                logWindow.updateLog("The bin could not be saved to " + saveToFile + ": " + ex.getCause() + "\n");
                            }
                    }
           }
    /**
     * Asks for a save location with an AWT save dialog and starts the background download; a
     * cancelled dialog starts nothing.
     */
    void fileSaveBox(String binFileFromHost,String defaultFileNameTosave) throws IOException{
// The temporary frame only serves as owner of the dialog and is disposed once the dialog returns.
JFrame j1 = new JFrame();
j1.setSize(300,300);
FileDialog fd = new FileDialog(j1, "Save File", FileDialog.SAVE);
fd.setFile(defaultFileNameTosave);
// A FileDialog is modal, so this call blocks until the user confirms or cancels.
fd.setVisible(true);
j1.dispose();
String fileName = fd.getFile();
String dirName  = fd.getDirectory();
// Dialog was cancelled
if (fileName == null) {
    return;
}
String saveToFile = dirName+fileName;
saveBinMols save = new saveBinMols(binFileFromHost, saveToFile);
save.execute();
}




/**
 * Small fixed-size notice shown when a button needs a selected molecule; its single instance is
 * kept in the static smw field.
 */
class selectMolWarning extends JFrame{

selectMolWarning() throws InterruptedException{
    super();
    setSize(300, 100);
    setLocationRelativeTo(this);
    setResizable(false);
    JLabel wrng = new  JLabel("Please select molecule first!");
    wrng.setHorizontalAlignment(JLabel.CENTER);
    getContentPane().add(wrng);
    // A disposed window can still be shown again, so later setVisible(true) calls reuse this
    // instance.
    this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);







}


}

   // Variables declaration
   private JButton doMqnSearch;
   private JButton downloadBin;
   private JLabel largeMolWarningLabel;
   private JButton lookInDatabse;
   private JMenu menu;
   private JMenuBar menubar;
   private MViewPane mvpane;
   TableSupport tableSupport;
   TableOptions   tableOption;
   /**
    * Static, so one warning window is shared by every MolWindow and outlives any single one.
    */
   static selectMolWarning smw;
  
}
