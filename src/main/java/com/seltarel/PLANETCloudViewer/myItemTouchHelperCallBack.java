package com.seltarel.PLANETCloudViewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Swipe-to-reveal for a RecyclerView: swiping a row to the left slides it aside by the width of
 * its buttons (buttonWidth each, made by instantiateDeleteBtn) and draws them in the uncovered
 * space. A tap on a button slides the row back and calls that button's listener with the row's
 * adapter position; a touch anywhere else slides the row back too. The adapter's data is never
 * changed here.
 */
public abstract class myItemTouchHelperCallBack extends ItemTouchHelper.SimpleCallback {

    private static final String TAG = "myItemTouchHelper";

    private final RecyclerView recyclerView;
    private final int buttonWidth;
    // Buttons per row being swiped or swiped open, made once per swipe.
    private final Map<RecyclerView.ViewHolder, List<MyButton>> buttonBuffer = new HashMap<>();
    // The row whose buttons are showing, or null.
    private RecyclerView.ViewHolder swipedHolder;
    // The button a touch went down on, waiting for the finger to lift.
    private MyButton pressedButton;

    public myItemTouchHelperCallBack(Context context, RecyclerView recyclerView, int buttonWidth) {
        // No drag directions and only a left swipe.
        super(0, ItemTouchHelper.LEFT);
        this.recyclerView = recyclerView;
        this.buttonWidth = buttonWidth;
        // The touch listener is added here. Attaching an ItemTouchHelper with this callback is up
        // to the caller.
        recyclerView.addOnItemTouchListener(touchListener);
    }

    /**
     * Adds the buttons to show for this row to buffer, rightmost first.
     */
    public abstract void instantiateDeleteBtn(RecyclerView.ViewHolder viewHolder, List<MyButton> buffer);

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        // Rows are never reordered.
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // Only one row is open at a time; an earlier open row slides back first.
        if (swipedHolder != null && swipedHolder != viewHolder) {
            restoreSwipedRow();
        }
        swipedHolder = viewHolder;
        Log.d(TAG, "row " + viewHolder.getAdapterPosition() + " swiped open");
    }

    /**
     * Half the buttons' width is enough to open a row.
     */
    @Override
    public float getSwipeThreshold(@NonNull RecyclerView.ViewHolder viewHolder) {
        int width = recyclerView.getWidth();
        int count = buttonsFor(viewHolder).size();
        if (width <= 0 || count == 0) {
            // Before layout the width is 0, and a row without buttons has nothing to reveal, so
            // the default threshold applies.
            return super.getSwipeThreshold(viewHolder);
        }
        // Example: width 1080 and two 200-wide buttons give 400 / 2 / 1080 = 0.185, so the row
        // opens past 200. Very wide buttons are capped at half the row.
        return Math.min(0.5f, count * buttonWidth / 2f / width);
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        float translationX = dX;
        // Buttons are drawn only during a left swipe. Any other drag or state passes dX on
        // unchanged.
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && dX < 0) {
            List<MyButton> buttons = buttonsFor(viewHolder);
            if (!buttons.isEmpty()) {
                // The row moves no further than the buttons are wide.
                translationX = Math.max(dX, -(float) buttons.size() * buttonWidth);
                drawButtons(c, viewHolder.itemView, buttons, translationX);
            }
        }
        // The clamped value is passed on, so the row never moves past its buttons.
        super.onChildDraw(c, recyclerView, viewHolder, translationX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Buttons are made again on the next swipe, since this holder may next show another row.
        buttonBuffer.remove(viewHolder);
        if (viewHolder == swipedHolder) {
            swipedHolder = null;
            pressedButton = null;
        }
    }

    private List<MyButton> buttonsFor(RecyclerView.ViewHolder viewHolder) {
        // Buttons are made lazily, once per holder, until clearView drops them.
        List<MyButton> buttons = buttonBuffer.get(viewHolder);
        if (buttons == null) {
            buttons = new ArrayList<>();
            instantiateDeleteBtn(viewHolder, buttons);
            buttonBuffer.put(viewHolder, buttons);
        }
        return buttons;
    }

    /**
     * Draws the buttons side by side in the space between the moved row and its right edge.
     */
    private void drawButtons(Canvas c, View itemView, List<MyButton> buttons, float translationX) {
        // Buttons share the uncovered width and grow together as the row moves. Example:
        // translationX -300 with two buttons gives 150 each.
        float each = -translationX / buttons.size();
        float right = itemView.getRight();
        for (MyButton button : buttons) {
            // Laid out from the right edge leftwards, so the first button in the list is the
            // rightmost.
            float left = right - each;
            button.onDraw(c, new RectF(left, itemView.getTop(), right, itemView.getBottom()));
            right = left;
        }
    }

    /**
     * Slides the open row back by redrawing it; any position it had is still valid.
     */
    private void restoreSwipedRow() {
        RecyclerView.ViewHolder holder = swipedHolder;
        // State is cleared before the adapter is notified, so nothing run from the notify sees a
        // row still open.
        swipedHolder = null;
        pressedButton = null;
        if (holder == null) {
            return;
        }
        int position = holder.getAdapterPosition();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (position != RecyclerView.NO_POSITION && adapter != null) {
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * The button of the open row under (x, y), in RecyclerView coordinates, or null. An open row
     * shows its buttons at full width at its right edge, rightmost first.
     */
    private MyButton buttonAt(RecyclerView.ViewHolder holder, float x, float y) {
        View row = holder.itemView;
        if (y < row.getTop() || y >= row.getBottom()) {
            return null;
        }
        float right = row.getRight();
        for (MyButton button : buttonsFor(holder)) {
            // The full buttonWidth is used because an open row rests at its clamped width, unlike
            // drawButtons, which uses the width shown so far.
            float left = right - buttonWidth;
            if (x >= left && x < right) {
                return button;
            }
            right = left;
        }
        return null;
    }

    private final RecyclerView.OnItemTouchListener touchListener = new RecyclerView.SimpleOnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            // Only a touch going down, while a row is open, is examined; every other event passes
            // through.
            if (e.getActionMasked() != MotionEvent.ACTION_DOWN || swipedHolder == null) {
                return false;
            }
            RecyclerView.ViewHolder holder = swipedHolder;
            // A holder no longer in this RecyclerView, or without a position, no longer shows its
            // buttons.
            if (holder.itemView.getParent() != rv || holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                // The open row was redrawn or removed meanwhile; nothing is showing any more.
                swipedHolder = null;
                pressedButton = null;
                return false;
            }
            MyButton button = buttonAt(holder, e.getX(), e.getY());
            if (button != null) {
                pressedButton = button;
                // Returning true sends the rest of this gesture to onTouchEvent and keeps it from
                // the rows.
                return true;
            }
            View row = holder.itemView;
            boolean onOpenRow = e.getY() >= row.getTop() && e.getY() < row.getBottom();
            // Any touch outside the buttons closes the open row.
            restoreSwipedRow();
            // A touch on the open row only closes it; a touch elsewhere goes on as usual.
            return onOpenRow;
        }

        @Override
        public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            int action = e.getActionMasked();
            if (action == MotionEvent.ACTION_UP) {
                MyButton button = pressedButton;
                RecyclerView.ViewHolder holder = swipedHolder;
                pressedButton = null;
                // A click fires only when the finger lifts on the same button it went down on.
                // Lifting elsewhere only drops the press and leaves the row open.
                if (button != null && holder != null && buttonAt(holder, e.getX(), e.getY()) == button) {
                    // Read before restoreSwipedRow() sends its redraw.
                    int position = holder.getAdapterPosition();
                    restoreSwipedRow();
                    if (position != RecyclerView.NO_POSITION) {
                        button.onClick(position);
                    }
                }
            } else if (action == MotionEvent.ACTION_CANCEL) {
                // A cancelled gesture drops the press without a click and leaves the row open.
                pressedButton = null;
            }
        }
    };
}
