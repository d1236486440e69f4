/*
 * A pickup the player's ship collects by touching it. Each frame it box-tests the ship. On overlap
 * it grants a sub-weapon, a body form or energy by its type, plays a sound and kills itself.
 * Painting blinks every 20 frames.
 */
package tank2;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;

//アイテム 500-505:サブウェポン解放 506-511:形態解放 512/513:エネルギー回復
public final class Boss extends Character {

	public Boss(int x, int y, int type) {
		super(x, y, type);
		mEnergy = 1;
		mSizeW = 48;
		mSizeH = 48;
		mMaxW = 40;
		mMaxH = 40;
		mIsThroughAttack = true;// 弾にも自機にも当たらない（取得は自分で判定する）
		mIsThroughBlock = true;
		mIsNotDieOut = true;
		// Types under 500 grant nothing, so the object is removed at once.
		if (type < 500) {// 種類のないアイテムは出さない
			kill();
		}
	}

	protected void myMove() {
		GameCharacter mine = SKM.getManager().getMine();
		if (mine.getEnergy() <= 0) {
			return;
		}
		// Comparing the doubled centre distance with the summed widths avoids halving; with a
		// 48-wide ship, dx 30 gives 60 < 88, a hit.
		if ((Math.abs(mine.getX() - mX) << 1) < mMaxW + mine.getSizeW()
				&& (Math.abs(mine.getY() - mY) << 1) < mMaxH + mine.getSizeH()) {
			PlayerShip ship = (PlayerShip) mine;
			if (mType < 506) {
				ship.unlockOption(mType - 499);
			} else if (mType < 512) {
				ship.unlockBody(mType - 505);
			} else if (mType == 512) {
				ship.addEnergy(50);
			} else {
				ship.addEnergy(100);
			}
			SKM.getManager().playSound("item");
			kill();
		}
	}

	protected void myPaint(SKMGraphics g) {
		int light = (mCount % 40 < 20) ? 255 : 160;
		if (mType < 512) {
			// 装備アイコン（1行目:サブウェポン 2行目:形態）
			g.setColor(new SKMColor(light, light, 0));
			g.fillRect(mDrawX - 24, mDrawY - 24, 48, 48);
			// (type-500)%6+1 picks column 1–6 in either row, e.g. 508 gives 3.
			g.drawImage(PlayerShip.equipImages[(mType < 506) ? 1 : 2][(mType - 500) % 6 + 1], mDrawX - 22, mDrawY - 22);
		} else {
			// エネルギー（513は大）
			int r = (mType == 512) ? 10 : 15;
			g.setColor(new SKMColor(0, light, 80));
			g.fillOval(mDrawX - r, mDrawY - r, r << 1, r << 1);
			g.setColor(SKMColor.WHITE);
			g.fillRect(mDrawX - r / 2, mDrawY - 2, r, 4);
			g.fillRect(mDrawX - 2, mDrawY - r / 2, 4, r);
		}
	}
}
