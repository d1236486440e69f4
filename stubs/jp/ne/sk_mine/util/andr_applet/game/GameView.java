// Stand-in for the maker's framework class jp.ne.sk_mine.util.andr_applet.game.GameView (the original can't be had).
package jp.ne.sk_mine.util.andr_applet.game;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.IdentityHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.swing.JComponent;
import javax.swing.JFrame;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMArray;
import jp.ne.sk_mine.util.andr_applet.SKMEnvUtil;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMI18N;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMRandomTool;
import jp.ne.sk_mine.util.andr_applet.SKMSoundPlayer;
import jp.ne.sk_mine.util.andr_applet.game.event.EventManager;

/**
 * The game shell: phases, the frame loop, the world (mine, enemies, objects, map), events,
 * keys and sound.
 *
 * Start: initGame(application) sets the SKM manager and mIsApplication, then calls
 * initI18N(language), myInit(), initBeforeLoop(), reset(). Each runFrame() first handles the
 * queued keys, then (unless paused or quit) the run hook of the phase, then paints the paint
 * hook of the phase into an offscreen image (what the window shows).
 * Phases: 0 title (the events run and are painted), 1 runStageStart/paintStageStart, 2 runGame
 * (world step) with map, objects, enemies, mine, paintGame(g) (HUD) and the events painted,
 * 3 runStageClear, 4 runEnding, 5 runGameOver (the world painted under the events); after quit()
 * only paintQuit. The run hooks other than runGame default to running the events (runEvent, then
 * removeFinishedEvents), paintStageStart to painting them; phases 0, 3 and 4 paint the events.
 */
public class GameView extends JComponent
{
    private static final int SHAKE_FRAMES = 30;
    private static final int SHAKE_SIZE = 4;

    protected SKMArray mEnemies = new SKMArray();
    protected EventManager mEvents = new EventManager();
    protected SKMI18N mI18N;
    protected boolean mIsApplication;
    protected boolean mIsUpKeyPressed;
    protected boolean mIsDownKeyPressed;
    protected boolean mIsLeftKeyPressed;
    protected boolean mIsRightKeyPressed;
    protected GameMapBase mMap;
    protected GameCharacter mMine;
    protected SKMRandomTool mRandom = new SKMRandomTool(System.nanoTime());
    protected int mStage;

    private final SKMArray mObjects = new SKMArray();
    /** Live bullets of enemies that were removed. */
    private final SKMArray mOrphanBullets = new SKMArray();
    private final SKMSoundPlayer mSoundPlayer = new SKMSoundPlayer();
    private final SKMSoundPlayer mBgmPlayer = new SKMSoundPlayer();
    /** Work for the game thread: keys from the window, callbacks from other windows. */
    private final ConcurrentLinkedQueue<Runnable> mTasks = new ConcurrentLinkedQueue<Runnable>();
    private final IdentityHashMap<SKMGraphics, Graphics2D> mDummyGraphics = new IdentityHashMap<SKMGraphics, Graphics2D>();

    private int mPhase;
    private int mFrameCount;
    private int mRunFps = 60;
    private int mDrawWidth = 608;
    private int mDrawHeight = 608;
    private int mResetKey = -1;
    private int mPauseKey = -1;
    private boolean mIsPaused;
    private boolean mIsQuit;
    private int mShakeCount;
    private int mShakeX;
    private int mShakeY;
    private JFrame mFrame;
    private final BufferedImage[] mBuffers = new BufferedImage[2];
    private volatile BufferedImage mScreen;

    public GameView() {
    }

    // ---- start and loop

    /** Opens a w x h window titled title, starts the view (initGame(true)) and its frame loop. */
    public static void startApplication(String title, final GameView view, int w, int h) {
        view.mDrawWidth = w;
        view.mDrawHeight = h;
        view.setPreferredSize(new Dimension(w, h));
        view.setFocusable(true);
        view.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(final KeyEvent e) {
                view.runOnGameThread(() -> view.gameKeyPressed(e));
            }

            @Override
            public void keyReleased(final KeyEvent e) {
                view.runOnGameThread(() -> view.gameKeyReleased(e));
            }
        });
        JFrame frame = new JFrame(title);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setResizable(false);
        frame.add(view);
        frame.pack();
        frame.setLocationRelativeTo(null);
        view.mFrame = frame;
        view.initGame(true);
        frame.setVisible(true);
        view.requestFocusInWindow();
        Thread loop = new Thread(view::loop, "game loop");
        loop.start();
    }

    /** Sets the view going: manager, mIsApplication, initI18N, myInit, initBeforeLoop, reset. */
    public void initGame(boolean application) {
        SKM.setManager(this);
        mIsApplication = application;
        initI18N(SKMEnvUtil.getLanguage());
        myInit();
        initBeforeLoop();
        reset();
    }

    private void loop() {
        long interval = 1000000000L / mRunFps;
        long next = System.nanoTime();
        while(true) {
            runFrame();
            repaint();
            next += interval;
            long wait = next - System.nanoTime();
            if(0 < wait) {
                try {
                    Thread.sleep(wait / 1000000, (int)(wait % 1000000));
                }
                catch(InterruptedException e) {
                    return;
                }
            }
            else {
                next = System.nanoTime();
            }
        }
    }

    /** One frame: queued keys, the run hook of the phase (not while paused or quit), then the paint hook. */
    public void runFrame() {
        Runnable task;
        while((task = mTasks.poll()) != null) {
            task.run();
        }
        if(!mIsPaused && !mIsQuit) {
            runPhase();
            if(0 < mShakeCount) {
                mShakeCount--;
            }
            mFrameCount++;
        }
        paintScreen();
    }

    /** Runs r at the start of the next frame, on the thread that runs the game. */
    void runOnGameThread(Runnable r) {
        mTasks.add(r);
    }

    private void runPhase() {
        switch(mPhase) {
        case 0:
            runEvents();
            break;
        case 1:
            runStageStart();
            break;
        case 2:
            runGame();
            break;
        case 3:
            runStageClear();
            break;
        case 4:
            runEnding();
            break;
        case 5:
            runGameOver();
            break;
        default:
            break;
        }
    }

    private void paintScreen() {
        BufferedImage img = (mScreen == mBuffers[0]) ? mBuffers[1] : mBuffers[0];
        if(img == null || img.getWidth() != mDrawWidth || img.getHeight() != mDrawHeight) {
            img = new BufferedImage(mDrawWidth, mDrawHeight, BufferedImage.TYPE_INT_ARGB);
            mBuffers[(mScreen == mBuffers[0]) ? 1 : 0] = img;
        }
        Graphics2D g2 = img.createGraphics();
        g2.setColor(Color.BLACK);
        g2.fillRect(0, 0, mDrawWidth, mDrawHeight);
        if(0 < mShakeCount) {
            int sign = ((mShakeCount / 2) % 2 == 0) ? 1 : -1;
            g2.translate(sign * SHAKE_SIZE * mShakeX, sign * SHAKE_SIZE * mShakeY);
        }
        SKMGraphics g = new SKMGraphics(g2);
        if(mIsQuit) {
            paintQuit(g);
        }
        else {
            paintPhase(g);
        }
        g2.dispose();
        mScreen = img;
    }

    private void paintPhase(SKMGraphics g) {
        switch(mPhase) {
        case 1:
            paintStageStart(g);
            break;
        case 2:
            paintWorld(g);
            paintGame(g);
            mEvents.paintEvent(g);
            break;
        case 5:
            // the world as the mine's death left it, under the events (the game-over fade darkens it)
            paintWorld(g);
            mEvents.paintEvent(g);
            break;
        case 0:
        case 3:
        case 4:
            mEvents.paintEvent(g);
            break;
        default:
            break;
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        BufferedImage img = mScreen;
        if(img != null) {
            g.drawImage(img, 0, 0, null);
        }
    }

    // ---- hooks

    /** Called with a language code before anything else. */
    public void initI18N(String code) {
    }

    /** Called once at start, before initBeforeLoop(). */
    protected void myInit() {
    }

    /** Called once at start, after myInit() and before the first reset(). */
    protected void initBeforeLoop() {
    }

    /** Called at start and by the reset key: unpauses, stops the shake, drops the objects. */
    public void reset() {
        mIsPaused = false;
        mIsQuit = false;
        mShakeCount = 0;
        clearObjects();
    }

    /** Called by setPhase(phase) after the phase changed. */
    protected void mySetPhase(int phase) {
    }

    protected void runStageStart() {
        runEvents();
    }

    /** One world step: the mine, the enemies and the objects move (against the map's blocks), then hits, then removals. */
    protected void runGame() {
        SKMArray blocks = (mMap != null) ? mMap.getBlocks() : null;
        if(mMine != null) {
            mMine.move(blocks);
        }
        GameCharacter[] enemies = toArray(mEnemies);
        for(int i = 0; i < enemies.length; i++) {
            enemies[i].move(blocks);
        }
        GameCharacter[] objects = toArray(mObjects);
        for(int i = 0; i < objects.length; i++) {
            objects[i].move(blocks);
        }
        GameCharacter[] orphans = toArray(mOrphanBullets);
        for(int i = 0; i < orphans.length; i++) {
            orphans[i].move(blocks);
        }
        collide();
        removeGoneEnemies();
        GameCharacter.removeGone(mObjects);
        GameCharacter.removeGone(mOrphanBullets);
    }

    protected void runStageClear() {
        runEvents();
    }

    protected void runEnding() {
        runEvents();
    }

    protected void runGameOver() {
        runEvents();
    }

    private void runEvents() {
        if(mEvents.hasEvent()) {
            mEvents.runEvent();
            mEvents.removeFinishedEvents();
        }
    }

    protected void paintStageStart(SKMGraphics g) {
        mEvents.paintEvent(g);
    }

    /** Phase 2 overlay, painted after the world and before the events. */
    protected void paintGame(SKMGraphics g) {
    }

    /** Painted every frame after quit(). */
    protected void paintQuit(SKMGraphics g) {
    }

    // ---- world

    private void paintWorld(SKMGraphics g) {
        if(mMap != null) {
            mMap.paint(g, mFrameCount);
        }
        for(int i = 0; i < mObjects.size(); i++) {
            ((GameCharacter)mObjects.get(i)).paint(g);
        }
        paintEnemies(g);
        if(mMine != null) {
            mMine.paint(g);
        }
    }

    /** Paints the enemies (with their bullets), first to last. */
    public void paintEnemies(SKMGraphics g) {
        for(int i = 0; i < mEnemies.size(); i++) {
            ((GameCharacter)mEnemies.get(i)).paint(g);
        }
        for(int i = 0; i < mOrphanBullets.size(); i++) {
            ((GameCharacter)mOrphanBullets.get(i)).paint(g);
        }
    }

    /**
     * The mine's bullets against the enemies; the enemies' bodies and bullets against the mine.
     * Only characters with a hit box (mMaxW > 0), not mIsThroughAttack and not dying take part.
     * The victim gets damaged(attacker's toInt(mDamage * mPowerRate), attacker); a bullet that
     * hits dies unless mIsContDamage.
     */
    private void collide() {
        if(mMine == null) {
            return;
        }
        GameCharacter[] enemies = toArray(mEnemies);
        GameCharacter[] bullets = toArray(mMine.mBullets);
        for(int i = 0; i < bullets.length; i++) {
            GameCharacter b = bullets[i];
            for(int j = 0; j < enemies.length && canHit(b); j++) {
                GameCharacter e = enemies[j];
                if(canHit(e) && GameCharacter.hits(b, e)) {
                    e.damaged(b.getAttackPower(), b);
                    if(!b.mIsContDamage) {
                        b.die();
                    }
                }
            }
        }
        for(int i = 0; i < enemies.length && canHit(mMine); i++) {
            GameCharacter e = enemies[i];
            if(canHit(e) && canHitMine(e) && GameCharacter.hits(e, mMine)) {
                mMine.damaged(e.getAttackPower(), e);
            }
            hitMine(toArray(e.mBullets));
        }
        hitMine(toArray(mOrphanBullets));
    }

    private void hitMine(GameCharacter[] bullets) {
        for(int i = 0; i < bullets.length && canHit(mMine); i++) {
            GameCharacter b = bullets[i];
            if(canHit(b) && canHitMine(b) && GameCharacter.hits(b, mMine)) {
                mMine.damaged(b.getAttackPower(), b);
                if(!b.mIsContDamage) {
                    b.die();
                }
            }
        }
    }

    private static boolean canHit(GameCharacter c) {
        return !c.mIsDeading && !c.mIsThroughAttack && 0 < c.mMaxW;
    }

    /** While the mine's post-hit count runs, only attackers with mIsAvoidDamageCount reach it (one hit, one damaged()). */
    private boolean canHitMine(GameCharacter attacker) {
        return !mMine.isDamaging() || attacker.mIsAvoidDamageCount;
    }

    /** Drops the dead enemies (cleanUp); their live bullets fly on. */
    private void removeGoneEnemies() {
        for(int i = mEnemies.size() - 1; i >= 0; i--) {
            GameCharacter e = (GameCharacter)mEnemies.get(i);
            if(e.isGone()) {
                mEnemies.removeAt(i);
                for(int j = 0; j < e.mBullets.size(); j++) {
                    mOrphanBullets.add(e.mBullets.get(j));
                }
                e.mBullets.clear();
                e.release();
            }
        }
    }

    private static GameCharacter[] toArray(SKMArray list) {
        GameCharacter[] array = new GameCharacter[list.size()];
        for(int i = 0; i < array.length; i++) {
            array[i] = (GameCharacter)list.get(i);
        }
        return array;
    }

    /** Empties the list, then release()s what it held. */
    private static void releaseAll(SKMArray list) {
        GameCharacter[] all = toArray(list);
        list.clear();
        for(int i = 0; i < all.length; i++) {
            all[i].release();
        }
    }

    public boolean addEnemy(GameCharacter enemy) {
        if(enemy == null) {
            return false;
        }
        mEnemies.add(enemy);
        return true;
    }

    /** Puts the enemy first (painted first, so behind the others). */
    public boolean addEnemyToFront(GameCharacter enemy) {
        if(enemy == null) {
            return false;
        }
        GameCharacter[] enemies = toArray(mEnemies);
        mEnemies.clear();
        mEnemies.add(enemy);
        for(int i = 0; i < enemies.length; i++) {
            mEnemies.add(enemies[i]);
        }
        return true;
    }

    /** Removes every enemy and their bullets (cleanUp). */
    public void clearEnemies() {
        GameCharacter[] enemies = toArray(mEnemies);
        mEnemies.clear();
        for(int i = 0; i < enemies.length; i++) {
            enemies[i].clearBullets();
            enemies[i].release();
        }
        releaseAll(mOrphanBullets);
    }

    /** Adds a decoration: moved and painted, never hit. */
    public void addObject(GameCharacter object) {
        mObjects.add(object);
    }

    public void clearObjects() {
        releaseAll(mObjects);
    }

    public GameCharacter getMine() {
        return mMine;
    }

    public GameMapBase getMap() {
        return mMap;
    }

    public EventManager getEventManager() {
        return mEvents;
    }

    /** Sets the phase, then mySetPhase(phase); the events stay. */
    public void setPhase(int phase) {
        mPhase = phase;
        mySetPhase(phase);
    }

    public void setStage(int stage) {
        mStage = stage;
    }

    public int getStage() {
        return mStage;
    }

    /** Shakes the picture for a short while. */
    public void setScreenShake(boolean shake) {
        setScreenShake(shake, 1, 1);
    }

    /** The same, the picture moving by (dx, dy) times the shake size, back and forth; false stops it. */
    public void setScreenShake(boolean shake, int dx, int dy) {
        mShakeCount = shake ? SHAKE_FRAMES : 0;
        mShakeX = dx;
        mShakeY = dy;
    }

    /** Ends the game: in the application window closes it and exits; otherwise only paintQuit is painted from now on. */
    public void quit() {
        mIsQuit = true;
        stopAllSounds();
        getBgmPlayer().stop();
        if(mFrame != null) {
            mFrame.dispose();
            System.exit(0);
        }
    }

    // ---- drawing helpers

    public int getDrawWidth() {
        return mDrawWidth;
    }

    public int getDrawHeight() {
        return mDrawHeight;
    }

    /** A new transparent w x h image. */
    public SKMImage createSKMImage(int w, int h) {
        return new SKMImage(new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB));
    }

    /** A graphics drawing into the image; give it back with releaseDummyGraphics. */
    public SKMGraphics getDummyGraphics(SKMImage image) {
        Graphics2D g2 = image.getBufferedImage().createGraphics();
        SKMGraphics g = new SKMGraphics(g2);
        mDummyGraphics.put(g, g2);
        return g;
    }

    public void releaseDummyGraphics(SKMGraphics g, SKMImage image) {
        Graphics2D g2 = mDummyGraphics.remove(g);
        if(g2 != null) {
            g2.dispose();
        }
    }

    // ---- keys

    /** Key listener entry: decodes the modifiers and calls gameKeyPressed(code, shift, ctrl, alt). */
    protected boolean gameKeyPressed(KeyEvent e) {
        int m = e.getModifiersEx();
        return gameKeyPressed(e.getKeyCode(), (m & InputEvent.SHIFT_DOWN_MASK) != 0,
            (m & InputEvent.CTRL_DOWN_MASK) != 0, (m & InputEvent.ALT_DOWN_MASK) != 0);
    }

    protected boolean gameKeyReleased(KeyEvent e) {
        int m = e.getModifiersEx();
        return gameKeyReleased(e.getKeyCode(), (m & InputEvent.SHIFT_DOWN_MASK) != 0,
            (m & InputEvent.CTRL_DOWN_MASK) != 0, (m & InputEvent.ALT_DOWN_MASK) != 0);
    }

    /** Keeps the arrow flags; the reset key calls reset() and the pause key toggles the pause (both consumed: true). */
    protected boolean gameKeyPressed(int keyCode, boolean shift, boolean ctrl, boolean alt) {
        if(keyCode == mResetKey) {
            reset();
            return true;
        }
        if(keyCode == mPauseKey) {
            mIsPaused = !mIsPaused;
            return true;
        }
        setArrowFlag(keyCode, true);
        return false;
    }

    protected boolean gameKeyReleased(int keyCode, boolean shift, boolean ctrl, boolean alt) {
        setArrowFlag(keyCode, false);
        return false;
    }

    private void setArrowFlag(int keyCode, boolean pressed) {
        if(isUpKey(keyCode)) {
            mIsUpKeyPressed = pressed;
        }
        else if(isDownKey(keyCode)) {
            mIsDownKeyPressed = pressed;
        }
        else if(isLeftKey(keyCode)) {
            mIsLeftKeyPressed = pressed;
        }
        else if(isRightKey(keyCode)) {
            mIsRightKeyPressed = pressed;
        }
    }

    public boolean isDecideKey(int keyCode) {
        return keyCode == KeyEvent.VK_Z;
    }

    public boolean isCancelKey(int keyCode) {
        return keyCode == KeyEvent.VK_X;
    }

    public boolean isUpKey(int keyCode) {
        return keyCode == KeyEvent.VK_UP;
    }

    public boolean isDownKey(int keyCode) {
        return keyCode == KeyEvent.VK_DOWN;
    }

    public boolean isLeftKey(int keyCode) {
        return keyCode == KeyEvent.VK_LEFT;
    }

    public boolean isRightKey(int keyCode) {
        return keyCode == KeyEvent.VK_RIGHT;
    }

    // ---- sound

    public SKMSoundPlayer getSoundPlayer() {
        return mSoundPlayer;
    }

    public SKMSoundPlayer getBgmPlayer() {
        return mBgmPlayer;
    }

    public void playSound(String name) {
        getSoundPlayer().play(name);
    }

    public void playSound(String name, boolean loop) {
        getSoundPlayer().play(name, loop);
    }

    /** Starts at once (before the caller goes on). */
    public void playSoundImmediately(String name) {
        getSoundPlayer().play(name);
    }

    public void stopSound(String name) {
        getSoundPlayer().stop(name);
    }

    /** Stops the sound effects (not the BGM). */
    public void stopAllSounds() {
        getSoundPlayer().stop();
    }

    // ---- settings and environment

    public void setRunFps(int fps) {
        mRunFps = fps;
    }

    /** The language is SKMEnvUtil.getLanguage(); the list is not needed here. */
    public void setSupportedLangs(String[] langs) {
    }

    public void setResetKey(int keyCode) {
        mResetKey = keyCode;
    }

    public void setPauseKey(int keyCode) {
        mPauseKey = keyCode;
    }

    /** Not needed by the stand-in. */
    public void setAppId(String appId) {
    }

    /** The Java system property name as a boolean, or def when it is not set. */
    public boolean getBooleanSetting(String name, boolean def) {
        String value = System.getProperty(name);
        if(value == null) {
            return def;
        }
        return Boolean.parseBoolean(value.trim());
    }

    /** The system property SERVER, by default http://127.0.0.1:8080. */
    public String getServer() {
        return System.getProperty("SERVER", "http://127.0.0.1:8080");
    }

    public String getRegisterUserUrl() {
        return getServer() + "/soft/game/tank2/register_user.html";
    }

    public String getWebSite() {
        return getServer();
    }

    /** Not an applet on the maker's site. */
    public boolean isInWebSite() {
        return false;
    }

    public boolean isApplication() {
        return mIsApplication;
    }
}
