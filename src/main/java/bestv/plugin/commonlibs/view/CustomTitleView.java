/*
 * Title bar built from an inflated layout: a back view on the left, a centre title, and a right
 * button and image that callers reach through getters and set up themselves. Clicking the left
 * view finishes the Activity given by setActivity, or else the view's own context when that is an
 * Activity. setTopBarMar pushes the inner bar down by the status bar height. applySkin does
 * nothing, so skin changes leave this view as it is.
 */
package bestv.plugin.commonlibs.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import bestv.plugin.commonlibs.R;
import bestv.plugin.commonlibs.skin.widget.SkinCompatSupportable;
import bestv.plugin.commonlibs.util.UiUtil;

public class CustomTitleView extends FrameLayout implements SkinCompatSupportable {

    private View leftView;
    private ImageView ivRight;
    private TextView title;
    private Button rightButton;

    /**
     * Optional; when null the back click falls back to the view's context.
     */
    public Activity mActivity;

    public void setActivity(Activity mActicty) {
        this.mActivity = mActicty;
    }

    private FrameLayout topBarChild;

    public CustomTitleView(@NonNull Context context) {
        this(context, null);
    }

    public CustomTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CustomTitleView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Attaches the inflated children to this FrameLayout, so the returned view is this one and
        // the lookups below search its subtree.
        View view = inflater.inflate(R.layout.view_custom_title, this, true);
        topBarChild = (FrameLayout) view.findViewById(R.id.top_bar_child);
        leftView = view.findViewById(R.id.image_left);
        leftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception from finishing is swallowed, and the click then has no effect.
                try {
                    if (mActivity != null) {
                        mActivity.finish();
                    } else {
                        Context ctx = v.getContext();
                        if (ctx instanceof Activity) {
                            ((Activity) ctx).finish();
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
        title = (TextView) view.findViewById(R.id.title);
        rightButton = (Button) view.findViewById(R.id.button_right);
        ivRight = (ImageView) view.findViewById(R.id.iv_right);
    }

    public void setTitle(CharSequence charSequence) {
        title.setText(charSequence);
    }

    public View getLeftView() {
        return leftView;
    }

    public Button getRightButton() {
        return rightButton;
    }

    public ImageView getIvRightImageView() {
        return ivRight;
    }
    @Override
    public void applySkin() {

    }

    public void setTopBarMar(){
        // Assumes the inner bar's layout params are MarginLayoutParams. The other three margins
        // are set to 0, and calling it again sets the same top margin rather than adding to it.
        MarginLayoutParams lp = (MarginLayoutParams) topBarChild
                .getLayoutParams();

        lp.setMargins(0, UiUtil.getStatusBarHeight(getContext()), 0, 0);

        topBarChild.setLayoutParams(lp);
    }
}
