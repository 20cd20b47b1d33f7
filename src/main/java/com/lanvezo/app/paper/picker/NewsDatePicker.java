/*
 * Builds a three-level year, month and day picker whose data all comes from one shared static
 * provider. The provider fills its year list when it is constructed, and then serves the month and
 * day lists by the picker's selected indices.
 */
package com.lanvezo.app.paper.picker;

import android.app.Activity;
import android.support.annotation.NonNull;

import bestv.plugin.commonlibs.util.timeutil.DateUtil;

import cn.qqtheme.framework.picker.LinkagePicker;

import com.lanvezo.app.paper.model.NewsDayBean;
import com.lanvezo.app.paper.model.NewsMonthBean;
import com.lanvezo.app.paper.model.NewsYearBean;

import java.util.ArrayList;
import java.util.List;

public class NewsDatePicker extends LinkagePicker<NewsYearBean, NewsMonthBean, NewsDayBean> {
    /**
     * First year in the list, so a current year of 2020 gives three entries: 2018, 2019 and 2020.
     */
    private static int startYear = 2018;
    /**
     * Created when the class loads and handed to every picker, so all pickers share one year list.
     */
    public static NewsDataProvider provider = new NewsDataProvider();

    public NewsDatePicker(Activity activity) {
        super(activity, provider);
    }

    public static class NewsDataProvider implements LinkagePicker.Provider<NewsYearBean, NewsMonthBean, NewsDayBean> {
        private List<NewsYearBean> yearList;

        public NewsDataProvider() {
            yearList = new ArrayList<>();
            handleBaseData();
        }

        public List<NewsYearBean> getYearList() {
            return yearList;
        }

        /**
         * Both ends are inclusive, and each call appends to yearList rather than replacing it.
         */
        public void handleBaseData() {
            int endYear = DateUtil.getNowYear();
            for (int i = startYear; i <= endYear; i++) {
                NewsYearBean newsYearBean = new NewsYearBean();
                newsYearBean.year = i + "年";
                newsYearBean.yearInt = i;
                newsYearBean.monthBeans = newsYearBean.getBaseData();
                yearList.add(newsYearBean);
            }
        }

        @Override
        public boolean isOnlyTwo() {
            // Returning false keeps the third level, so linkageThirdData supplies the days.
            return false;
        }

        @NonNull
        @Override
        public List<NewsYearBean> initFirstData() {
            return yearList;
        }

        @NonNull
        @Override
        public List<NewsMonthBean> linkageSecondData(int firstIndex) {
            return yearList.get(firstIndex).monthBeans;
        }

        @NonNull
        @Override
        public List<NewsDayBean> linkageThirdData(int firstIndex, int secondIndex) {
            // For example, indices (1, 0) give the first month's days of the second year.
            return yearList.get(firstIndex).monthBeans.get(secondIndex).dayBeans;

        }
    }
}
