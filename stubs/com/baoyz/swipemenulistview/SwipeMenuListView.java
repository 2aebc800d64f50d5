package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/** Small swipe-menu list written from its callers: each row is followed by its menu items, shown when the row is swiped left or opened with smoothOpenMenu(position). */
public class SwipeMenuListView extends ListView {
    private final GestureDetector detector;
    private SwipeMenuCreator creator;
    private OnMenuItemClickListener listener;
    private int openPosition = -1;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Opens only on a fling that is more horizontal than vertical, instead of sliding
                // with the finger's drag as the library's rows do; a rightward fling closes any
                // open menu.
                if (e1 == null || Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                smoothOpenMenu(velocityX < 0 ? pointToPosition((int) e1.getX(), (int) e1.getY()) : -1);
                return true;
            }
        });
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        this.creator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        openPosition = -1;
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    public void smoothOpenMenu(int position) {
        openPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof Row) {
                ((Row) getChildAt(i)).showMenu(getFirstVisiblePosition() + i == position);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        detector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private static final class Row extends LinearLayout {
        Row(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
        }

        void showMenu(boolean show) {
            // Menu items just appear and vanish through visibility, with no slide animation,
            // unlike the library.
            for (int i = 1; i < getChildCount(); i++) {
                getChildAt(i).setVisibility(show ? VISIBLE : GONE);
            }
        }
    }

    private final class MenuAdapter implements ListAdapter {
        private final ListAdapter inner;

        MenuAdapter(ListAdapter inner) {
            this.inner = inner;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Row row = convertView instanceof Row ? (Row) convertView : new Row(getContext());
            View old = row.getChildCount() > 0 ? row.getChildAt(0) : null;
            row.removeAllViews();
            View content = inner.getView(position, old, row);
            ViewGroup.LayoutParams params = content.getLayoutParams();
            row.addView(content, new LinearLayout.LayoutParams(0, params != null ? params.height : LayoutParams.WRAP_CONTENT, 1));
            if (creator != null) {
                SwipeMenu menu = new SwipeMenu();
                creator.create(menu);
                for (int i = 0; i < menu.items.size(); i++) {
                    SwipeMenuItem item = menu.items.get(i);
                    TextView view = new TextView(getContext());
                    view.setGravity(Gravity.CENTER);
                    view.setText(item.title);
                    view.setTextSize(item.titleSize);
                    view.setTextColor(item.titleColor);
                    view.setBackground(item.background);
                    int index = i;
                    view.setOnClickListener(v -> {
                        if (listener == null || !listener.onMenuItemClick(position, menu, index)) {
                            smoothOpenMenu(-1);
                        }
                    });
                    row.addView(view, new LinearLayout.LayoutParams(item.width, LayoutParams.MATCH_PARENT));
                }
            }
            row.showMenu(position == openPosition);
            return row;
        }

        @Override
        public int getCount() {
            return inner.getCount();
        }

        @Override
        public Object getItem(int position) {
            return inner.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return inner.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return inner.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return inner.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return inner.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return inner.isEmpty();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return inner.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return inner.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            inner.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            inner.unregisterDataSetObserver(observer);
        }
    }
}
