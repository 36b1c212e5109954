/*
 * Drag callback for one edge of a DrawerLayout: it decides which drawer may be captured, keeps it
 * to horizontal movement within its own width, passes each new position to the layout as an
 * on-screen fraction and, on release, settles it open or closed. Once the drag helper goes idle it
 * updates the drawer's open bit and the layout's combined drag state. dragHelper must be assigned
 * before touches arrive, since several callbacks dereference it.
 */
package com.quatenia.studio;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import java.util.ArrayList;

public final class DrawerDragCallback extends ViewDragCallback {
    public final DrawerLayout drawerLayout;
    public final int edgeGravity;
    public final ViewAction peekRunnable;
    public DragHelper dragHelper;


    public DrawerDragCallback(DrawerLayout drawerLayout, int edgeGravity) {
        this.drawerLayout = drawerLayout;
        this.peekRunnable = new ViewAction(this, 8);
        this.edgeGravity = edgeGravity;
    }

    @Override
    public final int clampViewPositionHorizontal(View child, int left) {
        DrawerLayout drawerLayout = this.drawerLayout;
        if (drawerLayout.a(child, 3)) {
            // For a drawer passing a(child, 3) the left edge ranges from -width (hidden) to 0
            // (fully shown); e.g. width 300 gives -300..0.
            return Math.max(-child.getWidth(), Math.min(left, 0));
        }
        // Otherwise the drawer slides in from the right: with parent width 1080 and child 300,
        // left is held in 780..1080.
        int width = drawerLayout.getWidth();
        return Math.max(width - child.getWidth(), Math.min(left, width));
    }

    @Override
    public final int clampViewPositionVertical(View child, int top) {
        return child.getTop();
    }

    @Override
    public final int getViewHorizontalDragRange(View child) {
        this.drawerLayout.getClass();
        return DrawerLayout.l(child) ? child.getWidth() : 0;
    }

    @Override
    public final void onEdgeTouched(int edgeFlags, int pointerId) {
        View anchorView;
        DrawerLayout drawerLayout = this.drawerLayout;
        // Bit 1 of the edge flags selects the gravity-3 drawer; any other edge looks up the
        // gravity-5 one.
        if ((edgeFlags & 1) == 1) {
            anchorView = drawerLayout.d(3);
        } else {
            anchorView = drawerLayout.d(5);
        }
        // Capture happens only when a drawer exists at that edge and g() reports 0 for it.
        if (anchorView != null && drawerLayout.g(anchorView) == 0) {
            this.dragHelper.captureChildView(anchorView, pointerId);
        }
    }

    @Override
    public final void onIdle() {
        drawerLayout.postDelayed(this.peekRunnable, 160L);
    }

    @Override
    public final void onViewCaptured(View child, int pointerId) {
        int otherDrawer;
        ((DrawerLayoutParams) child.getLayoutParams()).isPeeking = false;
        // The grabbed drawer's isPeeking flag is cleared first; then the drawer at the opposite
        // gravity (3 becomes 5, anything else becomes 3) is passed to b().
        if (this.edgeGravity == 3) {
            otherDrawer = 5;
        } else {
            otherDrawer = 3;
        }
        DrawerLayout drawerLayout = this.drawerLayout;
        View peekView = drawerLayout.d(otherDrawer);
        if (peekView != null) {
            drawerLayout.b(peekView);
        }
    }

    @Override
    public final void onViewDragStateChanged(int state) {
        View capturedView = this.dragHelper.capturedView;
        DrawerLayout drawerLayout = this.drawerLayout;
        int leftState = drawerLayout.j.a;
        int rightState = drawerLayout.k.a;
        int drawerState;
        // Folds both edge states into one: 1 if either is 1, else 2 if either is 2, else 0; e.g.
        // left 0 and right 2 give 2.
        if (leftState != 1 && rightState != 1) {
            if (leftState == 2 || rightState == 2) {
                drawerState = 2;
            } else {
                drawerState = 0;
            }
        } else {
            drawerState = 1;
        }
       
        // Open-bit bookkeeping runs only when the helper reports state 0 with a captured view, and
        // only at onScreen exactly 0 or 1.
        if (capturedView != null && state == 0) {
            float onScreen = ((DrawerLayoutParams) capturedView.getLayoutParams()).onScreen;
            if (onScreen == 0.0f) {
                DrawerLayoutParams layoutParams = (DrawerLayoutParams) capturedView.getLayoutParams();
                // Bit 0 of openState marks the drawer open; it is cleared only if set, so q(), p()
                // and the accessibility event run once per close.
                if ((layoutParams.openState & 1) == 1) {
                    layoutParams.openState = 0;

                    ArrayList arrayList = drawerLayout.v;
                    if (arrayList != null) {
                        int size = arrayList.size() - 1;
                        if (size >= 0) {
                            drawerLayout.v.get(size).getClass();
                            throw new ClassCastException();
                        }
                    }

                    drawerLayout.q(capturedView, false);
                    drawerLayout.p(capturedView);
                    
                   
                    if (drawerLayout.hasWindowFocus()) {
                        View rootView = drawerLayout.getRootView();
                        if (rootView != null) {
                            rootView.sendAccessibilityEvent(32);
                        }
                    }
                }
            } else if (onScreen == 1.0f) {
                DrawerLayoutParams layoutParams = (DrawerLayoutParams) capturedView.getLayoutParams();
                // Mirror of the close path: the bit is set only if clear, then q(view, true) and
                // p() run and event 32 is sent from the layout itself.
                if ((layoutParams.openState & 1) == 0) {
                    layoutParams.openState = 1;
                    
                    ArrayList arrayList2 = drawerLayout.v;
                    if (arrayList2 != null) {
                        int size = arrayList2.size() - 1;
                        if (size >= 0) {
                            drawerLayout.v.get(size).getClass();
                            throw new ClassCastException();
                        }
                    }

                    drawerLayout.q(capturedView, true);
                    drawerLayout.p(capturedView);
                    if (drawerLayout.hasWindowFocus()) {
                        drawerLayout.sendAccessibilityEvent(32);
                    }
                }
            }
        }

        if (drawerState != drawerLayout.n) {
            drawerLayout.n = drawerState;
            
            ArrayList arrayList3 = drawerLayout.v;
            if (arrayList3 != null) {
                int size = arrayList3.size() - 1;
                if (size >= 0) {
                    drawerLayout.v.get(size).getClass();
                    throw new ClassCastException();
                }
            }
        }
    }

    @Override
    public final void onViewPositionChanged(View changedView, int left, int top) {
        int width = changedView.getWidth();
        DrawerLayout drawerLayout = this.drawerLayout;
        // Fraction of the drawer on screen: width 300 at left -150 gives 150 / 300 = 0.5; a right
        // drawer at left 930 in a 1080 layout also gives 150 / 300 = 0.5.
        float f = (drawerLayout.a(changedView, 3) ? (float) (left + width) : drawerLayout.getWidth() - left) / width;
        drawerLayout.o(changedView, f);
        
        byte b;
        // A fully hidden drawer becomes INVISIBLE (4); any visible fraction makes it VISIBLE (0).
        if (f == 0.0f) {
            b = 4;
        } else {
            b = 0;
        }
        changedView.setVisibility(b);
        drawerLayout.invalidate();
    }

    @Override
    public final void onViewReleased(View releasedChild, float xvel, float yvel) {
        int startX;
        DrawerLayout drawerLayout = this.drawerLayout;
        drawerLayout.getClass();
        float onScreen = ((DrawerLayoutParams) releasedChild.getLayoutParams()).onScreen;
        int width = releasedChild.getWidth();
        if (drawerLayout.a(releasedChild, 3)) {
            int left = -width;
            // A rightward fling, or no fling with more than half shown, settles open at 0;
            // otherwise at -width.
            if (xvel > 0.0f || (xvel == 0.0f && onScreen > 0.5f)) {
                left = 0;
            }
            startX = left;
        } else {
            int width2 = drawerLayout.getWidth();
            
            // Mirrored for the right side: a leftward fling or over half shown settles at
            // parentWidth - width, otherwise at parentWidth.
            if (xvel < 0.0f || (xvel == 0.0f && onScreen > 0.5f)) {
                width2 -= width;
            }
            startX = width2;
        }

        this.dragHelper.settleCapturedViewAt(startX, releasedChild.getTop());
        
        drawerLayout.invalidate();
    }

    @Override
    public final boolean tryCaptureView(View child, int pointerId) {
        DrawerLayout drawerLayout = this.drawerLayout;
        drawerLayout.getClass();
        return DrawerLayout.l(child) && drawerLayout.a(child, this.edgeGravity) && drawerLayout.g(child) == 0;
    }
}
