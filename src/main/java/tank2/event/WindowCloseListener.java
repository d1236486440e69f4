/*
 * Ends the given login dialog through its finish method when the user closes that window.
 */
package tank2.event;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseListener extends WindowAdapter
{
	private LoginDialog dialog;
	WindowCloseListener(LoginDialog dialog)
	{
		super();
		this.dialog = dialog;
	}

	public final void windowClosing(WindowEvent e)
	{
		dialog.finish();
	}

}
