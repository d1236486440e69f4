/*
 * Runs the tank game as a 608×608 GameView. Each game phase is driven by an event in mEvents, and
 * phase 2 runs the play loop itself. runGame feeds key state into the PlayerShip, advances the
 * on-screen ScoreDigits, and watches for three outcomes: the player dying, the player leaving the
 * screen (which rebuilds the map and queues a ScrollEvent), and the boss finishing its death
 * (which ends the stage). Per-stage statistics are kept in parallel arrays of 11 stages, frozen
 * once a stage is marked cleared, and copied to and from StageConfig for saving.
 */
package tank2;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMEnvUtil;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMI18N;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMPoint;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;
import jp.ne.sk_mine.util.andr_applet.game.GameView;
import jp.ne.sk_mine.util.andr_applet.game.event.EventBase;

import tank2.enemy.SpiderBoss;
import tank2.event.EndingEvent;
import tank2.event.GameoverEvent;
import tank2.event.OpeningEvent;
import tank2.event.ParameterSettingScreen;
import tank2.event.ScrollEvent;
import tank2.event.StageEndScene;
import tank2.event.StageSelectEvent;
import tank2.event.StartScene;

public class MainView extends GameView {
	/**
	 * A value of 3 makes both group-clear checks pass and makes isActive false.
	 */
	private int stageType;
	/**
	 * Set by addEnemy and addEnemyToFront whenever a BossCharacter is added. Nulled by
	 * clearEnemies and when the boss's death ends the stage.
	 */
	private BossCharacter boss;
	/**
	 * Painted on its own in paintGame, with BossCharacter.drawingBoss raised to 1 around the call.
	 */
	private GameCharacter overlayBoss;
	/**
	 * Twenty slots of live ScoreDigits. Finished ones are moved into spentMissiles by runGame.
	 */
	private ScoreDigits[] missiles;
	private ScoreDigits[] spentMissiles;
	private boolean decidePressed;
	private boolean attackPressed;
	private boolean turboPressed;
	/**
	 * Toggled by the 0 key. While it is on, the attack key toggles instead of being held.
	 */
	private boolean debugMode;
	private boolean cancelPressed;
	/**
	 * Indexed by stage 0 to 10. Once an entry is true, the add and save methods stop changing that
	 * stage's statistics.
	 */
	private boolean[] stageCleared;
	private boolean started;
	private boolean endingSeen;
	private String language;
	private int[] stageEnemyCounts;
	private int[] stageKills;
	private int[] stageHits;
	private int[] stageEnergy;
	private int gameoverCount;

	public MainView() {
		setRunFps(60);
		String[] supportedLangs = { "ja", "en" };
		setSupportedLangs(supportedLangs);
		setResetKey(KeyEvent.VK_F7);
		setPauseKey(KeyEvent.VK_F8);
	}

	protected void myInit() {
		setAppId("tank2");
		boolean enableSound = getBooleanSetting("SOUND", true);
		getSoundPlayer().setEnabled(enableSound);
		boolean enableBGM = getBooleanSetting("BGM", true);
		getBgmPlayer().setEnabled(enableBGM);

		mMap = new StageMap();
		// All per-stage arrays must hold 11 entries, because the group checks scan indices 0–5 and
		// 6–10.
		stageEnemyCounts = new int[11];
		stageKills = new int[11];
		stageHits = new int[11];
		stageEnergy = new int[11];
		stageCleared = new boolean[11];
		missiles = new ScoreDigits[20];
		spentMissiles = new ScoreDigits[20];
		ScoreDigits.show(true);
		stageType = 1;
	}

	@Override
	public void reset() {
		super.reset();
		// resetStage runs while stageCleared still holds its old values, so it only wipes
		// uncleared stages. The loop below then wipes every stage.
		resetStage();
		mMine.reset();
		StageSelectEvent.resetState();
		started = true;

		for (int i = stageCleared.length - 1; i >= 0; i--) {
			stageCleared[i] = false;
			stageEnemyCounts[i] = 0;
			stageKills[i] = 0;
			stageHits[i] = 0;
			stageEnergy[i] = 0;
		}
		gameoverCount = 0;
		// The queue is emptied first so that phase 0's OpeningEvent is the only pending event.
		mEvents.clear();
		setPhase(0);
	}

	/**
	 * Clears held keys, debug mode, the overlay boss, sounds, enemies and live ScoreDigits, plus
	 * the statistics of stages not yet cleared.
	 */
	public final void resetStage() {
		mIsRightKeyPressed = false;
		mIsLeftKeyPressed = false;
		mIsDownKeyPressed = false;
		mIsUpKeyPressed = false;
		turboPressed = false;
		attackPressed = false;
		decidePressed = false;
		cancelPressed = false;
		debugMode = false;
		overlayBoss = null;
		stopAllSounds();
		getBgmPlayer().stop();

		for (int i = stageCleared.length - 1; i >= 0; i--) {
			if (stageCleared[i] == false) {
				stageEnemyCounts[i] = 0;
				stageKills[i] = 0;
				stageHits[i] = 0;
				stageEnergy[i] = 0;
			}
		}
		((PlayerShip) mMine).clearState();
		clearEnemies();
		for (int i = missiles.length - 1; i >= 0; i--) {
			missiles[i] = null;
		}
	}

	@Override
	protected void initBeforeLoop() {
		super.initBeforeLoop();
		SKMImage.setBasePath("tank2/resource/image/");
		CharacterImages.load();
		ScoreDigits.loadImages();
		// 自機の作成
		mMine = new PlayerShip(304, 304);

		getSoundPlayer().loadFromList("tank2/resource/sounds/list.txt", "tank2/resource/sounds/");
		getBgmPlayer().loadFromList("tank2/resource/bgm/list.txt", "tank2/resource/bgm/");
	}

	@Override
	public void initI18N(String code) {
		// The code argument is ignored. The language comes from the environment, and messages are
		// reloaded only when it differs from the last one.
		String newLang = SKMEnvUtil.getLanguage();
		if (newLang.equals(language)) {
			return;
		}
		language = newLang;
		super.initI18N(language);
		mI18N = new SKMI18N("tank2.resource.message.tank2_message");
		SKM.setI18N(mI18N);
	}

	protected boolean gameKeyPressed(KeyEvent e) {
		boolean shft = (e.getModifiersEx() & InputEvent.SHIFT_DOWN_MASK) != 0;
		boolean ctrl = (e.getModifiersEx() & InputEvent.CTRL_DOWN_MASK) != 0;
		boolean alt = (e.getModifiersEx() & InputEvent.ALT_DOWN_MASK) != 0;
		int keyCode = e.getKeyCode();

		// A running event sees the key first. Only ScrollEvent and StartScene let it also reach
		// the game controls.
		if (mEvents.hasEvent()) {
			mEvents.keyPressed(keyCode, shft, ctrl, alt);
			EventBase event = mEvents.getEvent();
			if (!(event instanceof ScrollEvent) && !(event instanceof StartScene)) {
				return true;
			}
		}
		return gameKeyPressed(keyCode, shft, ctrl, alt);
	}

	@Override
	protected boolean gameKeyPressed(int keyCode, boolean shft, boolean ctrl, boolean alt) {
		if (super.gameKeyPressed(keyCode, shft, ctrl, alt)) {
			return true;
		}

		// While the player has no energy, every key is consumed without effect.
		if (mMine.getEnergy() == 0) {
			return true;
		}
		int k = keyCode;
		if (k == KeyEvent.VK_SHIFT || k == KeyEvent.VK_C) {
			if (debugMode) {
				attackPressed = !attackPressed;
			} else {
				attackPressed = true;
			}
		} else if (isDecideKey(k)) {
			decidePressed = true;
		}

		if (isCancelKey(k)) {
			cancelPressed = true;
		} else if (java.lang.Character.isDigit((char) k)) {// デバッグ用
			PlayerShip ship = (PlayerShip) mMine;
			if (k == '0') {
				debugMode = !debugMode;
				playSound("select");
			} else if (k == KeyEvent.VK_1) {
				ship.cycleWeapon(true);
			} else if (k == KeyEvent.VK_4) {
				ship.cycleWeapon(false);
			} else if (k == KeyEvent.VK_2) {
				ship.cycleOption(true);
			} else if (k == KeyEvent.VK_5) {
				ship.cycleOption(false);
			} else if (k == KeyEvent.VK_3) {
				ship.cycleBody(true);
			} else if (k == KeyEvent.VK_6) {
				ship.cycleBody(false);
			}
		}
		return true;
	}

	protected boolean gameKeyReleased(KeyEvent e) {
		boolean shft = (e.getModifiersEx() & InputEvent.SHIFT_DOWN_MASK) != 0;
		boolean ctrl = (e.getModifiersEx() & InputEvent.CTRL_DOWN_MASK) != 0;
		boolean alt = (e.getModifiersEx() & InputEvent.ALT_DOWN_MASK) != 0;
		int keyCode = e.getKeyCode();

		if (mEvents.hasEvent()) {
			mEvents.keyReleased(keyCode, shft, ctrl, alt);
		}
		// Unlike key presses, releases always reach the game controls, even while an event is
		// running.
		return gameKeyReleased(keyCode, shft, ctrl, alt);
	}

	@Override
	protected boolean gameKeyReleased(int keyCode, boolean shft, boolean ctrl, boolean alt) {
		if (super.gameKeyReleased(keyCode, shft, ctrl, alt)) {
			return true;
		}
		if (mMine.getEnergy() == 0) {
			return true;
		}
		int k = keyCode;
		if (k == KeyEvent.VK_SHIFT || k == KeyEvent.VK_C) {
			// In debug mode, releasing the attack key leaves the toggled state alone.
			if (!debugMode) {
				attackPressed = false;
			}
		} else if (isDecideKey(k)) {
			decidePressed = false;
		}

		return true;
	}

	protected void mySetPhase(int type) {
		// Phase 2 has no event, because the play loop itself runs then. runStageStart switches to
		// it once the event queue empties.
		switch (type) {
		case 0:
			mEvents.setEvent(new OpeningEvent());
			break;
		case 1:
			mEvents.setEvent(new StageSelectEvent());
			break;
		case 3:
			mEvents.setEvent(new StageEndScene());
			break;
		case 4:
			mEvents.setEvent(new EndingEvent());
			break;
		case 5:
			mEvents.setEvent(new GameoverEvent());
			break;
		}
	}

	protected void runStageStart() {
		if (mEvents.hasEvent()) {
			mEvents.runEvent();
			if (mEvents.isEventFinished()) {
				mEvents.removeFinishedEvents();
				if (mEvents.hasEvent() == false) {
					setPhase(2);
				}
			}
		}
	}

	@Override
	protected void runGame() {
		// イベントがあるとき
		if (mEvents.hasEvent()) {
			mEvents.runEvent();
			if (mEvents.isEventFinished()) {
				mEvents.removeFinishedEvents();
			}
			// Dropping the cancel flag while an event runs keeps a cancel made during the event
			// from opening the menu afterwards.
			cancelPressed = false;
			return;
		}
		// キャンセルでメニューを開く
		if (cancelPressed) {
			mEvents.setEvent(new ParameterSettingScreen(false));
			cancelPressed = false;
		}

		PlayerShip mine = (PlayerShip) mMine;
		// Input is handed over before super.runGame so the ship acts on this tick's keys.
		mine.setInput(mIsUpKeyPressed, mIsDownKeyPressed, mIsLeftKeyPressed, mIsRightKeyPressed, decidePressed,
				attackPressed);
		// game回り
		super.runGame();
		for (int i = missiles.length - 1; i >= 0; i--) {
			if (missiles[i] != null) {
				if (missiles[i].isFinished()) {
					// A finished digit goes into the highest free spentMissiles slot. If none is
					// free, it is simply dropped.
					for (int j = spentMissiles.length - 1; j >= 0; j--) {
						if (spentMissiles[j] == null) {
							spentMissiles[j] = missiles[i];
							break;
						}
					}
					missiles[i] = null;
				} else {
					missiles[i].update();
				}
			}
		}
		// left becomes true when any enemy that is neither a BlockBase nor a Boss still has
		// energy.
		boolean left = false;
		int size = mEnemies.size();
		GameCharacter enemy;
		for (int i = size - 1; i >= 0; i--) {
			enemy = (GameCharacter) mEnemies.get(i);
			if (enemy != null) {
				if (enemy instanceof BlockBase) {
					continue;
				}
				if (enemy instanceof Boss) {
					continue;
				}
				if (0 < enemy.getEnergy()) {
					left = true;
				}
			}
		}
		// 自機が死んで残り自機が無くなったときゲームオーバー
		if (mMine.isDead()) {
			setPhase(5);
			return;
		}
		// 自機が画面の外に出たとき
		if ((mMine.getX() < mMine.getSizeW() / 2) || (608 - mMine.getSizeW() / 2 < mMine.getX())
				|| (mMine.getY() < mMine.getSizeH() / 2) || (608 - mMine.getSizeH() / 2 < mMine.getY())) {
			((StageMap) mMap).drawEnemyBlocks();
			// Collects up to 3 types of living enemies not flagged isNoRemain, with -1 marking
			// unused slots. The break keeps counter from passing 3. They must be read before
			// clearEnemies and are then handed to selectRecord.
			int[] types = new int[3];
			for (int i = 0; i < types.length; i++) {
				types[i] = -1;
			}
			int counter = 0;
			for (int i = mEnemies.size() - 1; i >= 0; i--) {
				GameCharacter e = (GameCharacter) mEnemies.get(i);
				if (e instanceof Enemy) {
					if (0 < e.getEnergy() && (e.isNoRemain() == false)) {
						types[counter++] = e.getType();
						if (counter == types.length) {
							break;
						}
					}
				}
			}
			clearEnemies();
			clearObjects();
			((StageMap) mMap).selectRecord(types);
			mMine.clearBullets();
			for (int i = missiles.length - 1; i >= 0; i--) {
				if (missiles[i] != null) {
					missiles[i] = null;
				}
			}

			// Leaving through the top gives 6, bottom 2, left 4 and right 0. The vertical edges
			// are tested first, so a corner exit counts as vertical.
			int dir = -1;
			if (mMine.getY() < mMine.getSizeH() / 2) {
				dir = 6;
			} else if (608 - mMine.getSizeH() / 2 < mMine.getY()) {
				dir = 2;
			} else if (mMine.getX() < mMine.getSizeW() / 2) {
				dir = 4;
			} else if (608 - mMine.getSizeW() / 2 < mMine.getX()) {
				dir = 0;
			}
			((StageMap) mMap).rebuildImage(dir);
			int x = mMine.getX();
			int y = mMine.getY();
			// The entry point passed to spawnEnemies lies 64 pixels in from the opposite edge (544
			// = 608 − 64). The ship's own position is not changed here.
			if (dir == 6) {
				y = 544;
			} else if (dir == 2) {
				y = 64;
			} else if (dir == 4) {
				x = 544;
			} else if (dir == 0) {
				x = 64;
			}
			((StageMap) mMap).spawnEnemies(new SKMPoint(x, y));
			mEvents.setEvent(new ScrollEvent(dir));
			stopAllSounds();
			return;
		}
		// ボスが死んで残り自機があるとき
		if (hasBoss()) {
			// BossCharacter.isDead only turns true once the death sequence has fully played out.
			// The stage ends only if the player still has energy.
			if (boss.isDead()) {
				if (0 < mMine.getEnergy()) {
					boss = null;
					setPhase(3);
					// Zeroing input keeps the ship from acting on keys still held when the
					// stage-end scene starts.
					mine.setInput(false, false, false, false, false, false);
					return;
				}
			}
		}

		// With no ordinary enemy left alive, every PlainBlock that still has energy is destroyed.
		if (left == false) {
			for (int i = mEnemies.size() - 1; i >= 0; i--) {
				enemy = (GameCharacter) mEnemies.get(i);
				if (enemy != null) {
					if (0 < enemy.getEnergy()) {
						if (enemy instanceof PlainBlock) {
							enemy.die();
						}
					}
				}
			}
		}
	}

	public final void moveEnemies() {
		int size = mEnemies.size();
		GameCharacter enemy;
		for (int i = size - 1; i >= 0; i--) {
			enemy = (GameCharacter) mEnemies.get(i);
			if (enemy != null) {
				enemy.move(null);
			}
		}
	}

	protected void runStageClear() {
		if (mEvents.hasEvent()) {
			mEvents.runEvent();
		}
	}

	protected void runGameOver() {
		if (mEvents.hasEvent()) {
			mEvents.runEvent();
		}
	}

	protected void runEnding() {
		if (mEvents.hasEvent()) {
			mEvents.runEvent();
		}
	}

	@Override
	public boolean addEnemy(GameCharacter enemy) {
		boolean result = super.addEnemy(enemy);
		if (result) {
			if (enemy instanceof BossCharacter) {
				boss = (BossCharacter) enemy;
			}
		}
		return result;
	}

	@Override
	public boolean addEnemyToFront(GameCharacter enemy) {
		boolean result = super.addEnemyToFront(enemy);
		if (result) {
			if (enemy instanceof BossCharacter) {
				boss = (BossCharacter) enemy;
			}
		}
		return result;
	}

	@Override
	public void clearEnemies() {
		super.clearEnemies();
		boss = null;
	}

	public final boolean hasBoss() {
		if (boss != null) {
			return true;
		}
		return false;
	}

	public final BossCharacter getBoss() {
		return boss;
	}

	public final void spawnMissile(int x, int y, int number) {
		// Fills the highest free slot, jittered by nextSignInt(12) on each axis. If all 20 slots
		// are taken, the number is not shown.
		for (int i = missiles.length - 1; i >= 0; i--) {
			if (missiles[i] == null) {
				int xx = x + mRandom.nextSignInt(12);
				int yy = y + mRandom.nextSignInt(12);
				missiles[i] = new ScoreDigits(xx, yy, number);
				return;
			}
		}
	}

	/**
	 * Uses Manhattan distance and skips dead enemies and those flagged through-homing. Only
	 * distances under 1000 count. The scan runs from the end with a strict comparison, so on a tie
	 * the enemy at the higher index wins. For example, enemies at distance 40 at indices 2 and 5
	 * give index 5.
	 */
	public final GameCharacter findNearestEnemy(int x, int y) {
		int min = 1000;
		int num = -1;
		int size = mEnemies.size();
		GameCharacter enemy;
		for (int i = size - 1; i >= 0; i--) {
			enemy = (GameCharacter) mEnemies.get(i);
			if (enemy == null) {
				continue;
			}
			// すでに死んでいる敵やホーミング対象外の敵は除外
			if ((enemy.getEnergy() == 0) || enemy.isThroughHoming()) {
				continue;
			}
			int dx = Math.abs(x - enemy.getX());
			int dy = Math.abs(y - enemy.getY());
			if ((dx + dy) < min) {
				min = dx + dy;
				num = i;
			}
		}
		if (num == -1) {
			return null;
		}
		enemy = (GameCharacter) mEnemies.get(num);
		return enemy;
	}

	public final void setStageType(int type) {
		stageType = type;
	}

	public final int getStageType() {
		return stageType;
	}

	public final void markStageCleared(int stage) {
		// The stage index is not checked: anything outside 0–10 throws
		// ArrayIndexOutOfBoundsException.
		stageCleared[stage] = true;
	}

	public final boolean isStageCleared(int stage) {
		return stageCleared[stage];
	}

	public final boolean isFirstGroupCleared() {
		if (stageType == 3) {// チェックなし
			return true;
		}
		// Clearing any one of stages 0 to 5 is enough.
		for (int i = 0; i < 6; i++) {
			if (stageCleared[i] == true) {
				return true;
			}
		}
		return false;
	}

	public final boolean isSecondGroupCleared() {
		if (stageType == 3) {// チェックなし
			return true;
		}
		for (int i = 6; i < 11; i++) {
			if (stageCleared[i] == true) {
				return true;
			}
		}
		return false;
	}

	public final void setOverlayBoss(SpiderBoss overlayBoss) {
		this.overlayBoss = overlayBoss;
	}

	final void addEnemyCount(int count) {
		// Counts for the current stage mStage are ignored once it is cleared, and capped at 9999.
		if (stageCleared[mStage]) {
			return;
		}
		stageEnemyCounts[mStage] += count;
		if (9999 < stageEnemyCounts[mStage]) {
			stageEnemyCounts[mStage] = 9999;
		}
	}

	public final int getEnemyCount(int stage) {
		return stageEnemyCounts[stage];
	}

	public final void addKill() {
		if (stageCleared[mStage]) {
			return;
		}
		stageKills[mStage]++;
		if (9999 < stageKills[mStage]) {
			stageKills[mStage] = 9999;
		}
	}

	public final int getKills(int stage) {
		return stageKills[stage];
	}

	final void addHit() {
		if (stageCleared[mStage]) {
			return;
		}
		stageHits[mStage]++;
		if (9999 < stageHits[mStage]) {
			stageHits[mStage] = 9999;
		}
	}

	public final int getHits(int stage) {
		return stageHits[stage];
	}

	public final void addGameover() {
		gameoverCount++;
		if (9999 < gameoverCount) {
			gameoverCount = 9999;
		}
	}

	public final int getGameoverCount() {
		return gameoverCount;
	}

	public final boolean isActive() {
		// True only after a start or resumable load, when running as an application and when
		// stageType is not 3.
		if (started == false) {
			return false;
		}
		if (mIsApplication == false) {
			return false;
		}
		if (stageType == 3) {// チェックなし
			return false;
		}
		return true;
	}

	public final boolean isAppMode() {
		if (mIsApplication == false && mIsApplication == false) {
			return false;
		}
		return true;
	}

	public final void saveEnergy() {
		if (stageCleared[mStage]) {
			return;
		}
		// Stores the ship's power percentage for the current stage, unless that stage is already
		// cleared.
		stageEnergy[mStage] = ((PlayerShip) mMine).getPowerPercent();
	}

	public final int getSavedEnergy(int stage) {
		return stageEnergy[stage];
	}

	public final boolean isEnding() {
		return endingSeen;
	}

	public final void setEnding(boolean ending) {
		endingSeen = ending;
	}

	public final StageConfig createSaveData(boolean resumable) {
		// A game that was never started is always saved as not resumable.
		if (started == false) {
			resumable = false;
		}
		return new StageConfig(stageType, stageCleared, endingSeen, resumable, stageEnemyCounts, stageKills, stageHits,
				stageEnergy, gameoverCount, ((PlayerShip) mMine).saveState());
	}

	public final void loadSaveData(StageConfig data) {
		stageType = data.getStageType();
		boolean[] stages = data.getStageCleared();
		// Copies element by element into the existing 11-entry arrays. A saved array longer than
		// 11 throws, and a shorter one leaves the remaining entries unchanged.
		for (int i = 0; i < stages.length; i++) {
			stageCleared[i] = stages[i];
		}
		endingSeen = data.isEndingSeen();
		// The resumable flag becomes started, which isActive and createSaveData both read.
		started = data.isResumable();
		int[] enemyCounts = data.getEnemyCounts();
		for (int i = 0; i < enemyCounts.length; i++) {
			stageEnemyCounts[i] = enemyCounts[i];
		}
		int[] kills = data.getKills();
		for (int i = 0; i < kills.length; i++) {
			stageKills[i] = kills[i];
		}
		int[] hits = data.getHits();
		for (int i = 0; i < hits.length; i++) {
			stageHits[i] = hits[i];
		}
		int[] energy = data.getEnergy();
		for (int i = 0; i < energy.length; i++) {
			stageEnergy[i] = energy[i];
		}
		gameoverCount = data.getGameoverCount();
		// 自機の状態をもどす
		((PlayerShip) mMine).restoreState(data.getSettings());
	}

	protected void paintStageStart(SKMGraphics g) {
		if (mEvents.hasEvent()) {
			mEvents.paintEvent(g);
		}
	}

	protected void paintGame(SKMGraphics g) {
		((PlayerShip) mMine).paintEnergyBar(g);
		if (overlayBoss != null) {
			// The flag is 1 only during this call, so the overlay boss can tell it is being drawn
			// here.
			BossCharacter.drawingBoss = 1;
			overlayBoss.paint(g);
			BossCharacter.drawingBoss = 0;
		}
		for (int i = missiles.length - 1; i >= 0; i--) {
			if (missiles[i] != null) {
				missiles[i].paint(g);
			}
		}
	}

	@Override
	protected void paintQuit(SKMGraphics g) {
		// The quit screen is only painted when not running as an application.
		if (mIsApplication) {
			return;
		}
		super.paintQuit(g);
	}

	public static void main(String[] args) {
		// appletをつくる
		MainView mainView = new MainView();
		String title = "The Tank2";
		// The window matches the 608-pixel field used by the edge checks in runGame.
		startApplication(title, mainView, 608, 608);
	}

}
