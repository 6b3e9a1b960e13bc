/*
 * Handles a long press by trying to start related media. With the helper on it uses the best
 * detected media, then falls back to the current playing URL. Failing both, it runs a page script
 * that reports media back and schedules a follow-up task 700 ms later. Every path returns true, so
 * the long click is always consumed.
 */
package unnamed;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.cyvevel.oww.browser.MainActivity;

public final class LongClickHandler implements View.OnLongClickListener {
    public final MainActivity activity;

    public LongClickHandler(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final boolean onLongClick(View view) {
        MainActivity mainActivity = this.activity;
        // findBestMedia is consulted only with the helper enabled; otherwise bestMedia starts
        // null.
        RequestHeaders bestMedia = mainActivity.helperEnabled ? mainActivity.findBestMedia() : null;
        // Falls back to playingMediaUrl as a media URL when it is non-empty and not a blob: or
        // data: value.
        if (bestMedia == null && !TextUtils.isEmpty(mainActivity.playingMediaUrl)
                && !mainActivity.playingMediaUrl.startsWith("blob:")
                && !mainActivity.playingMediaUrl.startsWith("data:")) {
            String title = mainActivity.mediaTitle;
            if (title == null) {
                title = "";
            }
            RequestHeaders info = new RequestHeaders(mainActivity.playingMediaUrl, mainActivity.homeUrl, "", mainActivity.getCookies(mainActivity.playingMediaUrl), title);
            mainActivity.detectedMedia.add(info);
            // detectedMedia holds at most 30 entries: adding the 31st removes the oldest at index
            // 0.
            if (mainActivity.detectedMedia.size() > 30) {
                mainActivity.detectedMedia.remove(0);
            }
            bestMedia = info;
        }
        if (bestMedia != null) {
            mainActivity.playRelatedMedia(bestMedia);
            return true;
        }
        // With the helper off, failures reset the zoom instead of showing a toast.
        boolean helperOff = !mainActivity.helperEnabled;
        // mediaScanRunning blocks a second scan while one is pending; it is set below before the
        // script runs, and nothing in this method clears it.
        if (mainActivity.mediaScanRunning) {
            return true;
        }
        BrowserEngine browserEngine = mainActivity.engine2;
        if (browserEngine == null) {
            if (helperOff) {
                mainActivity.resetPageZoom();
                return true;
            }
            mainActivity.showToast("网页尚未加载");
            return true;
        }
        if (!browserEngine.isJavaScriptEnabled()) {
            if (helperOff) {
                mainActivity.resetPageZoom();
                return true;
            }
            mainActivity.showToast("当前网站未启用 JavaScript，无法读取播放资源");
            return true;
        }
        mainActivity.mediaScanRunning = true;
        if (!helperOff) {
            mainActivity.showToast("正在获取播放资源…");
        }
        // Let the page report its playing and loaded media resources back to the app
        mainActivity.engine2.evaluateJavascript("(function(){try{function send(u,m){if(typeof u==='string'&&u&&window.__owwMedia&&window.__owwMedia.onResource)window.__owwMedia.onResource(u,m||'');}function sendTrack(t,m){if(!t)return;send(t.baseUrl||t.base_url||'',t.mimeType||t.mime_type||m||'');}var p=window.__playinfo__;var d=p&&p.data&&p.data.dash;if(d){var vs=d.video||[],q=p.data.quality,avc=vs.filter(function(t){return /(?:^|[, ])avc1/i.test(t.codecs||'')});var pool=avc.length?avc:vs;var v=pool.find(function(t){return Number(t.id)===Number(q)})||pool[0];sendTrack(v,'video/mp4');sendTrack((d.audio||[])[0],'audio/mp4');}try{var playing=null;document.querySelectorAll('video,audio').forEach(function(v){if(!playing&&!v.paused&&!v.ended)playing=v});if(playing&&window.__owwMedia&&window.__owwMedia.onState){window.__owwMedia.onState('1',playing.currentSrc||playing.src||'',playing.getAttribute('type')||'video/mp4')}}catch(e){}var re=/\\.(m4s|cmfv|cmfa|mp4|m3u8|mpd|webm|mov|mp3|m4a|aac|flac)(?:[?#]|$)/i;if(window.performance&&performance.getEntriesByType)performance.getEntriesByType('resource').slice(-240).forEach(function(e){if(e&&re.test(e.name||''))send(e.name,'')});}catch(e){}})();");
        Handler handler = mainActivity.mainHandler;
        DelayedMediaScan delayedMediaScan = new DelayedMediaScan(mainActivity, helperOff, 0);
        handler.postDelayed(delayedMediaScan, 700L);
        return true;
    }
}
