// Stand-in for the maker's framework class jp.ne.sk_mine.util.andr_applet.SKMPolygon (the original can't be had).
package jp.ne.sk_mine.util.andr_applet;

import java.awt.Polygon;

/** A polygon given by its x and y arrays (used as a clip shape). */
public class SKMPolygon
{
    private final Polygon mPolygon;

    public SKMPolygon(int[] xs, int[] ys) {
        mPolygon = new Polygon(xs, ys, Math.min(xs.length, ys.length));
    }

    Polygon getPolygon() {
        return mPolygon;
    }
}
