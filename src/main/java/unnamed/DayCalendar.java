/*
 * Loads a table of day entries from a packed resource and exposes the seven weekdays, Monday to
 * Sunday, as rows for a list display. The constructor loads the resource but reads only the entry
 * count. load must run afterwards: it rewinds the stream, decodes each entry into days, collects
 * weekday entries into dayList, tops dayList up with a fixed set of nine day codes and builds
 * weekOrder. findDayIndex maps a calendar weekday onto a position in dayList, while the row
 * accessors and paintRow read weekOrder. The stream is closed at the end of load.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.util.Calendar;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class DayCalendar extends BaseData
{
  /**
   * Resource bytes, read once for the count in the constructor and again from the start by load.
   */
  private ByteArrayInputStream data;
  /**
   * Number of entries in the resource; days is one slot larger because index 0 is left empty.
   */
  public short dayCount;
  public DayEntry[] days;
  /**
   * Entries flagged as weekdays while loading, then any of the fixed codes X, 1 to 7 and + that
   * were not already present; findDayIndex searches this list.
   */
  public Vector dayList;
  /**
   * Seven display rows, Monday first and Sunday last.
   */
  public Vector weekOrder;
  
  public DayCalendar(String filename, ProgressListener progressListener)
    throws Exception
  {
    this.data = new ResourceLoader().load(filename, progressListener);
    this.data.reset();
    
    byte[] buf = new byte[2];
    this.data.read(buf);
    // The count is a big-endian unsigned 16-bit value stored in a short, so bytes 0x01 0x2C give
    // 1*256 + 44 = 300.
    this.dayCount = ((short)((short)(buf[0] & 0xFF) * 256 + (short)(buf[1] & 0xFF)));
  }
  
  public final void load(ProgressListener progressListener)
    throws Exception
  {
    // Rewinding is required because the constructor has already consumed the two count bytes.
    this.data.reset();
    

    byte[] buf_2 = new byte[2];
    this.data.read(buf_2);
    this.dayCount = ((short)((short)(buf_2[0] & 0xFF) * 256 + (short)(buf_2[1] & 0xFF)));
    
    // Entries fill indices 1 to dayCount, and slot 0 stays null.
    this.days = new DayEntry[this.dayCount + 1];
    for (short i = 1; i <= this.dayCount; i = (short)(i + 1)) {
      // One progress step is reported per entry.
      progressListener.step(1);
      
      this.days[i] = new DayEntry();
      
      byte[] buf = new byte[2];
      this.data.read(buf);
      this.days[i].weekday = ((short)(buf[0] & 0xA) != 0);
      // marked comes from the lowest bit of the first header byte.
      this.days[i].marked = ((short)(buf[0] & 0x1) != 0);
      
      // The second header byte is the code length n, and n+1 bytes are read so that the extra last
      // byte holds the description length. For a code length of 3, four bytes are read: the first
      // three decode to the code and the fourth sizes the description read.
      buf = new byte[(short)(buf[1] & 0xFF) + 1];
      this.data.read(buf);
      this.days[i].code = Globals.decode(buf, 0, buf.length - 1);
      
      // An entry whose code is @ also gets an image asset loaded from the bundled resources.
      if(this.days[i].code.compareTo("@") ==0) {
          this.days[i].icon = new ImageAsset();
          this.days[i].icon.load("/Data/vozik.PNG");
      }
      
      byte[] buf_4 = new byte[(short)(buf[(buf.length - 1)] & 0xFF)];
      this.data.read(buf_4);
      this.days[i].description = Globals.decode(buf_4, 0, buf_4.length);
      
      // Only weekday entries get a day number, names and a place in dayList. dayNumber counts
      // Monday as 1 through Sunday as 7, with 0 for the Po-Pá group (code X) and 8 for Sunday plus
      // holiday (code +). calendarDay follows java.util.Calendar.DAY_OF_WEEK, where Sunday is 1
      // and Monday is 2. Codes outside these nine leave both fields unset.
      if (this.days[i].weekday)
      {
        if (this.days[i].code.compareTo("X") == 0) {
          this.days[i].dayNumber = 0;
          this.days[i].calendarDay = 0;
          
          this.days[i].name = "Po-Pá";
          this.days[i].shortName = "Po-Pá";
        }
        if (this.days[i].code.compareTo("1") == 0) {
          this.days[i].dayNumber = 1;
          this.days[i].calendarDay = 2;
          
          this.days[i].name = "Pondělí";
          this.days[i].shortName = "Po";
        }
        if (this.days[i].code.compareTo("2") == 0) {
          this.days[i].dayNumber = 2;
          this.days[i].calendarDay = 3;
          
          this.days[i].name = "Úterý";
          this.days[i].shortName = "Út";
        }
        if (this.days[i].code.compareTo("3") == 0) {
          this.days[i].dayNumber = 3;
          this.days[i].calendarDay = 4;
          
          this.days[i].name = "Středa";
          this.days[i].shortName = "St";
        }
        if (this.days[i].code.compareTo("4") == 0) {
          this.days[i].dayNumber = 4;
          this.days[i].calendarDay = 5;
          
          this.days[i].name = "Čtvrtek";
          this.days[i].shortName = "Čt";
        }
        if (this.days[i].code.compareTo("5") == 0) {
          this.days[i].dayNumber = 5;
          this.days[i].calendarDay = 6;
          
          this.days[i].name = "Pátek";
          this.days[i].shortName = "Pá";
        }
        if (this.days[i].code.compareTo("6") == 0) {
          this.days[i].dayNumber = 6;
          this.days[i].calendarDay = 7;
          
          this.days[i].name = "Sobota";
          this.days[i].shortName = "So";
        }
        if (this.days[i].code.compareTo("7") == 0) {
          this.days[i].dayNumber = 7;
          this.days[i].calendarDay = 1;
          
          this.days[i].name = "Neděle";
          this.days[i].shortName = "Ne";
        }
        if (this.days[i].code.compareTo("+") == 0) {
          this.days[i].dayNumber = 8;
          this.days[i].calendarDay = 1;
          
          this.days[i].name = "Neděle+svátek";
          this.days[i].shortName = "Ne+sv";
        }
        

        // The first weekday entry creates dayList.
        if (this.dayList == null) {
          this.dayList = new Vector();
        }
        if (!this.dayList.contains(this.days[i])) {
          this.dayList.addElement(this.days[i]);
        }
      }
    }
    // Each of the nine fixed codes is appended in this order when the resource did not supply it,
    // so findDayIndex can match every weekday. containsDay compares codes only, so a loaded entry
    // with the same code is kept and the fixed one is skipped.
    DayEntry weekdays;
    (weekdays = new DayEntry()).code = "X";
    weekdays.dayNumber = 0;
    weekdays.calendarDay = 0;
    
    weekdays.name = "Po-Pá";
    weekdays.shortName = "Po-Pá";
    if (!containsDay(weekdays)) {
      this.dayList.addElement(weekdays);
    }
    DayEntry ctvrtek;
    (ctvrtek = new DayEntry()).code = "1";
    ctvrtek.dayNumber = 1;
    ctvrtek.calendarDay = 2;
    
    ctvrtek.name = "Pondělí";
    ctvrtek.shortName = "Po";
    if (!containsDay(ctvrtek)) {
      this.dayList.addElement(ctvrtek);
    }
    DayEntry tyden;
    (tyden = new DayEntry()).code = "2";
    tyden.dayNumber = 2;
    tyden.calendarDay = 3;
    
    tyden.name = "Úterý";
    tyden.shortName = "Út";
    if (!containsDay(tyden)) {
      this.dayList.addElement(tyden);
    }
    DayEntry wednesday;
    (wednesday = new DayEntry()).code = "3";
    wednesday.dayNumber = 3;
    wednesday.calendarDay = 4;
    
    wednesday.name = "Středa";
    wednesday.shortName = "St";
    if (!containsDay(wednesday)) {
      this.dayList.addElement(wednesday);
    }
    DayEntry thursday;
    (thursday = new DayEntry()).code = "4";
    thursday.dayNumber = 4;
    thursday.calendarDay = 5;
    
    thursday.name = "Čtvrtek";
    thursday.shortName = "Čt";
    if (!containsDay(thursday)) {
      this.dayList.addElement(thursday);
    }
    DayEntry friday;
    (friday = new DayEntry()).code = "5";
    friday.dayNumber = 5;
    friday.calendarDay = 6;
    
    friday.name = "Pátek";
    friday.shortName = "Pá";
    if (!containsDay(friday)) {
      this.dayList.addElement(friday);
    }
    DayEntry saturday;
    (saturday = new DayEntry()).code = "6";
    saturday.dayNumber = 6;
    saturday.calendarDay = 7;
    
    saturday.name = "Sobota";
    saturday.shortName = "So";
    if (!containsDay(saturday)) {
      this.dayList.addElement(saturday);
    }
    DayEntry sunday;
    (sunday = new DayEntry()).code = "7";
    sunday.dayNumber = 7;
    sunday.calendarDay = 1;
    
    sunday.name = "Neděle";
    sunday.shortName = "Ne";
    if (!containsDay(sunday)) {
      this.dayList.addElement(sunday);
    }
    DayEntry holiday;
    (holiday = new DayEntry()).code = "+";
    holiday.dayNumber = 8;
    holiday.calendarDay = 1;
    
    holiday.name = "Neděle+svátek";
    holiday.shortName = "Ne+sv";
    if (!containsDay(holiday)) {
      this.dayList.addElement(holiday);
    }
    // weekOrder is rebuilt on each load. In these rows the two numbers swap roles compared with
    // dayList: dayNumber holds the Calendar.DAY_OF_WEEK value and calendarDay holds the
    // Monday-based position 1 to 7.
    this.weekOrder = new Vector();
    DayEntry mondayRow;
    (mondayRow = new DayEntry()).name = "Pondělí";
    mondayRow.shortName = "Po";
    mondayRow.visible = true;
    mondayRow.dayNumber = 2;
    mondayRow.calendarDay = 1;
    
    this.weekOrder.addElement(mondayRow);
    DayEntry tuesdayRow;
    (tuesdayRow = new DayEntry()).name = "Úterý";
    tuesdayRow.shortName = "Út";
    tuesdayRow.visible = true;
    tuesdayRow.dayNumber = 3;
    tuesdayRow.calendarDay = 2;
    
    this.weekOrder.addElement(tuesdayRow);
    DayEntry wednesdayRow;
    (wednesdayRow = new DayEntry()).name = "Středa";
    wednesdayRow.shortName = "St";
    wednesdayRow.visible = true;
    wednesdayRow.dayNumber = 4;
    wednesdayRow.calendarDay = 3;
    
    this.weekOrder.addElement(wednesdayRow);
    DayEntry ctverte;
    (ctverte = new DayEntry()).name = "Čtvrtek";
    ctverte.shortName = "Čt";
    ctverte.visible = true;
    ctverte.dayNumber = 5;
    ctverte.calendarDay = 4;
    
    this.weekOrder.addElement(ctverte);
    DayEntry patek;
    (patek = new DayEntry()).name = "Pátek";
    patek.shortName = "Pá";
    patek.visible = true;
    patek.dayNumber = 6;
    patek.calendarDay = 5;
    
    this.weekOrder.addElement(patek);
    DayEntry sobota;
    (sobota = new DayEntry()).name = "Sobota";
    sobota.shortName = "So";
    sobota.visible = true;
    sobota.dayNumber = 7;
    sobota.calendarDay = 6;
    
    this.weekOrder.addElement(sobota);
    DayEntry nedele;
    (nedele = new DayEntry()).name = "Neděle";
    nedele.shortName = "Ne";
    nedele.visible = true;
    nedele.dayNumber = 1;
    nedele.calendarDay = 7;
    
    this.weekOrder.addElement(nedele);
    
    this.data.close();
  }
  

  /**
   * Linear search of dayList by code string, returning true on the first exact match.
   */
  private boolean containsDay(DayEntry entry)
  {
    boolean found = false;
    for (short i = 0; i < this.dayList.size(); i = (short)(i + 1)) {
      if (((DayEntry)this.dayList.elementAt(i)).code.compareTo(entry.code) == 0)
      {
        found = true;
        break;
      }
    }
    return found;
  }
  
  /**
   * Converts a Calendar.DAY_OF_WEEK value to a zero-based index starting on Monday. Monday (2)
   * gives 0 and Saturday (7) gives 5, while Sunday (1) gives -1, which wraps to 6.
   */
  public static short previousDay(short day)
  {
    short result;
    if ((result = (short)(day - 2)) == -1) {
      result = 6;
    }
    return result;
  }
  
  /**
   * Adds days to day within month; only one month rollover is handled, so days must not
   * exceed the next month's length. For example 30 + 5 in a 31-day month gives day 4 of the next
   * month.
   */
  public static DateValue addDays(byte day, byte month, short year, byte days)
  {
    // monthLengths is indexed from zero, so month must be 1 to 12.
    byte monthLength = (byte)Globals.monthLengths[(month - 1)];
    byte newDay;
    if (day + days > monthLength) {
      newDay = (byte)(day + days - monthLength);
      // Going past December wraps to January of the next year: day 30 of month 12 plus 5 gives day
      // 4 of month 1, with the year increased by one.
      if (++month > 12) {
        month = (byte)(month - 12);
        year = (short)(year + 1);
      }
    } else {
      newDay = (byte)(day + days);
    }
    return new DateValue(newDay, month, year);
  }
  
  /**
   * Returns the dayList position for a weekday given in Calendar.DAY_OF_WEEK terms. A day of 0
   * means today from the system calendar; any other value is used directly, and offset shifts it
   * forward. The sum is taken modulo 8, with 0 mapped to 1, so a Saturday (7) with offset 1 gives
   * 8, then 0, then Sunday (1). When no entry matches, 2 is returned.
   */
  public final byte findDayIndex(short day, byte offset)
  {
    byte index = 0;
    int weekday = 1;
    short dayOfWeek;
    if (day == 0) {
      dayOfWeek = (short)(((short) Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + offset) % 8);
      if (dayOfWeek == 0) {
        dayOfWeek = 1;
      }
    } else {
      dayOfWeek = (short)((day + offset) % 8);
      if (dayOfWeek == 0) {
        dayOfWeek = 1;
      }
    }
    // Calendar numbers the week from Sunday, the day list from Monday
    switch (dayOfWeek)
    {
    case 1: 
      weekday = 7;
      break;
    case 2: 
      weekday = 1;
      break;
    case 3: 
      weekday = 2;
      break;
    case 4: 
      weekday = 3;
      break;
    case 5: 
      weekday = 4;
      break;
    case 6: 
      weekday = 5;
      break;
    case 7: 
      weekday = 6;
      break;
    default:
      break;
    }
    // The first dayList entry whose dayNumber equals the Monday-based weekday is taken. For Sunday
    // (7), an entry with dayNumber 8, the Sunday plus holiday code, also matches. Because loaded
    // entries come before the appended fixed ones, a Monday lookup returns the first loaded entry
    // with dayNumber 1 if one exists.
    boolean found = false;
    
    while ((!found) && (index < this.dayList.size())) {
      if ((((DayEntry)this.dayList.elementAt(index)).dayNumber == weekday) || (
        (weekday == 7) && (((DayEntry)this.dayList.elementAt(index)).dayNumber == weekday + 1))) {
        found = true;
      } else {
        index = (byte)(index + 1);
      }
    }
    if (found) {
      return index;
    }
    return 2;
  }
  
  /**
   * -2 returns the number of weekOrder rows and a non-negative index returns that row's lineCount;
   * any other value returns 0.
   */
  public final short getWidth(short index)
  {
    short i = 0;
    
    if (index == -2) {
      i = (short)this.weekOrder.size();
    }
    if (index > -1) {
      i = (short)((DayEntry)this.weekOrder.elementAt(index)).lineCount;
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
  
  /**
   * Scans weekOrder from the end and returns the last row that is not disabled, or 0 when every
   * row is disabled.
   */
  public final short findLastEnabled()
  {
    short i = 0;
    
    for (int i_2 = this.weekOrder.size() - 1; i_2 >= 0; i_2--) {
      if (!isDisabled((short)i_2))
      {
        i = (short)i_2;
        break;
      }
    }
    return i;
  }
  
  public final boolean isWrapped(short index)
  {
    boolean bool = false;
    
    bool = ((DayEntry)this.weekOrder.elementAt(index)).wrapped;
    
    return bool;
  }
  
  public final boolean isDisabled(short index)
  {
    boolean bool = false;
    
    bool = ((DayEntry)this.weekOrder.elementAt(index)).disabled;
    
    return bool;
  }
  
  public final boolean isVisible(short index)
  {
    boolean bool = false;
    
    bool = ((DayEntry)this.weekOrder.elementAt(index)).visible;
    
    return bool;
  }
  
  public final Vector getOptions()
  {
    return null;
  }
  
  /**
   * Draws the row's full name in the text font, one pixel below y. align 2 centers the name on x,
   * align 3 ends it at x, and any other value starts it at x.
   */
  public final void paintRow(Graphics graphics, int x, int y, short index, byte align, boolean highlighted)
  {
    graphics.setFont(Globals.textFont);
    String name = ((DayEntry)this.weekOrder.elementAt(index)).name;
    graphics.drawString(name, x + (align == 2 ? 
      -(Globals.textFont.stringWidth(name) / 2) : align == 3 ? 
      -Globals.textFont.stringWidth(name) : 0), y + 1, Graphics.LEFT | Graphics.TOP);
  }
}
