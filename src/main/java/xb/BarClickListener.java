package xb;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui.tabs.TabBar;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Opens the bottom sheet with all items of the strip's category. The sheet's content is built anew
 * when TabBar has none, on the first open or after a switch of category, and kept otherwise.
 */
public final class BarClickListener implements View.OnClickListener {
    private final TabBar tabBar;

    /** The int is taken as TabBar passes it; nothing depends on it. */
    public BarClickListener(TabBar tabBar, int kind) {
        this.tabBar = tabBar;
    }

    @Override
    public void onClick(View view) {
        if (tabBar.root != null) {
            tabBar.sheet.show();
            return;
        }
        ConstraintLayout root = new ConstraintLayout(tabBar.context);
        root.setBackgroundColor(Color.parseColor(tabBar.category.backgroundColor));
        LinearLayout grid = new LinearLayout(tabBar.context);
        grid.setOrientation(LinearLayout.HORIZONTAL);
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        root.addView(grid, params);
        tabBar.root = root;
        tabBar.grid = grid;
        if (tabBar.sheet == null) {
            tabBar.sheet = new BottomSheetDialog(tabBar.context);
        }
        tabBar.sheet.setContentView(root);
        tabBar.renderGrid();
    }
}
