package com.ixtaren.firefly.utils;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * The plugin's images, read from the resources in com/ixtaren/firefly/images.
 */
public final class ImageUtils {
    private static final String IMAGES_PATH = "/com/ixtaren/firefly/images/";

    private ImageUtils() {
    }

    /**
     * The 32x32 Firefly icon.
     */
    public static Icon getFireflyIcon32() {
        return new ImageIcon(getImageURL("firefly32.png"));
    }

    /**
     * The URL of the 16x16 Firefly icon, for window icons.
     */
    public static URL getFirefly16IconURL() {
        return getImageURL("firefly16.png");
    }

    public static Icon getPlusIcon() {
        return new ImageIcon(getImageURL("plus16.png"));
    }

    public static Icon getMinusIcon() {
        return new ImageIcon(getImageURL("minus16.png"));
    }

    private static URL getImageURL(String fileName) {
        return ImageUtils.class.getResource(IMAGES_PATH + fileName);
    }
}
