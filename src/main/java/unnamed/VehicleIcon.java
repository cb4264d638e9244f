package unnamed;

import javax.microedition.lcdui.Image;

/** The icon of one vehicle type. */
public final class VehicleIcon {
    public Image image;
    public String name;

    /**
     * Stores both references exactly as given.
     */
    public VehicleIcon(Image image, String name) {
        this.image = image;
        this.name = name;
    }
}
