package unnamed;

/** Work that AuthManager.submit runs on its worker thread. */
public interface CloudRequest {
    Object call() throws Exception;
}
