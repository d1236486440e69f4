/*
 * Shared behaviour for boss enemies: a boss starts in a waiting state until show() clears the flag
 * and restarts mCount, and only then can it leave play or draw its energy gauge. Once killed, it
 * stays in play through a long death sequence. burst paints the death effect while mCount is below
 * mDeadCount (260), and isDead only reports true after mCount passes mDeadCount + 30. paint draws
 * the boss and then its gauge in the top-left corner.
 */
package tank2;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMFont;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;

//ボス共通
public abstract class BossCharacter extends Enemy {
	/**
	 * Static flag shared by all bosses: MainView.paintGame sets it to 1 only while painting its
	 * overlay boss, and every boss constructor sets it back to 0.
	 */
	public static int drawingBoss;
	protected int variant;
	protected boolean waiting;
	private final SKMFont titleFont = new SKMFont(SKMFont.SERIF, SKMFont.ITALIC, 16);
	private final SKMFont smallFont = new SKMFont(SKMFont.SERIF, SKMFont.ITALIC, 14);

	public BossCharacter(int energy, int x, int y, int type) {
		super(energy, x, y, type);
		mMaxDamageCount = 120;
		waiting = true;
		mIsNotDieOut = true;
		mIsNotGoOut = false;
		mDeadCount = 260;
		drawingBoss = 0;
		mBurstSound = "big_burst";
		// ボスのガードレートを調整
		if (406 <= type) {
			for (int i = 0; i < mGuardRate.length; i++) {
				mGuardRate[i] = 1.2;
			}
		}
	}

	public final boolean isWaiting() {
		return waiting;
	}

	public final void show() {
		// mCount restarts here so that a boss's timing counts from the moment it appears, not from
		// its creation.
		waiting = false;
		mCount = 0;
	}

	public void setVariant(int pattern) {
		variant = pattern;
		mCount = 0;
	}

	@Override
	public boolean isOut() {
		// While waiting, the boss is never reported as out, whatever its position.
		if (waiting) {
			return false;
		}
		return super.isOut();
	}

	@Override
	protected void burst(SKMGraphics g) {
		if (mCount < mDeadCount) {
			paintDead(g);
		}
	}

	@Override
	protected void deadAction() {
		// The death position is kept and the background music stopped as soon as death begins.
		super.deadX = mX;
		super.deadY = mY;
		SKM.getBgmPlayer().stop();
	}

	@Override
	public boolean isDead() {
		if (super.isDead()) {
			// Death is only final 30 ticks after the burst ends. With mDeadCount 260, that means
			// mCount must exceed 290.
			if ((mDeadCount + 30) < mCount) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void paint(SKMGraphics g) {
		super.paint(g);
		paintEnergy(g);
	}

	public void paintEnergy(SKMGraphics g) {
		if (waiting) {
			return;
		}
		// For example, with mMaxEnergy 800 and mEnergy 200, the frame is 100 plus the label width
		// plus 6 wide, the bar is 25 wide, and eRate 0.25 picks yellow.
		int maxWidth = SKMUtil.toInt(mMaxEnergy / 8);
		int width = SKMUtil.toInt(mEnergy / 8);

		double eRate = ((double) mEnergy / (double) mMaxEnergy);
		g.setFont(titleFont);
		int stringWidth = g.stringWidth("Boss");
		// 枠と背景
		int innerMax = maxWidth + stringWidth + 6;
		g.setColor(SKMColor.BLACK);
		g.fillRect(5, 5, innerMax, 20);
		g.setColor(SKMColor.WHITE);
		g.drawString("Boss", 6, 21);

		int r, gg, b;
		if (eRate < 0.1) {// 10%未満
			r = 255;
			gg = 0;
			b = 0;
		} else if (eRate < 0.3) {// 30%未満
			r = 255;
			gg = 255;
			b = 0;
		} else {// 通常
			r = 0;
			gg = 0;
			b = 255;
		}

		// Draws nine 2-pixel stripes (i = 0, 2, …, 16), each 20 units lighter per channel than the
		// one above and clamped at 255. On the blue base, the last stripe is (160, 160, 255).
		for (int i = 0; i < 18; i += 2) {
			int r2 = r + (i * 10);
			int g2 = gg + (i * 10);
			int b2 = b + (i * 10);
			if (255 < r2) {
				r2 = 255;
			}
			if (255 < g2) {
				g2 = 255;
			}
			if (255 < b2) {
				b2 = 255;
			}
			g.setColor(new SKMColor(r2, g2, b2));
			g.fillRect(5 + stringWidth + 4, 5 + 1 + i, width, 2);
		}
		// 残りエネルギー値をかく
		if (eRate < 0.1) {// 10%未満
			g.setColor(SKMColor.RED);
		} else if (eRate < 0.3) {// 30%未満
			g.setColor(SKMColor.YELLOW);
		} else {// 通常
			g.setColor(SKMColor.WHITE);
		}
		String str = mEnergy + "/" + mMaxEnergy;
		g.setFont(smallFont);
		int strWidth = g.stringWidth(str);
		// Right-aligns the "energy/max" text to the end of the frame.
		g.drawString(str, innerMax - strWidth, 20);
	}

	public final String getStageName() {
		// For example, type 406 looks up the message key "Boss.stage6".
		return SKM.getI18N().getString("Boss.stage" + (mType - 400));
	}
}
