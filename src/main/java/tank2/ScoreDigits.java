/*
 * Shows a number as a row of digit images that hop up in turn, most significant digit first, each
 * four frames after the previous one. After the last digit lands it holds for a few more updates
 * and then reports finished. Each frame, update computes heights and paint draws them. The images
 * are static and shared, so loadImages must run before any instance is built, and show switches
 * drawing for all instances.
 */
package tank2;

import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMImageLoader;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;

public final class ScoreDigits {

	private static SKMImage[] numberImages;

	private static SKMImage[] smallNumberImages;

	private static boolean visible;

	private final int originX;

	private final int[] digitYs;

	private final int originY;

	private final int digitCount;

	private final SKMImage[] digitImages;

	private boolean finished;

	private boolean animating;

	private int frame;

	private int[] drawXs;

	private int[] drawYs;

	public ScoreDigits(int originX, int originY, int number) {
		this.originX = originX;
		this.originY = originY;
		int rest = number;
		int digiCount = 1;
		// Counts digits by repeated division by 10: 0 gives 1, 345 gives 3.
		while ((rest = SKMUtil.toInt(rest / 10)) != 0) {
			digiCount++;
		}
		digitCount = digiCount;
		digitImages = new SKMImage[digitCount];
		digitYs = new int[digitCount];
		// Numbers with fewer than 3 digits use the small set.
		SKMImage[] images = digitCount < 3 ? smallNumberImages : numberImages;
		for (int i = digitCount - 1; i >= 0; i--) {
			// Fills from the lowest digit, so for 345 digitImages holds 5, 4, 3, and index 0 is
			// the ones digit.
			digitImages[(digitCount - i - 1)] = images[(number % 10)];
			number = SKMUtil.toInt(number / 10);
			digitYs[i] = originY;
		}
		drawXs = new int[digitCount];
		drawYs = new int[digitCount];
	}

	public static void loadImages() {
		if (numberImages != null) {
			return;
		}
		SKMImageLoader loader = SKMImageLoader.getInstance();
		numberImages = loader.loadImages("number.png", 0, 0, 38, 38)[0];
		// The second load is the set resized to 20 by 20, leaving the first at full size.
		smallNumberImages = loader.loadImages("number.png", 0, 0, 38, 38)[0];
		for (int i = numberImages.length - 1; i >= 0; i--) {
			smallNumberImages[i].resize(20, 20);
		}
	}

	public final void update() {
		if (animating) {
			// Once all digits have landed, the number holds until frame passes 8, that is for 9
			// more updates, before finished is set.
			if (++frame > 8) {
				finished = true;
			}
			return;
		}
		boolean isFinished = true;
		// each digit hops along a parabola, started four frames after its neighbour
		for (int i = digitImages.length - 1; i >= 0; i--) {
			// y = -0.2 (t - 14)^2 + 39.2 with t = frame - 4i; it is non-negative for t from 0 to
			// 28 and peaks at 39.2 when t is 14.
			double y = -0.2D * (frame - (i << 2) - 14.0D)
					* (frame - (i << 2) - 14.0D) + 39.199999999999999D;
			// A negative y means the hop has not started or is over; that digit keeps its last
			// height.
			if (y < 0.0D)
				continue;
			// Delay i belongs to digit length - 1 - i, so the most significant digit moves first.
			int index = digitImages.length - 1 - i;
			digitYs[index] = SKMUtil.toInt(originY - y);
			if (y >= 0.0D) {
				isFinished = false;
			}
		}
		if (isFinished) {
			animating = true;
			frame = 0;
		} else {
			frame += 1;
		}
	}

	public final boolean isFinished() {
		return finished;
	}

	public final void paint(SKMGraphics g) {
		if (!visible) {
			return;
		}
		// Sets x so that digit i lands at originX + x - w*i. For three large digits, w is 30 and x
		// is 0, so the ones digit sits at originX and the hundreds digit at originX - 60.
		int w = digitCount < 3 ? 18 : 30;
		int offsetY = digitCount < 3 ? 10 : 19;
		int x = w * SKMUtil.toInt(digitCount / 2) - w;
		for (int i = digitImages.length - 1; i >= 0; i--) {
			// A digit appears only once its hop has begun, or at any time during the hold.
			if ((animating) || (frame - (digitImages.length - 1 - i << 2) >= 0)) {
				drawXs[i] = (originX + x - w * i);
				drawYs[i] = (digitYs[i] - offsetY);
				g.drawImage(digitImages[i], drawXs[i], drawYs[i]);
			}
		}
	}

	public static void show(boolean b) {
		visible = b;
	}
}
