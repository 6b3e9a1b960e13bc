package unnamed;

/** Names the service a connection binds to by its package. */
public final class ServiceConnectionConfig {
    public final String packageName;

    public ServiceConnectionConfig(String packageName) {
        this.packageName = packageName;
    }
}
