// Stand-in for the maker's framework class jp.ne.sk_mine.util.andr_applet.game.GameMapBase (the original can't be had).
package jp.ne.sk_mine.util.andr_applet.game;

import jp.ne.sk_mine.util.andr_applet.SKMArray;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;

/** A map: its blocks (the walls characters move against) and its background painting. */
public class GameMapBase
{
    /** The Blocks of the map, or null. */
    protected SKMArray mBlocks;

    public GameMapBase() {
    }

    public SKMArray getBlocks() {
        return mBlocks;
    }

    /** Paints the background; count is a frame counter. */
    public void paint(SKMGraphics g, int count) {
    }
}
