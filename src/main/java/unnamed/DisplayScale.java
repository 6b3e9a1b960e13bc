package unnamed;

/** The display's density as a percent of the 160-dpi baseline. */
public final class DisplayScale {
    private DisplayScale() {
    }

    public static int dpi(float density) {
        return Math.round(density * 100f);
    }
}
