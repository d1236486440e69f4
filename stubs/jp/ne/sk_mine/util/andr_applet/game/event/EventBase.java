// Stand-in for the maker's framework class jp.ne.sk_mine.util.andr_applet.game.event.EventBase (the original can't be had).
package jp.ne.sk_mine.util.andr_applet.game.event;

import jp.ne.sk_mine.util.andr_applet.SKMGraphics;

/**
 * A scene or event: ctor -> init() -> myInit(); each frame the EventManager calls run()
 * (myRun(); mCount++) and paint(g) (myPaint(g)); finish() marks it done and the manager
 * removes it later and calls cleanUp().
 */
public class EventBase
{
    protected int mCount;
    protected int mPhase;
    protected boolean mIsFinished;

    public EventBase() {
    }

    /** Called by each concrete event's ctor: clears the counters, then myInit(). */
    public void init() {
        mCount = 0;
        mPhase = 0;
        mIsFinished = false;
        myInit();
    }

    protected void myInit() {
    }

    /** One frame. */
    public void run() {
        myRun();
        mCount++;
    }

    protected void myRun() {
    }

    public void paint(SKMGraphics g) {
        myPaint(g);
    }

    protected void myPaint(SKMGraphics g) {
    }

    public void setPhase(int phase) {
        mPhase = phase;
        mCount = 0;
        mySetPhase(phase);
    }

    protected void mySetPhase(int phase) {
    }

    public void finish() {
        mIsFinished = true;
    }

    public boolean isFinished() {
        return mIsFinished;
    }

    /** Releases what the event holds; called by the manager when it removes the event. */
    public void cleanUp() {
    }

    public boolean keyPressed(int keyCode, boolean shift, boolean ctrl, boolean alt) {
        return false;
    }

    public boolean keyReleased(int keyCode, boolean shift, boolean ctrl, boolean alt) {
        return false;
    }
}
