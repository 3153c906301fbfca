/*
 * Leaves a gap of dividerSize pixels after every adapter item except the last, and paints a solid
 * bar over the list after the items are drawn. An orientation of 0 puts the gaps to the right of
 * items and draws vertical bars. Any other value puts the gaps below items and draws horizontal
 * bars. The paint starts with colour 0, which is fully transparent, so bars are invisible until
 * setColor is called.
 */
package ctrip.voip.consultwidget.dialog;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration2 extends RecyclerView.ItemDecoration {

    /**
     * 0 selects the horizontal layout. Every other value is handled as vertical.
     */
    private int orientation;

    /**
     * Start and end insets shorten only the horizontal bars, and top and bottom insets shorten
     * only the vertical bars.
     */
    private int startInset;
    private int endInset;
    private int topInset;
    private int bottomInset;
    private int dividerSize;
    private Paint paint;

    public DividerItemDecoration2(int orientation, int startInset, int endInset, int topInset, int bottomInset, int dividerSize) {
        this.orientation = orientation;
        this.startInset = startInset;
        this.endInset = endInset;
        this.topInset = topInset;
        this.bottomInset = bottomInset;
        this.dividerSize = dividerSize;
        paint = new Paint();
        paint.setColor(0);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The count comes from the adapter state, not from the attached children, so only the true
        // last item has no gap. For example, with 4 items, positions 0 to 2 each get the gap.
        int childCount = state.getItemCount();
        int currentPosition = parent.getChildAdapterPosition(view);
        int lastPosition = childCount - 1;
        boolean isLast = currentPosition == lastPosition;
        if (!isLast) {
            if (orientation == 0) {
                outRect.right = dividerSize;
            } else {
                outRect.bottom = dividerSize;
            }
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
        // This runs in onDrawOver, so the bars are painted on top of the item views.
        if (orientation == 0) {
            drawVerticalDividers(canvas, parent);
        } else {
            drawHorizontalDividers(canvas, parent);
        }
    }

    /**
     * Draws a bar for each attached child except the last attached one. Each bar is dividerSize
     * wide, starts at the child's left edge and runs down the parent's height minus the top and
     * bottom insets.
     */
    private void drawVerticalDividers(Canvas canvas, RecyclerView parent) {
        int top = topInset;
        int bottom = parent.getHeight() - bottomInset;
        int childCount = parent.getChildCount();
        if (childCount < 2) {
            return;
        }
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);
            int left = child.getLeft();
            int right = left + dividerSize;
            canvas.drawRect(left, top, right, bottom, paint);
        }
    }

    /**
     * Fills the gap under each attached child except the last, from the child's bottom edge down
     * dividerSize pixels. The bar spans the parent's width minus the start and end insets. With
     * fewer than two attached children, nothing is drawn.
     */
    private void drawHorizontalDividers(Canvas canvas, RecyclerView parent) {
        int left = startInset;
        int right = parent.getWidth() - endInset;
        int childCount = parent.getChildCount();
        if (childCount < 2) {
            return;
        }
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);
            int top = child.getBottom();
            int bottom = top + dividerSize;
            canvas.drawRect(left, top, right, bottom, paint);
        }
    }
}
