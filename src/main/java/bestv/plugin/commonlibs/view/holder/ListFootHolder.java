package bestv.plugin.commonlibs.view.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

public class ListFootHolder extends RecyclerView.ViewHolder {

    public ListFootHolder(View itemView) {
        super(itemView);
        // -1 by -2 is MATCH_PARENT by WRAP_CONTENT, so the footer spans the full width and wraps
        // its height.
        FrameLayout.LayoutParams tvImageLayoutParas = new FrameLayout.LayoutParams(-1, -2);//宽，高参数自定义
        itemView.setLayoutParams(tvImageLayoutParas);
    }
}
