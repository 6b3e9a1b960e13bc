package unnamed;

import com.cyvevel.oww.browser.MainActivity;

/**
 * Runs after the page had time to answer a script. Mode 0 ends a long-press media scan: it plays the best
 * media found, else resets the zoom (flag) or says none was found. Mode 1 opens the reader: with the flag it
 * extracts the page's text first.
 */
public final class DelayedMediaScan implements Runnable {
    public static final String READER_SCRIPT = "(function(){try{var a=document.querySelector('article,main,[role=main]')||document.body;"
            + "return (document.title?document.title+'\\n\\n':'')+(a?a.innerText:'');}catch(e){return '';}})();";
    public final MainActivity activity;
    public final boolean flag;
    public final int mode;

    public DelayedMediaScan(MainActivity activity, boolean flag, int mode) {
        this.activity = activity;
        this.flag = flag;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        switch (mode) {
            case 0: {
                activity.mediaScanRunning = false;
                RequestHeaders media = activity.findBestMedia();
                if (media != null) {
                    activity.playRelatedMedia(media);
                } else if (flag) {
                    activity.resetPageZoom();
                } else {
                    activity.showToast("未找到可播放的资源");
                }
                return;
            }
            case 1:
                if (flag && activity.engine2 instanceof SystemWebEngine) {
                    ((SystemWebEngine) activity.engine2).webView.evaluateJavascript(READER_SCRIPT,
                            new StringCallbackAdapter(new ReaderScriptCallback(activity)));
                } else {
                    activity.switchScreen(Screen.READING);
                }
                return;
            default:
        }
    }
}
