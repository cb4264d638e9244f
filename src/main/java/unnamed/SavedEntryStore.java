/*
 * Keeps saved entries, each made of a line, a stop and a direction, in the record store "oblibene"
 * and presents them as rows of a scrolling list. reload reads every record and builds two parallel
 * vectors, one pair per wrapped line: labels holds the line name and items holds the stop title
 * wrapped to screen width. loadEntry takes a row index into those vectors, reads that record,
 * resolves the line item in routeData, lets plan select the direction and then checks slotIndex
 * against plan.rows. saveEntry, deleteEntry and clearAll change the store, and the vectors reflect
 * those changes only after reload runs again.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public final class SavedEntryStore extends BaseData 
{
  /**
   * Source of line items; loadEntry looks lines up in its records.
   */
  private RouteData routeData;
  private TextLookup texts;
  /**
   * Receives the line and direction chosen by loadEntry and supplies the rows searched afterwards.
   */
  private PlanState plan;
  private RecordStore store;
  /**
   * Parallel to items, so the label at each index belongs to the row at the same index. Both stay
   * null until reload finds a record.
   */
  public Vector labels = null;
  public Vector items = null;
  /**
   * direction, slotIndex and currentEntry hold the results of the last successful loadEntry.
   */
  public byte direction;
  public short slotIndex;
  /**
   * Returned by getWidth(-1); this class leaves it at 0.
   */
  private short selection = 0;
  public Item currentEntry;
  
  public SavedEntryStore(RouteData routeData, TextLookup texts, PlanState plan)
  {
    this.routeData = routeData;
    this.texts = texts;
    this.plan = plan;
  }
  
  /**
   * Returns the first item that is not hidden and whose name equals the argument exactly, or null.
   */
  private Item findItem(String name) {
    Item i = null;
    
    for(int k=0;k<this.routeData.records.size();k++) {
          if((!((Item)this.routeData.records.elementAt(k)).hidden && ((Item)this.routeData.records.elementAt(k)).name.compareTo(name)==0)) {
                  i=(Item)(this.routeData.records.elementAt(k));
                  break;
          }
  }
    
    return i;
  }

  /**
   * Returns the stop text index (stopCode minus one) of the row whose rowIndex equals the
   * argument, or -1 if no slot matches.
   */
  private short findStop(short number) {
         short k = -1;
         
         for(int j=0;j<plan.rows.size();j++) {
                 System.out.println(texts.getText((short)(((TimetableRow)(plan.rows.elementAt(j))).stopCode-1))+" | "+((TimetableRow)(plan.rows.elementAt(j))).rowIndex+" - "+number);
                 if((((TimetableRow)(plan.rows.elementAt(j))).rowIndex==number)) {
                 k=(short)(((TimetableRow)(plan.rows.elementAt(j))).stopCode-1);
                 break;
         }
    }
    
    return k;
  }


  /**
   * Returns the position of the first row not a continuation whose stop text plus the suffix equals the
   * title exactly, or -1.
   */
  private short findSlotIndex(String title,String suffix) {
          
          short k=-1;
          for(int j=0;j<plan.rows.size();j++) {
                          System.out.println(((TimetableRow)(plan.rows.elementAt(j))).text);
                          if(((TimetableRow)(plan.rows.elementAt(j))).continuation==false) {
                          System.out.println(((TimetableRow)(plan.rows.elementAt(j))).stopCode);
                          System.out.println(texts.getText((short)(((TimetableRow)(plan.rows.elementAt(j))).stopCode-1)));
                          System.out.println(texts.getText(texts.textIndex(((TimetableRow)(plan.rows.elementAt(j))).stopCode)));
                          if((texts.getText(texts.textIndex(((TimetableRow)(plan.rows.elementAt(j))).stopCode))+suffix).compareTo(title)==0) {
                                  k=(short)j;
                                  break;
                          }
                          }
          }
          
          return k;
  }

  public final void loadEntry(short index)
    throws Exception
  {
    
    // With createIfNecessary set to false, a missing store makes openRecordStore throw
    // RecordStoreNotFoundException, and the method ends with that exception.
    store=null;
    store=RecordStore.openRecordStore("oblibene", false);
    
    if (store != null)
    {
      // The store is closed however the loading ends.
      try {
      store.enumerateRecords(null, null, true);
      
      // Every row of a wrapped entry, continuation rows included, carries the same recordId, so
      // any of those rows loads the same entry.
      byte[] record = store.getRecord(((SavedEntryRow)items.elementAt((int)index)).recordId);
      
      ByteArrayInputStream input = new ByteArrayInputStream(record);
      DataInputStream dataInput;
      
      // Record layout, in write order: line name (UTF), title (UTF), direction byte, line id short, slot
      // short, filter byte. Reads must keep that order.
      String lineName = (dataInput = new DataInputStream(input)).readUTF();
      System.out.println(lineName);
      String title = dataInput.readUTF();
      System.out.println(title);
      
      direction = dataInput.readByte();
      System.out.println(direction);
      // The stored line id is one-based; subtracting one gives the position in routeData.records.
      short lineIndex = (short)(dataInput.readShort()-1);
      
      // If the stored id is past the list or its item no longer has the saved name, fall back to a
      // search by name among entries that are not hidden.
      if(lineIndex < routeData.records.size() && lineName.compareTo(((Item)routeData.records.elementAt(lineIndex)).name)==0)
      currentEntry = (Item)this.routeData.records.elementAt(lineIndex);
      else 
      currentEntry = findItem(lineName);
      // The exception message names the missing line, and the finally block still closes the
      // store.
      if (currentEntry == null) throw new Exception("Linka " + lineName.trim() + " není v datech.");
      System.out.println(currentEntry.name);
      short savedSlot = dataInput.readShort();
      System.out.println("Linka = "+currentEntry.name);
      // plan.select must run before the slot lookup below, because the lookup reads plan.rows
      // for the chosen direction.
      plan.select(direction, currentEntry,
         texts);
      System.out.println(plan.selected.name);
      // slotIndex starts with the stored value and is then checked against the title.
      slotIndex = savedSlot;
      
      System.out.println("("+texts.getText(texts.textIndex(((TimetableRow)plan.rows.elementAt(0)).stopCode))+")");
      
      // This suffix has the same shape as the one saveEntry appended to the title, a space and the
      // first stop's text in parentheses, so findSlotIndex can compare whole titles exactly.
      String s = " ("+texts.getText(texts.textIndex(((TimetableRow)plan.rows.elementAt(0)).stopCode))+")";
      
      System.out.println(title.substring(0, title.lastIndexOf('(')-1));
      System.out.println("TARIF : "+findSlotIndex(title,s)+" == "+slotIndex);
      System.out.println(texts.getText(findStop(slotIndex))+" == "+title);
      // When the stored slot no longer matches the title's stop, the position found from the title
      // is used instead; that position is -1 if no row matches.
      if(findSlotIndex(title,s)!=slotIndex) 
      slotIndex = findSlotIndex(title, s);
      
      // The trailing day byte is read here but not used.
      dataInput.readByte();
      
      input.close();
      dataInput.close();
      } finally {
      store.closeRecordStore();
      }
    }
  }
  
  /**
   * Appends a new record, creating the store if it does not exist. The write order below must
   * match the reads in loadEntry and reload. The title is the text of the stop at stopPosition
   * followed by the first stop's text in parentheses, so stop A on a line starting at stop B gives
   * "A (B)".
   */
  public final void saveEntry(SaveRequest request)
    throws Exception
  {
    
    store=null;
    store=RecordStore.openRecordStore("oblibene", true);
    store.enumerateRecords(null, null, true);
    

    ByteArrayOutputStream output = new ByteArrayOutputStream();
    DataOutputStream dataOutput;
    (dataOutput = new DataOutputStream(output)).writeUTF(request.lineInfo.name);
    dataOutput.writeUTF(request.stopTable.getText(request.stopTable.textIndex(((TimetableRow)request.plan.rows.elementAt((int)request.stopPosition)).stopCode)) +" ("+request.stopTable.getText(request.stopTable.textIndex(((TimetableRow)request.plan.rows.elementAt(0)).stopCode))+")");
    dataOutput.writeByte(request.plan.direction);
    // loadEntry subtracts one from this number to get the item's position in routeData.records.
    dataOutput.writeShort(request.lineInfo.number);
    dataOutput.writeShort(request.stopPosition);
    dataOutput.writeByte(request.dayIndex);
    
    byte[] bytes = output.toByteArray();
    store.addRecord(bytes, 0, bytes.length);
    
    
    store.closeRecordStore();
    output.close();
    dataOutput.close();
    
    
    store = null;
  }
  
  /**
   * Removes the record behind the row at index; all rows of that entry share the record. items
   * keeps the stale rows until reload runs.
   */
  public final void deleteEntry(short index)
    throws Exception
  {
    
    store=null;
    store=RecordStore.openRecordStore("oblibene", false);
    if (store != null)
    {
      store.enumerateRecords(null, null, true);
      store.deleteRecord(((SavedEntryRow)items.elementAt((int)index)).recordId);
      store.closeRecordStore();
      
      
      store = null;
    }
  }
  
  /**
   * Deletes every record but keeps the store itself. The enumeration is created without tracking
   * updates, so it walks the ids present when it was created.
   */
  public final void clearAll()
    throws Exception
  {
    
    store=null;
    store=RecordStore.openRecordStore("oblibene", false);
    if (store != null)
    {
      RecordEnumeration records;
      for (records = store.enumerateRecords(null, null, false); records.hasNextElement(); store.deleteRecord(records.nextRecordId())) {}
      store.closeRecordStore();
      
      store = null;
    }
  }
  
  /**
   * Rebuilds labels and items from the store. Both are cleared first, so an empty store leaves
   * them null and getWidth(-2) then reports 0.
   */
  public final void reload()
    throws Exception
  {
    
    this.labels = null;
    this.items  = null;
    
    store=null;
    store=RecordStore.openRecordStore("oblibene", false);
    if (store != null)
    {
            RecordEnumeration records = null;
      for (records = store.enumerateRecords(null, null, true); records.hasNextElement(); )
      {
        int recordId = records.nextRecordId();
        
        byte[] record = store.getRecord(recordId);
        ByteArrayInputStream input = new ByteArrayInputStream(record);
        DataInputStream dataInput = new DataInputStream(input);
        SavedEntryRow optionCell = new SavedEntryRow(this);
        SavedEntryLabel label;
        (label = new SavedEntryLabel(this)).text = dataInput.readUTF();
        label.width = (short)Globals.labelFont.stringWidth("9999");
        // The title is wrapped to the screen width minus the label width and 4 pixels, the same
        // 4-pixel gap paintRow leaves between label and text.
        Vector lines = Globals.wrapText(Globals.screenWidth - 4 - label.width, 
                        dataInput.readUTF(), null, Globals.textFont);
        
        // The first wrapped line becomes the selectable row. Every row of the entry stores the
        // entry's total line count in lineCount.
        optionCell.continuation = false;
        optionCell.text = ((String)lines.elementAt(0));
        optionCell.lineCount = (short)lines.size();
        optionCell.visible = true;
        optionCell.wrapped = (
          lines.size() > 1);
        optionCell.recordId = (short)recordId;
        if (this.labels == null) {
          this.labels = new Vector();
        }
        if (this.items == null) {
          this.items = new Vector();
        }
        this.labels.addElement(label);
        this.items.addElement(optionCell);
        
        // continuation rows for the remaining wrapped lines
        if (lines.size() > 1) {
          for (short line = 1; line < lines.size(); line++)
          {
            SavedEntryRow optionCell2;
            (optionCell2 = new SavedEntryRow(this)).continuation = true;
            optionCell2.text = ((String)lines.elementAt(line));
            optionCell2.lineCount = (short)lines.size();
            optionCell2.visible = true;
            optionCell2.wrapped = (lines.size() > 1);
            optionCell2.recordId = (short)recordId;
            SavedEntryLabel label2;
            (label2 = new SavedEntryLabel(this)).text = " ";
            label2.width = label.width;
            
            this.items.addElement(optionCell2);
            this.labels.addElement(label2);
          }
        }
      }
      store.closeRecordStore();
      
      store = null;
    }
  }
  
  /**
   * -2 asks for the row count (0 when reload found no records) and -1 for the current selection;
   * a non-negative index gives that row's line count.
   */
  public final short getWidth(short index)
  {
    short i = 0;
    
    if (index == -2) {
      i = (short)(this.items == null ? 0 : this.items.size());
    }
    if (index == -1) {
      i = this.selection;
    }
    if (index > -1) {
      i = ((SavedEntryRow)this.items.elementAt(index)).lineCount;
    }
    return i;
  }
  
  /**
   * Always returns 0.
   */
  public final short getPadding(short index)
  {
    short i = 0;
    

    return i;
  }
  
  public final boolean isWrapped(short index)
  {
    boolean bool = false;
    
    bool = ((SavedEntryRow)this.items.elementAt(index)).wrapped;
    
    return bool;
  }
  
  /**
   * Continuation rows report as disabled, so only the first line of an entry can be selected.
   */
  public final boolean isDisabled(short index)
  {
    boolean bool = false;
    
    bool = ((SavedEntryRow)this.items.elementAt(index)).continuation;
    

    return bool;
  }
  
  public final boolean isVisible(short index)
  {
    boolean bool = false;
    
    bool = ((SavedEntryRow)this.items.elementAt(index)).visible;
    
    return bool;
  }
  
  /**
   * Returns the last row that starts an entry, or 0 when no such row exists.
   */
  public final short findLastEnabled()
  {
    short i = 0;
    

    for (int i_2 = this.items.size() - 1; i_2 >= 0; i_2--) {
      if (!isDisabled((short)i_2))
      {
        i = (short)i_2;
        break;
      }
    }
    return i;
  }
  
  public final Vector getOptions()
  {
    return null;
  }
  
  /**
   * Draws the label, then the row text 4 pixels to the right of the label width, both one pixel
   * below y. align 2 shifts everything left by half the screen width minus 3, and align 3 shifts
   * it left by the width of the row text.
   */
  public final void paintRow(Graphics graphics, int x, int y, short index, byte align, boolean highlighted)
  {
    graphics.setFont(Globals.labelFont);
    

    graphics.drawString(((SavedEntryLabel)this.labels.elementAt(index)).text, x + (align == 2 ? 
      -(Globals.screenWidth / 2) + 3 : align == 3 ? 
      -Globals.textFont.stringWidth(((SavedEntryRow)this.items.elementAt(index)).text) : 0), y + 1, Graphics.LEFT | Graphics.TOP);
    // When the current colour equals the highlight colour, a marker bar 3 pixels wide and
    // fontHeight + 3 tall is drawn just after the label. The previous colour is restored before
    // the text is drawn.
    if (graphics.getColor() == Globals.highlightColor) {
      int color = graphics.getColor();
      
      graphics.setColor(Globals.markerColor);
      

      graphics.fillRect(((SavedEntryLabel)this.labels.elementAt(index)).width + x + (align == 2 ? 
        -(Globals.screenWidth / 2) + 3 : align == 3 ? 
        -Globals.textFont.stringWidth(((SavedEntryRow)this.items.elementAt(index)).text) : 0), y - 1, 3, 1 + Globals.fontHeight + 1 + 1);
      
      graphics.setColor(color);
    }
    graphics.setFont(Globals.textFont);
    graphics.drawString(((SavedEntryRow)this.items.elementAt(index)).text, ((SavedEntryLabel)this.labels.elementAt(index)).width + x + 4 + (align == 2 ? 
      -(Globals.screenWidth / 2) + 3 : align == 3 ? 
      -Globals.textFont.stringWidth(((SavedEntryRow)this.items.elementAt(index)).text) : 0), y + 1, Graphics.LEFT | Graphics.TOP);
  }
}
