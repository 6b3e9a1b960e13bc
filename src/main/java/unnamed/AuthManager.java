/*
 * Gathers several separate jobs behind one class with four untyped fields (executor, helper,
 * context and store) whose types depend on the constructor that built the object. The jobs are a
 * cloud session client with a worker thread, a weighted candidate picker with expiring blocks, a
 * forwarder that remaps media load and session events for a child source, a program map section
 * reader and a GPU converter from texture frames to I420 buffers. Each method casts those fields
 * to the types its own constructor stored, so a method only works on an instance built by the
 * matching constructor. The event forwarder and the section reader replace or refill their fields
 * on every call, so those instances carry state from one call to the next.
 */
package unnamed;

import android.content.Context;
import android.graphics.Matrix;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Pair;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import com.cyvevel.oww.browser.MainActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.JavaI420Buffer;
import org.webrtc.JniCommon;

public final class AuthManager
implements LoadEventListener, SessionEventListener, SectionReader
{

    /**
     * Sets up a single worker thread for queued requests and a Handler on the main looper, and
     * builds the session store from the activity's application context.
     */
    public AuthManager(MainActivity currentActivity)
        {
        ExecutorService current =
                Executors.newSingleThreadExecutor(
                    new WorkerThreadFactory(1)
                );

        this.executor = current;

        helper =
                new Handler(
                    Looper.getMainLooper()
                );
            context = currentActivity.getApplicationContext();
            store = new SessionStore((Context) context);
    }

    /**
     * Uses the same setup as the activity constructor, but wraps the application context in the
     * CloudApi that the request methods read back from the context field. requireNonNull fails at
     * once if either value is null.
     */
    public AuthManager(Context context)
    {
        Context appContext = context.getApplicationContext();
        this.context = new CloudApi(Objects.requireNonNull(appContext));
        store = new SessionStore(appContext);
        ExecutorService current = Executors.newSingleThreadExecutor(new WorkerThreadFactory(0));
        this.executor = Objects.requireNonNull(current);
        helper = new Handler(Looper.getMainLooper());
    }

    /**
     * shutdownNow interrupts the running task and drops the queued ones, and the list of
     * never-started tasks it returns is discarded. It needs the ExecutorService that the cloud
     * constructors store in executor.
     */
    public void shutdown()
    {
        ((ExecutorService) executor).shutdownNow();
    }

    /**
     * Depending on the constructor, holds the worker ExecutorService, the winner cache map, the
     * session event dispatcher, the stream-type-to-PID map, the GenericDrawer or a flag array. It
     * is not final because updateEventTarget swaps in new dispatchers.
     */
    public Object executor;
    /**
     * Depending on the constructor, holds the main-thread Handler, the Random, the
     * CompositeSource, the TsParser, the FrameDrawer or a flag array.
     */
    public final Object helper;
    /**
     * Depending on the constructor, holds the CloudApi or application Context, the blocked-name
     * map, the child id, the scratch bit reader, the TextureFrameBuffer or the track groups.
     */
    public final Object context;
    /**
     * Depending on the constructor, holds the session store, the blocked-priority map, the load
     * event dispatcher, the payload reader array, the YuvShader or the caller's flag array.
     * updateEventTarget replaces it.
     */
    public Object store;

 /**
  * Wraps the request in a CloudTask together with this manager and queues it on the single worker
  * thread, so requests run one at a time in submission order while the caller returns at once. How
  * the callback is invoked is left to CloudTask.
  */
 public void sendAsync(final int type,
                       final JSONObject payload,
                       final ApiCallback callback)
    {

        Object executor = this.executor;
        final CloudTask task =
                new CloudTask(this, type, payload, callback);

        ((java.util.concurrent.ExecutorService) executor)
            .execute(task);
    }

 /**
  * Queues a prepared CloudRequest the same way sendAsync does, wrapped in a RequestTask built with
  * the constant 1.
  */
 public void submit(CloudRequest request, ResultHandler callback)
    {

        final ResultHandler finalHandler = callback;

        RequestTask r =
                new RequestTask(finalHandler, this, request, 1);

        ((java.util.concurrent.ExecutorService) executor).execute(r);

    }

 /**
  * Is static, so it works with any manager whose context holds a CloudApi. It sends access token,
  * target app id and ticket as call type 15 and discards the reply, so success shows only as the
  * absence of an exception. Unlike the session methods, it does not pass an AuthException through
  * handleAuthError.
  */
 public static final void exchangeTicket(
        AuthManager authManager,
        String appId,
        String ticket,
            String accessToken
    ) throws IOException,
            JSONException,
            AuthException
    {
        CloudApi api = (CloudApi) authManager.context;
        JSONObject pay = new JSONObject();
        java.util.Objects.requireNonNull(
                pay.put("access_token", accessToken)
                        .put("target_app_id", appId)
                        .put("ticket", ticket)
        );

        api.call(15, pay);

    }

 /**
  * Picks one candidate from the unblocked items. With fewer than two left, the list goes to
  * DataUtil.firstOrDefault with null as default. Otherwise the leading run of equal priority forms
  * a group, and a group of one returns its only member. For a larger group, a weighted random
  * winner is drawn once and cached by the group's name and weight pairs.
  */
 public final WeightedCandidate selectWeighted(List items) {
        java.util.HashMap cache = (java.util.HashMap) this.executor;
        ArrayList candidates = filterCandidates(items);
        if (candidates.size() < 2) {
            return (WeightedCandidate) DataUtil.firstOrDefault(candidates, null);
        }
        // The loop below collects only the leading run that shares the first candidate's priority
        // and stops at the first difference. So the group is always a prefix of this sorted list,
        // which is what lets subList(0, size) pick out exactly its members.
        Collections.sort(candidates, new CandidateComparator(1));
        ArrayList priorityGroup = new ArrayList();
        WeightedCandidate first = (WeightedCandidate) candidates.get(0);
        int priority = first.priority;
        for (int i = 0; i < candidates.size(); i++) {
            WeightedCandidate item = (WeightedCandidate) candidates.get(i);
            if (priority == item.priority) {
                priorityGroup.add(new Pair<>(item.name, Integer.valueOf(item.weight)));
            } else if (priorityGroup.size() == 1) {
                return (WeightedCandidate) candidates.get(0);
            } else {
                break;
            }
        }
        // ArrayList and Pair compare by content, so a new list with the same names and weights in
        // the same order finds the earlier winner.
        WeightedCandidate cachedWinner = (WeightedCandidate) cache.get(priorityGroup);
        if (cachedWinner != null) {
            return cachedWinner;
        }
        List<WeightedCandidate> winners = candidates.subList(0, priorityGroup.size());
        int totalWeight = 0;
        int i = 0;
        while (i < winners.size()) {
            totalWeight += winners.get(i).weight;
            i++;
        }
        // Example with weights 3 and 1: the total is 4 and randomValue is 0 to 3. Values 0, 1 and
        // 2 fall below the running sum 3 and pick the first, while 3 only falls below 4 and picks
        // the second, a 3:1 split. nextInt throws IllegalArgumentException when the total is not
        // positive.
        int randomValue = ((Random) this.helper).nextInt(totalWeight);
        WeightedCandidate winner;
        int currentWeight = 0;
        int index = 0;
        while (true) {
            // Takes the last group member if the running sum never exceeds randomValue.
            if (index >= winners.size()) {
                winner = (WeightedCandidate) DataUtil.last(winners);
                break;
            }
            winner = winners.get(index);
            currentWeight += winner.weight;
            if (randomValue < currentWeight) {
                break;
            }
            index++;
        }
        // Because the winner is cached, the draw happens once per distinct group, and later calls
        // with the same group return that entry.
        cache.put(priorityGroup, winner);
        return winner;
    }

 /**
  * Clears the stored session only for the six listed codes and leaves it in place for any other
  * code. Both session methods rethrow the exception after this call, so the caller still sees it.
  */
 public final void handleAuthError(AuthException error) {
        List list = CollectionUtil.listOf(new String[]{"session_replaced", "session_revoked", "refresh_expired", "refresh_reused", "account_blocked", "token_invalid"});
        boolean contains = list.contains(error.code);
        if (contains) {
            ((SessionStore) this.store).clear();
        }
    }

 /**
  * Sends the current access token as call type 7 and parses the user and app policy from the
  * reply. It saves a session that keeps the given tokens, id and expiries but carries the new
  * user, then returns that user with the policy. An AuthException goes through handleAuthError
  * before being rethrown.
  */
 public final AccountState fetchUserSession(Session session) throws IOException,
            InvalidAlgorithmParameterException,
            InvalidKeyException,
            KeyStoreException,
            NoSuchAlgorithmException,
            NoSuchProviderException,
            UnrecoverableKeyException,
            CertificateException,
            BadPaddingException,
            IllegalBlockSizeException,
            NoSuchPaddingException,
            JSONException,
            AuthException {
        String oldSignToken = session.accessToken;
        try {
            CloudApi api = (CloudApi) this.context;
            JSONObject info = api.call(7, new JSONObject().put("access_token", oldSignToken));
            JSONObject userJson = info.getJSONObject("user");
            userJson.getClass();
            UserInfo user = DataUtil.parseUser(userJson);
            JSONObject policyJson = info.getJSONObject("app_policy");
            policyJson.getClass();
            AppStatus policy = MiscUtil.parsePolicy(policyJson);
            SessionStore store = (SessionStore) this.store;
            Session newSession = new Session(oldSignToken, session.refreshToken, session.sessionId, session.accessExpiresAt, session.refreshExpiresAt, user);
            // The save happens before returning, so the stored session holds the new user even if
            // the caller ignores the result.
            store.save(newSession);
            return new AccountState(user, policy);
        } catch (AuthException e) {
            handleAuthError(e);
            throw e;
        }
    }

 /**
  * Trades the refresh token for a new token pair through call type 8, passing the old session id
  * as fallback in case the reply lacks one. A rejected call goes through handleAuthError, so it
  * can clear the stored session before the exception is rethrown.
  */
 public final Session refreshTokens(Session session) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException, AuthException {
        try {
            CloudApi api = (CloudApi) this.context;
            JSONObject responseJson = api.call(8, new JSONObject().put("refresh_token", session.refreshToken));
            return parseSession(responseJson, session.sessionId);
        } catch (AuthException e) {
            handleAuthError(e);
            throw e;
        }
    }

 public Session parseSession(JSONObject responseJson, String fallbackSessionId) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        // Expiries are stored as absolute times in seconds, found by adding the reply's relative
        // lifetimes to this clock.
        long now = System.currentTimeMillis() / 1000;
        String accessToken = responseJson.getString("access_token");
        accessToken.getClass();
        String refreshToken = responseJson.getString("refresh_token");
        refreshToken.getClass();
        String sessionId = responseJson.optString("session_id");
        // A session_id that TextUtil.isBlank flags is replaced by the fallback, so refreshTokens
        // keeps the old id when the reply has none.
        if (TextUtil.isBlank(sessionId)) {
            sessionId = fallbackSessionId;
        }
        // Example: at now = 1000 with no access_expires_in, accessExpires is 1000 + 900 = 1900,
        // and a reply value of 60 gives 1060. The refresh lifetime defaults the same way, to
        // 15552000 seconds.
        long accessExpires = responseJson.optLong("access_expires_in", 900) + now;
        long refreshExpires = responseJson.optLong("refresh_expires_in", 15552000) + now;
        JSONObject userJson = responseJson.getJSONObject("user");
        userJson.getClass();
        UserInfo user = DataUtil.parseUser(userJson);
        Session session = new Session(accessToken, refreshToken, sessionId, accessExpires, refreshExpires, user);
        ((SessionStore) this.store).save(session);
        return session;
    }

    /**
     * Reads the whole stream as UTF-8 in 4096-char chunks, and null input gives an empty string
     * rather than an error. Try-with-resources closes the reader, and with it the stream, on every
     * path.
     */
    public static String readStreamToString(InputStream inputStream) {
        if (inputStream == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
            char[] buffer = new char[4096];
            while (true) {
                int read = reader.read(buffer);
                if (read < 0) {
                    break;
                }
                // The cap counts decoded chars, not bytes, and is checked before appending. With
                // 1047000 chars held, a 4096-char read would make 1051096, which exceeds 1048576,
                // so it throws, and the builder never grows past the cap.
                if (builder.length() + read > 1048576) {
                    throw new AuthException(502, "response_too_large", "云服务响应过大", true);
                }
                builder.append(buffer, 0, read);
            }
        } catch (Throwable thrown) {
            // Every failure, including the AuthException above and any IOException from reading,
            // leaves through sneakyThrow unwrapped, so callers can see checked exceptions that the
            // signature does not declare.
            throw sneakyThrow(thrown);
        }
        return builder.toString();
    }

    /**
     * Removes every entry whose Long expiry is at or before currentTime, and the values must be
     * Long or the cast throws. Keys are gathered first and removed afterwards, because removing
     * from the map while iterating its entrySet would throw ConcurrentModificationException.
     * Example: with currentTime 100, entries expiring at 100 and 50 go, while one at 101 stays.
     */
    public static void removeExpired(long currentTime, HashMap map) {
        ArrayList expiredKeys = new ArrayList();
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            long expireTime = (Long) entry.getValue();
            if (expireTime <= currentTime) {
                expiredKeys.add(entry.getKey());
            }
        }
        int i = 0;
        while (i < expiredKeys.size()) {
            map.remove(expiredKeys.get(i));
            i++;
        }
    }

    @Override
    public void onDownstreamFormat(int windowIndex, MediaPeriodIdWithUid mediaPeriodId, MediaData mediaLoadData) {
        // Forwards only when updateEventTarget maps the event to this child, and the media times
        // are remapped first.
        if (updateEventTarget(windowIndex, mediaPeriodId)) {
            ((LoadEventDispatcher) this.store).downstreamFormat(adjustMediaTime(mediaLoadData));
        }
    }

    /**
     * Returns, in their original order, the items whose name and priority are both absent from the
     * blocked maps. Both maps are first pruned against elapsedRealtime, so their values are expiry
     * times on that clock, and a block stops applying on the first call at or after its time.
     */
    public final ArrayList filterCandidates(
            List items
    )
    {
        long now = SystemClock.elapsedRealtime();

        // Drop blocks whose expiry time has passed before filtering
        HashMap blockedNames = (HashMap) this.context;
        removeExpired(now, blockedNames);
        HashMap blockedPriorities = (HashMap) this.store;
        removeExpired(now, blockedPriorities);

        ArrayList result =
                new ArrayList();

        for (int i = 0;
             i < items.size();
             i++) {

            WeightedCandidate candidate = (WeightedCandidate) items.get(i);

            if (!blockedNames.containsKey(candidate.name)
                    && !blockedPriorities.containsKey(candidate.priority)) {
                result.add(candidate);
            }
        }

        return result;
    }

    @Override
    public void onLoadCanceled(int windowIndex, MediaPeriodIdWithUid mediaPeriodId, LoadInfo loadEventInfo, MediaData mediaLoadData)
    {
        if (updateEventTarget(windowIndex, mediaPeriodId)) {
            ((LoadEventDispatcher) this.store).loadCanceled(loadEventInfo, adjustMediaTime(mediaLoadData));
        }
    }

    /**
     * Maps the incoming window index and period id to the child's own ids. If a dispatcher targets
     * anything else, it is replaced by a new one that shares the source's listener list but
     * carries the child's ids. Returns false only when a given period id has no child mapping, so
     * callers drop the event, while a null period id stays null and passes.
     */
    public final boolean updateEventTarget(
            int windowIndex,
            MediaPeriodIdWithUid mediaPeriodId
    )
    {
        CompositeSource source = ((CompositeSource) this.helper);

        MediaPeriodIdWithUid childPeriodId;

        if (mediaPeriodId != null) {

            childPeriodId =
                source.getChildPeriodId(
                        this.context,
                        mediaPeriodId
                );

            if (childPeriodId == null) {
                    return false;
            }

        } else {

            childPeriodId = null;
        }

        int childWindowIndex =
                source.getChildWindowIndex(
                    windowIndex,
                    this.context
                );

        LoadEventDispatcher loadDispatcher = (LoadEventDispatcher) this.store;

        // A dispatcher is rebuilt only on a mismatch, so consecutive events for the same target
        // reuse the same dispatcher.
        if (loadDispatcher
                .windowIndex !=
                childWindowIndex

                || !ObjectUtil.areEqual(
                loadDispatcher.mediaPeriodId,
                childPeriodId
        )
        ) {


            LoadEventDispatcher dispatcherOut =
                    source.loadDispatcher;

            this.store =
                    new LoadEventDispatcher(
                            (CopyOnWriteArrayList) dispatcherOut.listeners,
                            childWindowIndex,
                            childPeriodId
                    );
        }

        SessionEventDispatcher sessionDispatcher = (SessionEventDispatcher) this.executor;

        if (sessionDispatcher.windowIndex

                !=
                childWindowIndex

                || !ObjectUtil.areEqual(
                        sessionDispatcher.mediaPeriodId,
                        childPeriodId
                )
        ) {

            SessionEventDispatcher dispatcherOut =
                    source.sessionDispatcher;

            this.executor =
                    new SessionEventDispatcher(
                            dispatcherOut.listeners,
                            childWindowIndex,
                            childPeriodId
                    );
        }

        return true;
    }

    /**
     * Returns the input object itself when the child mapping leaves both start and end times
     * unchanged. Otherwise it returns a copy with the new times and every other field kept.
     */
    public final MediaData adjustMediaTime(
            MediaData mediaLoadData
    )
    {
        long startTimeMs = mediaLoadData.mediaStartTimeMs;

        CompositeSource source =
                ((CompositeSource) this.helper);

        long childStartTimeMs =
                source.getChildMediaTime(
                        startTimeMs,
                        this.context
                );

        long endTimeMs = mediaLoadData.mediaEndTimeMs;

        long childEndTimeMs =
                source.getChildMediaTime(
                        endTimeMs,
                        this.context
                );

        if (childStartTimeMs != startTimeMs

                || childEndTimeMs != endTimeMs
        ) {

            return
                    new MediaData(
                            mediaLoadData.dataType,
                            mediaLoadData.trackType,
                            mediaLoadData.trackFormat,
                            mediaLoadData.selectionReason,
                            mediaLoadData.selectionData,
                            childStartTimeMs,
                            childEndTimeMs
                    );
        }

        return mediaLoadData;

    }

    /**
     * Draws the texture frame on the GPU into one RGBA framebuffer laid out as an I420 image. The
     * Y plane fills the top rows, and the U and V planes sit side by side below it, each half a
     * row wide. The pixels are read into a native buffer, which is sliced into three planes of one
     * JavaI420Buffer sharing one stride. Example: a 640x480 frame gives stride 640, chromaHeight
     * 240, totalHeight 720 and a 460800-byte buffer.
     */
    public final JavaI420Buffer convertFrameToI420(TextureFrame frame) {
        ((FrameDrawer) this.helper).getClass();
        frame.retain();
        int width = frame.width;
        int height = frame.height;
        // Rounds the width up to a multiple of 8, so the stride splits evenly into four-byte
        // pixels and then into two equal chroma halves. For example, width 30 gives stride 32,
        // viewportWidth 8 and chroma viewports 4 wide.
        int stride = ((width + 7) / 8) * 8;
        int chromaHeight = (height + 1) / 2;
        int totalHeight = height + chromaHeight;
        ByteBuffer buffer = JniCommon.nativeAllocateByteBuffer(stride * totalHeight);
        // Each RGBA pixel of the frame buffer carries four luma bytes
        int viewportWidth = stride / 4;
        Matrix renderMatrix = new Matrix();
        // The translate, flip and translate steps mirror texture coordinates vertically about 0.5,
        // which matters because glReadPixels returns rows starting from the bottom.
        renderMatrix.preTranslate(0.5F, 0.5F);
        renderMatrix.preScale(1.0F, -1.0F);
        renderMatrix.preTranslate(-0.5F, -0.5F);
        TextureFrameBuffer frameBuffer = (TextureFrameBuffer) this.context;
        frameBuffer.getClass();
        if (viewportWidth > 0 && totalHeight > 0) {
            // Texture storage and framebuffer attachment are redone only when the needed size
            // changes, and the GL objects are created only while their ids are still 0. Repeated
            // frames of one size skip this block entirely.
            if (viewportWidth != frameBuffer.width || totalHeight != frameBuffer.height) {
                frameBuffer.width = viewportWidth;
                frameBuffer.height = totalHeight;
                if (frameBuffer.textureId == 0) {
                    frameBuffer.textureId = MiscUtil.createTexture(GLES20.GL_TEXTURE_2D);
                }
                if (frameBuffer.frameBufferId == 0) {
                    int[] framebuffer = new int[1];
                    GLES20.glGenFramebuffers(1, framebuffer, 0);
                    frameBuffer.frameBufferId = framebuffer[0];
                }
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameBuffer.textureId);
                GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, viewportWidth, totalHeight, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
                MiscUtil.checkGlError("GlTextureFrameBuffer setSize");
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer.frameBufferId);
                GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, frameBuffer.textureId, 0);
                int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
                // On an incomplete framebuffer, the reference taken by retain is released and null
                // is returned instead of an exception.
                if (status != GLES20.GL_FRAMEBUFFER_COMPLETE) {
                    Reporter.error(StringUtil.concat(status, "Framebuffer not complete, status: "));
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                    frame.release();
                    return null;
                }
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            }
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer.frameBufferId);
            MiscUtil.checkGlError("glBindFramebuffer");
            YuvShader shader = (YuvShader) this.store;
            // The three passes share one shader and differ in coefficients, step size and
            // viewport. The Y pass uses step 1.0 at the origin, and the chroma passes use step
            // 2.0, with U at row height and V to its right, each half as wide.
            shader.coeffs = YuvShader.Y_COEFFS;
            shader.stepSize = 1.0f;
            FrameDrawer.draw((GenericDrawer) this.executor, frame, renderMatrix, width, 0, 0, viewportWidth, height);
            shader.coeffs = YuvShader.U_COEFFS;
            shader.stepSize = 2.0f;
            FrameDrawer.draw((GenericDrawer) this.executor, frame, renderMatrix, width, 0, height, viewportWidth / 2, chromaHeight);
            shader.coeffs = YuvShader.V_COEFFS;
            shader.stepSize = 2.0f;
            FrameDrawer.draw((GenericDrawer) this.executor, frame, renderMatrix, width, viewportWidth / 2, height, viewportWidth / 2, chromaHeight);
            // Reads viewportWidth RGBA pixels per row, which is 4 * viewportWidth = stride bytes.
            // That fills the stride * totalHeight buffer exactly.
            GLES20.glReadPixels(0, 0, frameBuffer.width, frameBuffer.height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
            MiscUtil.checkGlError("YuvConverter.convert");
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            // V starts half a stride after U because both chroma planes share each lower row. For
            // 640x480, U starts at 307200 and V at 307520.
            int vPlaneOffset = (stride * height) + (stride / 2);
            int uPlaneOffset = stride * height;
            ((Buffer) buffer).position(0);
            ((Buffer) buffer).limit(uPlaneOffset);
            ByteBuffer dataY = buffer.slice();
            ((Buffer) buffer).position(uPlaneOffset);
            // The last chroma row needs only half a stride, so each slice ends where its data
            // ends. For 640x480 the length is 239 * 640 + 320 = 153280, and V ends at 307520 +
            // 153280 = 460800, the buffer's size.
            int chromaPlaneLength = ((chromaHeight - 1) * stride) + (stride / 2);
            ((Buffer) buffer).limit(uPlaneOffset + chromaPlaneLength);
            ByteBuffer dataU = buffer.slice();
            ((Buffer) buffer).position(vPlaneOffset);
            ((Buffer) buffer).limit(vPlaneOffset + chromaPlaneLength);
            ByteBuffer dataV = buffer.slice();
            // The frame is released once its pixels are in the buffer. The whole native buffer
            // goes through BufferReleaser as the release callback of the returned buffer.
            frame.release();
            BufferReleaser releaseCallback = new BufferReleaser(buffer, 1);
            if (dataY == null || dataU == null || dataV == null) {
                Checks.fail("Data buffers cannot be null.");
                return null;
            }
            if (!dataY.isDirect() || !dataU.isDirect() || !dataV.isDirect()) {
                Checks.fail("Data buffers must be direct byte buffers.");
                return null;
            }
            // Slicing again gives each plane a buffer whose position 0 is its first byte.
            // checkCapacity then tests each plane against its width, height and stride before the
            // buffer is built.
            ByteBuffer slicedY = dataY.slice();
            ByteBuffer slicedU = dataU.slice();
            ByteBuffer slicedV = dataV.slice();
            int chromaWidth = (width + 1) / 2;
            JavaI420Buffer.checkCapacity(width, slicedY, height, stride);
            JavaI420Buffer.checkCapacity(chromaWidth, slicedU, chromaHeight, stride);
            JavaI420Buffer.checkCapacity(chromaWidth, slicedV, chromaHeight, stride);
            return new JavaI420Buffer(width, height, slicedY, stride, slicedU, stride, slicedV, stride, releaseCallback);
        } else {
            // Reached when the stride or the total height comes out as zero, for example with
            // width 0 or height 0.
            throw new IllegalArgumentException("Invalid size: " + viewportWidth + "x" + totalHeight);
        }
    }

    @Override
    public void onLoadCompleted(int windowIndex, MediaPeriodIdWithUid mediaPeriodId, LoadInfo loadEventInfo, MediaData mediaLoadData)
    {
        if (updateEventTarget(windowIndex, mediaPeriodId)) {
            ((LoadEventDispatcher) this.store).loadCompleted(loadEventInfo, adjustMediaTime(mediaLoadData));
        }
    }

    @Override
    public void onLoadError(int windowIndex, MediaPeriodIdWithUid mediaPeriodId, LoadInfo loadEventInfo, MediaData mediaLoadData, IOException error, boolean wasCanceled)
    {
        if (updateEventTarget(windowIndex, mediaPeriodId)) {
            ((LoadEventDispatcher) this.store).loadError(loadEventInfo, adjustMediaTime(mediaLoadData), error, wasCanceled);
        }
    }

    @Override
    public void onTrackOutput(TimeAdjuster timestampAdjuster, ExtractorSink output, TrackIdSource idSource) {
    }

    /**
     * Reads a program map section whose first byte is 2, and ignores any other section. It takes
     * the program number, the PCR PID and the program info length, then walks the entries, each
     * five bytes plus descriptors, to choose one payload reader per stream type. Readers are
     * registered by PID in the parser, and the output's tracks are ended after the first section
     * that gets this far.
     */
    @Override
    public void parseProgramMap(ByteReader data) {
        SparseArray<PayloadReader> payloadReaders = (SparseArray) this.store;
        SparseIntArray trackIdToPidMap = (SparseIntArray) this.executor;
        BitReader pmtScratch = (BitReader) this.context;
        TsParser tsParser = (TsParser) this.helper;
        SparseBooleanArray trackIds = tsParser.trackIds;
        ReaderFactory payloadReaderFactory = tsParser.readerFactory;
        if (data.readUnsignedByte() != 2) {
            return;
        }
        // Every reader set up here shares the first timestamp adjuster.
        TimeAdjuster timestampAdjuster = (TimeAdjuster) tsParser.timestampAdjusters.get(0);
        data.skipBytes(2);
        int programNumber = data.readUnsignedShort();
        data.skipBytes(3);
        // The scratch reader is reused for each fixed field. The first two bytes give 3 skipped
        // bits and then the 13-bit PCR PID, and the next two give 4 skipped bits and then the
        // 12-bit info length.
        data.readBytes(pmtScratch.data, 0, 2);
        pmtScratch.setPosition(0);
        pmtScratch.skipBits(3);
        tsParser.pcrPid = pmtScratch.readBits(13);
        data.readBytes(pmtScratch.data, 0, 2);
        pmtScratch.setPosition(0);
        pmtScratch.skipBits(4);
        // Skip the program info descriptors
        data.skipBytes(pmtScratch.readBits(12));
        // The stream type 21 reader is created and initialised once per parser and reused for
        // later sections, which is why the loop below skips init for it.
        if (tsParser.id3Reader == null) {
            (tsParser.id3Reader = payloadReaderFactory.createReader(21, new StreamInfo(21, null, null, ByteUtil.EMPTY, 0)))
                    .init(timestampAdjuster, tsParser.output, new TrackIdSource(programNumber, 21, 8192, 0));
        }
        // Each section starts these two maps empty, while readers from earlier sections stay in
        // tsParser.readers and trackIds.
        payloadReaders.clear();
        trackIdToPidMap.clear();
        int remainingEntriesLength = data.bytesLeft();
        // Each entry holds an 8-bit stream type, 3 skipped bits, a 13-bit PID, 4 skipped bits and
        // a 12-bit descriptor length.
        while (remainingEntriesLength > 0) {
            data.readBytes(pmtScratch.data, 0, 5);
            pmtScratch.setPosition(0);
            int streamType = pmtScratch.readBits(8);
            pmtScratch.skipBits(3);
            int elementaryPid = pmtScratch.readBits(13);
            pmtScratch.skipBits(4);
            int esInfoLength = pmtScratch.readBits(12);
            int descriptorsStart = data.position;
            int descriptorsEnd = descriptorsStart + esInfoLength;
            String streamLanguage = null;
            ArrayList<SubtitleInfo> subtitleInfos = null;
            int descriptorStreamType = -1;
            // Each descriptor is a tag byte, a length byte and a body. The tags handled below set
            // the stream type or collect language and subtitle data, and other tags are skipped by
            // length.
            while (data.position < descriptorsEnd) {
                int descriptorTag = data.readUnsignedByte();
                int descriptorLength = data.readUnsignedByte();
                int nextDescriptorPosition = data.position + descriptorLength;
                if (descriptorTag == 5) {
                    long formatIdentifier = data.readUnsignedInt();
                    // The 32-bit format identifier is matched against four values, and an
                    // unmatched identifier leaves the type as it was.
                    if (formatIdentifier == 1094921523L) {
                        descriptorStreamType = 129;
                    } else if (formatIdentifier == 1161904947L) {
                        descriptorStreamType = 135;
                    } else if (formatIdentifier == 1094921524L) {
                        descriptorStreamType = 172;
                    } else if (formatIdentifier == 1212503619L) {
                        descriptorStreamType = 36;
                    }
                } else if (descriptorTag == 106) {
                    descriptorStreamType = 129;
                } else if (descriptorTag == 122) {
                    descriptorStreamType = 135;
                } else if (descriptorTag == 127) {
                    // For tag 127, only a following byte of 21 sets a type.
                    if (data.readUnsignedByte() == 21) {
                        descriptorStreamType = 172;
                    }
                } else if (descriptorTag == 123) {
                    descriptorStreamType = 138;
                } else if (descriptorTag == 10) {
                    streamLanguage = data.readString(3).trim();
                } else if (descriptorTag == 89) {
                    // The body is a run of 8-byte records: three chars of language, one skipped
                    // byte and four bytes kept as initialisation data.
                    subtitleInfos = new ArrayList<>();
                    while (data.position < nextDescriptorPosition) {
                        String language = data.readString(3).trim();
                        data.readUnsignedByte();
                        byte[] initializationData = new byte[4];
                        data.readBytes(initializationData, 0, 4);
                        subtitleInfos.add(new SubtitleInfo(language, initializationData));
                    }
                    descriptorStreamType = 89;
                }
                // Skipping to nextDescriptorPosition keeps the walk aligned whether a branch read
                // all, part or none of the body.
                data.skipBytes(nextDescriptorPosition - data.position);
            }
            // Resetting to descriptorsEnd keeps the next entry aligned even if the last
            // descriptor's length ran past the declared area.
            data.setPosition(descriptorsEnd);
            byte[] descriptorBytes = Arrays.copyOfRange(data.data, descriptorsStart, descriptorsEnd);
            StreamInfo esInfo = new StreamInfo(descriptorStreamType, streamLanguage, subtitleInfos, descriptorBytes, 0);
            // Stream type 6 takes its type from the descriptors, which is -1 when none matched.
            if (streamType == 6) {
                streamType = descriptorStreamType;
            }
            remainingEntriesLength -= esInfoLength + 5;
            // A stream type already registered by an earlier section is skipped, so each type is
            // bound at most once per parser.
            if (!trackIds.get(streamType)) {
                PayloadReader payloadReader = streamType == 21
                        ? tsParser.id3Reader
                        : payloadReaderFactory.createReader(streamType, esInfo);
                // 8192 is one more than the largest 13-bit PID, so the first entry for a stream
                // type always gets in, and a later entry replaces it only with a lower PID. For
                // example, PIDs 300 then 256 keep 256.
                if (elementaryPid < trackIdToPidMap.get(streamType, 8192)) {
                    trackIdToPidMap.put(streamType, elementaryPid);
                    payloadReaders.put(streamType, payloadReader);
                }
            }
        }

        int trackIdCount = trackIdToPidMap.size();
        for (int i = 0; i < trackIdCount; i++) {
            int trackId = trackIdToPidMap.keyAt(i);
            int trackPid = trackIdToPidMap.valueAt(i);
            // Marking the type and PID here is what makes later sections skip this stream type.
            trackIds.put(trackId, true);
            tsParser.trackPids.put(trackPid, true);
            // The index lines up with keyAt(i) because both sparse collections are keyed by stream
            // type, are filled together, and are kept sorted by key.
            PayloadReader reader = payloadReaders.valueAt(i);
            // A null reader from the factory leaves that PID without a reader.
            if (reader != null) {
                if (reader != tsParser.id3Reader) {
                    reader.init(timestampAdjuster, tsParser.output, new TrackIdSource(programNumber, trackId, 8192, 0));
                }
                tsParser.readers.put(trackPid, reader);
            }
        }
        // The flag makes endTracks run only once per parser.
        if (!tsParser.tracksEnded) {
            tsParser.output.endTracks();
            tsParser.tracksEnded = true;
        }
    }



    @Override
    public void onLoadStarted(int windowIndex, MediaPeriodIdWithUid mediaPeriodId, LoadInfo loadEventInfo, MediaData mediaLoadData)
    {
        if (updateEventTarget(windowIndex, mediaPeriodId)) {
            ((LoadEventDispatcher) this.store).loadStarted(loadEventInfo, adjustMediaTime(mediaLoadData));
        }
    }

    @Override
    public void onUpstreamFormat(int windowIndex, MediaPeriodIdWithUid mediaPeriodId, MediaData mediaLoadData) {
        if (updateEventTarget(windowIndex, mediaPeriodId)) {
            ((LoadEventDispatcher) this.store).upstreamFormat(adjustMediaTime(mediaLoadData));
        }
    }

    @Override
    public void onSessionAcquired(int windowIndex, MediaPeriodIdWithUid mediaPeriodId) {
        // Session callbacks use the same retargeting but report to the session dispatcher held in
        // executor.
        if (updateEventTarget(windowIndex, mediaPeriodId)) {
            ((SessionEventDispatcher) this.executor).sessionAcquired();
        }
    }

    @Override
    public void onSessionError(int windowIndex, MediaPeriodIdWithUid mediaPeriodId, Exception error) {
        if (updateEventTarget(windowIndex, mediaPeriodId)) {
            ((SessionEventDispatcher) this.executor).sessionError(error);
        }
    }

    @Override
    public void onSessionRecovered(int windowIndex, MediaPeriodIdWithUid mediaPeriodId, int state) {
        if (updateEventTarget(windowIndex, mediaPeriodId)) {
            ((SessionEventDispatcher) this.executor).sessionRecovered(state);
        }
    }

    @Override
    public void onSessionReleased(int windowIndex, MediaPeriodIdWithUid mediaPeriodId) {
        if (updateEventTarget(windowIndex, mediaPeriodId)) {
            ((SessionEventDispatcher) this.executor).sessionReleased();
        }
    }

    @Override
    public void onSessionRemoved(int windowIndex, MediaPeriodIdWithUid mediaPeriodId) {
        if (updateEventTarget(windowIndex, mediaPeriodId)) {
            ((SessionEventDispatcher) this.executor).sessionRemoved();
        }
    }

    /**
     * Keeps the track groups and the caller's flag array, and adds two new all-false flag arrays
     * with one slot per group.
     */
    public AuthManager(GroupInfo tracks, boolean[] trackFlags) {
        this.context = tracks;
        this.store = trackFlags;
        // Both flag arrays have one slot per track group.
        int trackCount = tracks.length;
        this.executor = new boolean[trackCount];
        this.helper = new boolean[trackCount];
    }

    /**
     * The 5-byte scratch matches the largest fixed read parseProgramMap makes into it, and the
     * sparse collections start empty and are refilled for each section.
     */
    public AuthManager(TsParser tsParser, int flags) {
        this.helper = tsParser;
        byte[] scratchBytes = new byte[5];
        BitReader scratch = new BitReader(1);
        scratch.data = scratchBytes;
        scratch.byteLimit = 5;
        this.context = scratch;
        SparseArray sparseArray = new SparseArray();
        this.store = sparseArray;
        SparseIntArray sparseIntArray = new SparseIntArray();
        this.executor = sparseIntArray;
    }

    /**
     * The session dispatcher starts at window 0 with no period id, so the first event whose child
     * target differs makes updateEventTarget rebuild it.
     */
    public AuthManager(CompositeSource source, Object childId) {
        this.helper = source;
        Object loadDispatcher = source.createLoadDispatcher(null);
        this.store = loadDispatcher;
        SessionEventDispatcher sourceDispatcher = source.sessionDispatcher;
        SessionEventDispatcher sessionDispatcher = new SessionEventDispatcher(sourceDispatcher.listeners, 0, null);
        this.executor = sessionDispatcher;
        this.context = childId;
    }

    /**
     * Kind 6 builds the texture-to-I420 converter parts, and the frame buffer's 0 size forces the
     * first conversion to allocate. Every other kind builds the maps and the Random that
     * selectWeighted and filterCandidates use.
     */
    public AuthManager(int kind) {
        switch (kind) {
            default: {
                this.executor = new HashMap();
                this.helper = new Random();
                this.context = new HashMap();
                this.store = new HashMap();
                break;
            }
            case 6: {
                FrameDrawer drawer = new FrameDrawer(26);
                Thread.currentThread();
                TextureFrameBuffer frameBuffer = new TextureFrameBuffer();

                frameBuffer
                        .width = 0;
                frameBuffer
                        .height = 0;
                this.context = frameBuffer;
                YuvShader shader = new YuvShader();

                this.store = shader;
                GenericDrawer genericDrawer = new GenericDrawer(shader);
                this.executor = genericDrawer;
                this.helper = drawer;
            }
        }
    }

    /**
     * Because of erasure, the cast to T is not checked at runtime, so any Throwable, checked or
     * not, is rethrown without wrapping. The RuntimeException return type only lets callers write
     * throw sneakyThrow(t), and a value is never returned.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
