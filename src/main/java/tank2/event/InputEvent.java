/*
 * Base game event that buffers one key and dispatches it once per tick. keyPressed only stores the
 * code, and run calls inputProc before myRun, so a key pressed between ticks is handled at the
 * start of the next one. inputProc asks the MainView manager to classify the key and calls one
 * overridable hook.
 */
package tank2.event;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.game.event.EventBase;

import tank2.MainView;

public class InputEvent extends EventBase {
	/**
	 * Zero means no key waiting; a second press before the next tick overwrites the first.
	 */
	private int pendingKey;

	public void run() {
		inputProc();
		myRun();
		mCount++;
	}

	public boolean keyPressed( int keyCode, boolean shift, boolean ctrl, boolean alt ) {
		if ( isInputBlocked() ) {
			return true;
		}
		pendingKey = keyCode;
		return true;
	}
	protected void inputProc() {
		if ( pendingKey != 0 ) {
			MainView manager = ( (MainView)SKM.getManager() );
			if ( manager.isDecideKey( pendingKey ) ) {
				onDecide();
			}
			else if ( manager.isCancelKey( pendingKey ) ) {
				onCancel();
			}
			else if ( manager.isUpKey( pendingKey ) ) {
				// Direction codes passed on: up 6, down 2, left 4, right 0.
				onDirection( 6 );
			}
			else if ( manager.isDownKey( pendingKey ) ) {
				onDirection( 2 );
			}
			else if ( manager.isLeftKey( pendingKey ) ) {
				onDirection( 4 );
			}
			else if ( manager.isRightKey( pendingKey ) ) {
				onDirection( 0 );
			}
			else {
				onCharTyped( pendingKey );
			}
			// Cleared after dispatch so each stored key fires at most one hook.
			pendingKey = 0;
		}
	}

	protected boolean isInputBlocked() {
		return false;
	}

	protected void onDecide() {
		// do nothing
	}

	protected void onCancel() {
		// do nothing
	}

	protected void onDirection( int direction ) {
		// do nothing
	}

	protected void onCharTyped( int key ) {
		// do nothing
	}
}
