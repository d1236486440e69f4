/*
 * Base for every enemy, plus a factory that turns an array of sort codes into enemy objects.
 * createEnemies counts the non-(-1) codes and picks a random spot for each that avoids a square
 * around a given point and any block. It then maps each code to its class. On death, deadAction
 * stores the position, may count a kill and may spawn a tank2.Boss. paintDead then draws a shaking
 * body with bursts, and for type 410 a white screen flash, using deadX and deadY as the anchor.
 */
package tank2;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMPoint;
import jp.ne.sk_mine.util.andr_applet.SKMRandomTool;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;

import tank2.enemy.AimingEnemy;
import tank2.enemy.AimingMine;
import tank2.enemy.AnimatedBouncer;
import tank2.enemy.BlueOrb;
import tank2.enemy.Boss;
import tank2.enemy.BossTower;
import tank2.enemy.BouncingBall;
import tank2.enemy.BouncingEnemy;
import tank2.enemy.BouncingEnemy2;
import tank2.enemy.BouncingEnemy3;
import tank2.enemy.BouncingMine;
import tank2.enemy.ChargeEnemy;
import tank2.enemy.ChaserEnemy;
import tank2.enemy.ChaserEnemy2;
import tank2.enemy.CircleBoss;
import tank2.enemy.CrossShooter;
import tank2.enemy.DashingEnemy;
import tank2.enemy.DualShotTurret;
import tank2.enemy.FadeTurret;
import tank2.enemy.FuseBomb;
import tank2.enemy.GunnerEnemy;
import tank2.enemy.KingBoss;
import tank2.enemy.MineEnemy;
import tank2.enemy.MineTurret;
import tank2.enemy.OrbBoss;
import tank2.enemy.OrbBoss2;
import tank2.enemy.OrbitEye;
import tank2.enemy.PacmanEnemy;
import tank2.enemy.PulsingEnemy;
import tank2.enemy.ReactiveShooter;
import tank2.enemy.RingShieldBoss;
import tank2.enemy.RotatingBladeBoss;
import tank2.enemy.RotatingMineBoss;
import tank2.enemy.RotorEnemy;
import tank2.enemy.Satellite;
import tank2.enemy.SeekerBoss;
import tank2.enemy.SideTank;
import tank2.enemy.SpiderBoss;
import tank2.enemy.SpinShooter;
import tank2.enemy.SpinningChaser;
import tank2.enemy.SpiralBoss;
import tank2.enemy.SpiralBouncer;
import tank2.enemy.TankBoss;
import tank2.enemy.TriPatternBoss;
import tank2.enemy.TripleTurretBoss;
import tank2.enemy.TurretGroup;
import tank2.enemy.TwinBarEnemy;
import tank2.enemy.TwinBoss;
import tank2.enemy.TwinShieldBoss;
import tank2.enemy.TwinTurretBoss;
import tank2.enemy.WanderEnemy;
import tank2.enemy.WanderingEnemy;
import tank2.enemy.WingedBoss;

public abstract class Enemy extends Character {
	/**
	 * Position captured in deadAction; paintDead restores the draw point to it at the end of each
	 * frame so the shake never drifts.
	 */
	protected int deadX;
	protected int deadY;
	/**
	 * When true, a death neither counts as a kill nor rolls for a spawn.
	 */
	protected boolean quiet;

	/**
	 * The given energy sets both current and maximum energy.
	 */
	public Enemy(int energy, int x, int y, int sortID) {
		super(x, y, sortID);
		mEnergy = energy;
		mMaxEnergy = energy;
		mBrakeRate = 0.8D;
		mIsNotGoOut = true;
	}

	public static final Enemy[] createEnemies(int[] enemies, SKMPoint pos) {
		// 16 * 7 = 112, so the excluded zone is a 224-pixel square centred on pos, with exclusive
		// bounds.
		int safeRange = 16 * 7;
		int safeLeft = SKMUtil.toInt(pos.getX() - safeRange);
		int safeRight = SKMUtil.toInt(pos.getX() + safeRange);
		int safeTop = SKMUtil.toInt(pos.getY() - safeRange);
		int safeBottom = SKMUtil.toInt(pos.getY() + safeRange);
		int count = 0;
		// First pass counts the codes other than -1, so the result has no slot for skipped
		// entries.
		for (int i = enemies.length - 1; i >= 0; i--) {
			if (enemies[i] == -1) {
				continue;
			}
			count++;
		}
		Enemy[] ret = new Enemy[count];
		int idx = 0;
		// Also walks backwards, so ret[0] comes from the last usable code; for {100, -1, 300}, ret
		// holds the 300 enemy, then the 100 enemy.
		for (int i = enemies.length - 1; i >= 0; i--) {
			if (enemies[i] == -1) {
				continue;
			}
			int x = 0;
			int y = 0;
			SKMRandomTool rand = SKM.getRandom();
			StageMap map = (StageMap) SKM.getManager().getMap();
			// Draws x and y as rand.nextInt(480) + 64 and retries until the point is both outside
			// the square and not on a block.
			do {
				x = rand.nextInt(480) + 64;
				y = rand.nextInt(480) + 64;
			} while ((((safeLeft < x) && (x < safeRight))
					&& (safeTop < y)
					&& (y < safeBottom)) || (map.isBlockAt(x, y)));
			// A code with no case, such as 137 or 200, leaves enemy null and the slot in ret stays
			// null.
			Enemy enemy = null;
			// Codes in the 100s take the sampled position; the 300 and 400 constructors receive
			// only the code.
			int enemy_sort = enemies[i];
			switch (enemy_sort) {
			case 100:
				enemy = new ChaserEnemy(x, y, enemy_sort);
				break;
			case 101:
				enemy = new ChaserEnemy2(x, y, enemy_sort);
				break;
			case 102:
				enemy = new RotorEnemy(x, y, enemy_sort);
				break;
			case 103:
				enemy = new WanderEnemy(x, y, enemy_sort);
				break;
			case 104:
				enemy = new BouncingEnemy(x, y, enemy_sort);
				break;
			case 105:
				enemy = new BouncingEnemy2(x, y, enemy_sort);
				break;
			case 106:
				enemy = new BouncingEnemy3(x, y, enemy_sort);
				break;
			case 107:
				enemy = new WanderingEnemy(x, y, enemy_sort);
				break;
			case 108:
				enemy = new PulsingEnemy(x, y, enemy_sort);
				break;
			case 109:
				enemy = new BouncingBall(x, y, enemy_sort);
				break;
			case 110:
				enemy = new SpinShooter(x, y, enemy_sort);
				break;
			case 111:
				enemy = new ChargeEnemy(x, y, enemy_sort);
				break;
			case 112:
				enemy = new AnimatedBouncer(x, y, enemy_sort);
				break;
			case 113:
				enemy = new SpinningChaser(x, y, enemy_sort);
				break;
			case 114:
				enemy = new FadeTurret(x, y, enemy_sort);
				break;
			case 115:
				enemy = new BouncingMine(x, y, enemy_sort);
				break;
			case 116:
				enemy = new SpiralBouncer(x, y, enemy_sort);
				break;
			case 117:
				enemy = new ReactiveShooter(x, y, enemy_sort);
				break;
			case 118:
				enemy = new AimingMine(x, y, enemy_sort);
				break;
			case 119:
				enemy = new OrbBoss(x, y, enemy_sort);
				break;
			case 120:
				enemy = new BlueOrb(x, y, enemy_sort);
				break;
			// 118 and 121 share AimingMine, and 124 and 125 share AimingEnemy; each instance still
			// receives its own code.
			case 121:
				enemy = new AimingMine(x, y, enemy_sort);
				break;
			case 122:
				enemy = new DualShotTurret(x, y, enemy_sort);
				break;
			case 123:
				enemy = new OrbitEye(x, y, enemy_sort);
				break;
			case 124:
				enemy = new AimingEnemy(x, y, enemy_sort);
				break;
			case 125:
				enemy = new AimingEnemy(x, y, enemy_sort);
				break;
			case 126:
				enemy = new FuseBomb(x, y, enemy_sort);
				break;
			case 127:
				enemy = new TwinBarEnemy(x, y, enemy_sort);
				break;
			case 128:
				enemy = new GunnerEnemy(x, y, enemy_sort);
				break;
			case 129:
				enemy = new DashingEnemy(x, y, enemy_sort);
				break;
			case 130:
				enemy = new PacmanEnemy(x, y, enemy_sort);
				break;
			// Codes 131 to 136 all build a Satellite, passing null as the last argument.
			case 131:
			case 132:
			case 133:
			case 134:
			case 135:
			case 136:
				enemy = new Satellite(x, y, enemy_sort, null);
				break;
			case 300:
				enemy = new CrossShooter(enemy_sort);
				break;
			case 301:
				enemy = new MineEnemy(enemy_sort);
				break;
			case 302:
				enemy = new TwinBoss(enemy_sort);
				break;
			case 303:
				enemy = new MineTurret(enemy_sort);
				break;
			case 304:
				enemy = new SeekerBoss(enemy_sort);
				break;
			case 305:
				enemy = new TripleTurretBoss(enemy_sort);
				break;
			case 306:
				enemy = new SpiralBoss(enemy_sort);
				break;
			case 308:
				enemy = new CircleBoss(enemy_sort);
				break;
			case 309:
				enemy = new TriPatternBoss(enemy_sort);
				break;
			case 310:
				enemy = new RingShieldBoss(enemy_sort);
				break;
			// Cases are matched by value, so their out-of-order listing (307 after 310, 410 before
			// 404) has no effect.
			case 307:
				enemy = new TwinTurretBoss(enemy_sort);
				break;
			case 311:
				enemy = new RotatingMineBoss(enemy_sort);
				break;
			case 400:
				enemy = new TwinShieldBoss(enemy_sort);
				break;
			case 401:
				enemy = new OrbBoss2(enemy_sort);
				break;
			case 402:
				enemy = new SideTank(enemy_sort);
				break;
			case 403:
				enemy = new RotatingBladeBoss(enemy_sort);
				break;
			case 410:
				enemy = new KingBoss(enemy_sort);
				break;
			case 404:
				enemy = new TankBoss(enemy_sort);
				break;
			case 405:
				enemy = new BossTower(enemy_sort);
				break;
			case 406:
				enemy = new WingedBoss(enemy_sort);
				break;
			case 407:
				enemy = new SpiderBoss(enemy_sort);
				break;
			case 408:
				enemy = new TurretGroup(enemy_sort);
				break;
			case 409:
				enemy = new Boss(enemy_sort);
			}
			// idx advances once per usable code, matching count.
			ret[(idx++)] = enemy;
		}
		return ret;
	}

	/**
	 * Hits from mines stay silent. Anything else plays the barrier sound, and a PlayerBullet also
	 * has its burst sound cleared.
	 */
	protected void playNoDamageSound(GameCharacter c) {
		if (!c.isMine()) {
			SKM.getManager().playSound("barrier");
			if ((c instanceof PlayerBullet)) {
				((PlayerBullet) c).setBurstSound(null);
			}
		}
	}

	protected void deadAction() {
		deadX = mX;
		deadY = mY;
		// Counts a kill for types 100–199 or 300–399 except 120, unless quiet; 305 counts, 120 and
		// 401 do not.
		if ((!quiet) && (((100 <= mType) && (mType < 200)) || ((300 <= mType) && (mType < 400))) && (mType != 120)) {
			((MainView) SKM.getManager()).addKill();
		}
		// Two rolls for non-quiet 100-range enemies: a value below 10 spawns something, then below
		// 70 chooses code 512, otherwise 513.
		if ((100 <= mType) && (mType < 200) && (!quiet)) {
			SKMRandomTool rand = SKM.getRandom();
			if (rand.nextInt(100) < 10) {
				if (rand.nextInt(100) < 70) {
					SKM.getManager().addEnemy(new tank2.Boss(mX, mY, 512));
				} else {
					SKM.getManager().addEnemy(new tank2.Boss(mX, mY, 513));
				}
			}
		}
	}

	/**
	 * While dead, the only per-frame work is advancing the damage counter.
	 */
	protected void deadMove() {
		damageCount();
	}

	protected final void paintDead(SKMGraphics g) {
		// On the first dead frame: burst type 4, one burst slot per three images of that burst (12
		// images would give 4 slots).
		if (mBurstPoints == null) {
			mBurstType = 4;
			mBurstPoints = new int[SKMUtil.toInt(burstImages[mBurstType].length / 3)][3];
			mIsBurstDrawStarted = true;
		}
		// Eight jitter offsets. With mDrawX at deadX and mCount 0, the point moves by -pos[0] +
		// pos[1], that is (+5, +12).
		int[][] pos = { { -5, -5}, { 0, 7}, { -7, 0}, { 5, 5}, { 0, -7},
				{ -5, 5}, { 7, 0}, { 5, -5}};
		mDrawX -= pos[mCount % pos.length][0];
		mDrawY -= pos[mCount % pos.length][1];
		mDrawX += pos[((mCount + 1) % pos.length)][0];
		mDrawY += pos[((mCount + 1) % pos.length)][1];
		// The body and its damage are drawn only until the last burstImages.length * 3 frames,
		// which are left for the bursts to finish.
		if (mCount < mDeadCount - burstImages[mBurstType].length * 3) {
			myPaint(g);
			// The damage images are built once, at 1.5 times the width.
			if (mDamageImages == null) {
				createDamageImages(SKMUtil.toInt(mSizeW * 1.5D));
			}
			paintDamage(g, mDrawX, mDrawY);
		}
		// Every 20th frame in that window reseeds one slot cyclically around the draw point; with
		// 4 slots, mCount 100 gives index 5 % 4 = 1.
		if ((mCount % 20 == 0) && (mCount < mDeadCount - burstImages[mBurstType].length * 3)) {
			SKMRandomTool rand = SKM.getRandom();
			int idx = SKMUtil.toInt(mCount / 20) % mBurstPoints.length;
			mBurstPoints[idx][0] = (mDrawX + rand.nextSignInt(mSizeW / 2));
			mBurstPoints[idx][1] = (mDrawY + rand.nextSignInt(mSizeH / 2));
			mBurstPoints[idx][2] = 0;
		}
		for (int i = 0; i < mBurstPoints.length; i++) {
			// A slot still at (0, 0) is treated as unused; each used slot draws its next burst
			// frame and advances its counter.
			if ((mBurstPoints[i][0] != 0) || (mBurstPoints[i][1] != 0)) {
				mDrawX = mBurstPoints[i][0];
				mDrawY = mBurstPoints[i][1];
				burst(g, mBurstPoints[i][2]++);
			}
		}
		// Reset so the next frame's shake starts from the death spot.
		mDrawX = deadX;
		mDrawY = deadY;
		// For type 410 a white overlay rises by 2 alpha per frame after frame 80, capped at 250,
		// then falls over the last 120 frames. mCount 150 gives 140, and 60 frames before the end
		// gives 250 - 120 = 130.
		if ((mType == 410) && (80 < mCount)) {
			int alpha = (mCount - 80) * 2;
			if (250 < alpha) {
				alpha = 250;
			}
			if (mDeadCount - 120 < mCount) {
				alpha = 250 - ((mCount - (mDeadCount - 120)) << 1);
			}
			g.setColor(new SKMColor(255, 255, 255, alpha));
			g.fillRect(0, 0, 608, 608);
		}
	}
}
