package bestv.plugin.commonlibs.view.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

public class ListFootHolder extends RecyclerView.ViewHolder {

    public ListFootHolder(View itemView) {
        super(itemView);
        // The footer spans the full width and wraps its height.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);//宽，高参数自定义
        itemView.setLayoutParams(layoutParams);
    }
}
