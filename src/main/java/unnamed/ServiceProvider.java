package unnamed;

/** The FIDO service that SharedInstances provides. */
public final class ServiceProvider {
}
