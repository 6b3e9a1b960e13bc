/*
 * Thin static wrappers over the platform text-shaping APIs: shapeSpace shapes a single space left
 * to right at the origin, fontOf takes the font of the first glyph, so chaining them gives the
 * font the paint resolves for a space, and builderFor starts a Font.Builder from an existing font.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.fonts.Font;
import android.graphics.text.PositionedGlyphs;
import android.graphics.text.TextRunShaper;

public abstract class TextFontUtils {
    public static Font fontOf(PositionedGlyphs positionedGlyphs) {
        // Index 0 needs at least one glyph.
        return positionedGlyphs.getFont(0);
    }

    public static Font.Builder builderFor(Font font) {
        return new Font.Builder(font);
    }

    public static PositionedGlyphs shapeSpace(Paint paint) {
        return TextRunShaper.shapeTextRun(" ", 0, 1, 0, 1, 0.0f, 0.0f, false, paint);
    }
}
