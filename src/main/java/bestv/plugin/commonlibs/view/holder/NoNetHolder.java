/*
 * A RecyclerView holder whose constructor replaces the item view's layout params with FrameLayout
 * params that match the parent in both width and height.
 */
package bestv.plugin.commonlibs.view.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

public class NoNetHolder extends RecyclerView.ViewHolder {

    public NoNetHolder(View itemView) {
        super(itemView);
        // The no-network view fills the whole list area.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);//宽，高参数自定义
        itemView.setLayoutParams(layoutParams);
    }
}
