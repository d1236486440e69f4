// Stand-in for the maker's framework class jp.ne.sk_mine.util.andr_applet.SKMImageLoader (the original can't be had).
package jp.ne.sk_mine.util.andr_applet;

import java.awt.image.BufferedImage;

/**
 * Cuts sprite sheets (files under SKMImage's base path) into [row][col] cells, left to
 * right and top to bottom. Every call returns new, independent images.
 */
public class SKMImageLoader
{
    private static final SKMImageLoader sInstance = new SKMImageLoader();

    private SKMImageLoader() {
    }

    public static SKMImageLoader getInstance() {
        return sInstance;
    }

    /** One w x h image cut at (x, y). */
    public SKMImage loadImage(String file, int x, int y, int w, int h) {
        return new SKMImage(SKMImage.copy(SKMImage.read(file), x, y, w, h));
    }

    /** All w x h cells from (x, y) to the right and bottom edges of the file. */
    public SKMImage[][] loadImages(String file, int x, int y, int w, int h) {
        BufferedImage sheet = SKMImage.read(file);
        int cols = (sheet.getWidth() - x) / w;
        int rows = (sheet.getHeight() - y) / h;
        return cut(sheet, x, y, w, h, cols, rows, new SKMImage[rows][cols]);
    }

    /** Fills dst[row][col] with the cells there are, as far as dst (pre-sized) reaches. */
    public SKMImage[][] loadImages(String file, int x, int y, int w, int h, SKMImage[][] dst) {
        BufferedImage sheet = SKMImage.read(file);
        int cols = (sheet.getWidth() - x) / w;
        int rows = Math.min((sheet.getHeight() - y) / h, dst.length);
        for(int r = 0; r < rows; r++) {
            for(int c = 0; c < cols && c < dst[r].length; c++) {
                dst[r][c] = new SKMImage(SKMImage.copy(sheet, x + c * w, y + r * h, w, h));
            }
        }
        return dst;
    }

    /** Cuts cols x rows cells into dst[row][col]; dst null = a new [rows][cols] array. */
    public SKMImage[][] loadImages(String file, int x, int y, int w, int h, int cols, int rows, SKMImage[][] dst) {
        if(dst == null) {
            dst = new SKMImage[rows][cols];
        }
        return cut(SKMImage.read(file), x, y, w, h, cols, rows, dst);
    }

    private static SKMImage[][] cut(BufferedImage sheet, int x, int y, int w, int h, int cols, int rows, SKMImage[][] dst) {
        for(int r = 0; r < rows; r++) {
            for(int c = 0; c < cols; c++) {
                dst[r][c] = new SKMImage(SKMImage.copy(sheet, x + c * w, y + r * h, w, h));
            }
        }
        return dst;
    }
}
