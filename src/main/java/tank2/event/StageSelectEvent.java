/*
 * Runs the stage-selection screen: three concentric rings of stage icons share one center,
 * direction input spins the current ring or moves to another ring, and deciding starts the stage
 * shown at the top of the current ring. myRun advances a phase machine: 0 is the fade-in, 1 is
 * idle and accepts input, 2 is rotating and 3 is switching rings. onDirection moves the screen
 * into phase 2 or 3, and myPaint, drawRing and drawArrow draw from that same phase, the frame
 * count and the ring angles. The selected ring and the three angles are static, so they persist
 * across instances until resetState sets them back. Stage images are loaded in myInit and released
 * in cleanUp.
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
import jp.ne.sk_mine.util.andr_applet.SKMSwapFilter;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;

import tank2.MainView;
import tank2.StageMap;

public final class StageSelectEvent extends InputEvent {
	private final int MODE_EASY = 0;
	private final int MODE_NORMAL = 1;
	private final int MODE_HARD = 2;
	private final int MODE_SPECIAL = 3;

	private final int OUTER_RING = 0;
	private final int MIDDLE_RING = 1;
	private final int INNER_RING = 2;
	private final int TRANSITION_FRAMES = 15;
	private final int SPECIAL_OFFSET = 10;
	/**
	 * Static so the ring choice and angles carry over between visits. Angles are in degrees, and
	 * the stage drawn at 270 (the top of the ring) is the one onDecide picks.
	 */
	private static int selectedRing;
	private static double ring0Angle;
	private static double ring1Angle;
	private static double ring2Angle;
	/**
	 * Ring being left during a phase 3 switch, so it can be faded and lowered; -1 when no ring is
	 * being left.
	 */
	private int previousRing;
	private boolean clockwise;

	/**
	 * Brightness of the menu text and frame, recomputed each frame from pulseTick in myRun.
	 */
	private int pulseAlpha;
	private int pulseTick;
	private String hintText;
	private String titleText;
	private String stageSelectLabel;
	private String parameterLabel;
	private String saveLabel;
	private SKMFont titleFont = new SKMFont(SKMFont.SERIF, SKMFont.ITALIC, 40);

	public StageSelectEvent() {
		String[] keys = { "StageSelectEvent.title", "StageSelectEvent.stage_select", 
			"StageSelectEvent.parameter_setting", "StageSelectEvent.save",
			"OpeningEvent.easy", "OpeningEvent.normal", "OpeningEvent.hard", "OpeningEvent.special", "openBracket",
			"closeBracket", "OpeningEvent.mode" };
		String[] texts = new String[keys.length];
		SKMI18N i18N = SKM.getI18N();
		for (int i = 0; i < keys.length; i++) {
			texts[i] = i18N.getString(keys[i]);
		}
		titleText = texts[0];
		stageSelectLabel = texts[1];
		parameterLabel = texts[2];
		saveLabel = texts[3];

		// The hint reads open bracket, mode name, mode label, close bracket, chosen by the current
		// stage type.
		switch (((MainView) SKM.getManager()).getStageType()) {
		case MODE_EASY:
			hintText = texts[8] + texts[4] + texts[10] + texts[9];
			break;

		case MODE_NORMAL:
			hintText = texts[8] + texts[5] + texts[10] + texts[9];
			break;

		case MODE_HARD:
			hintText = texts[8] + texts[6] + texts[10] + texts[9];
			break;

		case MODE_SPECIAL:
			hintText = texts[8] + texts[7] + texts[10] + texts[9];
			break;
		}
		init();
	}

	@Override
	protected final void myInit() {
		setPhase(0);
		previousRing = -1;
		// Row 0 holds the normal 80x80 icons and row 1 holds swap-filtered copies drawn for
		// cleared stages. Entry 3 of row 1 is rebuilt from a copy brightened by 2.0, and the
		// intermediate images are released once they are no longer needed.
		stageImages = new SKMImage[2][];
		stageImages[0] = SKMImageLoader.getInstance().loadImages("stage.png", 0, 0, 80, 80)[0];
		stageImages[1] = SKMImageFuncs.getFilteredImage(stageImages[0], new SKMSwapFilter(0, 0, 0));
		SKMImage brightImage = SKMImageFuncs.getFilteredImage(stageImages[0][3], new SKMRateFilter(2.0, 2.0, 2.0));
		stageImages[1][3].release();
		stageImages[1][3] = SKMImageFuncs.getFilteredImage(brightImage, new SKMSwapFilter(0, 0, 0));
		brightImage.release();
	}

	/**
	 * Angle 270 puts the first stage of each ring at the top, so onDecide would pick stage 0, 6 or
	 * 10.
	 */
	public static void resetState() {
		selectedRing = 0;
		ring0Angle = 270;
		ring1Angle = 270;
		ring2Angle = 270;
	}

	@Override
	protected final void myRun() {
		if (mPhase == 0) {
			// The fade-in lasts until mCount * 8 passes 254, i.e. until mCount is at least 32,
			// matching the overlay alpha in myPaint reaching 0.
			if (254 < (mCount << 3)) {
				setPhase(1);

				// BGMを選択画面用に変更
				SKM.getBgmPlayer().play("select_stage", true);
			}
		} else if (mPhase == 3) {
			// The ring switch animates for TRANSITION_FRAMES frames. Clearing previousRing
			// afterwards stops drawRing and getRingY from treating the old ring as fading.
			if (TRANSITION_FRAMES < mCount) {
				previousRing = -1;
				setPhase(1);
			}
		} else if (mPhase == 2) {
			if (selectedRing == OUTER_RING) {
				if (clockwise) {
					// Each frame the outer ring turns 6 degrees, the middle ring 9 and the inner
					// ring 36. The angle wraps back into 0..360, and exactly 360 is kept.
					ring0Angle += SKMUtil.toInt(360 / 60);
					if (360 < ring0Angle) {
						ring0Angle -= 360;
					}
				} else {
					ring0Angle -= SKMUtil.toInt(360 / 60);
					if (ring0Angle < 0) {
						ring0Angle += 360;
					}
				}
			} else if (selectedRing == MIDDLE_RING) {
				if (clockwise) {
					ring1Angle += SKMUtil.toInt(360 / 40);
					if (360 < ring1Angle) {
						ring1Angle -= 360;
					}
				} else {
					ring1Angle -= SKMUtil.toInt(360 / 40);
					if (ring1Angle < 0) {
						ring1Angle += 360;
					}
				}
			} else if (selectedRing == INNER_RING) {
				if (clockwise) {
					ring2Angle += SKMUtil.toInt(360 / 10);
					if (360 < ring2Angle) {
						ring2Angle -= 360;
					}
				} else {
					ring2Angle -= SKMUtil.toInt(360 / 10);
					if (ring2Angle < 0) {
						ring2Angle += 360;
					}
				}
			}
			// Rotation stops and input is accepted again once the count reaches 9.
			if (mCount == 9) {
				setPhase(1);
			}
		}
		if (mPhase != 0) {
			// The factor converts degrees to radians. 255 * (cos + 1) ranges from 0 to 510, so the
			// clamp keeps the text fully lit for half of each 360-tick cycle and lets it dim
			// during the other half.
			pulseAlpha = SKMUtil.toInt(255 * (Math.cos(pulseTick++ * 0.017453292519943295) + 1.0));
			if (255 < pulseAlpha) {
				pulseAlpha = 255;
			}
		}
	}

	@Override
	protected final boolean isInputBlocked() {
		// Direction, decide and cancel input is only taken while idle, so a rotation, ring switch
		// or fade-in always completes first.
		return (mPhase != 1);
	}

	@Override
	protected final void onDecide() {
		int stageNo;
		double angle;
		double stageAngle;
		if (selectedRing == OUTER_RING) {
			angle = ring0Angle;
			stageAngle = 360.0 / 6;
		} else if (selectedRing == MIDDLE_RING) {
			angle = ring1Angle;
			stageAngle = 360.0 / 4;
		} else {
			angle = ring2Angle;
			stageAngle = 360.0;
		}

		// The +90 turns the top position (270) into 0 before dividing by the slot size. For
		// example, outer angle 330 gives 420 % 360 = 60, and 60 / 60 = stage 1. Middle-ring stages
		// are numbered from 6, and the inner ring always yields 0 + SPECIAL_OFFSET.
		stageNo = SKMUtil.toInt((angle + 90.0) % 360 / stageAngle);
		if (selectedRing == MIDDLE_RING) {
			stageNo += 6;
		} else if (selectedRing == INNER_RING) {
			stageNo += SPECIAL_OFFSET;
		}
		SKM.getManager().setStage(stageNo);
		((StageMap) SKM.getManager().getMap()).releaseOldImage();
		SKM.getManager().getEventManager().setEvent(new StageIntro());
		finish();
	}

	@Override
	protected final void onCancel() {
		SKM.getManager().getEventManager().setEvent(new ParameterSettingScreen(true));
	}

	@Override
	protected final void onDirection(int direct) {
		// Directions 0 and 4 spin the current ring. Direction 2 moves one ring inward only if that
		// ring is unlocked, and 6 moves one ring outward. A blocked move plays a beep and leaves
		// the phase unchanged.
		switch (direct) {
		case 0:
			clockwise = true;
			setPhase(2);
			break;

		case 4:
			clockwise = false;
			setPhase(2);
			break;

		case 2:
			if (selectedRing != INNER_RING) {
				if (!isStageUnlocked(selectedRing + 1)) {
					SKM.getManager().playSound("beep");
					break;
				}
				previousRing = selectedRing;
				selectedRing++;

				setPhase(3);
			} else {
				SKM.getManager().playSound("beep");
			}
			break;

		case 6:
			if (selectedRing != OUTER_RING) {
				previousRing = selectedRing;
				selectedRing--;

				setPhase(3);
			} else {
				SKM.getManager().playSound("beep");
			}
			break;
		}
	}

	@Override
	protected final void onCharTyped(int keyCode) {
		// The save shortcut 'C' is only handled in app mode, which is also the only mode where
		// myPaint lists it.
		if (((MainView) SKM.getManager()).isAppMode()) {
			switch (keyCode) {
			case 67: // 'C'
				SKM.getManager().getEventManager().setEvent(new SaveEventScene());
				break;

			default:
			}
		}
	}

	@Override
	protected final void myPaint(SKMGraphics g) {
		g.setColor(SKMColor.BLACK);
		g.fillRect(0, 0, 608, 608);

		g.setFont(titleFont);
		g.setColor(SKMColor.RED.darker());
		// The title is drawn twice, with a dark red copy offset 4 pixels as a shadow under the
		// white one.
		g.drawCenteringString(titleText, 308, 44);
		g.setColor(SKMColor.WHITE);
		g.drawCenteringString(titleText, 304, 40);

		drawRing(g, OUTER_RING, mPhase, mCount);
		drawRing(g, MIDDLE_RING, mPhase, mCount);
		drawRing(g, INNER_RING, mPhase, mCount);
		drawArrow(g, selectedRing, mPhase, mCount);

		// 操作メニューを表示
		g.setColor(new SKMColor(pulseAlpha, pulseAlpha, pulseAlpha));
		g.setFont(new SKMFont(SKMFont.SERIF, SKMFont.PLAIN, 16));
		// The ": Z/X/C" key hints all start just after the width of parameterLabel, so they line
		// up in one column.
		int width = g.stringWidth(parameterLabel);
		if (((MainView) SKM.getManager()).isAppMode()) {
			g.drawString(stageSelectLabel, 6, 566);
			g.drawString(": Z", width + 6 + 2, 566);
			g.drawString(parameterLabel, 6, 584);
			g.drawString(": X", width + 6 + 2, 584);
			g.drawString(saveLabel, 6, 600);
			g.drawString(": C", width + 6 + 2, 600);

			g.setColor(new SKMColor(pulseAlpha, pulseAlpha, 0));
			g.drawRect(2, 546, g.stringWidth(parameterLabel + ": X") + 10, 60);
		} else {
			g.drawString(stageSelectLabel, 6, 582);
			g.drawString(": Z", width + 6 + 2, 582);
			g.drawString(parameterLabel, 6, 600);
			g.drawString(": X", width + 6 + 2, 600);

			g.setColor(new SKMColor(pulseAlpha, pulseAlpha, 0));
			g.drawRect(2, 562, g.stringWidth(parameterLabel + ": X") + 10, 44);
		}

		g.setColor(SKMColor.WHITE);
		width = g.stringWidth(hintText);
		g.drawString(hintText, 608 - width - 2, 600);

		if (mPhase == 0) {
			// Black overlay for the fade-in, dropping by 8 alpha per frame to 0 at mCount 32.
			int alpha = 255 - (mCount << 3);
			if (alpha < 0) {
				alpha = 0;
			}
			g.setColor(new SKMColor(0, 0, 0, alpha));
			g.fillRect(0, 0, 608, 608);
		}
	}

	private SKMImage[][] stageImages;

	private final void drawRing(SKMGraphics g, int ringNo, int phase, int count) {
		double angle;
		double stageAngle;
		int wallCount;
		int wall;
		if (ringNo == OUTER_RING) {
			angle = ring0Angle;
			stageAngle = 360.0 / 6;
			wallCount = 16;
			wall = 30;
		} else if (ringNo == MIDDLE_RING) {
			angle = ring1Angle;
			stageAngle = 360.0 / 4;
			wallCount = 12;
			wall = 20;
		} else {
			angle = ring2Angle;
			stageAngle = 360.0;
			wallCount = 6;
			wall = 10;
		}
		final int FIELD_WIDTH = 304;

		final int outerRadius = getRingRadius(ringNo);
		final int innerRadius = getInnerRadius(ringNo);
		// The black center disk has radius ringWidth, so the visible band spans from ringWidth to
		// outerRadius. For the outer ring that is 150 to 250.
		final int ringWidth = outerRadius - innerRadius;

		final int startAlpha = 80;
		final int maxAlpha = 180;
		int darker, brighter;
		if (ringNo == selectedRing) {
			brighter = maxAlpha;
		} else {
			brighter = startAlpha;
		}
		darker = brighter;
		// During a ring switch the new ring brightens from 80 toward 180 by delta per frame while
		// the old ring dims the same way. Other rings stay at 80.
		if (mPhase == 3) {
			int delta = SKMUtil.toInt((double) (maxAlpha - startAlpha) / TRANSITION_FRAMES);
			delta *= count;
			if (ringNo == selectedRing) {
				brighter = startAlpha + delta;
				darker = startAlpha + delta;
			} else if (ringNo == previousRing) {
				brighter = maxAlpha - delta;
				darker = maxAlpha - delta;
			}
		}

		final int ringY = getRingY(ringNo, mPhase, count);
		g.setColor(new SKMColor(brighter, brighter, darker));
		g.fillOval(FIELD_WIDTH - outerRadius, ringY - outerRadius, outerRadius << 1, outerRadius << 1);
		{
			// Nested arcs centered on 135 and 315 degrees narrow by 10 degrees per step and
			// brighten by 5. Gray goes 180, 185 up to 225 over 10 arcs until angleDelta hits 0.
			// During a switch the gray is scaled by progress but never drops below the ring's own
			// brightness.
			if (ringNo == selectedRing || ringNo == previousRing) {
				int angleDelta = 100;
				int colorDelta = 5;
				for (int i = 180; i < 255; i += colorDelta) {
					int alpha = i;
					if (mPhase == 3) {
						double rate = count / ((double) TRANSITION_FRAMES);
						if (ringNo == selectedRing) {
							alpha = SKMUtil.toInt(alpha * rate);
						} else if (ringNo == previousRing) {
							alpha = SKMUtil.toInt(alpha * (1 - rate));
						}
						if (alpha < brighter) {
							alpha = brighter;
						}
					}
					g.setColor(new SKMColor(alpha, alpha, alpha));
					if (angleDelta <= 0) {
						break;
					}
					g.fillArc(FIELD_WIDTH - outerRadius, ringY - outerRadius, outerRadius << 1, outerRadius << 1,
							135 - angleDelta / 2, angleDelta);
					g.fillArc(FIELD_WIDTH - outerRadius, ringY - outerRadius, outerRadius << 1, outerRadius << 1,
							315 - angleDelta / 2, angleDelta);
					angleDelta -= 10;
				}
			}
		}
		g.setColor(SKMColor.BLACK);
		g.fillOval(FIELD_WIDTH - ringWidth, ringY - ringWidth, ringWidth << 1, ringWidth << 1);
		{
			// Draws wallCount black notches spaced evenly from the ring angle. Each is a box from
			// outerRadius + 3 inward to outerRadius - innerRadius / 4, wall pixels wide, so the
			// notches turn along with the ring.
			for (int i = wallCount - 1; 0 <= i; i--) {
				int[][] wall_x = { { outerRadius + 3, outerRadius + 3, outerRadius - innerRadius / 4,
						outerRadius - innerRadius / 4 }, { -wall / 2, wall / 2, wall / 2, -wall / 2 } };
				double wallAngle = angle + i * (360.0 / wallCount);
				wallAngle *= 0.017453292519943295;
				for (int j = wall_x[0].length - 1; 0 <= j; j--) {
					int x = wall_x[0][j];
					// Rotates each corner (radial x, tangential y) by wallAngle about the ring
					// center (FIELD_WIDTH, ringY).
					wall_x[0][j] = SKMUtil.toInt(FIELD_WIDTH + x * Math.cos(wallAngle) + wall_x[1][j] * Math.sin(wallAngle));
					wall_x[1][j] = SKMUtil.toInt(ringY + x * Math.sin(wallAngle) - wall_x[1][j] * Math.cos(wallAngle));
				}
				g.fillPolygon(wall_x[0], wall_x[1]);
			}
		}

		if (ringNo == selectedRing) {
			int startIndex;
			int endIndex;
			if (ringNo == OUTER_RING) {
				startIndex = 0;
				endIndex = 5;
			} else if (ringNo == MIDDLE_RING) {
				startIndex = 6;
				endIndex = 9;
			} else {
				startIndex = SPECIAL_OFFSET;
				endIndex = SPECIAL_OFFSET;
			}
			g.setFont(new SKMFont(SKMFont.SERIF, SKMFont.PLAIN, 12));
			if (mPhase == 1 || mPhase == 2) {
				for (int i = startIndex; i <= endIndex; i++) {
					// Icons sit at the middle of the visible band, radius (outer + ringWidth) / 2
					// (200, 90 or 17). Stage i is placed stageAngle * (i - startIndex) behind the
					// ring angle, so the stage at 270 is the one onDecide computes.
					int x = SKMUtil.toInt(
							(outerRadius + ringWidth) / 2
									* Math.cos((angle + stageAngle * (startIndex - i)) * 0.017453292519943295) + FIELD_WIDTH);
					int y = SKMUtil.toInt(
							ringY + (outerRadius + ringWidth) / 2
									* Math.sin((angle + stageAngle * (startIndex - i)) * 0.017453292519943295));
					g.drawImage(stageImages[((MainView) SKM.getManager()).isStageCleared(i) ? 1 : 0][i], x - 40,
							y - 40);
					g.drawCenteringRoundedString("stage" + (i + 1), x, y + 40 - 10, SKMColor.WHITE, SKMColor.BLACK);
				}

				// The pulsing frame marks the top slot, which is the one selected on decide. Its
				// 14 nested rectangles grow by 1 pixel each, with a red tint that shifts with
				// count and index.
				int y = ringY - (outerRadius + ringWidth) / 2;
				for (int i = 0; i < 14; i++) {
					int bright = SKMUtil.toInt(40 * Math.sin((count * 10 + i * 10) * 0.017453292519943295) + 88);

					g.setColor(new SKMColor(255, bright, bright));
					g.drawRect(FIELD_WIDTH - 40 - (i + 1), y - 40 - (i + 1), (i + 40) << 1, (i + 40) << 1);
				}
			}
		}
	}

	/**
	 * Rings rest at y 339 when selected and 349 otherwise. During a switch the incoming ring rises
	 * from 349 to 339 and the outgoing one sinks from 339 to 349 as rate goes from 0 to 1.
	 */
	private final int getRingY(int ringNo, int phase, int count) {
		int ringY = 339;
		if (phase == 3) {
			double rate = count / ((double) TRANSITION_FRAMES);
			if (ringNo == selectedRing) {
				ringY = (int) (ringY + (10 - rate * 10));
			} else if (ringNo == previousRing) {
				ringY = (int) (ringY + (10 - 10 * (1 - rate)));
			} else {
				ringY += 10;
			}
		} else if (ringNo != selectedRing) {
			ringY += 10;
		}
		return ringY;
	}

	/**
	 * Outer edge radius of each ring. Any ringNo other than 0 or 1 is treated as the inner ring.
	 */
	private static int getRingRadius(int ringNo) {
		if (ringNo == 0) {
			return 250;
		}
		if (ringNo == 1) {
			return 130;
		}
		return 30;
	}

	/**
	 * Used for the wall length and, through drawArrow, the arrow height, not for the black center
	 * disk.
	 */
	private static int getInnerRadius(int ringNo) {
		if (ringNo == 0) {
			return 100;
		}
		if (ringNo == 1) {
			return 80;
		}
		return 25;
	}

	@Override
	public final void cleanUp() {
		super.cleanUp();
		if (stageImages != null) {
			for (int i = 0; i < stageImages.length; i++) {
				for (int j = 0; j < stageImages[i].length; j++) {
					stageImages[i][j].release();
				}
			}
			stageImages = null;
		}
	}

	private final void drawArrow(SKMGraphics g, int ringNo, int phase, int count) {
		if (phase != 1 && phase != 2) {
			return;
		}
		// The offset (2 * outer - inner) / 2 equals the icon radius for every ring (200, 90, 17),
		// so the arrows flank the top slot.
		int y = getRingY(ringNo, phase, count) - (2 * getRingRadius(ringNo) - getInnerRadius(ringNo)) / 2;
		// Row 0 is the x and row 1 the y of a right-pointing arrow. Shifted by 76, its tip lies 86
		// pixels from center, and it is mirrored for the left arrow.
		int[][] arrowVertex = { { 10, -6, -6, -8, -8, -6, -6 }, { 0, 30, 14, 14, -14, -14, -30 } };
		final int FIELD_WIDTH = 304;

		for (int i = arrowVertex[0].length - 1; 0 <= i; i--) {
			arrowVertex[0][i] += 76;
		}
		int[][] arrowVertex1 = new int[2][arrowVertex[0].length];

		for (int i = arrowVertex[0].length - 1; 0 <= i; i--) {
			arrowVertex1[0][i] = FIELD_WIDTH + arrowVertex[0][i];
			arrowVertex1[1][i] = y + arrowVertex[1][i];
		}

		// 矢印を表示
		g.setColor(new SKMColor(245, 140, 0));
		g.fillPolygon(arrowVertex1[0], arrowVertex1[1]);
		g.fillRect(arrowVertex1[0][3] - 8, arrowVertex1[1][4], 6, arrowVertex[1][2] << 1);
		g.fillRect(arrowVertex1[0][3] - 13, arrowVertex1[1][4], 3, arrowVertex[1][2] << 1);

		arrowVertex1 = new int[2][arrowVertex[0].length];
		for (int i = arrowVertex[0].length - 1; 0 <= i; i--) {
			arrowVertex1[0][i] = FIELD_WIDTH - arrowVertex[0][i];
			arrowVertex1[1][i] = y + arrowVertex[1][i];
		}
		g.fillPolygon(arrowVertex1[0], arrowVertex1[1]);
		g.fillRect(arrowVertex1[0][3] + 2, arrowVertex1[1][4], 6, arrowVertex[1][2] << 1);
		g.fillRect(arrowVertex1[0][3] + 10, arrowVertex1[1][4], 3, arrowVertex[1][2] << 1);

		// Swapping x and y turns the shape into vertical arrows. The downward one appears only
		// when the next inner ring is unlocked, and the upward one only when the outer neighbor is
		// unlocked.
		if (selectedRing != INNER_RING && isStageUnlocked(selectedRing + 1)) {
			arrowVertex1 = new int[2][arrowVertex[0].length];
			for (int i = arrowVertex[0].length - 1; 0 <= i; i--) {
				arrowVertex1[0][i] = FIELD_WIDTH + arrowVertex[1][i];
				arrowVertex1[1][i] = y + arrowVertex[0][i];
			}
			g.fillPolygon(arrowVertex1[0], arrowVertex1[1]);
			g.fillRect(arrowVertex1[0][4], arrowVertex1[1][4] - 8, arrowVertex[1][2] << 1, 6);
			g.fillRect(arrowVertex1[0][4], arrowVertex1[1][4] - 13, arrowVertex[1][2] << 1, 3);
		}
		if (selectedRing != OUTER_RING && isStageUnlocked(selectedRing - 1)) {
			arrowVertex1 = new int[2][arrowVertex[0].length];
			for (int i = arrowVertex[0].length - 1; 0 <= i; i--) {
				arrowVertex1[0][i] = FIELD_WIDTH + arrowVertex[1][i];
				arrowVertex1[1][i] = y - arrowVertex[0][i];
			}
			g.fillPolygon(arrowVertex1[0], arrowVertex1[1]);
			g.fillRect(arrowVertex1[0][4], arrowVertex1[1][4] + 2, arrowVertex[1][2] << 1, 6);
			g.fillRect(arrowVertex1[0][4], arrowVertex1[1][4] + 10, arrowVertex[1][2] << 1, 3);
		}
	}

	/**
	 * Ring 0 is always open, rings 1 and 2 need their group cleared, and any other value returns
	 * false.
	 */
	private static boolean isStageUnlocked(int ringNo) {
		MainView main = (MainView) SKM.getManager();
		if (ringNo == 0 || (ringNo == 1 && main.isFirstGroupCleared()) || (ringNo == 2 && main.isSecondGroupCleared())) {
			return true;
		} else {
			return false;
		}
	}

}
