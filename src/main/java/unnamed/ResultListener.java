package unnamed;

/**
 * Receives a status together with the value it accompanies.
 */
public interface ResultListener extends BaseListener {
  void onResult(ResultStatus status, ResultValue value);
}
