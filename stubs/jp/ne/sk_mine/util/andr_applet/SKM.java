// Stand-in for the maker's framework class jp.ne.sk_mine.util.andr_applet.SKM (the original can't be had).
package jp.ne.sk_mine.util.andr_applet;

import java.awt.image.BufferedImage;

import jp.ne.sk_mine.util.andr_applet.game.GameView;

/** Global accessors: the running view, the shared random, the messages, a metrics graphics, the BGM. */
public class SKM
{
    private static GameView sManager;
    private static SKMI18N sI18N;
    private static final SKMRandomTool sRandom = new SKMRandomTool(System.currentTimeMillis());
    private static SKMGraphics sGraphics;

    /** The running GameView. */
    public static GameView getManager() {
        return sManager;
    }

    public static void setManager(GameView manager) {
        sManager = manager;
    }

    public static SKMRandomTool getRandom() {
        return sRandom;
    }

    public static SKMI18N getI18N() {
        return sI18N;
    }

    public static void setI18N(SKMI18N i18n) {
        sI18N = i18n;
    }

    /** A graphics on a small offscreen image, for font metrics outside paint (works headless). */
    public static synchronized SKMGraphics getGraphics() {
        if(sGraphics == null) {
            sGraphics = new SKMGraphics(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB).createGraphics());
        }
        return sGraphics;
    }

    /** The BGM player of the running view. */
    public static SKMSoundPlayer getBgmPlayer() {
        return getManager().getBgmPlayer();
    }
}
