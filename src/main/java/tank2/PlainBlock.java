/*
 * A 32-pixel block that loads its tile once from the stage's sheet at column imageIndex * 32. It
 * draws that tile centred on its position and removes itself from the StageMap when it dies.
 */
package tank2;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImageLoader;

public final class PlainBlock extends BlockBase {
	public PlainBlock(int type, int x, int y, int w, int h) {
		super(type, x, y, w, h);
		mBrake = 100.0D;
	}

	public final void loadBlockImage(int stage, int imageIndex) {
		if (mImages == null) {
			mImages = SKMImageLoader.getInstance()
					.loadImages(
							"block" + stage + ".png",
							imageIndex * 32, 0, 32, 32, 1, 1, null);
		}
	}

	protected final void deadAction() {
		((StageMap) SKM.getManager().getMap()).removeBlock(this);
	}

	protected final void myPaint(SKMGraphics g) {
		if (mImages != null) {
			g.drawImage(mImages[0][0], mX - 16, mY - 16);
		}
	}

	public final void paintAt(SKMGraphics g, int offsetX, int offsetY) {
		if (mImages != null) {
			g.drawImage(mImages[0][0], mX - 16 + offsetX,
					mY - 16 + offsetY);
		}
	}
}
