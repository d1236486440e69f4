// Stand-in for the maker's framework class jp.ne.sk_mine.util.andr_applet.game.Block (the original can't be had).
package jp.ne.sk_mine.util.andr_applet.game;

/**
 * A map block of w x h centred at (x, y). Immovable (mBrake 100), takes hits without losing
 * energy unless a subclass clears mIsNoDamage, and does not collide with other blocks.
 */
public class Block extends GameCharacter
{
    public Block(int type, int x, int y, int w, int h) {
        super(x, y, type);
        mSizeW = w;
        mSizeH = h;
        mMaxW = w;
        mMaxH = h;
        mBrake = 100;
        mIsNoDamage = true;
        mIsThroughBlock = true;
    }

    public int getBlockType() {
        return mType;
    }
}
