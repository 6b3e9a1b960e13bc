/*
 * Bundles many small callbacks into one class: each instance holds a kind code and a target
 * object. Each interface method casts target to the type it expects, and methods that serve
 * several events switch on kind to pick the behaviour. An instance therefore only works with the
 * interface methods that match its kind, because a target of another type fails at the cast. The
 * paths include merging a settings-sync server response into local preferences, forwarding
 * GeckoView results and web-extension actions, rotating camera frames before passing them on, and
 * updating playback statistics or notifying player listeners.
 */
package unnamed;

import android.content.SharedPreferences;
import android.hardware.Camera;
import android.view.Display;

import com.cyvevel.oww.browser.MainActivity;
import com.cyvevel.oww.update.AppUpdateActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONObject;
import org.mozilla.gecko.media.GeckoHlsPlayer;
import org.mozilla.gecko.process.GeckoProcessManager;
import org.mozilla.gecko.util.GeckoBundle;
import org.mozilla.geckoview.ContentBlockingController;
import org.mozilla.geckoview.GeckoResult;
import org.mozilla.geckoview.GeckoSession;
import org.mozilla.geckoview.WebExtension;
import org.webrtc.Logging;
import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;

public final class CallbackDispatcher implements Transformer, VideoSink, GeckoResult.OnValueMapper, Scorer, PlayerAction, EventAction, GeckoResult.OnValueListener, GeckoResult.OnExceptionListener, PositionMapper, GeckoResult.Consumer, ProgressListener {
  /**
   * Selects the branch in invoke, accept, onFrame, onValue and applyTo; the methods with no switch
   * ignore it.
   */
  public final int kind;
  /**
   * The object the callback acts on; its runtime type must match what the chosen method casts it
   * to.
   */
  public final Object target;

  /**
   * The eventTime argument is accepted but not stored, as in the other StateKey constructors.
   */
  public CallbackDispatcher(StateKey eventTime, Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  /**
   * kind is fixed at 10, and renderTimeMs is not stored.
   */
  public CallbackDispatcher(StateKey eventTime, Object output, long renderTimeMs) {
    this.kind = 10;
    this.target = output;
  }

  /**
   * kind is fixed at 7, and only loadData is kept.
   */
  public CallbackDispatcher(StateKey eventTime, LoadInfo loadInfo, LoadData loadData, IOException error, boolean wasCanceled) {
    this.kind = 7;
    this.target = loadData;
  }

  public CallbackDispatcher(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  /**
   * Kind 0 renders one element for a collection's string form, printing a placeholder instead of
   * recursing when the element is the collection itself; every other kind finishes a settings-sync
   * request and returns VoidValue.INSTANCE.
   */
  @Override
  public Object invoke(Object value) {
    int kind = this.kind;
    Object target = this.target;
    switch (kind) {
    case 0:
      return value == (BaseCollection) target ? "(this Collection)" : String.valueOf(value);
    default:
      // Every kind other than 0 treats target as a SyncRequest and value as a CallResult.
      SyncRequest request = (SyncRequest) target;
      Object rawResult = ((CallResult) value).value;
      // A CallFailure result leaves response null, so only the retry branches below can run.
      JSONObject response = (JSONObject) (rawResult instanceof CallFailure ? null : rawResult);
      Throwable error = CallResult.exceptionOf(rawResult);
      SettingsSyncer syncer = request.syncer;
      long requestId = request.requestId;
      String accountId = request.accountId;
      JSONObject snapshot = request.snapshot;
      boolean resetToDefaults = request.resetToDefaults;
      boolean periodic = request.periodic;
      SharedPreferences prefs = syncer.prefs;
      // Cleared before the closed check, so the flag is reset even when the syncer has been
      // closed.
      syncer.syncing = false;
      if (!syncer.closed) {
        boolean enabled = syncer.enabled;
        // A response is used only if it belongs to the latest request; a stale one, while enabled,
        // triggers an immediate resync in the last else branch.
        if (enabled && requestId == syncer.activeRequestId) {
          // The account changed after the request was sent, so the response is discarded and a
          // sync is scheduled with no delay.
          if (!accountId.equals(syncer.account.getAccountId())) {
            syncer.scheduleSync(0L);
          } else if (error == null && response != null) {
            JSONObject remoteValues = response.optJSONObject("values");
            // A response without a values object is retried after 15000 ms.
            if (remoteValues == null) {
              syncer.scheduleSync(15000L);
            } else if (accountId.equals(prefs.getString("owner", ""))
                && response.optLong("revision", 0L) < prefs.getLong("revision", 0L)) {
              // the remote revision is older than the one stored for this account
              syncer.scheduleSync(0L);
            } else {
              // Merge plan: start from the local values (or the schema defaults when resetting),
              // then overwrite keys with remote values.
              JSONObject localValues = syncer.currentValues();
              JSONObject schema = syncer.schema;
              JSONObject defaults = new JSONObject();
              try {
                Iterator<String> keys = schema.keys();
                while (keys.hasNext()) {
                  String key = keys.next();
                  // Every schema entry must be an object with a default; a missing one makes
                  // JSONObject throw, and that is rethrown as IllegalStateException.
                  defaults.put(key, schema.getJSONObject(key).get("default"));
                }
              } catch (Exception e) {
                throw new IllegalStateException(e);
              }
              JSONObject base = resetToDefaults ? defaults : localValues;
              JSONObject merged;
              try {
                // Re-parsing the text gives an independent copy, so the puts below never alter
                // localValues or defaults.
                merged = new JSONObject(base.toString());
              } catch (Exception e) {
                throw new IllegalArgumentException(e);
              }
              try {
                // Only keys declared in the schema are merged, so remote keys absent from the
                // schema are ignored.
                Iterator<String> keys = defaults.keys();
                while (keys.hasNext()) {
                  String key = keys.next();
                  // take the remote value only where the local one still matches the snapshot
                  if (remoteValues.has(key) && (resetToDefaults || ObjectUtil.areEqual(localValues.opt(key), snapshot.opt(key)))) {
                    // Example: local value "light" equals the snapshot's "light" and remote is
                    // "dark", so merged gets "dark"; had the local value become "blue" since the
                    // snapshot, "blue" is kept.
                    merged.put(key, remoteValues.get(key));
                  }
                }
              } catch (Exception e) {
                throw new IllegalArgumentException(e);
              }
              try {
                // applyValues returns the changed keys; the stored owner and revision are what the
                // revision check above compares the next response against.
                HashSet changed = syncer.applyValues(merged);
                prefs.edit().putString("owner", accountId).putString("values", remoteValues.toString())
                    .putLong("revision", response.optLong("revision", 0L)).apply();
                // Re-reads syncer.enabled instead of the copy taken above, so disabling during
                // applyValues suppresses the notification.
                if (!changed.isEmpty() && syncer.enabled) {
                  MainActivity activity = syncer.host.activity;
                  activity.onSettingsChanged(changed);
                }
                // A one-off sync is followed up after 750 ms, a periodic one after 15000 ms.
                syncer.scheduleSync(!periodic ? 750L : 15000L);
              } catch (Exception e) {
                // Any failure while applying or saving falls back to the 15000 ms retry.
                syncer.scheduleSync(15000L);
              }
            }
          } else {
            syncer.scheduleSync(15000L);
          }
        } else if (enabled) {
          // Response to an older request: it is discarded and a fresh sync is scheduled
          // immediately.
          syncer.scheduleSync(0L);
        }
      }
      return VoidValue.INSTANCE;
    }
  }

  /**
   * Kind 27 opens a web-extension popup for the string target in the received session; any other
   * kind sets the received title on the target Action.
   */
  @Override
  public void accept(Object value) {
    int kind = this.kind;
    Object target = this.target;
    switch (kind) {
    case 27:
      WebExtension.Action.openPopup((String) target, (GeckoSession) value);
      break;
    default:
      WebExtension.Action.setTitle((WebExtension.Action) target, (String) value);
    }

  }

  /**
   * Posts the progress to the activity's handler, so the UI update runs on that handler's thread
   * rather than the caller's.
   */
  @Override
  public void onProgress(long downloaded, long total, boolean multiPart) {
    AppUpdateActivity activity = (AppUpdateActivity) this.target;
    activity.handler.post(new DownloadProgressTask(activity, downloaded, total, multiPart));
  }

  /**
   * Scores 1 only when the codec's MIME type equals the format's or its alternative and the codec
   * supports the format, 0 otherwise.
   */
  @Override
  public int matchScore(Object value) {
    TrackFormat format = (TrackFormat) this.target;
    CodecInfo codec = (CodecInfo) value;
    String mimeType = codec.mimeType;
    int score;
    if (!mimeType.equals(format.mimeType) && !mimeType.equals(CodecUtil.getAlternativeMimeType(format))) {
      score = 0;
    } else if (codec.supportsFormat(format, false)) {
      score = 1;
    } else {
      score = 0;
    }

    return score;
  }

  /**
   * Kind 3 handles a legacy Camera API session, any other kind a newer session reached through its
   * handler; both drop frames unless state is 1, then re-wrap the texture with a rotation that
   * combines sensor and device orientation.
   */
  @Override
  public void onFrame(CapturedFrame frame) {
    int kind = this.kind;
    Object target = this.target;
    switch (kind) {
    case 3:
      LegacyCameraSession legacySession = (LegacyCameraSession) target;
      Camera.CameraInfo cameraInfo = legacySession.cameraInfo;
      // checkThread runs before state is read, so the session must be on its own thread here.
      legacySession.checkThread();
      if (legacySession.state != 1) {
        Logging.log(2, "Camera1Session", "Texture frame captured but camera is no longer running.");
      } else {
        if (!legacySession.firstFrameReported) {
          System.nanoTime();
          legacySession.firstFrameReported = true;
        }

        // Front cameras are mirrored, and the buffer itself gets no extra rotation (0), unlike the
        // newer path.
        VideoFrame.Buffer legacyBuffer = CameraUtil.transformBuffer((TextureFrame) frame.buffer, cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT, 0);
        int deviceOrientation = CameraUtil.getDeviceOrientation(legacySession.appContext);
        // Back cameras invert the device rotation. Example: sensor 90 and device 90 on a back
        // camera give (90 + 270) % 360 = 0, while on a front camera they give 180.
        int adjustedOrientation = cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK ? 360 - deviceOrientation : deviceOrientation;
        int rotation = (cameraInfo.orientation + adjustedOrientation) % 360;
        long timestampNs = frame.timestampNs;
        CapturedFrame rotatedFrame = new CapturedFrame(legacyBuffer, rotation, timestampNs);
        legacySession.events.onFrameCaptured(legacySession, rotatedFrame);
        // Releases this method's reference to the transformed buffer once the listener has
        // returned.
        legacyBuffer.release();
      }
      break;
    default:
      ModernCameraSession session = ((ModernFrameHandler) target).session;
      session.checkThread();
      if (session.state != 1) {
        Logging.log(2, "Camera2Session", "Texture frame captured but camera is no longer running.");
      } else {
        if (!session.firstFrameReported) {
          session.firstFrameReported = true;
          System.nanoTime();
        }

        // Unlike the legacy path, the buffer is counter-rotated by the sensor orientation.
        VideoFrame.Buffer buffer = CameraUtil.transformBuffer((TextureFrame) frame.buffer, session.frontFacing, -session.sensorOrientation);
        int deviceOrientation = CameraUtil.getDeviceOrientation(session.appContext);
        // Same rule as the legacy path, keyed on frontFacing. Example: sensor 270, device 0, back
        // camera gives (270 + 360) % 360 = 270.
        int adjustedOrientation = !session.frontFacing ? 360 - deviceOrientation : deviceOrientation;
        int rotation = (session.sensorOrientation + adjustedOrientation) % 360;
        long timestampNs = frame.timestampNs;
        CapturedFrame rotatedFrame = new CapturedFrame(buffer, rotation, timestampNs);
        session.events.onFrameCaptured(session, rotatedFrame);
        buffer.release();
      }
    }

  }

  @Override
  public void applyPlaybackParameters(GeckoHlsPlayer player) {
    player.onPlaybackParametersChanged((PlaybackSpeed) this.target);
  }

  /**
   * Derives the frame period from the display rate, plus a threshold of 80% of it. Example: 60 Hz
   * gives 1e9 / 60 truncated to 16666666 ns and a threshold of 13333332 ns.
   */
  public void updateRefreshRate(Display display) {
    FrameReleaseHelper helper = (FrameReleaseHelper) this.target;
    if (display != null) {
      long refreshPeriodNs = (long) ((double) 1.0E9F / display.getRefreshRate());
      helper.refreshPeriodNs = refreshPeriodNs;
      helper.refreshThresholdNs = refreshPeriodNs * 80L / 100L;
    } else {
      LogUtil.warn("VideoFrameReleaseHelper", "Unable to query display refresh rate");
      // Without a display, both fields get the same fixed negative value.
      helper.refreshPeriodNs = -9223372036854775807L;
      helper.refreshThresholdNs = -9223372036854775807L;
    }

  }

  /**
   * Converts microseconds to a sample index clamped to [0, totalSamples - 1]. Example: 500000 µs
   * at 44100 Hz gives 22050.
   */
  @Override
  public long getAdjustedTime(long timeUs) {
    StreamInfo info = (StreamInfo) this.target;
    return NumberUtil.clamp(timeUs * info.sampleRate / 1000000L, 0L, info.totalSamples - 1L);
  }

  @Override
  public GeckoResult onException(Throwable error) {
    return GeckoResult.exceptionally((GeckoResult.OnExceptionMapper) this.target, error);
  }

  /**
   * Kinds 20 and 21 route to GeckoProcessManager.start and GeckoResult.map; any other kind treats
   * the value as a stream of printed page content.
   */
  @Override
  public GeckoResult onValue(Object value) throws Exception {
    int kind = this.kind;
    Object target = this.target;
    GeckoResult result;
    switch (kind) {
    case 20:
      result = GeckoProcessManager.start((Throwable) target, (Void) value);
      break;
    case 21:
      result = GeckoResult.map((GeckoResult.OnValueMapper) target, value);
      break;
    default:
      result = GeckoSession.didPrintPageContent((GeckoSession.PrintDelegate) target, (InputStream) value);
    }

    return result;
  }

  public Object onValueBundle(Object value) {
    return ContentBlockingController.logFromBundle((ContentBlockingController) this.target, (GeckoBundle) value);
  }

  /**
   * Kinds 7 to 10 update a SessionStats listener, while 12 and above call a PlayerListener, with
   * the default branch delivering metadata; kinds 7 and 10 come from the two constructors that fix
   * them.
   */
  @Override
  public void applyTo(Object listener) {
    int kind = this.kind;
    Object target = this.target;
    switch (kind) {
    case 7:
      LoadData loadData = (LoadData) target;
      SessionStats loadStats = (SessionStats) listener;
      loadStats.lastLoadValue = loadData.value;
      return;
    case 8:
      ((SessionStats) listener).lastIssue = (PlaybackIssue) target;
      return;
    case 9:
      DecoderStats counters = (DecoderStats) target;
      SessionStats frameStats = (SessionStats) listener;
      // The counts add up across events instead of replacing earlier totals.
      frameStats.totalDropped += counters.droppedCount;
      frameStats.totalSkipped += counters.skippedCount;
      return;
    case 10:
      // no statistics to update for this event
      return;
    case 12:
      ((PlayerListener) listener).onMediaDetailsChanged((MediaDetails) target);
      return;
    case 13:
      ((PlayerListener) listener).onAudioSettingsChanged((AudioSettings) target);
      return;
    case 14:
      ((PlayerListener) listener).onVideoDetailsChanged((VideoDetails) target);
      return;
    case 16:
      ((PlayerListener) listener).onCues((TextCues) target);
      return;
    case 17:
      FormatSource source = (FormatSource) target;
      // Reports the owner's format as it is at dispatch time, not when this object was made.
      TrackFormat format = source.owner.format;
      ((PlayerListener) listener).onFormatChanged(format);
      return;
    default:
      ((PlayerListener) listener).onMetadata((MetadataList) target);
    }

  }
}
