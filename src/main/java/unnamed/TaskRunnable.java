/*
 * Runs one deferred action chosen by an integer id, using a target and a payload whose types
 * depend on that id. Work ranges from player state and event dispatch to surface swaps, browser
 * settings sync, media polling, process management and update downloads. run() casts both objects
 * to the types its branch expects, so an id paired with the wrong objects fails with
 * ClassCastException. Every branch returns directly and none falls through.
 */
package unnamed;

import android.content.SharedPreferences;
import android.graphics.SurfaceTexture;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Looper;
import android.view.Surface;
import android.view.View;
import android.webkit.WebView;

import com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView;
import com.cyvevel.oww.browser.MainActivity;
import com.cyvevel.oww.browser.auth.AuthActivity;
import com.cyvevel.oww.update.AppUpdateActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.mozilla.gecko.process.GeckoProcessManager;
import org.mozilla.gecko.process.GeckoProcessType;
import org.mozilla.geckoview.GeckoResult;
import org.mozilla.geckoview.WebResponse;

public final class TaskRunnable
implements Runnable {
    /**
     * Any value not handled by the numbered cases 0 to 21 runs the default branch.
     */
    public final int taskId;
    public final Object target;
    public final Object payload;

    public TaskRunnable(Object target, Object payload, int taskId) {
        this.taskId = taskId;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // The task id selects which deferred action runs on target and payload.
        switch (this.taskId) {
            // The size is stored on the player before event 25 is sent, so listeners that read
            // player.videoSize see the new value.
            case 21: {
                EventDispatcher dispatcher = (EventDispatcher) this.target;
                VideoDimensions videoSize = (VideoDimensions) this.payload;
                PlayerController player = dispatcher.listener.player;
                player.videoSize = videoSize;
                player.listeners.sendEvent(25, new VideoSizeEvent(videoSize));
                return;
            }
            case 20: {
                SphericalGLSurfaceView view = (SphericalGLSurfaceView) this.target;
                SurfaceTexture surfaceTexture = (SurfaceTexture) this.payload;
                // The previous texture and surface are kept so they can be released only after
                // every listener has been moved to the new surface.
                SurfaceTexture oldTexture = view.surfaceTexture;
                Surface oldSurface = view.surface;
                Surface surface = new Surface(surfaceTexture);
                view.surfaceTexture = surfaceTexture;
                view.surface = surface;
                for (PlayerListener listener : (CopyOnWriteArrayList<PlayerListener>) view.videoSurfaceListeners) {
                    listener.player.setVideoOutput(surface);
                }
                if (oldTexture != null) {
                    oldTexture.release();
                }
                if (oldSurface != null) {
                    oldSurface.release();
                }
                return;
            }
            case 19: {
                ProgressivePeriod period = (ProgressivePeriod) this.target;
                SeekMap seekMap = (SeekMap) this.payload;
                // When metadataHeaders is set, the extractor's seek map is replaced by an
                // unseekable map built with the sentinel -9223372036854775807L, but durationUs
                // still comes from the given map.
                period.seekIndex = period.metadataHeaders == null ? seekMap : new UnseekableMap(-9223372036854775807L);
                period.durationUs = seekMap.getDurationUs();
                // Live only when the length is not known and the map reports the sentinel
                // duration; live gives dataType 7, otherwise 1.
                boolean live = !period.lengthKnown && seekMap.getDurationUs() == -9223372036854775807L;
                period.live = live;
                period.dataType = live ? 7 : 1;
                period.listener.onSourceInfoRefreshed(period.durationUs, seekMap.isSeekable(), period.live);
                // Listeners hear the refreshed info first; maybeFinishPrepare runs only on the
                // first pass, before prepared is set.
                if (!period.prepared) {
                    period.maybeFinishPrepare();
                }
                return;
            }
            case 18: {
                StateProvider provider = (StateProvider) this.target;
                ((StateCallback) this.payload).onState(provider.currentState());
                return;
            }
            case 17: {
                MainActivity activity = (MainActivity) this.target;
                WebView webView = (WebView) this.payload;
                // Runs only while this WebView is still the activity's current view and the
                // engine's view, so replacing the view ends the polling chain because nothing
                // reschedules it.
                if (activity.webView == webView) {
                    BrowserEngine engine = activity.engine2;
                    if (engine != null && engine.view() == webView) {
                        if (webView != null && webView.getSettings().getJavaScriptEnabled()) {
                            // The script walks video and audio elements in the page and up to
                            // three levels of iframes, reports the first playing one (or '0' when
                            // none) through window.__owwMedia.onState, and at most once every 3000
                            // ms reports the last 160 resource entries whose names end in a media
                            // extension.
                            webView.evaluateJavascript("(function(){try{var found=null,foundWindow=window;function scan(w,depth){if(!w||depth>3||found)return;try{var d=w.document,items=d.querySelectorAll('video,audio');for(var i=0;i<items.length;i++){var v=items[i];if(v&&!v.paused&&!v.ended){found=v;foundWindow=w;break;}}if(found)return;var frames=d.querySelectorAll('iframe');for(var j=0;j<frames.length;j++){try{scan(frames[j].contentWindow,depth+1)}catch(e){}}}catch(e){}}scan(window,0);if(window.__owwMedia&&window.__owwMedia.onState){if(found){var s=found.currentSrc||found.src||'';var t=found.getAttribute('type')||((found.tagName||'').toLowerCase()==='audio'?'audio/mpeg':'video/mp4');window.__owwMedia.onState('1',s,t);var now=Date.now();if(!window.__owwLastResourceProbe||now-window.__owwLastResourceProbe>3000){window.__owwLastResourceProbe=now;try{var es=foundWindow.performance&&foundWindow.performance.getEntriesByType?foundWindow.performance.getEntriesByType('resource'):[];var re=/\\.(m4s|cmfv|cmfa|mp4|m3u8|mpd|webm|mov|mp3|m4a|aac|flac)(?:[?#]|$)/i;es.slice(-160).forEach(function(e){if(e&&re.test(e.name||'')&&window.__owwMedia.onResource)window.__owwMedia.onResource(e.name,'')})}catch(e){}}}else{window.__owwMedia.onState('0','','');}}}catch(e){}})();", null);
                        }
                        // Rescheduled even when JavaScript is disabled, so the poll keeps running
                        // every 1200 ms while the view stays current.
                        activity.scheduleMediaPoll(webView, 1200L);
                    }
                }
                return;
            }
            case 16: {
                WebView webView = (WebView) this.target;
                Runnable next = (Runnable) this.payload;
                // next runs whether or not there was a WebView to destroy, and it must be
                // non-null.
                if (webView != null) {
                    webView.destroy();
                }
                next.run();
                return;
            }
            case 15: {
                MainActivity activity = (MainActivity) this.target;
                JSONObject data = (JSONObject) this.payload;
                SharedPreferences.Editor editor = activity.getAppPreferences().edit();
                boolean changed = false;
                String homepage;
                // The homepage is saved only when sanitizeHttpUrl returns non-null; a rejected URL
                // leaves the stored value and the changed flag untouched.
                if (data.has("homepage") && (homepage = MainActivity.sanitizeHttpUrl(data.optString("homepage", ""))) != null) {
                    editor.putString("homepage", homepage);
                    changed = true;
                }
                if (data.has("home_layout")) {
                    String layout = data.optString("home_layout", "default");
                    // Only "simple" or "default" is stored, and storing it also records that the
                    // user chose the layout.
                    if ("simple".equals(layout) || "default".equals(layout)) {
                        editor.putString("home_layout", layout).putBoolean("home_layout_user_choice", true);
                        changed = true;
                    }
                }
                if (data.has("desktop")) {
                    // A missing or non-boolean value gives true; the preference is saved and
                    // counted as a change even when no engine exists to apply it to.
                    boolean desktop = data.optBoolean("desktop", true);
                    editor.putBoolean("desktop", desktop);
                    BrowserEngine engine = activity.engine2;
                    if (engine != null) {
                        engine.setDesktopMode(desktop);
                        activity.applyViewport(desktop, true);
                        activity.desktopModeApplied = true;
                    }
                    changed = true;
                }
                // Preference edits are committed here, before shortcuts are handled, so they do
                // not depend on the shortcut list.
                editor.apply();
                JSONArray shortcuts = data.optJSONArray("shortcuts");
                if (shortcuts != null) {
                    ArrayList<ShortcutItem> items = new ArrayList<>();
                    for (int i = 0; i < shortcuts.length(); i++) {
                        JSONObject item = shortcuts.optJSONObject(i);
                        if (item != null) {
                            String name = item.optString("name", "").trim();
                            String url = MainActivity.sanitizeHttpUrl(item.optString("url", ""));
                            // An entry is kept only if its trimmed name is non-empty and its URL
                            // passes sanitizeHttpUrl.
                            if (!name.isEmpty() && url != null) {
                                MainActivity.firstTwoChars(name);
                                items.add(new ShortcutItem(name, url));
                            }
                        }
                    }
                    // A list with no valid entries leaves saved shortcuts unchanged, so an array
                    // of all-invalid items does not clear them.
                    if (!items.isEmpty()) {
                        activity.saveShortcuts(items);
                        changed = true;
                    }
                }
                // The status text picked here depends only on whether any setting or shortcut was
                // saved, and it is shown on the UI thread through ResultDispatcher type 2.
                String message = changed ? "\u8bbe\u7f6e\u5df2\u540c\u6b65" : "\u7b49\u5f85\u624b\u673a\u63d0\u4ea4\u8bbe\u7f6e";
                activity.runOnUiThread(new ResultDispatcher(activity, message, 2));
                return;
            }
            case 14: {
                MainActivity activity = (MainActivity) this.target;
                View view = (View) this.payload;
                // The long click runs only while the activity is not closing and the view is
                // shown; its return value records whether it was consumed.
                if (!activity.closing && view.isShown()) {
                    activity.longClickHandled = view.performLongClick();
                }
                return;
            }
            case 13: {
                MainActivity activity = (MainActivity) this.target;
                WebResponse response = (WebResponse) this.payload;
                activity.handleGeckoDownload(response);
                return;
            }
            case 12: {
                GeckoResult.completeFrom((GeckoResult) this.target, (GeckoResult) this.payload);
                return;
            }
            case 11: {
                GeckoProcessManager.markAsDead((GeckoProcessManager) this.target, (GeckoProcessManager.Selector) this.payload);
                return;
            }
            case 10: {
                GeckoProcessManager.preload((GeckoProcessManager) this.target, (GeckoProcessType[]) this.payload);
                return;
            }
            case 9: {
                CopyOnWriteArrayList<ListenerEntry> entries = (CopyOnWriteArrayList<ListenerEntry>) this.target;
                ListenerAction action = (ListenerAction) this.payload;
                for (ListenerEntry entry : entries) {
                    // The copy-on-write list is iterated over a snapshot, so changes made by
                    // listeners do not disturb this loop; released entries are skipped.
                    if (!entry.released) {
                        action.invoke(entry.listener);
                    }
                }
                return;
            }
            case 8: {
                PlayerController player = (PlayerController) this.target;
                PlaybackInfoUpdate update = (PlaybackInfoUpdate) this.payload;
                // State is published only when the outstanding ack count reaches zero; with 2
                // pending and two updates of 1 ack each, the first leaves 1 and publishes nothing,
                // and the second reaches 0. Discontinuity and play-when-ready reasons stored in
                // between are carried to that publish.
                int pendingAcks = player.pendingOperationAcks -= update.operationAcks;
                if (update.positionDiscontinuity) {
                    player.pendingDiscontinuityReason = update.discontinuityReason;
                    player.pendingDiscontinuity = true;
                }
                if (update.hasPlayWhenReadyReason) {
                    player.pendingPlayWhenReadyReason = update.playWhenReadyReason;
                }
                if (pendingAcks == 0) {
                    Timeline timeline = update.state.timeline;
                    // Going from a non-empty to an empty timeline clears the masked window index
                    // and position.
                    if (!player.playbackState.timeline.isEmpty() && timeline.isEmpty()) {
                        player.maskingWindowIndex = -1;
                        player.maskingPositionMs = 0L;
                    }
                    if (!timeline.isEmpty()) {
                        List timelines = Arrays.asList(((PlaylistTimeline) timeline).timelines);
                        // Each child timeline is copied to the holder at the same index, so the
                        // two counts must match or checkState throws.
                        Assertions.checkState(timelines.size() == player.holderSnapshots.size());
                        for (int i = 0; i < timelines.size(); i++) {
                            ((HolderSnapshot) player.holderSnapshots.get(i)).timeline = (Timeline) timelines.get(i);
                        }
                    }
                    boolean discontinuity = true;
                    long positionUs = -9223372036854775807L;
                    if (player.pendingDiscontinuity) {
                        // A pending discontinuity is dropped when the new state has the same
                        // period and its requested position equals the current discontinuity
                        // start.
                        if (update.state.periodId.equals(player.playbackState.periodId) && update.state.requestedPositionUs == player.playbackState.discontinuityStartUs) {
                            discontinuity = false;
                        }
                        if (discontinuity) {
                            if (!timeline.isEmpty() && !update.state.periodId.isAd()) {
                                PlaybackState state = update.state;
                                MediaPeriodIdWithUid periodId = state.periodId;
                                long requestedPositionUs = state.requestedPositionUs;
                                Object periodUid = periodId.periodUid;
                                PeriodInfo period = player.period;
                                timeline.getPeriodByUid(periodUid, period);
                                // The period-relative request is turned into a window position,
                                // for example 5,000,000 plus a positionInWindowUs of 2,000,000
                                // gives 7,000,000; ads and empty timelines use the requested
                                // position as it is.
                                positionUs = requestedPositionUs + period.positionInWindowUs;
                            } else {
                                positionUs = update.state.requestedPositionUs;
                            }
                        }
                    } else {
                        // With no pending discontinuity, the sentinel position and false are
                        // passed on.
                        positionUs = -9223372036854775807L;
                        discontinuity = false;
                    }
                    // Cleared before the update so a later batch starts with no pending
                    // discontinuity.
                    player.pendingDiscontinuity = false;
                    player.updatePlaybackInfo(update.state, 1, player.pendingPlayWhenReadyReason, discontinuity, player.pendingDiscontinuityReason, positionUs, -1, false);
                }
                return;
            }
            case 7: {
                UriLoader loader = (UriLoader) this.target;
                Uri uri = (Uri) this.payload;
                // The loading flag is cleared before load is called.
                loader.loading = false;
                loader.load(uri);
                return;
            }
            case 6: {
                SessionReference reference = (SessionReference) this.target;
                TrackFormat format = (TrackFormat) this.payload;
                SessionManager manager = reference.manager;
                // A session is acquired and the reference registered only while the manager has a
                // nonzero prepareCount and the reference has not been released; otherwise nothing
                // happens.
                if (manager.prepareCount != 0 && !reference.released) {
                    Looper looper = manager.playbackLooper;
                    reference.session = manager.acquireSession(looper, reference.eventDispatcher, format, false);
                    manager.sessionReferences.add(reference);
                }
                return;
            }
            case 5: {
                // Only the payload is used; target is ignored in this case.
                ListenerHost.notifyListener((HostListener) this.payload);
                return;
            }
            case 4: {
                AudioTrack audioTrack = (AudioTrack) this.target;
                ConditionGate releasedGate = (ConditionGate) this.payload;
                try {
                    audioTrack.flush();
                    audioTrack.release();
                } finally {
                    releasedGate.open();
                    synchronized (AudioSink.releaseLock) {
                        // The last outstanding release shuts down the shared executor and clears
                        // it under releaseLock.
                        if (--AudioSink.pendingReleaseCount == 0) {
                            AudioSink.releaseExecutor.shutdown();
                            AudioSink.releaseExecutor = null;
                        }
                    }
                }
                return;
            }
            case 3: {
                ((ResultCallback) this.target).deliver(new ResultHolder(this.payload));
                return;
            }
            case 2: {
                LogoutCallback callback = (LogoutCallback) this.target;
                AuthActivity activity = callback.activity;
                // The message depends only on whether the payload is a CallFailure.
                String message = this.payload instanceof CallFailure ? "\u670d\u52a1\u5668\u6682\u65f6\u4e0d\u53ef\u8fbe\uff0c\u672c\u5730\u767b\u5f55\u51ed\u636e\u5df2\u6e05\u9664\u3002" : "\u5df2\u5b89\u5168\u9000\u51fa\u8d26\u53f7\u3002";
                activity.showStatus(message);
                return;
            }
            case 1: {
                EventDispatcher dispatcher = (EventDispatcher) this.target;
                // Synchronizes on the decoder stats before the event is reported.
                synchronized ((DecoderStats) this.payload) {}
                AnalyticsCollector collector = dispatcher.listener.player.analyticsCollector;
                // Event 1013 is reported against the reading period's event time.
                collector.sendEvent(collector.createEventTime(collector.periodTracker.readingPeriodId), 1013, new ListenerEvent(26));
                return;
            }
            case 0: {
                AppUpdateActivity activity = (AppUpdateActivity) this.target;
                File file = (File) this.payload;
                Exception error = null;
                try {
                    UpdateInfo info = activity.updateInfo;
                    // The download runs on the thread executing this task; any Exception it throws
                    // is kept as the result.
                    UpdateDownloader.download(info.downloadUrl, info.checksum, info.fileName, file, new CallbackDispatcher(activity, 1));
                }
                catch (Exception e) {
                    error = e;
                }
                // The outcome goes back through the activity's handler, with a null error on
                // success.
                activity.handler.post(new ResultDispatcher(activity, error, 1));
                return;
            }
            default: {
                EventDispatcher dispatcher = (EventDispatcher) this.target;
                DecoderStats stats = (DecoderStats) this.payload;
                // Synchronizes on the decoder stats before the event is reported.
                synchronized (stats) {}
                AnalyticsCollector collector = dispatcher.listener.player.analyticsCollector;
                StateKey eventTime = collector.createEventTime(collector.periodTracker.readingPeriodId);
                // Event 1020 carries a dispatcher holding both the event time and the stats.
                collector.sendEvent(eventTime, 1020, new CallbackDispatcher(eventTime, stats, 9));
                return;
            }
        }
    }
}
