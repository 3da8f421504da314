/*
 * Turns single taps on RecyclerView rows into click callbacks carrying the tapped child view and
 * its adapter position, leaving scrolling and other touch handling to the RecyclerView.
 */
package com.landevex.lifeskills.helper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    private OnItemClickListener listener;
    GestureDetector gestureDetector;

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }

    public RecyclerItemClickListener(Context context, final OnItemClickListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent motionEvent) {
                // Returning true makes the detector report a completed single tap on finger-up,
                // which is the click signal.
                return true;
            }
        });
    }
    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {

    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        View childView = recyclerView.findChildViewUnder(motionEvent.getX(),motionEvent.getY());
        // Because of the && order, the detector only sees events that land on a child while a
        // listener is set.
        if(childView!=null && listener!= null && gestureDetector.onTouchEvent(motionEvent)){
            listener.onItemClick(childView,recyclerView.getChildAdapterPosition(childView));
        }
        // Never intercepting keeps scrolls working.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

    }
}
