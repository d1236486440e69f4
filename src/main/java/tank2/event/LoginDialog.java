/*
 * Shows a dialog that collects a user ID and password, prefilled from CertHelper, for a caller
 * that polls isDone and isFinished. Enter in either field or the connect button sends "ok", which
 * validates input, stores the name and password, disables the controls and sets done.
 * setControlsEnabled(true) re-enables input and clears done, so the user can try again. finish
 * sets both flags and disposes the dialog. The explain and register buttons show help text or open
 * the registration page.
 */
package tank2.event;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMI18N;
import jp.ne.sk_mine.util.andr_applet.SKMRuntimeFuncs;

final class LoginDialog extends JDialog implements ActionListener
{
	private JTextField userIdField;
	private JPasswordField passwordField;
	private JButton connectButton;
	private JLabel messageLabel;
	/**
	 * True while the controls are disabled; actionPerformed then ignores every command, including
	 * finish and register.
	 */
	private boolean connecting;
	/**
	 * Set after valid input is captured or by finish; cleared by setControlsEnabled(true).
	 */
	private boolean done;
	/**
	 * Set only by finish, so a caller can tell quitting apart from submitting.
	 */
	private boolean finished;
	/**
	 * North area holding messageLabel, which resetLayout re-adds after changing the text.
	 */
	private JPanel messagePanel = new JPanel();
	private String userName;
	private String password;
	private String registerUrl;

	public LoginDialog(JFrame frame, String registerUrl)
	{
		super(frame);
		this.registerUrl = registerUrl;
		LoginDialog dialog = this;
		Container container = dialog.getContentPane();
		BorderLayout layout = new BorderLayout();
		container.setLayout(layout);


		SKMI18N i18n = SKM.getI18N();
		String messageText = i18n.getString("CertInputLabel");
		dialog.messageLabel = new JLabel(messageText);
		dialog.messagePanel.add(dialog.messageLabel);
		container.add(dialog.messagePanel, BorderLayout.NORTH);

		JPanel inputPanel = new JPanel(new BorderLayout());
		JPanel inputLabelPanel = new JPanel(new GridLayout(2, 1));
		JPanel inputTextPanel = new JPanel(new GridLayout(2, 1));
		JLabel userNameLabel = new JLabel(i18n.getString("CertUserID"));
		String userId = CertHelper.getUserId();
		dialog.userIdField = new JTextField(userId, 16);
		// Enter in the ID field sends "ok", just like the connect button.
		dialog.userIdField.addActionListener(dialog);
		dialog.userIdField.setActionCommand("ok");
		inputLabelPanel.add(userNameLabel);
		inputTextPanel.add(dialog.userIdField);
		JLabel passwordLabel = new JLabel(i18n.getString("CertPassword"));
		String password = CertHelper.getPassword();
		dialog.passwordField = new JPasswordField(password, 16);
		dialog.passwordField.setEchoChar('*');
		dialog.passwordField.addActionListener(dialog);
		dialog.passwordField.setActionCommand("ok");
		inputLabelPanel.add(passwordLabel);
		inputTextPanel.add(dialog.passwordField);
		inputPanel.add(inputLabelPanel, BorderLayout.WEST);
		inputPanel.add(inputTextPanel, BorderLayout.CENTER);
		container.add(inputPanel, BorderLayout.CENTER);

		{
			JPanel buttonPanel = new JPanel();
			dialog.connectButton = new JButton(i18n.getString("CertConnectButton"));
			dialog.connectButton.setActionCommand("ok");
			dialog.connectButton.addActionListener(dialog);
			buttonPanel.add(dialog.connectButton);
			{
				JButton explainButton = new JButton(i18n.getString("CertExplainButton"));
				explainButton.setActionCommand("explain");
				explainButton.addActionListener(dialog);
				buttonPanel.add(explainButton);
				JButton registerButton = new JButton(i18n.getString("CertRegisterButton"));
				registerButton.setActionCommand("register");
				registerButton.addActionListener(dialog);
				buttonPanel.add(registerButton);
				
			}
			JButton finishButton = new JButton(i18n.getString("CertFinishButton"));
			finishButton.setActionCommand("finish");
			finishButton.addActionListener(dialog);
			buttonPanel.add(finishButton);
			container.add(buttonPanel, BorderLayout.SOUTH);
		}
		dialog.pack();
		// centerDialog packs again, then places the dialog at screen centre (halved with >>1),
		// raised by 20 pixels.
		centerDialog(dialog);
		dialog.addWindowListener(new WindowCloseListener(dialog));
		// Sets the initial title, clears done and leaves connecting false.
		setControlsEnabled(true);
	}

	private static void centerDialog(LoginDialog dialog)
	{
		dialog.pack();
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		Dimension screenSize = toolkit.getScreenSize();
		Dimension dialogSize = dialog.getSize();
		dialog.setLocation(
				(screenSize.width - dialogSize.width) >> 1,
				((screenSize.height - dialogSize.height) >> 1) - 20);
	}

	public final boolean isDone()
	{
		return done;
	}

	public final boolean isFinished()
	{
		return finished;
	}
	
	private final void resetLayout()
	{
		// Removes and re-adds the message panel, then re-packs, so the dialog resizes to fit the
		// new message text and stays centred.
		this.remove(messagePanel);
		getContentPane().add(messagePanel, BorderLayout.NORTH);
		pack();
		centerDialog(this);
	}
	
	public final void actionPerformed(ActionEvent ev)
	{
		if(connecting) return;
		String command = ev.getActionCommand();
		if(command.equals("register")) {
			SKMRuntimeFuncs.openBrowser(registerUrl);
			return;
		}
		SKMI18N i18n = SKM.getI18N();
		if(command.equals("explain")) {
			JLabel notificationLabel = new JLabel();
			notificationLabel.setBackground(new Color(210, 210, 210));
			notificationLabel.setFont(new Font("Monospaced", Font.PLAIN, 14));
			String explanationText = i18n.getString("CertExplain");
			notificationLabel.setText(explanationText);
			String explanationTitle = i18n.getString("CertExplainTitle");
			JOptionPane.showMessageDialog(this, notificationLabel, explanationTitle, JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		if(command.equals("finish")) {
			finish();
			return;
		}
		if(command.equals("ok")) {
			String userId = userIdField.getText();

			// An empty password field leaves password as "", which the check below rejects.
			String password = "";
			char[] passWord = passwordField.getPassword();
			if(passWord != null && passWord.length != 0) {
				password = new String(passWord);
			}
			// Checks run in order: empty ID, empty password, invalid characters, spaces only. The
			// first failure shows its message and stops.
			if(userId == null || userId.length() == 0) {
				messageLabel.setText(i18n.getString("CertErrorNoUserID"));
				resetLayout();
				return;
			}
			if(password.length() == 0) {
				messageLabel.setText(i18n.getString("CertErrorNoPassword"));
				resetLayout();
				return;
			}
			if(CertHelper.hasInvalidChars(userId)) {
				messageLabel.setText(i18n.getString("CertErrorInvalidLetters"));
				resetLayout();
				return;
			}
			int len = userId.length();
			StringBuffer buffer = new StringBuffer();

			boolean checkSpaceOnly = true;

			// Copies at most 16 characters and checks only those for spaces. For example, 16
			// spaces followed by "a" is rejected as spaces only.
			for(int i=0 ; i<len && i<16 ; i++) {
				char ch = userId.charAt(i);
				if(ch != ' ') {
					checkSpaceOnly = false;
				}
				buffer.append(ch);
			}
			// space のみか
			if(checkSpaceOnly) {
				messageLabel.setText(i18n.getString("CertErrorSpaceOnlyName"));
				resetLayout();
				return;
			}
			this.userName = buffer.toString();
			this.password = password;
			String connectTitle = i18n.getString("CertConnecting");
			setTitle(connectTitle);
			// Blocks further commands, then disables the inputs. done is set last, after the name
			// and password are stored.
			connecting = true;
			setControlsEnabled(false);

			done = true;
		}
	}

	public final String getUserName()
	{
		return userName;
	}

	public final String getPassword()
	{
		return password;
	}

	/**
	 * connecting always mirrors !enabled, so re-enabling also lifts the guard in actionPerformed.
	 */
	public final void setControlsEnabled(boolean enabled)
	{
		userIdField.setEnabled(enabled);
		passwordField.setEnabled(enabled);
		connectButton.setEnabled(enabled);
		connecting = !enabled;
		if(enabled) {
			String titleText = SKM.getI18N().getString("CertTitle");
			setTitle(titleText);
			done = false;
		}
	}

	/**
	 * Package-private; it sets both flags before dispose so a polling caller sees the dialog as
	 * finished.
	 */
	final void finish()
	{
		finished = true;
		done = true;
		dispose();
	}
}
