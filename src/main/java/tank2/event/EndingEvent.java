/*
 * Runs the end-of-game sequence as a phase machine driven by per-tick myRun calls: a "Staff"
 * title, up to eleven stage messages (stages 0 to 10) with their images, credits, a scored
 * summary, optional online score registration, and a closing thank-you screen. myRun advances
 * phases on tick thresholds and moves the flowing strings in slot. mySetPhase does the one-time
 * work when a phase is entered, such as music, score computation and opening the score frame.
 * myPaint draws each phase from the same counters. The score fields are filled when the summary
 * phase starts and are then read by both the painter and the registration record.
 */
package tank2.event;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMFlowString;
import jp.ne.sk_mine.util.andr_applet.SKMFont;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMI18N;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;
import jp.ne.sk_mine.util.andr_applet.game.ScoreFrame;
import jp.ne.sk_mine.util.andr_applet.game.ScoreRegisterHandler;

import tank2.MainView;

public final class EndingEvent extends InputEvent implements ScoreRegisterHandler {

    /**
     * Phases run in this numeric order; onDecide can jump from the message or credits phase
     * straight to registerPhase, and finishScoreRegistration always leads to endPhase.
     */
    private final int staffPhase = 0, messagePhase = 1, creditsPhase = 2, registerPhase = 3, registerResultPhase = 4;
    private final int endPhase = 5;

    /**
     * Tick counts (values of mCount) at which each timed phase ends; fadeStep is the alpha change
     * per tick, so a full 0 to 255 fade takes 255 / 5 = 51 ticks.
     */
    private final int staffEndTick = 330;
    private final int messageEndTick = 400;
    private final int fadeStep = 5;
    private final int creditsEndTick = 400;
    /**
     * registerPhase moves on by itself after this many ticks; endPhase calls finish after
     * endingEndTick unless decide ends it sooner.
     */
    private final int scoreShowTick = 2000;
    private final int endingEndTick = 3000;

    /**
     * Flowing strings that are moved each tick and painted each frame; null entries are skipped,
     * and every phase change empties the array, so a message may use at most 12 comma-separated
     * parts.
     */
    private SKMFlowString slot[] = new SKMFlowString[12];
    /**
     * Index of the current ending message and stage image, counted from 0 up to 10.
     */
    private int messageStage;

    private String scoreTitle;
    private String defeatedText;
    private String damagedText;
    private String usedPointText;
    private String timesText;
    private String scoreText;
    private String clearStageText;
    private String gameoverText;
    private String gameModeText;
    private String easyMode;
    private String normalMode;
    private String hardMode;
    private String specialMode;

    // データ
    private int stageType;
    /**
     * Summary values gathered in mySetPhase on entering registerPhase; the kill, enemy and damage
     * totals are capped at 9999 only after killRate has been taken from the uncapped counts.
     */
    private int gameoverNum;
    private int usedPointRate;
    private int clearStageNum;
    private int totalKills;
    private int totalEnemies;
    private int killRate;
    private int totalDamaged;
    private int score;
    private ScoreFrame scoreFrame;

    public EndingEvent() {
        // Keys in fixed order: indices 0 to 8 are labels, 9 to 12 the four difficulty names, and
        // 13 a suffix appended to each difficulty name below.
        String[] keys = { "EndingEvent.scoreTitle", "StageEndEvent.defaeted", "StageEndEvent.damaged",
                "EndingEvent.usedPoint", "StageEndEvent.times", "EndingEvent.score", "EndingEvent.clearStageNum",
                "EndingEvent.gameoverNum", "EndingEvent.gameMode", "OpeningEvent.easy", "OpeningEvent.normal",
                "OpeningEvent.hard", "OpeningEvent.special", "OpeningEvent.mode" };
        String[] strings = new String[keys.length];
        SKMI18N i18n = SKM.getI18N();
        for (int i = 0; i < keys.length; i++) {
            strings[i] = i18n.getString(keys[i]);
        }
        scoreTitle = strings[0];
        defeatedText = strings[1];
        damagedText = strings[2];
        usedPointText = strings[3];
        timesText = strings[4];
        scoreText = strings[5];
        clearStageText = strings[6];
        gameoverText = strings[7];
        gameModeText = strings[8];
        easyMode = strings[9] + strings[13];
        normalMode = strings[10] + strings[13];
        hardMode = strings[11] + strings[13];
        specialMode = strings[12] + strings[13];

        init();
    }

    @Override
    protected final void myInit() {
        // Starts in the staff phase with all sound stopped; the ending music starts only when
        // messagePhase is entered.
        setPhase(staffPhase);
        SKM.getManager().stopAllSounds();
        SKM.getBgmPlayer().stop();
    }

    @Override
    protected final void myRun() {
        switch (mPhase) {
        case staffPhase:
            // Setup runs on tick 1 of each phase, since mCount is compared with exactly 1.
            if (mCount == 1) {
                slot[0] = new SKMFlowString(titleFont, "Staff", false, SKM.getManager().getDrawWidth() / 2,
                        SKM.getManager().getDrawWidth() / 2);
                slot[0].setRGBs(0, 0, 0, 255, 255, 255, fadeStep, fadeStep, fadeStep);
            }
            if (mCount == 200) {
                // From tick 200 the title's color limit becomes black, so it fades out before the
                // phase ends at tick 330.
                slot[0].setRGBLim(0, 0, 0);
            }
            if (staffEndTick <= mCount) {
                setPhase(messagePhase);
            }
            break;
        case messagePhase:
            if (mCount == 1) {
                clearTexts();

                // The message resource is one string split on commas: the first part is the
                // heading and the rest are sub-lines. With y at a quarter of the height, part 1
                // sits at y + 56, part 2 at y + 84, and so on.
                String[] message = SKM.getI18N().getString("Ending.message" + messageStage).split(",");
                int y = SKM.getManager().getDrawHeight() / 4;

                slot[0] = new SKMFlowString(headingFont, message[0], false, 380, y);
                slot[0].setRGBs(0, 0, 0, 255, 255, 255, fadeStep, fadeStep, fadeStep);
                for (int i = 1; i < message.length; i++) {
                    slot[i] = new SKMFlowString(subheadingFont, message[i], false, 410, y + 28 * (i + 1));
                    slot[i].setRGBs(0, 0, 0, 255, 255, 255, fadeStep, fadeStep, fadeStep);
                }

                // ステージ画像
                if (image != null) {
                    // The previous stage's image is released before it is replaced; a stage not
                    // yet cleared shows no image.
                    image.release();
                }
                if (((MainView) SKM.getManager()).isStageCleared(messageStage)) {
                    image = new SKMImage("stage" + messageStage + ".jpg");
                } else {
                    // クリアしていないときは表示しない
                    image = null;
                }
            }
            // With fadeStep 5 this fires at tick 400 - 51 = 349, so the text fades toward black
            // over the same last 51 ticks in which myPaint darkens the image.
            if (mCount == messageEndTick - SKMUtil.toInt(255.0 / fadeStep)) {
                for (int i = 0; i < slot.length; i++) {
                    if (slot[i] != null) {
                        slot[i].setRGBLim(0, 0, 0);
                    }
                }
            }
            if (messageEndTick <= mCount) {
                // After message 10 the credits follow. Otherwise mCount is set back to 0 so the
                // tick-1 setup above runs again for the next stage without a phase change, which
                // keeps the music playing; slot is still cleared by clearTexts at that tick.
                if (messageStage == 10) {
                    setPhase(creditsPhase);
                } else {
                    mCount = 0;
                    messageStage++;
                }
            }
            break;
        case creditsPhase:
            if (mCount == 1) {
                int width = SKM.getManager().getDrawWidth();
                int height = SKM.getManager().getDrawHeight();
                slot[0] = new SKMFlowString(headingFont, "Presenter    Taro Hoshi", true, width / 2, height / 2 - 25);
                slot[1] = new SKMFlowString(headingFont, "Special Thanks    You", true, width / 2, height / 2 + 25);
                slot[0].setRGBs(0, 0, 0, 255, 255, 255, fadeStep, fadeStep, fadeStep);
                slot[1].setRGBs(0, 0, 0, 255, 255, 255, fadeStep, fadeStep, fadeStep);
            }
            if (mCount == creditsEndTick - SKMUtil.toInt(255.0 / fadeStep)) {
                slot[0].setRGBLim(0, 0, 0);
                slot[1].setRGBLim(0, 0, 0);
            }
            // Uses == rather than <=, so the phase changes exactly at tick 400.
            if (mCount == creditsEndTick) {
                setPhase(registerPhase);
            }
            break;
        case registerPhase:
            // Ends the summary by itself when the player does not press decide within
            // scoreShowTick ticks.
            if (scoreShowTick <= mCount) {
                setPhase(registerResultPhase);
            }
            break;
        // No tick logic here: this phase ends only through finishScoreRegistration, called by the
        // score frame or directly by mySetPhase.
        case registerResultPhase:
            break;
        case endPhase:
            if (endingEndTick <= mCount) {
                finish();
            }
            break;
        }

        // 流れる文字を動かす
        for (int i = 0; i < slot.length; i++) {
            // Every non-null flowing string advances once per tick, after any setup done for the
            // current tick.
            if (slot[i] != null) {
                slot[i].move();
            }
        }
    }

    @Override
    protected final void mySetPhase(int phase) {
        // Flowing strings from the previous phase never carry over into the next one.
        clearTexts();
        MainView manager = (MainView) SKM.getManager();
        if (phase == messagePhase) {
            // ending bgm 再生
            SKM.getBgmPlayer().play("ending", false);
        } else if (phase == registerPhase) {
            stageType = manager.getStageType();
            gameoverNum = manager.getGameoverCount();

            // Only cleared stages among 0 to 10 contribute; usedPointRate first holds the sum of
            // saved energy and then its average.
            for (int i = 0; i < 11; i++) {
                if (manager.isStageCleared(i)) {
                    clearStageNum++;
                    usedPointRate += manager.getSavedEnergy(i);
                    totalKills += manager.getKills(i);
                    totalEnemies += manager.getEnemyCount(i);
                    totalDamaged += manager.getHits(i);
                }
            }

            // Example: saved energy 30, 50 and 40 over three cleared stages gives 120 / 3 = 40.
            usedPointRate = SKMUtil.toInt(usedPointRate / clearStageNum);

            // Percentage of enemies destroyed, e.g. 150 of 200 gives 75.
            killRate = SKMUtil.toInt((double) (100 * totalKills) / totalEnemies);

            // The caps keep the displayed and sent totals to at most four digits.
            if (9999 < totalKills) {
                totalKills = 9999;
            }
            if (9999 < totalEnemies) {
                totalEnemies = 9999;
            }
            if (9999 < totalDamaged) {
                totalDamaged = 9999;
            }

            // スコアを算出
            score = stageType * 100000 + (100 - usedPointRate) * 1000 + clearStageNum * 1000 + killRate * 100
                    - gameoverNum * 10000 - totalDamaged * 100;
            // Example: stageType 1, rate 40, 11 stages, killRate 75, 2 game overs and 30 hits give
            // 100000 + 60000 + 11000 + 7500 - 20000 - 3000 = 155500; a negative total is raised to
            // 0.
            if (score < 0) {
                score = 0;
            }
            // The ending music is stopped first, then the registration music starts looping.
            SKM.getBgmPlayer().stop();
            SKM.getBgmPlayer().play("register_score", true);
        } else if (phase == registerResultPhase) {
            // With the manager inactive or a zero score nothing is sent and the sequence goes
            // straight to endPhase; the return skips building the frame.
            if (!manager.isActive() || score == 0) {
                finishScoreRegistration();
                return;
            }
            StringBuffer data = new StringBuffer();
            // データ本体を作成
            data.append(stageType);
            // Record fields are comma-separated in this fixed order: stageType, usedPointRate,
            // clearStageNum, totalKills, totalEnemies, gameoverNum, totalDamaged, using the capped
            // totals.
            data.append(",");
            data.append(usedPointRate);
            data.append(",");
            data.append(clearStageNum);
            data.append(",");
            data.append(totalKills);
            data.append(",");
            data.append(totalEnemies);
            data.append(",");
            data.append(gameoverNum);
            data.append(",");
            data.append(totalDamaged);

            // The frame receives the score and the record, reports back through
            // finishScoreRegistration because this event is its handler, and gets a ranking page
            // address built from the same server.
            scoreFrame = new ScoreFrame(
                    manager.getServer() + "/soft/game/tank2/register_score.cgi", manager.getRegisterUserUrl(),
                    "17.1121", score, data.toString());
            scoreFrame.setEncType(2);
            scoreFrame.setRankingUrl(manager.getServer() + "/soft/game/tank2/print_score.cgi");
            scoreFrame.setHandler(this);
            scoreFrame.setup();
            scoreFrame.setVisible(true);
        } else if (phase == endPhase) {
            // Silences the registration music before the closing screen.
            SKM.getBgmPlayer().stop();
        }
    }

    @Override
    public final void finishScoreRegistration() {
        // Called by ScoreFrame when registration ends, and by mySetPhase when registration is
        // skipped.
        setPhase(endPhase);
    }

    private final void clearTexts() {
        for (int i = 0; i < slot.length; i++) {
            slot[i] = null;
        }
    }

    @Override
    protected final void onDecide() {
        // Decide skips the rest of the messages or credits and goes straight to the summary, whose
        // mySetPhase step still computes the score; in staffPhase and registerResultPhase it does
        // nothing.
        if (mPhase == messagePhase || mPhase == creditsPhase) {
            setPhase(registerPhase); // 途中で見るのをやめる
        } else if ((mPhase == registerPhase)) {
            setPhase(registerResultPhase); // スコア登録へ進む
        } else if (mPhase == endPhase) {
            finish();
        }
    }

    @Override
    protected final void onDirection(int direction) {
        // Only plays the select sound, and only for direction codes 6 and 2, the codes
        // GameoverEvent uses to move its menu.
        if (mPhase == registerResultPhase) {
            if (direction == 6 || direction == 2) {
                SKM.getManager().playSound("select");
            }
        }
    }

    @Override
    protected final void myPaint(SKMGraphics g) {
        int width = SKM.getManager().getDrawWidth();
        int height = SKM.getManager().getDrawHeight();

        g.setColor(SKMColor.BLACK);
        g.fillRect(0, 0, width, height);
        if (mPhase == staffPhase) {
            // canvas starts null and is set only here, so the Staff title is centered on the first
            // frame after it has been created.
            if (slot[0] != null && canvas == null) {
                canvas = g;
                slot[0].setCenterXY(width / 2, height / 2);
            }
        } else if (mPhase == messagePhase) {
            int y = SKM.getManager().getDrawHeight() / 4;
            // ステージ画像
            if (image != null) {
                g.drawImage(image, 40, y);
            }
            g.setColor(SKMColor.BLACK);
            // Clears the band where the heading underline and its triangular end are drawn.
            g.fillRect(380, y - 7, 121, 14);
            SKMColor c;
            if (mCount < SKMUtil.toInt(255.0 / fadeStep)) {
                int alpha = 255 - mCount * fadeStep;
                if (alpha < 0) {
                    alpha = 0;
                }
                g.setColor(new SKMColor(0, 0, 0, alpha));
                g.fillRect(40, y, width / 2 + 1, height / 2 + 1);

                // 白を構成
                c = new SKMColor(255, 255, 255, 255 - alpha);
                g.setColor(c);
            } else if (messageEndTick - SKMUtil.toInt(255.0 / fadeStep) < mCount) {
                // Fade-out mirrors the fade-in from tick 349; tick 370 gives overlay alpha 105 and
                // line alpha 150.
                int alpha = (mCount - (messageEndTick - SKMUtil.toInt(255.0 / fadeStep))) * fadeStep;
                if (255 < alpha) {
                    alpha = 255;
                }
                g.setColor(new SKMColor(0, 0, 0, alpha));
                g.fillRect(40, y, width / 2 + 1, height / 2 + 1);

                // 白を構成
                c = new SKMColor(255, 255, 255, 255 - alpha);
            } else {
                c = SKMColor.WHITE;
            }

            g.setColor(c);
            // Underline 120 px long under the heading, ended by a right triangle with corners
            // between x 480 and 500.
            g.drawLine(380, y + 6, 380 + 120, y + 6);

            int[][] points = new int[2][];
            points[0] = new int[] { 500, 480, 480 };
            points[1] = new int[] { y + 5, y + 5, y - 7 };
            g.fillPolygon(points[0], points[1]);
        } else if (mPhase == creditsPhase) {
        } else if (mPhase == registerPhase) {
            // スコア表示
            if (160 <= mCount) {
                // labelWidth 0 means not yet measured, so the widest label in labelFont is
                // measured once, plus 20 px of space before the colon.
                if (labelWidth == 0) {
                    // 項目名の最大幅を求める
                    String[] labels = { gameModeText, gameoverText, clearStageText, usedPointText, defeatedText,
                            damagedText, scoreText };
                    g.setFont(labelFont);
                    for (int i = 0; i < labels.length; i++) {
                        int labelW = g.stringWidth(labels[i]);
                        if (labelWidth < labelW) {
                            labelWidth = labelW;
                        }
                    }
                    labelWidth += 20;
                }
                int alpha = 255;
                // Shift binds looser than subtraction, so this is (mCount - 160) x 2. The summary
                // fades in until about tick 288, stays opaque, then fades out over the last 127
                // ticks before scoreShowTick; tick 1900 gives alpha 200.
                if (mCount - 160 << 1 < 255) {
                    alpha = mCount - 160 << 1;
                } else if (scoreShowTick - SKMUtil.toInt(127.0) <= mCount) {
                    alpha = scoreShowTick - mCount << 1;
                }
                if (alpha < 0) {
                    alpha = 0;
                }
                SKMColor color = new SKMColor(255, 255, 255, alpha);
                SKMColor colorS = new SKMColor(150, 150, 150, alpha);
                g.setFont(scoreTitleFont);
                g.drawShadowString(scoreTitle, 20, 100, color, colorS, 2);
                int w = g.stringWidth(scoreTitle);
                g.setColor(colorS);
                g.drawLine(20, 103, 20 + w, 103);
                // 内容
                g.setColor(color);
                String mode;
                // stageType 0 to 2 picks easy, normal and hard; any other value is shown as
                // special.
                if (stageType == 0) {
                    mode = easyMode;
                } else if (stageType == 1) {
                    mode = normalMode;
                } else if (stageType == 2) {
                    mode = hardMode;
                } else {
                    mode = specialMode;
                }
                // Each row shows the label, the value and, right-aligned, the term it adds to the
                // score formula in mySetPhase.
                drawRow(g, gameModeText, mode, "" + stageType + " x 100000", 60, 144);
                drawRow(g, usedPointText, "" + usedPointRate + "%", "(100 - " + usedPointRate + ") x 1000", 60, 188);
                drawRow(g, clearStageText, "" + clearStageNum, "" + clearStageNum + " x 1000", 60, 232);
                drawRow(g, defeatedText, "" + totalKills + " / " + totalEnemies + "  (" + killRate + "%)", ""
                        + killRate + " x 100", 60, 276);
                drawRow(g, gameoverText, "" + gameoverNum + " " + timesText, "-" + gameoverNum + " x 10000", 60, 320);
                drawRow(g, damagedText, "" + totalDamaged + " " + timesText, "-" + totalDamaged + " x 100", 60, 364);
                drawRow(g, scoreText, "" + score, "", 60, 452);
            }
        } else if (mPhase == endPhase) {
            SKMColor c;
            // The closing text fades in over 51 ticks and out over the last 51 before
            // endingEndTick; tick 2970 gives alpha 255 - 21 x 5 = 150.
            if (mCount < SKMUtil.toInt(255.0 / fadeStep)) {
                int alpha = mCount * fadeStep;
                if (255 < alpha) {
                    alpha = 255;
                }
                c = new SKMColor(255, 255, 255, alpha);
                g.setColor(c);
            } else if (endingEndTick - SKMUtil.toInt(255.0 / fadeStep) < mCount) {
                int alpha = 255 - (mCount - (endingEndTick - SKMUtil.toInt(255.0 / fadeStep))) * fadeStep;
                if (alpha < 0) {
                    alpha = 0;
                }
                c = new SKMColor(255, 255, 255, alpha);
                g.setColor(c);
            } else {
                g.setColor(SKMColor.WHITE);
            }
            g.setFont(new SKMFont(SKMFont.SERIF, SKMFont.ITALIC, 24));
            g.drawCenteringString("Thank you for your playing.", width / 2, height / 2 - 30);
            g.setFont(new SKMFont(SKMFont.SERIF, SKMFont.ITALIC, 16));
            g.drawCenteringString("(c) Taro Hoshi, 2006", width / 2, height / 2 + 30);
        }

        // Flowing strings are painted last, over everything else.
        for (int i = 0; i < slot.length; i++) {
            if (slot[i] != null) {
                slot[i].paint(g);
            }
        }
    }

    private final SKMFont titleFont = new SKMFont(SKMFont.SERIF, SKMFont.BOLD, 32);
    private final SKMFont headingFont = new SKMFont(SKMFont.SERIF, SKMFont.BOLD, 24);
    private final SKMFont subheadingFont = new SKMFont(SKMFont.SERIF, SKMFont.BOLD, 20);
    private final SKMFont scoreTitleFont = new SKMFont(SKMFont.SERIF, SKMFont.PLAIN, 28);
    private final SKMFont labelFont = new SKMFont(SKMFont.SERIF, SKMFont.PLAIN, 20);
    private final SKMFont detailFont = new SKMFont(SKMFont.SERIF, SKMFont.PLAIN, 12);

    private int labelWidth;

    /**
     * Label at x 60, colon at 60 + labelWidth, value 30 px further on; the formula text, in the
     * small font, is right-aligned 20 px from the right edge.
     */
    private final void drawRow(SKMGraphics g, String title, String result, String eval, int x, int y) {
        g.setFont(labelFont);
        g.drawString(title, 60, y);
        g.drawString(": ", 60 + labelWidth, y);
        g.drawString(result, 60 + labelWidth + 30, y);

        g.setFont(detailFont);
        int w = g.stringWidth(eval);

        g.drawString(eval, SKM.getManager().getDrawWidth() - w - 20, y);
    }

    @Override
    public final void finish() {
        // After the base finish, MainView is flagged as having shown the ending and the manager is
        // reset.
        super.finish();
        ((MainView) SKM.getManager()).setEnding(true);
        SKM.getManager().reset();
    }

    private SKMGraphics canvas;

    @Override
    public final void cleanUp() {
        // Releases the last stage image; setting the field to null keeps a second call from
        // releasing it again.
        if (image != null) {
            image.release();
            image = null;
        }
    }

    private SKMImage image;

}
