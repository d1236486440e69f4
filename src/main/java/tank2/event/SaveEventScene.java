/*
 * Runs the save screen as a phase machine driven by mPhase and mCount. It fades in, loads the four
 * slots through SaveLoader, lets the player pick a slot, and then offers save, interrupt or cancel
 * in a dialog. A chosen save is built from the manager and written through SaveStorage. On failure
 * an error message is shown, after an interrupt it returns to the title, and otherwise it fades
 * out and finishes. myRun advances the timed phases, the input callbacks handle the select and
 * confirm phases, and myPaint draws whatever the current phase needs. All of these share
 * saveSlots, slotCursor and choiceCursor.
 */
package tank2.event;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMFont;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMI18N;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMImageFuncs;
import jp.ne.sk_mine.util.andr_applet.SKMImageLoader;
import jp.ne.sk_mine.util.andr_applet.SKMRateFilter;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;

import tank2.MainView;
import tank2.StageConfig;
import tank2.StageSettings;

public final class SaveEventScene extends InputEvent {

  /**
   * Phase ids compared against mPhase. Each one selects a branch in myRun, myPaint and the input
   * handlers.
   */
  private final int phaseFadeIn = 0;
  private final int phaseLoad = 1;
  private final int phaseSelect = 2;
  private final int phaseConfirm = 3;
  private final int phaseFadeOut = 4;
  private final int phaseFadeOutEnd = 5;
  private final int phaseGoTitle = 6;
  private final int phaseError = 7;
  /**
   * A fade ends once mCount * 15 exceeds 255. That happens at mCount 18 (270), because 17 * 15 is
   * exactly 255 and does not pass the test.
   */
  private final int fadeRate = 15;
  private final int fadeRateOut = 15;

  private final SKMFont largeFont = new SKMFont(SKMFont.MONOSPACED, SKMFont.PLAIN, 16);
  private final SKMFont smallFont = new SKMFont(SKMFont.MONOSPACED, SKMFont.PLAIN, 12);

  /**
   * Confirm-dialog geometry, computed on the first confirm paint and reused after that. It stays
   * unset while dialogX is 0.
   */
  private int dialogX;
  private int dialogY;
  private int dialogWidth;
  private int dialogHeight;

  /**
   * slotCursor tracks which save slot is selected. choiceCursor tracks save, interrupt or cancel
   * in the dialog and also draws its arrow.
   */
  private SlotCursor slotCursor;
  private SlotCursor choiceCursor;

  /**
   * One entry per slot. A null entry means the slot is empty and is drawn with a placeholder date.
   */
  private HistoryRecord[] saveSlots;
  private String errorMessage;

  /**
   * Equipment icons in three rows (weapon, option, body), plus darker copies used for slots that
   * are not selected.
   */
  private SKMImage[][] equipImages;
  private SKMImage[][] dimmedEquipImages;

  private String titleText;
  private String slotLabel;
  private String saveOption;
  private String interruptOption;
  private String cancelOption;
  private String saveExplanation;
  private String interruptExplanation;
  private String goTitleMessage;
  private String difficultyEasy;
  private String difficultyNormal;
  private String difficultyHard;
  private String difficultySpecial;

  public SaveEventScene() {
    // The order of these keys fixes which array index feeds each text field below, so the two
    // lists must change together.
    String[] keys = new String[] {"SaveEvent.title", "SaveEvent.data", "SaveEvent.save",
        "SaveEvent.interrupt", "SaveEvent.cancel", "SaveEvent.explainSave",
        "SaveEvent.explainInterrupt", "SaveEvent.goTitle", "OpeningEvent.easy",
        "OpeningEvent.normal", "OpeningEvent.hard", "OpeningEvent.special"};
    String[] values = new String[keys.length];
    final SKMI18N i18n = SKM.getI18N();
    for (int i = 0; i < keys.length; i++) {
      values[i] = i18n.getString(keys[i]);
    }
    titleText = values[0];
    slotLabel = values[1];
    saveOption = values[2];
    interruptOption = values[3];
    cancelOption = values[4];
    saveExplanation = values[5];
    interruptExplanation = values[6];
    goTitleMessage = values[7];
    difficultyEasy = values[8];
    difficultyNormal = values[9];
    difficultyHard = values[10];
    difficultySpecial = values[11];
    // Four slots for slotCursor. Its origin and step are not used here, because only its index is
    // read. choiceCursor gets placeholder geometry that the first confirm paint replaces.
    slotCursor = new SlotCursor(4, 0, 0, 1);
    choiceCursor = new SlotCursor(3, 30, 30, 100);
    saveSlots = new HistoryRecord[4];
    // Index -1 highlights no slot until loading picks one.
    slotCursor.setIndex(-1);
    equipImages = SKMImageLoader.getInstance().loadImages("equip.png", 0, 0, 45, 45);
    // Each row of icons gets a copy with every channel scaled by 0.6. cleanUp releases these
    // copies alongside the originals.
    dimmedEquipImages = new SKMImage[equipImages.length][];
    final SKMRateFilter filter = new SKMRateFilter(0.6, 0.6, 0.6);
    for (int i = 0; i < equipImages.length; i++) {
      dimmedEquipImages[i] = SKMImageFuncs.getFilteredImage(equipImages[i], filter);
    }
    // init() runs last, once every field above is ready.
    init();
  }

  protected final void myInit() {
    setPhase(phaseFadeIn);
  }

  @Override
  protected final void myRun() {
    // The black overlay finishes fading up before loading starts.
    if (mPhase == phaseFadeIn) {
      if (255 < mCount * fadeRate) {
        setPhase(phaseLoad);
      }
    } else if (mPhase == phaseLoad) {
      // Loading waits for this phase's fade as well, then runs synchronously inside one tick.
      // While it waits, myPaint fades the slots in.
      if (255 < mCount * fadeRate) {
        final SaveEventScene gameScene = this;
        final MainView manager = (MainView)SKM.getManager();
        final SaveLoader loader = new SaveLoader(manager.getServer(),
            manager.getRegisterUserUrl(), manager.isApplication());
        boolean loaded;
        if (!loader.loadSaves()) {
          loaded = false;
        } else {
          gameScene.saveSlots = loader.getSaveSlots();
          // Preferred slot: the last one saved, if it is in range and filled. Otherwise the first
          // filled slot. For example, with lastSlot 2 and slots [null, A, null, B], slot 2 is
          // empty, so the index becomes 1.
          int index = loader.getLastSlot();
          if (index < 0 || gameScene.saveSlots[index] == null) {
            for (int i = 0; i < gameScene.saveSlots.length; i++) {
              if (gameScene.saveSlots[i] != null) {
                index = i;
                break;
              }
            }
          }
          gameScene.slotCursor.setIndex(index);
          loaded = true;
        }
        if (loaded) {
          setPhase(phaseSelect);
        } else {
          // If loading fails, the screen fades out and the scene ends without showing any slots.
          setPhase(phaseFadeOut);
        }
      }
    } else if (mPhase == phaseFadeOut) {
      if (255 < mCount * fadeRateOut) {
        setPhase(phaseFadeOutEnd);
      }
    } else if (mPhase == phaseFadeOutEnd) {
      if (255 < mCount * fadeRateOut) {
        finish();
      }
    } else if (mPhase == phaseGoTitle && 0 < mCount) {
      SKM.getBgmPlayer().stop();
      try {
        Thread.sleep(2000);
      } catch (final Exception e) {
      }
      finish();
      SKM.getManager().reset();
    } else if (mPhase == phaseError) {
      // The error message stays up until mCount passes 80, then the screen fades out.
      if (80 < mCount) {
        setPhase(phaseFadeOut);
      }
    }
  }

  @Override
  protected final boolean isInputBlocked() {
    // Input is accepted only while a slot or a dialog choice can be chosen. Fades, loading and
    // messages ignore keys.
    if (mPhase == phaseSelect || mPhase == phaseConfirm) {
      return false;
    }
    return true;
  }

  @Override
  protected final void onDecide() {
    if (mPhase == phaseSelect) {
      SKM.getManager().playSound("select");
      setPhase(phaseConfirm);
    } else if (mPhase == phaseConfirm) {
      // Choice index 2 is cancel, which writes nothing and goes back to slot selection below.
      if (choiceCursor.getIndex() != 2) {
        final SaveEventScene gameScene = this;
        final MainView manager = (MainView)SKM.getManager();
        final SaveStorage storage = new SaveStorage(manager.getServer(), manager.isApplication());
        // Index 0 means a normal save (type 0). Index 1 means an interrupted save (type 1). The
        // same flag is passed to createSaveData.
        final int interrupted = gameScene.choiceCursor.getIndex() == 0 ? 0 : 1;
        final StageConfig saveData = manager.createSaveData(interrupted == 1);
        final HistoryRecord record = new HistoryRecord(saveData, interrupted);
        boolean saved;
        // The record overwrites whichever slot the cursor is on, whether or not that slot is
        // empty.
        if (!storage.save(record, gameScene.slotCursor.getIndex())) {
          gameScene.errorMessage = storage.getLastError();
          saved = false;
        } else {
          // Storing the record in memory lets drawSlots show the new save without reloading.
          gameScene.saveSlots[gameScene.slotCursor.getIndex()] = record;
          saved = true;
        }
        if (!saved) {
          SKM.getManager().playSound("beep");
          // The error phase shows storage's message, then leads to fade-out. It never returns to
          // selection.
          setPhase(phaseError);
          return;
        }
        SKM.getManager().playSound("decide");
      }
      // Once saved, an interrupt sends the player to the title. A save or a cancel returns to slot
      // selection.
      if (choiceCursor.getIndex() == 1) {
        setPhase(phaseGoTitle);
      } else {
        setPhase(phaseSelect);
      }
    }
  }

  @Override
  protected final void onCancel() {
    // Cancel on the slot list leaves the screen. Cancel in the dialog only closes it.
    if (mPhase == phaseSelect) {
      setPhase(phaseFadeOut);
    } else if (mPhase == phaseConfirm) {
      setPhase(phaseSelect);
    }
  }

  @Override
  protected final void onDirection(final int direction) {
    if (mPhase == phaseSelect) {
      // Direction code 6 moves to the previous entry and 2 to the next. Both cursors wrap around
      // at the ends.
      if (direction == 6) {
        SKM.getManager().playSound("select");
        slotCursor.movePrevious();
      } else if (direction == 2) {
        SKM.getManager().playSound("select");
        slotCursor.moveNext();
      }
    } else if (mPhase == phaseConfirm) {
      if (direction == 6) {
        SKM.getManager().playSound("select");
        choiceCursor.movePrevious();
      } else if (direction == 2) {
        SKM.getManager().playSound("select");
        choiceCursor.moveNext();
      }
    }
  }

  protected final void myPaint(final SKMGraphics g) {
    if (mPhase == phaseFadeIn) {
      // The black overlay's alpha rises 0, 15, 30, … and is clamped at 255, darkening the screen.
      int brightness = mCount * fadeRate;
      if (255 < brightness) {
        brightness = 255;
      }
      g.setColor(new SKMColor(0, 0, 0, brightness));
      g.fillRect(0, 0, 608, 608);
    } else if (mPhase == phaseLoad) {
      drawSlots(g);
      // The alpha falls from 255 to 0, so the slot list appears from black.
      int brightness = 255 - mCount * fadeRate;
      if (brightness < 0) {
        brightness = 0;
      }
      g.setColor(new SKMColor(0, 0, 0, brightness));
      g.fillRect(0, 0, 608, 608);
    } else if (mPhase == phaseSelect) {
      drawSlots(g);
    } else if (mPhase == phaseConfirm) {
      drawSlots(g);
      // mCount drives the pulsing brightness of the arrow.
      final int blinkStep = mCount;
      final SaveEventScene gameScene = this;
      g.setColor(new SKMColor(0, 0, 0, 100));
      g.fillRect(0, 0, 608, 608);
      // Each explanation may span several lines. The lines are split on newline characters and
      // measured and drawn one by one.
      final String[] saveLines = gameScene.saveExplanation.split("\n");
      final String[] interruptLines = gameScene.interruptExplanation.split("\n");
      g.setFont(gameScene.largeFont);
      final int fontHeight = g.stringHeight();
      // The vertical distance between choices leaves room for two explanation lines plus 18
      // pixels. For example, with fontHeight 20 it is 18 + 2 * 28 = 74.
      final int choiceOffsetY = 18 + 2 * (fontHeight + 8);
      if (gameScene.dialogX == 0) {
        int choiceWidth = g.stringWidth(gameScene.saveOption);
        if (choiceWidth < g.stringWidth(gameScene.interruptOption)) {
          choiceWidth = g.stringWidth(gameScene.interruptOption);
        }
        if (choiceWidth < g.stringWidth(gameScene.cancelOption)) {
          choiceWidth = g.stringWidth(gameScene.cancelOption);
        }
        int explainWidth = 0;
        int width = g.stringWidth(saveLines[0]);
        int interruptWidth = g.stringWidth(interruptLines[0]);
        if (1 < saveLines.length) {
          for (int i = 1; i < saveLines.length; i++) {
            final int explainLineWidth = g.stringWidth(saveLines[i]);
            if (width < explainLineWidth) {
              width = explainLineWidth;
            }
          }
        }
        if (1 < interruptLines.length) {
          for (int i = 1; i < interruptLines.length; i++) {
            final int interruptLineWidth = g.stringWidth(interruptLines[i]);
            if (interruptWidth < interruptLineWidth) {
              interruptWidth = interruptLineWidth;
            }
          }
        }
        // explainWidth ends as the wider of the widest save line and the widest interrupt line.
        if (width > 0) {
          explainWidth = width;
        }
        if (explainWidth < interruptWidth) {
          explainWidth = interruptWidth;
        }
        // The width is 78 pixels of margins, arrow and gaps plus the widest choice and the widest
        // explanation line. With 60 and 200 that gives 338, and dialogX becomes (608 - 338) / 2 =
        // 135.
        gameScene.dialogWidth = 8 + 8 + 30 + choiceWidth + 8 + explainWidth + 16 + 8;
        // For example, with fontHeight 20 the height is 100 + 100 = 200, centered at dialogY 204.
        gameScene.dialogHeight = 5 * fontHeight + 48 + 36 + 16;
        gameScene.dialogX = (608 - gameScene.dialogWidth) / 2;
        gameScene.dialogY = (608 - gameScene.dialogHeight) / 2;
        // The arrow is anchored inside the frame's 8-pixel border and steps down by choiceOffsetY,
        // so it sits beside each choice row.
        gameScene.choiceCursor.setOriginX(gameScene.dialogX + 8 + 8);
        gameScene.choiceCursor.setOriginY(gameScene.dialogY + 8 + 8 + fontHeight / 2);
        gameScene.choiceCursor.setStepY(choiceOffsetY);
      }
      // The dialog background is filled in 12-pixel bands inside the frame's border, stopping 16
      // pixels short of the full height.
      for (int y = 0; y < gameScene.dialogHeight - 16; y += 12) {
        // The green shade drops by one every 24 pixels. Bands at y 0 and 12 use 110 (color
        // 55,110,55), and bands at y 24 and 36 use 109.
        int shade = 110 - SKMUtil.toInt(y / 12 / 2);
        if (255 < shade) {
          shade = 255;
        }
        g.setColor(new SKMColor(shade / 2, shade, shade / 2));
        g.fillRect(gameScene.dialogX + 8, gameScene.dialogY + 8 + y, gameScene.dialogWidth - 8 - 8,
            12);
      }
      g.drawFrame(gameScene.dialogX, gameScene.dialogY, gameScene.dialogWidth,
          gameScene.dialogHeight, 8, true, false, false);
      gameScene.choiceCursor.drawArrow(g, blinkStep);
      // Labels start 54 pixels from the dialog's left edge: 8 of border, 30 for the arrow and 16
      // of gap.
      final int labelX = gameScene.dialogX + 8 + 30 + 16;
      final int labelY = gameScene.dialogY + 8 + 8 + g.getAscent();
      g.setColor(SKMColor.WHITE);
      g.drawString(gameScene.saveOption, labelX, labelY);
      g.drawString(gameScene.interruptOption, labelX, labelY + choiceOffsetY);
      g.drawString(gameScene.cancelOption, labelX, labelY + 2 * choiceOffsetY);
      int choiceTextWidth = g.stringWidth(gameScene.saveOption);
      if (choiceTextWidth < g.stringWidth(gameScene.interruptOption)) {
        choiceTextWidth = g.stringWidth(gameScene.interruptOption);
      }
      if (choiceTextWidth < g.stringWidth(gameScene.cancelOption)) {
        choiceTextWidth = g.stringWidth(gameScene.cancelOption);
      }
      // Explanations begin 8 pixels right of the widest choice label, so all of them share one
      // column.
      final int explainX = labelX + 8 + choiceTextWidth;
      final int explainY = labelY;
      for (int i = 0; i < saveLines.length; i++) {
        g.drawString(saveLines[i], explainX, explainY + i * (fontHeight + 8));
      }
      for (int i = 0; i < interruptLines.length; i++) {
        // The extra 18 + 2 rows equal choiceOffsetY, so the first interrupt line sits level with
        // the interrupt label.
        g.drawString(interruptLines[i], explainX,
            explainY + 18 + (i + 2) * (fontHeight + 8));
      }
    } else if (mPhase == phaseGoTitle) {
      drawSlots(g);
      drawMessage(g, goTitleMessage);
    } else if (mPhase == phaseError) {
      drawSlots(g);
      drawMessage(g, errorMessage);
    } else if (mPhase == phaseFadeOut) {
      drawSlots(g);
      // The overlay darkens over the slot list before the final phase.
      int brightness = mCount * fadeRateOut;
      if (255 < brightness) {
        brightness = 255;
      }
      g.setColor(new SKMColor(0, 0, 0, brightness));
      g.fillRect(0, 0, 608, 608);
    } else if (mPhase == phaseFadeOutEnd) {
      // Only the overlay is drawn here, with alpha falling from 255 to 0, so whatever lies beneath
      // this scene comes back into view.
      int brightness = 255 - mCount * fadeRateOut;
      if (brightness < 0) {
        brightness = 0;
      }
      g.setColor(new SKMColor(0, 0, 0, brightness));
      g.fillRect(0, 0, 608, 608);
    }
  }

  private final void drawSlots(final SKMGraphics g) {
    // The full 608-pixel screen is filled with the same 12-pixel green gradient bands used by the
    // dialogs.
    for (int y = 0; y < 608; y += 12) {
      int shade = 110 - SKMUtil.toInt(y / 12 / 2);
      if (255 < shade) {
        shade = 255;
      }
      g.setColor(new SKMColor(shade / 2, shade, shade / 2));
      g.fillRect(0, y, 608, 12);
    }
    g.setFont(new SKMFont(SKMFont.SERIF, SKMFont.ITALIC, 30));
    g.drawCenteringShadowString(titleText, 304,
        26, SKMColor.WHITE, SKMColor.RED.darker(), 4);
    final int top = 50;
    // The 558 pixels below the title are split evenly: 558 / 4 = 139 per slot and margin 139 - 16
    // = 123. Slot 0's frame starts at y 66 and slot 1's at y 205.
    final int slotHeight = 558 / saveSlots.length;
    final int margin = slotHeight - largeFont.getSize();
    for (int i = 0; i < saveSlots.length; i++) {
      final int y = top + i * slotHeight + (slotHeight - margin);
      String playText = "----/--/-- --:--";
      if (saveSlots[i] != null) {
        // Save type 0 shows the save wording. Any other value shows the interrupt wording.
        final String label = saveSlots[i].getSaveType() == 0 ? saveOption : interruptOption;
        g.setColor(slotCursor.getIndex() == i ? SKMColor.WHITE : SKMColor.GRAY);
        g.setFont(largeFont);
        g.drawString(label, 30 + 30, y + margin / 2 + g.getAscent() / 2);
        final StageConfig config = saveSlots[i].getData();
        g.setFont(smallFont);
        String difficultyText = difficultySpecial;
        // Stage types 0, 1 and 2 map to easy, normal and hard. Any other value keeps the special
        // text.
        switch (config.getStageType()) {
          case 0:
            difficultyText = difficultyEasy;
            break;
          case 1:
            difficultyText = difficultyNormal;
            break;
          case 2:
            difficultyText = difficultyHard;
            break;
        }
        // The difficulty text is right-aligned to end at x 237, where the first icon begins.
        g.drawString(difficultyText,
            237 - g.stringWidth(difficultyText),
            y + margin / 2 + g.getAscent() / 2);
        final StageSettings settings = config.getSettings();
        // The 45-pixel icons are placed 45 apart (x 237, 282, 327) and lifted 22 pixels so they
        // straddle the slot's vertical center.
        final int equipImageY = y + margin / 2 - 22;
        final SKMImage[][] images =
            (slotCursor.getIndex() == i ? equipImages : dimmedEquipImages);
        // Icon rows 0, 1 and 2 are indexed by weapon, option and body. An index outside a row's
        // length would throw.
        g.drawImage(images[0][settings.getWeaponIndex()], 237, equipImageY);
        g.drawImage(images[1][settings.getOptionIndex()], 282, equipImageY);
        g.drawImage(images[2][settings.getBodyIndex()], 327, equipImageY);
        playText = saveSlots[i].getDateText();
      }
      // Empty slots still get the placeholder date, frame and number, so every slot keeps the same
      // layout.
      drawSlotDate(g, i, y, margin, playText);
      g.drawFrame(0, y, 608, margin, 8,
          slotCursor.getIndex() == i, false, false);
      drawSlotNumber(g, i, y, 8);
    }
  }

  private final void drawSlotDate(final SKMGraphics g, final int index, final int y,
      final int margin, final String playText) {
    g.setFont(smallFont);
    // The date is right-aligned 30 pixels from the screen's right edge and centered vertically in
    // the slot frame.
    final int textX = 608 - g.stringWidth(playText) - 30;
    final int textY = y + margin / 2 - g.stringHeight() / 2 + g.getAscent();
    g.setColor(slotCursor.getIndex() == index ? SKMColor.WHITE : SKMColor.GRAY);
    g.drawString(playText, textX, textY);
  }

  private final void drawSlotNumber(final SKMGraphics g, final int index, final int y,
      final int topOffset) {
    g.setFont(largeFont);
    // Slots are numbered from 1 for display while index stays 0-based.
    final String label = slotLabel + (index + 1);
    final int textY = y + 8 + 6 - g.stringHeight() + g.getAscent();
    // The tab behind each number darkens by 5 per slot: slot 1 uses 105 and slot 4 uses 90.
    final int shade = 110 - (index + 1) * 5;
    g.setColor(new SKMColor(shade / 2, shade, shade / 2));
    // This 12-pixel strip covers the frame's top edge behind the number, so the label reads as a
    // tab on the border.
    g.fillRect(25, y, g.stringWidth(label) + 10, 13 - 1);
    g.setColor(slotCursor.getIndex() == index ? SKMColor.WHITE : SKMColor.GRAY);
    g.drawString(label, 30, textY);
  }

  private final void drawMessage(final SKMGraphics g, final String text) {
    // A null text draws nothing at all, not even the dimming overlay.
    if (text == null) {
      return;
    }
    g.setColor(new SKMColor(0, 0, 0, 100));
    g.fillRect(0, 0, 608, 608);
    g.setFont(largeFont);
    final int paddingX = 16;
    final int paddingY = 16;
    // The box is the text size plus 16 pixels of padding on each side, centered on the 608-pixel
    // screen.
    final int messageWidth = g.stringWidth(text) + paddingX + paddingX;
    final int messageHeight = g.stringHeight() + paddingY + paddingY;
    final int x = (608 - messageWidth) / 2;
    final int y = (608 - messageHeight) / 2;
    for (int py = 0; py < messageHeight - 16; py += 12) {
      int shade = 110 - SKMUtil.toInt(py / 12 / 2);
      if (255 < shade) {
        shade = 255;
      }
      g.setColor(new SKMColor(shade / 2, shade, shade / 2));
      g.fillRect(x + 8, y + 8 + py, messageWidth - 8 - 8, 12);
    }
    g.drawFrame(x, y, messageWidth, messageHeight, 8, true, false, false);
    g.setColor(SKMColor.WHITE);
    // The text is centered on the screen center (304, 304), which is also the box's center.
    g.drawCenteringString(text, 304, 304);
  }

  @Override
  public final void cleanUp() {
    super.cleanUp();
    // Both icon sets are released. The dimmed set is indexed with the original's bounds, which
    // relies on each filtered row matching its source length.
    for (int id = 0; id < equipImages.length; id++) {
      for (int index = 0; index < equipImages[id].length; index++) {
        equipImages[id][index].release();
        dimmedEquipImages[id][index].release();
      }
    }
  }

}
