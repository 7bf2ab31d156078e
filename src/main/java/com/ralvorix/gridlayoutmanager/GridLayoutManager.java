/*
 * Lays out a RecyclerView as strips of equal thickness, each holding cells placed by their own
 * start and size in dp; strips stack along y when isVertical and along x otherwise. Pixel scroll
 * offsets drive everything: scrolling along the strip axis recycles strips that left the viewport
 * into a pool and adds strips from the model, while scrolling along the cell axis trims and
 * extends the views inside each strip. Each Strip keeps its views in a deque ordered by cell
 * index, and the LayoutParams subclass records strip and cell indexes so fills can continue from
 * the edge views. Until a grid model is set, onLayoutChildren only clears views; the model
 * supplies strip counts, cells and adapter positions.
 */
package com.ralvorix.gridlayoutmanager;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.Queue;

import kv.TimelineEntry;

public class GridLayoutManager extends RecyclerView.LayoutManager {
    /**
     * True stacks strips along y with cells running along x; false swaps the axes.
     */
    private boolean isVertical = true;
    /**
     * When true, updateLayoutMetrics recomputes fixedExtent from the cell ends; it is turned on by
     * setStripExtent(-1).
     */
    private boolean autoExtent = false;
    /**
     * Pixel length of the cell axis, used as its scroll range; the default is taken as pixels as
     * it stands.
     */
    private int fixedExtent = 2000;
    /**
     * Strip thickness in pixels; 72 is used unconverted until setCellSize converts a dp value.
     */
    private int cellSize = 72;
    /**
     * Scroll offsets in pixels from the content origin; the scroll methods and onLayoutChildren
     * keep them at zero or above.
     */
    private int scrollOffsetX = 0;
    private int scrollOffsetY = 0;

    private final float density;
    private boolean needsReset;

    private SectionIndexer<?> gridModel = null;
    /**
     * Two-int buffer handed to fillGroupAndOffset and replaced by what it returns.
     */
    private int[] positionBuffer = new int[2];
    /**
     * Strips currently laid out, ordered by index from first to last.
     */
    private ArrayDeque<Strip> strips = new ArrayDeque<>();
    private SparseIntArray stripIndexMap = new SparseIntArray();
    /**
     * Strip objects recycled from the viewport, reused by appendStrips instead of allocating.
     */
    private Queue<Strip> stripPool = new ArrayDeque<>();
    /**
     * Number of strips that can show at once, set by updateLayoutMetrics.
     */
    int visibleStrips;
    /**
     * Total pixel length of the strip axis, strip count times cellSize.
     */
    int stripsExtent;
    private PositionChangeListener positionListener;

    /**
     * Only the density is kept; it converts every dp value passed to this manager.
     */
    public GridLayoutManager(DisplayMetrics dm) {
        super();
        density = dm.density;
    }
    /**
     * Strips are added first, so every strip, new or kept, then gets its cells filled toward both
     * ends. fillEnd runs before fillStart because fillStart does nothing on a strip with no views.
     */
    private void fillStrips(RecyclerView.Recycler recycler, RecyclerView.State state){
        appendStrips();
        prependStrips();

        for(Strip s : strips){

           s.fillEnd(recycler,state);
            s.fillStart(recycler,state);
        }
    }

    private void appendStrips(){
        int strip_extent = isVertical?getAvailableHeight():getAvailableWidth();
        int offset = isVertical?scrollOffsetY:scrollOffsetX;
        int stripCount = gridModel.getStripCount();
        // Adds strips after the last one until its endOffset reaches the viewport end or the model
        // runs out of strips; with no strips yet, nextStripIndex starts from the strip under the
        // current offset.
        while(true){
            Strip last = strips.peekLast();
            if(last!=null && last.endOffset>=(strip_extent + offset)) break;
            int new_s = nextStripIndex();
            if(new_s>=stripCount) break;
            // Takes a pooled Strip when one is available and resets it to the new index.
            Strip newStrip = stripPool.poll();
            if(newStrip==null) newStrip = new Strip(new_s);
            else newStrip.reset(new_s);
            strips.addLast(newStrip);
        }
    }

    private void prependStrips(){
        int offset = isVertical?scrollOffsetY:scrollOffsetX;
        while(true){
            Strip last = strips.peekFirst();
            // Stops once the first strip starts at or before the offset, or when
            // previousStripIndex returns -1 because index 0 is already present or no strips exist.
            if(last!=null && last.startOffset<=offset) break;
            int new_s = previousStripIndex();
            if(new_s<0) break;
            Strip newStrip = new Strip(new_s);
            strips.addFirst(newStrip);
        }
    }

    /**
     * Treats pos as a strip index and walks the deque from the first strip, since ArrayDeque has
     * no indexed access. Example: first strip index 4 and pos 6 give idx 2, the third strip. A pos
     * below the first index makes idx negative, the loop never runs and null is returned.
     */
    private Strip getStripForPosition(int pos){
        if(strips==null) return null;
        Strip first = strips.peekFirst();
        if(first==null) return null;
        int idx = pos - first.index;
        if(idx < strips.size()){
            Iterator<Strip> it = strips.iterator();
            int i = 0;
            Strip s = null;
            while(i<=idx){
                s = it.next();
                if(i==idx) break;
                i++;
            }
            return s;
        }
        return null;
    }

    private int nextStripIndex(){
        int offset = isVertical?scrollOffsetY:scrollOffsetX;
        if(strips.size()==0) {
            // Starts at the strip under the offset: offset 150 with cellSize 72 gives 150 / 72 =
            // 2, whose start 144 is at or before 150.
            return (int) Math.abs(offset) / cellSize;
        }
        else{
            return strips.getLast().index + 1;
        }

    }

    private int previousStripIndex(){
        if(strips.size()==0) return -1;
        else return strips.getFirst().index - 1;
    }


    /**
     * Drops strips lying wholly before the offset from the front and strips starting past the
     * viewport end from the back, recycling their views and pooling the Strip objects; a strip
     * that partly shows is kept.
     */
    private void recycleOffscreenStrips(RecyclerView.Recycler recycler){
        int offset = isVertical?scrollOffsetY:scrollOffsetX;
        int avail_width = isVertical?getAvailableHeight():getAvailableWidth();

        Strip firstStrip = strips.peekFirst();
        while(firstStrip!=null && firstStrip.endOffset<offset){
            strips.removeFirst();
            firstStrip.recycleViews(recycler);
            stripPool.add(firstStrip);
            firstStrip = strips.peekFirst();
        }

        Strip lastStrip = strips.peekLast();
        while(lastStrip!=null && lastStrip.startOffset>(avail_width +offset)){
            strips.removeLast();
            lastStrip.recycleViews(recycler);
            stripPool.add(lastStrip);
            lastStrip = strips.peekLast();
        }
    }


    private void updateLayoutMetrics(){
        int avail = isVertical?getAvailableHeight():getAvailableWidth();

        // Counts strips that may show: avail / cellSize, plus one for a strip cut at the leading
        // edge, plus one more when a remainder exists. Example: avail 1000 and cellSize 72 give 13
        // + 1 = 14, and remainder 64 makes 15, then this is capped at the strip count.
        visibleStrips = avail/cellSize + 1;
        if(avail%cellSize>0) visibleStrips++;
        int totalStrips = gridModel.getStripCount();
        if(visibleStrips>totalStrips) visibleStrips = totalStrips;
        stripsExtent = totalStrips * cellSize;
        // The cell axis length becomes the largest pixel end among the strips' last cells; empty
        // strips are skipped, and with no strips it stays 0.
        if (autoExtent) {
            fixedExtent = 0;
            for (int i = 0; i < totalStrips; i++) {
                int size = gridModel.getStripSize(i);
                if (size == 0) continue;
                TimelineEntry lastCell = gridModel.getCell(i, size - 1);
                fixedExtent = Math.max(fixedExtent, dpToPx(lastCell.getEnd()));
            }
        }
    }

    // Scrolls along the x axis and returns the distance consumed
    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Along x the range is the cell axis when isVertical and the strip axis otherwise.
        int extent = isVertical?fixedExtent:stripsExtent;
        int dxConsumed;
        if (dx > 0) {
            // Forward scroll is limited to what remains: extent 2000, width 1000, offset 900 and
            // dx 300 consume only 100. Backward scroll stops at offset 0: offset 50 and dx -80
            // consume -50.
            dxConsumed = Math.min(dx,
                    Math.max(extent -
                                    getAvailableWidth() -
                                    scrollOffsetX,
                            0)
            );
        } else {
            dxConsumed = Math.max(dx, -scrollOffsetX);
        }
        // The offset is updated before trimming and filling because both compare cell and strip
        // positions against it.
        scrollOffsetX = scrollOffsetX + dxConsumed;
        if(isVertical){
            for(Strip s : strips){
                s.trimViews(recycler,state);
            }
        }
        else{
            recycleOffscreenStrips(recycler);
        }
        // Existing views are shifted before the fill, so views the fill lays out at their final
        // coordinates are not moved a second time.
        offsetChildrenHorizontal(-dxConsumed);
        if(isVertical){
            for(Strip s : strips){
                // Forward scroll reveals cells at each strip's end and backward scroll at its
                // start, except that a strip with no views needs fillEnd, since fillStart returns
                // at once when empty.
                if(dx>0)
                    s.fillEnd(recycler, state);
                else{
                    if(s.views.size()==0) s.fillEnd(recycler,state);
                    else s.fillStart(recycler,state);
                }
            }
        }
        else{
            // Here x is the strip axis, so whole strips are added rather than cells.
            fillStrips(recycler,state);
        }
        return dxConsumed;
    }

    // Scrolls along the y axis and returns the distance consumed
    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int extent = isVertical?stripsExtent:fixedExtent;
        int dyConsumed;
        if (dy > 0) {
            // Mirrors scrollHorizontallyBy along y: limited to the remaining range forward and to offset 0 backward.
            dyConsumed = Math.min(dy,
                    Math.max(extent -
                                    (getAvailableHeight() + scrollOffsetY),
                            0)
            );
        } else {
            dyConsumed = Math.max(dy, -scrollOffsetY);
        }
        scrollOffsetY = scrollOffsetY + dyConsumed;
        // y is the strip axis when isVertical, so whole strips are recycled; otherwise each strip
        // trims its own cells.
        if(isVertical){
            recycleOffscreenStrips(recycler);
        }
        else{
            for(Strip s : strips){
                s.trimViews(recycler,state);
            }
        }

        offsetChildrenVertical(-dyConsumed);
        if(isVertical){
            fillStrips(recycler,state);
        }
        else{
            for(Strip s : strips){
                if(dy>0)
                    s.fillEnd(recycler, state);
                else{
                    if(s.views.size()==0) s.fillEnd(recycler,state);
                    else s.fillStart(recycler,state);
                }

            }
        }

        return dyConsumed;
    }

    // Finds the laid-out view for an adapter position, or null if it is not attached
    @Override
    public View findViewByPosition(int position) {
        // The model writes the position's coordinates into the buffer: slot 0 is read as the cell
        // index and slot 1 as the strip index. A strip or cell that is not laid out gives null.
        positionBuffer = gridModel.fillGroupAndOffset(position, positionBuffer);
        int cell_index = positionBuffer[0];
        int strip_pos = positionBuffer[1];
        Strip strip = getStripForPosition(strip_pos);
        if(strip==null) return null;
        return strip.getViewAtIndex(cell_index);
    }


    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        // Views are removed without recycling and strip state is dropped, so the next layout
        // rebuilds from the new adapter.
        removeAllViews();
        strips.clear();
        stripIndexMap.clear();
    }

    // Lays out all visible strips, clamping the scroll offsets to the content
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() != 0 && gridModel != null) {
            updateLayoutMetrics();
            // A pending reset sends scrolling back to the origin once, then the flag is cleared.
            if (needsReset) {
                scrollOffsetY = 0;
                scrollOffsetX = 0;
                needsReset = false;
            }
            int verticalRange = isVertical?stripsExtent:fixedExtent;
            int horizontalRange = isVertical?fixedExtent:stripsExtent;
            // Clamps each offset into 0 to range minus viewport; max comes last, so content
            // shorter than the viewport yields 0, e.g. range 500 and height 800 give min(offset,
            // -300) and then 0.
            scrollOffsetY = Math.max(Math.min(scrollOffsetY, verticalRange - getAvailableHeight()), 0);
            scrollOffsetX = Math.max(Math.min(scrollOffsetX, horizontalRange - getAvailableWidth()), 0);
            // Layout rebuilds from scratch: all views are recycled and strips cleared, while
            // pooled strips are kept for appendStrips.
            removeAndRecycleAllViews(recycler);
            strips.clear();
            fillStrips(recycler, state);
            PositionChangeListener listener = positionListener;
            if (listener != null) {
                listener.onPositionChanged(scrollOffsetX, scrollOffsetY);
            }
            return;
        }
        // With no items or no model, everything is recycled and nothing is laid out.
        removeAndRecycleAllViews(recycler);
        strips.clear();
    }

    /**
     * One strip of cells: its pixel span along the strip axis, derived from its index, and a deque
     * of its attached views in ascending cell index.
     */
    private class Strip{
        private int index;
        private int startOffset;
        private int endOffset;

        ArrayDeque<View> views = new ArrayDeque<>();

        public Strip(int index) {
            reset(index);
        }

        /**
         * Direction 0 prepends the view to the deque and any other value appends it, keeping the
         * deque in cell order. Coordinates are worked out as if cells run along x and strips along
         * y, then swapped when not isVertical. Example: density 2, cell start 30 dp and
         * scrollOffsetX 20 give viewLeft 60 - 20 = 40.
         */
        private void layoutCell(View v, TimelineEntry cell, int stripIdx, int cellIdx, int direction){

            int size = dpToPx(cell.getSize());
            // Pixel sizes go into the params before measureChildWithMargins so measuring uses
            // them.
            LayoutParams lp = (LayoutParams)v.getLayoutParams();
            lp.width = isVertical?size:cellSize;
            lp.height = isVertical?cellSize:size;
            lp.cellIndex = cellIdx;
            lp.stripIndex = stripIdx;
            addView(v);

            if(direction==0) views.addFirst(v);
            else views.addLast(v);


            int viewLeft, viewTop, viewRight, viewBottom;
            int offset_cell = isVertical?scrollOffsetX:scrollOffsetY;
            int offset_strip = isVertical?scrollOffsetY:scrollOffsetX;

            viewLeft = dpToPx(cell.getStart()) - offset_cell;
            viewTop = startOffset - offset_strip;
            viewRight = viewLeft + size;
            viewBottom = viewTop + cellSize;

            measureChildWithMargins(v, 0, 0);
           layoutDecoratedWithMargins(v,
                    isVertical?viewLeft:viewTop,
                    isVertical?viewTop:viewLeft,
                    isVertical?viewRight:viewBottom,
                    isVertical?viewBottom:viewRight
            );
        }


        /**
         * Extends the strip toward the viewport end from the cell after its last view, or from
         * cell 0 when it is empty. Each view's tag is cast to TimelineEntry, so views must carry
         * their cell as tag.
         */
        private void fillEnd(RecyclerView.Recycler recycler, RecyclerView.State state){

            View  lastView = views.peekLast();
            int avail_extent = isVertical?getAvailableWidth():getAvailableHeight();
            int offset = isVertical?scrollOffsetX:scrollOffsetY;

            int cellIdx = 0;
            if (lastView != null){
                TimelineEntry lastCell = (TimelineEntry) lastView.getTag();
                // The last view already reaches past the viewport end, so nothing is added.
                if(dpToPx(lastCell.getEnd())>(offset + avail_extent)) return;
                LayoutParams lp = (LayoutParams)lastView.getLayoutParams();
                // A last view recorded for another strip means the deque and the model disagree,
                // and the fill stops with an exception.
                if(lp.stripIndex != index) throw new IllegalArgumentException("Cell data inconsistent with current strip");
                cellIdx = lp.cellIndex + 1;
            }

            int cellCount = gridModel.getStripSize(index);
            while(cellIdx<cellCount){
                TimelineEntry cell = gridModel.getCell(index, cellIdx);
                // Cells ending before the offset are skipped, and the loop stops at the first cell
                // starting past the viewport, which relies on cells being in ascending start
                // order.
                if(dpToPx(cell.getEnd())<offset) {
                    cellIdx++;
                    continue;
                }
                if(dpToPx(cell.getStart())>(offset + avail_extent)) break;
                // flatIndex turns strip and cell into the adapter position the recycler expects.
                int flat_idx = gridModel.flatIndex(index, cellIdx);
                View cellView = recycler.getViewForPosition(flat_idx);
                layoutCell(cellView, cell, index, cellIdx, -1);
                cellIdx++;
            }

        }

        /**
         * Extends toward the viewport start by walking back from the first view's cell index,
         * prepending cells until one ends before the offset or cell 0 is done; an empty strip is
         * left to fillEnd.
         */
        private void fillStart(RecyclerView.Recycler recycler, RecyclerView.State state){

            View  firstView = views.peekFirst();
            if(firstView==null) return;

            int avail_extent = isVertical?getAvailableWidth():getAvailableHeight();
            int offset = isVertical?scrollOffsetX:scrollOffsetY;

            TimelineEntry firstCell = (TimelineEntry) firstView.getTag();
            // The first view starts before the offset, so the start edge is already covered.
            if(dpToPx(firstCell.getStart())<offset) return;
            LayoutParams lp = (LayoutParams)firstView.getLayoutParams();
            if(lp.stripIndex != index) throw new IllegalArgumentException("Cell data inconsistent with current strip");
            int cellIdx = lp.cellIndex - 1;
            while(cellIdx>=0){
                TimelineEntry cell = gridModel.getCell(index, cellIdx);
                if(dpToPx(cell.getEnd())<offset) break;
                int flat_idx = gridModel.flatIndex(index, cellIdx);
                View cellView = recycler.getViewForPosition(flat_idx);
                layoutCell(cellView, cell, index, cellIdx, 0);
                cellIdx--;
            }

        }

        /**
         * Maps cellIdx to a deque slot relative to the first view's cell index, e.g. first cell 5
         * and cellIdx 7 give the third view. A cellIdx below the first gives a negative slot and
         * null; getViewCount here is the strip's own view count.
         */
        public View getViewAtIndex(int cellIdx){
            View  firstView = views.peekFirst();
            if(firstView==null) return null;
            LayoutParams lp = (LayoutParams)firstView.getLayoutParams();
            int idx = cellIdx - lp.cellIndex;
            if(idx < getViewCount()){
                Iterator<View> it = views.iterator();
                int i = 0;
                View v = null;
                while(i<=idx){
                    v = it.next();
                    if(i==idx) break;
                    i++;
                }
                return v;
            }
            return null;
        }

        public void recycleViews(RecyclerView.Recycler recycler){
            for(View view : views){
                removeAndRecycleView(view, recycler);
            }
            views.clear();
        }

        /**
         * Recycles views from the front while their cell ends before the offset and from the back
         * while their cell starts past the viewport end; partly visible cells stay.
         */
        public void trimViews(RecyclerView.Recycler recycler, RecyclerView.State state){
            int avail_extent = isVertical?getAvailableWidth():getAvailableHeight();
            int offset = isVertical?scrollOffsetX:scrollOffsetY;
            View firstView = views.peekFirst();
            while (firstView!=null){
                TimelineEntry firstCell = (TimelineEntry) firstView.getTag();
                if(dpToPx(firstCell.getEnd())>=offset) break;
                removeAndRecycleView(firstView, recycler);
                views.removeFirst();
                firstView = views.peekFirst();
            }
            View lastView = views.peekLast();
            while (lastView!=null){
                TimelineEntry lastCell = (TimelineEntry) lastView.getTag();
                if(dpToPx(lastCell.getStart())<=(offset+avail_extent)) break;
                removeAndRecycleView(lastView, recycler);
                views.removeLast();
                lastView = views.peekLast();
            }
        }

        public void reset(int index) {
            this.index = index;
            // The span is computed from cellSize at reset time, e.g. index 3 with cellSize 144
            // spans 432 to 576.
            startOffset = index * cellSize;
            endOffset = startOffset + cellSize;
        }

        public int getViewCount(){
            return views.size();
        }
    }
    /**
     * Viewport size inside the padding; the offsets and fills compare against these sizes.
     */
    private int getAvailableWidth(){
        return getWidth()  - getPaddingRight() - getPaddingLeft();
    }

    private int getAvailableHeight(){
        return getHeight()  - getPaddingBottom() - getPaddingTop();
    }

    /**
     * Rounds to nearest by adding 0.5 before truncating: 7 dp at density 1.5 is 10.5, giving 11.
     */
    private int dpToPx(int dp){
        return (int)(dp * density + 0.5F);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // Default params use the subclass so every child can hold strip and cell indexes.
        return new LayoutParams(0,0);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
        return new LayoutParams(c, attrs);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            return new LayoutParams((ViewGroup.MarginLayoutParams) lp);
        } else {
            return new LayoutParams(lp);
        }
    }


    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        // Returning false for other types makes RecyclerView convert them through
        // generateLayoutParams, which keeps layoutCell's cast valid.
        return lp instanceof LayoutParams;
    }

    // Visible width
    @Override
    public int computeHorizontalScrollExtent(RecyclerView.State state) {
        return getAvailableWidth();
    }

    // Current x scroll offset
    @Override
    public int computeHorizontalScrollOffset(RecyclerView.State state) {
        return scrollOffsetX;
    }

    // Total scrollable range along the x axis
    @Override
    public int computeHorizontalScrollRange(RecyclerView.State state) {
        return isVertical?fixedExtent:stripsExtent;
    }

    // Visible height
    @Override
    public int computeVerticalScrollExtent(RecyclerView.State state) {
        return getAvailableHeight();
    }

    // Current y scroll offset
    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        return scrollOffsetY;
    }

    // Total scrollable range along the y axis
    @Override
    public int computeVerticalScrollRange(RecyclerView.State state) {
        return isVertical?stripsExtent:fixedExtent;
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    /**
     * Holds a child's strip and cell index, written by layoutCell and read back when fills
     * continue from edge views or lookups locate a cell.
     */
    public static class LayoutParams extends RecyclerView.LayoutParams {
        public int stripIndex;
        public int cellIndex;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }
    }


    public void setStripExtent(int extent) {
        // An extent of -1 turns on autoExtent, and updateLayoutMetrics replaces the converted
        // value on the next layout; other values are dp converted with the same rounding as
        // dpToPx.
        autoExtent = extent == -1;
        fixedExtent = (int)(extent * density + 0.5F);
    }

    public void setGridModel(SectionIndexer<?> gridModel) {
        this.gridModel = gridModel;
    }


    /**
     * Receives the clamped x and y offsets after each layout pass that lays out children.
     */
    public interface PositionChangeListener {
        void onPositionChanged(int x, int y);
    }

    public void setPositionListener(PositionChangeListener positionListener) {
        this.positionListener = positionListener;
    }


    public void setCellSize(int cellSize) {
        // Stored in pixels using the density captured in the constructor.
        this.cellSize = dpToPx(cellSize);
    }

}
