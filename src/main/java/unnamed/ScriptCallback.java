package unnamed;

/** Receives the string result of a page script. */
public interface ScriptCallback {
    void onResult(String result);
}
