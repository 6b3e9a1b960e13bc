package unnamed;

public abstract class ConfigHolder {
    public static int value;
}
