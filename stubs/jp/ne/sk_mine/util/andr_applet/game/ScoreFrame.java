// Stand-in for the maker's framework class jp.ne.sk_mine.util.andr_applet.game.ScoreFrame (the original can't be had).
package jp.ne.sk_mine.util.andr_applet.game;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import jp.ne.sk_mine.util.andr_applet.SKM;

/**
 * The score-registration window. For now it only shows the score and a close button;
 * closing it tells the handler (on the game thread) that the registration is over.
 */
public class ScoreFrame extends JFrame
{
    private final String mRegisterUrl;
    private final String mRegisterUserUrl;
    private final String mVersion;
    private final int mScore;
    private final String mData;
    private int mEncType;
    private String mRankingUrl;
    private ScoreRegisterHandler mHandler;
    private boolean mIsClosed;

    public ScoreFrame(String registerUrl, String registerUserUrl, String version, int score, String data) {
        super("Score");
        mRegisterUrl = registerUrl;
        mRegisterUserUrl = registerUserUrl;
        mVersion = version;
        mScore = score;
        mData = data;
    }

    public void setEncType(int encType) {
        mEncType = encType;
    }

    public void setRankingUrl(String url) {
        mRankingUrl = url;
    }

    public void setHandler(ScoreRegisterHandler handler) {
        mHandler = handler;
    }

    /** Builds the window: the score and a close button. */
    public void setup() {
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        add(new JLabel("Score: " + mScore, SwingConstants.CENTER), BorderLayout.CENTER);
        JButton close = new JButton("Close");
        close.addActionListener(e -> close());
        add(close, BorderLayout.SOUTH);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                close();
            }
        });
        setSize(240, 120);
        setLocationRelativeTo(null);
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
