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

    public AuthManager(MainActivity currentActivity)
        {
        // A single worker thread runs submitted tasks one at a time, in submission order.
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
     * Interrupts the running task and drops queued ones. Later calls to sendAsync or submit throw
     * RejectedExecutionException.
     */
    public void shutdown()
    {
        ((ExecutorService) executor).shutdownNow();
    }

    /**
     * These four fields hold different types depending on the constructor used, and each method
     * casts them to the types its own constructor stored. Calling a method on an instance built by
     * a different constructor fails with ClassCastException. The two fields that are not final can
     * be replaced after construction, as updateEventTarget does.
     */
    public Object executor;
    public final Object helper;
    public final Object context;
    public Object store;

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

 public void submit(CloudRequest request, ResultHandler callback)
    {

        final ResultHandler finalHandler = callback;

        RequestTask r =
                new RequestTask(finalHandler, this, request, 1);

        ((java.util.concurrent.ExecutorService) executor).execute(r);

    }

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

        // The response is not used. Failure surfaces only as a thrown exception.
        api.call(15, pay);

    }

 public final WeightedCandidate selectWeighted(List items) {
        java.util.HashMap cache = (java.util.HashMap) this.executor;
        ArrayList candidatesArrayList = filterCandidates(items);
        // With no candidate this returns the default null. With one candidate it is returned
        // without drawing or caching.
        if (candidatesArrayList.size() < 2) {
            return (WeightedCandidate) DataUtil.firstOrDefault(candidatesArrayList, null);
        }
        Collections.sort(candidatesArrayList, new CandidateComparator(1));
        ArrayList priorityGroup = new ArrayList();
        WeightedCandidate first = (WeightedCandidate) candidatesArrayList.get(0);
        int priority = first.priority;
        // Collects the leading run of candidates that share the first candidate's priority. This
        // relies on the sort placing equal priorities next to each other. When the first candidate
        // is alone at its priority it is returned directly.
        for (int k = 0; k < candidatesArrayList.size(); k++) {
            WeightedCandidate item = (WeightedCandidate) candidatesArrayList.get(k);
            if (priority == item.priority) {
                priorityGroup.add(new Pair<>(item.name, Integer.valueOf(item.weight)));
            } else if (priorityGroup.size() == 1) {
                return (WeightedCandidate) candidatesArrayList.get(0);
            } else {
                break;
            }
        }
        // The winner is cached against the exact list of (name, weight) pairs in order. The same
        // top group therefore keeps returning the same candidate until its membership or weights
        // change.
        WeightedCandidate cachedWinner = (WeightedCandidate) cache.get(priorityGroup);
        if (cachedWinner != null) {
            return cachedWinner;
        }
        List<WeightedCandidate> winners = candidatesArrayList.subList(0, priorityGroup.size());
        int totalWeight = 0;
        int i2 = 0;
        while (i2 < winners.size()) {
            totalWeight += winners.get(i2).weight;
            i2++;
        }
        // Draws from 0 to totalWeight - 1. With weights 3 and 1, draws 0 to 2 pick the first and 3
        // picks the second. A total of zero makes nextInt throw IllegalArgumentException.
        int randomValue = ((Random) this.helper).nextInt(totalWeight);
        WeightedCandidate winner;
        int currentWeight = 0;
        int i3 = 0;
        while (true) {
            if (i3 >= winners.size()) {
                // Reached only if the running weight never passes the draw.
                winner = (WeightedCandidate) DataUtil.last(winners);
                break;
            }
            winner = winners.get(i3);
            currentWeight += winner.weight;
            if (randomValue < currentWeight) {
                break;
            }
            i3++;
        }
        cache.put(priorityGroup, winner);
        return winner;
    }

 public final void handleAuthError(AuthException error) {
        // Only these codes clear the stored session. Any other code, including null, leaves it in
        // place.
        List list = CollectionUtil.listOf(new String[]{"session_replaced", "session_revoked", "refresh_expired", "refresh_reused", "account_blocked", "token_invalid"});
        boolean contains = list.contains(error.code);
        if (contains) {
            ((SessionStore) this.store).clear();
        }
    }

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
            // getClass() serves as an explicit null check.
            userJson.getClass();
            UserInfo user = DataUtil.parseUser(userJson);
            JSONObject policyJson = info.getJSONObject("app_policy");
            policyJson.getClass();
            AppStatus policy = MiscUtil.parsePolicy(policyJson);
            SessionStore store = (SessionStore) this.store;
            // Only the user changes. Tokens, session id and expiry times are kept as they were,
            // and the policy is returned but not stored.
            Session newSession = new Session(oldSignToken, session.refreshToken, session.sessionId, session.accessExpiresAt, session.refreshExpiresAt, user);
            store.save(newSession);
            return new AccountState(user, policy);
        } catch (AuthException e) {
            // The stored session may be cleared before the same exception is rethrown to the
            // caller.
            handleAuthError(e);
            throw e;
        }
    }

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
        // Expiry times are absolute epoch seconds. With now = 1000 and no access_expires_in,
        // access expires at 1900. The refresh default of 15552000 s is 180 days.
        long now = System.currentTimeMillis() / 1000;
        String accessToken = responseJson.getString("access_token");
        accessToken.getClass();
        String refreshToken = responseJson.getString("refresh_token");
        refreshToken.getClass();
        // A missing or blank session_id keeps the caller's session id.
        String sessionId = responseJson.optString("session_id");
        if (TextUtil.isBlank(sessionId)) {
            sessionId = fallbackSessionId;
        }
        long accessExpires = responseJson.optLong("access_expires_in", 900) + now;
        long refreshExpires = responseJson.optLong("refresh_expires_in", 15552000) + now;
        JSONObject userJson = responseJson.getJSONObject("user");
        userJson.getClass();
        UserInfo user = DataUtil.parseUser(userJson);
        Session session = new Session(accessToken, refreshToken, sessionId, accessExpires, refreshExpires, user);
        ((SessionStore) this.store).save(session);
        return session;
    }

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
                // The limit counts chars, not bytes. The check runs before appending, so the
                // result never exceeds 1048576 chars.
                if (builder.length() + read > 1048576) {
                    throw new AuthException(502, "response_too_large", "云服务响应过大", true);
                }
                builder.append(buffer, 0, read);
            }
        } catch (Throwable thrown) {
            // IOException and other checked exceptions reach the caller unwrapped and undeclared.
            throw sneakyThrow(thrown);
        }
        return builder.toString();
    }

    /**
     * An entry whose expiry equals currentTime counts as expired. Keys are collected first and
     * removed afterwards, because removing while iterating entrySet would throw
     * ConcurrentModificationException. Values must be Long.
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
        // The dispatcher is read only after updateEventTarget, because that call may replace
        // this.store.
        if (updateEventTarget(windowIndex, mediaPeriodId)) {
            ((LoadEventDispatcher) this.store).downstreamFormat(adjustMediaTime(mediaLoadData));
        }
    }

    public final ArrayList filterCandidates(
            List items
    )
    {
        // Block entries hold expiry times in elapsedRealtime milliseconds.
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

            // The priority is boxed to Integer, so keys in the priority block map must be Integer
            // for this lookup to match.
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
     * Maps a window and period to the child source. Returns false, and the event is dropped, when
     * a period is given but has no child mapping. The dispatchers are rebuilt only when the target
     * window or period changes.
     */
    public final boolean updateEventTarget(
            int windowIndex,
            MediaPeriodIdWithUid mediaPeriodId
    )
    {
        CompositeSource listenersSupport = ((CompositeSource) this.helper);

        MediaPeriodIdWithUid childPeriodId;

        if (mediaPeriodId != null) {

            childPeriodId =
                listenersSupport.getChildPeriodId(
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
                listenersSupport.getChildWindowIndex(
                    windowIndex,
                    this.context
                );

        LoadEventDispatcher loadDispatcher = (LoadEventDispatcher) this.store;

        if (loadDispatcher
                .windowIndex !=
                childWindowIndex

                || !ObjectUtil.areEqual(
                (MediaPeriodIdWithUid) loadDispatcher.mediaPeriodId,
                childPeriodId
        )
        ) {


            LoadEventDispatcher dispatcherOut =
                    listenersSupport.loadDispatcher;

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
                    listenersSupport.sessionDispatcher;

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
     * Returns the same object when neither time changes. Otherwise it returns a copy with only the
     * two times mapped.
     */
    public final MediaData adjustMediaTime(
            MediaData mediaLoadData
    )
    {
        long tmp1 = mediaLoadData.mediaStartTimeMs;

        CompositeSource helper =
                ((CompositeSource) this.helper);

        long t1 =
                helper.getChildMediaTime(
                        tmp1,
                        this.context
                );

        long tmp2 = mediaLoadData.mediaEndTimeMs;

        long t2 =
                helper.getChildMediaTime(
                        tmp2,
                        this.context
                );

        if (t1 != tmp1

                || t2 != tmp2
        ) {

            MediaData t30Result =
                    new MediaData(
                            mediaLoadData.dataType,
                            mediaLoadData.trackType,
                            mediaLoadData.trackFormat,
                            mediaLoadData.selectionReason,
                            mediaLoadData.selectionData,
                            t1,
                            t2
                    );

            return t30Result;
        }

        return mediaLoadData;

    }

    public final JavaI420Buffer convertFrameToI420(TextureFrame textureBufferImpl) {
        ((FrameDrawer) this.helper).getClass();
        textureBufferImpl.retain();
        int width = textureBufferImpl.width;
        int height = textureBufferImpl.height;
        // Rounds the row stride up to a multiple of 8, so a width of 100 gives 104. The buffer
        // holds height luma rows plus chromaHeight chroma rows at that stride. For example, 720 +
        // 360 rows are read back.
        int stride = ((width + 7) / 8) * 8;
        int chromaHeight = (height + 1) / 2;
        int uPlaneOffset = height;
        int srcStride2 = uPlaneOffset + chromaHeight;
        ByteBuffer buffer = JniCommon.nativeAllocateByteBuffer(stride * srcStride2);
        // Each RGBA pixel of the frame buffer carries four luma bytes
        int dstStride2 = stride / 4;
        // Flips vertically about the centre of the unit square.
        Matrix resizeMatrix = new Matrix();
        resizeMatrix.preTranslate(0.5F, 0.5F);
        resizeMatrix.preScale(1.0F, -1.0F);
        resizeMatrix.preTranslate(-0.5F, -0.5F);
        TextureFrameBuffer eglBase14 = (TextureFrameBuffer) this.context;
        eglBase14.getClass();
        // A width or height below 1 makes one of these zero, and that ends in the
        // IllegalArgumentException below.
        if (dstStride2 > 0 && srcStride2 > 0) {
            // The texture and framebuffer are reallocated only when the output size changes. Later
            // frames of the same size reuse them.
            if (dstStride2 != eglBase14.width || srcStride2 != eglBase14.height) {
                eglBase14.width = dstStride2;
                eglBase14.height = srcStride2;
                if (eglBase14.textureId == 0) {
                    eglBase14.textureId = MiscUtil.createTexture(3553);
                }
                if (eglBase14.frameBufferId == 0) {
                    int[] framebuffer = new int[1];
                    GLES20.glGenFramebuffers(1, framebuffer, 0);
                    eglBase14.frameBufferId = framebuffer[0];
                }
                GLES20.glActiveTexture(33984);
                GLES20.glBindTexture(3553, eglBase14.textureId);
                GLES20.glTexImage2D(3553, 0, 6408, dstStride2, srcStride2, 0, 6408, 5121, null);
                GLES20.glBindTexture(3553, 0);
                MiscUtil.checkGlError("GlTextureFrameBuffer setSize");
                GLES20.glBindFramebuffer(36160, eglBase14.frameBufferId);
                GLES20.glFramebufferTexture2D(36160, 36064, 3553, eglBase14.textureId, 0);
                int status = GLES20.glCheckFramebufferStatus(36160);
                if (status != 36053) {
                    Reporter.error(StringUtil.concat(status, "Framebuffer not complete, status: "));
                    GLES20.glBindFramebuffer(36160, 0);
                    textureBufferImpl.release();
                    return null;
                }
                GLES20.glBindFramebuffer(36160, 0);
            }
            GLES20.glBindFramebuffer(36160, eglBase14.frameBufferId);
            MiscUtil.checkGlError("glBindFramebuffer");
            YuvShader yuvConvert = (YuvShader) this.store;
            yuvConvert.coeffs = YuvShader.Y_COEFFS;
            yuvConvert.stepSize = (float) 1;
            // Luma is drawn over the full top region. U is then drawn into the left half and V
            // into the right half of the rows below it, both with a step of 2.
            FrameDrawer.draw((GenericDrawer) this.executor, textureBufferImpl, resizeMatrix, width, 0, 0, dstStride2, height);
            yuvConvert.coeffs = YuvShader.U_COEFFS;
            yuvConvert.stepSize = (float) 2;
            FrameDrawer.draw((GenericDrawer) this.executor, textureBufferImpl, resizeMatrix, width, 0, height, dstStride2 / 2, chromaHeight);
            yuvConvert.coeffs = YuvShader.V_COEFFS;
            yuvConvert.stepSize = (float) 2;
            FrameDrawer.draw((GenericDrawer) this.executor, textureBufferImpl, resizeMatrix, width, dstStride2 / 2, height, dstStride2 / 2, chromaHeight);
            // Reads dstStride2 RGBA pixels per row, which is 4 * dstStride2 = stride bytes. That
            // fills the stride * srcStride2 buffer exactly.
            GLES20.glReadPixels(0, 0, eglBase14.width, eglBase14.height, 6408, 5121, buffer);
            MiscUtil.checkGlError("YuvConverter.convert");
            GLES20.glBindFramebuffer(36160, 0);
            // The V plane starts half a row after the U plane, and both use the full row stride,
            // so U and V share the rows below luma. For example, with stride 104 and height 4, Y
            // covers bytes 0..416, U starts at 416 and V at 468.
            int repositionOffset = (stride * height) + (stride / 2);
            int i420PlaneSize = stride * height;
            ((Buffer) buffer).position(0);
            ((Buffer) buffer).limit(i420PlaneSize);
            ByteBuffer yDataRef = buffer.slice();
            ((Buffer) buffer).position(i420PlaneSize);
            // The last chroma row holds only half a stride, so neither chroma slice runs past the
            // end of the buffer. With stride 104 and chromaHeight 2 this is 104 + 52 = 156, and V
            // ends at 468 + 156 = 624, which is exactly 104 * 6.
            int chromaPlaneLength = ((chromaHeight - 1) * stride) + (stride / 2);
            ((Buffer) buffer).limit(i420PlaneSize + chromaPlaneLength);
            ByteBuffer uDataRef = buffer.slice();
            ((Buffer) buffer).position(repositionOffset);
            ((Buffer) buffer).limit(repositionOffset + chromaPlaneLength);
            ByteBuffer vDataRef = buffer.slice();
            textureBufferImpl.release();
            BufferReleaser returnTask = new BufferReleaser(buffer, 1);
            if (yDataRef == null || uDataRef == null || vDataRef == null) {
                Checks.fail("Data buffers cannot be null.");
                return null;
            }
            if (!yDataRef.isDirect() || !uDataRef.isDirect() || !vDataRef.isDirect()) {
                Checks.fail("Data buffers must be direct byte buffers.");
                return null;
            }
            ByteBuffer slicedY = yDataRef.slice();
            ByteBuffer slicedU = uDataRef.slice();
            ByteBuffer slicedV = vDataRef.slice();
            int chromaWidth = (width + 1) / 2;
            JavaI420Buffer.checkCapacity(width, slicedY, height, stride);
            JavaI420Buffer.checkCapacity(chromaWidth, slicedU, chromaHeight, stride);
            JavaI420Buffer.checkCapacity(chromaWidth, slicedV, chromaHeight, stride);
            return new JavaI420Buffer(width, height, slicedY, stride, slicedU, stride, slicedV, stride, returnTask);
        } else {
            throw new IllegalArgumentException("Invalid size: " + dstStride2 + "x" + srcStride2);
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
    public void onTrackOutput(TimeAdjuster output, ExtractorSink dataReader, TrackIdSource flags) {
    }

    @Override
    public void parseProgramMap(ByteReader data) {
        SparseArray<PayloadReader> payloadReaders = (SparseArray) this.store;
        SparseIntArray trackIdToPidMap = (SparseIntArray) this.executor;
        BitReader pmtScratch = (BitReader) this.context;
        TsParser tsPayloadReaderFactory = (TsParser) this.helper;
        SparseBooleanArray trackIds = tsPayloadReaderFactory.trackIds;
        ReaderFactory variableReadingEsReaderFactory = tsPayloadReaderFactory.readerFactory;
        // Any table id other than 2 is ignored.
        if (data.readUnsignedByte() != 2) {
            return;
        }
        TimeAdjuster timestampAdjuster = (TimeAdjuster) tsPayloadReaderFactory.timestampAdjusters.get(0);
        data.skipBytes(2);
        int programNumber = data.readUnsignedShort();
        data.skipBytes(3);
        data.readBytes((byte[]) pmtScratch.data, 0, 2);
        pmtScratch.setPosition(0);
        pmtScratch.skipBits(3);
        tsPayloadReaderFactory.pcrPid = pmtScratch.readBits(13);
        data.readBytes((byte[]) pmtScratch.data, 0, 2);
        pmtScratch.setPosition(0);
        pmtScratch.skipBits(4);
        // Skip the program info descriptors
        data.skipBytes(pmtScratch.readBits(12));
        // The type-21 reader is created and initialized only once, and it is shared by every
        // type-21 entry. That is why the loop below does not initialize it again.
        if (tsPayloadReaderFactory.id3Reader == null) {
            (tsPayloadReaderFactory.id3Reader = variableReadingEsReaderFactory.createReader(21, new StreamInfo(21, null, null, ByteUtil.EMPTY, 0)))
                    .init(timestampAdjuster, tsPayloadReaderFactory.output, new TrackIdSource(programNumber, 21, 8192, 0));
        }
        payloadReaders.clear();
        trackIdToPidMap.clear();
        int remainingEntriesLength = data.bytesLeft();
        // Each entry has a 5-byte header with an 8-bit stream type, a 13-bit PID and a 12-bit
        // descriptor length, followed by its descriptors.
        while (remainingEntriesLength > 0) {
            data.readBytes((byte[]) pmtScratch.data, 0, 5);
            pmtScratch.setPosition(0);
            int streamType = pmtScratch.readBits(8);
            pmtScratch.skipBits(3);
            int elementaryPid = pmtScratch.readBits(13);
            pmtScratch.skipBits(4);
            int secondDescriptorsLength = pmtScratch.readBits(12);
            int descriptorsStart = data.position;
            int descriptorsEnd = descriptorsStart + secondDescriptorsLength;
            String streamLanguage = null;
            ArrayList<SubtitleInfo> streamDescriptors = null;
            int calibratedStreamType = -1;
            while (data.position < descriptorsEnd) {
                int descriptorTag = data.readUnsignedByte();
                int descriptorLength = data.readUnsignedByte();
                int nextDescriptorPosition = data.position + descriptorLength;
                if (descriptorTag == 5) {
                    long formatIdentifier = data.readUnsignedInt();
                    if (formatIdentifier == 1094921523L) {
                        calibratedStreamType = 129;
                    } else if (formatIdentifier == 1161904947L) {
                        calibratedStreamType = 135;
                    } else if (formatIdentifier == 1094921524L) {
                        calibratedStreamType = 172;
                    } else if (formatIdentifier == 1212503619L) {
                        calibratedStreamType = 36;
                    }
                } else if (descriptorTag == 106) {
                    calibratedStreamType = 129;
                } else if (descriptorTag == 122) {
                    calibratedStreamType = 135;
                } else if (descriptorTag == 127) {
                    if (data.readUnsignedByte() == 21) {
                        calibratedStreamType = 172;
                    }
                } else if (descriptorTag == 123) {
                    calibratedStreamType = 138;
                } else if (descriptorTag == 10) {
                    streamLanguage = data.readString(3).trim();
                } else if (descriptorTag == 89) {
                    streamDescriptors = new ArrayList<>();
                    // Each entry is 8 bytes: a 3-byte language, one skipped byte and 4 bytes of
                    // initialization data.
                    while (data.position < nextDescriptorPosition) {
                        String language = data.readString(3).trim();
                        data.readUnsignedByte();
                        byte[] initializationData = new byte[4];
                        data.readBytes(initializationData, 0, 4);
                        streamDescriptors.add(new SubtitleInfo(language, initializationData));
                    }
                    calibratedStreamType = 89;
                }
                // Moves to the end of this descriptor, however many bytes the branch above
                // consumed.
                data.skipBytes(nextDescriptorPosition - data.position);
            }
            data.setPosition(descriptorsEnd);
            byte[] descriptorBytes = Arrays.copyOfRange(data.data, descriptorsStart, descriptorsEnd);
            StreamInfo elementaryStreamInfo = new StreamInfo(calibratedStreamType, streamLanguage, streamDescriptors, descriptorBytes, 0);
            // A stream of type 6 takes its type from its descriptors, or -1 if no known descriptor
            // was found.
            if (streamType == 6) {
                streamType = calibratedStreamType;
            }
            remainingEntriesLength -= secondDescriptorsLength + 5;
            // Stream types already marked in trackIds are skipped, so a later program map does not
            // create a second reader for them.
            if (!trackIds.get(streamType)) {
                PayloadReader payloadReader = streamType == 21
                        ? tsPayloadReaderFactory.id3Reader
                        : variableReadingEsReaderFactory.createReader(streamType, elementaryStreamInfo);
                // 8192 is above the largest 13-bit PID (8191), so the first PID seen for a stream
                // type is always taken. After that, the lowest PID for that type wins.
                if (elementaryPid < trackIdToPidMap.get(streamType, 8192)) {
                    trackIdToPidMap.put(streamType, elementaryPid);
                    payloadReaders.put(streamType, payloadReader);
                }
            }
        }

        int tracksSizeIfSinglePmt = trackIdToPidMap.size();
        for (int o = 0; o < tracksSizeIfSinglePmt; o++) {
            int tracksKeyAtIfSinglePmt = trackIdToPidMap.keyAt(o);
            int tracksValueAtIfSinglePmt = trackIdToPidMap.valueAt(o);
            trackIds.put(tracksKeyAtIfSinglePmt, true);
            tsPayloadReaderFactory.trackPids.put(tracksValueAtIfSinglePmt, true);
            // The index lines up with keyAt(o) because both sparse collections are keyed by stream
            // type, are filled together, and are kept sorted by key.
            PayloadReader tsPayloadReader = payloadReaders.valueAt(o);
            if (tsPayloadReader != null) {
                if (tsPayloadReader != tsPayloadReaderFactory.id3Reader) {
                    tsPayloadReader.init(timestampAdjuster, tsPayloadReaderFactory.output, new TrackIdSource(programNumber, tracksKeyAtIfSinglePmt, 8192, 0));
                }
                tsPayloadReaderFactory.readers.put(tracksValueAtIfSinglePmt, tsPayloadReader);
            }
        }
        // endTracks is signalled only once, however many program maps are parsed.
        if (!tsPayloadReaderFactory.tracksEnded) {
            tsPayloadReaderFactory.output.endTracks();
            tsPayloadReaderFactory.tracksEnded = true;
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

    public AuthManager(GroupInfo arr, boolean[] arr2) {
        this.context = arr;
        this.store = arr2;
        // Both flag arrays have one slot per element of arr.
        int n = arr.length;
        this.executor = new boolean[n];
        this.helper = new boolean[n];
    }

    /**
     * The 5-byte scratch matches the largest single read in parseProgramMap, which is the 5-byte
     * entry header.
     */
    public AuthManager(TsParser tsPayloadReaderFactory, int flags) {
        this.helper = tsPayloadReaderFactory;
        byte[] arr = new byte[5];
        BitReader scratch = new BitReader(1);
        scratch.data = arr;
        scratch.byteLimit = 5;
        this.context = scratch;
        SparseArray sparseArray = new SparseArray();
        this.store = sparseArray;
        SparseIntArray sparseIntArray = new SparseIntArray();
        this.executor = sparseIntArray;
    }

    public AuthManager(CompositeSource source, Object object) {
        this.helper = source;
        Object loadDispatcher = source.createLoadDispatcher(null);
        this.store = loadDispatcher;
        SessionEventDispatcher drmListenersSupport = source.sessionDispatcher;
        // Starts at window 0 with no period. updateEventTarget replaces it on the first event for
        // another target.
        SessionEventDispatcher sessionDispatcher = new SessionEventDispatcher(drmListenersSupport.listeners, 0, null);
        this.executor = sessionDispatcher;
        this.context = object;
    }

    public AuthManager(int n) {
        switch (n) {
            // Every value other than 6 builds the weighted-selection state: the winner cache, the
            // random source and the two block maps used by filterCandidates.
            default: {
                this.executor = new HashMap();
                this.helper = new Random();
                this.context = new HashMap();
                this.store = new HashMap();
                break;
            }
            // Builds the frame-conversion state used by convertFrameToI420.
            case 6: {
                FrameDrawer drawer = new FrameDrawer(26);
                Thread.currentThread();
                TextureFrameBuffer object = new TextureFrameBuffer();

                object
                        .width = 0;
                object
                        .height = 0;
                this.context = object;
                YuvShader object2 = new YuvShader();

                this.store = object2;
                GenericDrawer genericDrawer = new GenericDrawer(object2);
                this.executor = genericDrawer;
                this.helper = drawer;
            }
        }
    }

    /**
     * T is inferred as RuntimeException at the call site, so the compiler accepts throwing any
     * Throwable unchanged. This method never returns. Its return type only lets callers write
     * throw sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
