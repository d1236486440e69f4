/*
 * Drives one of eight turrets that pop up on a ring of radius 243 around (304, 304), fire, then
 * sink and wait before respawning somewhere else on the ring. myMove steps a phase machine: -1
 * hidden hold, 0 emerging, 1 exposed, 2 sinking, 3 hidden wait, 4/5 multi-shot bursts and 6/7
 * single group volleys. Phases 4 to 7 each end by returning to phase 1, so every attack is
 * followed by a sink and a wait. The static fields are shared by all turrets and written by
 * TurretGroup to order group volleys. The sprite array is shared too and released by the last
 * cleanUp.
 */
package tank2.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMImageFuncs;
import jp.ne.sk_mine.util.andr_applet.SKMImageLoader;
import jp.ne.sk_mine.util.andr_applet.SKMRandomTool;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;

import tank2.Enemy;

public final class GroupTurret extends Enemy {

	//グループに付き共通の変数群
	//出現時に全員待機させるか
	static boolean forceRetreat;
	//攻撃モードの切り替え指令 0=指令なし, それ以外=出現後に移るフェーズ
	static int groupCommand;
	/**
	 * Set by the manager once every living turret has flagged attackReady; until then turrets stay
	 * hidden in phase 3.
	 */
	static boolean groupReady;
	/**
	 * Living turrets that have not yet taken the current command; the one that brings it to zero
	 * clears groupCommand.
	 */
	static int groupCount;
	private TurretGroup group;

	/**
	 * Raised in phase 3 while a group command is pending, so the manager can see that this turret
	 * is waiting to respawn.
	 */
	private boolean attackReady;
	private int groupIndex;
	private int waitFrames;
	private int burstCount;
	private int shotInterval, shotTimer, flashTimer, animTick;
	private boolean facingLeft;

	/**
	 * Frame counts that set the pace of the emerge and sink animations in myPaint and myMove.
	 */
	private final int spawnFrames  = 24;
	private final int flashFrames  = 20;
	private final int popFrames    = 20;
	private final int bulletLimit  = 8;
	private final int clipHeight   = 10;
	private final int gapFrames    = 10;
	private final SKMColor shadowColor = new SKMColor(50, 20, 20);

	public GroupTurret(final int e, final int index, final TurretGroup g) {
		super(e, 304, 304, 208);
		mSizeW = 34;
		mSizeH = 40;
		mMaxW = 0;
		mMaxH = 36;
		mDamage = 40;
		mBrakeRate = 20;
		setShotInfo(30, 1);
		mBulletType = 50;
		mIsThroughBlock = true;
		mIsNotDieOut = true;
		this.group = g;
		this.groupIndex = index;
		setGuardRate(8, 0.7);
		setGuardRate(14, 0.7);
		setGuardRate(12, 2.5);
		setGuardRate(17, 2.5);
		setGuardRate(15, 2.5);
		setGuardRate(2, 1.5);

		// Spreads the eight turrets 45 degrees apart with a random signed jitter, e.g. index 2
		// sits near 22.5 + 90 = 112.5 degrees.
		final double rad = Math.PI / 180 * (22.5 + index * 45
				+ SKM.getRandom().nextSignInt(8));
		setXY(304 + SKMUtil.toInt(243.0 * Math.cos(rad)),
				304 + SKMUtil.toInt(243.0 * Math.sin(rad)));

		// Loaded only by the first turret built after the array was last released. Row 1 is the
		// damaged copy of row 0, and the columns are the body and muzzle pieces plus their
		// reversed forms.
		if (images == null) {
			images = new SKMImage[2][6];
			final SKMImageLoader loader = SKMImageLoader.getInstance();
			images[0][0] = loader.loadImage("enemy" + this.mType + ".png", 0, 0, this.mSizeW,
					this.mSizeH);
			images[0][1] = loader.loadImage("enemy" + this.mType + ".png", this.mSizeW, 20,
					16, 20);
			images[0][3] = SKMImageFuncs.getReversedImage(images[0][0], 0);
			images[0][4] = SKMImageFuncs.getReversedImage(images[0][1], 0);
			images[0][5] = SKMImageFuncs.getReversedImage(images[0][1], 1);
			images[0][2] = SKMImageFuncs.getReversedImage(images[0][4], 1);
			images[1] = getDamagedImage(images[0]);
		}
	}

	public final boolean isAttackReady() {
		return this.attackReady;
	}

	public final void resetAttackReady(final boolean b) {
		this.attackReady = false;
	}

	protected final void mySetPhase(final int newPhase) {
		resetShotTimer();
		final SKMRandomTool r = SKM.getRandom();
		if (newPhase == 0) {
			// Picks random angles on the ring until the spot does not overlap another turret's
			// box.
			do {
				final double theta = r.nextSignInt(180) * (Math.PI / 180);
				mX = 304 + SKMUtil.toInt(243.0 * Math.cos(theta));
				mY = 304 + SKMUtil.toInt(243.0 * Math.sin(theta));
			} while (!group.isPositionFree(mX, mY, groupIndex));
			setXY(mX, mY);
		} else if (newPhase == 3) {
			// A pending group command shortens the wait to 50 frames so the turrets regroup
			// quickly; otherwise the wait is random.
			waitFrames = groupCommand != 0 ? 50 : r.nextInt(80, 350);
		} else if (newPhase == 4 || newPhase == 5) {
			this.burstCount = r.nextInt(1, 6);
		}
		if (newPhase == 5 || newPhase == 6) {
			mBulletOption = 1;
			mBulletSpeed = r.nextInt(30, 70) / 10.0;
		} else {
			mBulletOption = 0;
			// Speed rises as refCount drops, e.g. a roll of 40 with refCount 2 gives (40 + 3) / 10
			// = 4.3.
			mBulletSpeed = (r.nextInt(35, 55) + (8 - refCount) / 2) / 10.0;
		}
	}

	private final void resetShotTimer() {
		shotInterval = SKM.getRandom().nextInt(90, 120);
		shotTimer = 0;
	}

	protected final void myMove() {
		if (mPhase == -1) {
			if (mCount == 175) {
				setPhase(1);
			}
		} else if (mPhase == 0) {
			// The turret gets a nonzero width only partway through emerging and loses it early in
			// phase 2.
			if (mCount == spawnFrames + 8) {
				mMaxW = 28;
			}
			if (spawnFrames + 20 <= mCount) {
				// スポーン完了
				if (forceRetreat) {
					setPhase(-1);
				} else {
					// With no command a random attack phase is chosen; otherwise the commanded
					// volley phase is taken and counted down for the group.
					if (groupCommand == 0) {
						setPhase(SKM.getRandom().nextInt(4, 6));
					} else {
						setPhase(groupCommand);
						groupCount--;
						if (groupCount == 0) {
							groupCommand = 0;
						}
					}
				}
			}
		} else if (mPhase == 1) {
			if (10 + popFrames <= mCount) {
				setPhase(2);
			}
		} else if (mPhase == 2) {
			if (mCount == SKMUtil.toInt(10.0)) {
				mMaxW = 0;
			}
			if (10 + 10 + 10 + 10 <= mCount) {
				setPhase(3);
			}
		} else if (mPhase == 3) {
			// While a command is pending, the turret waits here until groupReady, so all living
			// turrets emerge together.
			if (waitFrames <= mCount) {
				if (groupCommand != 0) {
					attackReady = true;
					if (groupReady) {
						setPhase(0);
					}
				} else {
					setPhase(0);
				}
			}
		} else if (mPhase == 4 || mPhase == 5) {
			// The muzzle flash starts 10 frames before each shot, and the burst ends by sinking
			// when burstCount reaches zero.
			if (shotTimer == shotInterval - 10) {
				flashTimer = 1;
			}
			if (shotTimer == shotInterval) {
				final int x = mX + (facingLeft ? -1 : 1) * 8;
				final int y = (mY - 10);
				if (mPhase == 4) {
					gapShot(x, y, getRadToMine(x, y), 20);
				} else {
					// In screen coordinates 3π/2 points straight up, so this lobs the shot 30
					// degrees toward the facing side.
					gapShot(x, y,
							Math.PI * 3 / 2 + (facingLeft ? -1 : 1) * Math.PI / 6, 20);
				}
				resetShotTimer();
				burstCount--;
				if (burstCount == 0) {
					setPhase(1);
				}
			}
		} else if (mPhase == 6 || mPhase == 7) {
			if (mCount == 30) {
				flashTimer = 1;
			}
			if (mCount == 40) {
				final int x = mX + (facingLeft ? -1 : 1) * 8;
				final int y = (mY - 10);
				if (mPhase == 6) {
					mBulletOption = 1;
					gapShot(x, y,
							Math.PI * 3 / 2 + (facingLeft ? -1 : 1) * Math.PI / 6, 20);
				} else {
					shotByRadian(x, y, getRadToMine(x, y));
				}
				setPhase(1);
			}
		}
		shotTimer++;
		// Facing follows the player's x every frame, which picks both the sprite column and the
		// muzzle offset.
		facingLeft = SKM.getManager().getMine().getX() < mX ? true : false;
	}

	protected final void myPaint(final SKMGraphics g) {
		if (mPhase == 3) {
			return;
		}
		final int index = facingLeft ? 0 : 3;
		if (mPhase == 0) {
			g.setColor(shadowColor);
			// The shadow grows to 50 by 20 over 24 frames. After frame 20 the body rises through a
			// clip, e.g. at count 32 it shows 40 × 12 / 24 = 20 px, and it is full at 44, when
			// myMove ends the phase.
			double p = mCount / (double) (spawnFrames);
			if (1 < p) {
				p = 1;
			}
			int w = SKMUtil.toInt(50 * p);
			int h = SKMUtil.toInt(20 * p);
			g.fillOval(mDrawX - w / 2, mDrawY + mSizeH / 2 - h / 2, w, h);
			if (flashFrames < mCount) {
				int h2 = mSizeH * (mCount - flashFrames) / spawnFrames;
				g.clipRect(mDrawX - mSizeW / 2, mDrawY + mSizeH / 2 - h2, mSizeW,
						h2);
				g.drawImage(images[isDamaging() ? 1 : 0][index], mDrawX - mSizeW / 2,
						mDrawY + mSizeH / 2 - h2);
				g.clearClip();
			}
		} else if (mPhase == 2) {
			g.setColor(shadowColor);
			// The shadow stays full for 20 frames and then shrinks, e.g. at count 30 p is 0.5 and
			// the oval is 25 by 10.
			double p = 1 - (mCount - flashFrames) / (double) flashFrames;
			if (mCount < flashFrames) {
				p = 1;
			}
			if (0 < p) {
				int w = SKMUtil.toInt(50 * p);
				int h = SKMUtil.toInt(20 * p);
				g.fillOval(mDrawX - w / 2, mDrawY + mSizeH / 2 - h / 2, w, h);
			}

			int h2 = SKMUtil.toInt(mSizeH * (1 - (mCount / (double) flashFrames)));
			int x = mDrawX - mSizeW / 2;
			int y = mDrawY + mSizeH / 2 - h2;
			g.clipRect(x, y, mSizeW, h2);
			g.drawImage(images[isDamaging() ? 1 : 0][index], x, y);
			g.clearClip();
		} else {
			g.setColor(shadowColor);
			g.fillOval(mDrawX - 25, mDrawY + mSizeH / 2 - 10, 50, 20);
			// Alternating every five paints, the exposed body is drawn 3 px lower with its bottom
			// clipped, which makes it bob.
			if (mPhase == 1 && animTick++ % gapFrames < gapFrames / 2) {
				int x = mDrawX - mSizeW / 2;
				int y = mDrawY - mSizeH / 2 + 3;
				g.clipRect(x, y, mSizeW, mSizeH - 3);
				g.drawImage(images[isDamaging() ? 1 : 0][index], x, y);
				g.clearClip();
			} else {
				g.drawImage(images[isDamaging() ? 1 : 0][index], mDrawX - mSizeW / 2, mDrawY
						- mSizeH / 2);
			}
		}
		if(flashTimer > 0){
			//発射前の演出
			int phase = SKMUtil.toInt((flashTimer - 1) / 10);
			if( phase == 0){
				int i = facingLeft ? 1 : 4;
				int x = mDrawX + (facingLeft ? 1 : -1) * 24 - 8;
				int y = mDrawY - 10 - 10;
				g.drawImage(images[isDamaging() ? 1 : 0][i], x, y);
			}
			else {
				int i = facingLeft ? 2 : 5;
				int x = mDrawX + (facingLeft ? -1 : 1) * 8 - 8;
				int y = mDrawY + 18 - 10;
				g.drawImage(images[isDamaging() ? 1 : 0][i], x, y);		
			}
			flashTimer++;
			if(flashTimer == 20){
				flashTimer = 0;
			}
		}
	}

	protected final void deadAction() {
		super.deadAction();
		// The last turret to die sets a longer death animation and stops the music; paint checks
		// liveCount to choose the full death drawing over the single burst.
		liveCount--;
		if (liveCount == 0) {
			mDeadCount = 260;
			SKM.getBgmPlayer().stop();
		}
	}

	//カウントの初期化
	static void initCounts(final int count) {
		// One live slot and one image reference per turret.
		liveCount = 8;
		refCount = 8;
	}

	/**
	 * Clamps energy at zero so the manager's getEnergy() == 0 death check holds, then subtracts
	 * the real loss from the group, e.g. 10 to -15 becomes 0 and the group loses 10.
	 */
	public final void damaged(final int e, final GameCharacter ch) {
		int old = mEnergy;
		super.damaged(e, ch);
		if (mEnergy < 0) {
			mEnergy = 0;
		}
		if (mEnergy != old) {
			group.reduceEnergy(old - mEnergy);
		}
	}

	public final void paint(final SKMGraphics g) {
		if (mIsDeading) {
			if (liveCount == 0) {
				if (mCount < mDeadCount) {
					paintDead(g);
				}
			} else {
				burst(g);
			}
			paintBullet(g);
		} else {
			super.paint(g);
		}
	}

	public final void cleanUp() {
		// The last turret cleaned up releases every shared image and nulls the array, so a new
		// group reloads them.
		if (--refCount == 0 && images != null) {
			for (int i = 0; i < images.length; i++) {
				for (int j = 0; j < images[i].length; j++) {
					images[i][j].release();
				}
			}
			images = null;
		}
	}

	//生存数と画像の参照数
	private static int liveCount;
	private static int refCount;
	//画像
	private static SKMImage[][] images;
}
