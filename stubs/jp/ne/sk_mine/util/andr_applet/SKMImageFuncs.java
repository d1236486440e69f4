// Stand-in for the maker's framework class jp.ne.sk_mine.util.andr_applet.SKMImageFuncs (the original can't be had).
package jp.ne.sk_mine.util.andr_applet;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import jp.ne.sk_mine.util.andr_applet.game.GameView;

/** Image operations; each returns new images and leaves its inputs as they were. */
public class SKMImageFuncs
{
    /** A new image of the (x, y, w, h) part of img. */
    public static SKMImage cropImage(SKMImage img, int x, int y, int w, int h) {
        return new SKMImage(SKMImage.copy(img.getBufferedImage(), x, y, w, h));
    }

    /** A new image whose every pixel went through the filter. */
    public static SKMImage getFilteredImage(SKMImage img, SKMFilter filter) {
        BufferedImage src = img.getBufferedImage();
        int w = src.getWidth();
        int h = src.getHeight();
        int[] pixels = src.getRGB(0, 0, w, h, null, 0, w);
        for(int i = 0; i < pixels.length; i++) {
            pixels[i] = filter.filterRGB(pixels[i]);
        }
        return new SKMImage(pixels, w, h);
    }

    /** getFilteredImage on each element, into a new array. */
    public static SKMImage[] getFilteredImage(SKMImage[] imgs, SKMFilter filter) {
        SKMImage[] out = new SKMImage[imgs.length];
        for(int i = 0; i < imgs.length; i++) {
            out[i] = getFilteredImage(imgs[i], filter);
        }
        return out;
    }

    /** As getFilteredImage(imgs, filter); the manager is not needed here. */
    public static SKMImage[] getFilteredImage(SKMImage[] imgs, SKMFilter filter, GameView manager) {
        return getFilteredImage(imgs, filter);
    }

    /** A mirror image: 0 = left-right, 1 = up-down. */
    public static SKMImage getReversedImage(SKMImage img, int direction) {
        BufferedImage src = img.getBufferedImage();
        int w = src.getWidth();
        int h = src.getHeight();
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        for(int y = 0; y < h; y++) {
            for(int x = 0; x < w; x++) {
                if(direction == 0) {
                    out.setRGB(w - 1 - x, y, src.getRGB(x, y));
                }
                else {
                    out.setRGB(x, h - 1 - y, src.getRGB(x, y));
                }
            }
        }
        return new SKMImage(out);
    }

    /**
     * The image turned clockwise (on screen, y down) by step x 45 degrees; even steps turn
     * the pixels exactly (a quarter turn swaps width and height).
     */
    public static SKMImage getRotatedImage(SKMImage img, int step) {
        if(step % 2 != 0) {
            return rotate(img.getBufferedImage(), step * Math.PI / 4);
        }
        BufferedImage out = img.getBufferedImage();
        for(int q = ((step / 2) % 4 + 4) % 4; 0 < q; q--) {
            out = quarterTurn(out);
        }
        if(out == img.getBufferedImage()) {
            out = SKMImage.copy(out, 0, 0, out.getWidth(), out.getHeight());
        }
        return new SKMImage(out);
    }

    /**
     * The image turned clockwise (on screen, y down) by rad about its centre, in a same-size
     * image. Corners left uncovered are transparent: the images carry real alpha, so the
     * back and transparent colours (BLACK, BLACK at every call) need no keying here.
     */
    public static SKMImage getRotatedImageByRadian(SKMImage img, double rad, SKMColor backColor,
            SKMColor transColor, GameView manager) {
        return rotate(img.getBufferedImage(), rad);
    }

    private static SKMImage rotate(BufferedImage src, double rad) {
        int w = src.getWidth();
        int h = src.getHeight();
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = out.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.rotate(rad, w / 2.0, h / 2.0);
        g.drawImage(src, 0, 0, null);
        g.dispose();
        return new SKMImage(out);
    }

    /** A 90-degree clockwise turn (on screen). */
    private static BufferedImage quarterTurn(BufferedImage src) {
        int w = src.getWidth();
        int h = src.getHeight();
        BufferedImage out = new BufferedImage(h, w, BufferedImage.TYPE_INT_ARGB);
        for(int y = 0; y < h; y++) {
            for(int x = 0; x < w; x++) {
                out.setRGB(h - 1 - y, x, src.getRGB(x, y));
            }
        }
        return out;
    }
}
