package unnamed;

/**
 * Receives an outcome: onResult hands it a value and onFailure a failure, both through onAuthResult.
 */
public interface ResultListener extends BaseListener {
  Object onAuthResult(Object result);

  default void onResult(Object value) {
    onAuthResult(value);
  }

  default void onFailure(Exception failure) {
    onAuthResult(failure);
  }
}
