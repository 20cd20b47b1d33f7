/*
 * Shows one issue of a paper as swipeable page thumbnails for a chosen date. onCreate reads the
 * title and type extras, falling back to defaults, and fills the year and month from the clock.
 * getPaperinfo then asks the server which days of that year have issues, picks the last listed
 * day, and calls getPaperData, which fetches that day's pages for initPaperView to put in the
 * pager. The calendar area opens NewsDataSelectActiviy, and a "date" extra arriving in
 * onActivityResult reloads pages when it differs from mDate. Any empty or failed response shows a
 * dialog that closes the activity.
 */
package com.lanvezo.app.paper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bestv.plugin.commonlibs.BaseActivity;
import bestv.plugin.commonlibs.model.CommonModel;
import bestv.plugin.commonlibs.net.ApiManager;
import bestv.plugin.commonlibs.net.CommonSubsciber;
import bestv.plugin.commonlibs.net.info.TokenInfo;
import bestv.plugin.commonlibs.net.util.ImageUtils;
import bestv.plugin.commonlibs.util.ListUtil;
import bestv.plugin.commonlibs.view.CustomTitleView;
import bestv.plugin.commonlibs.view.dialog.ConfirmDialog;
import bestv.plugin.commonlibs.view.dialog.LoadingDialog;
import bestv.plugin.paper.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PaperPreviewActivity extends BaseActivity{

    private static final String TAG = "PaperPreviewActivity";

    private Context mContext;
    /**
     * Shared date state: getDate sets year and month, getPaperinfo sets month and day,
     * onActivityResult replaces the whole object, and getPaperData builds its request date from
     * it.
     */
    private CurrentDate mDate;

    @BindView(R.id.top_bar)
    CustomTitleView topBar;

    @BindView(R.id.preview_pager_index)
    TextView pageIndexView;
    @BindView(R.id.text_calendar)
    TextView calendarData;
    @BindView(R.id.preview_pager)
    ViewPager previewPager;

    /**
     * Denominator of the page index label, set in initPaperView; 0 when the model has no data
     * list.
     */
    private  int paperListSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Created before getDate, which writes into it, and before getPaperinfo, which sends
        // mDate.year.
        mDate = new CurrentDate();
        paperName = getIntent().getStringExtra("title");
        paperType = getIntent().getStringExtra("type");
        // Missing or empty extras fall back to a default title and the "TEA" type that every
        // request sends.
        if (TextUtils.isEmpty(paperName)) {
            paperName = "茶周刊";
        }
        if (TextUtils.isEmpty(paperType)) {
            paperType = "TEA";
        }
        setContentView(R.layout.paper_preview);
        mContext = this;
        // Binding must follow setContentView so the annotated views exist before initTopBar and
        // the callbacks use them.
        ButterKnife.bind(this);
        getDate();
        initTopBar();
        getPaperinfo();
    }
    private String paperName = "";
    private String paperType = "";
    private void initTopBar() {
        topBar.setTitle(paperName);
        topBar.getRightButton().setVisibility(View.GONE);
        topBar.setTopBarMar();
        topBar.setActivity(this);
    }

    /**
     * Pads month and day to two digits for the label: year 2018, month "3", day "7" gives
     * 2018-03-07. Values already padded by getPaperinfo pass through unchanged.
     */
    private void initView(){
        String month = mDate.month;
        String day = mDate.day;
        month = month.length()==1?"0"+month:month;
        day = day.length()==1? "0"+day:day;
        calendarData.setText(mDate.year+"-" +month + "-"+day);
    }




    /**
     * Counts the pages for the index label, then installs a new adapter over the same model.
     */
    private void initPaperView(PaperModel paperModel){

        if (paperModel.data != null){
            paperListSize = paperModel.data.size();
        }else {
            paperListSize = 0;
        }

        previewPager.setAdapter(new PagerPreviewAdapter(mContext, paperModel));
        previewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // Shows the 1-based position over the total: position 2 of 5 pages reads 3/5.
                pageIndexView.setText((position+1)+"/" + paperListSize);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    /**
     * Runs the request on the io scheduler and delivers the result on the main thread, so the
     * callbacks can touch views and dialogs.
     */
    private void getPaperinfo(){
        ApiPaper service = ApiManager.retrofit.create(ApiPaper.class);
        Observable<PaperInfo> observable = service.getPaperInfo(paperType, mDate.year, TokenInfo.getToken());
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CommonSubsciber<PaperInfo>() {
            @Override
            public void onResponse(PaperInfo response) {
                if (ListUtil.isEmpty(response.data)){
                    showFail();
                    return;
                }
                // The latest available issue is the last day of the last month in the list
                int size = response.data.size() -1 ;


                int subSize= response.data.get(size).days.size()-1;
                // Pads to two digits so the joined date has a fixed width: month 3 and day "7" in
                // 2018 give 20180307.
                int month = Integer.parseInt(response.data.get(size).month);
                mDate.month = month < 10 ? ("0"+month) : (month + "");
                mDate.day = response.data.get(size).days.get(subSize);
                mDate.day = mDate.day.length()<2 ? ("0" + mDate.day):mDate.day;
                String date = mDate.year + mDate.month + mDate.day;

                // getPaperData reads mDate itself, so the string passed here matches what it
                // sends.
                getPaperData(date);

                // The label is set as soon as the request starts, before the pages arrive.
                initView();
            }

            @Override
            public void onErrorResponse(Throwable e, CommonModel commonData) {
                showFail();
            }
        });
    }
    /**
     * Both buttons dismiss and finish, so any empty or failed load ends the screen.
     */
    private void showFail(){
        final ConfirmDialog alertDialog = new ConfirmDialog(this);
                        alertDialog.setContent("没有更多信息");
                        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                        alertDialog.setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                                finish();
                            }
                        });
                        alertDialog.setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                                finish();
                            }
                        });
                        alertDialog.show();
    }

    /**
     * Date parts kept as strings; getDate and getPaperinfo store two-digit month and day, while
     * onActivityResult stores whatever the "date" extra contained.
     */
    private class CurrentDate {
        public String year;
        public String month;
        public String day;
    }

    /**
     * Shows a loading dialog and dismisses it on both outcomes before building the pager or
     * showing the failure dialog.
     */
    private void getPaperData(String date) {
        LoadingDialog.show(PaperPreviewActivity.this, true);
        ApiPaper service = ApiManager.retrofit.create(ApiPaper.class);
        // The request is built from mDate, not from the date parameter, so callers set mDate
        // first, as both callers do.
        Observable<PaperModel> observable = service.getPaperList(paperType, mDate.year + mDate.month + mDate.day, TokenInfo.getToken());
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CommonSubsciber<PaperModel>() {
            @Override
            public void onResponse(PaperModel response) {
                LoadingDialog.dismiss();
                if (ListUtil.isEmpty(response.data)){
                    showFail();
                    return;
                }
                initPaperView(response);
            }

            @Override
            public void onErrorResponse(Throwable e, CommonModel commonData) {
                LoadingDialog.dismiss();
                showFail();
            }
        });
    }

    private void getDate() {
        Time  t=new Time();
        t.setToNow();
        int year = t.year;
        // Time.month counts from zero, so January, 0, becomes month 1 and is stored as "01". The
        // day is left for getPaperinfo to fill.
        int month = t.month + 1;

        mDate.year = "" + year;
        if (month < 10) {
            mDate.month = "0" + month;
        } else {
            mDate.month = "" + month;
        }
    }

    /**
     * Expects a "date" extra of the form year-month-day, shows it on the label, and reloads pages
     * only when it differs from mDate.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(data == null || !data.hasExtra("date")){
            return;
        }

        // Input with fewer than three dash-separated parts throws at the array reads and ends here
        // quietly, after the label has already been set.
        try {
            String s = data.getStringExtra("date");
            calendarData.setText(s);
            Log.e("hxt", s);
            String[] split = s.split("-");

            CurrentDate date = new CurrentDate();
            date.year = split[0];
            date.month = split[1];
            date.day = split[2];

            // The comparison is by string, so month "3" and "03" count as different and trigger a
            // reload.
            if (mDate == null || !date.year.equals(mDate.year) || !date.month.equals(mDate.month) || !date.day.equals(mDate.day)){
                mDate = date;

                getPaperData(mDate.year + mDate.month + mDate.day);
            }

        } catch (Exception e) {

        }
    }

    @Override
    public String getPageName() {
        return null;
    }



    /**
     * Builds one page view per entry in the model's data list. getCount reads data.size()
     * directly; getPaperData checks the list with ListUtil.isEmpty before this adapter is created.
     */
    public class PagerPreviewAdapter extends PagerAdapter {

        private PaperModel mData;
        private Context mContext;

        public PagerPreviewAdapter(Context context, PaperModel model){
            this.mContext = context;
            this.mData = model;
        }

        @Override
        public int getCount() {
            return mData.data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Each page is keyed by its own root view, which is what instantiateItem returns.
            return view == o;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, int position) {
            // Inflated with no parent; the addView call below attaches it to the pager.
            View inflate = View.inflate(mContext, R.layout.paper_preview_item, null);
            ImageView image = inflate.findViewById(R.id.item_paper);

            final PaperData paper = mData.data.get(position);
            ImageUtils.loadImage(PaperPreviewActivity.this, paper.getThumb_url(), image, R.drawable.defult_image_vertical);
            // Only pages with a URL are clickable, and the listener is cleared otherwise.
            if (!TextUtils.isEmpty(paper.getUrl())) {
                inflate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent it = new Intent(mContext, PaperDetail2Activity.class);
                        it.putExtra("url", paper.getUrl());
                        mContext.startActivity(it);
                    }
                });
            } else {
                inflate.setOnClickListener(null);
            }

            container.addView(inflate);
            return inflate;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added for this position.
            container.removeView((View) object);
        }
    }


    @OnClick(R.id.area_calendar)
    public void onClick() {
        // Opens the date picker with the label's current text and the paper type.
        NewsDataSelectActiviy.showActivity(PaperPreviewActivity.this, calendarData.getText().toString(),paperType);
    }
}
