/*
 * Marks a list of molecules on the map image while a small status dialog is shown. The first list
 * entry picks the input mode. With "MQN", each later entry goes to mqnTomapCoord. With "SMI", each
 * later entry is parsed with ChemAxon, rewritten as unique SMILES and sent to smiTomapCoord. Any
 * other first entry means every entry, the first included, is handled as a molecule string. Each
 * coordinate found goes to imageHandler.locateMolPixcel, and each failure is logged. The
 * constructor builds and shows the dialog, and locateMolecules then does the work and disposes it.
 */
package evtaLin;

import CALNETIA.appletMain;
import CALNETIA.imageHandler;
import CALNETIA.logWindow;

import chemaxon.struc.Molecule;
import chemaxon.util.MolHandler;

import java.awt.Color;
import java.awt.Dialog;
import java.util.ArrayList;

import javax.swing.GroupLayout;
import javax.swing.JDialog;
import javax.swing.JTextField;

public class mapListOfMolecules extends JDialog {

    appletMain ma;
    imageHandler ih;
    /**
     * The empty list set here is replaced by the constructor argument. Index 0 is either a mode
     * tag or, when it is neither tag, a molecule itself.
     */
    ArrayList <String> smiList = new ArrayList<>();
   /**
    * Static, so the summary of the most recent run is one value shared by every instance.
    */
   public static String msg = "";
   boolean isMQNinput = false;
    private JTextField statusField;

    /**
     * Keeps the caller's list object itself, not a copy, so the caller's later changes to it are
     * seen. The dialog is shown before any mapping starts.
     */
    public mapListOfMolecules(appletMain ma,imageHandler ih,ArrayList<String> smiL) {
              
        initComponents();
        this.setLocationRelativeTo(ma);
        this.ma = ma;
        this.ih = ih;
        this.smiList = smiL;
        this.getContentPane().setBackground(Color.ORANGE);
        this.setVisible(true);
        this.setTitle("PlEASE WAIT..MAPPING DATA");

    }

    /**
     * Lays out a single read-only status field 335 pixels wide with a 21-pixel gap above it.
     * pack() then sizes the dialog to fit.
     */
    private void initComponents() {

            statusField = new JTextField();

            setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
            setResizable(false);

            statusField.setEditable(false);
            statusField.setText("Please wait..Locating Molecules on the Map...");

            GroupLayout layout = new GroupLayout(getContentPane());
            getContentPane().setLayout(layout);
            layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addComponent(statusField, GroupLayout.PREFERRED_SIZE, 335, GroupLayout.PREFERRED_SIZE)
                    .addGap(0, 0, Short.MAX_VALUE))
            );
            layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGap(21, 21, 21)
                    .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            );

            pack();
        }
        
        // Locates every listed molecule on the map; a leading "MQN" or "SMI" entry names the input type
        public void locateMolecules() {
            
              // Set here, after the constructor has already made the dialog visible.
              this.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);

              String smi = "";

              logWindow.updateLog("Please Wait!!.\n");

              logWindow.updateLog("Locating Your Mol");
              logWindow.updateLog(".....");

             
            // Incremented only after a pixel has been marked. An empty list skips all three
            // branches and reports 0.
            int numOfMolsMark = 0;
            if(smiList.size()>0) { 
            String type = smiList.get(0);
             if(type.equals("MQN"))
             {  
                 // Starts at 1 so the "MQN" tag is not looked up. For ["MQN", v1, v2], two lookups
                 // are made.
                 for( int a =1;a<smiList.size();a++) {
                    mqnTomapCoord mapMol = new mqnTomapCoord(smiList.get(a),appletMain.dbName,appletMain.mapName,appletMain.mapSize.x);
                    // Any exception from the lookup or the marking is logged for that entry alone,
                    // and the loop goes on to the next one.
                    try {
                            int[] mapCoord = mapMol.getCoordForYourMol();
                            ih.locateMolPixcel(mapCoord[0], mapCoord[1]);
                            numOfMolsMark++;
                    } catch (Exception ex) {
                        logWindow.updateLog(smiList.get(a) + " Falied to Locate!\n");
                    }
                 }
             }
             
            }
            if(smiList.size()>0)
            {
                 String type = smiList.get(0);
                  if(type.equals("SMI"))
                  {  
                          for( int a =1;a<smiList.size();a++)
                          {
                                Molecule inp = null;
                                try
                                {
                                    // If an entry cannot be parsed, it is logged and the loop
                                    // skips to the next entry without a lookup.
                                    inp = new MolHandler(smiList.get(a)).getMolecule();
                                }
                                catch(Exception exp)
                                {
                                        logWindow.updateLog(smiList.get(a) + " Falied to Locate!\n");
                                        continue;
                                }
                               
                               // Molecules with more than 50 atoms are logged as exotic and not
                               // looked up. A 51-atom molecule is refused, and a 50-atom one is
                               // mapped.
                               if(inp!= null && inp.getAtomCount()<=50)
                                {
                                    // Aromatizing before writing unique SMILES gives the lookup
                                    // one form of the structure, whatever form the input was
                                    // written in.
                                    inp.aromatize();
                                    smi = inp.toFormat("smiles:u");
                                 // The map name and the map width, appletMain.mapSize.x, are
                                 // passed so that the returned coordinates fit the current image.
                                 smiTomapCoord mapMol = new smiTomapCoord(smi,appletMain.dbName,appletMain.mapName,appletMain.mapSize.x);
                                 try {
                                         int[] mapCoord = mapMol.getCoordForYourMol();
                                         ih.locateMolPixcel(mapCoord[0], mapCoord[1]);
                                         numOfMolsMark++;
                                 } catch (Exception ex) {

                                            logWindow.updateLog(smiList.get(a) + " Falied to Locate!\n");

                                 }
                                }
                                else
                                {
                                        logWindow.updateLog(smiList.get(a) + " Falied to Locate (Exotic Molecule)!\n");
                                }
                          }     
                  } 
            }     
            if(smiList.size()>0)
            {
                 String type = smiList.get(0);
                  // No tag was found, so the entry at index 0 is a molecule too. For ["CCO",
                  // "c1ccccc1"], both entries are processed.
                  if(!type.equals("SMI") && !type.equals("MQN"))
                  {  
                          // Starts at 0, unlike the tagged branches, because there is no tag to
                          // skip.
                          for( int a =0;a<smiList.size();a++)
                          {
                                Molecule inp = null;
                                try
                                {
                                    inp = new MolHandler(smiList.get(a)).getMolecule();
                                }
                                catch(Exception exp)
                                {
                                        logWindow.updateLog(smiList.get(a) + " Falied to Locate!\n");
                                        continue;
                                }
                               
                               // Uses the same 50-atom limit and unique-SMILES path as the "SMI"
                               // branch, so both kinds of input are mapped the same way.
                               if(inp!= null && inp.getAtomCount()<=50)
                                {
                                    inp.aromatize();
                                    smi = inp.toFormat("smiles:u");
                                 smiTomapCoord mapMol = new smiTomapCoord(smi,appletMain.dbName,appletMain.mapName,appletMain.mapSize.x);
                                 try {
                                         int[] mapCoord = mapMol.getCoordForYourMol();
                                         ih.locateMolPixcel(mapCoord[0], mapCoord[1]);
                                         numOfMolsMark++;
                                 } catch (Exception ex) {

                                            logWindow.updateLog(smiList.get(a) + " Falied to Locate!\n");

                                 }
                                }
                                else
                                {
                                        logWindow.updateLog(smiList.get(a) + " Falied to Locate (Exotic Molecule)!\n");
                                }
                          }     
                  } 
            }     
            // The count goes to the log, the status field and the static msg before the dialog
            // closes.
            logWindow.updateLog(numOfMolsMark + " Molecules Located on the Map!\n");

            statusField.setText(numOfMolsMark + " Molecules Located on the Map!");
            msg = numOfMolsMark + " Molecules Located on the Map!";
            // Closes and releases the dialog once every entry has been tried, whatever the number
            // of successes.
            dispose();
        }
}
