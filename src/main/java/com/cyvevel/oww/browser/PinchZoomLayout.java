/*
 * Wraps one content view, either a GeckoView or another view, and lets the user pan it with one
 * finger, pinch-zoom it with two, and scroll it with a rotary or crown wheel. dispatchTouchEvent
 * runs a small state machine: touches go to the child until a move passes the slop, then sideways
 * drags and multi-finger gestures are taken over and their deltas collect in pendingDx, pendingDy
 * and pendingScale. applyFrame folds those into scale and translation around the finger focus,
 * clampTranslation bounds the pan, and applyTransform shows the result through the Gecko engine,
 * an animation matrix, or this layout's own scale and translation, depending on engine and API
 * level. Touches forwarded on the matrix path are mapped back through the inverse matrix so the
 * child sees its own coordinates.
 */
package com.cyvevel.oww.browser;

import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Build;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Locale;

import org.mozilla.geckoview.GeckoView;

import unnamed.DisplayScale;

public final class PinchZoomLayout extends FrameLayout {
        public final MainActivity activity;
        public final View contentView;
        public final boolean canvasMode;
        public final boolean isGecko;
        /**
         * Slop that separates a tap from a drag; it is the larger of the platform's scaled touch
         * slop and activity.dp(18).
         */
        public final int touchSlop;
        /**
         * Set from scale and translation only on the non-Gecko API 29+ path; elsewhere it stays
         * identity, which makes dispatchToChild forward events unchanged.
         */
        public final Matrix transformMatrix = new Matrix();
        public final Matrix inverseMatrix = new Matrix();

        /**
         * Absolute scale including baseScale; getZoomPercent reports it relative to baseScale, and
         * gestures and zoomTo keep it at or above 60% of baseScale.
         */
        public float scale = 1f;
        /**
         * Scale that counts as 100%; it stays 1 until setBaseZoom runs.
         */
        public float baseScale = 1f;
        public float userScale = 1f;
        public float translationX = 0f;
        public float translationY = 0f;
        /**
         * Fraction of a pixel left over from wheel scrolling, carried into the next step so slow
         * turns still add up to whole pixels.
         */
        public float scrollRemainder = 0f;
        /**
         * Wheel input summed between applied steps, held within -2 to 2.
         */
        public float wheelAccumulator = 0f;
        public long lastWheelTime = 0L;
        /**
         * Raw screen position at DOWN, used for the slop test; lastRawX and lastRawY hold the
         * previous move for pan deltas.
         */
        public float downRawX = 0f;
        public float downRawY = 0f;
        public float lastRawX = 0f;
        public float lastRawY = 0f;
        /**
         * Pan and zoom collected from touch events and not yet applied; applyFrame consumes the
         * pan every time, and the scale only once it leaves its dead zone.
         */
        public float pendingDx = 0f;
        public float pendingDy = 0f;
        public float pendingScale = 1f;
        public float lastFocusX = 0f;
        public float lastFocusY = 0f;
        /**
         * initialSpan is the finger span when the current pinch baseline was taken; previousSpan
         * is the span at the last move, used for the per-move zoom ratio.
         */
        public float initialSpan = 0f;
        public float previousSpan = 0f;
        /**
         * Screen-space focus point that stays fixed while applyFrame changes the scale.
         */
        public float pivotX = 0f;
        public float pivotY = 0f;
        public boolean scaling = false;
        public boolean pinchStarted = false;
        /**
         * twoFingerActive marks a pinch in progress, singleDragActive a one-finger pan, and
         * verticalDrag a drag left entirely to the child.
         */
        public boolean twoFingerActive = false;
        public boolean singleDragActive = false;
        public boolean verticalDrag = false;
        /**
         * True while the child has had a DOWN but not yet an UP or CANCEL, so cancelChildTouch
         * knows whether a cancel must be sent.
         */
        public boolean touchPending = false;
        /**
         * Merges moves so at most one applyFrame is posted per animation frame on the non-Gecko
         * path.
         */
        public boolean frameScheduled = false;
        /**
         * Read once from the canvas_interaction_locked preference, and only in canvas mode; when
         * true, gestures are still consumed but applyFrame discards their deltas.
         */
        public boolean canvasLocked = false;

        public PinchZoomLayout(MainActivity activity, MainActivity context, View contentView, boolean canvasMode) {
            super(context);
            this.activity = activity;
            this.contentView = contentView;
            this.canvasMode = canvasMode;
            this.isGecko = contentView instanceof GeckoView;
            this.canvasLocked = canvasMode && activity.getAppPreferences().getBoolean("canvas_interaction_locked", false);
            ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
            this.touchSlop = Math.max(viewConfiguration.getScaledTouchSlop(), activity.dp(18));
            setOverScrollMode(View.OVER_SCROLL_NEVER);
            setHorizontalScrollBarEnabled(false);
            setVerticalScrollBarEnabled(false);
            setClipChildren(false);
            setClipToPadding(false);
            if (isGecko) {
                setBackgroundColor(Color.WHITE);
            }
            // A top-left pivot makes setScaleX and setScaleY on the pre-API-29 path give the
            // screen = local * scale + translation mapping that averageX, averageY and applyFrame
            // assume.
            setPivotX(0f);
            setPivotY(0f);
            setLayerType(View.LAYER_TYPE_NONE, null);

            contentView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            contentView.setVerticalScrollBarEnabled(false);
            contentView.setHorizontalScrollBarEnabled(false);
            contentView.setFocusable(true);
            contentView.setFocusableInTouchMode(true);
            // FOCUS_AFTER_DESCENDANTS lets a ViewGroup content take focus only when none of its
            // descendants wants it.
            if (contentView instanceof ViewGroup) {
                ((ViewGroup) contentView).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            }
            addView(contentView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
            ));
            // Pushes the starting scale of 1 and zero translation, so the Gecko engine or
            // animation matrix begins from a known state.
            applyTransform();
        }

        /**
         * Returns to baseScale with no pan and drops queued gesture and wheel state;
         * twoFingerActive, pinchStarted and touchPending are left as they are.
         */
        public final void resetGesture() {
            pendingDx = 0f;
            pendingDy = 0f;
            pendingScale = 1f;
            scaling = false;
            singleDragActive = false;
            verticalDrag = false;
            scale = baseScale;
            translationX = 0f;
            translationY = 0f;
            scrollRemainder = 0f;
            wheelAccumulator = 0f;
            lastWheelTime = 0L;
            transformMatrix.reset();
            applyTransform();
            invalidate();
        }

        /**
         * Sets an absolute zoom in percent of baseScale and places the pan at the given
         * translation, keeping no point fixed. The percent is clamped to 60..800 for Gecko and
         * 60..100000 otherwise: with baseScale 1.5, 200 gives scale 3.0 and 50 is raised to 60,
         * giving 0.9. Queued deltas are cleared so an already posted frame adds nothing on top.
         */
        public final void zoomTo(int percent, float newTranslationX, float newTranslationY) {
            int maxPercent = isGecko ? 800 : 100000;
            int clamped = Math.max(60, Math.min(maxPercent, percent));
            float newScale = baseScale * clamped / 100f;
            if (Float.isNaN(newScale) || Float.isInfinite(newScale)) {
                return;
            }
            pendingDx = 0f;
            pendingDy = 0f;
            pendingScale = 1f;
            scale = Math.max(baseScale * 0.6f, newScale);
            clampTranslation(newTranslationX, newTranslationY);
            invalidate();
        }

        /**
         * Inverse of zoomTo: scale 3.0 with baseScale 1.5 reports 200.
         */
        public final int getZoomPercent() {
            return Math.round(scale * 100f / baseScale);
        }

        /**
         * baseScale is the zoom factor clamped to 0.10..1 (treated as 1 for Gecko) times
         * DisplayScale.dpi(activity.density) / 100. Without reset the current scale is kept, so
         * getZoomPercent changes; with reset the view snaps to the new base.
         */
        public final void setBaseZoom(float zoomFactor, boolean reset) {
            userScale = isGecko ? 1f : zoomFactor;
            baseScale = Math.max(0.10f, Math.min(1f, userScale)) * DisplayScale.dpi(activity.density) / 100f;
            if (reset) {
                resetGesture();
            }
        }

        /**
         * Tells the engine a pan or pinch has started or ended, but only when engine2 is a
         * GeckoBrowserEngine showing this content view; other engines get nothing.
         */
        public final void setGestureActive(boolean active) {
            if (isGecko && activity.engine2 instanceof MainActivity.GeckoBrowserEngine && activity.engine2.view() == contentView) {
                ((MainActivity.GeckoBrowserEngine) activity.engine2).setCanvasGestureActive(active);
            }
        }

        /**
         * Bounds the pan so the content can move at most half its size past either edge. With
         * content and viewport both 1000 px wide the range is -500..500 at scale 1 and -1500..500
         * at scale 2; at scale 0.1, minX = min(500, 1000 - 100 - 500) = 400, giving 400..500. minX
         * is capped at the upper limit so the range never inverts, and sizes fall back to display
         * metrics before layout, when widths are 0.
         */
        public final void clampTranslation(float newTranslationX, float newTranslationY) {
            float viewportWidth = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
            float viewportHeight = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
            float contentWidth = activity.contentContainer != null && activity.contentContainer.getWidth() > 0 ? activity.contentContainer.getWidth() : getResources().getDisplayMetrics().widthPixels;
            float contentHeight = activity.contentContainer != null && activity.contentContainer.getHeight() > 0 ? activity.contentContainer.getHeight() : getResources().getDisplayMetrics().heightPixels;
            float maxOverscrollX = contentWidth * 0.50f;
            float maxOverscrollY = contentHeight * 0.50f;
            float minX = Math.min(maxOverscrollX, contentWidth - viewportWidth * scale - maxOverscrollX);
            float minY = Math.min(maxOverscrollY, contentHeight - viewportHeight * scale - maxOverscrollY);
            translationX = newTranslationX;
            translationY = newTranslationY;
            translationX = Math.max(minX, Math.min(maxOverscrollX, translationX));
            translationY = Math.max(minY, Math.min(maxOverscrollY, translationY));
            applyTransform();
        }

        // Applies the accumulated pan and zoom deltas, scaling around the current pivot.
        public final void applyFrame() {
            // Cleared first so a move arriving after this call can post the next frame.
            frameScheduled = false;
            // A locked canvas throws away what was queued and leaves scale and translation
            // unchanged.
            if (canvasLocked) {
                pendingDx = 0f;
                pendingDy = 0f;
                pendingScale = 1f;
                return;
            }
            float nextScale = scale;
            float incomingScale = pendingScale;
            // Dead zone: a factor closer to 1 than 0.001 (Gecko) or 0.012 (others) stays in
            // pendingScale, so small pinch steps keep multiplying until they cross it.
            if (Math.abs(incomingScale - 1f) >= (isGecko ? 0.001f : 0.012f)) {
                // Non-Gecko content changes by at most 6% per frame, and the rest is lost when
                // pendingScale is reset below: a queued 1.10 applies as 1.06.
                float safeIncomingScale = isGecko ? incomingScale : Math.max(0.94f, Math.min(1.06f, incomingScale));
                float minScale = baseScale * 0.60f;
                float candidateScale = scale * safeIncomingScale;
                if (!Float.isNaN(candidateScale) && !Float.isInfinite(candidateScale)) {
                    // Floor of 60% of baseScale for both engines; only Gecko gets the 8x ceiling.
                    nextScale = Math.max(minScale, candidateScale);
                    if (isGecko) {
                        nextScale = Math.min(baseScale * 8.00f, nextScale);
                    }
                }
                pendingScale = 1f;
            }

            float deltaX = pendingDx;
            float deltaY = pendingDy;
            float nextTranslationX = translationX + deltaX;
            float nextTranslationY = translationY + deltaY;
            pendingDx = 0f;
            pendingDy = 0f;

            if (nextScale != scale) {
                float scaleRatio = nextScale / scale;
                // Keeps the content point under the pivot in place: pivot 100, translation 0 and
                // doubled scale give 100 - 100 * 2 = -100, and the content that was at screen x
                // 100 is there again. This frame's pan is added before the correction.
                nextTranslationX = pivotX - (pivotX - nextTranslationX) * scaleRatio;
                nextTranslationY = pivotY - (pivotY - nextTranslationY) * scaleRatio;
            }

            scale = nextScale;
            clampTranslation(nextTranslationX, nextTranslationY);
        }

        /**
         * Takes a fresh pinch baseline from the current pointers, skipping excludedPointerIndex
         * (the pointer being lifted, or -1), so later moves measure change from here and not from
         * before a finger was added or removed. Clearing scaling means the zoom threshold must be
         * crossed again, and pinchStarted is true only when at least two pointers remain.
         */
        public final void startGesture(MotionEvent event, int excludedPointerIndex) {
            lastFocusX = averageX(event, excludedPointerIndex);
            lastFocusY = averageY(event, excludedPointerIndex);
            pivotX = lastFocusX;
            pivotY = lastFocusY;
            initialSpan = computeSpan(event, excludedPointerIndex, pivotX, pivotY);
            previousSpan = initialSpan;
            scaling = false;
            pinchStarted = event.getPointerCount() - (excludedPointerIndex >= 0 ? 1 : 0) >= 2;
        }

        /**
         * Mean x of the counted pointers in this layout's parent space. On the pre-API-29
         * non-Gecko path the event arrives in the layout's scaled local space, so x * scale +
         * translationX maps it back to match setScaleX and setTranslationX. With no pointers
         * counted the result is 0.
         */
        public final float averageX(MotionEvent event, int excludedPointerIndex) {
            float sum = 0f;
            int count = 0;
            for (int i = 0; i < event.getPointerCount(); i++) {
                if (i == excludedPointerIndex) {
                    continue;
                }
                float x = isGecko || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? event.getX(i) : event.getX(i) * scale + translationX;
                sum += x;
                count++;
            }
            return sum / Math.max(1, count);
        }

        /**
         * Same as averageX for y, using translationY.
         */
        public final float averageY(MotionEvent event, int excludedPointerIndex) {
            float sum = 0f;
            int count = 0;
            for (int i = 0; i < event.getPointerCount(); i++) {
                if (i == excludedPointerIndex) {
                    continue;
                }
                float y = isGecko || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? event.getY(i) : event.getY(i) * scale + translationY;
                sum += y;
                count++;
            }
            return sum / Math.max(1, count);
        }

        /**
         * Twice the root-mean-square distance of the counted pointers from the center, so two
         * fingers give exactly their separation: (0,0) and (100,0) around (50,0) yield 2 *
         * sqrt(2500) = 100. Fewer than two pointers give 0, which the 18 px checks in
         * dispatchTouchEvent skip.
         */
        public final float computeSpan(MotionEvent event, int excludedPointerIndex, float centerX, float centerY) {
            float sum = 0f;
            int count = 0;
            for (int i = 0; i < event.getPointerCount(); i++) {
                if (i == excludedPointerIndex) {
                    continue;
                }
                float x = isGecko || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? event.getX(i) : event.getX(i) * scale + translationX;
                float y = isGecko || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? event.getY(i) : event.getY(i) * scale + translationY;
                float dx = x - centerX;
                float dy = y - centerY;
                sum += dx * dx + dy * dy;
                count++;
            }
            if (count < 2) {
                return 0f;
            }
            return 2f * (float) Math.sqrt(sum / count);
        }

        /**
         * Wheel events reach the children only when handleWheelEvent declines them.
         */
        @Override
        public final boolean dispatchGenericMotionEvent(MotionEvent event) {
            if (handleWheelEvent(event)) {
                return true;
            }
            return super.dispatchGenericMotionEvent(event);
        }

        // Rotary encoders, and mice reporting as the "oplus_crown" device, scroll the content vertically.
        public final boolean handleWheelEvent(MotionEvent event) {
            if (event.getActionMasked() != MotionEvent.ACTION_SCROLL) {
                return false;
            }
            boolean rotary = (event.getSource() & InputDevice.SOURCE_ROTARY_ENCODER) != 0;
            if (!rotary && (event.getSource() & InputDevice.SOURCE_MOUSE) != InputDevice.SOURCE_MOUSE) {
                return false;
            }
            if (!rotary) {
                InputDevice device = event.getDevice();
                String deviceName = device == null ? "" : device.getName();
                if (deviceName == null || !deviceName.toLowerCase(Locale.ROOT).contains("oplus_crown")) {
                    return false;
                }
            }
            float vertical = event.getAxisValue(rotary ? MotionEvent.AXIS_SCROLL : MotionEvent.AXIS_VSCROLL);
            // A zero, NaN or infinite value is consumed without scrolling.
            if (Float.isNaN(vertical) || Float.isInfinite(vertical) || Math.abs(vertical) < 0.001f) {
                return true;
            }
            // Each event counts at most one unit, and at most two units collect while throttled.
            vertical = Math.max(-1f, Math.min(1f, vertical));
            wheelAccumulator = Math.max(-2f, Math.min(2f, wheelAccumulator + vertical));
            long now = SystemClock.uptimeMillis();
            // Steps run at most once per 60 ms; events in between only add to wheelAccumulator,
            // and the first event after the gap applies the total.
            if (lastWheelTime > 0L && now - lastWheelTime < 60L) {
                return true;
            }
            lastWheelTime = now;
            float scrollVertical = wheelAccumulator;
            wheelAccumulator = 0f;
            // The step is 20 px per unit divided by scale, negated so a positive axis value gives
            // a negative scrollBy. At scale 1.5 one unit gives -13.33; it rounds to -13, maxStep
            // is round(20 / 1.5) = 13, and -0.33 stays in scrollRemainder. Anything beyond maxStep
            // also stays there for later steps.
            scrollRemainder += -scrollVertical * 20f / Math.max(0.10f, scale);
            int scrollY = Math.round(scrollRemainder);
            int maxStep = Math.max(1, Math.round(20f / Math.max(0.10f, scale)));
            scrollY = Math.max(-maxStep, Math.min(maxStep, scrollY));
            scrollRemainder -= scrollY;
            if (scrollY != 0) {
                // Scrolling goes through the engine when its view is this content view, and
                // straight to the view otherwise.
                if (activity.engine2 != null && activity.engine2.view() == contentView) {
                    activity.engine2.scrollBy(0, scrollY);
                } else {
                    contentView.scrollBy(0, scrollY);
                }
            }
            return true;
        }

        /**
         * Stops long-press detection on this layout and the child, then, only if the child has an
         * open touch, sends it a copy turned into ACTION_CANCEL. It must run before a pan or pinch
         * takes over, since after that the child gets no UP for this touch.
         */
        public final void cancelChildTouch(MotionEvent event) {
            cancelLongPress();
            contentView.cancelLongPress();
            if (!touchPending) {
                return;
            }
            // A copy keeps the caller's event action intact; it is recycled after dispatch.
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            dispatchToChild(cancel);
            cancel.recycle();
            touchPending = false;
        }

        /**
         * On API 29+ for non-Gecko content with a zoom or pan in place, a copy is mapped through
         * the inverse of transformMatrix so the child sees coordinates in its own unscaled space;
         * if the matrix cannot be inverted the copy goes untransformed. All other cases pass the
         * event as is.
         */
        public final boolean dispatchToChild(MotionEvent event) {
            if (isGecko || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || transformMatrix.isIdentity()) {
                return contentView.dispatchTouchEvent(event);
            }
            MotionEvent transformed = MotionEvent.obtain(event);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && transformMatrix.invert(inverseMatrix)) {
                transformed.transform(inverseMatrix);
            }
            boolean handled = contentView.dispatchTouchEvent(transformed);
            transformed.recycle();
            return handled;
        }

        /**
         * Gecko content gets scale and translation through setCanvasTransform, only when engine2
         * is a GeckoBrowserEngine for this view, and transformMatrix stays identity. API 29+ uses
         * an animation matrix on this layout; older versions use its scale and translation
         * properties, which with the 0,0 pivot give the same mapping.
         */
        public final void applyTransform() {
            if (isGecko) {
                transformMatrix.reset();
                if (activity.engine2 instanceof MainActivity.GeckoBrowserEngine && activity.engine2.view() == contentView) {
                    ((MainActivity.GeckoBrowserEngine) activity.engine2).setCanvasTransform(scale, translationX, translationY);
                }
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                transformMatrix.setValues(new float[]{
                        scale, 0f, translationX,
                        0f, scale, translationY,
                        0f, 0f, 1f
                });
                setAnimationMatrix(transformMatrix);
                return;
            }
            setScaleX(scale);
            setScaleY(scale);
            setTranslationX(translationX);
            setTranslationY(translationY);
        }

        /**
         * Most branches return true so this layout keeps receiving the whole stream; only events
         * falling through every branch return the child's result.
         */
        @Override
        public final boolean dispatchTouchEvent(MotionEvent event) {
            int action = event.getActionMasked();
            int pointerCount = event.getPointerCount();

            // A new touch clears every gesture flag and queued delta, cancels any touch the child
            // still has open, and forwards the DOWN so taps and vertical drags work as usual. Raw
            // coordinates are kept because this layout's own transform does not affect them.
            if (action == MotionEvent.ACTION_DOWN) {
                setGestureActive(false);
                cancelChildTouch(event);
                twoFingerActive = false;
                pinchStarted = false;
                scaling = false;
                singleDragActive = false;
                verticalDrag = false;
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                lastRawX = downRawX;
                lastRawY = downRawY;
                pendingDx = 0f;
                pendingDy = 0f;
                pendingScale = 1f;
                // Stops ancestors from intercepting before the gesture is classified.
                requestDisallowInterceptTouchEvent(true);
                touchPending = true;
                dispatchToChild(event);
                return true;
            }

            // A second finger ends any one-finger mode. A pan still queued is applied first so
            // zeroing the deltas below doesn't lose it, and the child's touch is cancelled before
            // the pinch baseline is taken.
            if (!twoFingerActive && pointerCount >= 2) {
                if (singleDragActive && (pendingDx != 0f || pendingDy != 0f)) {
                    applyFrame();
                }
                singleDragActive = false;
                verticalDrag = false;
                twoFingerActive = true;
                setGestureActive(!canvasLocked);
                pendingDx = 0f;
                pendingDy = 0f;
                pendingScale = 1f;
                scaling = false;
                cancelChildTouch(event);
                startGesture(event, -1);
                requestDisallowInterceptTouchEvent(true);
                return true;
            }

            if (twoFingerActive) {
                if (action == MotionEvent.ACTION_MOVE && pointerCount >= 2) {
                    // A move while pinchStarted is false only records a fresh baseline, so stale
                    // focus and span cause no jump.
                    if (!pinchStarted) {
                        startGesture(event, -1);
                        return true;
                    }
                    float focusX = averageX(event, -1);
                    float focusY = averageY(event, -1);
                    float span = computeSpan(event, -1, focusX, focusY);
                    // While locked the baseline follows the fingers but nothing is queued.
                    if (canvasLocked) {
                        lastFocusX = focusX;
                        lastFocusY = focusY;
                        pivotX = focusX;
                        pivotY = focusY;
                        previousSpan = span;
                        return true;
                    }
                    // Focus movement pans at 82% of the finger travel.
                    pendingDx += (focusX - lastFocusX) * 0.82f;
                    pendingDy += (focusY - lastFocusY) * 0.82f;

                    // Until the span changes by max(10, 4.5% of the starting span) the gesture is
                    // a two-finger pan; initialSpan 400 needs an 18 px change. On crossing it the
                    // queued pan and scale are dropped so the switch doesn't jump. Spans under 18
                    // px are ignored for both the threshold and the ratio.
                    if (!scaling && initialSpan >= 18f && span >= 18f) {
                        float threshold = Math.max(10f, initialSpan * 0.045f);
                        if (Math.abs(span - initialSpan) >= threshold) {
                            scaling = true;
                            pendingScale = 1f;
                            pendingDx = 0f;
                            pendingDy = 0f;
                        }
                    } else if (scaling && previousSpan >= 18f && span >= 18f) {
                        float factor = span / previousSpan;
                        if (!Float.isNaN(factor) && !Float.isInfinite(factor) && factor > 0f) {
                            if (isGecko) {
                                // Gecko takes each move's ratio clamped to 0.5..2.
                                float geckoFactor = Math.max(0.5f, Math.min(2.0f, factor));
                                pendingScale *= geckoFactor;
                            } else {
                                // Other content uses 72% of each move's change, at most 10% either
                                // way per move and 0.75..1.35 queued per frame: a ratio of 1.2
                                // becomes 1.144 and is cut to 1.10.
                                float smoothFactor = 1f + (factor - 1f) * 0.72f;
                                smoothFactor = Math.max(0.90f, Math.min(1.10f, smoothFactor));
                                pendingScale *= smoothFactor;
                                pendingScale = Math.max(0.75f, Math.min(1.35f, pendingScale));
                            }
                        }
                    }
                    lastFocusX = focusX;
                    lastFocusY = focusY;
                    pivotX = focusX;
                    pivotY = focusY;
                    previousSpan = span;
                    // Gecko applies every move at once; other content applies on the next
                    // animation frame, with frameScheduled merging moves in between.
                    if (isGecko) {
                        applyFrame();
                    } else if (!frameScheduled) {
                        frameScheduled = true;
                        postOnAnimation(this::applyFrame);
                    }
                    return true;
                }
                // Adding a finger restarts the baseline so the new pointer doesn't read as a
                // sudden span change.
                if (action == MotionEvent.ACTION_POINTER_DOWN) {
                    startGesture(event, -1);
                    return true;
                }
                // The lifting pointer is still in this event, so its index is left out of the new
                // baseline; if fewer than two would remain, pinchStarted is cleared and one-finger
                // moves are ignored until a finger is added.
                if (action == MotionEvent.ACTION_POINTER_UP) {
                    if (pointerCount - 1 >= 2) {
                        startGesture(event, event.getActionIndex());
                    } else {
                        pinchStarted = false;
                    }
                    return true;
                }
                // Gecko flushes anything still queued, while on the other path an already posted
                // frame still runs. Canvas mode saves the site profile when the gesture ends, and
                // the child gets nothing since its touch was cancelled when the pinch began.
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    if (isGecko) {
                        applyFrame();
                    }
                    setGestureActive(false);
                    twoFingerActive = false;
                    pinchStarted = false;
                    scaling = false;
                    cancelLongPress();
                    requestDisallowInterceptTouchEvent(false);
                    if (canvasMode) {
                        activity.saveCurrentSiteProfile(true);
                    }
                    return true;
                }
                // Any other event during a two-finger gesture is consumed.
                return true;
            }

            if (pointerCount == 1 && action == MotionEvent.ACTION_MOVE) {
                if (!singleDragActive && !verticalDrag) {
                    float dx = event.getRawX() - downRawX;
                    float dy = event.getRawY() - downRawY;
                    // Distances are compared squared: with a slop of 40 px, a move of (30, 30)
                    // gives 1800 > 1600 and counts, and since 30 is under 1.15 * 30 = 34.5 it
                    // becomes a pan.
                    if (dx * dx + dy * dy > touchSlop * touchSlop) {
                        // A mostly vertical move (|dy| at least 1.15 times |dx|) sets
                        // verticalDrag, and the whole gesture keeps going to the child. Other
                        // moves turn into a pan, and the child's touch is cancelled.
                        if (Math.abs(dy) >= Math.abs(dx) * 1.15f) {
                            verticalDrag = true;
                            requestDisallowInterceptTouchEvent(true);
                        } else {
                            singleDragActive = true;
                            setGestureActive(!canvasLocked);
                            cancelChildTouch(event);
                            requestDisallowInterceptTouchEvent(true);
                        }
                    }
                }
                if (verticalDrag) {
                    dispatchToChild(event);
                    return true;
                }
                // Before the slop is passed, moves still go to the child.
                if (!singleDragActive) {
                    dispatchToChild(event);
                    return true;
                }
                float rawX = event.getRawX();
                float rawY = event.getRawY();
                // Pan follows raw screen movement at 88%, so the layout's own transform doesn't
                // change the measured delta.
                pendingDx += (rawX - lastRawX) * 0.88f;
                pendingDy += (rawY - lastRawY) * 0.88f;
                lastRawX = rawX;
                lastRawY = rawY;
                if (isGecko) {
                    applyFrame();
                } else if (!frameScheduled) {
                    frameScheduled = true;
                    postOnAnimation(this::applyFrame);
                }
                return true;
            }

            // During a vertical drag, of the single-pointer events that are not moves, only UP and
            // CANCEL reach the child; others are consumed.
            if (verticalDrag) {
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    dispatchToChild(event);
                    touchPending = false;
                    verticalDrag = false;
                    requestDisallowInterceptTouchEvent(false);
                    return true;
                }
                return true;
            }

            // End of a one-finger pan: the same cleanup as the pinch end, and again the child gets
            // no UP because its touch was cancelled when the pan began.
            if (singleDragActive) {
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    if (isGecko) {
                        applyFrame();
                    }
                    setGestureActive(false);
                    singleDragActive = false;
                    cancelLongPress();
                    requestDisallowInterceptTouchEvent(false);
                    if (canvasMode) {
                        activity.saveCurrentSiteProfile(true);
                    }
                    return true;
                }
                return true;
            }

            // A touch that never passed the slop: the child gets the UP and the touch is closed.
            if (pointerCount == 1 && action == MotionEvent.ACTION_UP) {
                dispatchToChild(event);
                touchPending = false;
                requestDisallowInterceptTouchEvent(false);
                return true;
            }
            // CANCEL goes to the child only while it still has an open touch, so it is never
            // cancelled twice.
            if (action == MotionEvent.ACTION_CANCEL) {
                if (touchPending) {
                    dispatchToChild(event);
                }
                touchPending = false;
                verticalDrag = false;
                requestDisallowInterceptTouchEvent(false);
                return true;
            }
            // Remaining events go to the child and its result is returned.
            return dispatchToChild(event);
        }
    }
