/*
 * Lets the user pick a paper date on a three-wheel year, month and day picker and returns it to
 * the caller. Callers start it with showActivity, which passes the current date and paper type.
 * Months are fetched from the network one year at a time. The picker's shared year list marks each
 * year as loaded or not, and scrolling to a year that is not loaded triggers another fetch.
 * onConfirm formats the selected year, month and day and sends them back in a result intent.
 */
package com.lanvezo.app.paper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import bestv.plugin.commonlibs.model.CommonModel;
import bestv.plugin.commonlibs.net.ApiManager;
import bestv.plugin.commonlibs.net.CommonSubsciber;
import bestv.plugin.commonlibs.net.info.TokenInfo;
import bestv.plugin.commonlibs.util.ListUtil;
import bestv.plugin.commonlibs.util.ToastUtil;
import bestv.plugin.commonlibs.util.timeutil.DateUtil;
import bestv.plugin.commonlibs.view.dialog.LoadingDialog;
import bestv.plugin.paper.R;

import cn.qqtheme.framework.picker.LinkagePicker;

import com.lanvezo.app.paper.model.NetYearBean;
import com.lanvezo.app.paper.model.NewsDayBean;
import com.lanvezo.app.paper.model.NewsMonthBean;
import com.lanvezo.app.paper.model.NewsYearBean;
import com.lanvezo.app.paper.net.APiNews;
import com.lanvezo.app.paper.picker.NewsDatePicker;
import com.qihoo360.replugin.loader.a.PluginActivity;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 选择新闻日期activity
 */

public class NewsDataSelectActiviy extends PluginActivity {
    private NewsDatePicker picker;
    private NewsDatePicker.NewsDataProvider mNewsDataProvider;
    private LinearLayout viewParent;

    /**
     * These defaults are used when the launching intent has no type or date extra.
     */
    public String type = "TEA";
    public String lastData = "2018-01-01";

    /**
     * Starts the picker for a result with request code 80. A confirmed choice comes back with
     * result code 100, under the same date key used for the input.
     */
    public static void showActivity(Activity activty, String data, String type){
        Intent intent = new Intent(activty, NewsDataSelectActiviy.class);
        intent.putExtra("date",data);
        intent.putExtra("type",type);
        activty.startActivityForResult(intent,80);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData, because the network callbacks use the picker and
        // provider that initView creates.
        setContentView(R.layout.activity_newsdata_select);
        initView();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        String date = intent.getStringExtra("date");
        if(!TextUtils.isEmpty(date)){
            lastData = date;
        }

        String typeStr = intent.getStringExtra("type");
        if(!TextUtils.isEmpty(typeStr)){
            type = typeStr;
        }

        // The year is taken from lastData. Passing needSelect as true makes the callback move the
        // wheels to lastData's month and day once the data arrives.
        getDataByYear(DateUtil.getYear(lastData),true);

    }

    private void initView() {
        viewParent = (LinearLayout) findViewById(R.id.viewparent);

        picker = new NewsDatePicker(this);
        // The provider is read from a static field on NewsDatePicker. Its year list is therefore
        // the same list the picker shows, and the callbacks store fetched months in it.
        mNewsDataProvider = NewsDatePicker.provider;

        picker.setOffset(2);//偏移量
        picker.setUseWeight(true);
        picker.setTextColor(0xff548d37, 0x7f333333);
        picker.setLineSpaceMultiplier(4);//行距---全部
        picker.setDividerRatio(0);//分割线距离左右比例
        picker.setDividerColor(0x7f333333);//设置分割线的颜色
        // Fires on every wheel change, but only the year index is used. A fetch started from here
        // passes needSelect false, so the wheels are not moved to lastData.
        picker.setOnWheelLinkageListener(new LinkagePicker.OnWheelLinkageListener() {

            @Override
            public void onLinkage(int firstIndex, int secondIndex, int thirdIndex) {

                NewsYearBean newsYearBean = mNewsDataProvider.getYearList().get(firstIndex);
                // A year whose fetch failed stays unmarked, so scrolling back to it sends the
                // request again.
                if (!newsYearBean.isUpdate) {
                    getDataByYear(newsYearBean.yearInt, false);
                }
            }
        });

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        viewParent.addView(picker.getContentView(), layoutParams);

    }


    /**
     * Shows a cancelable loading dialog and requests one year's months for the current type. The
     * request runs on an IO thread and the reply is handled on the main thread.
     */
    public void getDataByYear(final int year, final boolean needSelect) {
        LoadingDialog.show(this, true);
        ApiManager.retrofit.create(APiNews.class).getMonth(TokenInfo.getToken(), type, year + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubsciber<NetYearBean>() {
                    @Override
                    public void onResponse(NetYearBean netYearBean) {
                        LoadingDialog.dismiss();
                        // The year is marked loaded even when the reply has no data, so an empty
                        // year is not requested again when the user scrolls to it.
                        updataYearBeanStatus(year, true);

                        List<NetYearBean.DataBean> data = netYearBean.data;
                        if (ListUtil.isEmpty(data)) {
                            return;
                        }

                        NewsYearBean yearBean = null;
                        for (NewsYearBean newsYearBean : mNewsDataProvider.getYearList()) {  //找到对应的年份
                            if (newsYearBean.yearInt == year) {
                                yearBean = newsYearBean;
                                break;
                            }
                        }

                        if (yearBean==null) {
                            return;
                        }

                        // Existing months are replaced, not merged, so a loaded year holds exactly
                        // the server's list.
                        yearBean.monthBeans.clear();

                        for (NetYearBean.DataBean datum : data) {
                            NewsMonthBean newsMonthBean = new NewsMonthBean();
                            newsMonthBean.setMonth(datum.month);
                            newsMonthBean.setDays(datum.days);
                            yearBean.monthBeans.add(newsMonthBean);
                        }
                        // Refreshes first, so the wheels hold the new months before indices into
                        // them are selected.
                        picker.refresh();
                        if (needSelect) {
                            int firistPos = mNewsDataProvider.getYearList().indexOf(yearBean);

                            int secondPos = 0;
                            int threePos = 0;
                            // For example, if lastData's month is 3 and the server returned months
                            // 1, 3 and 5, secondPos becomes 1. A month or day that is not found
                            // keeps index 0, the first entry.
                            for (int i = 0; i < yearBean.monthBeans.size(); i++) {
                                NewsMonthBean newsMonthBean = yearBean.monthBeans.get(i);
                                if (newsMonthBean.getMonthInt() == DateUtil.getMonth(lastData)) {
                                    secondPos = i;
                                    List<NewsDayBean> dayBeans = newsMonthBean.dayBeans;
                                    for (int i1 = 0; i1 < dayBeans.size(); i1++) {
                                        NewsDayBean newsDayBean = dayBeans.get(i1);
                                        if (newsDayBean.getDayInt() == DateUtil.getDay(lastData)) {
                                            threePos = i1;
                                            break;
                                        }
                                    }
                                }

                            }

                            picker.setSelectedIndex(firistPos, secondPos, threePos);
                            picker.refresh();
                        }
                    }

                    @Override
                    public void onErrorResponse(Throwable e, CommonModel model) {
                        LoadingDialog.dismiss();
                        ToastUtil.showToast("暂时没有数据");
                        // Marking the year false leaves it eligible for another fetch on the next
                        // wheel change.
                        updataYearBeanStatus(year, false);
                    }

                    private void updataYearBeanStatus(int year, boolean isUpdate) {
                        List<NewsYearBean> yearList = mNewsDataProvider.getYearList();
                        for (NewsYearBean newsYearBean : yearList) {
                            if (newsYearBean.yearInt==year) {
                                newsYearBean.isUpdate = isUpdate;
                                break;
                            }
                        }
                    }
                });
    }


    public void onConfirm(View view) {


        NewsYearBean newsYearBean = picker.getSelectedFirstItem();
        NewsMonthBean newsMonthBean = picker.getSelectedSecondItem();
        NewsDayBean newsDayBean = picker.getSelectedThirdItem();
        // A month or day value of 0 counts as no usable selection, so the activity finishes
        // without setting a result and the caller gets RESULT_CANCELED.
        if(newsDayBean.getDayInt()==0|| newsMonthBean.getMonthInt()==0){
            finish();
            return;
        }

        // Builds the date from each bean's formatted value, joined by hyphens.
        String selectData = newsYearBean.getYearFormat() + "-" + newsMonthBean.getMonthFormat()+ "-" + newsDayBean.getDayFormat();
        Intent intent = new Intent();
        intent.putExtra("date",selectData);
        setResult(100,intent);
        finish();
    }
}
