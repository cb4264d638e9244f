/*
 * Draws a vertical or horizontal scroll bar with end arrows and a thumb, and turns pointer presses
 * and drags into a clamped position. The constructor fixes the geometry and decides whether the
 * thumb and arrows fit. paint places the thumb from position, maxIndex and trackLength, and for a
 * horizontal bar moves hitArea onto the thumb. press sets dragging, so drag acts only between
 * press and release, and every position change goes through setPosition, which clamps it and
 * repaints the owner.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ScrollBar {
	// Umiestnenie/velkost
	private int x = 0;
	private int y = 0;
	private int width = 12;
	private int height = 0;
	
	// Skutocna sirka canvasu
	public int canvasWidth = 0;
	
	private int arrowSize = 0;
	/**
	 * Last index, one less than the count passed in; the thumb offset is scaled by position /
	 * maxIndex.
	 */
	private int maxIndex = 0;
	private int position = 0;
	/**
	 * Bar length minus two arrows, one thumb and one pixel, i.e. the span the thumb's offset
	 * covers.
	 */
	private int trackLength = 0;
	private int maxPosition = 0;
	/**
	 * Press region for the thumb; it is only created when the thumb is shown and stays null
	 * otherwise.
	 */
	private HitArea hitArea = null;
	private boolean dragging = false;
	private int dragOffset = 0;
	/**
	 * Pointer y at the last applied vertical step.
	 */
	private int lastPointer = 0;
	
	// Co sa ma zobrazit
	private boolean showThumb = true;
	private boolean showArrows = true;
	
	// Smer
	private byte orientation = 0;
	
	// Vlastnik
	public Screen owner;
	
	// ABY VEDEL KED TO MA NAKRESLIT...
	public boolean changed = true;
	
	public ScrollBar(int x0, int y0, int width0, int height0, int maxIndex0, int position0, int maxPosition0, int arrowSize0, int orientation0, Screen owner0) {
		orientation = (byte)orientation0;
		
		// Uloz hodnoty
		x = x0;
		y = y0;
		width = width0;
		height = height0;
		canvasWidth = owner0.width;
		// One less than the count passed in, so a count of 1 or less hides the thumb and arrows.
		maxIndex = maxIndex0 - 1;
		position = position0;
		maxPosition = maxPosition0;
		arrowSize = arrowSize0;
		
		// Computation
		if (orientation == 0) {
			// Vertical
			trackLength = height - (3 * arrowSize) - 1;
			
			// Thumb visibility
			if ((height - 1) / (arrowSize - 1) >= 4 && maxIndex > 0) {
				hitArea = new HitArea(2, y, owner0.width, y + height);
			} else {
				showThumb = false;
			}
			
			// Top, bottom
			if ((height - 1) / (arrowSize - 1) >= 2 && maxIndex > 0) {
				new HitArea(x - 2, y, x - 2 + width + 4, y + arrowSize);
				new HitArea(x - 2, y + height - arrowSize + 1, x - 2 + width + 4, y + height);
			} else {
				showArrows = false;
			}
		} else {
			// Horizontal
			trackLength = width - (3 * arrowSize) - 1;
			
			// Thumb visibility
			if ((width - 1) / (arrowSize - 1) >= 4 && maxIndex > 0) {
				hitArea = new HitArea(2, y, owner0.width, y + height);
			} else {
				showThumb = false;
			}
			
			// Left, right
			if ((width - 1) / (arrowSize - 1) >= 2 && maxIndex > 0) {
				new HitArea(x, y - 2, x + arrowSize, y + height + 2);
				new HitArea(width + x - arrowSize + 1, y - 2, width + x + 1, y + height + 2);
			} else {
				showArrows = false;
			}
		}
		
		owner = owner0;
	}
	
	public final void paint(Graphics g) {
		// A scrollEnabled setting of 0 hides every scroll bar.
		if (Settings.scrollEnabled == 0) return;
		if (orientation == 0 && showArrows) { // Vertical
			g.setColor(Settings.borderColor);
			g.drawRect(x, y, width, height);
			g.fillRect(x, y, width, arrowSize);
			g.fillRect(x, y + height - arrowSize + 1, width, arrowSize);
			
			if (showThumb) {
				
				if (position < maxIndex) {
					// Thumb
					g.fillRect(x + 2, y + arrowSize + 1 + (trackLength * 1000 / maxIndex * position / 1000), width - 3, arrowSize);
					g.setColor(Settings.arrowColor);
					g.drawLine(x + (width / 2) - 1, y + arrowSize + 1 + (trackLength * 1000 / maxIndex * position / 1000) + 3, x + (width / 2) - 1, y + arrowSize + 1 + (trackLength * 1000 / maxIndex * position / 1000) + arrowSize - 5);
					g.drawLine(x + (width / 2), y + arrowSize + 1 + (trackLength * 1000 / maxIndex * position / 1000) + 1, x + (width / 2), y + arrowSize + 1 + (trackLength * 1000 / maxIndex * position / 1000) + arrowSize - 2);
					g.drawLine(x + (width / 2) + 1, y + arrowSize + 1 + (trackLength * 1000 / maxIndex * position / 1000) + 3, x + (width / 2) + 1, y + arrowSize + 1 + (trackLength * 1000 / maxIndex * position / 1000) + arrowSize - 5);
					// The vertical press area is the whole band across the canvas, so a press
					// anywhere beside the rows starts a drag.
					hitArea.left = 0;
					hitArea.top = y;
					hitArea.right = canvasWidth;
					hitArea.bottom = y + height;
				} else {
					// Thumb
					g.fillRect(x + 2, y + height - (2 * arrowSize), width - 3, arrowSize);
					g.setColor(Settings.arrowColor);
					g.drawLine(x + (width / 2) - 1, y + height - (2 * arrowSize) + 3, x + (width / 2) - 1, y + height - (2 * arrowSize) + arrowSize - 5);
					g.drawLine(x + (width / 2), y + height - (2 * arrowSize) + 1, x + (width / 2), y + height - (2 * arrowSize) + arrowSize - 2);
					g.drawLine(x + (width / 2) + 1, y + height - (2 * arrowSize) + 3, x + (width / 2) + 1, y + height - (2 * arrowSize) + arrowSize - 5);
					hitArea.left = 0;
					hitArea.top = y;
					hitArea.right = canvasWidth;
					hitArea.bottom = y + height;
				}
				
			}
			
			// Arrows
			g.setColor(Settings.arrowColor);
			g.fillTriangle(x + (width / 2), y + 3, x + 1, y + arrowSize - 5, x + (width - 2), y + arrowSize - 5);
			g.fillTriangle(x + (width / 2), y + height - 3, x + 2, y + height - arrowSize + 6, x + (width - 2), y + height - arrowSize + 6);
		}
		
		if (orientation == 1 && showArrows) { // Horizontal
			g.setColor(Settings.borderColor);
			g.drawRect(x, y, width, height);
			g.fillRect(x, y, arrowSize, height);
			g.fillRect(width + x - arrowSize + 1, y, arrowSize, height);
			
			if (showThumb) {

				if (position < maxIndex) {
					// Thumb
					g.fillRect(x + arrowSize + 1 + (trackLength * 1000 / maxIndex * position / 1000), y + 2, arrowSize, height - 3);
					g.setColor(Settings.arrowColor);
					g.drawLine(x + arrowSize + 1 + (trackLength * 1000 / maxIndex * position / 1000) + 3, y + (height / 2) - 1, x + arrowSize + 1 + (trackLength * 1000 / maxIndex * position / 1000) + arrowSize - 5, y + (height / 2) - 1);
					g.drawLine(x + arrowSize + 1 + (trackLength * 1000 / maxIndex * position / 1000) + 1, y + (height / 2), x + arrowSize + 1 + (trackLength * 1000 / maxIndex * position / 1000) + arrowSize - 2, y + (height / 2));
					g.drawLine(x + arrowSize + 1 + (trackLength * 1000 / maxIndex * position / 1000) + 3, y + (height / 2) + 1, x + arrowSize + 1 + (trackLength * 1000 / maxIndex * position / 1000) + arrowSize - 5, y + (height / 2) + 1);
					// The horizontal press area follows the drawn thumb, widened by 2 pixels above
					// and below.
					hitArea.left = x + arrowSize + 1 + (trackLength * 1000 / maxIndex * position / 1000);
					hitArea.top = y - 2;
					hitArea.right = x + arrowSize + 1 + (trackLength * 1000 / maxIndex * position / 1000) + arrowSize;
					hitArea.bottom = y + height + 2;
				} else {
					// Thumb
					g.fillRect(x + width - (2 * arrowSize), y + 2, arrowSize, height - 3);
					g.setColor(Settings.arrowColor);
					g.drawLine(x + width - (2 * arrowSize) + 3, y + (height / 2) - 1, x + width - (2 * arrowSize) + arrowSize - 5, y + (height / 2) - 1);
					g.drawLine(x + width - (2 * arrowSize) + 1, y + (height / 2), x + width - (2 * arrowSize) + arrowSize - 2, y + (height / 2));
					g.drawLine(x + width - (2 * arrowSize) + 3, y + (height / 2) + 1, x + width - (2 * arrowSize) + arrowSize - 5, y + (height / 2) + 1);
					hitArea.left = x + width - (2 * arrowSize);
					hitArea.top = y - 2;
					hitArea.right = x + width - (2 * arrowSize) + arrowSize;
					hitArea.bottom = y + height + 2;
				}
			}
			
			// Arrows
			g.setColor(Settings.arrowColor);
			g.fillTriangle(x + 3, y + (height / 2), x + arrowSize - 5, y + 2, x + arrowSize - 5, y + (height - 2));
			g.fillTriangle(width + x - 3, y + (height / 2), width + x - arrowSize + 1 + 5, y + 2, width + x - arrowSize + 1 + 5, y + (height - 2));
		}
	}
	
	public final void setPosition(int position0) {
		// Clamps to 0..maxPosition, which can exceed maxIndex; paint then pins the thumb at the
		// end.
		if (position0 < 0) position0 = 0;
		if (position0 > maxPosition) position0 =  maxPosition;
		
		position = position0;
		
		owner.repaint();
	}
	
	public final void press(int mx, int my) {
		// The showThumb check comes first because hitArea is null when the thumb is hidden.
		if (showThumb && hitArea.contains(mx, my)) {
			dragging = true;
			
			if (orientation == 0) {
				dragOffset = my - hitArea.top;
			} else {
				dragOffset = mx - hitArea.left;
			}
			
			// Vertical drags measure movement from here.
			lastPointer = my;
			
			owner.repaint();
		}
	}
	
	public final void release() {
		dragging = false;
	}
	
	public final int drag(int mx, int my) {
		int thumbPosition = -1;
		
		if (dragging) {
			if (orientation == 0) {
				// Vertical
				if (my > 0) {
					// Each arrowSize / 4 pixels of movement is one step: with arrowSize 16, a
					// 10-pixel drag moves 2 positions. arrowSize must be at least 4 or this
					// divides by zero.
					setPosition(position + (((my - lastPointer) / (arrowSize / 4))));
					
					// lastPointer moves only when a whole step was applied, so smaller movements
					// add up until they reach a step.
					if (((my - lastPointer) / (arrowSize / 4)) != 0) {
						// Compute movement
						lastPointer = my;
						changed = true;
					}
				}
			} else {
				// Horizontal
				setPosition(((((mx - dragOffset - x - arrowSize - 1) * 1000 * maxIndex / trackLength / 1000))));
			}
			// Returns the new position while dragging and -1 otherwise.
			thumbPosition = position;
		}
		
		return thumbPosition;
	}
}
