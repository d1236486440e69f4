/*
 * Loads one strip of burst frames per entry of BURST_SIZES, each frame square at that size, and
 * hands the same table to GameCharacter, Character and Effects; load() must run before bursts are
 * drawn.
 */
package tank2;

import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMImageLoader;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;

/**
 * キャラクタが共通で使う画像を一度だけ読み込む.
 */
public final class CharacterImages {
	// 爆発の種類ごとの1コマの大きさ (burst<種類>.png を横に並べたもの)
	private static final int[] BURST_SIZES = {40, 64, 32, 64, 64, 144, 32, 48};

	public static void load() {
		SKMImageLoader loader = SKMImageLoader.getInstance();
		SKMImage[][] bursts = new SKMImage[BURST_SIZES.length][];
		for (int i = 0; i < bursts.length; i++) {
			bursts[i] = loader.loadImages("burst" + i + ".png", 0, 0, BURST_SIZES[i], BURST_SIZES[i])[0];
		}
		GameCharacter.burstImages = bursts;
		Character.images = bursts;
		Effects.images = bursts;
	}
}
