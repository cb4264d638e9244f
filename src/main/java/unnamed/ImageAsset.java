package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/** An image of the data folder, such as a note's icon. */
public final class ImageAsset {
    public Image image;

    public void load(String name) throws IOException {
        // The name is a resource path, as for Image.createImage.
        image = Image.createImage(name);
    }

    /** The image with every pixel of the given colour (0xRRGGBB) made transparent. */
    public static Image create(Image source, int color) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getRGB(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            // Alpha is masked off before comparing, so color holds no alpha; a match becomes fully
            // transparent.
            if ((pixels[i] & 0xFFFFFF) == color) {
                pixels[i] = 0;
            }
        }
        // true keeps the alpha channel, so the cleared pixels stay transparent.
        return Image.createRGBImage(pixels, width, height, true);
    }
}
