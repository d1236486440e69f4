// Stand-in for the maker's framework interface jp.ne.sk_mine.util.andr_applet.game.ScoreRegisterHandler (the original can't be had).
package jp.ne.sk_mine.util.andr_applet.game;

/** Told by ScoreFrame when the score registration is over. */
public interface ScoreRegisterHandler
{
    void finishScoreRegistration();
}
