/*
 * Placeholder class handle for ReferencedType. All instances compare equal to each other, and they
 * hash like ReferencedType's class and print its name with a note that Kotlin reflection is
 * unavailable.
 */
package unnamed;

public final class KotlinReflectionStub implements ClassHandle {
    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof KotlinReflectionStub) && ReferencedType.class.equals(ReferencedType.class);
    }

    @Override
    public final int hashCode() {
        return ReferencedType.class.hashCode();
    }

    @Override
    public final String toString() {
        return ReferencedType.class.toString() + " (Kotlin reflection is not available)";
    }
}
