/*
 * A destructible 32-pixel block that only player bullets of types 0 to 19 can harm. The first
 * ChainBlock to die sweeps the map and kills every other ChainBlock. A static flag makes that
 * sweep happen once, and every constructor clears the flag again. Each block draws its single
 * image centred on its position, and a stage 3 block draws a faded copy of it.
 */
package tank2;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMAlphaFilter;
import jp.ne.sk_mine.util.andr_applet.SKMArray;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMImageFuncs;
import jp.ne.sk_mine.util.andr_applet.SKMImageLoader;
import jp.ne.sk_mine.util.andr_applet.game.Block;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;

public final class ChainBlock extends BlockBase {
	/**
	 * Shared by all instances. Any new ChainBlock resets it, so building blocks for a new stage
	 * re-arms the chain.
	 */
	private static boolean chainDetonated;

	public ChainBlock(int type, int x, int y, int w, int h) {
		super(type, x, y, w, h);
		mEnergy = 200;
		mMaxH = 32;
		mMaxW = 32;
		mBrake = 100.0D;
		mMaxDamageCount = 1;
		mIsNoDamage = false;
		chainDetonated = false;
	}

	public final void loadBlockImage(int stage, int imageIndex) {
		if (mImages == null) {
			mImages = SKMImageLoader.getInstance().loadImages(
					"block" + stage + ".png", imageIndex * 32, 0, 32, 32, 1, 1,
					null);
			// For stage 3 the loaded image is run through an alpha filter, the original is
			// released and the filtered copy takes its slot.
			if (stage == 3) {
				SKMImage img = SKMImageFuncs.getFilteredImage(
						mImages[0], new SKMAlphaFilter(-1, 60))[0];
				mImages[0][0].release();
				mImages[0][0] = img;
			}
		}
	}

	@Override
	public final void damaged(int power, GameCharacter c) {
		// Only bullets whose type lies in 0..19 inclusive reach super.damaged; every other hit is
		// ignored.
		if ((c.isBullet()) && (0 <= c.getBulletType())
				&& (c.getBulletType() <= 19)) {
			((PlayerBullet) c).setBurstSound(null);
			super.damaged(power, c);
		}
	}

	protected final void myPaint(SKMGraphics g) {
		if ((mImages != null) && (mImages[0][0] != null)) {
			// The offset of 16 is half the 32-pixel tile, so the image is centred on mX, mY.
			g.drawImage(mImages[0][0], mX - 16, mY - 16);
		}
	}

	public final void paintAt(SKMGraphics g, int offsetX, int offsetY) {
		if ((mImages != null) && (mImages[0][0] != null)) {
			g.drawImage(mImages[0][0], mX - 16 + offsetX,
					mY - 16 + offsetY);
		}
	}

	protected final void deadAction() {
		((StageMap) SKM.getManager().getMap()).removeBlock(this);
		// The flag is set before the sweep, so later deaths of ChainBlocks, including those killed
		// here, do not start another sweep.
		if (!chainDetonated) {
			chainDetonated = true;
			SKMArray blocks = SKM.getManager().getMap()
					.getBlocks();
			// Walking from the end keeps the remaining indices valid if a die call removes entries
			// from the list.
			for (int i = blocks.size() - 1; i >= 0; i--) {
				Block block = (Block) blocks.get(i);
				if ((block != null) && ((block instanceof ChainBlock))) {
					block.die();
				}
			}
		}
	}
}
