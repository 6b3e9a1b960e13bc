/*
 * Static one-line wrappers around Android framework calls for fonts, surface controls, service
 * bindings and edge effects. The class keeps no state. Each builder or transaction method returns
 * the object that the wrapped call returns, so callers can keep chaining further steps on it.
 */
package unnamed;

import android.content.Context;
import android.content.ServiceConnection;
import android.graphics.BlendMode;
import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;
import android.view.Surface;
import android.view.SurfaceControl;
import android.widget.EdgeEffect;

public abstract class ApiCompat {
    public static void noOp() {
    }

    public static Typeface.CustomFallbackBuilder newCustomFallbackBuilder(FontFamily fontFamily) {
        return new Typeface.CustomFallbackBuilder(fontFamily);
    }

    /**
     * Builds the same kind of builder as createFontFamilyBuilder, starting from one font.
     */
    public static FontFamily.Builder newFontFamilyBuilder(Font font) {
        return new FontFamily.Builder(font);
    }

    public static Surface newSurface(SurfaceControl surfaceControl) {
        return new Surface(surfaceControl);
    }

    public static SurfaceControl.Builder newSurfaceControlBuilder() {
        return new SurfaceControl.Builder();
    }

    /**
     * Gives the surface the fixed name GeckoSurface and returns the same builder for chaining.
     */
    public static SurfaceControl.Builder setGeckoSurfaceName(SurfaceControl.Builder builder) {
        return builder.setName("GeckoSurface");
    }

    public static SurfaceControl.Transaction newTransaction() {
        return new SurfaceControl.Transaction();
    }

    public static SurfaceControl.Transaction detachFromParent(SurfaceControl.Transaction transaction, SurfaceControl surfaceControl) {
        // A null parent removes the control from its current parent within this transaction.
        // Nothing changes on screen until the transaction is applied.
        return transaction.reparent(surfaceControl, null);
    }

    public static void doNothing() {
    }

    public static void ignore() {
    }

    /**
     * Group 0 is always passed, and only the importance comes from the caller. The update applies
     * to the binding made with this connection.
     */
    public static void updateServiceGroup(Context context, ServiceConnection serviceConnection, int importance) {
        context.updateServiceGroup(serviceConnection, 0, importance);
    }

    /**
     * Names a system font family that is used once the custom families have no glyph.
     */
    public static void setSystemFallback(Typeface.CustomFallbackBuilder builder, String familyName) {
        builder.setSystemFallback(familyName);
    }

    /**
     * With SRC, the edge glow replaces the destination pixels instead of blending with them.
     */
    public static void setSrcBlendMode(EdgeEffect edgeEffect) {
        edgeEffect.setBlendMode(BlendMode.SRC);
    }

    public static FontFamily.Builder createFontFamilyBuilder(Font font) {
        return new FontFamily.Builder(font);
    }

    /**
     * Like the reparent call, the change only takes effect when the transaction is applied.
     */
    public static SurfaceControl.Transaction setVisible(SurfaceControl.Transaction transaction, SurfaceControl surfaceControl) {
        return transaction.setVisibility(surfaceControl, true);
    }
}
