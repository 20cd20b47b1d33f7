/*
 * Bar whose skinned background fades in with the alpha given to setTabAlpha, capped at 178, while
 * its two icons switch between default and skinned drawables. setImgViewS must supply both icon
 * views before setRigthImgId, and before any setTabAlpha once the left one is set, because only
 * the left view is null-checked. currentAlpha remembers the last applied value, so repeated calls
 * at the cap do nothing.
 */
package bestv.plugin.commonlibs.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import bestv.plugin.commonlibs.R;
import bestv.plugin.commonlibs.skin.res.SkinCompatResources;
import bestv.plugin.commonlibs.skin.widget.SkinCompatSupportable;

public class TabTitleView extends LinearLayout implements SkinCompatSupportable{
    ImageView mLeftImageView;
    ImageView mRigthImageView;
    private Drawable bgDrawable;
    /**
     * maxAlpha caps both the input and the background. currentAlpha starts at -30, below any
     * alpha, so the first call is never treated as a repeat.
     */
    private int maxAlpha=178;
    private int leftDefultImgId= R.drawable.logo_red;
    private int rightDefultImgId= R.drawable.topbar_history;
    private int leftImgId= R.drawable.logo_red;
    private int rightImgId= R.drawable.topbar_history;
    private int currentAlpha=-30;
    public TabTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initData();
    }

    public TabTitleView(Context context) {
        this(context, null);
    }

    public TabTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    private void initData(){
        // Loaded through the skin resources and kept fully transparent until setTabAlpha runs.
        bgDrawable=SkinCompatResources.getInstance().getDrawable(R.drawable.tab_bg);
        bgDrawable.setAlpha(0);
        setBackgroundDrawable(bgDrawable);
    }
    public void setImgViewS(ImageView leftImg,ImageView rigthImg){
        mLeftImageView=leftImg;
        mRigthImageView=rigthImg;
    }

    /**
     * Needs setImgViewS first; the default id is shown again whenever alpha drops to 0.
     */
    public void setRigthImgId(int img,int defultImg){
        rightDefultImgId=defultImg;
        rightImgId=img;
        mRigthImageView.setImageResource(img);
    }
    public void setTabAlpha(int alpha){
        if(alpha>maxAlpha){
            alpha=maxAlpha;
        }
        if(mLeftImageView!=null){
            // At 0 the default ids are set directly; other values load the skinned drawables. From
            // -30, setTabAlpha(50) passes currentAlpha<=0 and loads them, and a second 50 is
            // skipped as equal.
            if(alpha==0){
                mLeftImageView.setImageResource(leftDefultImgId);
                mRigthImageView.setImageResource(rightDefultImgId);
            }else if((alpha>0 || currentAlpha<=0) && alpha!=currentAlpha){
                Drawable leftIcon=SkinCompatResources.getInstance().getDrawable( leftImgId);
                mLeftImageView.setImageDrawable(leftIcon);
                Drawable rigthIcon=SkinCompatResources.getInstance().getDrawable( rightImgId);
                mRigthImageView.setImageDrawable(rigthIcon);
            }
        }



        // Below the cap the background is set again on every call. At the cap a call returns early
        // when currentAlpha is already 178: setTabAlpha(200) twice clamps the first call to 178
        // and applies it, and the second call returns without change.
        if(alpha<maxAlpha){
            currentAlpha=alpha;
            bgDrawable.setAlpha(alpha);
            setBackgroundDrawable(bgDrawable);

        }else{
            if(currentAlpha==alpha){
                return;
            }
            currentAlpha=alpha;
            bgDrawable.setAlpha(maxAlpha);
            setBackgroundDrawable(bgDrawable);
        }
    }

    @Override
    public void applySkin() {
        // Reloads the background for the new skin. currentAlpha is reset so the replay below does
        // not return early at the cap and reloads the icons, e.g. 178 becomes -30 and then 178 is
        // applied again. Before any setTabAlpha the replay is 0, a transparent background.
        initData();
        int mAlpha=currentAlpha;
        bgDrawable = SkinCompatResources.getInstance().getDrawable(R.drawable.tab_bg);
        currentAlpha=-30;
        setTabAlpha(Math.max(mAlpha, 0));
    }


}
