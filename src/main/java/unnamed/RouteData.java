/*
 * Loads a list of route records (name, icon index, departure and arrival times, validity dates,
 * day flags) from a binary resource, and a second resource that links records to each other and to
 * extra side entries. It also returns per-record flags and draws a record's name with an optional
 * vehicle icon. The constructor opens both streams but reads only their header counts. load() must
 * run before loadLinks(), because link entries index into records; loadIcons() fills vehicleIcons,
 * which paintRow indexes with each record's iconIndex.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class RouteData extends BaseData {
	// Zaznamy
	public short recordCount = 0; // Pocet zastavok
	/**
	 * Header counts of the link resource: sideCount five-byte side entries come first, then
	 * linkCount link groups.
	 */
	public short linkCount = 0;
	public short sideCount = 0;
	public Vector records = null; // Vector
	public Vector sideRecords = null; // Vector
	/**
	 * One LabelEntry per record, in the same order as records, so a label's index is its record's
	 * position.
	 */
	public Vector labels = null;   // Vector
	/**
	 * Holds three icons in the order bus, tram, trolleybus, or is null when icons are off; an
	 * Item's iconIndex selects from it.
	 */
	public Vector vehicleIcons = null;
	
	// Data stream
	private ByteArrayInputStream dataStream = null;
	private ByteArrayInputStream linkStream = null;
	
	public RouteData(String filename, ProgressListener progressListener) throws Exception {
		// Nastav data stream
		dataStream = new ResourceLoader().load(filename, progressListener);
		
		// Precitaj pocet zastavok
		byte[] b = new byte[1];
		dataStream.read(b);
		// The byte is masked to 0..255, so a resource can hold at most 255 records.
		recordCount = (short)((int)(b[0] & 0xFF));
		
		// Nacitaj linky
		linkStream = new ResourceLoader().load("/Data/prestupy.fff", progressListener);
		byte[] b1 = new byte[2];
		linkStream.read(b1);
		sideCount = (short)((int)((int)b1[0] & 0xFF));
		linkCount = (short)((int)((int)b1[1] & 0xFF));
	}
	
	public RouteData() {
		// No-op
	}
	
	
	public final void load(ProgressListener progressListener) throws Exception {
		// Nacitaj zastavky
		dataStream.reset();
		// reset() rewinds the stream to its start, so the count byte the constructor read is read
		// again before the records.
		byte[] b = new byte[1];
		dataStream.read(b);
		recordCount = (short)((int)(b[0] & 0xFF));
		
		Item pom = new Item();
		
		// Vytvor riadky
		records = new Vector(); // Elementy typu Item
		// Each record is a fixed 21-byte block: bytes 0-5 name, 6 icon, 7-9 departure, 10-12
		// arrival, 13-15 and 16-18 two dates, 19 and 20 day flags.
		byte[] item = new byte[21];
		for (short i = 1 ; i <= recordCount ; i++) {
			progressListener.step(1);
			
			pom = new Item();
			
			dataStream.read(item);
			
			// Link number
			String linkNum = "" + Globals.decode(item, 0, 6).trim();
			try {
				// The untrimmed six characters are parsed; when that fails the trimmed text is
				// kept as the name. On success, leading zeros drop and the number is right-padded
				// with spaces to two characters, so "000007" becomes "7 ".
				int _num0 = Integer.parseInt(Globals.decode(item, 0, 6)); // PARSEINT
				linkNum = "" + _num0;
				
				String extra = "";
				int len = linkNum.length();
				while (len < 2) {
					extra = extra + " ";
					len++;
				}
				linkNum = linkNum + extra;
			} catch (Exception e) {
				// No-op
			}
			
			// Item label
			LabelEntry label = new LabelEntry();
			char[] _label = new char[linkNum.length()];
			linkNum.getChars(0, linkNum.length(), _label, 0);
			label.text = Settings.toText(_label, true, true);
			// Taken before the record is added, so the index equals i - 1.
			label.index = (short)(records.size());
			if (labels == null) labels = new Vector();
			labels.addElement(label);
			
			pom.name = linkNum;
			pom.count = 1;
			pom.hidden = false;
			pom.terminal = false;
			
			// Ikona, odchod a prichod
			pom.iconIndex = (byte)(short)(((int)((int)item[6] & 0xFF)));
			// Three bytes form a big-endian 24-bit value: bytes 0x01 0x02 0x03 give 65536 + 512 +
			// 3 = 66051.
			pom.departure = (int)((int)item[7] & 0xFF) * 65536 + (int)((int)item[8] & 0xFF) * 256 + (int)((int)item[9] & 0xFF);
			pom.arrival = (int)((int)item[10] & 0xFF) * 65536 + (int)((int)item[11] & 0xFF) * 256 + (int)((int)item[12] & 0xFF);
			
			// Poradove cislo a index
			pom.number = i;
			pom.index = (short)(i - 1);
			
			// The third byte is a year offset from 2000, so years run from 2000 to 2255.
			pom.validFrom = new DateValue((byte)((int)item[13] & 0xFF), (byte)((int)item[14] & 0xFF), (short)(2000 + (short)((short)((int)item[15] & 0xFF))));
			pom.validTo = new DateValue((byte)((int)item[16] & 0xFF), (byte)((int)item[17] & 0xFF), (short)(2000 + (short)((short)((int)item[18] & 0xFF))));
			
			// Any nonzero byte sets the flag.
			if ((byte)((int)item[19] & 0xFF) == 0) pom.workday = false; else pom.workday = true;
			if ((byte)((int)item[20] & 0xFF) == 0) pom.weekend = false; else pom.weekend = true;
			
			// Pridaj zastavku
			records.addElement(pom);
		}
		
		// Zatvor data stream
		closeStream();
	}
	
	public final void loadLinks(ProgressListener progressListener) throws Exception {
		// Requires load() to have filled records, since internal links look up records by index.
		linkStream.reset();
		
		byte[] b = new byte[1];
		linkStream.read(b);
		sideCount = (short)((int)(b[0] & 0xFF));
		linkStream.read(b);
		linkCount = (short)((int)(b[0] & 0xFF));
		
		// Each side entry is five bytes: two big-endian 16-bit values stored one-based, then a
		// flag byte.
		byte[] b2 = new byte[5];
		Item pom;
		
		// Prve nacitaj externe spoje
		for (short i = 0 ; i < sideCount ; i++) {
			progressListener.step(10);
			
			// Precitaj udaje
			linkStream.read(b2);
			
			pom = new Item();
			
			pom.side = true;
			// Bytes 0x01 0x05 give 256 + 5 - 1 = 260.
			pom.fromIndex = (short)((((int)b2[0] & 0xFF) * 256) + (((int)b2[1] & 0xFF) - 1));
			pom.toIndex = (short)((((int)b2[2] & 0xFF) * 256) + (((int)b2[3] & 0xFF) - 1));
			pom.flag = (byte)(short)((int)b2[4] & 0xFF);
			
			// sideRecords is created only here, so when sideCount is 0 it stays null and any
			// external reference below would fail.
			if (sideRecords == null) sideRecords = new Vector();
			
			sideRecords.addElement(pom);
		}
		
		short key = 0;
		short count = 0;
		Vector targetItem = null;
		
		// Spoje v zastavkach
		for (short i = 0 ; i < linkCount ; i++) {
			progressListener.step(10);
			
			// Precitaj udaje z data streamu
			byte[] b3 = new byte[3];
			linkStream.read(b3);
			
			// Pocet zaznamov na cielovej polozke
			count = (short)(((short)((int)b3[0] & 0xFF)));
			key = (short)(((short)((int)b3[1] & 0xFF)) - 1);
			
			if (((int)b3[2] & 0xFF & 1) == 0) {
				// Vnutorny zaznam
				targetItem = records;
			} else {
				// Externy zaznam
				targetItem = sideRecords;
				// Side entries are referenced zero-based, so this undoes the one subtracted above.
				key++;
			}
			
			// Nacitaj zaznamy
			byte[] b4 = new byte[2];
			for (short j = 1 ; j <= count ; j++) {
				linkStream.read(b4);
				if (((Item)(targetItem.elementAt(key))).links == null) {
					((Item)(targetItem.elementAt(key))).links = new Vector();
				}
				// Bit 0 of the pair's second byte picks the list; record references are one-based
				// and side references zero-based.
				if (((((int)b4[1] & 0xFF) & 1) == 0)) {
					// Vnutorny link
					((Item)(targetItem.elementAt(key))).links.addElement(((Item)(records.elementAt((short)((int)((int)b4[0] & 0xFF) - 1)))));
				} else {
					// Externy link
					((Item)(targetItem.elementAt(key))).links.addElement(((Item)(sideRecords.elementAt((short)((int)((int)b4[0] & 0xFF))))));
				}
			}
		}
		
		linkStream.close();
		
		// Pridaj spojenie do tych co nemaju
		for (int i = 0 ; i < records.size() ; i++) {
			// A record that does not run on both workdays and weekends gets itself added as a
			// link; the links vector is created here when it has no link yet.
			if (((Item)(records.elementAt(i))).side == false && (((Item)(records.elementAt(i))).workday & ((Item)(records.elementAt(i))).weekend) == false) {
				if (((Item)(records.elementAt(i))).links == null) {
					((Item)(records.elementAt(i))).links = new Vector();
				}
				((Item)(records.elementAt(i))).links.addElement(((Item)(records.elementAt(i))));
			}
		}
	}
	
	/**
	 * Returns the RGB of the image's bottom-right pixel with alpha masked off.
	 */
	private static int getImageColor(String filename) throws Exception {
		Image img = Image.createImage(filename);
		short IMAGE_WIDTH = (short)(img.getWidth());
		short IMAGE_HEIGHT = (short)(img.getHeight());
		int[] bn = new int[(IMAGE_WIDTH + 1) * (IMAGE_HEIGHT + 1)];
		img.getRGB(bn, 0, IMAGE_WIDTH, 0, 0, IMAGE_WIDTH, IMAGE_HEIGHT);
		// The index works out to width * height - 1, the last pixel written: for 19 x 19, 400 - 39
		// - 1 = 360.
		return (bn[bn.length - (IMAGE_WIDTH + 1 + IMAGE_HEIGHT) -1] & 0x00FFFFFF);
	}
	
	// ICONS
	public final void loadIcons(short height) throws Exception {
		if (Settings.useIcons) {
			vehicleIcons = new Vector();
			
			// Vybrat dostupne ikony
			height = (short)(height + 3);
			// The row height plus 3 picks the icon set: a height of 14 gives 17 and selects the
			// 15-pixel icons, and below 15 the 8-pixel icons are used.
			if (height >= 19) {
				vehicleIcons.addElement(new VehicleIcon(ImageAsset.create(Image.createImage("/Data/bus19.PNG"), getImageColor("/Data/bus19.PNG")), "Autobus"));
				vehicleIcons.addElement(new VehicleIcon(ImageAsset.create(Image.createImage("/Data/tra19.PNG"), getImageColor("/Data/tra19.PNG")), "Tramvaj"));
				vehicleIcons.addElement(new VehicleIcon(ImageAsset.create(Image.createImage("/Data/tro19.PNG"), getImageColor("/Data/tro19.PNG")), "Trolejbus"));
			} else if (height >= 15) {
				vehicleIcons.addElement(new VehicleIcon(ImageAsset.create(Image.createImage("/Data/bus15.PNG"), getImageColor("/Data/bus15.PNG")), "Autobus"));
				vehicleIcons.addElement(new VehicleIcon(ImageAsset.create(Image.createImage("/Data/tra15.PNG"), getImageColor("/Data/tra15.PNG")), "Tramvaj"));
				vehicleIcons.addElement(new VehicleIcon(ImageAsset.create(Image.createImage("/Data/tro15.PNG"), getImageColor("/Data/tro15.PNG")), "Trolejbus"));
			} else {
				vehicleIcons.addElement(new VehicleIcon(ImageAsset.create(Image.createImage("/Data/bus8.PNG"), getImageColor("/Data/bus8.PNG")), "Autobus"));
				vehicleIcons.addElement(new VehicleIcon(ImageAsset.create(Image.createImage("/Data/tra8.PNG"), getImageColor("/Data/tra8.PNG")), "Tramvaj"));
				vehicleIcons.addElement(new VehicleIcon(ImageAsset.create(Image.createImage("/Data/tro8.PNG"), getImageColor("/Data/tro8.PNG")), "Trolejbus"));
			}
		} else {
			vehicleIcons = null;
		}
	}
	
	private void closeStream() {
		try {
			dataStream.close();
		} catch (Exception e) {
			// No-op
		}
	}
	
	/**
	 * -2 gives the loaded record count, -1 the header count and 0 or more that record's count; any
	 * other negative value gives 0.
	 */
	public final short getWidth(short vnode) {
		short _r = 0;
		
		// Pocet zaznamov, suma, pocet pre polozku
		if (vnode == -2) _r = (short)(records.size());
		if (vnode == -1) _r = recordCount;
		// load() sets count to 1 for every record.
		if (vnode > -1) _r = (short)((Item)(records.elementAt(vnode))).count;
		
		return _r;
	}
	
	/**
	 * Returns the record's stored index, which load() sets to its position.
	 */
	public final short getPadding(short i) {
		return ((Item)(records.elementAt(i))).index;
	}
	
	// Last bus
	public final short findLastEnabled() {
		// Returns 0 when no record is visible, including when records is empty.
		short r = 0;
		for (short i = (short)(records.size() - 1) ; i >= 0 ; i--) {
			if (isDisabled(i) == false) {
				r = i;
				break;
			}
		}
		return r;
	}
	
	// Nasledujuce funkcie vracaju nastavenia pre danu polozku, parameter je index polozky
	public final boolean isWrapped(short vnode) {
		// Returns the record's terminal flag.
		return ((Item)(records.elementAt(vnode))).terminal;
	}
	
	public final boolean isDisabled(short vnode) {
		// Returns the record's hidden flag.
		return ((Item)(records.elementAt(vnode))).hidden;
	}
	
	public final boolean isVisible(short vnode) {
		// Returns the record's special flag.
		return ((Item)(records.elementAt(vnode))).special;
	}
	
	public final Vector getOptions() {
		return labels;
	}
	
	// Nakresli nazov s ikonou; align 2 = na stred, 3 = doprava
	public final void paintRow(Graphics g, int x, int y, short i, byte align, boolean force) {
		
		g.setFont(Settings.font);
		
		short addW = 0;
		if (Settings.useIcons && vehicleIcons != null) {
			// Icon width plus a 4-pixel gap; the text is shifted right by this amount.
			addW = (short)(((VehicleIcon)(vehicleIcons.elementAt(((Item)(records.elementAt(i))).iconIndex))).image.getWidth() + 4);
			short size = (short)(((VehicleIcon)(vehicleIcons.elementAt(((Item)(records.elementAt(i))).iconIndex))).image.getHeight());
			// With align 2 the icon goes half a screen left of x plus 3; with align 3 it goes left
			// of the text. It is centred vertically in the row.
			g.drawImage(((VehicleIcon)(vehicleIcons.elementAt(((Item)(records.elementAt(i))).iconIndex))).image, x + (align == 2 ? (-(Globals.screenWidth / 2) + 3) : (align == 3 ? (-Settings.font.stringWidth(((Item)(records.elementAt(i))).name) - addW) : 0)), y + ((Settings.rowHeight - size + 3 ) / 2), Graphics.LEFT | Graphics.TOP);
		}
		
		// With align 3 the text ends at x and the icon sits before it: x 100, text 30, icon 16
		// gives icon at 50 and text from 70 to 100. With align 2 the addW terms cancel, centring
		// the text on x.
		g.drawString(((Item)(records.elementAt(i))).name, x + addW + (align == 2 ? (-(Settings.font.stringWidth(((Item)(records.elementAt(i))).name) / 2) - addW) : (align == 3 ? (-Settings.font.stringWidth(((Item)(records.elementAt(i))).name) - addW) : 0)), y + 1, Graphics.LEFT | Graphics.TOP);
	}
}
