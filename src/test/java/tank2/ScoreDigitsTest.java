package tank2;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;

import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;

import org.junit.Test;

public class ScoreDigitsTest {

    /** A digit shows only once its hop has started: before the first frame only the leading digit. */
    @Test
    public void digitsShowInTheOrderOfTheirHops() {
        SKMImage.setBasePath("tank2/resource/image/");
        // The images are loaded from the base path before anything is painted.
        ScoreDigits.loadImages();
        // show is static and carries over between tests, so it is set here.
        ScoreDigits.show(true);
        final ScoreDigits digits = new ScoreDigits(300, 300, 123);
        // 123 before any frame: only the leftmost place is drawn.
        assertEquals("100", shown(digits));
    }

    /** show(false) hides the digits, show(true) brings them back. */
    @Test
    public void hiddenDigitsAreNotDrawn() {
        SKMImage.setBasePath("tank2/resource/image/");
        ScoreDigits.loadImages();
        final ScoreDigits digits = new ScoreDigits(300, 300, 123);
        ScoreDigits.show(false);
        assertEquals("000", shown(digits));
        ScoreDigits.show(true);
        assertEquals("100", shown(digits));
    }

    /** Which of the three digit places (leftmost first) have pixels drawn at their centre. */
    private static String shown(final ScoreDigits digits) {
        final BufferedImage image = new BufferedImage(608, 608, BufferedImage.TYPE_INT_ARGB);
        digits.paint(new SKMGraphics(image.createGraphics()));
        final StringBuilder places = new StringBuilder();
        for (int i = 2; i >= 0; i--) {
            // The places are 30 pixels apart: x is 259, 289 and 319 for i = 2, 1 and 0. Any
            // non-zero pixel counts as drawn.
            places.append(image.getRGB(300 - 30 * i + 19, 300) != 0 ? '1' : '0');
        }
        return places.toString();
    }
}
