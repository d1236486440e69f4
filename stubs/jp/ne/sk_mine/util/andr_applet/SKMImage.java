// Stand-in for the maker's framework class jp.ne.sk_mine.util.andr_applet.SKMImage (the original can't be had).
package jp.ne.sk_mine.util.andr_applet;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import javax.imageio.ImageIO;

/**
 * An ARGB image with a whole-image draw alpha. resize() scales in place, always from the
 * pixels it had before any resize, so resizing back gives the original pixels again.
 */
public class SKMImage
{
    private static String sBasePath = "";

    /** Pixels before any resize. */
    private BufferedImage mSource;
    /** Pixels as drawn now (mSource, or a scaled copy of it). */
    private BufferedImage mImage;
    private int mAlpha = 255;

    /** Classpath folder that image file names are relative to, e.g. "tank2/resource/image/". */
    public static void setBasePath(String path) {
        sBasePath = path;
    }

    /** Loads a file under the base path from the classpath. */
    public SKMImage(String file) {
        this(read(file));
    }

    /** From ARGB pixels (alpha<<24 | rgb), row by row. */
    public SKMImage(int[] argb, int width, int height) {
        this(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB));
        mImage.setRGB(0, 0, width, height, argb, 0, width);
    }

    public SKMImage(BufferedImage img) {
        mSource = img;
        mImage = img;
    }

    /** Reads a file under the base path from the classpath as an ARGB image. */
    static BufferedImage read(String file) {
        String path = sBasePath + file;
        InputStream in = SKMImage.class.getClassLoader().getResourceAsStream(path);
        if(in == null) {
            throw new IllegalArgumentException("no such image: " + path);
        }
        BufferedImage img;
        try(InputStream is = in) {
            img = ImageIO.read(is);
        }
        catch(IOException e) {
            throw new UncheckedIOException(e);
        }
        if(img == null) {
            throw new IllegalArgumentException("not an image: " + path);
        }
        return copy(img, 0, 0, img.getWidth(), img.getHeight());
    }

    /** A new independent ARGB image of the (x, y, w, h) part of img. */
    static BufferedImage copy(BufferedImage img, int x, int y, int w, int h) {
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = out.createGraphics();
        g.drawImage(img, -x, -y, null);
        g.dispose();
        return out;
    }

    public BufferedImage getBufferedImage() {
        return mImage;
    }

    public int getWidth() {
        return mImage.getWidth();
    }

    public int getHeight() {
        return mImage.getHeight();
    }

    /** Scales the image in place to w x h. */
    public void resize(int w, int h) {
        if(mSource.getWidth() == w && mSource.getHeight() == h) {
            mImage = mSource;
            return;
        }
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = out.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(mSource, 0, 0, w, h, null);
        g.dispose();
        mImage = out;
    }

    /** Alpha 0..255 applied to the whole image when it is drawn (255 = as is). */
    public void setAlpha(int alpha) {
        mAlpha = SKMFilter.clamp(alpha);
    }

    int getAlpha() {
        return mAlpha;
    }

    /** Frees the pixels; the image is not used afterwards (drawing it does nothing). */
    public void release() {
        if(mImage != null) {
            mImage.flush();
        }
        if(mSource != null) {
            mSource.flush();
        }
        mImage = null;
        mSource = null;
    }
}
