package unnamed;

/** The class that KotlinReflectionStub stands for. */
public final class ReferencedType {
}
