/*
 * Each event refreshes cur. A touch down asks the canvas for the object under the finger and
 * snapshots cur and that object's state as start and startPos. Moves with an unchanged finger
 * count rebuild the new state from those snapshots and hand it to the canvas, while a change in
 * finger count takes fresh snapshots. Lift or cancel clears the grabbed object and deselects it.
 */
package com.fenrotia.photo.editor.mirrorphoto.corephoto.controller;

import android.view.MotionEvent;

/**
 * Turns touch events into drag (one finger) and pinch/rotate (two fingers) changes of the object
 * grabbed at touch down. Changes are relative to the object's position and scale when the gesture
 * or its finger count started.
 */
public class MultiTouchController<T> {
    /**
     * Spans shorter than 30 px leave the matching scale unchanged, so a tiny starting distance
     * cannot give a huge ratio; start.dx = 10, for example, keeps scaleX as it was.
     */
    private static final float MIN_SPAN = 30;
    private final MultiTouchObjectCanvas<T> canvas;
    private final PointInfo cur = new PointInfo();
    private final PointInfo start = new PointInfo();
    private final PositionAndScale startPos = new PositionAndScale();
    private final PositionAndScale newPos = new PositionAndScale();
    /**
     * Null when no gesture holds an object; every event except a touch down is then ignored.
     */
    private T dragged;

    public MultiTouchController(MultiTouchObjectCanvas<T> canvas) {
        this.canvas = canvas;
    }

    public boolean onTouchEvent(MotionEvent event) {
        cur.set(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            dragged = canvas.getDraggableObjectAtPoint(cur);
            // Called even when nothing was hit, so the canvas can clear its selection.
            canvas.selectObject(dragged, cur);
            anchor();
        } else if (dragged != null) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                dragged = null;
                canvas.selectObject(null, cur);
            } else if (action == MotionEvent.ACTION_MOVE && cur.count == start.count) {
                move();
            } else {
                anchor();
            }
        }
        return true;
    }

    private void anchor() {
        start.set(cur);
        if (dragged != null) {
            canvas.getPositionAndScale(dragged, startPos);
        }
    }

    private void move() {
        // Every value starts from the snapshot, so changes do not compound from event to event.
        float scale = startPos.scale, scaleX = startPos.scaleX, scaleY = startPos.scaleY, angle = startPos.angle;
        if (cur.count >= 2) {
            float span0 = (float) Math.hypot(start.dx, start.dy);
            if (span0 >= MIN_SPAN) {
                // For example, a starting span of 100 px that is now 150 px multiplies scale by
                // 1.5.
                scale *= (float) Math.hypot(cur.dx, cur.dy) / span0;
            }
            if (Math.abs(start.dx) >= MIN_SPAN) {
                // abs keeps the factor positive when the fingers cross over.
                scaleX *= Math.abs(cur.dx / start.dx);
            }
            if (Math.abs(start.dy) >= MIN_SPAN) {
                scaleY *= Math.abs(cur.dy / start.dy);
            }
            // In radians: a start vector of (100, 0) and a current one of (0, 100) add π/2.
            angle += (float) (Math.atan2(cur.dy, cur.dx) - Math.atan2(start.dy, start.dx));
        }
        // The offset follows the first point, or the midpoint for two fingers; the update flags
        // are copied so the canvas's choices carry over.
        newPos.set(startPos.xOff + cur.getX() - start.getX(), startPos.yOff + cur.getY() - start.getY(),
                startPos.updateScale, scale, startPos.updateScaleXY, scaleX, scaleY, startPos.updateAngle, angle);
        canvas.setPositionAndScale(dragged, newPos, cur);
    }

    /**
     * Implemented by the owner of the objects. getPositionAndScale fills the object passed in, and
     * selectObject receives null when nothing is selected.
     */
    public interface MultiTouchObjectCanvas<T> {
        T getDraggableObjectAtPoint(PointInfo touchPoint);

        void getPositionAndScale(T obj, PositionAndScale objPosAndScaleOut);

        boolean setPositionAndScale(T obj, PositionAndScale newObjPosAndScale, PointInfo touchPoint);

        void selectObject(T obj, PointInfo touchPoint);
    }

    /**
     * Up to two touch points: x, y is the first point or the midpoint of two, dx, dy the vector
     * from the first to the second. A finger being lifted is left out.
     */
    public static class PointInfo {
        private float x, y, dx, dy;
        private int count;

        void set(MotionEvent event) {
            // The lifting finger is dropped, so on ACTION_POINTER_UP count already gives the
            // fingers that remain, and anchor snapshots those.
            int lifted = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
            count = 0;
            for (int i = 0; i < event.getPointerCount(); i++) {
                if (i == lifted) {
                    continue;
                }
                // Only the first two points kept are used; a third raises count but changes none
                // of x, y, dx or dy.
                if (count == 0) {
                    x = event.getX(i);
                    y = event.getY(i);
                } else if (count == 1) {
                    dx = event.getX(i) - x;
                    dy = event.getY(i) - y;
                }
                count++;
            }
        }

        public void set(PointInfo other) {
            x = other.x;
            y = other.y;
            dx = other.dx;
            dy = other.dy;
            count = other.count;
        }

        public float getX() {
            return count >= 2 ? x + dx / 2 : x;
        }

        public float getY() {
            return count >= 2 ? y + dy / 2 : y;
        }

        public int getNumTouchPoints() {
            return count;
        }
    }

    /**
     * Filled by the canvas; the update flags tell which of scale, per-axis scale and angle it
     * wants changed.
     */
    public static class PositionAndScale {
        private float xOff, yOff, scale, scaleX, scaleY, angle;
        private boolean updateScale, updateScaleXY, updateAngle;

        public void set(float xOff, float yOff, boolean updateScale, float scale, boolean updateScaleXY, float scaleX, float scaleY, boolean updateAngle, float angle) {
            this.xOff = xOff;
            this.yOff = yOff;
            this.updateScale = updateScale;
            this.scale = scale;
            this.updateScaleXY = updateScaleXY;
            this.scaleX = scaleX;
            this.scaleY = scaleY;
            this.updateAngle = updateAngle;
            this.angle = angle;
        }

        public float getXOff() {
            return xOff;
        }

        public float getYOff() {
            return yOff;
        }

        public float getScale() {
            return scale;
        }

        public float getScaleX() {
            return scaleX;
        }

        public float getScaleY() {
            return scaleY;
        }

        public float getAngle() {
            return angle;
        }
    }
}
