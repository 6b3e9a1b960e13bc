package unnamed;

public final class SharedInstances {
    public static final ServiceProvider service;

    static {
        // Reading these statics makes sure their classes are initialized first.
        int value = ConfigHolder.value;
        Object[] emptyArray = ObjectArrays.EMPTY_ARRAY;
        new FeatureName("FIDO");
        // Created last, after the reads above have initialized those classes.
        service = new ServiceProvider();
    }
}
