// Stand-in for the maker's framework class jp.ne.sk_mine.util.andr_applet.game.ScoreFrame (the original can't be had).
package jp.ne.sk_mine.util.andr_applet.game;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URI;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import jp.ne.sk_mine.util.andr_applet.SKM;

/**
 * The score-registration window: shows the score, takes the code name and password, and posts
 * {@code arg=<name>TAB<password>TAB<version>TAB<score>TAB<data>} to the register URL (UTF-8, plain HTTP POST);
 * the reply's last line is a result code, shown with its message. "Ranking" shows the text of the ranking URL.
 * The requests run on their own thread, so neither the game nor the window waits on them.
 * Closing the window tells the handler (on the game thread) that the registration is over.
 */
public class ScoreFrame extends JFrame
{
    private final String mRegisterUrl;
    private final String mVersion;
    private final int mScore;
    private final String mData;
    private String mRankingUrl;
    private ScoreRegisterHandler mHandler;
    private boolean mIsClosed;
    private JTextField mNameField;
    private JPasswordField mPasswordField;
    private JButton mRegisterButton;
    private JLabel mMessageLabel;
    private JTextArea mRankingArea;

    /** registerUserUrl is not needed here: the server registers a new code name with its first score. */
    public ScoreFrame(String registerUrl, String registerUserUrl, String version, int score, String data) {
        super("Score");
        mRegisterUrl = registerUrl;
        mVersion = version;
        mScore = score;
        mData = data;
    }

    /** The body is always plain UTF-8; the type is not needed here. */
    public void setEncType(int encType) {
    }

    public void setRankingUrl(String url) {
        mRankingUrl = url;
    }

    public void setHandler(ScoreRegisterHandler handler) {
        mHandler = handler;
    }

    /** Builds the window: the score, the name and password fields, Register / Ranking / Close, the reply and the ranking. */
    public void setup() {
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        JPanel form = new JPanel(new GridLayout(3, 2, 8, 4));
        form.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        form.add(new JLabel("Score"));
        form.add(new JLabel(String.valueOf(mScore)));
        form.add(new JLabel("Code name"));
        mNameField = new JTextField(16);
        form.add(mNameField);
        form.add(new JLabel("Password"));
        mPasswordField = new JPasswordField(16);
        form.add(mPasswordField);
        add(form, BorderLayout.NORTH);

        mRankingArea = new JTextArea(8, 30);
        mRankingArea.setEditable(false);
        add(new JScrollPane(mRankingArea), BorderLayout.CENTER);

        JPanel south = new JPanel(new BorderLayout());
        mMessageLabel = new JLabel(" ");
        mMessageLabel.setBorder(BorderFactory.createEmptyBorder(4, 8, 4, 8));
        south.add(mMessageLabel, BorderLayout.NORTH);
        JPanel buttons = new JPanel();
        mRegisterButton = new JButton("Register");
        mRegisterButton.addActionListener(e -> register());
        buttons.add(mRegisterButton);
        JButton ranking = new JButton("Ranking");
        ranking.addActionListener(e -> showRanking());
        ranking.setEnabled(mRankingUrl != null);
        buttons.add(ranking);
        JButton close = new JButton("Close");
        close.addActionListener(e -> close());
        buttons.add(close);
        south.add(buttons, BorderLayout.SOUTH);
        add(south, BorderLayout.SOUTH);

        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                close();
            }
        });
        pack();
        setLocationRelativeTo(null);
    }

    /** Posts the name, password, version, score and data; shows the reply's message. */
    private void register() {
        final String name = mNameField.getText();
        final String password = new String(mPasswordField.getPassword());
        if(name.length() == 0 || password.length() == 0) {
            mMessageLabel.setText("Enter the code name and the password.");
            return;
        }
        mRegisterButton.setEnabled(false);
        mMessageLabel.setText("Connecting...");
        final String body = "arg=" + name + '\t' + password + '\t' + mVersion + '\t' + mScore + '\t' + mData;
        new Thread(() -> {
            String text;
            try {
                String reply = request(mRegisterUrl, body);
                String[] lines = reply.trim().split("\n");
                text = getResultMessage(Integer.parseInt(lines[lines.length - 1].trim()));
            }
            catch(Exception e) {
                text = getResultMessage(-7);
            }
            final String message = text;
            SwingUtilities.invokeLater(() -> {
                mMessageLabel.setText(message);
                mRegisterButton.setEnabled(true);
            });
        }, "score registration").start();
    }

    /** Shows the ranking page's text. */
    private void showRanking() {
        new Thread(() -> {
            String text;
            try {
                text = request(mRankingUrl, null);
            }
            catch(Exception e) {
                text = getResultMessage(-7);
            }
            final String ranking = text;
            SwingUtilities.invokeLater(() -> mRankingArea.setText(ranking));
        }, "score ranking").start();
    }

    /** The reply's text to a POST of body (UTF-8), or to a GET when body is null. */
    private static String request(String url, String body) throws Exception {
        URLConnection conn = URI.create(url).toURL().openConnection();
        conn.setUseCaches(false);
        if(body != null) {
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-type", "text/plain");
            try(OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        StringBuilder text = new StringBuilder();
        try(BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while((line = in.readLine()) != null) {
                text.append(line).append('\n');
            }
        }
        return text.toString();
    }

    /** The message of a result code that the register URL answers (the game's own texts); the code for others. */
    private static String getResultMessage(int code) {
        switch(code) {
        case 0:
            return "前の記録を上回りませんでした。";
        case -1:
            return "ランクインしませんでした。";
        case -2:
            return "少し待ってもう一度試してください。";
        case -4:
            return "コードネームかパスワードが違います。";
        case -5:
            return "そのお名前はすでに使われています。別の名前にしてください。";
        case -6:
        case -7:
            return "現在サーバが不調です。少し待ってもう一度試してください。";
        case -99:
            return "正常に処理されました。";
        default:
            return "Result code " + code;
        }
    }

    private void close() {
        if(mIsClosed) {
            return;
        }
        mIsClosed = true;
        dispose();
        final ScoreRegisterHandler handler = mHandler;
        if(handler != null) {
            GameView view = SKM.getManager();
            if(view != null) {
                view.runOnGameThread(() -> handler.finishScoreRegistration());
            }
            else {
                handler.finishScoreRegistration();
            }
        }
    }
}
