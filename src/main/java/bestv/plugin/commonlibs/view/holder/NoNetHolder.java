package bestv.plugin.commonlibs.view.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

public class NoNetHolder extends RecyclerView.ViewHolder {

    public NoNetHolder(View itemView) {
        super(itemView);
        // -1 by -1 is MATCH_PARENT both ways, so the no-network view fills the whole list area.
        FrameLayout.LayoutParams tvImageLayoutParas = new FrameLayout.LayoutParams(-1, -1);//宽，高参数自定义
        itemView.setLayoutParams(tvImageLayoutParas);
    }
}
