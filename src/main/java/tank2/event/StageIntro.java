/*
 * Plays the stage-start transition as four door panels that close, hold, and then open on the new
 * stage. myInit draws one full-screen picture once, with a shaded background, bevelled frame bars
 * and the "Stage N" and "Ready" captions, then cuts it into quarters. Each tick, myRun advances
 * mCount-driven phases and myPaint draws the panels at offsets derived from the same counters.
 * During the hold phase the stage map is loaded, so the opening phase can paint it between the
 * parting panels. The looping stage music starts only when finish is called.
 */
package tank2.event;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMFlowString;
import jp.ne.sk_mine.util.andr_applet.SKMFont;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMImageFuncs;
import jp.ne.sk_mine.util.andr_applet.SKMRandomTool;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;

import tank2.MainView;
import tank2.PlayerShip;
import tank2.StageMap;

/**
 * Phases run in order: start (panels slide in), slide, hold, then scroll (panels part vertically).
 */
public final class StageIntro extends InputEvent {
    /* -------------------------------------------
     * 変数
     * -------------------------------------------*/
    private final int phaseStart = 0;
    private final int phaseSlide = 1;
    private final int phaseHold = 2;
    private final int phaseScroll = 3;
    private final int phaseEnd = 6;
    private final int phaseFinish = 5;
    /**
     * Quarters of the drawn intro picture; null means the picture must be rebuilt on the next
     * init.
     */
    private SKMImage topLeftImage, topRightImage, bottomLeftImage, bottomRightImage;
    /**
     * Overlay copies of the two captions, which move and fade once the hold phase begins.
     */
    private SKMFlowString[] textStrings;

    public StageIntro() {
        super();
        init();
    }

    /* -------------------------------------------
     * initialize
     * -------------------------------------------*/
    @Override
    protected final void myInit() {
        // The picture and captions are rebuilt only while the panels are absent, which is on first
        // use or after cleanUp has released them.
        setPhase(phaseStart);
        if (topLeftImage == null) {
            int width = SKM.getManager().getDrawWidth();
            int height = SKM.getManager().getDrawHeight();
            SKMImage image = SKM.getManager().createSKMImage(width, height);
            SKMGraphics g = SKM.getManager().getDummyGraphics(image);
            SKMRandomTool r = SKM.getRandom();
            for (int x = 0; x < width; x++) {
                // Each column's base grey darkens by one step per 8 pixels, plus a random
                // per-channel jitter; for example x = 400 gives 130 - 50 = 80.
                int c = 130 - SKMUtil.toInt(x / 8);
                int red = c + r.nextSignInt(10);
                int green = c + r.nextSignInt(10);
                int blue = c + r.nextSignInt(10);
                // The clamps keep every channel at 70 or above, since the gradient plus jitter can
                // fall below that on wide screens.
                if (red < 70) {
                    red = 70;
                }
                if (green < 70) {
                    green = 70;
                }
                if (blue < 70) {
                    blue = 70;
                }
                g.setColor(new SKMColor(red, green, blue));
                // Two diagonal lines per column fill the lower-left and upper-right triangles,
                // giving a shaded background.
                g.drawLine(x, 0, width, height - x);
                g.drawLine(0, x, width - x, height);
            }
            // Lighter bars (rc) run along the bottom and inner edges and darker bars (bc) along
            // the top and outer edges, so each panel looks bevelled.
            SKMColor bc = new SKMColor(110, 110, 110);
            SKMColor rc = new SKMColor(150, 150, 150);
            int px = 5;
            g.setColor(rc);
            g.fillRect(0, height / 2 - 10 - px, width / 2 - 10, px);
            g.fillRect(width / 2 + 10, height / 2 - 10 - px, width / 2 - 10, px);

            g.fillRect(0, height - 20 - px, width / 2 - 10, px);
            g.fillRect(width / 2 + 10, height - 20 - px, width / 2 - 10, px);

            g.fillRect(width / 2 - 10 - px, 20, px, height / 2 - 30);
            g.fillRect(width / 2 - 10 - px, height / 2 + 10, px, height / 2 - 30);

            g.setColor(bc);
            g.fillRect(0, 20, width / 2 - 10, px);
            g.fillRect(width / 2 + 10, 20, width / 2 - 10, px);

            g.fillRect(0, height / 2 + 10, width / 2 - 10, px);
            g.fillRect(width / 2 + 10, height / 2 + 10, width / 2 - 10, px);

            g.fillRect(width / 2 + 10, 20, px, height / 2 - 30);
            g.fillRect(width / 2 + 10, height / 2 + 10, px, height / 2 - 30);
            // A small triangle is filled at four bar junctions, each one offset by a baseP point,
            // to mitre where light and dark bars meet.
            int[][] corner = new int[][]{{0, 5, 5}, {5, 5, 0}};
            int[][] baseP = new int[][]{{width / 2 - 10 - px, 20},
            {width / 2 - 10 - px, height / 2 + 10},
            {width / 2 + 10, height / 2 - 10 - px},
            {width / 2 + 10, height - 20 - px}};
            g.setColor(rc);
            int[][] copy = new int[2][3];
            for (int i = 0; i < baseP.length; i++) {
                for (int j = 0; j < 3; j++) {
                    copy[0][j] = corner[0][j] + baseP[i][0];
                    copy[1][j] = corner[1][j] + baseP[i][1];
                }
                g.fillPolygon(copy[0], copy[1]);
            }

            SKMFont font = new SKMFont(SKMFont.SERIF, SKMFont.BOLD, 80);
            SKMColor color = SKMColor.DARK_GRAY;
            g.setFont(font);
            g.setColor(color);
            // The stage shown is one more than the manager's stage index.
            String str = "Stage " + (SKM.getManager().getStage() + 1);
            int strwidth = g.stringWidth(str);
            int x = 3 * width / 7 - strwidth / 2;
            int y = height / 3 + 30;
            g.drawString(str, x, y);

            strwidth = g.stringWidth("Ready");
            int x2 = 4 * width / 7 - strwidth / 2;
            int y2 = 2 * height / 3;
            g.drawString("Ready", x2, y2);
            // The captions drawn into the picture are also kept as flow strings at the same
            // coordinates, so the moving copies start exactly over the printed text.
            textStrings = new SKMFlowString[2];
            textStrings[0] = new SKMFlowString(font, str, false, x, y);
            textStrings[1] = new SKMFlowString(font, "Ready", false, x2, y2);
            for (int i = textStrings.length - 1; i >= 0; i--) {
                textStrings[i].setRGBs(color.getRed(), color.getGreen(), color.getBlue(), 230, 0, 0, 6, 6, 6);
            }

            // The graphics must be released before the picture is cropped and freed.
            SKM.getManager().releaseDummyGraphics(g, image);

            topLeftImage = SKMImageFuncs.cropImage(image, 0, 0, width / 2, height / 2);
            topRightImage = SKMImageFuncs.cropImage(image, width / 2, 0, width / 2, height / 2);
            bottomLeftImage = SKMImageFuncs.cropImage(image, 0, height / 2, width / 2, height / 2);
            bottomRightImage = SKMImageFuncs.cropImage(image, width / 2, height / 2, width / 2, height / 2);

            image.release();
        }
        ((PlayerShip) SKM.getManager().getMine()).clearState();
        ((MainView) SKM.getManager()).saveEnergy();
        // Sounds and background music stop here, and new music starts again only when the intro
        // finishes.
        SKM.getManager().stopAllSounds();
        SKM.getBgmPlayer().stop();
    }

    /* -------------------------------------------
     * run
     * -------------------------------------------*/
    @Override
    protected final void myRun() {
        // The captions move only in the hold and scroll phases, matching when myPaint draws them.
        if (phaseSlide < mPhase) {
            for (int i = textStrings.length - 1; i >= 0; i--) {
                textStrings[i].move();
            }
        }
        if (mPhase == phaseStart) {
            // The panels close after the first tick where mCount*6 passes half the draw width; for
            // a width of 304 that happens at mCount 26, since 26*6 = 156 > 152.
            if (SKM.getManager().getDrawWidth() / 2 < mCount * 6) {
                setPhase(phaseSlide);
                for (int i = textStrings.length - 1; i >= 0; i--) {
                    textStrings[i].setSpeedXY(-0.5, -0.5, 16);
                }
                SKM.getManager().playSound("close_door");
            }
        } else if (mPhase == phaseSlide) {
            // The closed doors rest for 11 ticks before the hold phase starts.
            if (10 < mCount) {
                setPhase(phaseHold);
                for (int i = textStrings.length - 1; i >= 0; i--) {
                    textStrings[i].setSpeedXY(-0.5, -0.5, 16);
                }
            }
        } else if (mPhase == phaseHold) {
            // The map is loaded after about 200 ticks of hold, before the scroll phase paints it.
            if (200 < mCount) {
                ((StageMap) SKM.getManager().getMap()).loadStage(SKM.getManager().getStage());
                setPhase(phaseScroll);
                // The captions split, with "Stage" rising and "Ready" falling at 5 px per tick,
                // while their colour grades toward black.
                textStrings[0].setSpeedXY(0.0, -5.0);
                textStrings[1].setSpeedXY(0.0, 5.0);
                for (int i = textStrings.length - 1; i >= 0; i--) {
                    textStrings[i].setRGBGrad(4, 4, 4);
                    textStrings[i].setRGBLim(0, 0, 0);
                }
            }
        } else if (mPhase == phaseScroll) {
            int step = 5;
            // The scroll ends once the panels have moved half the draw height; for a height of 304
            // that is at mCount 32, since 31*5 = 155 > 152.
            if (SKM.getManager().getDrawHeight() / 2 < (mCount - 1) * step) {
                finish();
                SKM.getBgmPlayer().play("stage" + (SKM.getManager().getStage() + 1), true);
            }
        }

    }

    /* -------------------------------------------
     * paint
     * -------------------------------------------*/
    @Override
    protected final void myPaint(SKMGraphics g) {
        int w = SKM.getManager().getDrawWidth();
        int h = SKM.getManager().getDrawHeight();

        if (mPhase == phaseStart) {
            int px = 6;
            // The offset starts at -w/2 and grows by 6 px per tick, so the left halves slide in
            // from the left and the right halves from the right, meeting at offset 0.
            drawQuadrants(g, -w / 2 + mCount * px, 0);
        } else if (mPhase == phaseSlide || mPhase == phaseHold) {
            drawQuadrants(g, 0, 0);
        } else if (mPhase == phaseScroll) {
            int step = 5;
            int offsetY = mCount * step;
            // Map drawing is clipped to a band centred vertically that is 2*offsetY tall, so the
            // map appears only in the gap between the parting panels.
            g.clipRect(0, h / 2 - offsetY, w, offsetY * 2);
            StageMap stageMap = (StageMap) SKM.getManager().getMap();
            stageMap.paint(g, mCount);
            stageMap.paintBlocks(g, 0, 0);
            g.clearClip();
            // The clip is cleared before the panels are drawn, so the panels are not cut by the
            // band.
            drawQuadrants(g, 0, -offsetY);
        }
        if (phaseSlide < mPhase) {
            for (int i = textStrings.length - 1; i >= 0; i--) {
                textStrings[i].paint(g);
            }
        }
    }

    // draws the four door panels, shifted away from their closed positions
    private final void drawQuadrants(SKMGraphics g, int offsetX, int offsetY) {
        // The half panel size is fixed at 152 (19 tiles of 16 px), not taken from the draw size.
        int w = 19 * 16 / 2;
        int h = 19 * 16 / 2;
        g.drawImage(topLeftImage, offsetX, offsetY);
        // The right panels are mirrored about the centre, so a positive offsetX moves them right
        // and a negative offsetY moves the bottom pair down.
        g.drawImage(topRightImage, w * 2 - offsetX, offsetY);
        g.drawImage(bottomLeftImage, offsetX, h * 2 - offsetY);
        g.drawImage(bottomRightImage, w * 2 - offsetX, h * 2 - offsetY);
    }

    @Override
    public final void cleanUp() {
        super.cleanUp();
        // Each quarter is released and set to null, so the next myInit draws the picture again.
        if (topLeftImage != null) {
            topLeftImage.release();
            topLeftImage = null;
        }
        if (topRightImage != null) {
            topRightImage.release();
            topRightImage = null;
        }
        if (bottomLeftImage != null) {
            bottomLeftImage.release();
            bottomLeftImage = null;
        }
        if (bottomRightImage != null) {
            bottomRightImage.release();
            bottomRightImage = null;
        }
    }
}
