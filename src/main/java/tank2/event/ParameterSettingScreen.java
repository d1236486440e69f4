/*
 * Runs a full-screen menu where the player spends bonus points on six ship parameters and picks a
 * main weapon, sub weapon and armor, writing every change straight to the PlayerShip held by the
 * manager. myRun moves through a phase sequence (fade in, open, setting, close, fade out) driven
 * by the frame counter mCount, and myPaint draws each phase as the panels plus a timed black
 * overlay. Input is taken only in the setting phase: focusPanel 0 means the tab row, where
 * directions move tabSelection, decide enters that panel and cancel starts closing. A background
 * image with the static parts is drawn once in the constructor and released in cleanUp.
 */
package tank2.event;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMFont;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMI18N;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;
import tank2.PlayerShip;

public final class ParameterSettingScreen extends InputEvent {
    /**
     * Focus ids double as tab ids: tabSelection holds one of 1 to 4, onDecide copies it into
     * focusPanel, and 0 in focusPanel means the tab row has focus.
     */
    private final int FOCUS_TABS = 0;
    private final int FOCUS_PARAMETERS = 1;
    private final int FOCUS_MAIN_WEAPONS = 2;
    private final int FOCUS_SUB_WEAPONS = 3;
    private final int FOCUS_ARMORS = 4;
    /**
     * Phases in order; myRun steps from one to the next on a timer, except PHASE_SETTING, which
     * ends only through onCancel.
     */
    private final int PHASE_FADE_IN = 0;
    private final int PHASE_OPEN = 1;
    private final int PHASE_SETTING = 2;
    private final int PHASE_CLOSE = 3;
    private final int PHASE_FADE_OUT = 4;
    /**
     * Panel kinds, used as the first index of PlayerShip.equipImages; kind + 2 gives the matching
     * focus id.
     */
    private final int KIND_MAIN_WEAPON = 0;
    private final int KIND_SUB_WEAPON = 1;
    private final int KIND_ARMOR = 2;
    /**
     * Row indices into paramValues and labels, also passed to getAffinityRate as the parameter
     * index.
     */
    private final int PARAM_ENERGY = 0;
    private final int PARAM_POWER = 1;
    private final int PARAM_SPEED = 2;
    private final int PARAM_GUARD = 3;
    private final int PARAM_CHARGE = 4;
    private final int PARAM_BRAKE = 5;
    /**
     * Per-frame alpha step: 15 * 18 = 270 exceeds 255, so each timed phase lasts until mCount
     * reaches 18.
     */
    private final int FADE_IN_STEP = 15;
    private final int FADE_OUT_STEP = 15;
    /**
     * Baseline shared by the caption baked into the background and the live point value drawn in
     * drawStatus, so the two line up.
     */
    private final int BONUS_TEXT_Y = 78;
    private final SKMFont titleFont = new SKMFont(SKMFont.SERIF, SKMFont.PLAIN, 24);
    private final SKMFont valueFont;
    private final SKMFont labelFont;
    private String[] labels;
    /**
     * Whole-percent copies of the ship's six rates, e.g. a rate of 1.25 is held as 125.
     */
    private int[] paramValues;
    private boolean singleMode;
    /**
     * Widest parameter label plus 8, measured lazily in drawStatus; 0 means not measured yet.
     */
    private int labelWidth;
    private int bonusPoints;
    private SKMImage background;
    /**
     * Selected parameter row, 0 to 5, wrapping at both ends.
     */
    private int cursorRow;
    private int focusPanel;
    // 1:Parameters, 2:MainWeapons, 3:SubWeapons, 4:Armors
    private int tabSelection;
    /**
     * Grid positions 0 to 6 of the current equipment, read from the ship in myInit and written
     * back to it on every move.
     */
    private int mainWeaponIndex;
    private int subWeaponIndex;
    private int armorIndex;
    private String titleText;
    private String bonusLabel;
    private String parametersLabel;
    private String mainWeaponsLabel;
    private String subWeaponsLabel;
    private String armorsLabel;
    private String upgradedLabel;

    /**
     * Loads the localized texts, then paints the striped background, title, bonus caption and
     * unfocused panel contents into a 608x608 image that drawStatus copies each frame.
     */
    public ParameterSettingScreen(boolean pIsSingle) {
        this.valueFont = new SKMFont(SKMFont.MONOSPACED, SKMFont.PLAIN, 16);
        this.labelFont = new SKMFont(SKMFont.MONOSPACED, SKMFont.PLAIN, 10);
        this.paramValues = new int[6];
        String[] resourceKeys = {
                "ParameterSettingEvent.title",
                "ParameterSettingEvent.bonus",
                "ParameterSettingEvent.upgraded_main_weapons",
                "ParameterSettingEvent.sub_weapons",
                "ParameterSettingEvent.armors",
                "ParameterSettingEvent.parameters",
                "ParameterSettingEvent.energy",
                "ParameterSettingEvent.power",
                "ParameterSettingEvent.speed",
                "ParameterSettingEvent.guard",
                "ParameterSettingEvent.charge",
                "ParameterSettingEvent.brake",
                "ParameterSettingEvent.upgraded"
        };
        String[] texts = new String[resourceKeys.length];
        SKMI18N i18n = SKM.getI18N();
        for (int textIdx = 0; textIdx < resourceKeys.length; ++textIdx) {
            texts[textIdx] = i18n.getString(resourceKeys[textIdx]);
        }
        // Indices follow resourceKeys; labels takes entries 6 to 11, in the same order as the
        // PARAM_ constants.
        this.titleText = texts[0];
        this.bonusLabel = texts[1];
        this.mainWeaponsLabel = texts[2];
        this.subWeaponsLabel = texts[3];
        this.armorsLabel = texts[4];
        this.parametersLabel = texts[5];
        this.labels = new String[] { texts[6], texts[7], texts[8], texts[9], texts[10], texts[11] };
        this.upgradedLabel = texts[12];
        this.singleMode = pIsSingle;
        this.init();
        this.background = SKM.getManager().createSKMImage(608, 608);
        SKMGraphics g = SKM.getManager().getDummyGraphics(this.background);
        // Each 12-pixel stripe darkens by 1 every second stripe: stripeY 0 gives 110 and stripeY
        // 588 gives 110 - 49/2 = 86, drawn green with red and blue at half.
        for (int stripeY = 0; stripeY < 608; stripeY += 12) {
            int val = 110 - SKMUtil.toInt(stripeY / 12 / 2);
            if (255 < val) {
                val = 255;
            }
            g.setColor(new SKMColor(val / 2, val, val / 2));
            g.fillRect(0, stripeY, 608, 12);
        }
        g.setFont(new SKMFont(SKMFont.SERIF, SKMFont.ITALIC, 30));
        g.drawCenteringShadowString(this.titleText, 304, 24, SKMColor.WHITE, SKMColor.RED.darker(), 4);
        g.setFont(this.titleFont);
        g.setColor(SKMColor.WHITE);
        String bonusStr = this.bonusLabel + ": ";
        int bonusLabelWidth = g.stringWidth(bonusStr);
        // Placed so the caption ends where a value as wide as "1000pt" would start; drawStatus
        // right-aligns the real value to x 548.
        g.drawString(bonusStr, 608 - 60 - g.stringWidth("1000pt") - bonusLabelWidth, BONUS_TEXT_Y);
        // Drawn without focus, so no selection frames are baked in, unlocked main weapons get the
        // upgraded caption, and only sub weapons and armors unlocked at this moment appear.
        this.drawPanels(g, false);
        SKM.getManager().releaseDummyGraphics(g, this.background);
    }

    /**
     * Resets the screen for each run: loads values and bonus from the ship, starts the tab row on
     * parameters in single mode or on main weapons otherwise, and copies the ship's current
     * equipment indices.
     */
    protected final void myInit() {
        setPhase(PHASE_FADE_IN);
        final PlayerShip mine = (PlayerShip)SKM.getManager().getMine();
        loadMineValues();
        this.bonusPoints = mine.getBonusEnergy();
        this.tabSelection = this.singleMode ? FOCUS_PARAMETERS : FOCUS_MAIN_WEAPONS;
        this.mainWeaponIndex = mine.getWeaponIndex();
        this.subWeaponIndex = mine.getOptionIndex();
        this.armorIndex = mine.getBodyIndex();
    }

    /**
     * Draws one slot: the item image, then either pulsing selection frames (plus the trade-off
     * caption under the chosen armor) when hasFrame is set, or the upgraded caption under unlocked
     * main weapons when it is not. The slot sits at panelX + margin + col*93, panelY + 2*margin +
     * row*rowHeight; e.g. margin 8, col 1, row 2 and rowHeight 51 give offsets 101 and 118.
     */
    private void drawItemSlot(SKMGraphics g, int panelIdx, int itemIdx, int panelX, int panelY,
            int col, int row, int colWidth, int rowHeight, int gap, int slotSize, int margin, boolean hasFrame) {
        int tick = this.mCount;
        int x = panelX + margin + col * 93;
        int y = panelY + margin + margin + row * rowHeight;
        int slotHalf = 60 / 2;
        // The image is drawn 6 pixels up and left of the 33x33 clip, so its outer 6-pixel border
        // is cropped.
        g.clipRect(x + 30, y, 33, 33);
        g.drawImage(PlayerShip.equipImages[panelIdx][itemIdx], x + 30 - 6, y - 6);
        g.clearClip();
        if (hasFrame) {
            int frameX;
            int frameY;
            int selected = -1;
            switch (panelIdx) {
                case KIND_MAIN_WEAPON:
                    selected = this.mainWeaponIndex;
                    break;
                case KIND_SUB_WEAPON:
                    selected = this.subWeaponIndex;
                    break;
                case KIND_ARMOR:
                    selected = this.armorIndex;
                    break;
            }
            if (selected == itemIdx) {
                frameX = x + 30;
                frameY = y;
                // Only the focused panel pulses with the frame count; other panels use a fixed
                // phase, so their frame stays still.
                int phase = this.focusPanel == panelIdx + 2 ? tick : 1;
                for (int thickness = 0; thickness < 4; ++thickness) {
                    // Brightness is 88 + 40*sin((phase + thickness) * 10 degrees), ranging 48 to
                    // 128; e.g. phase 9, thickness 0 gives sin 90 = 1 and 128. Each outer ring is
                    // one step further along the wave.
                    int bright = SKMUtil.toInt(88.0 + 40.0 * Math.sin((phase * 10 + thickness * 10) * 0.017453292519943295));
                    g.setColor(new SKMColor(bright, bright, 255));
                    g.drawRect(frameX - (thickness + 1), frameY - (thickness + 1), 33 + (thickness << 1), 33 + (thickness << 1));
                }
            }
            if (panelIdx == KIND_ARMOR && selected == itemIdx) {
                frameX = x + 93 / 2;
                frameY = y + 33;
                int paddingY = this.labelFont.getSize() / 2;
                g.setFont(this.labelFont);
                g.setColor(SKMColor.WHITE);
                // Indexed by armor slot 0 to 6; slot 0 has no caption, and each other names the
                // parameter raised and the one lowered.
                String[] armorLabels = {
                        "",
                        this.labels[PARAM_CHARGE] + "+/" + this.labels[PARAM_ENERGY] + "-",
                        this.labels[PARAM_BRAKE] + "+/" + this.labels[PARAM_SPEED] + "-",
                        this.labels[PARAM_SPEED] + "+/" + this.labels[PARAM_POWER] + "-",
                        this.labels[PARAM_POWER] + "+/" + this.labels[PARAM_GUARD] + "-",
                        this.labels[PARAM_GUARD] + "+/" + this.labels[PARAM_BRAKE] + "-",
                        this.labels[PARAM_ENERGY] + "+/" + this.labels[PARAM_CHARGE] + "-" };
                g.drawCenteringString(armorLabels[itemIdx], frameX, frameY + paddingY);
            }
        } else if (panelIdx == KIND_MAIN_WEAPON && ((PlayerShip)SKM.getManager().getMine()).isWeaponUnlocked(itemIdx)) {
            int labelX = x + 93 / 2;
            int labelY = y + 33 + 2;
            int textPaddingY = this.labelFont.getSize() / 2;
            g.setFont(this.labelFont);
            g.setColor(SKMColor.WHITE);
            g.drawCenteringString(this.upgradedLabel, labelX, labelY + textPaddingY);
        }
    }

    /**
     * Draws a panel caption on a 9-pixel strip at x + 1.5*gap (x + 12 with gap 8) at the panel's
     * top y. The strip is a slightly darker green for panels below the middle (y > 304), and the
     * text baseline sits 6 pixels into it.
     */
    private static void drawLabelBox(SKMGraphics g, String text, int x, int y, int gap) {
        g.setFont(new SKMFont(SKMFont.SERIF, SKMFont.PLAIN, 16));
        int boxW = g.stringWidth(text) + 16;
        if (304 < y) {
            g.setColor(new SKMColor(48, 96, 48));
        } else {
            g.setColor(new SKMColor(52, 104, 52));
        }
        int cornerX = x + gap + gap / 2;
        int cornerY = y;
        g.fillRect(cornerX, cornerY, boxW, 9);
        g.setColor(SKMColor.WHITE);
        g.drawString(text, cornerX + 8, cornerY + 6);
    }

    /**
     * Timed phases advance once mCount * 15 exceeds 255; the setting phase has no timer, and the
     * end of the fade-out calls finish.
     */
    @Override
    protected final void myRun() {
        if (this.mPhase == PHASE_FADE_IN) {
            if (255 < this.mCount * FADE_IN_STEP) {
                setPhase(PHASE_OPEN);
            }
        } else if (this.mPhase == PHASE_OPEN) {
            if (255 < this.mCount * FADE_IN_STEP) {
                setPhase(PHASE_SETTING);
            }
        } else if (this.mPhase == PHASE_CLOSE) {
            if (255 < this.mCount * FADE_OUT_STEP) {
                setPhase(PHASE_FADE_OUT);
            }
        } else if (this.mPhase == PHASE_FADE_OUT && 255 < this.mCount * FADE_OUT_STEP) {
            finish();
        }
    }

    /**
     * Converts each ship rate to whole percent through SKMUtil.toInt; charge is read from the fire
     * rate. Called at start and after every armor change, so the shown values follow the rates the
     * ship reports for the current armor.
     */
    private void loadMineValues() {
        PlayerShip mine = (PlayerShip)SKM.getManager().getMine();
        this.paramValues[PARAM_ENERGY] = SKMUtil.toInt(mine.getEnergyRate() * 100.0);
        this.paramValues[PARAM_POWER] = SKMUtil.toInt(mine.getPowerRate() * 100.0);
        this.paramValues[PARAM_SPEED] = SKMUtil.toInt(mine.getSpeedRate() * 100.0);
        this.paramValues[PARAM_GUARD] = SKMUtil.toInt(mine.getGuardRate() * 100.0);
        this.paramValues[PARAM_CHARGE] = SKMUtil.toInt(mine.getFireRate() * 100.0);
        this.paramValues[PARAM_BRAKE] = SKMUtil.toInt(mine.getBrakeRate() * 100.0);
    }

    /**
     * Writes the percents back as rates (125 becomes 1.25), together with the remaining bonus, so
     * each point spent or refunded takes effect on the ship at once.
     */
    private void saveMineValues() {
        PlayerShip mine = (PlayerShip)SKM.getManager().getMine();
        mine.setEnergyRate(this.paramValues[PARAM_ENERGY] / 100.0);
        mine.setPowerRate(this.paramValues[PARAM_POWER] / 100.0);
        mine.setSpeedRate(this.paramValues[PARAM_SPEED] / 100.0);
        mine.setGuardRate(this.paramValues[PARAM_GUARD] / 100.0);
        mine.setFireRate(this.paramValues[PARAM_CHARGE] / 100.0);
        mine.setBrakeRate(this.paramValues[PARAM_BRAKE] / 100.0);
        mine.setBonusEnergy(this.bonusPoints);
    }

    /**
     * Directions, decide and cancel apply only while fully open, never during the fades.
     */
    @Override
    protected final boolean isInputBlocked() {
        return this.mPhase != PHASE_SETTING;
    }

    /**
     * From the tab row, focuses the panel whose id tabSelection holds; from inside a panel,
     * returns to the tab row. Only the return plays a sound here.
     */
    @Override
    protected final void onDecide() {
        if (this.focusPanel == FOCUS_TABS) {
            this.focusPanel = this.tabSelection;
        } else {
            this.focusPanel = FOCUS_TABS;
            SKM.getManager().playSound("decide");
        }
    }

    /**
     * On the tab row, cancel starts the closing fade; inside a panel it only returns to the tab
     * row.
     */
    @Override
    protected final void onCancel() {
        if (this.focusPanel == FOCUS_TABS) {
            setPhase(PHASE_CLOSE);
        } else {
            this.focusPanel = FOCUS_TABS;
            SKM.getManager().playSound("decide");
        }
    }

    /**
     * Moves through the slot grid laid out in drawPanels: slot 0 alone on row 0, then slots 1/2,
     * 3/4 and 5/6 on rows 1 to 3 in columns 0 and 1. dir 6 and 2 move one row back or forward
     * within a column, wrapping, and dir 4 and 0 step to the previous or next index 0 to 6. On the
     * parameter panel, the first pair moves the cursor and the second lowers or raises the value.
     */
    @Override
    protected final void onDirection(int dir) {
        if (dir == 6) {
            if (this.focusPanel == FOCUS_TABS) {
                // Only single mode can pick the parameter tab, so this toggles between it and the
                // main weapons tab below it; otherwise it just beeps.
                if (this.singleMode) {
                    if (this.tabSelection == FOCUS_PARAMETERS) {
                        this.tabSelection = FOCUS_MAIN_WEAPONS;
                    } else {
                        this.tabSelection = FOCUS_PARAMETERS;
                    }
                } else {
                    SKM.getManager().playSound("beep");
                }
            } else if (this.focusPanel == FOCUS_PARAMETERS) {
                --this.cursorRow;
                if (this.cursorRow < 0) {
                    this.cursorRow = 5;
                }
                SKM.getManager().playSound("select");
            } else if (this.focusPanel == FOCUS_MAIN_WEAPONS) {
                // Going up, column 0 cycles 0 → 5 → 3 → 1 → 0 and column 1 cycles 2 → 6 → 4 → 2.
                if (this.mainWeaponIndex == 0) {
                    this.mainWeaponIndex = 5;
                } else if (this.mainWeaponIndex == 1) {
                    this.mainWeaponIndex = 0;
                } else if (this.mainWeaponIndex == 2) {
                    this.mainWeaponIndex = 6;
                } else {
                    this.mainWeaponIndex -= 2;
                }
                ((PlayerShip)SKM.getManager().getMine()).selectWeapon(this.mainWeaponIndex);
                SKM.getManager().playSound("select");
            } else if (this.focusPanel == FOCUS_SUB_WEAPONS) {
                PlayerShip mine = (PlayerShip)SKM.getManager().getMine();
                // Repeats the same column step until an unlocked slot is found; the cycle comes
                // back to the starting slot, so the loop ends as long as that slot is unlocked.
                while (true) {
                    if (this.subWeaponIndex == 0) {
                        this.subWeaponIndex = 5;
                    } else if (this.subWeaponIndex == 1) {
                        this.subWeaponIndex = 0;
                    } else if (this.subWeaponIndex == 2) {
                        this.subWeaponIndex = 6;
                    } else {
                        this.subWeaponIndex -= 2;
                    }
                    if (mine.isOptionUnlocked(this.subWeaponIndex)) {
                        mine.setOptionIndex(this.subWeaponIndex);
                        SKM.getManager().playSound("select");
                        break;
                    }
                }
            } else if (this.focusPanel == FOCUS_ARMORS) {
                PlayerShip mine = (PlayerShip)SKM.getManager().getMine();
                while (true) {
                    if (this.armorIndex == 0) {
                        this.armorIndex = 5;
                    } else if (this.armorIndex == 1) {
                        this.armorIndex = 0;
                    } else if (this.armorIndex == 2) {
                        this.armorIndex = 6;
                    } else {
                        this.armorIndex -= 2;
                    }
                    if (mine.isBodyUnlocked(this.armorIndex)) {
                        mine.setBodyIndex(this.armorIndex);
                        loadMineValues();
                        SKM.getManager().playSound("select");
                        break;
                    }
                }
            }
        } else if (dir == 2) {
            if (this.focusPanel == FOCUS_TABS) {
                if (this.singleMode) {
                    if (this.tabSelection == FOCUS_PARAMETERS) {
                        this.tabSelection = FOCUS_MAIN_WEAPONS;
                    } else {
                        this.tabSelection = FOCUS_PARAMETERS;
                    }
                } else {
                    SKM.getManager().playSound("beep");
                }
            } else if (this.focusPanel == FOCUS_PARAMETERS) {
                ++this.cursorRow;
                if (6 <= this.cursorRow) {
                    this.cursorRow = 0;
                }
                SKM.getManager().playSound("select");
            } else if (this.focusPanel == FOCUS_MAIN_WEAPONS) {
                // Reverse of the upward cycle: 0 → 1 → 3 → 5 → 0 in column 0 and 2 → 4 → 6 → 2 in
                // column 1.
                if (this.mainWeaponIndex == 0) {
                    this.mainWeaponIndex = 1;
                } else if (this.mainWeaponIndex == 5) {
                    this.mainWeaponIndex = 0;
                } else if (this.mainWeaponIndex == 6) {
                    this.mainWeaponIndex = 2;
                } else {
                    this.mainWeaponIndex += 2;
                }
                ((PlayerShip)SKM.getManager().getMine()).selectWeapon(this.mainWeaponIndex);
                SKM.getManager().playSound("select");
            } else if (this.focusPanel == FOCUS_SUB_WEAPONS) {
                PlayerShip mine = (PlayerShip)SKM.getManager().getMine();
                while (true) {
                    if (this.subWeaponIndex == 0) {
                        this.subWeaponIndex = 1;
                    } else if (this.subWeaponIndex == 5) {
                        this.subWeaponIndex = 0;
                    } else if (this.subWeaponIndex == 6) {
                        this.subWeaponIndex = 2;
                    } else {
                        this.subWeaponIndex += 2;
                    }
                    if (mine.isOptionUnlocked(this.subWeaponIndex)) {
                        mine.setOptionIndex(this.subWeaponIndex);
                        SKM.getManager().playSound("select");
                        break;
                    }
                }
            } else if (this.focusPanel == FOCUS_ARMORS) {
                PlayerShip mine = (PlayerShip)SKM.getManager().getMine();
                while (true) {
                    if (this.armorIndex == 0) {
                        this.armorIndex = 1;
                    } else if (this.armorIndex == 5) {
                        this.armorIndex = 0;
                    } else if (this.armorIndex == 6) {
                        this.armorIndex = 2;
                    } else {
                        this.armorIndex += 2;
                    }
                    if (mine.isBodyUnlocked(this.armorIndex)) {
                        mine.setBodyIndex(this.armorIndex);
                        loadMineValues();
                        SKM.getManager().playSound("select");
                        break;
                    }
                }
            }
        } else if (dir == 4) {
            if (this.focusPanel == FOCUS_TABS) {
                --this.tabSelection;
                // Below the first selectable tab, wraps to the armor tab: below 1 in single mode,
                // below 2 otherwise.
                if (this.singleMode && this.tabSelection == FOCUS_TABS || !this.singleMode && this.tabSelection == FOCUS_PARAMETERS) {
                    this.tabSelection = FOCUS_ARMORS;
                }
            } else if (this.focusPanel == FOCUS_PARAMETERS) {
                PlayerShip mine = (PlayerShip)SKM.getManager().getMine();
                // A value can be lowered only while it is above the ship's affinity rate for that
                // row in percent; e.g. with affinity 1.0, value 101 drops to 100 and refunds one
                // point, and further presses do nothing.
                double pct = mine.getAffinityRate(this.cursorRow) * 100.0;
                if (pct < this.paramValues[this.cursorRow]) {
                    --this.paramValues[this.cursorRow];
                    ++this.bonusPoints;
                    saveMineValues();
                }
            } else if (this.focusPanel == FOCUS_MAIN_WEAPONS) {
                // All seven main weapons can be chosen with no unlock check; the wrap keeps the
                // index in 0 to 6, so the body runs once.
                do {
                    --this.mainWeaponIndex;
                    if (this.mainWeaponIndex < 0) {
                        this.mainWeaponIndex = 6;
                    }
                } while (this.mainWeaponIndex < 0 || 7 <= this.mainWeaponIndex);
                ((PlayerShip)SKM.getManager().getMine()).selectWeapon(this.mainWeaponIndex);
                SKM.getManager().playSound("select");
            } else if (this.focusPanel == FOCUS_SUB_WEAPONS) {
                PlayerShip mine = (PlayerShip)SKM.getManager().getMine();
                // Steps back with wrap to 6, skipping locked sub weapons, and stops at the first
                // unlocked one, at worst the starting slot.
                do {
                    --this.subWeaponIndex;
                    if (this.subWeaponIndex < 0) {
                        this.subWeaponIndex = 6;
                    }
                } while (!mine.isOptionUnlocked(this.subWeaponIndex));
                mine.setOptionIndex(this.subWeaponIndex);
                SKM.getManager().playSound("select");
            } else if (this.focusPanel == FOCUS_ARMORS) {
                PlayerShip mine = (PlayerShip)SKM.getManager().getMine();
                do {
                    --this.armorIndex;
                    if (this.armorIndex < 0) {
                        this.armorIndex = 6;
                    }
                } while (!mine.isBodyUnlocked(this.armorIndex));
                mine.setBodyIndex(this.armorIndex);
                loadMineValues();
                SKM.getManager().playSound("select");
            }
        } else if (dir == 0) {
            if (this.focusPanel == FOCUS_TABS) {
                ++this.tabSelection;
                // Stepping past the armor tab wraps to the first selectable tab.
                if (this.tabSelection == FOCUS_ARMORS + 1) {
                    if (this.singleMode) {
                        this.tabSelection = FOCUS_PARAMETERS;
                    } else {
                        this.tabSelection = FOCUS_MAIN_WEAPONS;
                    }
                }
            } else if (this.focusPanel == FOCUS_PARAMETERS) {
                // Raising costs one bonus point and is limited only by the points left.
                if (0 < this.bonusPoints) {
                    ++this.paramValues[this.cursorRow];
                    --this.bonusPoints;
                    saveMineValues();
                }
            } else if (this.focusPanel == FOCUS_MAIN_WEAPONS) {
                do {
                    ++this.mainWeaponIndex;
                    if (6 < this.mainWeaponIndex) {
                        this.mainWeaponIndex = 0;
                    }
                } while (this.mainWeaponIndex < 0 || 7 <= this.mainWeaponIndex);
                ((PlayerShip)SKM.getManager().getMine()).selectWeapon(this.mainWeaponIndex);
                SKM.getManager().playSound("select");
            } else if (this.focusPanel == FOCUS_SUB_WEAPONS) {
                PlayerShip mine = (PlayerShip)SKM.getManager().getMine();
                do {
                    ++this.subWeaponIndex;
                    if (6 < this.subWeaponIndex) {
                        this.subWeaponIndex = 0;
                    }
                } while (!mine.isOptionUnlocked(this.subWeaponIndex));
                mine.setOptionIndex(this.subWeaponIndex);
                SKM.getManager().playSound("select");
            } else if (this.focusPanel == FOCUS_ARMORS) {
                PlayerShip mine = (PlayerShip)SKM.getManager().getMine();
                do {
                    ++this.armorIndex;
                    if (6 < this.armorIndex) {
                        this.armorIndex = 0;
                    }
                } while (!mine.isBodyUnlocked(this.armorIndex));
                mine.setBodyIndex(this.armorIndex);
                loadMineValues();
                SKM.getManager().playSound("select");
            }
        }
    }

    /**
     * Fade-in lays a growing black layer over what is already drawn; open draws the screen under a
     * thinning black layer; close darkens it again; fade-out draws only a thinning black layer,
     * uncovering what lies beneath. Alpha is clamped because mCount * 15 can pass 255 before myRun
     * switches phase.
     */
    protected final void myPaint(SKMGraphics g) {
        if (this.mPhase == PHASE_FADE_IN) {
            int alpha = this.mCount * FADE_IN_STEP;
            if (255 < alpha) {
                alpha = 255;
            }
            g.setColor(new SKMColor(0, 0, 0, alpha));
            g.fillRect(0, 0, 608, 608);
        } else if (this.mPhase == PHASE_OPEN) {
            drawStatus(g, this.mCount);
            drawPanels(g, true);
            int alpha = 255 - this.mCount * FADE_IN_STEP;
            if (alpha < 0) {
                alpha = 0;
            }
            g.setColor(new SKMColor(0, 0, 0, alpha));
            g.fillRect(0, 0, 608, 608);
        } else if (this.mPhase == PHASE_SETTING) {
            drawStatus(g, this.mCount);
            drawPanels(g, true);
        } else if (this.mPhase == PHASE_CLOSE) {
            drawStatus(g, this.mCount);
            drawPanels(g, true);
            int alpha = this.mCount * FADE_OUT_STEP;
            if (255 < alpha) {
                alpha = 255;
            }
            g.setColor(new SKMColor(0, 0, 0, alpha));
            g.fillRect(0, 0, 608, 608);
        } else if (this.mPhase == PHASE_FADE_OUT) {
            int alpha = 255 - this.mCount * FADE_OUT_STEP;
            if (alpha < 0) {
                alpha = 0;
            }
            g.setColor(new SKMColor(0, 0, 0, alpha));
            g.fillRect(0, 0, 608, 608);
        }
    }

    /**
     * Lays out a parameter panel at y 90 and three 202-wide equipment panels along the bottom.
     * With labelFont size 10, slotHeight is 33 + 10 + 8 = 51, panelHeight 51*4 + 24 = 228, panelY
     * 608 - 228 = 380 and paramPanelH 380 - 100 = 280, leaving a 10-pixel gap between the top
     * panel and the bottom row.
     */
    private void drawPanels(SKMGraphics g, boolean hasFocus) {
        int slotWidth = 93;
        int gap = 8;
        int slotHeight = 33 + this.labelFont.getSize() + 8;
        int panelHeight = (slotHeight << 2) + 16 + 8;
        int panelY = 608 - panelHeight;
        int paramPanelH = panelY - 90 - 10;
        // the first slot sits alone on the top row, the rest follow in pairs
        for (int idx = 0; idx < 7; ++idx) {
            drawItemSlot(g, KIND_MAIN_WEAPON, idx, 0, panelY, idx == 0 ? 0 : (idx - 1) % 2, idx == 0 ? 0 : (idx + 1) / 2, slotWidth, slotHeight,
                    gap, 33, gap, hasFocus);
        }
        PlayerShip mine = (PlayerShip)SKM.getManager().getMine();
        // Only unlocked sub weapons and armors are drawn, matching the slots onDirection lets the
        // player reach.
        for (int idx = 0; idx < 7; ++idx) {
            if (mine.isOptionUnlocked(idx)) {
                drawItemSlot(g, KIND_SUB_WEAPON, idx, 202, panelY, idx == 0 ? 0 : (idx - 1) % 2, idx == 0 ? 0 : (idx + 1) / 2,
                        slotWidth, slotHeight, gap, 33, gap, hasFocus);
            }
        }
        for (int idx = 0; idx < 7; ++idx) {
            if (mine.isBodyUnlocked(idx)) {
                drawItemSlot(g, KIND_ARMOR, idx, 404, panelY, idx == 0 ? 0 : (idx - 1) % 2, idx == 0 ? 0 : (idx + 1) / 2,
                        slotWidth, slotHeight, gap, 33, gap, hasFocus);
            }
        }
        // A translucent black layer dims every panel except the focused one, so while the tab row
        // has focus all four are dimmed.
        if (hasFocus) {
            g.setColor(new SKMColor(0, 0, 0, 80));
            if (this.focusPanel != FOCUS_PARAMETERS) {
                g.fillRect(8, 98, 592, paramPanelH - 16);
            }
            if (this.focusPanel != FOCUS_MAIN_WEAPONS) {
                g.fillRect(8, panelY + 8, 186, panelHeight - 16);
            }
            if (this.focusPanel != FOCUS_SUB_WEAPONS) {
                g.fillRect(210, panelY + 8, 186, panelHeight - 16);
            }
            if (this.focusPanel != FOCUS_ARMORS) {
                g.fillRect(412, panelY + 8, 186, panelHeight - 16);
            }
        }
        // Frames come after the slots and shading, and captions last, so the captions sit on top
        // of the frame edges.
        g.drawFrame(0, 90, 608, paramPanelH, gap, this.focusPanel == FOCUS_PARAMETERS, this.tabSelection == FOCUS_PARAMETERS, false);
        g.drawFrame(0, panelY, 202, panelHeight, gap, this.focusPanel == FOCUS_MAIN_WEAPONS, this.tabSelection == FOCUS_MAIN_WEAPONS, false);
        g.drawFrame(202, panelY, 202, panelHeight, gap, this.focusPanel == FOCUS_SUB_WEAPONS, this.tabSelection == FOCUS_SUB_WEAPONS, false);
        g.drawFrame(404, panelY, 202, panelHeight, gap, this.focusPanel == FOCUS_ARMORS, this.tabSelection == FOCUS_ARMORS, false);
        drawLabelBox(g, parametersLabel, 0, 90, gap);
        drawLabelBox(g, mainWeaponsLabel, 0, panelY, gap);
        drawLabelBox(g, subWeaponsLabel, 202, panelY, gap);
        drawLabelBox(g, armorsLabel, 404, panelY, gap);
    }

    /**
     * Paints the background copy, the live bonus value, and one row per parameter with label,
     * colon, right-aligned value and bar. Rows sit at y 135 + row*42, so row 5 is at 345.
     */
    private void drawStatus(SKMGraphics g, int count) {
        g.drawImage(this.background, 0, 0);
        g.setFont(this.titleFont);
        g.setColor(SKMColor.WHITE);
        String bonusStr = this.bonusPoints + "pt";
        g.drawString(bonusStr, 608 - 60 - g.stringWidth(bonusStr), BONUS_TEXT_Y);
        g.setFont(this.valueFont);
        // Measured once with valueFont, which must already be set for the widths to match the
        // drawn labels.
        if (this.labelWidth == 0) {
            for (int labelIdx = 0; labelIdx < 6; ++labelIdx) {
                int w = g.stringWidth(this.labels[labelIdx]);
                if (this.labelWidth < w) {
                    this.labelWidth = w;
                }
            }
            this.labelWidth += 8;
        }
        int valueEndX = this.labelWidth + g.stringWidth(":1000") + 6;
        int barStartX = valueEndX + 54;
        for (int row = 0; row < 6; ++row) {
            int rowY = 78 + 57 + row * 42;
            int val = this.paramValues[row];
            g.setColor(SKMColor.WHITE);
            g.drawString(this.labels[row], 20, rowY);
            g.drawString(":", this.labelWidth + 20 + 14, rowY);
            String valStr = val + "";
            // The value ends 3 pixels before valueEndX + 34, so numbers of different widths line
            // up on the right.
            g.drawString(valStr, valueEndX + 34 - g.stringWidth(valStr) - 3, rowY);
            int barH = 2;
            // Bar length is 0.8 pixel per percent, e.g. 100 gives 80 pixels. It is built from ten
            // 2-pixel strips whose blue rises from 0 to 18*13 = 234, shading from yellow toward
            // white down the bar.
            int barW = SKMUtil.toInt(0.8 * val);
            for (int idx = 0; idx < barH * 10; idx += barH) {
                g.setColor(new SKMColor(255, 255, idx * 13));
                g.fillRect(barStartX, rowY - 20 + idx + 3, barW, barH);
            }
        }
        // The selection frame wraps the label on cursorRow in ten rings, using the same pulse
        // formula as the item frames driven by count.
        if (this.focusPanel == FOCUS_PARAMETERS) {
            int selW = this.labelWidth;
            int selH = g.stringHeight() + 8;
            int selX = 20 - 4;
            int selY = 78 + 57 + this.cursorRow * 42 - 21;
            for (int thickness = 0; thickness < 10; ++thickness) {
                int bright = SKMUtil.toInt(88.0 + 40.0 * Math.sin((count * 10 + thickness * 10) * 0.017453292519943295));
                g.setColor(new SKMColor(bright, bright, 255));
                g.drawRect(selX - (thickness + 1), selY - (thickness + 1), selW + (thickness << 1), selH + (thickness << 1));
            }
        }
    }

    /**
     * Frees the image built in the constructor after the base class cleanup.
     */
    @Override
    public final void cleanUp() {
        super.cleanUp();
        this.background.release();
    }
}
