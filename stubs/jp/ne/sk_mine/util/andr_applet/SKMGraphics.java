// Stand-in for the maker's framework class jp.ne.sk_mine.util.andr_applet.SKMGraphics (the original can't be had).
package jp.ne.sk_mine.util.andr_applet;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.ArrayDeque;

/**
 * Drawing on a Graphics2D (antialiased). Strings use the current SKMFont; transforms and
 * strokes are saved and restored as stacks.
 */
public class SKMGraphics
{
    private final Graphics2D mG;
    private final ArrayDeque<AffineTransform> mTransforms = new ArrayDeque<AffineTransform>();
    private final ArrayDeque<Stroke> mStrokes = new ArrayDeque<Stroke>();

    public SKMGraphics(Graphics2D g) {
        mG = g;
        mG.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        mG.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    }

    // ---- state

    /** Current colour (its alpha is honoured). */
    public void setColor(SKMColor color) {
        mG.setColor(color.getColor());
    }

    public void setFont(SKMFont font) {
        mG.setFont(font.getFont());
    }

    /** Line width. */
    public void setStroke(float width) {
        mG.setStroke(new BasicStroke(width));
    }

    public void saveStroke() {
        mStrokes.push(mG.getStroke());
    }

    public void restoreStroke() {
        mG.setStroke(mStrokes.pop());
    }

    public void saveTransform() {
        mTransforms.push(mG.getTransform());
    }

    public void restoreTransform() {
        mG.setTransform(mTransforms.pop());
    }

    /** Rotates by rad about (cx, cy). */
    public void rotate(double rad, int cx, int cy) {
        mG.rotate(rad, cx, cy);
    }

    public void scale(double sx, double sy) {
        mG.scale(sx, sy);
    }

    public void translate(int dx, int dy) {
        mG.translate(dx, dy);
    }

    /** Sets the clip to the rectangle. */
    public void clipRect(int x, int y, int w, int h) {
        mG.setClip(x, y, w, h);
    }

    /** Sets the clip to the polygon. */
    public void clip(SKMPolygon polygon) {
        mG.setClip(polygon.getPolygon());
    }

    public void clearClip() {
        mG.setClip(null);
    }

    // ---- shapes

    public void drawLine(int x1, int y1, int x2, int y2) {
        mG.drawLine(x1, y1, x2, y2);
    }

    public void drawRect(int x, int y, int w, int h) {
        mG.drawRect(x, y, w, h);
    }

    public void fillRect(int x, int y, int w, int h) {
        mG.fillRect(x, y, w, h);
    }

    public void fillRoundRect(int x, int y, int w, int h, int arcW, int arcH) {
        mG.fillRoundRect(x, y, w, h, arcW, arcH);
    }

    public void drawOval(int x, int y, int w, int h) {
        mG.drawOval(x, y, w, h);
    }

    public void fillOval(int x, int y, int w, int h) {
        mG.fillOval(x, y, w, h);
    }

    /** (x, y, w, h, start degrees, arc degrees). */
    public void drawArc(int x, int y, int w, int h, int startDeg, int arcDeg) {
        mG.drawArc(x, y, w, h, startDeg, arcDeg);
    }

    public void fillArc(int x, int y, int w, int h, int startDeg, int arcDeg) {
        mG.fillArc(x, y, w, h, startDeg, arcDeg);
    }

    public void drawPolygon(int[] xs, int[] ys) {
        mG.drawPolygon(xs, ys, Math.min(xs.length, ys.length));
    }

    public void fillPolygon(int[] xs, int[] ys) {
        mG.fillPolygon(xs, ys, Math.min(xs.length, ys.length));
    }

    /**
     * A menu frame of the given thickness around (x, y, w, h); its inside is left as it is.
     * highlight = the focused frame (brighter), selected = an extra light inner line.
     * The last flag is false at every call and draws nothing.
     */
    public void drawFrame(int x, int y, int w, int h, int thickness, boolean highlight, boolean selected,
            boolean reserved) {
        Color saved = mG.getColor();
        Color face = highlight ? new Color(150, 220, 150) : new Color(90, 130, 90);
        mG.setColor(face);
        mG.fillRect(x, y, w, thickness);
        mG.fillRect(x, y + h - thickness, w, thickness);
        mG.fillRect(x, y + thickness, thickness, h - thickness * 2);
        mG.fillRect(x + w - thickness, y + thickness, thickness, h - thickness * 2);
        mG.setColor(face.brighter());
        mG.drawRect(x, y, w - 1, h - 1);
        mG.setColor(face.darker());
        mG.drawRect(x + thickness - 1, y + thickness - 1, w - thickness * 2 + 1, h - thickness * 2 + 1);
        if(selected) {
            mG.setColor(Color.WHITE);
            mG.drawRect(x + thickness, y + thickness, w - thickness * 2 - 1, h - thickness * 2 - 1);
        }
        mG.setColor(saved);
    }

    // ---- images

    /** Draws img with its top left at (x, y), with its alpha; a null or released image draws nothing. */
    public void drawImage(SKMImage img, int x, int y) {
        if(img == null) {
            return;
        }
        BufferedImage bi = img.getBufferedImage();
        if(bi == null) {
            return;
        }
        if(img.getAlpha() == 255) {
            mG.drawImage(bi, x, y, null);
            return;
        }
        Composite saved = mG.getComposite();
        mG.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, img.getAlpha() / 255f));
        mG.drawImage(bi, x, y, null);
        mG.setComposite(saved);
    }

    // ---- strings (current font)

    /** Draws s with its baseline at y. */
    public void drawString(String s, int x, int y) {
        mG.drawString(s, x, y);
    }

    public int stringWidth(String s) {
        return mG.getFontMetrics().stringWidth(s);
    }

    /** Line height of the current font. */
    public int stringHeight() {
        return mG.getFontMetrics().getHeight();
    }

    public int getAscent() {
        return mG.getFontMetrics().getAscent();
    }

    /** Draws s centred on (cx, cy), both ways. */
    public void drawCenteringString(String s, int cx, int cy) {
        FontMetrics fm = mG.getFontMetrics();
        mG.drawString(s, cx - fm.stringWidth(s) / 2, cy - fm.getHeight() / 2 + fm.getAscent());
    }

    /** Draws s in shadowColor offset by (offset, offset), then in color at (x, y) (baseline). */
    public void drawShadowString(String s, int x, int y, SKMColor color, SKMColor shadowColor, int offset) {
        mG.setColor(shadowColor.getColor());
        mG.drawString(s, x + offset, y + offset);
        mG.setColor(color.getColor());
        mG.drawString(s, x, y);
    }

    /** drawShadowString centred on (cx, cy), shadow offset 2. */
    public void drawCenteringShadowString(String s, int cx, int cy, SKMColor color, SKMColor shadowColor) {
        drawCenteringShadowString(s, cx, cy, color, shadowColor, 2);
    }

    /** drawShadowString centred on (cx, cy). */
    public void drawCenteringShadowString(String s, int cx, int cy, SKMColor color, SKMColor shadowColor,
            int offset) {
        FontMetrics fm = mG.getFontMetrics();
        drawShadowString(s, cx - fm.stringWidth(s) / 2, cy - fm.getHeight() / 2 + fm.getAscent(), color,
                shadowColor, offset);
    }

    /** Draws s centred on (cx, cy) in color, edged all round with edgeColor. */
    public void drawCenteringRoundedString(String s, int cx, int cy, SKMColor color, SKMColor edgeColor) {
        FontMetrics fm = mG.getFontMetrics();
        int x = cx - fm.stringWidth(s) / 2;
        int y = cy - fm.getHeight() / 2 + fm.getAscent();
        mG.setColor(edgeColor.getColor());
        for(int dy = -2; dy <= 2; dy++) {
            for(int dx = -2; dx <= 2; dx++) {
                if(dx != 0 || dy != 0) {
                    mG.drawString(s, x + dx, y + dy);
                }
            }
        }
        mG.setColor(color.getColor());
        mG.drawString(s, x, y);
    }
}
