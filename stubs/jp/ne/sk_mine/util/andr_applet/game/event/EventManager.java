// Stand-in for the maker's framework event manager (its real name can't be had): the stack of running events.
package jp.ne.sk_mine.util.andr_applet.game.event;

import java.util.ArrayList;

import jp.ne.sk_mine.util.andr_applet.SKMGraphics;

/**
 * A stack of events. setEvent pushes; run and keys go to the current event (the top one
 * that is not finished), so an older event resumes when the ones above it finish.
 * Finished events stay held until removeFinishedEvents() or clear().
 */
public class EventManager
{
    private final ArrayList<EventBase> mEvents = new ArrayList<EventBase>();

    public EventManager() {
    }

    /** Pushes the event on top; the others stay. */
    public void setEvent(EventBase event) {
        mEvents.add(event);
    }

    /** The current event (the top one not finished), else the top one, or null when none is held. */
    public EventBase getEvent() {
        EventBase event = getCurrentEvent();
        if(event == null && !mEvents.isEmpty()) {
            event = mEvents.get(mEvents.size() - 1);
        }
        return event;
    }

    private EventBase getCurrentEvent() {
        for(int i = mEvents.size() - 1; i >= 0; i--) {
            EventBase event = mEvents.get(i);
            if(!event.isFinished()) {
                return event;
            }
        }
        return null;
    }

    /** True while any event (finished or not) is held. */
    public boolean hasEvent() {
        return !mEvents.isEmpty();
    }

    /** True when a finished event is held. */
    public boolean isEventFinished() {
        for(int i = mEvents.size() - 1; i >= 0; i--) {
            if(mEvents.get(i).isFinished()) {
                return true;
            }
        }
        return false;
    }

    /** One frame of the current event. */
    public void runEvent() {
        EventBase event = getCurrentEvent();
        if(event != null) {
            event.run();
        }
    }

    /** Paints every held event, bottom to top. */
    public void paintEvent(SKMGraphics g) {
        for(int i = 0; i < mEvents.size(); i++) {
            mEvents.get(i).paint(g);
        }
    }

    public boolean keyPressed(int keyCode, boolean shift, boolean ctrl, boolean alt) {
        EventBase event = getCurrentEvent();
        return event != null && event.keyPressed(keyCode, shift, ctrl, alt);
    }

    public boolean keyReleased(int keyCode, boolean shift, boolean ctrl, boolean alt) {
        EventBase event = getCurrentEvent();
        return event != null && event.keyReleased(keyCode, shift, ctrl, alt);
    }

    /** Drops the finished events, calling their cleanUp(). */
    public void removeFinishedEvents() {
        for(int i = mEvents.size() - 1; i >= 0; i--) {
            EventBase event = mEvents.get(i);
            if(event.isFinished()) {
                mEvents.remove(i);
                event.cleanUp();
            }
        }
    }

    /** Drops every event, calling their cleanUp(). */
    public void clear() {
        ArrayList<EventBase> events = new ArrayList<EventBase>(mEvents);
        mEvents.clear();
        for(int i = 0; i < events.size(); i++) {
            events.get(i).cleanUp();
        }
    }
}
